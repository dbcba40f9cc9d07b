/*
 * Shows a fixed 280 by 250 dp dialog from a layout, centered with no padding, and lets the caller
 * close it later through hide. init must run first, since hide does nothing while the dialog was
 * never built.
 */
package com.example.id_photo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.id_photo.R;
import com.example.id_photo.utils.DensityUtil;

public class DealDialog {

    AlertDialog alertDialog;
    private Context mContext;


    public void init(Context context){
        mContext = context;
        alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.activity_deal, null);

        alertDialog.setView(view);
        alertDialog.show();

        //设置大小
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(null);//去掉黑色背景
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // Width and height are given in dp and converted for the current screen, not taken
            // from the layout.
            params.width = DensityUtil.dp2px(mContext, 280f);
            params.height = DensityUtil.dp2px(mContext, 250f);
            window.setAttributes(params);
        }
    }

    /**
     * Hide and dismiss are both called on the same AlertDialog built by the last init.
     */
    public void hide(){
        if(alertDialog != null){
            alertDialog.hide();
            alertDialog.dismiss();
        }
    }
}
