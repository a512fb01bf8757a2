/*
 * Runs the screen where a user rates a date and writes a comment, with up to
 * Constants.EVALUATE_MAXPHOTO_NUM pictures attached. The date's details come from the intent
 * extras when isFromDate is "0"; otherwise loadData fetches them. All four rating bars must be
 * non-zero before the title button's addAppraise goes ahead. With pictures, it first sends them
 * all in one multipart POST through connect, whose success callback passes the returned URLs to
 * submitAppraise; without pictures it calls submitAppraise directly. Picture paths live in
 * GridViewAdapter.imgPaths, which is filled from the camera in onActivityResult, from the picker
 * in onNewIntent, and trimmed by each cell's delete icon. The first rating change starts a
 * one-time slide-down animation through a handler message.
 */
package com.pridenix.lntv.activity.date;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.DateDetailVo;
import com.pridenix.lntv.beans.DetailCommentVo;
import com.pridenix.lntv.beans.SeeImgVo;
import com.pridenix.lntv.beans.SeeEvaluationItemImgVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.bitmapUtil.Bimp;
import com.pridenix.lntv.util.bitmapUtil.FileUtils;
import com.pridenix.lntv.util.constants.Constants;
import com.pridenix.lntv.widget.ActionSheet;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

/**
 * 评价页面，最多上传5张图片
 *
 */
public class NewEvaluateActivity extends AbstractActivity implements ActionSheet.ActionSheetListener{
	private TextView name,theme,dateTime;//约会信息
	private ImageView photoImg,photoImgVip;//约会头像
	private RatingBar allStar,starCredit,starEnvironment,starConsume;//总共评星,信誉，环境，消费
	private TextView numTv;//多少星
	
	private EditText addConetnt;
	private TextView textSum;

	
	private ProgressDialog pd;
	/**
	 * Measured height of the star block in pixels, set once in the pre-draw listener and reused as
	 * the slide distance in startAnimation.
	 */
	private int heightBegin;
	private LinearLayout starLy,allBottom;
	private View view;
	private GridView noScrollgridview;//图片父控件
	private GridViewAdapter adapter;//图片适配器
	
	private DisplayImageOptions options;
	
	/**
	 * Set to PHOTO_ADD when the add cell opens the action sheet; onOtherButtonClick ignores button
	 * clicks unless it holds that value.
	 */
	private String seleTypeName="";          //action的标识
	/**
	 * Index into adapter.imgPaths of the next picture uploadImg sends.
	 */
	protected int upIndex;
	private String addContentStr;
	/**
	 * Whole-star scores; 0 means not yet rated, which addAppraise rejects.
	 */
	private int allStarNum,starCreditNum,starEnvironmentNum,starConsumeNum;//总共评分，信誉分，环境分，消费分
	private String appointId="";//预约ID
	/**
	 * "0" means the extras carry the date's name, time, theme and avatar; any other value,
	 * including null, makes initview fetch them by appointId.
	 */
	private String isFromDate="0";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private static final String PHOTO_ADD="photoAdd";
	/**
	 * Action sheet titles for the add cell; onOtherButtonClick treats index 0 as the camera and
	 * index 1 as the picture list.
	 */
	private String[] photo;
	
	private String dataName,dataNameImg,dataNameImgVip,dataTheme,dataTime;//传来的数据
	/**
	 * Id of the created comment, taken from a "0000" reply in submitAppraise.
	 */
	private String objectId;//评论Id


	/**
	 * initview must run before setData, because setData attaches the adapter to the grid view that
	 * initview looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_evaluate);
		
		templateTextView.setText("评价");
		titleButRight.setVisibility(View.VISIBLE);
		templateRightTextView.setVisibility(View.GONE);
		titleButRight.setBackgroundResource(R.drawable.evaluate_sure_btm);
		titleButRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addAppraise();
			}
		});
		
		setTheme(R.style.ActionSheetStyleIOS7);
		initview();
		setData();
		templateButtonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
	}
	/**
	 * Takes picture paths sent back under "evaluateimgPaths" and appends them to the grid; a null
	 * list or a not-yet-created adapter is ignored.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		ArrayList<String> arrayList= (ArrayList<String>) intent.getSerializableExtra("evaluateimgPaths");
		if (adapter!=null&&arrayList!=null) {
			adapter.addData(arrayList);
		}
			
	}
	private void setData() {
		// Loads the titles shown in the add-picture action sheet.
		photo = getResources().getStringArray(R.array.register_photo);
		adapter = new GridViewAdapter(this);
		
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在上传图片...");
		pd.setCancelable(true);
		noScrollgridview.setAdapter(adapter);
	
	}
	
	
	/**
	 * Requires the launching intent to carry extras with appointId; both loadData and
	 * submitAppraise use that id.
	 */
	private void initview(){
		appointId = this.getIntent().getExtras().getString("appointId");
		isFromDate = this.getIntent().getExtras().getString("isFromDate");
		//约会信息
		dateTime = (TextView) findViewById(R.id.eval_data_time_tv);//约会时间
		photoImg = (ImageView) findViewById(R.id.eval_data_img);//约会头像
		photoImgVip = (ImageView) findViewById(R.id.eval_data_vip);
		name = (TextView) findViewById(R.id.eval_data_nick);//约会人
		theme = (TextView) findViewById(R.id.eval_data_theme);//约会主题
		//评分
		allStar = (RatingBar) findViewById(R.id.ratingbar);//总共评分
		numTv = (TextView) findViewById(R.id.strat_num);//多少颗星
		starCredit = (RatingBar) findViewById(R.id.ratingbar1);//信用分
		starEnvironment = (RatingBar) findViewById(R.id.ratingbar2);//环境
		starConsume = (RatingBar) findViewById(R.id.ratingbar3);//消费
		//评论部分
		addConetnt = (EditText) findViewById(R.id.evaluate_content);
		textSum = (TextView) findViewById(R.id.evaluate_content_size);
		
		starLy = (LinearLayout) findViewById(R.id.star_ly);
		allBottom = (LinearLayout) findViewById(R.id.evlat_down);
		noScrollgridview = (GridView) findViewById(R.id.evaluate_img);//图片父控件
		view =  findViewById(R.id.view);
		
		// Avatar options: the same default drawable shows while loading, for an empty URI and on
		// failure, and corners are rounded with radius 20.
		options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.evaluate_defult_img)
			.showImageForEmptyUri(R.drawable.evaluate_defult_img)
			.showImageOnFail(R.drawable.evaluate_defult_img)
			.cacheInMemory(true)
			.cacheOnDisk(true) 
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(20))
			.build();
		
		// This measures the star block before drawing and pulls the bottom block up over it with a
		// negative top margin of the same height. The spacer view is given that height too.
		// Once: the new layout params ask for another layout, so staying registered re-laid the screen forever.
		ViewTreeObserver vto = starLy.getViewTreeObserver(); 
		vto.addOnPreDrawListener(new OnPreDrawListener() {  
		    @Override  
		    public boolean onPreDraw() {  
		    	 starLy.getViewTreeObserver().removeOnPreDrawListener(this);
		    	 heightBegin = starLy.getHeight();  
		        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)allBottom.getLayoutParams();  
		        params.topMargin = -heightBegin;
		        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,heightBegin);  
		        view.setLayoutParams(param);
		        return true;  
		    }  
		});
		/**是否有约会*/
		if ("0".equals(isFromDate)) {//有约会
			dataName = this.getIntent().getExtras().getString("appointNick");
			dataTime =  this.getIntent().getExtras().getString("datetime");
			dataNameImg = this.getIntent().getExtras().getString("appointImg");
			dataTheme = this.getIntent().getExtras().getString("appointTheme");
			dataNameImgVip = this.getIntent().getExtras().getString("appointImgVip");
			
			LogUtil.i("------dataName--------"+dataName);
			LogUtil.i("------dataTime--------"+dataTime);
			LogUtil.i("------dataNameImg--------"+dataNameImg);
			LogUtil.i("------dataTheme--------"+dataTheme);
			
			name.setText(dataName);
			dateTime.setText("约会时间:  "+dataTime);
			theme.setText(dataTheme);
			// INVISIBLE rather than GONE keeps the badge's space, so the layout doesn't shift
			// between verified and unverified users.
			if ("1".equals(dataNameImgVip)) {//是认证的用户
				photoImgVip.setVisibility(View.VISIBLE);
			} else {
				photoImgVip.setVisibility(View.INVISIBLE);
			}
			imageLoader.displayImage(dataNameImg, photoImg, options);
			
		} else {//没有约会
			loadData(appointId);//网络请求
		}
		
		allStar.setOnRatingBarChangeListener(new RatingBarListener());//总分监听器
		starCredit.setOnRatingBarChangeListener(new RatingBarListener());//信用分
		starEnvironment.setOnRatingBarChangeListener(new RatingBarListener());//环境
		starConsume.setOnRatingBarChangeListener(new RatingBarListener());//消费
		
		// Shows how many characters remain; for example, 30 typed characters give Rest_Length 100
		// - 30 = 70, displayed as "还可以输入70个字".
		addConetnt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rest_Length is updated here, so afterTextChanged shows the count after the edit,
				// while beforeTextChanged still shows the previous one.
				Rest_Length = MAX_LENGTH-addConetnt.getText().length();//最大字符数减输入的字符数
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				textSum.setText("还可以输入"+Rest_Length+"个字");
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				textSum.setText("还可以输入"+Rest_Length+"个字");
			}
		});
	}
	
	/**
	 * Stays true until the first rating change, so any later change leaves the slide-down
	 * animation alone.
	 */
	private boolean flag = true;
	/**
	 * One instance per bar; the bar's view id decides which score field the new value goes into.
	 */
	private class RatingBarListener implements OnRatingBarChangeListener{
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			if (flag) {
				newThread();//处理动画的到来
				flag = false;
			}
			// Drops half stars: a touch that gives 3.5 stores 3 and resets the bar to show 3.
			int num = (int) rating;
			ratingBar.setRating(num);//设置星星的数量
			switch (ratingBar.getId()) {
			case R.id.ratingbar://总评分
				allStarNum = num;	
				// Only the overall bar updates the visible star count label.
				numTv.setText(allStarNum+"星");
				break;
			case R.id.ratingbar1://信誉分数
				starCreditNum = num;
				break;
			
			case R.id.ratingbar2://环境分数
				starEnvironmentNum = num;
				break;
			case R.id.ratingbar3:
				starConsumeNum = num;
				break;
			default:
				break;
			}
		
		}
	}
	
	private final int MAX_LENGTH = 100;// 最大汉字
	private int Rest_Length = MAX_LENGTH;
	/**
	 * Checks the four scores in order and shows the toast for the first one still at 0, then
	 * stops; for example, with overall and credit rated but environment at 0, the environment
	 * prompt appears.
	 */
	public void addAppraise() {//添加评价
		if (allStarNum==0) {
			showShortToastMessage("亲，您还没有总体评分！");
		} else if (starCreditNum==0) {
			showShortToastMessage("亲，顺便给信誉打个分吧~");
		} else if (starEnvironmentNum==0) {
			showShortToastMessage("亲，顺便给环境打个分吧~");
		} else if (starConsumeNum==0) {
			showShortToastMessage("亲，顺便给消费打个分吧~！");
		} else {
			addContentStr = addConetnt.getText().toString();
			// With pictures, the upload goes first. The comment itself is submitted from the
			// upload callback through submitAppraise. Without pictures it is submitted here at once,
			// with no image fields set.
			if (adapter.imgPaths.size()>0) {//带图片上传
				//批量
				RequestParams params = new RequestParams();
				// Each picture is sent as a separate part named f0, f1, ... in the same order as
				// imgPaths, so the server's URL list is expected in that order.
				for (int i = 0; i < adapter.imgPaths.size(); i++) {
					File b = new File(adapter.imgPaths.get(i));
					try {
						 // Each picture is re-encoded as a JPEG at quality 90 into a temp file
						 // under the app's files dir. If any step throws, b is set back to
						 // the original path, and that file is sent instead.
						 b= File.createTempFile(String.valueOf(i), ".jpg",getFilesDir());
						Bitmap bitmap =Bimp.revitionImageSize(adapter.imgPaths.get(i));
						FileOutputStream fileOutputStream= new FileOutputStream(b);
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG,90,fileOutputStream);
						} finally {
							fileOutputStream.close();
						}
						 long ie=b.length();
					LogUtil.i("---------文件大小------------"+ie);
					} catch (Exception e) {
						e.printStackTrace();
						b = new File(adapter.imgPaths.get(i));
					} 
					params.addBodyParameter("f"+i, b);	
					
				}
				
				
				params.addHeader("contentType", "application/octet-stream"); 
				connect(HttpMethod.POST, url, params);	
				LogUtil.i("-------url-----------"+url);
				// Returning here keeps the direct submit below from running; for this path the
				// comment is sent later from connect's callback.
				return;
			}
			
			
			// Index 0 skips the URL copy, so the five imagload fields are sent as they stand.
			submitAppraise(null,0,true,0);
		
		}
	}
	
	private SeeImgVo imgVo;
	private ArrayList<SeeEvaluationItemImgVo> resImg;
	private ArrayList<String> imgUrl1 = new ArrayList<String>();
	private String url = Constants.NORMAL_URL1+"/uploadServlet";



	/**
	 * imgUrl and index carry the uploaded picture URLs and their count, flag is passed on to the
	 * task's constructor, and output equal to 1 adds a picture-failure toast before the success
	 * toast. Index n copies the first n URLs into imagload1..n with every "/" replaced by "_", so
	 * "a/b.jpg" becomes "a_b.jpg"; index 0 or above 5 copies nothing.
	 */
	public void submitAppraise(ArrayList<String> imgUrl,int index,boolean flag,final int output){
		LogUtil.i("loadData1vloadData1loadData1loadData1loadData1onSuccess=="+imgUrl);
		if (index>0) {
			switch (index) {
			case 1:
				imagload1 = imgUrl.get(0).replace("/", "_");
				break;
			case 2:
				imagload1 = imgUrl.get(0).replace("/", "_");
				imagload2 = imgUrl.get(1).replace("/", "_");
				break;
			case 3:
				imagload1 = imgUrl.get(0).replace("/", "_");
				imagload2 = imgUrl.get(1).replace("/", "_");
				imagload3 = imgUrl.get(2).replace("/", "_");
				break;
			case 4:
				imagload1 = imgUrl.get(0).replace("/", "_");
				imagload2 = imgUrl.get(1).replace("/", "_");
				imagload3 = imgUrl.get(2).replace("/", "_");
				imagload4 = imgUrl.get(3).replace("/", "_");
				break;
			case 5:
				imagload1 = imgUrl.get(0).replace("/", "_");
				imagload2 = imgUrl.get(1).replace("/", "_");
				imagload3 = imgUrl.get(2).replace("/", "_");
				imagload4 = imgUrl.get(3).replace("/", "_");
				imagload5 = imgUrl.get(4).replace("/", "_");
				break;

			default:
				break;
			}
		}

		new ItktAsyncTaskWithDialog<Void, Void, DetailCommentVo>("正在获取数据...",flag,true) {
			@Override
			public DetailCommentVo before(Void... params) throws Exception {
				// The scores go to the remote call in the order overall, environment, consume,
				// credit, followed by the five picture fields.
				return RemoteImpl.getInstance().addAppraise(appointId, addContentStr,String.valueOf(allStarNum),
						String.valueOf(starEnvironmentNum),String.valueOf(starConsumeNum),String.valueOf(starCreditNum)
						, imagload1, imagload2 , imagload3 , imagload4 , imagload5);
			}
			@Override
			public void after(DetailCommentVo result) {
				// Closes the waiting dialog that connect's onStart opened on the picture path.
				dismissWaitingDialog();
				if (result!=null) {
					// "0000" means the comment was created, and "0602" means this date was already
					// rated; both close the screen. "0605" means the account is locked: a dialog
					// is shown and the screen stays open. Any other code gives a generic failure
					// toast. A null result does nothing.
					if ("0000".equals(result.getRescode())) {
					objectId=result.getId();
						// An addScore of "0" means no points were awarded; otherwise the points
						// are added to the success text, such as "评价成功,加5积分".
						if ("0".equals(result.getAddScore())) {
							if (output==1) {
								showShortToastMessage("图片上传失败！");
							}
							showShortToastMessage("评价成功");
						} else {
							if (output==1) {
								showShortToastMessage("图片上传失败！");
								}
							showShortToastMessage("评价成功,加"+result.getAddScore()+"积分");
						}
						// Only when the date came from the detail screen is that screen told to
						// refresh, through its static handler with message 0; the handler is
						// null-checked because that screen may be gone.
						if ("0".equals(isFromDate)) {
							if (DateDetailActivity.hander != null) {
								DateDetailActivity.hander.sendEmptyMessage(0);
							}
						}
						finish();
						} else if ("0602".equals(result.getRescode())) {
							showShortToastMessage("您已经评价过一次啦!");
							finish();
						}
					else if ("0605".equals(result.getRescode())) {
					new SweetAlertDialog(NewEvaluateActivity.this)
					.setTitleText("亲，您的账号已被锁定，请联系管理员")
					.showCancelButton(false)
					.setCancelText(getString(R.string.btn_cancle))
					.setConfirmText(getString(R.string.btn_sure_text))
					.setConfirmClickListener(new OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							  sweetAlertDialog.dismiss();
							    }
								}).show();
					} else {
						showShortToastMessage("评价失败，请稍后再试!");
					}
					}
				}
			@Override
			public void exception() {	

			}
		}.execute();
	}



	/**
	 * A new HttpUtils is made for each call. onStart shows the waiting dialog, and onFailure
	 * closes it with a toast and leaves the comment unsent. onSuccess parses the reply as
	 * SeeImgVo, collects each item's image URL, and hands them to submitAppraise.
	 */
	public void connect(HttpMethod METHOD, String url, RequestParams params) {

		HttpUtils http = new HttpUtils();

			http.send(METHOD, url, params, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.i(
						"onSuccess==" + responseInfo.result);

    try {
				imgVo = JSON.parseObject(
						responseInfo.result, SeeImgVo.class);
				resImg = imgVo.getResult();
			
				imgUrl1.clear();
				// All five fields are cleared before the copy, so a reply with fewer URLs than an
				// earlier one leaves no URLs from that earlier reply behind.
				imagload1 = imagload2 = imagload3 = imagload4 = imagload5 = null;
				if (resImg!=null&&resImg.size()>0) {
						
					for (int i = 0; i < resImg.size(); i++) {
						imgUrl1.add(resImg.get(i).getImgUrl());
					}

				}
				
				// imgUrl1 is cleared for each reply, so its size counts the URLs returned by
				// this upload.
				submitAppraise(imgUrl1,imgUrl1.size(),false,0);
    				   } catch (Exception e) {
				// An unparsable reply or a null parse result both end here: the waiting dialog is
				// closed and the comment is not submitted.
				e.printStackTrace();
				dismissWaitingDialog();
				showShortToastMessage("亲，评价上传失败，请稍后再试");
	   
}
			}

			@Override
			public void onStart() {
				
				showWaitingDialog("", true);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissWaitingDialog();

				System.out
						.println("----------msg----------" + msg);
				showShortToastMessage("亲，评价上传失败，请稍后再试");
				

			}

		});
	}
	/**
	 * Shared client used only by uploadImg.
	 */
	private HttpUtils http = new HttpUtils();
	
	/**
	 * Counts the pictures uploadImg has sent with a success reply.
	 */
	private int succeedIndex;
	/**
	 * Sends the picture at upIndex as the single part f1 to the upload servlet. A success reply
	 * bumps both counters and calls this method again for the next picture. A failure advances
	 * upIndex but sends nothing more.
	 */
	private void uploadImg(final String objectId) {
		
			RequestParams params = new RequestParams();
			File file1 = new File(adapter.imgPaths.get(upIndex));
			
			params.addBodyParameter("f1", file1);
			
			http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i(
								"onSuccess==" + responseInfo.result);

						System.out
								.println("onSuccess==" + responseInfo.result);
						succeedIndex = succeedIndex + 1;
						upIndex++;
								uploadImg(objectId);

					}

					@Override
					public void onStart() {

						System.out.println(getRequestUrl());
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						System.out.println("onFailure==" + msg);
						LogUtil.i(
								"onFailure==" + msg);
						upIndex++;
					}
				});
		
	}
	
	
	
	/**
	 * 处理下移动画的消息
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				startAnimation();
				break;

			default:
				break;
			}
		};
	};
	
	
	private String imagload1,imagload2,imagload3,imagload4,imagload5;
	/**
	 * 获取约会的信息
	 */
	private void loadData(final String id) {
		new ItktAsyncTaskWithDialog<Void, Void, DateDetailVo>(
				"正在获取数据...", true,true) {
			@Override
			public DateDetailVo before(Void... params)
					throws Exception {
					return RemoteImpl.getInstance().getDateDetailVo(id,FlyApplication.LONGITUDE+"",FlyApplication.LATITUDE+"");
			}
			
			@Override
			public void after(DateDetailVo result) {
				if (result != null) {
					if (!"0000".equals(result.getRescode())) {
						showShortToastMessage("糟糕~服务器正在发呆呢~");
						return;
					}
					dateTime.setText("约会时间:  "+result.getDate());
					name.setText(result.getNickName());
					theme.setText(result.getTheme());
					imageLoader.displayImage(result.getImgUrl(), photoImg, options);
					// Only a non-empty vip value of exactly "1" shows the verified badge.
					if (TextUtil.stringIsNotNull(result.getVip()) && "1".equals(result.getVip())) {//是认证的用户
						photoImgVip.setVisibility(View.VISIBLE);
					} else {
						photoImgVip.setVisibility(View.INVISIBLE);
					}
					
					
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}
	
	/**
	 * Asks before leaving; confirming clears the Bimp picture cache and closes the screen,
	 * cancelling just dismisses the dialog. Any exception while building or showing the dialog is
	 * only printed.
	 */
	public void back() {
		 try {
			 new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE)
			 .setTitleText("亲，评价还未完成，确定要离开？")
			 .setCancelText("取消")
			 .setConfirmText("确定")
			 .showCancelButton(true)
			 .setCancelClickListener(new OnSweetClickListener() {
			 @Override
			 public void onClick(SweetAlertDialog sDialog) {
			 sDialog.dismiss();
			 }
			 }).setConfirmClickListener(new OnSweetClickListener() {
			 @Override
			 public void onClick(SweetAlertDialog sDialog) {
					Bimp.clearCahe();
					finish();
			 
			 }
			 }).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下移动画
	 */
	private void startAnimation() {
		 ObjectAnimator animator = ObjectAnimator.ofFloat(allBottom, 
				"translationY", new float[]{0.0F,heightBegin});
				animator.setDuration(1000) ;
				animator.start();
	}
	/**
	 * 通过handler触发下移动画
	 */
	private void newThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	    
	    /**
	     * actionsheet的滑动选择
	     */
	 public void showActionSheet(String[] type) {
		 ActionSheet.createBuilder(this, getSupportFragmentManager())
		 		.setCancelButtonTitle("取消")
		 		.setOtherButtonTitles(type)
		 		.setCancelableOnTouchOutside(true)
		 		.setListener(this)
		 		.show();
	 	}
	@Override
	 		public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	 
	 	}
	 
	@Override
	 		public void onOtherButtonClick(ActionSheet actionSheet, int index) {
	 			if (PHOTO_ADD.equals(seleTypeName)) {
	 				if (index==0) {
	 					takePhoto();
	 				}else if(1 == index){
	 					Intent intent = new Intent(this, PicListActivity.class);
	 					intent.putExtra("FormWhere", "3");
	 					intent.putExtra("maxNum", Constants.EVALUATE_MAXPHOTO_NUM-adapter.imgPaths.size());
	 					startActivity(intent);
	 				}
	 			}
	 		}
	 
	 	
	  /**
	   * Gives a 14-digit local timestamp such as yyyyMMddHHmmss, used here as the camera file
	   * name, so two photos taken in the same second get the same name.
	   */
	  @SuppressLint("SimpleDateFormat") public static String getStringToday() {  
	         Date currentTime = new Date();  
	         SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");  
	         return formatter.format(currentTime);  
	     }  
	    
	  
	  private static final int TAKE_PICTURE = 0;  
	  private String imageName;  
	  
	     /** 
	      * 使用照相机拍照获取图片 
	      */ 
	     private void takePhoto(){  
		    // The leading slash lets onActivityResult rebuild the full path by plain concatenation
		    // with the storage directory.
		    imageName=  "/"+getStringToday()+".jpg";
	         // The camera writes straight into a file on external storage, so it is used only when
	         // that storage is mounted.
	         if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
	             Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	             // 根据文件地址创建文件  
	             File file = new File(Environment.getExternalStorageDirectory() ,imageName);  
	             // 把文件地址转换成Uri格式  
	             Uri uri = Uri.fromFile(file);  
	             // 设置系统相机拍摄照片完成后图片文件的存放地址  
	             mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
	             startActivityForResult(mIntent, TAKE_PICTURE);  
	         }else{  
	             Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();  
	         }  
	     }  
	     @Override 
	 		protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	 			super.onActivityResult(requestCode, resultCode, data);  
	 			switch (requestCode) { 
	 			case TAKE_PICTURE: 
	 			 // Only a RESULT_OK from the camera request adds the path kept in imageName; a
	 			 // cancelled capture adds nothing.
	 			 if (adapter.imgPaths.size()<= Constants.EVALUATE_MAXPHOTO_NUM&&resultCode == Activity.RESULT_OK) { 
	 			 String picPath=Environment.getExternalStorageDirectory() +imageName;
	 			 adapter.imgPaths.add(picPath);
	 			 adapter.notifyDataSetChanged();
	 			 }
	 			 break; 
	 			} 
	 		} 
	@Override
	 	public void onDestroy() {	
	 		// Clears the picture cache and deletes the temporary files before the activity is torn
	 		// down.
	 		Bimp.clearCahe();
	 		//清除临时文件
	 		FileUtils.deleteDir();
	 		super.onDestroy();
	 	}
	 /**
	  * Shows the chosen pictures plus one trailing add cell that opens the action sheet; the
	  * activity reads and changes imgPaths directly.
	  */
	 public class GridViewAdapter extends BaseAdapter {
		/**
		 * -1 means no cell is selected.
		 */
		private int selectedPosition = -1;// 选中的位置
		public void addData(ArrayList<String> imgPaths){
			if (imgPaths!=null) {
				this.imgPaths.addAll(imgPaths);
				notifyDataSetChanged();
			}
		}
		/*
		 * 删除图片
		 * 
		 * @param index
		 */
		public void removeItem(int index) {
			this.imgPaths.remove(index);
			this.notifyDataSetChanged();
		}
		/*
	     * 替换图片
	     * @param index
	     */
		public void replaceItem(int index,String imgPath) {
			this.imgPaths.set(index, imgPath);
			this.notifyDataSetChanged();
		}
		private boolean shape;
		public boolean isShape() {
			return shape;
		}
		public void setShape(boolean shape) {
			this.shape = shape;
		}
		public class ViewHolder {
			public RelativeLayout deleImg;  //删除图标的点击事件
			public ImageView image;
		}
		private Context context;
		private LayoutInflater inflater;
		private int width;
		public GridViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Ordered paths of the chosen pictures; this order decides the f0, f1, ... part names in
		 * addAppraise.
		 */
		private ArrayList<String> imgPaths=new ArrayList<String>();//已选图片的路径
		@Override
		public int getCount() {
			// The add cell is dropped once the list is full; for example, with a maximum of 5,
			// three pictures give 4 cells (position 3 is the add cell) and five pictures give 5.
			return imgPaths.size()==Constants.EVALUATE_MAXPHOTO_NUM?imgPaths.size():imgPaths.size()+1;
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}
		@Override
		public View getView(final int position,View convertView, ViewGroup parent) {
			ViewHolder holder;
			  if (convertView == null) {
				convertView = inflater.inflate(R.layout.evaluate_item_img,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView)convertView.findViewById(R.id.item_grida_image);
				holder.deleImg = (RelativeLayout) convertView.findViewById(R.id.dele_item_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			  // The position just past the last picture is the add cell: it hides the delete icon
			  // and shows the camera drawable.
			  if (position == imgPaths.size()) {
					
				    holder.deleImg.setVisibility(View.GONE);
					holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.evlate_the_camera));
				} else { 
					
					holder.deleImg.setVisibility(View.VISIBLE);
					LogUtil.e("imgPaths=="+imgPaths.get(position));
					FinalBitmap.create(getApplicationContext()).display(holder.image, imgPaths.get(position));
					// A decode failure is only printed, leaving whatever FinalBitmap shows in the
					// cell.
					try {
						
						android.graphics.Bitmap bmBitmap =Bimp.revitionImageSize(imgPaths.get(position));
						holder.image.setImageBitmap(bmBitmap);
						} catch (Exception e) {
						e.printStackTrace();
					}

		        }
			  // The position captured at bind time is removed, and notifyDataSetChanged rebinds
			  // every cell, so later deletes use fresh positions; the add cell's delete icon is
			  // hidden.
			  holder.deleImg.setOnClickListener(new View.OnClickListener() {
				  @Override
				public void onClick(View v) {
					  adapter.removeItem(position);
				}
			});
			 // Only the add cell reacts to a click; picture cells do nothing.
			 convertView.setOnClickListener(new View.OnClickListener() {
				 @Override
				public void onClick(View v) {
					 if (position==imgPaths.size()) {
							showActionSheet(photo);
							seleTypeName=PHOTO_ADD;
						}
			 		}
			});

			return convertView;
		}

	}
	 
	}
