/*
 * Shows three small error dialogs from inflated layouts: a general error, a timeout and a missing
 * network. Each is non-cancelable, centered, sized 180 by 120 dp, with its window background and
 * decor padding cleared. Each method returns early if the context is an Activity that is already
 * finishing, then builds a fresh dialog and wires a cancel and a confirm text view. Cancel only
 * dismisses. Confirm dismisses, gives the host result code 1 with an empty intent and finishes it.
 * overtime and noNetWork both store into overDialog, while hide acts only on payDialog.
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

public class ErrorDialog {
    /**
     * Holds the dialog built by the latest init call and stays null until init has run; hide reads
     * it.
     */
    AlertDialog payDialog ;
    private Context context;

    /**
     * Shared by overtime and noNetWork, so whichever ran last is the one referenced here.
     */
    private AlertDialog overDialog;
    public ErrorDialog(Context context) {
        this.context = context;
    }

    public void init(){

        // A context that is not an Activity passes this check and the dialog is still built.
        if (context instanceof Activity&&((Activity) context).isFinishing()) {
            return;
        }

        payDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .create();

        View inflate = View.inflate(context, R.layout.error_dialog, null);
        payDialog.setView(inflate);
        // Width, height and gravity are set after show, through the shown window's attributes.
        payDialog.show();


        //设置布局宽高
        Window win = payDialog.getWindow();
        win.setBackgroundDrawable(null);//设置或清除此窗口的背景的驱动因素。如果要强制空背景之后，滤镜窗口，您可以传递一个空的 Drawable（例如 new ColorDrawable(android.graphics.Color.TRANSPARENT)）而不是 null
        WindowManager.LayoutParams params = win.getAttributes();
        win.getDecorView().setPadding(0, 0, 0, 0);
        // Fixed 180 by 120 dp, converted to pixels for this context by DensityUtil.
        params.width = DensityUtil.dp2px(context, 180);
        params.height = DensityUtil.dp2px(context, 120);

        win.setAttributes(params);
        win.setGravity(Gravity.CENTER);

        TextView cancel = inflate.findViewById(R.id.cancel);
        TextView sure = inflate.findViewById(R.id.sure);

        cancel.setOnClickListener(v -> {
            // Each call builds a new dialog, so a closed one is dismissed, not kept.
            payDialog.dismiss();
        });
        // The cast throws ClassCastException if the context is not an Activity, so confirm needs
        // an Activity host.
        sure.setOnClickListener(v -> {
            payDialog.dismiss();
            Intent intent = new Intent();
            ((Activity)context).setResult(1,intent);
            ((Activity)context).finish();
        });

    }
    /**
     * Only hides payDialog, so it can be shown again later. Before init it does nothing. Dialogs
     * from overtime or noNetWork are not touched.
     */
    public void hide() {
        if (payDialog != null) {
            payDialog.hide();

        }
    }


    /**
     * Same steps as init, but uses the over_dialog layout and stores the dialog in overDialog.
     */
    public void overtime(){

        if (context instanceof Activity&&((Activity) context).isFinishing()) {
            return;
        }

        overDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .create();

        View inflate = View.inflate(context, R.layout.over_dialog, null);
        overDialog.setView(inflate);
        overDialog.show();


        //设置布局宽高
        Window win = overDialog.getWindow();
        win.setBackgroundDrawable(null);//设置或清除此窗口的背景的驱动因素。如果要强制空背景之后，滤镜窗口，您可以传递一个空的 Drawable（例如 new ColorDrawable(android.graphics.Color.TRANSPARENT)）而不是 null
        WindowManager.LayoutParams params = win.getAttributes();
        win.getDecorView().setPadding(0, 0, 0, 0);
        params.width = DensityUtil.dp2px(context, 180);
        params.height = DensityUtil.dp2px(context, 120);

        win.setAttributes(params);
        win.setGravity(Gravity.CENTER);

        TextView cancel = inflate.findViewById(R.id.cancel);
        TextView sure = inflate.findViewById(R.id.sure);
        // Cancel only closes this dialog and leaves the host running.
        cancel.setOnClickListener(v -> {
            overDialog.dismiss();
        });
        sure.setOnClickListener(v -> {
            overDialog.dismiss();
            Intent intent = new Intent();
            ((Activity)context).setResult(1,intent);
            ((Activity)context).finish();
        });

    }
    /**
     * Same steps as overtime, but uses the network_dialog layout, with identical button behaviour.
     */
    public void noNetWork(){

        if (context instanceof Activity&&((Activity) context).isFinishing()) {
            return;
        }

        overDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .create();

        View inflate = View.inflate(context, R.layout.network_dialog, null);
        overDialog.setView(inflate);
        overDialog.show();


        //设置布局宽高
        Window win = overDialog.getWindow();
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
            overDialog.dismiss();
        });
        // Same ending as the other confirm buttons: result code 1, then the host finishes.
        sure.setOnClickListener(v -> {
            overDialog.dismiss();
            Intent intent = new Intent();
            ((Activity)context).setResult(1,intent);
            ((Activity)context).finish();
        });

    }

}
