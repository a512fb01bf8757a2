/*
 * Builds a shop home screen: a banner gallery with dot indicators above a three-column grid of
 * ware categories, both filled from one remote call. onCreate binds the views, attaches listeners
 * and then starts loadInfo, whose task fetches the data and either builds the gallery and grid or
 * swaps in a no-data panel. The gallery adapter reports a huge count so the banners wrap
 * endlessly, and gallery positions are reduced modulo the image count for the indicators and
 * clicks. Grid taps open a ware list, banner taps open a details screen, and the right title
 * button opens search.
 */
package com.pridenix.lntv.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.adapter.ActivityShopCityAdapter;
import com.pridenix.lntv.beans.ImageVo;
import com.pridenix.lntv.beans.ShopCityFirstVo;
import com.pridenix.lntv.beans.ShopWareTypeVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.constants.Constants;
import com.pridenix.lntv.widget.MyGallery;
import com.pridenix.lntv.widget.MyGridView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ShopActivity extends AbstractActivity implements View.OnClickListener {

	private MyGridView categoryGridView;
	private ScrollView scrollView1;
	private ImageButton adrertIbtn;
	private ImageView adrertIv;
	private MyGallery homePageGallery;

	private View adrertView;

	private ActivityShopCityAdapter adapter;

	private LinearLayout llFocusIndicatorContainer;

	private MyAsyncTask<Void, Void, ShopCityFirstVo> itktOtherAsyncTask;

	public static final String LEIMU = "leimu";
	public static final String ALLLEIMN = "allleimu";
	private int preSelImgIndex = 0;

	private ArrayList<ImageVo> imgList;

	private LinearLayout shopDetailNodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getString(R.string.shop));
		templateRightTextView.setVisibility(View.GONE);
		titleButRight.setVisibility(View.VISIBLE);
		titleButRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_btn_search));
		// init must run before showListener, since the listeners are attached to the fields it
		// fills, and loadInfo comes last so its result finds every view bound.
		setContentView(R.layout.activity_shop);
		init();
		showListener();
		loadInfo();
	}

	private void loadInfo() {
		itktOtherAsyncTask = new MyAsyncTask<Void, Void, ShopCityFirstVo>(this, true) {

			@Override
			public ShopCityFirstVo before(Void... params) throws Exception {
				// Fetches the shop's first-page data (banners, categories and image host) through
				// the remote service.
				return RemoteImpl.getInstance().getShopCityFirstVo();

			}

			@Override
			public void after(ShopCityFirstVo result) {
				// A code of "0" means success; any other code hides the scroll view and shows the
				// no-data panel instead.
				if ("0".equals(result.getCode())) {
					// Stored globally because ImageAdapter.getView prefixes it to each banner's
					// img_url, so it has to be set before initViewPager builds the gallery.
					Constants.shopImageUrl = result.getHost();
					if ((result.getLunbo() != null && result.getFenlei() != null)) {
						// An empty banner list gets one blank ImageVo, so the gallery still has
						// one item; with a count of one, auto-scroll stays off and the indicator
						// row is hidden.
						if (result.getLunbo().size() == 0) {
							ImageVo iv = new ImageVo();
							result.getLunbo().add(iv);
						}
						// Prepends an all-types category with id "0" at index 0, so grid position
						// 0 is this entry and the server's categories start at position 1.
						ShopWareTypeVo shopWareTypeVo = new ShopWareTypeVo();
						shopWareTypeVo.setName(getResources().getString(R.string.shop_alltype));
						shopWareTypeVo.setId("0");
						result.getFenlei().add(0, shopWareTypeVo);
						if (result.getLunbo() != null) {
							initViewPager(result.getLunbo());
						}
						if (result.getFenlei() != null) {
							initGridView(result.getFenlei());
						}
						// Posted so the scroll runs after the new gallery and grid are laid out,
						// leaving the screen at its top.
						scrollView1.post(new Runnable() {
							@Override
							public void run() {
								scrollView1.scrollTo(0, 0);
							}
						});
					}
				} else {
					scrollView1.setVisibility(View.GONE);
					shopDetailNodata.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void exception() {
				scrollView1.setVisibility(View.GONE);
				shopDetailNodata.setVisibility(View.VISIBLE);
				closeAsynctask(itktOtherAsyncTask);
			}

		};
		// Runs on the shared thread pool instead of the default serial executor, so other queued
		// AsyncTasks do not delay this load.
		itktOtherAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Shows the categories in three stretched columns with no spacing, a 25-pixel top padding and
	 * a transparent selector, so taps show no highlight.
	 */
	public void initGridView(ArrayList<ShopWareTypeVo> arrayList) {
		adapter = new ActivityShopCityAdapter(this, arrayList);
		categoryGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		categoryGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		categoryGridView.setNumColumns(3);
		categoryGridView.setPadding(0, 25, 0, 0);
		categoryGridView.setVerticalSpacing(0);
		categoryGridView.setHorizontalSpacing(0);
		categoryGridView.setSelector(android.R.color.transparent);
		categoryGridView.setAdapter(adapter);
	}

	/**
	 * Keeps the list in imgList, which the selection and click listeners read, and turns on
	 * auto-scrolling only when there is more than one image.
	 */
	private void initViewPager(ArrayList<ImageVo> arrayList) {
		imgList = arrayList;
		homePageGallery.setAdapter(new ImageAdapter(this, arrayList));

		if (arrayList.size() > 1) {
			homePageGallery.setAutoGallery(true);
		}
		homePageGallery.setFocusable(true);
		InitFocusIndicatorContainer(arrayList);
	}

	/**
	 * Adds one indicator per image whose view id is its index, so onItemSelected can find a dot
	 * with findViewById; for example, 3 images give ids 0, 1 and 2, all unchecked at first.
	 */
	private void InitFocusIndicatorContainer(ArrayList<ImageVo> arrayList) {
		if (arrayList.size() == 1) {
			llFocusIndicatorContainer.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < arrayList.size(); i++) {
				ImageView localImageView = new ImageView(this);
				localImageView.setId(i);
				localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				localImageView.setLayoutParams(localLayoutParams);
				localImageView.setPadding(5, 5, 5, 5);
				localImageView.setImageResource(R.drawable.shop_banner_checkfalse);
				llFocusIndicatorContainer.addView(localImageView);
			}
		}
	}

	public class ImageAdapter extends BaseAdapter {

		private Context _context;
		private ArrayList<ImageVo> images;
		private FinalBitmap finalBitmap;
		private Bitmap bitmap;

		public ImageAdapter(Context context, ArrayList<ImageVo> arrayList) {
			this._context = context;
			this.images = arrayList;
			finalBitmap = FinalBitmap.create(context);
			// The placeholder is decoded once and passed as both the loading and the failure image
			// for every banner.
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop34_def);
		}

		// A single image is shown once; otherwise the gallery scrolls endlessly
		@Override
		public int getCount() {
			if (images.size() != 1) {
				return Integer.MAX_VALUE;
			} else {
				return 1;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the raw position rather than an ImageVo; callers map positions to images by
			// taking them modulo the list size.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				ImageView view = new ImageView(_context);
				view.setAdjustViewBounds(true);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Height keeps a 480:280 ratio to the screen width; for example, a width of 720
				// gives 720 * 280 / 480 = 420.
				view.setLayoutParams(new Gallery.LayoutParams(FlyApplication.WIDTHPIXELS, FlyApplication.WIDTHPIXELS * 280 / 480));
				convertView = view;
				holder.imageView = (ImageView) convertView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The modulo wraps the endless count back onto the list: with 3 images, position 7
			// shows image 1.
			finalBitmap.display(holder.imageView, Constants.shopImageUrl + images.get(position % images.size()).getImg_url(), bitmap, bitmap);
			return convertView;
		}
	}

	/**
	 * Caches the recycled ImageView in the view's tag so getView can reuse it.
	 */
	private static class ViewHolder {
		ImageView imageView;
	}

	public void init() {
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		categoryGridView = (MyGridView) findViewById(R.id.gridView1);
		adrertIbtn = (ImageButton) findViewById(R.id.adrert_ibtn);
		adrertView = findViewById(R.id.imageView1);
		homePageGallery = (MyGallery) findViewById(R.id.banner_gallery);
		llFocusIndicatorContainer = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);
		adrertIv = (ImageView) findViewById(R.id.adrert_iv);
		shopDetailNodata = (LinearLayout) findViewById(R.id.shop_detail_nodata);

	}

	public void showListener() {
		adrertIbtn.setOnClickListener(this);
		adrertIv.setOnClickListener(this);
		titleButRight.setOnClickListener(this);
		categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter != null) {
					// Position 0 here is the prepended all-types entry.
					ShopWareTypeVo shopWareTypeVo = adapter.getItem(position);
					Intent intent = new Intent(ShopActivity.this, ShopWareListActivity.class);
					intent.putExtra(LEIMU, shopWareTypeVo);
					intent.putExtra(ALLLEIMN, adapter.getArrayList());
					// Records the tapped position globally and resets the sort position to 0
					// before opening the ware list.
					Constants.Type_POSITION = position;
					Constants.SORT_POSITION = 0;
					startActivity(intent);
				}
			}
		});

		homePageGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int selIndex, long arg3) {
				// Indicator dots exist only when there are several images, so a single banner
				// skips this.
				if (imgList.size() > 1) {
					// Maps the endless position to an image index, e.g. with 4 images selIndex 9
					// becomes 1; the previous dot is then unchecked, the current one checked, and
					// its index kept for the next call.
					selIndex = selIndex % imgList.size();
					ImageView preSelImg = (ImageView) llFocusIndicatorContainer.findViewById(preSelImgIndex);
					preSelImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_banner_checkfalse));
					ImageView curSelImg = (ImageView) llFocusIndicatorContainer.findViewById(selIndex);
					curSelImg.setImageDrawable(getResources().getDrawable(R.drawable.shop_banner_checktrue));
					preSelImgIndex = selIndex;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		homePageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (imgList != null) {
					// The same modulo as the adapter turns the clicked position into the banner
					// shown.
					ImageVo imageVo = imgList.get(position % imgList.size());
					if (imageVo == null || imageVo.getId().equals("")) {

					} else {
						if (imageVo != null) {
							Intent intent = new Intent(ShopActivity.this, ShopDetailsActivity.class);
							intent.putExtra("SHOPID", imageVo.getId());
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// adrertIv also routes clicks here but has no case of its own, so it falls to default.
		switch (v.getId()) {
		case R.id.title_but_right:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.adrert_ibtn:
			// The ad view is hidden only while it is shown.
			if (adrertView.isShown()) {
				adrertView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any running load task and, when the gallery was bound, calls its destroy as the
		// activity goes away.
		closeAsynctask(itktOtherAsyncTask);
		if (homePageGallery != null) {
			homePageGallery.destroy();
		}
	}
}
