/*
 * Lets the user edit a text passed in the intent's "editdetail" extra and save it remotely under
 * the "appointId" extra, while showing how many of 200 characters remain. The right header button
 * copies the field into content and runs RemoteImpl.editMySend in an async task with a "正在保存..."
 * dialog. A "0000" rescode closes the screen and, if DateDetailActivity.hander is set, sends it
 * message 0. The left header button and the back key both go through ensure, which asks before
 * discarding edits, and a TextWatcher refreshes the counter after every change.
 */
package com.pridenix.lntv.activity.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class EditMyDetailActivity extends AbstractActivity {

	/**
	 * Set from the field only when save is pressed, just before the task that sends it starts.
	 */
	private String content;

	private EditText editMySend;

	private TextView editMySendText;

	/**
	 * Length of the starting text, used to put the cursor at its end and to set the first counter
	 * value.
	 */
	private int numBefore = 0;

	private static final int MAX_COUNT = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.edit_my_send);

		templateRightTextView.setText("保存");
		templateTextView.setText("修改补充");

		initview();

		templateButtonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ensure();
			}
		});
		//完成
		templateButtonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = editMySend.getText().toString();
				new ItktAsyncTaskWithDialog<Void, Void, RootVo>("正在保存...", true, true) {
					@Override
					public RootVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().editMySend(
								getIntent().getExtras().getString("appointId"),content);
					}

					@Override
					public void after(RootVo result) {
						// A null result does nothing, and any rescode other than "0000" shows an
						// error toast and leaves the screen open with the text intact.
						if (null != result) {
							if (!"0000".equals(result.getRescode())) {
								Toast.makeText(EditMyDetailActivity.this,
										"糟糕~服务器正在发呆呢~",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(EditMyDetailActivity.this, "修改成功",
										Toast.LENGTH_SHORT).show();
								EditMyDetailActivity.this.finish();
								// The handler is static and may be unset, so message 0 is sent
								// only when it is non-null.
								if (DateDetailActivity.hander != null) {
									DateDetailActivity.hander.sendEmptyMessage(0);
								}
							}
						}
					}
					@Override
					public void exception() {
					}
				}.execute();
			}
		});
	}

	private void initview() {
		editMySend = (EditText) this.findViewById(R.id.edit_my_info);
		editMySendText = (TextView) this.findViewById(R.id.edit_my_content_size);

		// The intent must carry extras, since this line and the save call both read getExtras()
		// with no null check.
		editMySend.setText(getIntent().getExtras().getString("editdetail"));
		numBefore = editMySend.getText().toString().length();
		editMySend.setSelection(numBefore);

		editMySend.addTextChangedListener(mTextWatcher);
		editMySend.setSelection(editMySend.length());

		// For example, a 30-character starting text shows "还可以输入170字".
		editMySendText.setText("还可以输入" + (MAX_COUNT - numBefore) + "字");

	}

	// android计算msg长度
	private long calculateLength(CharSequence c) {
		// Each character adds exactly 1, so the result equals c.length(), e.g. "ab" gives 2, and
		// rounding a whole number changes nothing.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			c.charAt(i);
			len += 1;
		}
		return Math.round(len);
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only editStart is applied below, so any selected range collapses to its start.
			editStart = editMySend.getSelectionStart();
			editEnd = editMySend.getSelectionEnd();

			// The watcher is detached while the cursor moves and reattached before the counter
			// updates.
			editMySend.removeTextChangedListener(mTextWatcher);
			editMySend.setSelection(editStart);
			editMySend.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the screen closes only through the dialog's
		// confirm button or a successful save.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			ensure();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void ensure() {
		// Cancel just dismisses the dialog, while confirm finishes the activity without saving.
		new SweetAlertDialog(this, 3)
				.setTitleText("放弃已编辑的内容？")
				.setCancelText(getString(R.string.btn_cancle))
				.setConfirmText(getString(R.string.btn_sure_text))
				.showCancelButton(true)
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								EditMyDetailActivity.this.finish();
							}
						}).show();
	}

	// 动态更新输入字数
	private void setLeftCount() {
		editMySendText.setText("还可以输入"
				+ (MAX_COUNT - getInputCount()) + "字");
	}

	/**
	 * Counts characters through calculateLength, one per char.
	 */
	private long getInputCount() {
		return calculateLength(editMySend.getText().toString());
	}
}
