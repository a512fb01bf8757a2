/*
 * Shows collected goods, one row per item with its image, name and price. Callers append pages
 * with addList, which also sets the host prefix joined to each item's relative image URL, and
 * clear empties the list; both refresh the view.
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
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.MyCollectionVo;
import com.pridenix.lntv.util.TextUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 
 * 我的积分收藏数据集adapter 
 *
 */
public class MyCollectAdapter extends BaseAdapter {

	private Context context;

	private List<MyCollectionVo> data;
	private FinalBitmap fb;
	private String host;


	/**
	 * Decoded once here and passed to FinalBitmap as both the loading image and the failure image
	 * for every row.
	 */
	Bitmap defaultPic;
	public MyCollectAdapter(Context context, List<MyCollectionVo> data) {
		this.context = context;
		this.data = data;
		fb = FinalBitmap.create(context);
		defaultPic = BitmapFactory.decodeResource(context.getResources(), R.drawable.content_img_default);
	}

	/**
	 * Adds into the list given to the constructor, which the caller also holds. The host is
	 * replaced only when data is non-null, and on the next redraw it applies to every row, older
	 * pages included.
	 */
	public void addList(List<MyCollectionVo> data, String host) {
		if (data != null) {
			this.host = host;
			for (MyCollectionVo goods : data) {
				this.data.add(goods);
			}
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MyCollectionVo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_mycollection_item, null);
		}
		ImageView goodsImage = (ImageView) ViewHolder.getViewById(convertView, R.id.commodity_iv_img);
		TextView goodsTitle = (TextView) ViewHolder.getViewById(convertView, R.id.commodity_tv_title);
		TextView dhNum = (TextView) ViewHolder.getViewById(convertView, R.id.commodity_tv_dh);
		MyCollectionVo goods = getItem(position);
		
		fb.display(goodsImage, host + goods.getImg_url(),defaultPic,defaultPic);
		goodsTitle.setText(goods.getName());
		// Price is shown as points and cash as money: only cash gives "￥12元", only points gives
		// "300积分", and any other case, such as both set, gives "￥12元+300积分".
		if(TextUtil.isZeroOrNull(goods.getPrice())&&!TextUtil.isZeroOrNull(goods.getCash())){
			dhNum.setText(String.format("￥%s元", goods.getCash()));
		}else if(TextUtil.isZeroOrNull(goods.getCash())&&!TextUtil.isZeroOrNull(goods.getPrice())){
			dhNum.setText(String.format("%s积分", goods.getPrice()));
		}else{
			dhNum.setText(String.format("￥%s元+%s积分", goods.getCash(),goods.getPrice()));
		}
		return convertView;
	}
}
