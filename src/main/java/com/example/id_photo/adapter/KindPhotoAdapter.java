/*
 * Feeds a ListView-style widget with one card per DifferentPhoto: an image, its name, a fixed
 * category label and the kind count followed by a plus sign. When a recycled row is offered,
 * getView reuses it and pulls its cached ViewHolder from the view's tag, so the child views are
 * not looked up again.
 */
package com.example.id_photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.id_photo.R;
import com.example.id_photo.bean.DifferentPhoto;

import java.util.List;

public class KindPhotoAdapter extends BaseAdapter {

    private static final String TAG = "KindPhotoAdapter";

    private Context mContext;
    private List<DifferentPhoto> mList;

    public KindPhotoAdapter(Context context, List<DifferentPhoto> list) {

        mContext = context;
        mList = list;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot, not a particular photo, once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
//使用ViewHolder优化ListView
        ViewHolder viewHolder;
        if (convertView == null) {
//加载布局为一个视图
            convertView = LayoutInflater.from(mContext).inflate(R.layout.kind_photo_item, null);
//初始化布局的控件
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.login);
            viewHolder.middleTextView = convertView.findViewById(R.id.middle_text);
            viewHolder.bottomLeftTextView = convertView.findViewById(R.id.bottom_left_text);
            viewHolder.bottomRightTextView = convertView.findViewById(R.id.bottom_right_text);

//把界面的控件，暂时存在缓存区，减少系统对控件的消耗。–》优化ListView
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

//得到item对应的内容
        DifferentPhoto item = mList.get(position);
//往item上设置内容
        if (item != null) {
            // A null entry skips every setter, so a recycled row keeps the previous item's image
            // and text.
            viewHolder.imageView.setBackground ( mContext.getDrawable ( item.getPhotoId () ) );
            viewHolder.middleTextView.setText (  item.getPhotoName () );
            viewHolder.bottomLeftTextView.setText (  "种类"  );
            // For example, a kind count of 12 is shown as "12+".
            viewHolder.bottomRightTextView.setText (  item.getKindCount () +"+" );
        }
        convertView.setPadding(5, 5, 5, 5);
        return convertView;
    }

    class ViewHolder {

        ImageView imageView;
        TextView middleTextView;
        TextView bottomLeftTextView;
        TextView bottomRightTextView;

    }
}
