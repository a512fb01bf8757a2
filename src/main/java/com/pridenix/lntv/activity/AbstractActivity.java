/*
 * Base activity that wraps each screen in a shared title-bar template and registers itself in a
 * global activity list. It also offers a full-screen loading dialog, toasts, a failure view and
 * two AsyncTask bases. onCreate inflates the template through the overridden setContentView while
 * mainBody is still null, and init then looks up mainBody. After that, setContentView calls from
 * subclasses put their layout inside mainBody instead of replacing the window. The task bases run
 * before on a worker thread, run after on the UI thread, and send exceptions to exception on the
 * UI thread.
 */
package com.pridenix.lntv.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.vip.LoginActivity;
import com.pridenix.lntv.beans.DetailCommentVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.ITask;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.NetWorkUtil;
import com.pridenix.lntv.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 界面基类
 * 
 */
public abstract class AbstractActivity extends FragmentActivity {
	
	/** 加载资源中数据的百分比 */
	private TextView reTv;
	/** 加载资源数据布局 */
	private RelativeLayout reRl;
	/** 加载资源数据进度条 */
	private ProgressBar rePb;

	/**
	 * 根布局 等同于view_mainBody
	 */
	protected LinearLayout mainBody;

	/**
	 * Read once in onCreate. A subclass that leaves this false gets no template, so mainBody and
	 * the title views stay null.
	 */
	protected boolean isTemplate = true;

	/**
	 * Picks cloud_template instead of template; it is only consulted when isTemplate is true.
	 */
	protected boolean isCloud = false;

	/** 模板左上角的按钮，返回按钮 */
	protected ImageView templateButtonLeft;

	/** 模板右上角的按钮 */
	protected RelativeLayout templateButtonRight;

	/** 模板中间的文本标题 */
	protected TextView templateTextView;

	/** 模板中间的右边文本 */
	protected TextView templateRightTextView;

	/** 加载的黑色渐变界面 */
	protected RelativeLayout titleRelativeLayout;

	/** 绘制动画的背景图片 */
	private AnimationDrawable logoAnimation;

	/** 加载 字体 */
	protected String loadString;

	/** 是否黑名单 */
	protected TextView templateIsBalckTextView;
	
	/** 刷新的按钮  */
	protected ImageButton titleButRight;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before any content is set, because window features cannot be requested after
		// the window has content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		/** 添加activity 到list 集合中 */
		FlyUtil.addAppActivity(this);

		// Subclasses have to set isTemplate and isCloud before super.onCreate runs, because they
		// are read only here.
		if (isTemplate) {
			if (isCloud) {
				setContentView(R.layout.cloud_template);
			} else {
				setContentView(R.layout.template);
			}
			// init must follow the template inflation; until then mainBody is null and
			// setContentView passes straight to the window.
			init();
		}
	}

	/**
	 * 初始化模板页面
	 */
	private void init() {
		reTv = (TextView) findViewById(R.id.tv2);
		reRl = (RelativeLayout) findViewById(R.id.reRl);
		rePb = (ProgressBar) findViewById(R.id.pb);
	

		mainBody = (LinearLayout) findViewById(R.id.view_mainBody);
		templateButtonLeft = (ImageView) findViewById(R.id.template_back);
		templateButtonRight = (RelativeLayout) findViewById(R.id.base_right_btn);
		templateRightTextView = (TextView) findViewById(R.id.title_right_text);
		titleRelativeLayout = (RelativeLayout) findViewById(R.id.title_iv_id);
		templateTextView = (TextView) findViewById(R.id.title_text);
		loadString = getResources().getString(R.string.load);
		titleButRight = (ImageButton) findViewById(R.id.title_but_right);
		
		/**黑名单*/
		templateIsBalckTextView = (TextView) findViewById(R.id.is_balck);
		
		// The back arrow just finishes the activity; a subclass that wants other behaviour has to
		// set its own listener on templateButtonLeft.
		templateButtonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i("返回按钮被点击了=============");
				AbstractActivity.this.finish();
			}
		});
	}

	/**
	 * 把布局放进 mainBody，mainBody 为空时交给父类处理
	 * 
	 */
	@Override
	public void setContentView(int resId) {
		// Exceptions from inflation are printed and swallowed; if the inflate call throws,
		// mainBody has already been emptied.
		try {
			// 如果不为空则删除重新添加
			if (mainBody != null) {
				// The previous body is removed first, so a second call replaces the layout rather
				// than stacking it.
				mainBody.removeAllViews();
				View view = getLayoutInflater().inflate(resId, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mainBody.addView(view);
			} else {
				super.setContentView(resId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把视图放进 mainBody
	 * 
	 */
	@Override
	public void setContentView(View view) {
		if (mainBody == null) {
			super.setContentView(view);
			return;
		}
		mainBody.removeAllViews();// 移除实例View里的所有children添加的时候只用添加mainbody层
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));// 修改属性
		mainBody.addView(view);
	}

	/**
	 * 把视图按指定布局参数放进 mainBody
	 * 
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (mainBody == null) {
			super.setContentView(view, params);
			return;
		}
		// Unlike the other two overloads, this one uses the caller's layout params as given.
		mainBody.removeAllViews();
		mainBody.addView(view, params);
	}

	/**
	 * 显示短时间消息
	 * 
	 * @param message
	 */
	public void showShortToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/** 动画布局 */
	private View waitingView;

	/**
	 * 等待时的对话框
	 * 
	 * @param message
	 *            显示在动画下方的信息
	 * @param cancelable
	 *            是否可用返回关闭
	 */
	protected void showWaitingDialog(String message, boolean cancelable) {
		/** 如果为空重新添加 */
		if (dialog == null) {
			
			// The dialog, loading view and animation are built once and reused; later calls only
			// refresh the message, the cancelable flag and the listener.
			dialog = new Dialog(this,R.style.dialog_windowFullscreen);
			waitingView = getLayoutInflater().inflate(R.layout.view_loading,
					null);
			ImageView image = (ImageView) waitingView.findViewById(R.id.iv_id);//加载动画
			logoAnimation = (AnimationDrawable) image.getBackground();
			dialog.setContentView(waitingView);
			
		}
		waitingView.setBackgroundColor(getResources().getColor(R.color.transparent));//透明背景
		waitingView.invalidate();//重绘
		/**
		 * 延迟 50 毫秒启动动画
		 */
		if (loadingHandler == null) {
			loadingHandler = new Handler();
		}
		// The animation starts 50 ms later through a handler on the calling thread rather than at
		// once.
		loadingHandler.postDelayed(new Runnable() {
			public void run() {
				logoAnimation.start();
			}
		}, 50);
		/** 动画下方的提示 */
		TextView tv = (TextView) waitingView.findViewById(R.id.tv_id);
		tv.setText(message);
		dialog.setCancelable(cancelable);
		// A back-press cancel goes through dissmissWaitingDialog, which also makes mainBody
		// visible again.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				LogUtil.i("dialog.onCancel");
				dissmissWaitingDialog();
			}
		});
		// show can throw once the activity's window is gone; the exception is printed and ignored.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/** 等待时的对话框 */
	protected Dialog dialog;

	/** dialog 展示的时候的处理 */
	private Handler loadingHandler;

	/**
	 * 关闭对话框
	 */
	protected void dissmissWaitingDialog() {
		// Differs from dismissWaitingDialog only by restoring mainBody's visibility. The null
		// checks let it run safely before any dialog has been shown.
		if (logoAnimation != null && logoAnimation.isRunning()) {
			logoAnimation.stop();
		}
		if (mainBody != null ) {
			mainBody.setVisibility(View.VISIBLE);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 失败后的页面展示
	 * 
	 * @param info
	 *            提示信息
	 */
	protected void showBodyInfo(String info) {
		// Needs the template, because mainBody is used without a null check. The failure layout
		// replaces the whole body and is centred.
		View view = getLayoutInflater().inflate(R.layout.template_failure,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tv_id);
		tv.setText(info);
		mainBody.removeAllViews();
		mainBody.setGravity(Gravity.CENTER);
		mainBody.addView(view);
	}

	@Override
	protected void onDestroy() {

		// These fields are cleared before super.onDestroy. closeAsynctask runs after it and
		// cancels the share task only if that task is still running.
		mainBody = null;
		loadingHandler = null;
		/** 关闭对话框*/
		FlyUtil.dismissAlert(dialog);
		 FlyUtil.removeAppActivity(this);
		super.onDestroy();
		/** 关闭异步线程信息 */
		closeAsynctask(myAsyncTask);

	}

	/**
	 * 关闭对话框
	 */
	public void dismissWaitingDialog() {
		if (logoAnimation != null && logoAnimation.isRunning()) {
			logoAnimation.stop();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Base task that checks the network and shows the waiting dialog before starting; subclasses
	 * supply before, after and exception through ITask.
	 */
	public abstract class ItktAsyncTaskWithDialog<Params, Progress, Result>
			extends AsyncTask<Params, Progress, Result> implements
			ITask<Params, Progress, Result> {

		private String message = null;
		private boolean isLoadingPrompt = true;
		private boolean isCanceled = true;

		public ItktAsyncTaskWithDialog() {
		}

		/**
		 * isLoadingPrompt decides whether the dialog is shown and later dismissed; isCanceled
		 * becomes the dialog's cancelable flag.
		 */
		public ItktAsyncTaskWithDialog(String message,
				boolean isLoadingPrompt, boolean isCanceled) {
			this.message = message;
			this.isLoadingPrompt = isLoadingPrompt;
			this.isCanceled = isCanceled;
		}

		@Override
		protected void onPreExecute() {
			// With no network, a toast is shown and the task is cancelled, so onCancelled runs
			// instead of onPostExecute and hides any dialog.
			if (!NetWorkUtil.isNetAvailable(AbstractActivity.this)) {
				showShortToastMessage("T_T网络不给力吖，稍后再试~");
				cancel(true);
			} else {
				if (isLoadingPrompt) {
					showWaitingDialog(this.message, this.isCanceled);
				}
				super.onPreExecute();
			}
		}

		@Override
		protected Result doInBackground(Params... params) {
			// Stays null when before throws. Because the task is then cancelled, AsyncTask routes
			// the result to onCancelled rather than onPostExecute, so after is not called for a
			// failed run.
			Result result = null;
			try {

				result = before(params);
			} catch (Exception e) {
				e.printStackTrace();
				/**
				 * 在ui线程里面通知任务出现异常
				 */
				showUiThreadInfo(this);
				/**
				 * 取消任务
				 */
				cancel(false);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			/**
			 * 判断是否显示进度框
			 */
			if (isLoadingPrompt) {
				dismissWaitingDialog();
			}
			after(result);
		}

		@Override
		protected void onCancelled() {
			// Dismisses even when isLoadingPrompt was false; when no dialog was ever built this
			// does nothing.
			super.onCancelled();
			/**
			 * 关闭小菊花转的代码
			 */
			dismissWaitingDialog();
		}
	}

	/**
	 * 在UI线程中通知任务出现异常
	 * 
	 * @param task
	 */
	private void showUiThreadInfo(final ITask task) {
		// exception() is posted to the UI thread because the failure is caught in doInBackground,
		// which runs on a worker thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				task.exception();
			}
		});
	}

	/**
	 * Same before, after and exception flow as the dialog variant, but with no network check and
	 * no waiting dialog.
	 */
	public abstract class ItktOtherAsyncTask<Params, Progress, Result>
			extends AsyncTask<Params, Progress, Result> implements
			ITask<Params, Progress, Result> {

		private boolean isShowProgressDialog = true;

		public ItktOtherAsyncTask() {
		}

		public ItktOtherAsyncTask(boolean isShowProgressDialog) {
			this.isShowProgressDialog = isShowProgressDialog;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			Result result = null;
			try {
				result = before(params);
			} catch (Exception e) {
				e.printStackTrace();
				showUiThreadInfo(this);
				cancel(false);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			after(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * 友盟页面统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Page statistics are sent only when FlyApplication.IS_UMENG is set; the onPause and
		// onResume calls must stay paired under the same flag.
		if (FlyApplication.IS_UMENG) {
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (FlyApplication.IS_UMENG) {
			MobclickAgent.onResume(this);
		}
	}

	/**
	 * 关闭异步线程
	 * 
	 * @param asyncTask
	 */
	public void closeAsynctask(AsyncTask<?, ?, ?> asyncTask) {
		/** 关闭当前异步线程 */
		if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			// Only a running task is cancelled; null, pending and finished tasks are left alone.
			asyncTask.cancel(true);// 取消当前异步线程。
		}
	}

	/**
	 * 是否登录，已登录返回 true，未登录跳转到登录页面。
	 * 
	 * @return 是否登录
	 */
	public boolean isLoginIntentLoginActivity() {
		boolean flag = false;
		// With USER_ID empty, the login screen opens with request code 0 and false is returned, so
		// the caller can wait for onActivityResult. Any non-empty id returns true with no
		// navigation.
		if (TextUtil.stringIsNull(FlyApplication.USER_ID)) {
			startActivityForResult(new Intent(AbstractActivity.this,LoginActivity.class), 0);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			flag = true;
		}
		return flag;
	}

	/**分享得金币的异步任务*/
	private MyAsyncTask<Void, Void, DetailCommentVo> myAsyncTask;

	/**
	 * 分享得N个金币
	 */
	public void shareScore() {
		// The task is kept in myAsyncTask so that onDestroy can cancel it while it runs.
		myAsyncTask = new MyAsyncTask<Void, Void, DetailCommentVo>(
				AbstractActivity.this, "", true, false) {
			@Override
			public DetailCommentVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getShareScore();

			}

			@Override
			public void after(DetailCommentVo vo) {
				if (vo != null) {
					// A score of "0" shows the plain success toast. Any other value, such as "5",
					// shows 分享成功啦,加5金币, and a null result shows nothing.
					if ("0".equals(vo.getScore())) {
						showShortToastMessage("分享成功");
					} else {
						showShortToastMessage("分享成功啦,加" + vo.getScore() + "金币");
					}
				}
			}

			@Override
			public void exception() {

			}
		};
		myAsyncTask.execute();
	}
}
