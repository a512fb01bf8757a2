/*
 * Builds a confirm dialog from the mypublic_dialog2 layout with a title, a large confirm button
 * and a small cancel button. The constructor stores the title and cancelable flag before init
 * looks up the views and applies them. showListener then wires both buttons to onClick, which
 * forwards them to doBigPositive and doNegative on the MyDialogListener. That listener comes from
 * the context when it implements the interface, or from setMyDialogListener.
 */
package com.pridenix.lntv.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;

public class MyPublicDialog extends Dialog implements View.OnClickListener {
	public TextView title;
	private String title_str = "确认吗？";
	public Button dialog_big_btn_confirm;
	public Button dialog_small_btn_cancel;
	private boolean cancelable = true;
	public LinearLayout linearlayout_dummy;
	private Window window = null;
	public RelativeLayout prize_ad_rel;
	public TextView message_score;
	public TextView message2;
	public TextView dialog_small_btn_cancel_text;
	public TextView dialog_small_btn_confirm_text;
	private MyDialogListener myDialogListener;

	public String getTitle_str() {
		return title_str;
	}

	public void setTitle_str(String title_str) {
		// Needs init to have run, because it writes straight to the title view; the constructor
		// guarantees that.
		this.title.setText(title_str);
		this.title_str = title_str;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	/**
	 * Only changes whether touching outside cancels; Dialog's own setCancelable is not called.
	 */
	public void setCancelable(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		this.cancelable = cancelable;
	}

	public void setMyDialogListener(MyDialogListener myDialogListener) {
		this.myDialogListener = myDialogListener;
	}

	public MyPublicDialog(Context context, boolean cancelable, String title, String message) {
		super(context, R.style.dialog);
		this.setContentView(R.layout.mypublic_dialog2);
		this.title_str = title;
		this.cancelable = cancelable;
		
		if (context instanceof MyDialogListener) {
			myDialogListener = (MyDialogListener) context;
		}
		init();
		showListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void init() {
		title = (TextView) findViewById(R.id.title);
		dialog_big_btn_confirm = (Button) findViewById(R.id.dialog_big_btn_confirm);
		dialog_small_btn_cancel = (Button) findViewById(R.id.dialog_small_btn_cancel);
		linearlayout_dummy = (LinearLayout) findViewById(R.id.linearlayout_dummy);
		
		title.setText(title_str);
		setCanceledOnTouchOutside(cancelable);
		
	}

	public void showListener() {
		dialog_big_btn_confirm.setOnClickListener(this);
		dialog_small_btn_cancel.setOnClickListener(this);
	}

	public interface MyDialogListener {
		public void doBigPositive();

		public void doKuaiDi();

		public void doXianChang();

		public void doPositive();

		public void doNegative();
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent; of the five interface methods, only these two are called
		// here.
		if (v.getId() == R.id.dialog_big_btn_confirm) {
			myDialogListener.doBigPositive();
		}
		if (v.getId() == R.id.dialog_small_btn_cancel) {
			myDialogListener.doNegative();
		}

	}

	/**
	 * 弹出框位置调整
	 * @param x
	 * @param y
	 */
	public void windowDeploy(int x, int y) {
		// x and y go into the window's LayoutParams, where they act as offsets from its gravity.
		window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
	}
	
	@Override
	public void show() {
		// Any exception from super.show is swallowed, so a failed display gives the caller no
		// sign.
		try {
			super.show();
		} catch (Exception e) {
		}
		
	}
}
