/*
 * Builds the "mine" menu: each MineItem row shows a left icon, a text and a right icon, and a tap
 * is routed by the row's middle text. The share entry opens a dialog pinned to the bottom of the
 * screen with a QQ icon. Tapping that icon starts a QQ share of an image-and-text message through
 * the Tencent SDK. The other known entries start their matching activities. Share results come
 * back to QQSharedListener, which reports completion, error or cancel in a long toast. The context
 * is used to start activities and, for sharing, is cast to an Activity, so the adapter must be
 * created with an Activity.
 */
package com.example.id_photo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.R;
import com.example.id_photo.activity.CustomerServiceActivity;
import com.example.id_photo.activity.SettingActivity;
import com.example.id_photo.activity.StrategyActivity;
import com.example.id_photo.bean.MineItem;
import com.example.id_photo.feedback.SendFeedbackActivity;
import com.example.id_photo.utils.GetAppName;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<MineAdapter.InnerHolder> {

    private static final String TAG = "MineAdapter";

    private List<MineItem> list;
    private Context mContext;

    /**
     * Created afresh on each share and held here as the adapter's reference to the share client.
     */
    private Tencent mTencent;


    public MineAdapter(List<MineItem> list, Context context) {
        this.list = list;
        this.mContext = context;
    }


    @Override
    public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine, parent, false);
        InnerHolder innerHolder = new InnerHolder(view);
        return innerHolder;
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int position) {
        MineItem mineItem = list.get(position);
        holder.leftImageView.setBackground(mContext.getDrawable(mineItem.getLeftResId()));
        holder.textView.setText(mineItem.getMiddleText());
        holder.rightImageView.setBackground(mContext.getDrawable(mineItem.getRightResID()));


        holder.itemView.setOnClickListener(v -> {

            Intent intent = null;

            String middleText = mineItem.getMiddleText ();
            // Routing is by the displayed text, so changing a label in the item data also changes
            // which screen it opens.
            switch ( middleText ) {
                case "推荐分享":
                    intent=null;
                    showSharedToQQ ();
                    // Returns instead of breaking, so the shared startActivity call below is
                    // skipped; sharing goes through the dialog.
                    return;
                case "设置":
                    intent = new Intent(mContext, SettingActivity.class);
                    break;
                case "意见反馈":
                    intent = new Intent(mContext, SendFeedbackActivity.class);
                    break;
                case "客服中心":
                    intent = new Intent(mContext, CustomerServiceActivity.class);
                    break;
                case "拍照攻略":
                    intent = new Intent(mContext, StrategyActivity.class);
                    break;

            }
            mContext.startActivity(intent);

        });
    }


    private void shareAppToQQ() {

        // The SDK instance is bound to the application context, while shareToQQ below still needs
        // the Activity.
        mTencent = Tencent.createInstance ( "YOUR_QQ_APP_ID",mContext.getApplicationContext () );

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);//分享的类型，1为图文分享
        params.putString("title", "要分享的标题");
        params.putString("summary", "要分享的摘要");
        params.putString("targetUrl", "https://share.example/blog");//这条分享消息被好友点击后的跳转URL
        params.putString("imageUrl", "https://share.example/avatar.jpg");//分享的图片, 以 URL 的形式
        params.putString("appName", GetAppName.appName ( mContext ) );
        params.putInt("cflag", 1);// 分享额外选项
        // Casts the adapter's context to Activity; a context that is not an Activity throws
        // ClassCastException here. The listener's callbacks show their toasts on that same
        // context.
        mTencent.shareToQQ((Activity) mContext, params, new QQSharedListener());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    static class InnerHolder extends RecyclerView.ViewHolder {
        private ImageView leftImageView;
        private TextView textView;
        private ImageView rightImageView;

        public InnerHolder(View itemView) {
            super(itemView);
            leftImageView = itemView.findViewById(R.id.img_left);
            textView = itemView.findViewById(R.id.tv);
            rightImageView = itemView.findViewById(R.id.img_right);
        }
    }




    public void showSharedToQQ() {
        // Dialog whose QQ icon triggers shareAppToQQ; the dialog stays open after the tap.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View view = View.inflate(mContext, R.layout.shared_app, null);
        ImageView qqIcon = view.findViewById(R.id.qq_icon);
        qqIcon.setOnClickListener( v ->{

            shareAppToQQ();
        } );
        dialog.setView(view);
        dialog.show();
        // 这种设置会去掉padding
        Window window = dialog.getWindow();
        // The background is cleared and the width, height and gravity are set after show(), which
        // turns the dialog into a full-width strip at the bottom of the screen.
        window.setBackgroundDrawable(null);
        // 还可以设置Dialog的宽高,
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }


    /**
     * Receives the outcome of one share request and reports it as a long toast in the adapter's
     * context.
     */
    class QQSharedListener implements IUiListener {


        @Override
        public void onComplete(Object response) {
            Toast.makeText(mContext, "分享完成:" + response.toString(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(UiError uiError) {

            Toast.makeText(mContext, "分享失败:" + uiError.errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {

            Toast.makeText(mContext, "分享取消", Toast.LENGTH_LONG).show();
        }
    }

}
