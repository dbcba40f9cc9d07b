/*
 * Self-contained RecyclerView adapter that shows a list of StrategyItem, each row a text plus an
 * image background from the item_strategy layout. It has no click handling and no second list, so
 * a position maps straight to list.get(position).
 */
package com.example.id_photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.R;

import java.util.List;

public class StrategyAdapter extends RecyclerView.Adapter<StrategyAdapter.InnerHolder> {

    private Context mContext;
    private List<StrategyItem> list;

    public StrategyAdapter(Context context, List<StrategyItem> list){
        mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public InnerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, with attachToRoot false so
        // that RecyclerView does the attaching.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_strategy,parent,false);
        return new InnerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InnerHolder holder, int position) {
        StrategyItem item = list.get(position);
        holder.textView.setText(item.getText());
        // Context.getDrawable(int) exists from API level 21 on. getResId must name a drawable or
        // this throws Resources.NotFoundException.
        holder.imageView.setBackground(mContext.getDrawable(item.getResId()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class InnerHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private ImageView imageView;

        public InnerHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tip_text);
            imageView = itemView.findViewById(R.id.tip_img);
        }
    }
}
