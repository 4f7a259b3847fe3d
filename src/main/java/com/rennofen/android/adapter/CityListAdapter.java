/*
 * Shows cities in a ListView sorted by their word string and acts as a SectionIndexer. A row's
 * section is the uppercase first character of its word, used as a character code. getView shows
 * the letter header only on the first row of each section and a divider on the rest. Taps on a
 * city name go to the listener registered through setItemClickListener.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.entity.CityEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 城市列表的适配器
 */
public class CityListAdapter extends BaseAdapter implements
        SectionIndexer {
    private List<CityEntity> data = new ArrayList<CityEntity>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public CityListAdapter(Context context, List<CityEntity> data) {
        this.context = context;
        // getCityList sorts the given list in place and returns that same reference, so the
        // caller's list is reordered and shared with the adapter.
        this.data = getCityList(data);
    }

    public int getCount() {
        return this.data.size();
    }

    public CityEntity getItem(int position) {
        return this.data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new CityViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_province, null);
            holder.word_tv = (TextView) view.findViewById(R.id.city_word_tv);
            holder.city_tv = (TextView) view.findViewById(R.id.city_list_tv);
            holder.divider = view.findViewById(R.id.layout_divider);
            holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CityViewHolder) view.getTag();
        }

        // The list is sorted again before each read. Collections.sort is stable and the data is
        // already in word order, so position still maps to the same entry.
        holder.city_tv.setText(getCityList(data).get(position).getCityname());
        holder.word_tv.setText(getFirstChar(getCityList(data).get(position).getWord()));

        // Worked case: for words "an", "bei", "bo" the sections are 65, 66, 66. At position 1,
        // getPositionForSection(66) returns 1, so the header is shown. At position 2 it still
        // returns 1, so the divider is shown instead.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.word_tv.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.word_tv.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }

        // A final copy is needed for the anonymous listener to capture the row view. The position
        // is passed as both position and id, which matches getItemId.
        final View finalConvertView = view;
        holder.city_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(finalConvertView, position, position);
            }
        });

        return view;

    }

    /**
     * substring(0, 1) throws on an empty string, so every word must have at least one character.
     */
    private String getFirstChar(String letter) {
        return letter.substring(0, 1).toUpperCase(Locale.CHINA);
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Scans linearly for the first position in the section, or returns -1 if none matches. This
     * makes each getView call O(n) in the list size.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < this.data.size(); i++) {
            if (getSectionForPosition(i) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code itself, so "beijing" gives 'B', which is 66. Section numbers
        // are therefore character codes, not indexes into getSections.
        return this.data.get(position).getWord().toUpperCase(Locale.CHINA).charAt(0);
    }

    class CityViewHolder {
        TextView word_tv;
        TextView city_tv;
        LinearLayout ll_item;
        View divider;
    }

    /**
     * 按A-Z排列省份
     */
    public List<CityEntity> getCityList(List<CityEntity> list) {
        // String.compareTo orders by UTF-16 code units and is case-sensitive, so "Bei" sorts
        // before "an".
        Collections.sort(list, new Comparator<CityEntity>() {
            @Override
            public int compare(CityEntity o1, CityEntity o2) {
                return o1.getWord().compareTo(o2.getWord());
            }
        });

        return list;
    }

    /**
     * 更新头部视图
     */
    public void updateHeaderView(String headData) {
        // Renames the first entry in sorted order and redraws the list. The list must not be
        // empty.
        data.get(0).setCityname(headData);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }
}
