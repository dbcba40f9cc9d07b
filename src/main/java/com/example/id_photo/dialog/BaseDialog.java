/*
 * Base for dialogs whose layout and size come from subclasses; the window is pinned to the top
 * center. Sizes and the top offset are given in dp and converted to pixels.
 */
package com.example.id_photo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.example.id_photo.utils.DensityUtil;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
        // These abstract methods run inside the superclass constructor, before subclass fields are
        // initialized, so overrides must return values that don't depend on instance state.
        setContentView(getLayOut());

        Window window = getWindow();
        WindowManager.LayoutParams attributes =window.getAttributes();
        window.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        attributes.y = DensityUtil.dp2px(context, getDistance());

        attributes.width = DensityUtil.dp2px(context, getViewWidth());
        attributes.height = DensityUtil.dp2px(context, getViewHeight());

        window.setAttributes(attributes);
    }

    protected abstract int getLayOut();

    public abstract int getViewWidth();
    public abstract int getViewHeight();
    protected abstract int getDistance();
}
