/*
 * One page of icons from a list of Business items, laid out as a grid with seven columns of square
 * cells. Each cell shows the item's getImgId image, and a tap hands the tapped Business to the
 * listener. onMeasure asks for room for every row, so the grid never scrolls inside the horizontal
 * pager.
 */
package com.pridenix.lntv.widget.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridenix.lntv.beans.Business;

import java.util.List;

/**
 * 表情键盘的一页：按7列排列的表情图标，点击回调OnFaceItemListener。
 */
public class PageView extends GridView {

	public PageView(Context context, final List<Business> businesses, final OnFaceItemListener listener) {
		super(context);
		// A 36 dp cell size in px. At density 2 this gives 72 px squares and 18 px of vertical
		// spacing.
		final int size = (int) (36 * context.getResources().getDisplayMetrics().density);
		setNumColumns(7);
		setVerticalSpacing(size / 4);
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return businesses.size();
			}

			@Override
			public Object getItem(int position) {
				return businesses.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused when the grid passes one in. Its size and image are
				// set again either way.
				ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
				view.setLayoutParams(new AbsListView.LayoutParams(size, size));
				view.setImageResource(businesses.get(position).getImgId());
				return view;
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.clickItem(businesses.get(position));
				}
			}
		});
	}

	/** 不滚动，按全部行测量高度 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since the mode takes
		// the top two bits. AT_MOST with it makes GridView measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public interface OnFaceItemListener {
		void clickItem(Business business);
	}
}
