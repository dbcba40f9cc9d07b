/*
 * Shows a read-only row of small rounded color samples. Each list entry is a swatch mipmap id, and
 * binding swaps it for a matching small corner shape drawable instead of drawing the id itself. No
 * click handling is attached.
 */
package com.example.id_photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.R;

import java.util.List;

public class DescriptionColorAdapter extends RecyclerView.Adapter<DescriptionColorAdapter.InnerHolder> {

    /**
     * Swatch mipmap ids, used here only as keys for choosing the shape drawable.
     */
    private List<Integer> list;
    private Context mContext;


    public DescriptionColorAdapter(Context context, List<Integer> list) {
        this.mContext = context;
        this.list = list;
    }


    @Override
    public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.description_item_color, parent, false);
        InnerHolder innerHolder = new InnerHolder(view);
        return innerHolder;
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int position) {
        // Only the red, white and blue ids are mapped. Any other id, such as no_color, sets no
        // background, so a recycled view keeps whatever background it last had.
        switch (list.get ( position )){
            case R.mipmap.red_color:
                holder.imageView.setBackground ( mContext.getDrawable (R.drawable.small_shape_corner_red ) );
                break;
            case R.mipmap.white_color:
                holder.imageView.setBackground ( mContext.getDrawable (R.drawable.small_shape_corner_white ) );
                break;
            case R.mipmap.blue_color:
                holder.imageView.setBackground ( mContext.getDrawable (R.drawable.small_shape_corner_blue ) );
                break;
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class InnerHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public InnerHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.login);
        }
    }


}
