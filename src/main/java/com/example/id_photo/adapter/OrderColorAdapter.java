/*
 * Shows the color swatches for an order from a list of drawable resource ids, inflating
 * item_order_color for each one. A tapped swatch is reported to a SwitchColor listener as "red",
 * "blue", "white" or "gray_gradual". The listener comes through setSwitchColor and must be set
 * before the first tap, or the click handler throws a NullPointerException.
 */
package com.example.id_photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.Interface.SwitchColor;
import com.example.id_photo.R;

import java.util.List;

public class OrderColorAdapter extends RecyclerView.Adapter<OrderColorAdapter.InnerHolder> {

    /**
     * Drawable ids, each both the swatch image and the key for its color name.
     */
    private List<Integer> list;
    private Context mContext;

    private SwitchColor switchColor;

    public void setSwitchColor(SwitchColor switchColor) {
        this.switchColor = switchColor;
    }


    public OrderColorAdapter(Context context, List<Integer> list) {
        this.mContext = context;
        this.list = list;
    }


    @Override
    public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_color, parent, false);
        InnerHolder innerHolder = new InnerHolder(view);
        return innerHolder;
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int position) {
        holder.imageView.setBackground(mContext.getDrawable(list.get(position)));
        holder.imageView.setOnClickListener( v -> {
            // The id is read from the list again at tap time, so the name sent follows the list's
            // current entry at that position. Ids outside the four cases send nothing.
            switch ( list.get ( position )) {
                case R.mipmap.red_color:
                    switchColor.switchColor("red");
                    break;
                case R.mipmap.blue_color:
                    switchColor.switchColor("blue");
                    break;
                case R.mipmap.white_color:
                    switchColor.switchColor("white");
                    break;
                case R.mipmap.no_color:
                    switchColor.switchColor("gray_gradual");
                    break;
            }

        } );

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
