/*
 * Asks the user to confirm logging out, using the activity_logout layout in a centered 280 by 250
 * dp dialog. It reports the choice to a CallBack, with the right button as true and the left as
 * false. Clicks leave the dialog open, so the listener has to call hide. A CallBack must be set
 * before the user taps, since onClick uses it without a null check.
 */
package com.example.id_photo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.id_photo.R;
import com.example.id_photo.utils.DensityUtil;

public class QuitLoginDialog implements View.OnClickListener {

    AlertDialog alertDialog;

    private Context mContext;

    /**
     * Required before any click; a null value makes onClick throw NullPointerException.
     */
    CallBack callBack;
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Last reported answer, overwritten by whichever of the two buttons is tapped.
     */
    boolean status = false;

    /**
     * 这个在使用的地方调用
     * @param context
     */
    public void init(Context context){
        mContext = context;
        alertDialog = new AlertDialog.Builder(context).create();
        // Same layout as OverTimeDialog, but here the buttons report a choice instead of closing
        // the dialog.
        View view = View.inflate(context, R.layout.activity_logout, null);
        bindClick(view);
        alertDialog.setView(view);
        alertDialog.show();

        //设置布局宽高
        Window win = alertDialog.getWindow();
        win.setBackgroundDrawable(null);//设置或清除此窗口的背景的驱动因素。如果要强制空背景之后，滤镜窗口，您可以传递一个空的 Drawable（例如 new ColorDrawable(android.graphics.Color.TRANSPARENT)）而不是 null
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            win.getDecorView().setPadding(0, 0, 0, 0);
            //为对话框设置指定大小
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = DensityUtil.dp2px(context, 280);
            params.height = DensityUtil.dp2px(context, 250);
            win.setAttributes(params);


        }
    }

    private void bindClick(View view) {

        Button btnLeft = view.findViewById(R.id.left_btn);
        Button btnRight = view.findViewById(R.id.right_btn);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.left_btn){
            //不退出的情况
            status = false;
        }else if(v.getId() == R.id.right_btn){
            status = true;
        }
        // Runs while the dialog is still showing.
        callBack.callBack(status);
    }

    /**
     * Leaves alertDialog set after dismissing; a later init builds a new dialog and replaces it.
     */
    public void hide() {
        if (alertDialog != null) {
            alertDialog.hide();
            alertDialog.dismiss();
        }
    }

    //创建一个回调接口
    public  interface  CallBack {
        /**
         * Receives true for the right button and false for the left.
         */
        public void callBack(boolean isClickOK);
    }
}
