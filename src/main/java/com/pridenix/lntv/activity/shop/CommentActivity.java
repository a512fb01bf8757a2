/*
 * Lets the user write a review of at most 50 characters for one order item passed in as the
 * "indent" extra, and shows that item's name, price and image. The text watcher keeps a
 * remaining-characters counter and turns the send button off when the count goes negative. The
 * keyboard listener scrolls the page to the bottom when the keyboard appears. Pressing send posts
 * the review through RemoteImpl on a MyAsyncTask. On a "0" result it sets
 * MyIndentListActivity.isChange so the order list reloads on resume, then finishes two seconds
 * later.
 */
package com.pridenix.lntv.activity.shop;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.beans.BaseVo;
import com.pridenix.lntv.beans.MyIndentVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.widget.KeyboardLayout;

import net.tsz.afinal.FinalBitmap;

public class CommentActivity extends AbstractActivity implements
		View.OnClickListener {
	private KeyboardLayout keyboardLayout;
	private EditText context;
	private TextView number;
	private Button btnSend;
	private MyIndentVo indentVo;
	Bitmap defaultPic;
	private ImageView goods_img;
	private TextView goods_name, goods_jifen;
	private FinalBitmap fb;
	private ScrollView scorll;
	
	
	private MyAsyncTask<Void, Void, BaseVo> myAsyncTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText("评价");
		templateButtonRight.setVisibility(View.INVISIBLE);
		setContentView(R.layout.activity_comment);
		// The launching intent must carry the order under the "indent" extra, because initDate and
		// sendComment read their item data from it.
		indentVo = (MyIndentVo) getIntent().getExtras().get("indent");
		fb = FinalBitmap.create(this)
				.configLoadfailImage(R.drawable.content_img_default)
				.configLoadingImage(R.drawable.content_img_default);
		// This bitmap is passed to fb.display in initDate as both the loading and the failure
		// image.
		defaultPic = BitmapFactory.decodeResource(getResources(),
				R.drawable.content_img_default);
		// initView must run first, because initDate writes into the views that initView looks up.
		initView();
		initDate();
	}

	private void initView() {
		keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboardLayout);
		context = (EditText) findViewById(R.id.edit);
		number = (TextView) findViewById(R.id.text10);
		// The counter starts at 50 to match the limit used in onTextChanged.
		number.setText("50");
		btnSend = (Button) findViewById(R.id.send);
		goods_img = ((ImageView) findViewById(R.id.commodity_iv_img));
		goods_name = ((TextView) findViewById(R.id.commodity_tv_title));
		goods_jifen = ((TextView) findViewById(R.id.commodity_tv_dh));
		scorll = (ScrollView) findViewById(R.id.scorll);
		context.addTextChangedListener(new TextWatcher() {

			@Override
			@SuppressLint("NewApi")
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				int length = s.length();
				// For example, 53 characters shows -3 and greys out the button, while exactly 50
				// shows 0 and keeps it clickable.
				int remainingnumber = 50 - length;
				number.setText(String.valueOf(remainingnumber));
				if (remainingnumber < 0) {
					btnSend.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.shop_gray_bg));
					// While the button is unclickable, onClick does not run, so over-long text
					// never reaches sendComment.
					btnSend.setClickable(false);
				} else {
					btnSend.setClickable(true);
					btnSend.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shop_btn_blue_bg));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		keyboardLayout
				.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

					@Override
					public void onKeyBoardStateChange(int state) {
						switch (state) {
						case KeyboardLayout.KEYBOARD_STATE_SHOW:// 键盘弹出时滚动到底部
							// Posting runs the scroll on a later turn of the main loop instead of
							// inside the keyboard callback.
							new Handler().post(new Runnable() {
								@Override
								public void run() {
									scorll.fullScroll(ScrollView.FOCUS_DOWN);

								}
							});

							break;
						default:
							break;
						}
					}
				});
		btnSend.setOnClickListener(this);
	}

	private void initDate() {
		goods_name.setText(indentVo.getGoods_name());
		// Price zero or null with cash set shows cash only, for example cash "12" and price "0".
		// Cash zero or null with price set shows points only. Every other case, including both set
		// and both zero or null, uses the combined format.
		if (TextUtil.isZeroOrNull(indentVo.getPrice_pay())
				&& !TextUtil.isZeroOrNull(indentVo.getCash_pay())) {// 显示现金
			goods_jifen.setText(String.format("现金%s元",indentVo.getCash_pay()));
		} else if (TextUtil.isZeroOrNull(indentVo.getCash_pay())
				&& !TextUtil.isZeroOrNull(indentVo.getPrice_pay())) {// 显示积分
            goods_jifen.setText(String.format("%s积分",indentVo.getPrice_pay()));
		} else {// 现金+积分兑换
			goods_jifen.setText(String.format("现金%s元+%s积分",indentVo.getCash_pay(),indentVo.getPrice_pay()));
		}
		fb.display(goods_img, indentVo.getImg_url(), defaultPic, defaultPic);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			// The text is trimmed, so input made only of whitespace counts as empty and gets the
			// reminder toast.
			String str_context = context.getText().toString().trim();
			if (TextUtil.stringIsNotNull(str_context)) {
				sendComment(indentVo.getGoods_id(), str_context,
						indentVo.getOrder_num());
			} else {
				showShortToastMessage("您还没有输入评论内容呢~亲！");
			}
			break;

		default:
			break;
		}
	}

	private void sendComment(final String id, final String message,
			final String order_num) {
		myAsyncTask = new MyAsyncTask<Void, Void, BaseVo>(this, true) {
			
			@Override
			public void exception() {
				
			}

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().goodsComment(message, "1", id,
						order_num);
			}

			@Override
			public void after(BaseVo result) {
				// A null result shows the failure toast, code "18" shows the already-reviewed
				// toast, and any other code shows nothing.
				if (result == null) {
					showShortToastMessage("发送评论失败了亲~");
				} else if ("0".equals(result.getCode())) {
					showShortToastMessage("评论已发送，感谢您的参与~");
					// The two-second wait runs on a separate thread, so the main thread stays free
					// while the success toast is up. The flag is set before finish so the order
					// list sees it on its next resume.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							MyIndentListActivity.isChange=true;
							finish();
						}
					}).start();

				} else if ("18".equals(result.getCode())) {
					showShortToastMessage("已经评论过啦亲~");
				}

			}
		};
		myAsyncTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the last comment task to closeAsynctask. The field is still null if send never
		// got past the empty check.
		closeAsynctask(myAsyncTask);
	}
}
