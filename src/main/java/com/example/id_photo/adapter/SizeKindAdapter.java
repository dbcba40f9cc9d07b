/*
 * Concrete RecyclerViewAdapter that supplies item_size_kind as the row layout, with binding and
 * click handling left to the base class.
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

public class SizeKindAdapter extends RecyclerViewAdapter {

    public SizeKindAdapter(List<PhotoInfo> photoInfoList, List<ItemBean> list, Context context) {
        super(photoInfoList, list, context);
    }

    @Override
    protected View getSubView(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params but leaves
        // attaching the view to RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_size_kind, parent, false);
    }
}
