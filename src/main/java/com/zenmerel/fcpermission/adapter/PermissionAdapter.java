/*
 * Fills a list-style view with rows that pair an icon resource id with a caption, both taken by
 * position from two parallel lists. The row count comes from the picture list alone, so the
 * caption list must be at least as long, and a null picture list gives zero rows. Each inflated
 * row keeps its child views in a ViewHolder stored as the view tag, so the id lookups run once per
 * row.
 */
package com.zenmerel.fcpermission.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmerel.fcpermission.R;

import java.util.List;

public class PermissionAdapter extends BaseAdapter {
    private List<Integer> pictures;
    private final List<String> strings;
    private final Context context;
    private LayoutInflater inflater;

    public PermissionAdapter(Context context, List<Integer> pictures, List<String> strings) {
        this.pictures = pictures;
        this.strings = strings;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        if (pictures != null) {
            return pictures.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, there is no null check here, so it relies on being called only for
        // positions below getCount.
        return pictures.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_view_fcpermission_dialog, null);
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.image = (ImageView) view.findViewById(R.id.image);
            // The tag is how the else branch gets the holder back when a row view is recycled.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.image.setImageResource(pictures.get(position));
        holder.text.setText(strings.get(position));

        return view;
    }
}
