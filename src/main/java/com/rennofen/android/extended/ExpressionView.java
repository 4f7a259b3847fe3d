/*
 * Grid that shows one image per expression entry. setSource passes a list to a private
 * BaseAdapter, which is created and attached on the first call and given the new list on later
 * calls. getView renders each cell as a 30dp-high ImageView from the entry's resourcId.
 * ExpressionData is the record type ExpressionSelectView uses both to build pages and to report
 * clicks.
 */
package com.rennofen.android.extended;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

public class ExpressionView extends GridView {

	private List<ExpressionData> mDataSource = null;
	private ExpressionAdapter mAdapter = null;
	public ExpressionView(Context context) {
		super(context);
	}
	
	public ExpressionView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}
	
	public ExpressionView(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	/**
	 * The first call creates and attaches the adapter. Later calls reuse it, and its setSource
	 * calls notifyDataSetChanged so the grid redraws. The list is stored by reference, not copied.
	 */
	public void setSource(List<ExpressionData> datasource){
		mDataSource = datasource;
		Log.e("Expression","source count = "+mDataSource.size());
		if(mAdapter==null){
			mAdapter = new ExpressionAdapter(mDataSource);
			mAdapter.notifyDataSetChanged();
			setAdapter(mAdapter);
		}else{
			mAdapter.setSource(mDataSource);
		}
		
	}
	
	private class ExpressionAdapter extends BaseAdapter{

		private List<ExpressionData> mDataSource = null;
		
		public ExpressionAdapter(List<ExpressionData> datasource){
			this.mDataSource = datasource;
		}
		
		public void setSource(List<ExpressionData> datasource){
			this.mDataSource = datasource;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return mDataSource==null?0:mDataSource.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataSource==null?null:mDataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the entry's resId, or -1 when there is no list.
			return mDataSource==null?-1:mDataSource.get(position).resId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View convert = convertView;
			ImageView imageView = null;
			if(convert==null){
				imageView = new ImageView(getContext());
				// Converts 30dp to pixels and rounds by adding 0.5 before truncating. At density
				// 2.0, 30 times 2.0 plus 0.5 gives 60.5, so the cell is 60 px high.
				int height=(int) (30 * getResources().getDisplayMetrics().density + 0.5f); 
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
				imageView.setLayoutParams(param);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				convert = imageView;
			}else{
				// The cast holds because this adapter only ever creates ImageView cells.
				imageView = (ImageView) convert;
			}
			ExpressionData data = (ExpressionData)getItem(position);
			if(data!=null){
				Log.e("Expression","setImageDrawable = "+data.toString());
				// The picture comes from resourcId. resId only feeds getItemId, and the drawable
				// field is not read here.
				imageView.setImageResource(data.resourcId);
			}
			return convert;
		}
		
	}
	
	/**
	 * Entry record: resourcId is the image shown in the grid, resId is the row id, and name is a
	 * label.
	 */
	public static class ExpressionData{
		public int resourcId;
		public int resId;
		public String name;
		public ImageSpan spannable = null;
		public Drawable drawable;
	}
}
