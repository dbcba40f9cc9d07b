/*
 * Gives BaseDialog the search_dialog layout, the size values 280 and 330, and a distance value of
 * 106 through overrides. The sure view closes the dialog. The listener is attached in showDialog,
 * so the dialog should be opened through showDialog and not through plain show.
 */
package com.example.id_photo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.id_photo.R;

/**
 * 检索 -->选照片的规格
 */
public class SearchDialog extends  BaseDialog implements View.OnClickListener{

    @Override
    protected int getLayOut() {
        return R.layout.search_dialog;
    }

    @Override
    public int getViewWidth() {
        return 280;
    }

    @Override
    public int getViewHeight() {
        return 330;
    }

    @Override
    protected int getDistance() {
        return 106;
    }

    private TextView sureView;
    public SearchDialog(Context context) {
        super(context);
        // Looked up right after super(context), so the layout from getLayOut must already be in
        // place or this returns null.
        sureView = findViewById(R.id.sure);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.sure){
            dismiss();
        }

    }

    /**
     * Re-attaching the same listener on every call is harmless; it only replaces the previous one.
     */
    public void showDialog(){
        show();
        sureView.setOnClickListener(this);
    }

}
