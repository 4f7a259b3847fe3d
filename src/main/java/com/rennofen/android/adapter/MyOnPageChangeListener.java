/*
 * Gives ViewPager.OnPageChangeListener empty bodies for all three callbacks, so a subclass needs
 * to override only the callbacks it uses.
 */
package com.rennofen.android.adapter;

import android.support.v4.view.ViewPager;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
