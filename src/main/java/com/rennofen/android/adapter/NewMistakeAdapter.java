/*
 * Shows a list of wrong-answer records, one row each, with the knowledge point name, the commit
 * date, a subject badge and one to three difficulty icons. Row views are recycled through a holder
 * stored in each view's tag, and every bind resets the badge and the icon visibility from the
 * record. Taps on a row's body go to an optional ItemClickListener set through
 * setOnItemClickListener, with the row position.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.entity.ErrorExerciseListEntity;
import com.rennofen.android.utils.DateUtil;

import java.text.ParseException;
import java.util.List;

public class NewMistakeAdapter extends BaseAdapter {

    private Context context;
    private List<ErrorExerciseListEntity.ListBean> mList;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference and must not be null, since getCount calls size() on it.
     */
    public NewMistakeAdapter(Context context, List<ErrorExerciseListEntity.ListBean> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MistakeHolder holder;
        // Inflates against the parent without attaching it, so the list view handles the
        // attaching; a recycled view reuses its cached holder instead.
        if (convertView == null) {
            holder = new MistakeHolder();
            convertView = inflater.inflate(R.layout.item_wrong, parent, false);
            holder.tv_knowledgeName = (TextView) convertView.findViewById(R.id.tv_wrong_knowledge_name);
            holder.tv_commitTime = (TextView) convertView.findViewById(R.id.tv_commitTime);
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_mistake_item);
            holder.iv_difficulty1 = (ImageView) convertView.findViewById(R.id.iv_difficulty_1);
            holder.iv_difficulty2 = (ImageView) convertView.findViewById(R.id.iv_difficulty_2);
            holder.iv_difficulty3 = (ImageView) convertView.findViewById(R.id.iv_difficulty_3);

            holder.iv_index = (ImageView) convertView.findViewById(R.id.iv_index);
            convertView.setTag(holder);
        } else {
            holder = (MistakeHolder) convertView.getTag();
        }
        holder.tv_knowledgeName.setText(mList.get(position).knowledgeName);

        // Stays empty if the timestamp can't be parsed, so a bad commitTime shows a blank date
        // rather than stopping the bind.
        String t = "";
        try {
            t = DateUtil.stamp2ymd(mList.get(position).commitTime);
            // Replaces every dash in the formatted date with a dot.
            t = t.replaceAll("-", ".");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tv_commitTime.setText(t);

        // The tag is set to the same knowledge name it is then compared with, through the
        // null-safe tagEquals.
        holder.iv_index.setTag(mList.get(position).knowledgeName);
        // Subject 1, 2 and 3 pick the math, Chinese and English badges; any other id falls back to
        // the math badge.
        switch (mList.get(position).subjectId) {
            case 1:
                if (tagEquals(holder.iv_index.getTag(), mList.get(position).knowledgeName)) {
                    holder.iv_index.setBackgroundResource(R.drawable.index_math);//数学
                }
                break;
            case 2:
                if (tagEquals(holder.iv_index.getTag(), mList.get(position).knowledgeName)) {
                    holder.iv_index.setBackgroundResource(R.drawable.index_chinese);//语文
                }
                break;
            case 3:
                if (tagEquals(holder.iv_index.getTag(), mList.get(position).knowledgeName)) {
                    holder.iv_index.setBackgroundResource(R.drawable.index_english);//英语
                }

                break;
            default:
                if (tagEquals(holder.iv_index.getTag(), mList.get(position).knowledgeName)) {
                    holder.iv_index.setBackgroundResource(R.drawable.index_math);//数学
                }

                break;
        }

        // Difficulty 0 shows one icon, 1 shows two, and 2 or any other value shows all three. Each
        // case sets all three icons, so a recycled row keeps no icons from its last record.
        switch (mList.get(position).exerciseDifficulty) {
            case 0:
                holder.iv_difficulty1.setVisibility(View.VISIBLE);
                holder.iv_difficulty2.setVisibility(View.INVISIBLE);
                holder.iv_difficulty3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.iv_difficulty1.setVisibility(View.VISIBLE);
                holder.iv_difficulty2.setVisibility(View.VISIBLE);
                holder.iv_difficulty3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.iv_difficulty1.setVisibility(View.VISIBLE);
                holder.iv_difficulty2.setVisibility(View.VISIBLE);
                holder.iv_difficulty3.setVisibility(View.VISIBLE);
                break;
            default:
                holder.iv_difficulty1.setVisibility(View.VISIBLE);
                holder.iv_difficulty2.setVisibility(View.VISIBLE);
                holder.iv_difficulty3.setVisibility(View.VISIBLE);
        }


        // A new listener is attached on each bind so it reports this row's position rather than
        // the position the view last showed.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        return convertView;

    }

    /**
     * Treats two nulls as equal, and a null tag as unequal to any non-null name, without throwing.
     */
    private static boolean tagEquals(Object tag, Object name) {
        return tag == null ? name == null : tag.equals(name);
    }

    static class MistakeHolder {
        TextView tv_knowledgeName;
        TextView tv_commitTime;
        RelativeLayout rl_item;
        ImageView iv_difficulty1;
        ImageView iv_difficulty2;
        ImageView iv_difficulty3;

        ImageView iv_index;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * May stay null; the click handler checks for that before calling it.
     */
    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
