// Stand-in for afinal's net.tsz.afinal.FinalBitmap (afinal is not on Maven Central): only the members the app
// calls. Loading, caching and showing are handed on to Universal Image Loader, which the app already uses.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {

	private final Context context;
	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this.context));
		}
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** Resource shown while an image loads. */
	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	/** Resource shown when an image fails to load. */
	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	/** uri is a web address or a local file path. */
	public void display(ImageView imageView, String uri) {
		display(imageView, uri, null, null);
	}

	public void display(ImageView imageView, String uri, Bitmap loadingBitmap, Bitmap loadfailBitmap) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(loadingImage).showImageForEmptyUri(loadfailImage).showImageOnFail(loadfailImage);
		if (loadingBitmap != null) {
			options.showImageOnLoading(new BitmapDrawable(context.getResources(), loadingBitmap));
		}
		if (loadfailBitmap != null) {
			BitmapDrawable fail = new BitmapDrawable(context.getResources(), loadfailBitmap);
			options.showImageForEmptyUri(fail).showImageOnFail(fail);
		}
		if (uri != null && uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		ImageLoader.getInstance().displayImage(uri, imageView, options.build());
	}

	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	/** Clears the memory and the disk cache. */
	public void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
