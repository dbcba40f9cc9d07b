/*
 * Adds a tip banner, inflated from a layout, to a given container and cycles it through four fixed
 * messages. showAndHide attaches the view and starts a background thread that posts a message
 * every three seconds. The Handler then updates the TextView on the thread that created it,
 * advancing a shared index that wraps from 3 back to 0.
 */
package com.example.id_photo.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.id_photo.R;
import com.example.id_photo.utils.DensityUtil;

public class CustomLayout<T extends ViewGroup> extends FrameLayout {

    private View mView;

    private T parentContainer;

    private TextView tipView;

    /**
     * Because this index is static, every CustomLayout shares it and their banners step through
     * the same sequence together.
     */
    private static int count = 0;

    private Context mContext;

    private String[] tips = {"眼睛注意前方", "不要佩戴眼镜", "注意光线均匀", "正对镜头,双耳露出"};

    //在handler中处理消息队列中的消息
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The index advances on every message, even ones with another what value. For example,
            // count 3 shows the last tip, then becomes 4 and is reset to 0.
            if(msg.what == 1){
                tipView.setText(tips[count]);
            }
            count++;
            if(count > 3){
                count = 0;
            }
        }
    };


    public CustomLayout(Context context, T parent) {
        super(context);
        mContext = context;
        parentContainer = parent;
        initView();
    }

    private void initView() {
        // The view is inflated against the container so it gets layout params from it, but it is
        // not attached yet; attachToRoot false leaves the adding to showAndHide.
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_black_dialog, parentContainer, false);

        tipView = mView.findViewById(R.id.tip);
    }


    public void showAndHide() {

        if (parentContainer != null) {

            parentContainer.addView(mView);

            // Sends one message at once, then one every 3000 ms, from a background thread, until
            // the activity that shows it is destroyed. The Handler runs handleMessage on the
            // thread that built this layout.
            new Thread(() -> {
                while(!(mContext instanceof Activity && ((Activity) mContext).isDestroyed())){
                    try {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // These params were generated by the container passed to inflate, so their type follows
        // that container.
        FrameLayout.LayoutParams params = (LayoutParams) mView.getLayoutParams();
        // A view inflated without a parent has no layout params; it is not shown either.
        if (params == null) {
            return;
        }
        params.topMargin = DensityUtil.dp2px(mContext, 72f);
        params.width = DensityUtil.dp2px(mContext, 217.67f);
        params.height = DensityUtil.dp2px(mContext, 29.17f);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mView.setLayoutParams(params);
    }
}
