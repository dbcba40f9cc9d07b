/*
 * Lists membership plans as rows with a left label, a middle label and a right mark image, and
 * lets one row be picked at a time. A tap resets every item's mark to the empty image and gives
 * the tapped item the success image. It then hands the PayBean at the same position to the
 * MemberCallBack and redraws the whole list. The item list and payBeanList are read by the same
 * index, so they must line up, and the payment list must be at least as long.
 */
package com.example.id_photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.R;
import com.example.id_photo.bean.MemberItem;
import com.example.id_photo.bean.PayBean;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.InnerHolder> {

    private List<MemberItem> list;
    private List<PayBean> payBeanList;
    private Context mContext;

    /**
     * Set through setMemberCallBack before any row can be tapped; a tap without it throws a
     * NullPointerException.
     */
    private MemberCallBack memberCallBack;

    public void setMemberCallBack(MemberCallBack callBack) {
        this.memberCallBack = callBack;
    }

    public MemberAdapter(List<MemberItem> list, List<PayBean> payBeanList, Context context) {
        this.list = list;
        this.payBeanList = payBeanList;
        this.mContext = context;
    }


    @Override
    public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
        InnerHolder innerHolder = new InnerHolder(view);
        return innerHolder;
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int position) {
        MemberItem memberItem = list.get(position);
        holder.leftTextView.setText(memberItem.getLeftText());
        holder.textView.setText(memberItem.getMiddleText());
        holder.rightImageView.setBackground(mContext.getDrawable(memberItem.getImgId()));

        holder.itemView.setOnClickListener( v -> {

            for (MemberItem item : list) {
                item.setImgId ( R.mipmap.empty );
                // The mark is stored in the MemberItem itself, so the choice survives rebinding
                // and view recycling.
                list.get ( position ).setImgId ( R.mipmap.success );
                memberCallBack.memberCallBack ( payBeanList.get ( position ) );
            }
            // Rebinds every row so all marks reflect the new selection, not just the tapped row.
            notifyDataSetChanged();
        } );
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class InnerHolder extends RecyclerView.ViewHolder {
        private TextView leftTextView;
        private TextView textView;
        private ImageView rightImageView;

        public InnerHolder(View itemView) {
            super(itemView);
            leftTextView = itemView.findViewById(R.id.tv_left);
            textView = itemView.findViewById(R.id.tv);
            rightImageView = itemView.findViewById(R.id.img_right);
        }
    }

    public interface MemberCallBack {
        void memberCallBack(PayBean payBean);
    }


}
