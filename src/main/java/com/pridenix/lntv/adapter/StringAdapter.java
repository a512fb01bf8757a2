/*
 * Shows an array of strings in a grid laid out three per row. Each bound cell's text view carries
 * its row view as a tag, and a second view carries its position as a tag. ViewHolder.update reads
 * those tags after layout to match a cell's height to the cell before it in the same row of three.
 * getCount also recomputes rowNum each time the grid asks for the count.
 */
package com.pridenix.lntv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pridenix.lntv.R;

@SuppressLint("ResourceAsColor")
public class StringAdapter extends BaseAdapter {

	private String[] lstImageItem;
	private Context context;
	private int clickTemp = -1;
	GridView gv;
	/**
	 * The number of three-cell rows. For example, 7 items give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows,
	 * while 6 items give 2 rows. It is only updated inside getCount.
	 */
	int rowNum;

	public StringAdapter(String[] lstImageItem, Context context, GridView gv) {
		this.lstImageItem = lstImageItem;
		this.context = context;
		this.gv = gv;
	}

	public void setData(String[] data) {
		// A null array becomes an empty one, so getCount returns 0 and rowNum becomes 0.
		lstImageItem = data == null ? new String[0] : data;
		notifyDataSetChanged();
	}

	public void setSeclection(int position) {
		clickTemp = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (lstImageItem != null) {
			// 每行三个，计算行数
			rowNum = lstImageItem.length % 3 == 0 ? lstImageItem.length / 3
					: lstImageItem.length / 3 + 1;
		}
		return lstImageItem == null ? 0 : lstImageItem.length;
	}

	@Override
	public String getItem(int position) {
		return lstImageItem[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_string_gridview, null);
			holder = new ViewHolder();
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.itemText);
			holder.tvPosition = (TextView) convertView.findViewById(R.id.tv1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TextView textview = holder.tvAddress;

		textview.setText(lstImageItem[position]);
		if (clickTemp == position) {
			textview.setBackgroundResource(0);
			textview.setTextColor(context.getResources().getColor(
					R.color.select_type_textcolor));
		} else {
			textview.setBackgroundResource(0);
			textview.setTextColor(context.getResources().getColor(
					R.color.select_type_textcolor));
		}
		// The text view keeps a reference to its whole cell, and tvPosition keeps the bound
		// position. update reads both when a layout pass finishes.
		textview.setTag(convertView);
		holder.tvPosition.setTag(position);
		return convertView;
	}

	class ViewHolder {
		TextView tvAddress;
		TextView tvPosition;

		/**
		 * Each call adds another global-layout listener, and every one of them runs after each
		 * layout pass of the tree.
		 */
		public void update() {
			/**
			 * 获得position--->然后，根据gridview判断是否超过三个--->如果超过，则处理
			 */
			tvAddress.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// 获得该项的pos
							int position = (Integer) tvPosition.getTag();
							// Skips position 0 and every cell that starts a row of three. For
							// example, position 4 gives 4 % 3 = 1, so it is compared with position
							// 3, while position 3 is skipped. gv.getChildAt counts from the first
							// visible child, so position - 1 points at the right cell only while
							// the grid is scrolled to its top.
							if (position > 0 && position % 3 != 0) {
								View v = (View) tvAddress.getTag();
								int height = v.getHeight();

								// 获得上一个兄弟节点的高度，然后进行相应的处理
								View viewPre = gv.getChildAt(position - 1);
								int lastheight = viewPre.getHeight();
								// The shorter of the two neighbouring cells is stretched to the
								// taller one's height, with full width, so both cells in the row
								// end up equally tall.
								if (height > lastheight) {
									viewPre.setLayoutParams(new AbsListView.LayoutParams(
											AbsListView.LayoutParams.MATCH_PARENT, height));
								} else if (height < lastheight) {
									v.setLayoutParams(new AbsListView.LayoutParams(
											AbsListView.LayoutParams.MATCH_PARENT,
											lastheight));
								}
							}
						}
					});
		}
	}
}
