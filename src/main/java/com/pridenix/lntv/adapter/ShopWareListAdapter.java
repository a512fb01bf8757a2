/*
 * Lists shop items, each with an image, a name, a redeemed count and a price line. The price line
 * shows points, cash or both, depending on which values TextUtil.isZeroOrNull flags. Images load
 * through FinalBitmap from Constants.shopImageUrl followed by the item's img_url. The constructor
 * fixes a square image size from the screen width, empties FinalBitmap's caches and decodes one
 * placeholder bitmap. setShopWareList and addData both refresh the view.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.ShopWareList;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.constants.Constants;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ShopWareListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShopWareList> shopWareList;

	public ArrayList<ShopWareList> getShopWareList() {
		return shopWareList;
	}

	/**
	 * Stores the caller's list by reference. This must run before the adapter is shown or before
	 * addData, because both dereference the list.
	 */
	public void setShopWareList(ArrayList<ShopWareList> shopWareList) {
		this.shopWareList = shopWareList;
		notifyDataSetChanged();
	}

	public ShopWareListAdapter(Context context) {
		this.context = context;
		// Gives each image a square side of half the screen width minus 40. For example, a
		// WIDTHPIXELS of 1080 gives 540 - 40 = 500 pixels.
		int imgwidth = (FlyApplication.WIDTHPIXELS / 2) - 40;
		params = new LinearLayout.LayoutParams((imgwidth), (imgwidth));
		finalBitmap = FinalBitmap.create(context);
		// Both FinalBitmap caches are emptied each time an adapter is built, so images are fetched
		// again for the new adapter.
		finalBitmap.clearCache();
		finalBitmap.clearMemoryCache();
		// One decoded bitmap serves as both the loading and the failure image for every row.
		decodeResource = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.content_img_default);
	}

	public void addData(ArrayList<ShopWareList> shopWareList) {
		if (null != shopWareList) {
			this.shopWareList.addAll(shopWareList);
			notifyDataSetChanged();
		}
	}

	/**
	 * Declared after the constructor but assigned in it, so they are ready before any getView
	 * call.
	 */
	private LinearLayout.LayoutParams params;
	private FinalBitmap finalBitmap;
	private Bitmap decodeResource;

	@Override
	public int getCount() {
		return shopWareList.size();
	}

	@Override
	public ShopWareList getItem(int position) {
		return shopWareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShopWareList shopWare = shopWareList.get(position);
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopwarelist_item, null);

			holder.shopwareItemIv = (ImageView) convertView
					.findViewById(R.id.shopware_item_iv);
			holder.shopwareItemTv = (TextView) convertView
					.findViewById(R.id.shopware_item_tv);
			holder.shopwareItemDh = (TextView) convertView
					.findViewById(R.id.shopware_item_dh);
			holder.shopwareItemBi = (TextView) convertView
					.findViewById(R.id.shopware_item_bi);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		finalBitmap.display(holder.shopwareItemIv, Constants.shopImageUrl
				+ shopWare.getImg_url(), decodeResource, decodeResource);
		// Every row's image view shares this one params object. It is applied on each bind so
		// recycled views keep the square size.
		holder.shopwareItemIv.setLayoutParams(params);
		holder.shopwareItemTv.setText(shopWare.getName());
		holder.shopwareItemDh.setText(String.format("已兑换：%s",
				shopWare.getBum_convert()));
		// Points alone show as "%s积分" and cash alone as "￥%s元". Any other combination, including
		// both flagged or neither flagged, falls through to the combined text. For example, a
		// price of 200 and a cash value of 15 that are both unflagged show "￥15元+200积分".
		if (!TextUtil.isZeroOrNull(shopWare.getPrice())
				&& TextUtil.isZeroOrNull(shopWare.getCash())) {
			// 只需积分
			holder.shopwareItemBi.setText(String.format("%s积分",
					shopWare.getPrice()));
		} else if (TextUtil.isZeroOrNull(shopWare.getPrice())
				&& !TextUtil.isZeroOrNull(shopWare.getCash())) {
			// 只需现金
			holder.shopwareItemBi.setText(String.format("￥%s元",
					shopWare.getCash()));
		} else {
			holder.shopwareItemBi.setText(String.format("￥%s元+%s积分",
					shopWare.getCash(), shopWare.getPrice()));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView shopwareItemIv;
		TextView shopwareItemTv;
		TextView shopwareItemDh;
		TextView shopwareItemBi;
	}
}
