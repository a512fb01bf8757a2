/*
 * Runs an ITask implementation on AsyncTask with an optional loading dialog. onPreExecute refuses
 * to start without a network, and doInBackground calls before. Then onPostExecute passes the
 * result to after, or, once the task has been cancelled, onCancelled closes the dialog instead.
 * The one context field serves the network check, the toasts and the dialog.
 */
package com.pridenix.lntv.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;

/**
 * 带加载框的异步任务，流程同 AbstractActivity.ItktAsyncTaskWithDialog，但不依赖 Activity，
 * 片段和适配器里也能用：没有网络时提示并取消；before 在后台执行；after 在 UI 线程收到结果；
 * before 抛出异常时在 UI 线程调用 exception，任务取消，不再调用 after。
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
		implements ITask<Params, Progress, Result> {

	private Context context;
	private String message;
	/** 加载框能否用返回键关闭 */
	private boolean isCancelable = true;
	/** 是否显示加载框 */
	private boolean isShowProgressDialog;
	private Dialog dialog;
	private AnimationDrawable animation;

	/**
	 * This form leaves message null, so the dialog's text is empty, and the dialog can be closed
	 * with the back key.
	 */
	public MyAsyncTask(Context context, boolean isShowProgressDialog) {
		this.context = context;
		this.isShowProgressDialog = isShowProgressDialog;
	}

	public MyAsyncTask(Context context, String message, boolean isCancelable, boolean isShowProgressDialog) {
		this.context = context;
		this.message = message;
		this.isCancelable = isCancelable;
		this.isShowProgressDialog = isShowProgressDialog;
	}

	@Override
	protected void onPreExecute() {
		if (!NetWorkUtil.isNetAvailable(context)) {
			showShortToastMessage("T_T网络不给力吖，稍后再试~");
			// Cancelling before doInBackground means onCancelled runs instead of onPostExecute, so
			// after is never called and no dialog was opened.
			cancel(true);
		} else {
			if (isShowProgressDialog) {
				showWaitingDialog();
			}
			super.onPreExecute();
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		Result result = null;
		try {
			// Runs on the background thread; the subclass does its work here.
			result = before(params);
		} catch (Exception e) {
			e.printStackTrace();
			/** 在ui线程里面通知任务出现异常 */
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					exception();
				}
			});
			// Marking the task cancelled makes AsyncTask call onCancelled instead of
			// onPostExecute, so after never sees the null result; false avoids interrupting the
			// worker thread.
			cancel(false);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// The dialog closes before after runs, so after can open its own UI.
		if (isShowProgressDialog) {
			dismissWaitingDialog();
		}
		after(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Called whatever isShowProgressDialog is; dismissWaitingDialog handles a dialog that was
		// never created.
		dismissWaitingDialog();
	}

	/** 显示短时间消息，子类在片段、适配器里也可直接用 */
	public void showShortToastMessage(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** 加载动画和下方的提示文字，布局同 AbstractActivity 的等待框 */
	private void showWaitingDialog() {
		try {
			dialog = new Dialog(context, R.style.dialog_windowFullscreen);
			View waitingView = View.inflate(context, R.layout.view_loading, null);
			ImageView image = (ImageView) waitingView.findViewById(R.id.iv_id);
			// The animation starts only when the layout's background is an AnimationDrawable;
			// otherwise the image stays still.
			if (image.getBackground() instanceof AnimationDrawable) {
				animation = (AnimationDrawable) image.getBackground();
				animation.start();
			}
			waitingView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			((TextView) waitingView.findViewById(R.id.tv_id)).setText(message);
			dialog.setContentView(waitingView);
			// isCancelable only controls the back key; closing the dialog that way does not cancel
			// the task.
			dialog.setCancelable(isCancelable);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissWaitingDialog() {
		// Stopped first so the frame animation does not keep running after the dialog is gone.
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}
		FlyUtil.dismissAlert(dialog);
	}
}
