/*
 * Lists shop items in the search-result row layout, each with an image, a title, a redeemed count
 * and a price line. Images load through FinalBitmap from Constants.shopImageUrl followed by the
 * item's img_url, with one decoded default bitmap for both loading and failure. The list comes
 * from setList and is extended with setMoreList. Neither calls notifyDataSetChanged, so the caller
 * must refresh the view.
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
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.ShopWareList;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.constants.Constants;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ShopWareListInfoAdapter extends BaseAdapter implements ListAdapter {

    /**
     * Holds whatever list setList received. getCount, getItem and getView throw until that list is
     * non-null.
     */
    private ArrayList<ShopWareList> list;
    private Context                 context;
    private FinalBitmap             fb;
    private Bitmap                  decodeResource;

    public ArrayList<ShopWareList> getList() {
        return list;
    }

    public void setList(ArrayList<ShopWareList> list) {
        this.list = list;
    }

    /**
     * A null page is ignored. Otherwise items are appended to the list from setList, which also
     * changes the caller's list because it is the same object.
     */
    public void setMoreList(ArrayList<ShopWareList> list) {
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public ShopWareListInfoAdapter(Context context) {
        this.context = context;
        fb = FinalBitmap.create(context);
        // Decoded once per adapter and shared by every row, rather than decoded on each bind.
        decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.content_img_default);
    }

    @Override
    public int getCount() {

        return this.list.size();
    }

    @Override
    public ShopWareList getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopWareList shopWareList = this.list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_search_item, null);

            viewHolder.commodityIvImg = (ImageView) convertView.findViewById(R.id.commodity_iv_img);
            viewHolder.commodityTvTitle = (TextView) convertView.findViewById(R.id.commodity_tv_title);
            viewHolder.commodityTvDh = (TextView) convertView.findViewById(R.id.commodity_tv_dh);
            viewHolder.commodityTvBi = (TextView) convertView.findViewById(R.id.commodity_tv_bi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The URL is a plain concatenation, so an img_url of null becomes the text "null" at the
        // end of the base URL.
        fb.display(viewHolder.commodityIvImg, Constants.shopImageUrl + shopWareList.getImg_url(), decodeResource, decodeResource);
        viewHolder.commodityTvTitle.setText(shopWareList.getName());
        viewHolder.commodityTvDh.setText("已兑换：" + shopWareList.getBum_convert());
        // Points alone show as "%s积分" and cash alone as "现金%s元". Any other case, including both
        // values flagged by TextUtil.isZeroOrNull, shows "现金%s元+%s积分". For example, cash 15 and
        // price 200 show "现金15元+200积分".
        if (!TextUtil.isZeroOrNull(shopWareList.getPrice()) && TextUtil.isZeroOrNull(shopWareList.getCash())) {
            // 只需积分
            viewHolder.commodityTvBi.setText(String.format("%s积分", shopWareList.getPrice()));
        } else if (TextUtil.isZeroOrNull(shopWareList.getPrice()) && !TextUtil.isZeroOrNull(shopWareList.getCash())) {
            // 只需现金
            viewHolder.commodityTvBi.setText(String.format("现金%s元", shopWareList.getCash()));
        } else {
            viewHolder.commodityTvBi.setText(String.format("现金%s元+%s积分", shopWareList.getCash(), shopWareList.getPrice()));
        }
        return convertView;
    }

    class ViewHolder {
        ImageView commodityIvImg;
        TextView  commodityTvTitle;
        TextView  commodityTvDh;
        TextView  commodityTvBi;
    }
}
