/*
 * Shows the full details of one shop order. The order summary arrives in the "indent" intent
 * extra; a MyTask fetches the detail record from RemoteImpl, and its after step fills the price,
 * total, status, address, shipping and image views. The loaded status code sets both the status
 * label and what the single operation button says and does. Order actions are passed to an
 * OrderManager built with this activity, which also implements that manager's RefreshOrder
 * callback. A refresh with a null state sets a result and closes the screen after two seconds; any
 * other state reloads the detail. detailVo is written only by the task's after step and is read by
 * the operation button's click handler.
 */
package com.pridenix.lntv.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.ShareAbstractActivity;
import com.pridenix.lntv.beans.IndentDetailListVo;
import com.pridenix.lntv.beans.IndentDetailVo;
import com.pridenix.lntv.beans.MyIndentVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.PxAndDip;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.TimeUtil;
import com.pridenix.lntv.util.constants.Constants;

import net.tsz.afinal.FinalBitmap;

/**
 * Serves as the click listener for every button wired in initView. It also serves as the
 * RefreshOrder callback for the OrderManager it creates in onCreate.
 */
public class MyIndentDetailsActivity extends ShareAbstractActivity implements View.OnClickListener,
        OrderManager.RefreshOrder {

    /**
     * Order summary from the launching intent. Its order number and draw type key the detail
     * request, and this same object is passed to every OrderManager call, the share text and the
     * goods link.
     */
    private MyIndentVo indentVo;

    /**
     * Text views that MyTask.after fills from detailVo on each successful load.
     */
    private TextView tvIndentState;
    private TextView tvExpressName;
    private TextView tvWaybillNum;

    private TextView tvIndentNum;
    private TextView tvConvertDate;
    private TextView tvConvertMethod;
    private TextView tvBuyNum;
    private TextView tvPrice;
    private TextView tvFreight;
    private TextView tvTotalPrice;
    private TextView tvRecipients;
    private TextView tvConnectPhone;
    private TextView tvAddress;
    private TextView tvSureDate;

    /**
     * Toggles detailMoreLayout open or shut with slide animations; initView always makes it
     * visible.
     */
    private ImageButton btnShowHidden;
    private LinearLayout detailMoreLayout;
    /**
     * Slides together with detailMoreLayout whenever btnShowHidden is toggled.
     */
    private LinearLayout linear;
    private TextView goodsTitle;
    private ImageView goodsImg;

    /**
     * Single action button whose text and behaviour are both chosen from the loaded status code.
     */
    private Button btnOperation;
    /**
     * Sure calls payfor and cancel calls cancelIndent, with no check of the loaded status at click
     * time.
     */
    private Button btnSure, btnCancel;
    private RelativeLayout indentDetailLayout;
    /**
     * Holds the most recent detail task. Each reload replaces it, and onDestroy closes only the
     * one held here.
     */
    private MyTask myAsync;
    /**
     * Stays null until a load returns code "0". It is then replaced by the info of each later
     * successful load, even when that info is null.
     */
    private IndentDetailVo detailVo;
    private OrderManager manager;
    /**
     * Shows the order amount including freight, using the same three-way cash and points rule as
     * tvTotalPrice.
     */
    private TextView tvCommodityTvDh;
    /**
     * Decoded once in onCreate and passed to fb.display as both the loading and the failed bitmap.
     */
    Bitmap defaultPic;
    private RelativeLayout orderDetails;
    private FinalBitmap fb;
    /**
     * Its bottom padding is reset on every load and set to 50dp only while the status is "1".
     */
    private ScrollView scrollview;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The superclass title bar fields are set here, before setContentView inflates this
        // screen's layout.
        templateTextView.setText("订单详情");
        templateRightTextView.setVisibility(View.GONE);
        titleButRight.setVisibility(View.VISIBLE);
        titleButRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_btn_share));
        setContentView(R.layout.activity_indent_details);
        // The launching intent must carry a MyIndentVo under "indent". It is read before initData
        // because the task's request uses its order number and draw type.
        indentVo = (MyIndentVo) getIntent().getExtras().get("indent");
        initView();
        // Both the loading and the failed placeholder use the same default drawable that
        // defaultPic is decoded from.
        fb = FinalBitmap.create(this).configLoadfailImage(R.drawable.content_img_default)
                .configLoadingImage(R.drawable.content_img_default);
        defaultPic = BitmapFactory.decodeResource(getResources(), R.drawable.content_img_default);
        // Passes this activity as the RefreshOrder callback, so manager actions lead back to
        // refresh.
        manager = new OrderManager(this);
        initData();
    }

    private void initData() {
        // The first load shows a progress dialog through the flag passed to MyTask.
        myAsync = new MyTask(this, true);
        myAsync.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isChange is a static flag that this class only reads. While it is true, every return to
        // this screen starts another detail load with a progress dialog.
        if(isChange){
            myAsync = new MyTask(this, true);
            myAsync.execute();
        }
    }

    private void initView() {
        indentDetailLayout = (RelativeLayout) findViewById(R.id.indentdetaillayout);
        linear = (LinearLayout) findViewById(R.id.l1);
        btnShowHidden = (ImageButton) findViewById(R.id.commodity_tv_more);
        btnShowHidden.setVisibility(View.VISIBLE);
        detailMoreLayout = (LinearLayout) findViewById(R.id.detail_more);
        goodsTitle = (TextView) findViewById(R.id.commodity_tv_title);
        tvBuyNum = (TextView) findViewById(R.id.num);
        tvPrice = (TextView) findViewById(R.id.price);
        tvFreight = (TextView) findViewById(R.id.freight);
        tvTotalPrice = (TextView) findViewById(R.id.totalprice);
        tvIndentNum = (TextView) findViewById(R.id.indentNum);
        tvIndentState = (TextView) findViewById(R.id.indent_state);
        tvConvertDate = (TextView) findViewById(R.id.convert_date);
        tvConvertMethod = (TextView) findViewById(R.id.convert_method);
        tvRecipients = (TextView) findViewById(R.id.recipients);
        tvConnectPhone = (TextView) findViewById(R.id.connect_phone);
        tvAddress = (TextView) findViewById(R.id.address);
        tvSureDate = (TextView) findViewById(R.id.sureDate);
        tvExpressName = (TextView) findViewById(R.id.express_name);
        tvWaybillNum = (TextView) findViewById(R.id.waybill_num);
        tvCommodityTvDh = (TextView) findViewById(R.id.commodity_tv_dh);
        btnOperation = (Button) findViewById(R.id.btn_1);
        // layout, kuaidiinfo and linearlayoutDummy are fields declared at the end of the class.
        // MyTask.after shows or hides them by status.
        layout = (LinearLayout) findViewById(R.id.l4);
        linearlayoutDummy = (LinearLayout) findViewById(R.id.linearlayout_dummy);
        kuaidiinfo = (LinearLayout) findViewById(R.id.l3);
        btnSure = (Button) findViewById(R.id.shop_detail_btn_sure_indent);
        btnCancel = (Button) findViewById(R.id.shop_detail_btn_cancel_indent);
        orderDetails = (RelativeLayout) findViewById(R.id.order_details);
        goodsImg = (ImageView) findViewById(R.id.commodity_iv_img);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        btnOperation.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        titleButRight.setOnClickListener(this);
        btnShowHidden.setOnClickListener(this);
        goodsImg.setOnClickListener(this);
        goodsTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_but_right:
                // Builds the share text from indentVo rather than detailVo, so sharing works
                // before the detail load has finished.
                setShare("Hi~小伙伴~我在微约商城里兑换了" + indentVo.getGoods_name()
                        + "，快来看看吧!!!来自【微约】，有意思的真心约会平台  " + FlyApplication.SHAREPATH, indentVo.getImg_url(), "");
                break;
            case R.id.btn_1:
                // btn_1 reads detailVo, so it assumes a detail load has finished. Its action
                // depends on the status code: 2 cancels, 3 confirms receipt, 4 opens the comment
                // screen, 5, 6, 7 and 8 delete.
                if ("2".equals(detailVo.getStatus())) {
                    manager.cancelIndent(indentVo);
                } else if ("3".equals(detailVo.getStatus())) {
                    manager.takeGoods(indentVo);
                } else if ("4".equals(detailVo.getStatus())) {
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("indent", indentVo);
                    startActivity(intent);
                    this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if ("5".equals(detailVo.getStatus()) || "6".equals(detailVo.getStatus())
                        || "7".equals(detailVo.getStatus())
                        || "8".equals(detailVo.getStatus())) {
                    manager.deleteOrder(indentVo);
                }
                break;
            // Cancels directly, unlike btn_1, which cancels only when the status is "2".
            case R.id.shop_detail_btn_cancel_indent:
                manager.cancelIndent(indentVo);
                break;
            case R.id.shop_detail_btn_sure_indent:
                manager.payfor(indentVo);
                break;
            case R.id.commodity_iv_img:
            case R.id.commodity_tv_title:
                // 跳转商城详情
                Intent intent = new Intent(this, ShopDetailsActivity.class);
                intent.putExtra("SHOPID", indentVo.getGoods_id());
                startActivity(intent);
                this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.commodity_tv_more:
                // Collapse path: the "out" animation runs on linear while a set holding "out" and
                // the view slide-out runs on detailMoreLayout.
                if (detailMoreLayout.getVisibility() == View.VISIBLE) {
                    AnimationSet animationSet = new AnimationSet(true);
                    Animation toview = AnimationUtils.loadAnimation(this, R.anim.view_slide_out_top);
                    Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
                    animationSet.addAnimation(out);
                    out.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hidden only when the slide ends, so the panel stays visible while it
                            // animates out.
                            detailMoreLayout.setVisibility(View.GONE);
                        }
                    });
                    linear.startAnimation(out);
                    animationSet.addAnimation(toview);
                    detailMoreLayout.startAnimation(animationSet);
                } else {
                    AnimationSet animationSet = new AnimationSet(true);
                    Animation toview = AnimationUtils.loadAnimation(this, R.anim.view_slide_in_top);
                    Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
                    animationSet.addAnimation(out);
                    out.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Made visible as the slide starts, so the panel animates in instead
                            // of appearing before the slide.
                            detailMoreLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
                    linear.startAnimation(out);
                    animationSet.addAnimation(toview);
                    detailMoreLayout.startAnimation(animationSet);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes only the current task to the superclass closeAsynctask; earlier tasks replaced in
        // myAsync are not passed.
        closeAsynctask(myAsync);
    }

    /**
     * before requests the order detail from RemoteImpl, and after receives its result and fills
     * the views. exception is empty, so a failed request leaves the screen as it was.
     */
    private class MyTask extends MyAsyncTask<Void, Void, IndentDetailListVo> {

        public MyTask(Context context, boolean isShowProgressDialog) {
            super(context, isShowProgressDialog);
        }

        @Override
        public IndentDetailListVo before(Void... params) throws Exception {
            // Keyed by the order number and draw type from the intent's summary, not by anything
            // in an earlier result.
            return RemoteImpl.getInstance().getIndentDetail(indentVo.getOrder_num(), indentVo.getDraw_type());
        }

        @Override
        public void after(IndentDetailListVo result) {
            // A null result or any code other than "0" returns at once, leaving detailVo and every
            // view unchanged.
            if (result == null || !"0".equals(result.getCode())) {
                return;
            }
            // Stores the returned host in the static Constants.shopImageUrl, where it is visible
            // to other code in the app.
            Constants.shopImageUrl = result.getHost();
            indentDetailLayout.setVisibility(View.VISIBLE);
            detailVo = result.getInfo();
            if (detailVo != null) {
                orderDetails.setVisibility(View.VISIBLE);
                goodsTitle.setText(detailVo.getGoods_name());
                // Price label rule: cash only when points are zero or null and cash is not, points
                // only in the reverse case, otherwise both. Example: spending "0" and cash "12.5"
                // give "现金12.5元". Both zero or null also falls to the combined form.
                if (TextUtil.isZeroOrNull(detailVo.getSpending()) && !TextUtil.isZeroOrNull(detailVo.getCash_spend())) {
                    tvPrice.setText(String.format("现金%s元", detailVo.getCash_spend()));
                } else if (TextUtil.isZeroOrNull(detailVo.getCash_spend())
                        && !TextUtil.isZeroOrNull(detailVo.getSpending())) {
                    tvPrice.setText(String.format("%s积分", detailVo.getSpending()));
                } else {
                    tvPrice.setText(String.format("现金%s元+%s积分", detailVo.getCash_spend(), detailVo.getSpending()));
                }
                tvBuyNum.setText(String.format("x%s", detailVo.getGoods_nums()));
                tvFreight.setText(String.format("%s元", detailVo.getFreight()));
                // Total rule: a cash-only order adds freight to cash_pay_total, so "20" plus
                // freight "8" gives "现金28.00元". Points-only also needs zero or null freight.
                // Points "300" with freight "5" therefore falls to the combined form, giving
                // "现金5.00元+300积分".
                if (TextUtil.isZeroOrNull(detailVo.getSpending_total())
                        && !TextUtil.isZeroOrNull(detailVo.getCash_pay_total())) {
                    // Double.parseDouble throws NumberFormatException on text it cannot parse, and
                    // nothing here catches it.
                    double tPrice = Double.parseDouble(detailVo.getCash_pay_total());
                    if (!TextUtil.isZeroOrNull(detailVo.getFreight())) {
                        tPrice += Double.parseDouble(detailVo.getFreight());
                    }
                    tvTotalPrice.setText(String.format("现金%.2f元", tPrice));
                } else if (TextUtil.isZeroOrNull(detailVo.getCash_pay_total())
                        && !TextUtil.isZeroOrNull(detailVo.getSpending_total())
                        && TextUtil.isZeroOrNull(detailVo.getFreight())) {
                    tvTotalPrice.setText(String.format("%s积分", detailVo.getSpending_total()));
                } else {
                    double tPrice = TextUtil.isZeroOrNull(detailVo.getCash_pay_total()) ? 0
                            : Double.parseDouble(detailVo.getCash_pay_total());
                    if (!TextUtil.isZeroOrNull(detailVo.getFreight())) {
                        tPrice += Double.parseDouble(detailVo.getFreight());
                    }
                    tvTotalPrice.setText(String.format("现金%.2f元+%s积分", tPrice, detailVo.getSpending_total()));
                }
                // Same three-way rule and freight addition as the total above, with a heading line
                // added for the order amount view.
                if (TextUtil.isZeroOrNull(detailVo.getSpending_total())
                        && !TextUtil.isZeroOrNull(detailVo.getCash_pay_total())) {
                    double cashPayTotal = Double.parseDouble(detailVo.getCash_pay_total());
                    if (!TextUtil.isZeroOrNull(detailVo.getFreight())) {
                        cashPayTotal += Double.parseDouble(detailVo.getFreight());
                    }
                    tvCommodityTvDh.setText(String.format("订单金额(含运费)\n现金%.2f元", cashPayTotal));
                } else if (TextUtil.isZeroOrNull(detailVo.getCash_pay_total())
                        && !TextUtil.isZeroOrNull(detailVo.getSpending_total())
                        && TextUtil.isZeroOrNull(detailVo.getFreight())) {
                    tvCommodityTvDh.setText(String.format("订单金额(含运费)\n%s积分", detailVo.getSpending_total()));
                } else {
                    double cashPayTotal = TextUtil.isZeroOrNull(detailVo.getCash_pay_total()) ? 0
                            : Double.parseDouble(detailVo.getCash_pay_total());
                    if (!TextUtil.isZeroOrNull(detailVo.getFreight())) {
                        cashPayTotal += Double.parseDouble(detailVo.getFreight());
                    }
                    tvCommodityTvDh.setText(String.format("订单金额(含运费)\n现金%.2f元+%s积分", cashPayTotal,
                            detailVo.getSpending_total()));
                }
                tvIndentNum.setText(detailVo.getOrder_num());
                // The default label is "已发货". A status outside "1" to "8" keeps this label and
                // leaves the button and layouts as the previous load set them.
                String state = "已发货";
                // The padding is cleared first so that leaving status "1" removes the extra 50dp
                // that only that status sets.
                scrollview.setPadding(0, 0, 0, 0);
                if ("1".equals(detailVo.getStatus())) {
                    state = "待付款";
                    // PxAndDip.dip2px converts 50dp to pixels for this activity's display.
                    scrollview.setPadding(0, 0, 0,
                            PxAndDip.dip2px(MyIndentDetailsActivity.this, 50));
                    linearlayoutDummy.setVisibility(View.VISIBLE);
                    btnOperation.setVisibility(View.GONE);
                    kuaidiinfo.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                } else if ("2".equals(detailVo.getStatus())) {
                    state = "待发货";
                    // Status "2" offers cancellation only for points-only orders with no freight.
                    // This is the same condition that picks the points-only total.
                    if (TextUtil.isZeroOrNull(detailVo.getCash_pay_total())
                            && !TextUtil.isZeroOrNull(detailVo.getSpending_total())
                            && TextUtil.isZeroOrNull(detailVo.getFreight())) {
                        btnOperation.setVisibility(View.VISIBLE);
                        btnOperation.setText("取消订单");
                    } else {
                        btnOperation.setVisibility(View.GONE);
                    }
                    linearlayoutDummy.setVisibility(View.GONE);
                    kuaidiinfo.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                } else if ("3".equals(detailVo.getStatus())) {
                    state = "已发货";
                    // Status "3" does not touch layout's visibility, so it keeps whatever an
                    // earlier load or the inflated layout gave it.
                    btnOperation.setVisibility(View.VISIBLE);
                    btnOperation.setText("确认收货");
                    linearlayoutDummy.setVisibility(View.GONE);
                    kuaidiinfo.setVisibility(View.VISIBLE);
                } else if ("4".equals(detailVo.getStatus())) {
                    state = "待评价";
                    btnOperation.setVisibility(View.VISIBLE);
                    btnOperation.setText("评价");
                    layout.setVisibility(View.GONE);
                    linearlayoutDummy.setVisibility(View.GONE);
                    kuaidiinfo.setVisibility(View.VISIBLE);
                } else if ("5".equals(detailVo.getStatus())) {
                    state = "已完成";
                    btnOperation.setVisibility(View.VISIBLE);
                    btnOperation.setText("删除订单");
                    layout.setVisibility(View.GONE);
                    linearlayoutDummy.setVisibility(View.GONE);
                    kuaidiinfo.setVisibility(View.VISIBLE);
                } else if ("6".equals(detailVo.getStatus())) {
                    state = "已取消";
                    btnOperation.setVisibility(View.VISIBLE);
                    btnOperation.setText("删除订单");
                    layout.setVisibility(View.GONE);
                    linearlayoutDummy.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE, so the shipping block keeps its space in the
                    // layout for cancelled orders.
                    kuaidiinfo.setVisibility(View.INVISIBLE);
                } else if ("7".equals(detailVo.getStatus())) {
                    state = "已过期";
                    // Status "7" changes neither layout nor kuaidiinfo; only the button and the
                    // dummy view are set.
                    btnOperation.setVisibility(View.VISIBLE);
                    btnOperation.setText("删除订单");
                    linearlayoutDummy.setVisibility(View.GONE);
                } else if ("8".equals(detailVo.getStatus())) {
                    state = "已关闭";
                    btnOperation.setVisibility(View.VISIBLE);
                    btnOperation.setText("删除订单");
                    layout.setVisibility(View.GONE);
                    linearlayoutDummy.setVisibility(View.GONE);
                    kuaidiinfo.setVisibility(View.VISIBLE);
                }
                tvIndentState.setText(state);
                tvConvertDate.setText(TimeUtil.praseStringtoString(detailVo.getCreate_time()));
                tvConvertMethod.setText("快递");
                tvRecipients.setText(detailVo.getConnect_name());
                tvConnectPhone.setText(detailVo.getConnect());
                tvAddress.setText(detailVo.getAddress());
                // The empty-string test comes first, but a null name still reaches the else
                // branch, because "".equals(null) is false and the null check then fails. Both
                // cases show "暂无".
                if(!"".equals(detailVo.getExpress_name())&&detailVo.getExpress_name()!=null)
                tvExpressName.setText(detailVo.getExpress_name());
                else
                    tvExpressName.setText("暂无");
                if(!"".equals(detailVo.getWaybill_num())&&detailVo.getWaybill_num()!=null)
                tvWaybillNum.setText(detailVo.getWaybill_num());
                else
                    tvWaybillNum.setText("暂无");
                tvSureDate.setText(detailVo.getEnd_receipt());
                // Loads the goods image from the detail's image URL, using defaultPic while
                // loading and on failure.
                fb.display(goodsImg, detailVo.getImg_url(), defaultPic, defaultPic);
            }

        }

        @Override
        public void exception() {
        }

    }

    @Override
    public void refresh(String orderState) {
        // Every refresh sets result code 2 with change=true, whichever branch follows, so the
        // caller can tell the order changed.
        Intent data = new Intent();
        data.putExtra("change", true);
        this.setResult(2, data);
        // A null state means the order should leave this screen. A background thread waits 2000
        // ms, then finishes the activity; an interrupt only prints the stack trace before
        // finishing.
        if (orderState == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MyIndentDetailsActivity.this.finish();
                }
            }).start();
        } else {
            // A non-null state reloads the detail with a new task, replacing the one held in
            // myAsync.
            myAsync = new MyTask(this, true);
            myAsync.execute();
        }

    }

    /**
     * Assigned in initView and shown or hidden per status in MyTask.after.
     */
    private LinearLayout layout, kuaidiinfo,linearlayoutDummy;

    /**
     * Static, so one value is shared by every instance of this screen. It starts false, and
     * onResume reloads only while it is true.
     */
    public static boolean isChange=false;
}
