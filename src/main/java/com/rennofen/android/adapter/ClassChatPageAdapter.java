/*
 * Supplies pager fragments and matching tab titles, added in pairs through addItem and kept in two
 * parallel lists indexed by page position. getTabView builds a custom tab view with a title and a
 * bottom indicator. Position 0 is styled as selected when the tab is built.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennofen.android.R;

import java.util.ArrayList;
import java.util.List;

public class ClassChatPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private Context context;

    public ClassChatPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Adding the fragment and its title together keeps both lists the same length, which getItem,
     * getTabView and getCount rely on.
     */
    public void addItem(Fragment fragment, String title) {
        fragmentList.add(fragment);
        tabTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    //自定义tabLayout
    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_test, null);
        TextView title = (TextView) view.findViewById(R.id.tv_tab_test);
        View indexView = view.findViewById(R.id.index_bottom);
        title.setText(tabTitles.get(position));
        // Only position 0 starts in the selected colour with its indicator visible. Other tabs get
        // grey text and an INVISIBLE indicator, which still takes space so every tab keeps the
        // same height.
        if (position == 0) {
            title.setTextColor(Color.parseColor("#1797EB"));
            indexView.setVisibility(View.VISIBLE);
        }else {
            title.setTextColor(Color.parseColor("#333333"));
            indexView.setVisibility(View.INVISIBLE);
        }
        return view;

    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
