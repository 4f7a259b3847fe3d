/*
 * Horizontal pager of emoji grids. setSource cuts a list of expression entries into pages of
 * twenty, adds one shared delete entry after each page's items, and builds one ExpressionView grid
 * per page. It then installs an adapter that serves those prebuilt grids. Every grid reports
 * clicks back to onItemClick, which forwards the tapped entry to the handler given to setSource.
 * Nothing is shown until setSource runs, and each further call clears and rebuilds every page and
 * replaces the adapter.
 */
package com.rennofen.android.extended;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.rennofen.android.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressionSelectView extends ViewPager implements AdapterView.OnItemClickListener {
	
	private List<ExpressionView> mPages = new ArrayList<ExpressionView>();
	private Handler mHandler = null;
	public ExpressionSelectView(Context context) {
		super(context);
		
	}
	public ExpressionSelectView(Context context,AttributeSet attrs){
		super(context,attrs);
		
	}

	/**
	 * Splits the source into pages of 20 entries plus the delete entry, with num columns per grid.
	 * For 45 entries this gives pages of 21, 21 and 6 items, so three pages. For exactly 40
	 * entries the trailing block is skipped because index is back to 0, so there are two pages.
	 */
	public void setSource(List<ExpressionView.ExpressionData> source,Handler handler,int num) {
		mHandler = handler;
		mPages.clear();
		int drawableId = R.drawable.emo_del;
		// This one delete entry object is appended to every page rather than copied per page.
		ExpressionView.ExpressionData hangShu = new ExpressionView.ExpressionData();
		hangShu.name = "删除";
		hangShu.resId = drawableId;
		hangShu.resourcId=drawableId;
		hangShu.drawable = getContext().getResources().getDrawable(hangShu.resId);
		List<ExpressionView.ExpressionData> list = new ArrayList<ExpressionView.ExpressionData>();
		int index = 0;
		for(ExpressionView.ExpressionData data:source){
			list.add(data);
			index++;
			if(index==20){
				list.add(hangShu);
				
				ExpressionView pageView = new ExpressionView(getContext());
				pageView.setNumColumns(num);
				pageView.setHorizontalSpacing(5);
				pageView.setVerticalSpacing(5);
				pageView.setSource(list);
				pageView.setSelector(R.color.colorTransParent);
				pageView.setOnItemClickListener(this);
				mPages.add(pageView);
				// A fresh list is needed here because ExpressionView.setSource keeps the list
				// reference it is given, so reusing it would change the page just built.
				list=new ArrayList<ExpressionView.ExpressionData>();
				index = 0;
			}
		}
		if(index>0){
			list.add(hangShu);
			
			ExpressionView pageView = new ExpressionView(getContext());
			pageView.setNumColumns(num);
			pageView.setHorizontalSpacing(20);
			pageView.setVerticalSpacing(20);
			pageView.setSource(list);
			pageView.setOnItemClickListener(this);
			mPages.add(pageView);
		}
		Log.e("Expression","page count = "+mPages.size());
		// The adapter only attaches and detaches the prebuilt grids. The grid object itself is the
		// page key, which is why isViewFromObject compares by identity.
		setAdapter(new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public int getCount() {
				return mPages.size();
			}
			
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(mPages.get(position));
			}
			
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(mPages.get(position));
				return mPages.get(position);
			}
		});
	}
	/**
	 * Sends message what 0 with the tapped ExpressionData, the delete entry included, so the
	 * receiver has to tell delete apart by the entry's fields.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		// Clicks are dropped when no handler was passed to setSource.
		if(mHandler!=null){
			ExpressionView.ExpressionData exData = (ExpressionView.ExpressionData) adapterview.getItemAtPosition(position);
			if(exData!=null){
				Message msg = mHandler.obtainMessage(0, exData);
				mHandler.sendMessage(msg);
			}
		}
	}
}
