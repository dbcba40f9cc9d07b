/*
 * Supplies the row layout for the shared RecyclerViewAdapter base, passing the photo list, item
 * list and context straight to its constructor and inflating item_size_kind_2 for each row.
 */
package com.example.id_photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.id_photo.R;
import com.example.id_photo.bean.ItemBean;
import com.example.id_photo.bean.PhotoInfo;

import java.util.List;

public class KindAdapter extends RecyclerViewAdapter {


    public KindAdapter(List<PhotoInfo> photoInfoList, List<ItemBean> itemBeanList, Context context) {
        // Argument order follows the base constructor: photo list, item list, then context.
        super ( photoInfoList, itemBeanList, context );
    }

    @Override
    protected View getSubView(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses item_size_kind_2.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_size_kind_2, parent, false);
    }
}
