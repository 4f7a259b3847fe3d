/*
 * Feeds a loading RecyclerView of cities, each row from item_textbook_version showing regionName.
 * The entity flagged isSlected gets a visible marker image and highlighted text. The click
 * listener is passed straight to the LoadRecyclerViewAdapter base.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.base.IRecyclerAdapter;
import com.rennofen.android.entity.MyCityEntity;
import com.rennofen.android.widget.refreshview.LoadRecyclerViewAdapter;

public class SelectCityAdapter extends LoadRecyclerViewAdapter<MyCityEntity, SelectCityAdapter.SelectCityHolder> {

    private LayoutInflater layoutInflater;
    private Context context;

    public SelectCityAdapter(IRecyclerAdapter.OnItemCLickListener l) {
        super(l);
    }

    @Override
    public SelectCityHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The inflater and context are taken from the first parent seen and reused for every later
        // holder.
        if (layoutInflater == null) {
            context = parent.getContext();
            layoutInflater = LayoutInflater.from(context);
        }

        return new SelectCityHolder(layoutInflater.inflate(R.layout.item_textbook_version, parent, false));
    }

    @Override
    public void onBindHolder(SelectCityHolder holder, int p) {

        // Selection comes from the entity's own flag, so changing it means updating the entity and
        // rebinding.
        holder.setData(getItem(p).regionName,getItem(p).isSlected);
    }


    static class SelectCityHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView iv_cityName;
        private TextView tv_cityName;


        public SelectCityHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        private void setData(String name, boolean isSelect) {
            // Views are looked up on every bind rather than cached in the constructor; the fields
            // only hold the latest lookup.
            tv_cityName = (TextView) itemView.findViewById(R.id.tv_tb_version);
            iv_cityName = (ImageView) itemView.findViewById(R.id.iv_tb_version);
            tv_cityName.setText(name);
            if (isSelect){
                iv_cityName.setVisibility(View.VISIBLE);
                tv_cityName.setTextColor(Color.parseColor("#FF3765"));
            }else {
               // INVISIBLE rather than GONE keeps the image's space, so unselected names stay
               // aligned with selected ones.
               iv_cityName.setVisibility(View.INVISIBLE);
                tv_cityName.setTextColor(Color.parseColor("#333333"));

            }
        }
    }
}
