/*
 * Pages between two fragments, the error notebook and the correct notebook, which are created once
 * in the constructor and kept for the adapter's lifetime. getTabView builds the custom tab view
 * for each page with its count. getItemPosition reports every page as gone, so a data-set change
 * makes the pager rebuild its pages.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.ui.fragment.CorrectFragment;
import com.rennofen.android.ui.fragment.ErrorNoteFragment;

import java.util.ArrayList;
import java.util.List;

public class NoteBookAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private TextView tvNum;

    public NoteBookAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        // The fragments list is created by its field initializer, which runs before this
        // constructor body, so adding to it here is valid even though the field is declared below.
        fragments.add(ErrorNoteFragment.newInstance());
        fragments.add(CorrectFragment.newInstance());
    }

    /**
     * Index 0 holds the error notebook and index 1 the correct notebook; getTabView uses the same
     * order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public View getTabView(int i, String errortNum, String correctNum) {
        View v;
        // Index 0 gets the error tab with errortNum, and any other index gets the correct tab with
        // correctNum.
        if (i == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.tabview_error, null);
            tvNum = v.findViewById(R.id.tv_errornum);
            tvNum.setText(errortNum);

        } else {
            v = LayoutInflater.from(context).inflate(R.layout.tabview_correct, null);
            tvNum = v.findViewById(R.id.tv_correctnum);
            tvNum.setText(correctNum);
        }

        return v;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its position, so after
        // notifyDataSetChanged it destroys and re-creates the pages instead of keeping stale ones.
        return POSITION_NONE;
    }

}
