/*
 * Shows one card image per entry of the member list, reading only the list's size. Each page is a
 * fresh ImageView that is both added to the container and returned as the page key, so
 * isViewFromObject can compare identities.
 */
package com.rennofen.android.adapter.ngrallery;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennofen.android.R;
import com.rennofen.android.entity.MemberItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The membership cards of the gallery, one page per level: 0 bronze (the free level), 1 silver,
 * 2 gold, as MemberSupperFragment's style types.
 */
public class ImageAdapter extends PagerAdapter {
    private static final int[] CARDS = {R.drawable.tong_course, R.drawable.yin_course, R.drawable.jin_course};
    private Activity mActivity;
    private List<MemberItemBean> mList = new ArrayList<>();

    public ImageAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setList(List<MemberItemBean> list) {
        // The list is kept as given, not copied. A null list would make getCount throw.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Positions past the last card reuse it: position 4 gives min(4, 2) = 2, the third
        // drawable.
        imageView.setImageResource(CARDS[Math.min(position, CARDS.length - 1)]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
