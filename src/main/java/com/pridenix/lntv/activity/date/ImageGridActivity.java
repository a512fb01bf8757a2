/*
 * A photo picker grid whose "done" button acts differently depending on the formWhere extra: "1"
 * and "3" pass the selected paths on to OrganizeActivity or NewEvaluateActivity, and "2" uploads
 * them. ImageGridAdapter gets the image list, mHandler and the limit bigMum, and it keeps the
 * selection in its map. The done button copies that map into list. In mode "2", ifAddimg resets
 * the counters and calls uploadImg. Each AsyncTask there encodes one image as Base64 JPEG and
 * uploads it, and its onPostExecute starts the next one, so uploads run strictly one after
 * another. When every image has been tried, the collected results go to EditMyInforActivity.
 */
package com.pridenix.lntv.activity.date;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.user.EditMyInforActivity;
import com.pridenix.lntv.adapter.AlbumHelper;
import com.pridenix.lntv.adapter.ImageGridAdapter;
import com.pridenix.lntv.beans.ImageItem;
import com.pridenix.lntv.beans.ImageResultVo;
import com.pridenix.lntv.beans.MyDetailInforVo;
import com.pridenix.lntv.fragment.DateFragment;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.bitmapUtil.Bimp;
import com.pridenix.lntv.util.constants.Constants;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 这个是用于显示临时存储图片的Activity
 * 
 */
@SuppressLint("HandlerLeak")
public class ImageGridActivity extends AbstractActivity {

	/**
	 * Intent key for the serialized List of ImageItem that the grid shows.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	private List<ImageItem> dataList;
	private GridView gridView;
	private ImageGridAdapter adapter;
	private AlbumHelper helper;
	private Button bt;

	/**
	 * Mode code read from the "formWhere" extra: "1", "2" or "3"; it picks the selection limit,
	 * the limit toast and the done action.
	 */
	private String formWhere;

	private ProgressDialog pd;

	/**
	 * Collects only successful upload results, which are handed to EditMyInforActivity as
	 * "ImageResultVos".
	 */
	ArrayList<ImageResultVo> arrayList = new ArrayList<ImageResultVo>();

	private String img;

	private MyDetailInforVo detailInforVo;

	private Intent intent;

	/**
	 * Maximum number of selectable images, taken from "maxNum" or a per-mode constant and passed
	 * to the adapter.
	 */
	private int bigMum;

	/**
	 * Number of uploads that returned rescode "0000", reported in the final toast.
	 */
	int succeedIndex;
	/**
	 * Index into list of the image being uploaded; after each attempt it is incremented and used
	 * as the progress value.
	 */
	protected int upIndex;

	/**
	 * Selected paths; the adapter receives this same reference through setImgPaths, and the done
	 * button clears and refills it.
	 */
	private ArrayList<String> list = new ArrayList<String>();

	/**
	 * Value sent as "sequnce" with each upload; it starts from the "sequence" extra (default 8)
	 * and rises by one per following image, so 3 images starting at 3 send 3, 4, 5.
	 */
	int sequence;

	/**
	 * Message 0 shows the limit toast for the current mode; any other message is ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (formWhere.equals("1")) {
					Toast.makeText(ImageGridActivity.this, "最多选择4张图片",
							Toast.LENGTH_SHORT).show();
				} else if (formWhere.equals("2")) {

					Toast.makeText(ImageGridActivity.this, "最多选择8张图片",
							Toast.LENGTH_SHORT).show();
				} else if (formWhere.equals("3")) {

					Toast.makeText(ImageGridActivity.this, "最多选择5张图片",
							Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateButtonRight.setVisibility(View.GONE);
		templateRightTextView.setVisibility(View.GONE);
		templateTextView.setText(getResources().getString(R.string.photo));
		setContentView(R.layout.activity_image_grid);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在上传图片...");
		pd.setCancelable(true);

		// formWhere must be present, since equals is called on it here and again in mHandler and
		// the done button.
		formWhere = getIntent().getExtras().getString("formWhere");
		if (formWhere.equals("1")) {
			bigMum = getIntent().getIntExtra("maxNum", Constants.ORG_MAXPHOTO_NUM);
		} else if (formWhere.equals("2")) {
			detailInforVo = (MyDetailInforVo) getIntent().getExtras()
					.getSerializable("detailInforVo");
			bigMum = getIntent().getIntExtra("maxNum", Constants.EDIT_MAXPHOTO_NUM);
			// sequence is read only in mode "2", the only mode that uploads.
			sequence = getIntent().getIntExtra("sequence", 8);
		}else if (formWhere.equals("3")) {
			bigMum = getIntent().getIntExtra("maxNum", Constants.EVALUATE_MAXPHOTO_NUM);
		}
		// initView must run after bigMum is set because the adapter is built with it; bt is
		// assigned afterwards, but it is only used when the count callback fires.
		initView();
		bt = (Button) findViewById(R.id.bt);
		
		bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				list.clear();
				
				// The paths are copied from the adapter's map values, so their order follows that
				// map's iteration order.
				Collection<String> c = adapter.map.values();
				
				Iterator<String> it = c.iterator();
				for (; it.hasNext();) {
					
					list.add(it.next());
					
				}
				
				if (formWhere.equals("1")) {
					intent = new Intent(ImageGridActivity.this,
							OrganizeActivity.class);
					intent.putExtra("imgPaths", list);
					startActivity(intent);
				} else if (formWhere.equals("2")) {
					//上传资料照片
					ifAddimg();
				}else if (formWhere.equals("3")) {
					//评价
					intent = new Intent(ImageGridActivity.this,
							NewEvaluateActivity.class);
					intent.putExtra("evaluateimgPaths", list);
					startActivity(intent);
				}

			}
		});

	}

	private void ifAddimg() {

		// With nothing selected, DateFragment is notified (if its static handler exists) and the
		// screen closes without uploading.
		if (list.size() > 0) {
			
			upIndex = 0;
			
			succeedIndex = 0;
			
			pd.setMax(list.size());

			// The dialog stays non-cancelable during the chain so it can't be dismissed between
			// uploads.
			pd.setCancelable(false);

			pd.setProgress(0);

			pd.show();
			
			uploadImg();

		} else {
			
			if(DateFragment.handler != null){
				DateFragment.handler.sendEmptyMessage(0);
			}
			
			finish();
			
		}
		
		
	}

	/**
	 * Each call uploads list.get(upIndex) in the background and then starts the next one from
	 * onPostExecute, so upIndex must be below list.size() when it is called.
	 */
	private void uploadImg() {

		new AsyncTask<Void, Void, ImageResultVo>() {

			@Override
			protected void onPostExecute(ImageResultVo result) {

				// A null or non-"0000" result still advances progress, so the chain always reaches
				// the end; with 3 images and one failure, upIndex ends at 3 and succeedIndex at 2.
				if ((result != null && "0000".equals(result.getRescode()))) {

					arrayList.add(result);

					succeedIndex ++;
				}
				
				pd.setProgress(++upIndex);

				// getMax equals list.size(), which ifAddimg set before the first upload.
				if (upIndex == pd.getMax()) {

					pd.dismiss();

					intent = new Intent(ImageGridActivity.this,
							EditMyInforActivity.class);
					intent.putExtra("where", "2");
					intent.putExtra("detailInforVo", detailInforVo);
					intent.putExtra("ImageResultVos", arrayList);
					startActivity(intent);
					showShortToastMessage("成功上传"+succeedIndex+"张图!");
					finish();

				} else {

					sequence++;
					//继续上传
					uploadImg();

				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ImageResultVo doInBackground(Void... params) {
				// Any exception leaves vo null, and onPostExecute counts it as a failed upload.
				ImageResultVo vo = null;
				try {
					// 裁剪图片

					Bitmap bmBitmap = Bimp
							.revitionImageSize(list.get(upIndex));

					LogUtil.i("++++修改资料上传的图片++upIndex++" + upIndex);

					img = uploadImgForBase64(bmBitmap);

					Map<String, Object> picParams = new HashMap<String, Object>();
					picParams.put("userId", FlyApplication.USER_ID);
					picParams.put("img", img);
					picParams.put("imageFileType", ".JPEG");
					picParams.put("description", "");
					picParams.put("sequnce", sequence);

					LogUtil.i("++++修改资料上传的图片++userId++" + FlyApplication.USER_ID);
					LogUtil.i("++++修改资料上传的图片++img++" + img);
					LogUtil.i("++++修改资料上传的图片++sequence++" + sequence);

					vo = RemoteImpl.getInstance().uploadUserImage(picParams);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return vo;
			}
		}.execute();
	}

	/**
	 * Compresses the bitmap to JPEG at quality 90 and Base64-encodes the bytes with DEFAULT flags,
	 * which inserts line breaks into the output.
	 */
	protected String uploadImgForBase64(Bitmap bm) {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		bm.compress(Bitmap.CompressFormat.JPEG, 90, outputStream); // (0 -
																	// 100)压缩文件

		byte[] ba = outputStream.toByteArray();

		String encoded = Base64.encodeToString(ba, 0, ba.length,
				Base64.DEFAULT); // bitmap to base64

		System.out.println("----------------ba.length---------------" + ba.length);
		return encoded;
	}

	/**
	 * 初始化view视图
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		// ColorDrawable(0) is fully transparent, so tapping a cell shows no selector highlight.
		gridView.setSelector(new ColorDrawable(0));
		adapter = new ImageGridAdapter(ImageGridActivity.this, dataList,
				mHandler, bigMum);
		adapter.setImgPaths(list);
		gridView.setAdapter(adapter);
		// The adapter reports the selected count, and the button shows it, for example 2 gives
		// "完成(2)".
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			public void onListen(int count) {
				bt.setText("完成" + "(" + count + ")");
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap only redraws the grid; selection itself is handled inside
				// ImageGridAdapter.
				adapter.notifyDataSetChanged();
			}

		});

	}

}
