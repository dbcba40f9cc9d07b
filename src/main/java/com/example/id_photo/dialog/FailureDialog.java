/*
 * Builds non-cancelable, centered 180 by 120 dp failure dialogs from two layouts and stores the
 * newest one in payDialog. Both methods clear the window background and decor padding and set the
 * size only after the dialog is shown. The two differ only in the confirm button. In createFailure
 * it just dismisses. In selectFailure it also ends the host Activity with result code 1.
 */
package com.example.id_photo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.id_photo.R;
import com.example.id_photo.utils.DensityUtil;

public class FailureDialog {
    /**
     * Each call to createFailure or selectFailure replaces this reference with the dialog it just
     * built.
     */
    AlertDialog payDialog ;
    private Context context;
    private AlertDialog overDialog;
    /**
     * Only stores the context; nothing is shown until one of the two methods is called.
     */
    public FailureDialog(Context context) {
        this.context = context;
    }


    /**
     * No finishing check here, so the context must still be able to show a window. Both buttons
     * only dismiss the dialog and the host stays open.
     */
    public void createFailure(){
        payDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .create();

        View inflate = View.inflate(context, R.layout.failure_dialog, null);
        payDialog.setView(inflate);
        // The window's size and gravity are changed after show, on the already visible dialog.
        payDialog.show();


        //设置布局宽高
        Window win = payDialog.getWindow();
        win.setBackgroundDrawable(null);//设置或清除此窗口的背景的驱动因素。如果要强制空背景之后，滤镜窗口，您可以传递一个空的 Drawable（例如 new ColorDrawable(android.graphics.Color.TRANSPARENT)）而不是 null
        WindowManager.LayoutParams params = win.getAttributes();
        win.getDecorView().setPadding(0, 0, 0, 0);
        // Fixed 180 by 120 dp, converted through DensityUtil for this context.
        params.width = DensityUtil.dp2px(context, 180);
        params.height = DensityUtil.dp2px(context, 120);

        win.setAttributes(params);
        win.setGravity(Gravity.CENTER);

        TextView cancel = inflate.findViewById(R.id.cancel);
        TextView sure = inflate.findViewById(R.id.sure);

        cancel.setOnClickListener(v -> {
            payDialog.dismiss();
        });
        sure.setOnClickListener(v -> {
           payDialog.dismiss();
        });
    }

    /**
     * Confirm finishes the host with result code 1 and an empty intent, so the context must be an
     * Activity. Cancel only dismisses.
     */
    public void selectFailure(){

        // Like createFailure, this does not check whether the host is finishing before showing.
        payDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .create();

        // Same sizing and styling as createFailure; only the layout and the confirm action differ.
        View inflate = View.inflate(context, R.layout.selectfailure_dialog, null);
        payDialog.setView(inflate);
        payDialog.show();


        //设置布局宽高
        Window win = payDialog.getWindow();
        win.setBackgroundDrawable(null);//设置或清除此窗口的背景的驱动因素。如果要强制空背景之后，滤镜窗口，您可以传递一个空的 Drawable（例如 new ColorDrawable(android.graphics.Color.TRANSPARENT)）而不是 null
        WindowManager.LayoutParams params = win.getAttributes();
        win.getDecorView().setPadding(0, 0, 0, 0);
        params.width = DensityUtil.dp2px(context, 180);
        params.height = DensityUtil.dp2px(context, 120);

        win.setAttributes(params);
        win.setGravity(Gravity.CENTER);

        TextView cancel = inflate.findViewById(R.id.cancel);
        TextView sure = inflate.findViewById(R.id.sure);

        cancel.setOnClickListener(v -> {
            payDialog.dismiss();
        });
        // Dismisses before finishing the host, so the dialog window is closed along with its
        // Activity.
        sure.setOnClickListener(v -> {
            payDialog.dismiss();
            Intent intent = new Intent();
            ((Activity)context).setResult(1,intent);
            ((Activity)context).finish();
        });
    }


}
