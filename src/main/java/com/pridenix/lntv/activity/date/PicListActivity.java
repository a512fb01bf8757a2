/*
 * Lists image buckets returned by AlbumHelper in a grid and opens ImageGridActivity for the tapped
 * bucket. It passes along that bucket's image list and the settings it received from its caller.
 * The launching intent must carry a "FormWhere" extra; when its value is "2", a serialized
 * MyDetailInforVo is also read and forwarded.
 */
package com.pridenix.lntv.activity.date;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.AlbumHelper;
import com.pridenix.lntv.adapter.ImageBucketAdapter;
import com.pridenix.lntv.beans.ImageBucket;
import com.pridenix.lntv.beans.MyDetailInforVo;

import java.io.Serializable;
import java.util.List;

/**
 * 获取图片的相册
 */
public class PicListActivity extends AbstractActivity {
	/**
	 * Extra key under which the tapped bucket's image list is passed on.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	/**
	 * Decoded from content_btn in initData; as a static field it is shared at class level rather
	 * than per instance.
	 */
	public static Bitmap bimap ;
	List<ImageBucket> dataList;
	GridView gridView;
	ImageBucketAdapter adapter;// 自定义的适配器
	AlbumHelper helper;
	private String formWhere;
	private MyDetailInforVo  detailInforVo;
	int maxNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras and the FormWhere value must be present, because equals is called on the
		// value directly.
		formWhere = getIntent().getExtras().getString("FormWhere");
		if(formWhere.equals("2")){
		  detailInforVo =	(MyDetailInforVo) getIntent().getExtras().getSerializable("detailInforVo");
		}
		// maxNum falls back to 0 when the caller did not set it.
		maxNum = getIntent().getIntExtra("maxNum", 0);
		super.templateButtonRight.setVisibility(View.GONE);
		templateRightTextView.setVisibility(View.GONE);
		templateTextView.setText(getResources().getString(R.string.photo));
		setContentView(R.layout.activity_image_bucket);
		// The helper is initialised with the application context before initData reads the bucket
		// list from it.
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		initData();
		initView();
	}

	private void initData() {
		dataList = helper.getImagesBucketList(false);
		bimap = BitmapFactory.decodeResource(
				getResources(), 
				R.drawable.content_btn);
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(PicListActivity.this, ImageGridActivity.class);
				intent.putExtra("activity", getIntent().getStringExtra("activity"));
				intent.putExtra("formWhere", formWhere);
				intent.putExtra("detailInforVo", detailInforVo);
				intent.putExtra("maxNum", maxNum);
				// sequence falls back to 8 when the caller did not set it.
				intent.putExtra("sequence", getIntent().getIntExtra("sequence", 8));
				// 传过去的是图库选中的图片
				intent.putExtra(EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				// finish() removes this bucket picker, so going back from the grid skips it.
				startActivity(intent);
				finish();
			}

		});
	}
}
