/*
 * Shows a bottom sheet of five text fields for a custom photo size, built fresh on each init call.
 * On confirm it joins the fields into pixel-size, file-size and resolution strings, packs them
 * into a PhotoInfo and starts DescriptionActivity with it under the key description. Cancel just
 * closes the sheet. init must run before any click, since it sets the context and the field
 * references that onClick reads.
 */
package com.example.id_photo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.example.id_photo.R;
import com.example.id_photo.activity.DescriptionActivity;
import com.example.id_photo.bean.PhotoInfo;

public class CustomDialog implements View.OnClickListener{
    AlertDialog alertDialog;
    private Context mContext;

    private EditText firstLeftEdit;
    private EditText firstRightEdit;

    private EditText secondLeftEdit;
    private EditText secondRightEdit;

    private EditText thirdEdit;

    public void init(Context context){
        this.mContext = context;
        alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.activity_custom, null);
        // The EditText references are taken from this view, so they must be bound before any click
        // can arrive.
        bindClick(view);

        alertDialog.setView(view);
        alertDialog.show();

        //设置大小
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(null);//去掉黑色背景
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // The sheet spans the full screen width and is only as tall as its content, docked at
            // the bottom with no decor padding.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    private void bindClick(View view){
        firstLeftEdit = view.findViewById(R.id.first_left_edit);
        firstRightEdit = view.findViewById(R.id.first_right_edit);
        secondLeftEdit = view.findViewById(R.id.second_left_edit);
        secondRightEdit = view.findViewById(R.id.second_right_edit);
        thirdEdit = view.findViewById(R.id.third_edit);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.cancel){
            alertDialog.hide();
            alertDialog.dismiss();
        }else if(view.getId() == R.id.sure){
            // For example, 295 and 413 give 295x413px. Empty fields are still joined, which gives
            // just xpx.
            String pixel_size = firstLeftEdit.getText().toString() + "x" + firstRightEdit.getText().toString() + "px";
            // For example, 10 and 50 give 10x50kb.
            String file_size = secondLeftEdit.getText().toString() + "x" + secondRightEdit.getText().toString() + "kb";
            // For example, 300 gives 300DPI, and an empty field gives just DPI.
            String resolution = thirdEdit.getText().toString() + "DPI";

            Intent intent = new Intent(mContext, DescriptionActivity.class);
            PhotoInfo photoInfo = new PhotoInfo();
            // The id 12 and the spec id "12" are fixed for every custom entry, whatever was typed.
            photoInfo.setId(12);
            photoInfo.setSpecification_title("自定义");
            photoInfo.setPixel_size(pixel_size);
            photoInfo.setFile_size(file_size);
            photoInfo.setResolution(resolution);
            photoInfo.setSpec_id("12");

            intent.putExtra("description", photoInfo);

            // Only the two file-size fields are required. If either is empty the click does
            // nothing and the sheet stays open, while the pixel and resolution fields may be
            // blank.
            if(!secondLeftEdit.getText().toString().equals("") &&
                !secondRightEdit.getText().toString().equals("")) {
                alertDialog.hide();
                alertDialog.dismiss();
                mContext.startActivity(intent);
            }

        }
    }
}
