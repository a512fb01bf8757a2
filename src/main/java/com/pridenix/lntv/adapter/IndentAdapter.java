/*
 * Lists the user's orders, showing per row the goods, unit price, total, freight and quantity,
 * with a status text and action buttons chosen by the status code "1" to "8". Button taps go to
 * MyClickListener, which records the row in listPosition and hands the order to OrderManager; when
 * that work is done OrderManager calls back refresh, which updates or removes the recorded row.
 * The adapter edits the list passed to its constructor in place and sends what = 1 through the
 * handler when that list becomes empty.
 */
package com.pridenix.lntv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.shop.CommentActivity;
import com.pridenix.lntv.activity.shop.OrderManager;
import com.pridenix.lntv.beans.MyIndentVo;
import com.pridenix.lntv.util.TextUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class IndentAdapter extends BaseAdapter implements OrderManager.RefreshOrder {

	private List<MyIndentVo> data;
	private Context context;
	private FinalBitmap fb;
	private Handler handler;
	/**
	 * Decoded once and passed to every fb.display call as both the loading and the failure bitmap.
	 */
	Bitmap defaultPic;
	/**
	 * 订单操作Manager
	 */
	private OrderManager manager;
	/**
	 * 在listview中的位置
	 */
	private int listPosition;

	public IndentAdapter(Context context, List<MyIndentVo> data,
			String drawType, Handler handler) {
		super();
		this.data = data;
		this.context = context;
		this.handler = handler;
		fb = FinalBitmap.create(context)
				.configLoadfailImage(R.drawable.ic_launcher)
				.configLoadingImage(R.drawable.ic_launcher);
		defaultPic = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.content_img_default);
		// The context must be an Activity or this cast throws ClassCastException; the adapter
		// passes itself so the manager can call refresh.
		manager = new OrderManager((Activity) context, this);
	}

	/**
	 * Appends into the list given to the constructor, so that list must allow add; a null page is
	 * ignored and no redraw happens.
	 */
	public void addList(List<MyIndentVo> data) {
		if (data != null) {
			for (MyIndentVo indentVo : data) {
				this.data.add(indentVo);
			}
			this.notifyDataSetChanged();
		}
	}

	public void clearData() {
		if (data != null) {
			this.data.clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MyIndentVo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Built per bind so the listener holds this row's current position.
		MyClickListener myClickListener = new MyClickListener(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_indentlist_item, null);
		}
		ImageView goodsImg = ViewHolder.getViewById(convertView,
				R.id.commodity_iv_img);
		TextView tvTitle = ViewHolder.getViewById(convertView,
				R.id.commodity_tv_title);
		TextView downOrderTime = ViewHolder.getViewById(convertView,
				R.id.tv_downorder);
		TextView price = ViewHolder.getViewById(convertView, R.id.money);
		TextView buynum = ViewHolder.getViewById(convertView, R.id.buynum);
		TextView freight = ViewHolder.getViewById(convertView, R.id.tv_freight);
		TextView totalPrice = ViewHolder.getViewById(convertView,
				R.id.tv_totalprice);
		TextView btnPay = ViewHolder.getViewById(convertView, R.id.btn_pay);
		TextView btnCencalIndent = ViewHolder.getViewById(convertView,
				R.id.cancel_order);
		TextView orderState = ViewHolder.getViewById(convertView,
				R.id.order_state);
		TextView comfirmTime = ViewHolder.getViewById(convertView,
				R.id.comfirm_time);
		ImageView itemLine = ViewHolder.getViewById(convertView, R.id.item_line);
		btnCencalIndent.setOnClickListener(myClickListener);
		btnPay.setOnClickListener(myClickListener);
		MyIndentVo entity = getItem(position);
		downOrderTime.setText(String.format("下单时间：%s", entity.getCreate_time()));
		fb.display(goodsImg, entity.getImg_url(), defaultPic, defaultPic);
		// Reset on every bind because only status 3 shows the confirm time and only status 2 may
		// hide the line; a recycled row would otherwise keep them.
		comfirmTime.setVisibility(View.GONE);
		itemLine.setVisibility(View.VISIBLE);
		if ("1".equals(entity.getStatus())) {
			btnPay.setVisibility(View.VISIBLE);
			btnPay.setText("付款");
			btnCencalIndent.setVisibility(View.VISIBLE);
			orderState.setText("待付款");
		} else if ("2".equals(entity.getStatus())) {
			btnPay.setVisibility(View.GONE);
			orderState.setText("待发货");
			// For status 2 the cancel button stays only on a pure points order: no cash total, a
			// non-zero points total and no freight; any order with cash or freight hides both the
			// button and the line.
			if (TextUtil.isZeroOrNull(entity.getCash_pay_total())
					&& !TextUtil.isZeroOrNull(entity.getSpending_total())
					&& TextUtil.isZeroOrNull(entity.getFreight())) {// 纯积分兑换才有
				btnCencalIndent.setVisibility(View.VISIBLE);
			} else {
				btnCencalIndent.setVisibility(View.GONE);
				itemLine.setVisibility(View.GONE);
			}
		} else if ("3".equals(entity.getStatus())) {
			comfirmTime.setVisibility(View.VISIBLE);
			comfirmTime.setText(String.format("自动确认收货时间：%s",
					entity.getEnd_receipt()));
			btnPay.setText("确认收货");
			orderState.setText("已发货");
			btnPay.setVisibility(View.VISIBLE);
			btnCencalIndent.setVisibility(View.GONE);
		} else if ("4".equals(entity.getStatus())) {
			btnPay.setVisibility(View.VISIBLE);
			btnCencalIndent.setVisibility(View.GONE);
			btnPay.setText("评价");
			orderState.setText("待评价");
		} else if ("5".equals(entity.getStatus())) {
			btnPay.setVisibility(View.VISIBLE);
			btnPay.setText("删除订单");
			btnCencalIndent.setVisibility(View.GONE);
			orderState.setText("已完成");
		} else if ("6".equals(entity.getStatus())) {
			btnPay.setVisibility(View.VISIBLE);
			btnPay.setText("删除订单");
			btnCencalIndent.setVisibility(View.GONE);
			orderState.setText("已取消");
		} else if ("7".equals(entity.getStatus())) {
			btnPay.setVisibility(View.VISIBLE);
			btnPay.setText("删除订单");
			btnCencalIndent.setVisibility(View.GONE);
			orderState.setText("已过期");
		} else if ("8".equals(entity.getStatus())) {
			btnPay.setVisibility(View.VISIBLE);
			btnPay.setText("删除订单");
			btnCencalIndent.setVisibility(View.GONE);
			orderState.setText("已关闭");
		}
		tvTitle.setText(entity.getGoods_name());
		// Chooses the unit price label: cash_pay "12" with price_pay "0" gives "单价：12元"; the
		// reverse gives points; anything else, including both zero, prints both values.
		if (TextUtil.isZeroOrNull(entity.getPrice_pay())
				&& !TextUtil.isZeroOrNull(entity.getCash_pay())) {
			price.setText(String.format("单价：%s元", entity.getCash_pay()));
		} else if (TextUtil.isZeroOrNull(entity.getCash_pay())
				&& !TextUtil.isZeroOrNull(entity.getPrice_pay())) {
			price.setText(String.format("单价：%s积分", entity.getPrice_pay()));
		} else {
			price.setText(String.format("单价：%s元+%s积分", entity.getCash_pay(),
					entity.getPrice_pay()));
		}
		// Cash-only totals add the freight and format to two decimals: cash_pay_total "10" with
		// freight "5" gives "共计：15.00元"; non-numeric strings make Double.parseDouble throw
		// NumberFormatException.
		if (TextUtil.isZeroOrNull(entity.getSpending_total())
				&& !TextUtil.isZeroOrNull(entity.getCash_pay_total())) {
			double tPrice = Double.parseDouble(entity.getCash_pay_total());
			if (!TextUtil.isZeroOrNull(entity.getFreight())) {
				tPrice += Double.parseDouble(entity.getFreight());
			}
			totalPrice.setText(String.format("共计：%.2f元", tPrice));
		} else if (TextUtil.isZeroOrNull(entity.getCash_pay_total())
				&& !TextUtil.isZeroOrNull(entity.getSpending_total())
				&& TextUtil.isZeroOrNull(entity.getFreight())) {
			totalPrice.setText(String.format("共计：%s积分",
					entity.getSpending_total()));
		} else {
			// Also reached by points orders that carry freight; an empty cash_pay_total counts as 0.
			double tPrice = TextUtil.isZeroOrNull(entity.getCash_pay_total()) ? 0
					: Double.parseDouble(entity.getCash_pay_total());
			if (!TextUtil.isZeroOrNull(entity.getFreight())) {
				tPrice += Double.parseDouble(entity.getFreight());
			}
			// Example: cash_pay_total "0", spending_total "100", freight "8" gives
			// "共计：8.00元+100积分".
			totalPrice.setText(String.format("共计：%.2f元+%s积分", tPrice,
					entity.getSpending_total()));
		}
		// Freight is shown as the raw string, without the addition done for the total.
		freight.setText(String.format("运费：￥%s", entity.getFreight()));
		buynum.setText(String.format("数量x%s", entity.getGoods_nums()));
		return convertView;
	}

	/**
	 * 订单的item上的按钮的点击事件
	 * 
	 */
	private class MyClickListener implements View.OnClickListener {
		private int position;

		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {

			MyIndentVo indentVo = getItem(position);
			// Recorded before the manager call so the later refresh callback updates this row.
			listPosition = position;
			switch (view.getId()) {
			case R.id.cancel_order:// 取消订单
				manager.cancelIndent(indentVo);
				break;
			case R.id.btn_pay:
				// The action of this button depends on status: 3 confirms receipt, 1 pays, 4 opens
				// the review screen, and 5, 6, 7 and 8 delete the order.
				if ("3".equals(indentVo.getStatus())) {
					manager.takeGoods(indentVo);
				} else if ("1".equals(indentVo.getStatus())) {// 1 表示待付款，可进行付款操作
					manager.payfor(indentVo);
				} else if ("4".equals(indentVo.getStatus())) {// 待评价，可进行评价
					Intent intent = new Intent(context, CommentActivity.class);
					// Reviews bypass OrderManager: the order goes to CommentActivity as the
					// "indent" extra, and the cast to Activity is needed for the slide transition.
					intent.putExtra("indent", indentVo);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				} else if ("5".equals(indentVo.getStatus())
						|| "6".equals(indentVo.getStatus())
						|| "7".equals(indentVo.getStatus())
						|| "8".equals(indentVo.getStatus())) {// 已完成||已取消||已过期||已关闭可进行删除
					manager.deleteOrder(indentVo);
				}
				break;
			}
		}
	}

	@Override
	public void refresh(String orderState) {
		if (orderState != null) {
			// A non-null state keeps the order with its new status, so the next getView shows the
			// buttons for it; null means the order is gone.
			getItem(listPosition).setStatus(orderState);
		} else {
			// List.remove(Object) drops the first element equal to that item.
			data.remove(getItem(listPosition));
		}
		// An empty list posts what = 1 so the owner can react to having no orders left; the
		// handler given to the constructor must not be null here.
		if (data.size() == 0) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
		this.notifyDataSetChanged();
	}

}
