/*
 * Base RecyclerView adapter that fills one row layout from a list of ItemBean: four text fields,
 * an image and an image caption. Tapping a row opens DescriptionActivity. Subclasses only choose
 * which layout to inflate, through getSubView, and InnerHolder then looks up the same view ids in
 * it. Two lists are kept side by side. The ItemBean entries drive what each row shows, and the
 * PhotoInfo entry at the same position is what a click passes on.
 */
package com.example.id_photo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.R;
import com.example.id_photo.activity.DescriptionActivity;
import com.example.id_photo.bean.ItemBean;
import com.example.id_photo.bean.PhotoInfo;

import java.util.List;

public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.InnerHolder> {

    private List<ItemBean> mList;
    private Context mContext;
    /**
     * Read only when a row is clicked, at that row's position. It must line up index for index
     * with mList and be at least as long as any clicked position, or get throws
     * IndexOutOfBoundsException.
     */
    private List<PhotoInfo> photoInfoList;

    public RecyclerViewAdapter(List<PhotoInfo> photoInfoList, List<ItemBean> list, Context context){
        this.photoInfoList = photoInfoList;
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public InnerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InnerHolder(getSubView(parent,viewType));
    }

    /**
     * Hook for subclasses; the returned view must contain every id InnerHolder looks up. This
     * class does not override getItemViewType, so viewType arrives as 0 unless a subclass does.
     */
    protected abstract View getSubView(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull InnerHolder holder,final int position) {
        ItemBean bean = mList.get(position);
        if (bean != null){
            holder.topTextView.setText(bean.getTopText());
            holder.leftTextView.setText(bean.getLeftBottomText());
            holder.middleTextView.setText(bean.getMiddleBottomText());
            holder.rightTextView.setText(bean.getRightBottomText());
            // getResourceId must name a drawable, otherwise getDrawable throws
            // Resources.NotFoundException.
            holder.imageView.setBackground(mContext.getResources().getDrawable(bean.getResourceId()));
            holder.imageTextView.setText(bean.getResourceText());

            // The listener captures the position as it was at bind time, and a click reads the
            // PhotoInfo at that index.
            holder.itemView.setOnClickListener(v->{
                Intent intent = new Intent(mContext, DescriptionActivity.class);
                PhotoInfo photoInfo = photoInfoList.get(position);
                // putExtra accepts PhotoInfo here only because it is a Parcelable or Serializable
                // type.
                intent.putExtra("description",photoInfo);
                // startActivity is called on the stored context, so an Activity context is
                // expected. Starting an activity from another context normally needs
                // FLAG_ACTIVITY_NEW_TASK.
                mContext.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Yields mList.size(), so an empty list gives 0 rows.
        return mList.size() != 0 ? mList.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated item, so binding does not search the view tree
     * again. An id missing from the subclass layout leaves its field null, and binding then throws
     * NullPointerException.
     */
    static class InnerHolder extends RecyclerView.ViewHolder{
        private TextView topTextView;
        private TextView leftTextView;
        private TextView middleTextView;
        private TextView rightTextView;
        private ImageView imageView;
        private TextView imageTextView;

        public InnerHolder(@NonNull View itemView) {
            super(itemView);
            topTextView = itemView.findViewById(R.id.title_text);
            leftTextView = itemView.findViewById(R.id.title_left_content);
            middleTextView = itemView.findViewById(R.id.title_middle_content);
            rightTextView = itemView.findViewById(R.id.title_right_content);
            imageView = itemView.findViewById(R.id.login);
            imageTextView = itemView.findViewById(R.id.img_text);
        }
    }
}
