/*
 * Builds a horizontal image carousel view from parallel string arrays set before loadView: image
 * addresses, optional caption texts and ad target ids. loadView inflates the layout, init binds
 * the views and builds image-loading options, setcontent creates one ImageView per address,
 * attaches MyAdapter and keeps the dot row in step with the selected page, and setAutoViewPager
 * may start a timer. The timer thread only posts a message; the handler advances currentItem and
 * moves the pager, and page selection writes currentItem back, so swipes and auto-advance share
 * one position. Tapping a page opens a screen chosen from that page's ad id.
 */
package com.pridenix.lntv.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.qr.QrUrlResultActivity;
import com.pridenix.lntv.util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 处理轮播图
 */

public class MyViewPater {

	/**
	 * Read only by setAutoViewPager, so it must be set before loadView; auto-advance also requires
	 * viewType "1".
	 */
	private boolean auto_ViewPager = false;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private LinearLayout linearlayout;
	private ViewPager viewpager;
	private TextView text10;
	private String[] imgurls;
	private String[] vedioUrl;
	
	private String[] vedioId;
	private String[] webUrl;
	/**
	 * Indexed by page position on click, so it needs an entry for every page in imgurls.
	 */
	private String[] adAppointId;//广告id
	private String[] strcontents;
	
	/**
	 * When false, init hides the caption view; it must be set before loadView.
	 */
	private boolean isstr = true;
	private ArrayList<ImageView> imageviews;
	private View viewPager_view;

	private Context context;
	private RelativeLayout point_rel;
	/**
	 * A new executor is created on each start and shut down on detach; a shut-down executor cannot
	 * be restarted, so reattaching creates a fresh one.
	 */
	private ScheduledExecutorService scheduledExecutorService;//定时任务
	private ArrayList<DateListDetailVo> adDateListDetailVos = new ArrayList<DateListDetailVo>();
	
	private String viewType;

	public MyViewPater(Context context, String viewType) {
		super();
		this.context = context;
		this.viewType = viewType;
	}
	
	public ArrayList<DateListDetailVo> getAdDateListDetailVos() {
		return adDateListDetailVos;
	}

	public void setAdDateListDetailVos(ArrayList<DateListDetailVo> adDateListDetailVos) {
		this.adDateListDetailVos = adDateListDetailVos;
	}

	public String[] getAdAppointId() {
		return adAppointId;
	}

	public void setAdAppointId(String[] adAppointId) {
		this.adAppointId = adAppointId;
	}

	public String[] getVedioUrl() {
		return vedioUrl;
	}

	public void setVedioUrl(String[] vedioUrl) {
		this.vedioUrl = vedioUrl;
	}
	
	

	public String[] getVedioId() {
		return vedioId;
	}

	public void setVedioId(String[] vedioId) {
		this.vedioId = vedioId;
	}

	public String[] getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String[] webUrl) {
		this.webUrl = webUrl;
	}

	public String[] getStrcontents() {
		return strcontents;
	}

	public void setStrcontents(String[] strcontents) {
		this.strcontents = strcontents;
	}

	public boolean isIsstr() {
		return isstr;
	}

	public void setIsstr(boolean isstr) {
		this.isstr = isstr;
	}

	/**
	 * Call after the setters: init and setcontent read isstr, strcontents and imgurls, and
	 * setAutoViewPager reads auto_ViewPager.
	 */
	public View loadView(){
		viewPager_view = LayoutInflater.from(context).inflate(R.layout.my_viewpager_view, null);
		init();
		setcontent();
		setAutoViewPager();
		return viewPager_view;
	}

	private void setAutoViewPager() {
		if(auto_ViewPager && "1".equals(viewType)) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// The first advance comes after 4 seconds, then one every 3 seconds.
			scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 4L, 3L, TimeUnit.SECONDS);
			viewPager_view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				public void onViewAttachedToWindow(View v) {
					if (scheduledExecutorService.isShutdown()) {
						scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
						scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 4L, 3L, TimeUnit.SECONDS);
					}
				}
				// Stops the ticks while off screen and drops any advance message already queued,
				// so the pager does not move after detach.
				public void onViewDetachedFromWindow(View v) {
					scheduledExecutorService.shutdownNow();
					handler.removeMessages(0);
				}
			});
		}
	}
	
	/**
	 * The same placeholder is shown while loading, for an empty address and on failure; RGB_565
	 * uses half the bitmap memory of ARGB_8888.
	 */
	private void init() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.viewpage_default)
				.showImageForEmptyUri(R.drawable.viewpage_default)
				.showImageOnFail(R.drawable.viewpage_default)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true)
				.considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();
		linearlayout = (LinearLayout) viewPager_view.findViewById(R.id.linearlayout);
		point_rel = (RelativeLayout) viewPager_view.findViewById(R.id.point_rel);
		viewpager = (ViewPager) viewPager_view.findViewById(R.id.viewpager);
		text10 = (TextView) viewPager_view.findViewById(R.id.text10);
		if(!isstr){
			text10.setVisibility(View.GONE);
		}
		// Only the first caption is shown; it is not updated as pages change.
		if(strcontents!=null&&strcontents.length!=0){
			text10.setText(strcontents[0]);
		}
	}

	/**
	 * 填充轮播图
	 */
	private void setcontent() {
		imageviews = new ArrayList<ImageView>();
		LogUtil.i("传进来的url的长度不为0");
		
		// An empty array gets no pages and no adapter; instead the placeholder drawable becomes
		// the background of point_rel.
		if(imgurls.length!=0)
		{
			LogUtil.i("传进来的url====的长度不为0");
			for (int i = 0; i < imgurls.length; i++) {
				ImageView iv = new ImageView(context);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageLoader.displayImage(imgurls[i], iv, options);
				imageviews.add(iv);
			}
			setLinearLayoutImg(0); //设置小白点
			MyAdapter adapter = new MyAdapter();
			viewpager.setAdapter(adapter);
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				int oldposition = 0;
				public void onPageSelected(int position) {
					// Writing the selected page back lets the timer continue from where the user
					// swiped.
					currentItem = position;
					setLinearLayoutImg(position);
					oldposition = position;
				}
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				public void onPageScrollStateChanged(int arg0) {
		        }
			});
		}
		else{
			point_rel.setBackgroundResource(R.drawable.viewpage_default); //没有图片的时候
		}
	}

	/**
	 *  点更改
	 * @param position
	 */
	private void setLinearLayoutImg(int position) {
		// Dots are rebuilt on every selection, one per image: white for the selected index and
		// gray for the rest.
		linearlayout.removeAllViews();
		LogUtil.i("图片的长度======"+imageviews.size());
		for (int i = 0; i < imageviews.size(); i++) {
			ImageView img = new ImageView(context);
			img.setPadding(8, 8, 8, 8);
			// With a single image the method returns before adding any dot, so the row stays
			// empty.
			if (imageviews.size()==1) {
				img.setVisibility(View.GONE);
				return;
			}
			if (i == position) {
				img.setImageResource(R.drawable.point_white);
			} else {
				img.setImageResource(R.drawable.point_gray);
			}
			img.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linearlayout.addView(img);
		}
	}

	public String[] getImgurls() {
		return imgurls;
	}

	public void setImgurls(String[] imgurls) {
		this.imgurls = imgurls;
	}

	public boolean isAuto_ViewPager() {
		return auto_ViewPager;
	}

	public void setAuto_ViewPager(boolean auto_ViewPager) {
		this.auto_ViewPager = auto_ViewPager;
	}

	/**
	 * Runs on the looper of the thread that constructs this object; with 3 pages and currentItem
	 * 2, (2 + 1) % 3 gives 0, which wraps back to the first page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			currentItem = (currentItem + 1) % imgurls .length ;
			viewpager.setCurrentItem(currentItem);
		};
	};
	private int currentItem = 0;
	//图片滚动任务
	public class ViewPageTask implements Runnable {						
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}
	
	public class MyAdapter extends PagerAdapter {

		/**
		 * The pages are the prebuilt ImageViews themselves, so the key returned by instantiateItem
		 * is compared by identity.
		 */
		public boolean isViewFromObject(View arg0, Object arg1) {
			if (arg0 == arg1) {
				return true;
			} else {
				return false;
			}
		}

		public int getCount() {
			return imgurls.length;
		}

		/**
		 * Removes the cached ImageView from the pager but keeps it in imageviews, so it can be
		 * reused when the page is instantiated again.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageviews.get(position));
		}

		public Object instantiateItem(ViewGroup container, final int position) {
			// The click listener is reassigned each time the page is instantiated and captures
			// this position.
			ImageView iv = imageviews.get(position);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// A null array or an empty id for this page makes the tap do nothing.
					if (adAppointId == null || "".equals(adAppointId[position])) {
						return;
					}
					
					// For any other view type, taps have no effect.
					if("1".equals(viewType) || "2".equals(viewType)){
						// Ids containing "http" are treated as addresses: one fixed address
						// launches a screen by intent action, and every other address goes to
						// QrUrlResultActivity as "captureResult".
						if (adAppointId!=null && adAppointId[position].contains("http")) {
							System.out.println(adAppointId[position]);
							if("http://dump.example?productCode=XN01_DEMO_WY".contentEquals(adAppointId[position])){
								Intent intent = new Intent();
								intent.setAction("com.pridenix.wy.dumping.activity.MainActivity");
								// The implicit intent may have no handler installed, so the
								// exception is logged instead of crashing.
								try {
									context.startActivity(intent);
								} catch (ActivityNotFoundException e) {
									LogUtil.i("no activity for " + intent.getAction());
								}
							}else{
								Intent intent = new Intent(context, QrUrlResultActivity.class);
								intent.putExtra("captureResult", adAppointId[position]);
								context.startActivity(intent);
							}
							
						}else{
							// A plain id opens the detail screen as an advertisement, passing the
							// page position and the whole ad detail list.
							Intent intent = new Intent(context,DateDetailActivity.class);
							intent.putExtra("appointId", adAppointId[position]);
							intent.putExtra("isAdvertise", "1");
							intent.putExtra("position", position);
							intent.putExtra("isFromWhere", "2");
							intent.putExtra("isMy", false);
							intent.putExtra("dateDetail", adDateListDetailVos);
							context.startActivity(intent);
						}
					}
				}
			});
			container.addView(iv);
			return imageviews.get(position);
		}
	}
}
