/*
 * Carries out the order actions: cancel, confirm receipt, direct payment, go to payment and
 * delete. Cancel, receipt and delete first build a SweetAlertDialog into the shared dialogStyle1
 * field. Their confirm button starts a MyAsyncTask whose before() calls RemoteImpl and whose
 * after() checks the returned code. On success the new state goes to the IndentAdapter given to
 * the second constructor or, when there is no adapter, to the activity through RefreshOrder. So
 * the caller picks the refresh path by choosing the constructor.
 */
package com.pridenix.lntv.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.adapter.IndentAdapter;
import com.pridenix.lntv.beans.BaseVo;
import com.pridenix.lntv.beans.CancelOrderVo;
import com.pridenix.lntv.beans.MyIndentVo;
import com.pridenix.lntv.beans.ParforSuccessVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 订单管理类
 * 
 */
public class OrderManager {
	private Activity context;                  //上下文对象
	/**
	 * Holds the dialog of the latest cancel, receipt or delete call. Each call replaces it, and
	 * the listeners dismiss whatever this field holds when they run.
	 */
	private SweetAlertDialog dialogStyle1;     //自定义弹出框对象
	private RefreshOrder refreshData;          //刷新接口对象
	private IndentAdapter adapter;             //订单列表对象

	/**
	 * Keeps the activity as the refresh target only when it implements RefreshOrder. The adapter
	 * stays null here, so results are sent to refreshData.
	 */
	public OrderManager(Activity context) {
		this.context = context;
		if (context instanceof RefreshOrder) {
			refreshData = (RefreshOrder) context;
		}
	}

	/**
	 * With an adapter, results refresh the adapter and refreshData is left null.
	 */
	public OrderManager(Activity context, IndentAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	/**
	 * 取消订单
	 * 
	 * @param indentVo
	 */
	public void cancelIndent(final MyIndentVo indentVo) {

		if (indentVo == null) {
			showMessageToast("亲，订单取消失败啦~");
			return;
		}

		dialogStyle1 = new SweetAlertDialog(context);
		dialogStyle1.showCancelButton(true);
		dialogStyle1.setContentText("");
		// Status "1" gets a plain confirmation; any other status warns that points will be
		// returned to the account.
		if ("1".equals(indentVo.getStatus())) {
			dialogStyle1.setTitleText("确认要取消订单吗？");
		} else {
			dialogStyle1.setTitleText("积分将退回到你的账户内\n确认要取消吗？");
		}
		dialogStyle1.setConfirmText("确定");
		dialogStyle1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				new MyAsyncTask<Void, Void, CancelOrderVo>(context, true) {

					@Override
					public CancelOrderVo before(Void... param) throws Exception {
						return RemoteImpl.getInstance().cancelIndent(indentVo.getOrder_num());
					}

					@Override
					public void after(CancelOrderVo res) {
						// 判断是否取消成功
						if ("23".equals(res.getCode()) || "14".equals(res.getCode())) {
							// Codes "23" and "14" both count as a successful cancel. A non-empty
							// price is added to the cached points, so 100 points with price "30"
							// become 130.
							if (!"".equals(res.getPrice()) && res.getPrice()!=null) {
								FlyApplication.SCORE = FlyApplication.SCORE + Integer.parseInt(res.getPrice());
							}
							// The adapter path passes state "8" and the activity path passes null.
							// The server message is shown whatever the code.
							if (adapter == null) {
								refreshData.refresh(null);
							} else {
								adapter.refresh("8");
							}
						}
						showShortToastMessage(res.getMessage());
					}

					@Override
					public void exception() {
					}
				}.execute();
				// The dialog closes as soon as the task starts; the result arrives later in
				// after().
				dialogStyle1.dismiss();

			}
		});
		dialogStyle1.setCancelText("取消");
		dialogStyle1.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {

				dialogStyle1.dismiss();
			}
		});
		dialogStyle1.show();
	}

	/**
	 * 确认收货
	 * 
	 * @param indentVo
	 */
	public void takeGoods(final MyIndentVo indentVo) {
		if (indentVo == null) {
			showMessageToast("亲，确认收货失败啦~");
			return;
		}

		dialogStyle1 = new SweetAlertDialog(context);
		dialogStyle1.setTitleText("为确保商品准确送到您手中\n亲，您真的收到商品了吗？");
		dialogStyle1.showCancelButton(true);
		dialogStyle1.setContentText("");
		dialogStyle1.setConfirmText("是的");
		dialogStyle1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				new MyAsyncTask<Void, Void, BaseVo>(context, true) {

					@Override
					public BaseVo before(Void... param) throws Exception {
						return RemoteImpl.getInstance().takeGoods(indentVo.getOrder_num(), indentVo.getDraw_type());
					}

					@Override
					public void after(BaseVo res) {
						if (res != null) {
							// 判断是否确认收货成功
							if ("0".equals(res.getCode()) || "21".equals(res.getCode())) {
								// Codes "0" and "21" count as received, and the list is refreshed
								// with state "4". A null response shows a fixed failure message
								// instead.
								if (adapter == null) {
									refreshData.refresh("4");
								} else {
									adapter.refresh("4");
								}
							}
							showShortToastMessage(res.getMessage());
						} else {
							showShortToastMessage("亲，确认收货失败啦~");
						}
					}

					@Override
					public void exception() {

					}
				}.execute();
				dialogStyle1.dismiss();
			}
		});
		dialogStyle1.setCancelText("还没");
		dialogStyle1.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				dialogStyle1.dismiss();
			}
		});
		dialogStyle1.show();
	}

	/**
	 * 直接支付
	 * 
	 * @param indentVo
	 */
	public void confirmPayfor(final MyIndentVo indentVo) {
		if (indentVo == null) {
			showMessageToast("亲，支付失败啦~");
			return;
		}
		// The payment request starts at once, without a confirmation dialog, and shows its own
		// waiting message.
		new MyAsyncTask<Void, Void, ParforSuccessVo>(context, "正在支付,请稍后...", true, true) {

			@Override
			public ParforSuccessVo before(Void... param) throws Exception {
				return RemoteImpl.getInstance().payfor(indentVo.getOrder_num(), 2);
			}

			@Override
			public void after(ParforSuccessVo res) {
				// 支付成功
				if ("0".equals(res.getCode())) {
					// On code "0" the list gets state "2". SubmitOrderSuccessActivity then opens
					// with a Bundle under ORDERDETAIL holding goods_name and draw_type, with
					// draw_type converted to a string.
					if (adapter == null) {
						refreshData.refresh("2");
					} else {
						adapter.refresh("2");
					}
					Intent intent = new Intent(context, SubmitOrderSuccessActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("goods_name", indentVo.getGoods_name());
					bundle.putString("draw_type", String.valueOf(indentVo.getDraw_type()));
					intent.putExtra("ORDERDETAIL", bundle);
					context.startActivity(intent);
					context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				// 判断支付超时
				else if ("19".equals(res.getCode())) {
					// Code "19" also refreshes with state "2" but only shows the server message.
					// Every other code just shows the message.
					if (adapter == null) {
						refreshData.refresh("2");
					} else {
						adapter.refresh("2");
					}
					showShortToastMessage(res.getMessage());
				} else {
					showShortToastMessage(res.getMessage());
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	/**
	 * Used for the early failures on a null order, which happen before any task is created.
	 */
	private void showMessageToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 去支付
	 * 
	 * @param indentVo
	 */
	public void payfor(MyIndentVo indentVo) {
		// Does not pay here: the order number goes to ShopConfirmOrderActivity under the extra
		// "orderNum", and payment continues on that screen.
		Intent intent = new Intent(context, ShopConfirmOrderActivity.class);
		intent.putExtra("orderNum", indentVo.getOrder_num());
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 删除订单
	 * 
	 * @param indentVo
	 */
	public void deleteOrder(final MyIndentVo indentVo) {
		// Asks first, warning that deletion cannot be undone. Code "0" refreshes with a null state
		// on both paths.
		dialogStyle1 = new SweetAlertDialog(context);
		dialogStyle1.setTitleText("确认删除订单？");
		dialogStyle1.showCancelButton(true);
		dialogStyle1.setContentText("删除后无法恢复");

		dialogStyle1.setConfirmText("确定");
		dialogStyle1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				new MyAsyncTask<Void, Void, BaseVo>(context, true) {

					@Override
					public BaseVo before(Void... param) throws Exception {
						return RemoteImpl.getInstance().deleteOrder(indentVo.getOrder_num());
					}

					@Override
					public void after(BaseVo res) {
						if (res != null) {
							if ("0".equals(res.getCode())) {
								if (adapter == null) {
									refreshData.refresh(null);
								} else {
									adapter.refresh(null);
								}
							}
							showShortToastMessage(res.getMessage());
						} else {
							showShortToastMessage("亲，删除失败啦~");
						}
					}

					@Override
					public void exception() {
					}
				}.execute();

				dialogStyle1.dismiss();
			}
		});
		dialogStyle1.setCancelText("取消");
		dialogStyle1.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				dialogStyle1.dismiss();
			}
		});
		dialogStyle1.show();
	}

	/**
	 * Callback for screens without an adapter. The state is "2" after payment, "4" after receipt
	 * and null after cancel or delete.
	 */
	public interface RefreshOrder {
		public void refresh(String state);
	}

}
