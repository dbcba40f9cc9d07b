/*
 * Pages a ViewPager through images. Each position inflates layout_item, paints its ImageView from
 * the drawable resource id at that index and adds it to the container. destroyItem removes
 * whatever object instantiateItem returned.
 */
package com.example.id_photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.example.id_photo.R;

import java.util.List;

public class PageAdapter extends PagerAdapter {

    private List<Integer> mList;
    private Context mContext;

    public PageAdapter(Context context, List<Integer> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // One page per drawable id; an empty list gives no pages.
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // ViewPager links a page's key object to a child view by identity only.
        return view == object;
    }

    /**
     *
     * @param container ViewPager本身
     * @param position  创建View的位置索引
     * @return 需要放入到容器中的view
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = View.inflate(mContext, R.layout.layout_item, null);
        ImageView imageView = pageView.findViewById(R.id.login);
        // Uses Resources.getDrawable without a theme; the id must name a valid drawable, or the
        // call throws Resources.NotFoundException.
        imageView.setBackground ( mContext.getResources ().getDrawable ( mList.get ( position ) ) );
        container.addView(imageView);
        return pageView;
    }

    /**
     *
     * @param container ViewPager本身
     * @param position  要移除View的位置索引
     * @param object     要移除的View，由instantiateItem方法传出
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }



}
