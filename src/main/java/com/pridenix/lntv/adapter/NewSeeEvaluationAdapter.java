/*
 * Binds a list of evaluation records to recycled rows showing an avatar, nickname, formatted time,
 * star rating, optional text and an optional photo grid. The caller sets or appends the backing
 * list, and getView reads each row straight from it. Every bind resets the visibility of the text
 * and the grid so recycled rows carry nothing over. Tapping a grid photo starts ImagePagerActivity
 * with that row's images and the tapped index.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.user.ImagePagerActivity;
import com.pridenix.lntv.beans.ImageResultVo;
import com.pridenix.lntv.beans.SeeEvaluationItemContentVo;
import com.pridenix.lntv.util.PxAndDip;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.TimeUtil;
import com.pridenix.lntv.widget.MyGridView;

import java.util.ArrayList;

/**
 * 修改评价后的评价界面适配器
 */
public class NewSeeEvaluationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount is 0 until data arrives; neither setter below calls
	 * notifyDataSetChanged, so the caller must do that after changing the list.
	 */
	private ArrayList<SeeEvaluationItemContentVo> evaluationResultVos = new ArrayList<SeeEvaluationItemContentVo>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	/**
	 * Overwritten on every bind that has photos, so it holds the image list of whichever row was
	 * bound last.
	 */
	private ArrayList<ImageResultVo> imageUrls;

	public NewSeeEvaluationAdapter(Context context) {
		super();
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.evaluate_defult_img)
				.showImageForEmptyUri(R.drawable.evaluate_defult_img)
				.showImageOnFail(R.drawable.evaluate_defult_img)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
	}

	public ArrayList<SeeEvaluationItemContentVo> getEvaluationResultVos() {
		return evaluationResultVos;
	}

	public void setEvaluationResultVos(
			ArrayList<SeeEvaluationItemContentVo> evaluationResultVos) {
		// Keeps the caller's list reference rather than a copy, so later changes by the caller
		// show up here; a null list makes getCount throw.
		this.evaluationResultVos = evaluationResultVos;
	}

	public void setMoreEvaluationResultVos(
			ArrayList<SeeEvaluationItemContentVo> evaluationResultVos) {
		this.evaluationResultVos.addAll(evaluationResultVos);
	}

	@Override
	public int getCount() {
		return evaluationResultVos.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluationResultVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_new_see_evaluation, null);
			viewHolder.evaluationImg = (ImageView) convertView
					.findViewById(R.id.new_evaluate_img);
			viewHolder.evaluationName = (TextView) convertView
					.findViewById(R.id.new_evaluate_name);
			viewHolder.evaluationTime = (TextView) convertView
					.findViewById(R.id.new_evaluate_time);
			viewHolder.star = (RatingBar) convertView
					.findViewById(R.id.new_evaluate_ratingbar);
			viewHolder.evaluateContent = (TextView) convertView
					.findViewById(R.id.new_evaluate_content);
			viewHolder.evaluatePhoto = (MyGridView) convertView
					.findViewById(R.id.new_evaluate_photo);
			
			// Grid height is a fifth of the screen width minus 43 dip, in integer division: with a
			// 1080 px width and 43 dip converting to 129 px, the height is (1080 - 129) / 5 = 190
			// px. It is applied only when a row is first inflated.
			int height = (FlyApplication.WIDTHPIXELS - PxAndDip.dip2px(context, 43.0F)) / 5;
			LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			viewHolder.evaluatePhoto.setLayoutParams(lay);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(evaluationResultVos.get(position)
				.getImgUrl(), viewHolder.evaluationImg, options);
		viewHolder.evaluationName.setText(evaluationResultVos.get(position)
				.getNickName());

		// The stored creation date gets ":00" appended before TimeUtil.parseTime, and that result
		// goes to TimeUtil.getTime for the shown text.
		String time1 = TimeUtil.parseTime(new StringBuilder().append(
				evaluationResultVos.get(position).getCreateDate())
				.append(":00").toString());
		viewHolder.evaluationTime.setText(TimeUtil.getTime(time1));
		// The rating is the type field parsed as an integer; a null or non-numeric value makes
		// parseInt throw NumberFormatException.
		viewHolder.star.setRating(Integer.parseInt(evaluationResultVos.get(
				position).getType()));

		// When TextUtil rejects the content, the view is hidden so a recycled row does not keep
		// the previous row's text.
		if (TextUtil.stringIsNotNull(evaluationResultVos.get(position)
				.getContent())) {
			viewHolder.evaluateContent.setVisibility(View.VISIBLE);
			viewHolder.evaluateContent.setText(evaluationResultVos.get(position)
					.getContent());
		} else {
			viewHolder.evaluateContent.setVisibility(View.GONE);
		}
		
		
		//初始化得GridView
		if(evaluationResultVos.get(position).getImgResult()!=null&&evaluationResultVos.get(position).getImgResult().size()!=0){
			viewHolder.evaluatePhoto.setVisibility(View.VISIBLE);
			imageUrls = evaluationResultVos.get(position).getImgResult();
			// The final local ties the click listener to this row's list, because the imageUrls
			// field is replaced whenever another row binds.
			final ArrayList<ImageResultVo> rowImages = imageUrls;
			// A new grid adapter is built on every bind, replacing whatever the recycled grid
			// held.
			viewHolder.imageAdapter = new GridImageAdapter(imageUrls, context);
			viewHolder.evaluatePhoto.setAdapter(viewHolder.imageAdapter);
			viewHolder.evaluatePhoto.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Here position is the tapped grid cell, which shadows the row position of
					// getView.
					startImagePagerActivity(rowImages, position);
				}
			});
			viewHolder.evaluatePhoto.setOnScrollListener(null);
		}else{
			// A null or empty image list hides the grid.
			viewHolder.evaluatePhoto.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView evaluationImg;
		TextView evaluationName;
		RatingBar star;
		TextView evaluateContent;
		TextView evaluationTime;
		MyGridView evaluatePhoto;
		
		GridImageAdapter imageAdapter ; //评价图片 GridView展示适配器
	}
	
	/**
	 * 启动图片显示Activity
	 * 
	 * @param images
	 * @param position
	 */
	private void startImagePagerActivity(ArrayList<ImageResultVo> images, int position) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// The pager reads the list and start index from the IMAGES and IMAGE_POSITION extras.
		intent.putExtra("IMAGES", images);
		intent.putExtra("IMAGE_POSITION", position);
		context.startActivity(intent);
	}
}
