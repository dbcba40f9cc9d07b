/*
 * Gives BaseDialog the tip_dialog layout, the size values 275 and 436, and a distance value of 105
 * through overrides. Tapping the sure view dismisses it. The click listener is only set in
 * showDialog, so opening the dialog any other way leaves the sure view inert.
 */
package com.example.id_photo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.id_photo.R;

/**
 * 提示s 类
 */
public class TipDialog extends  BaseDialog implements View.OnClickListener{

    @Override
    protected int getLayOut() {
        return R.layout.tip_dialog;
    }

    @Override
    public int getViewWidth() {
        return 275;
    }

    @Override
    public int getViewHeight() {
        return 436;
    }

    @Override
    protected int getDistance() {
        return 105;
    }

    private TextView sureView;
    public TipDialog(Context context) {
        super(context);
        // Depends on the parent constructor having set up the layout; otherwise sureView is null
        // and showDialog throws.
        sureView = findViewById(R.id.sure);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.sure){
            dismiss();
        }

    }

    /**
     * show runs first and the listener is attached afterwards, on the view found in the
     * constructor.
     */
    public void showDialog(){
        show();
        sureView.setOnClickListener(this);
    }

}
