/*
 * Drives the dot indicator of a ViewPager guide, where each View in the list is one dot and is
 * matched to a page by its index. When a page is selected, every dot is reset to the circle
 * drawable, then the selected one is switched to circle_gray.
 */
package com.example.id_photo.listenter;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.id_photo.R;

import java.util.List;

/**
 * @name 引导页ViewPager设置圆点的监听器
 * */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    private List<View> list;
    private Context mContext;

    public GuidePageChangeListener(Context context, List<View> list){
        this.mContext = context;
        this.list = list;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        list.forEach(view -> view.setBackground(mContext.getResources().getDrawable(R.drawable.circle)));
        // The list must hold at least as many dots as there are pages, or get throws
        // IndexOutOfBoundsException.
        list.get(position).setBackground(mContext.getResources().getDrawable(R.drawable.circle_gray));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
