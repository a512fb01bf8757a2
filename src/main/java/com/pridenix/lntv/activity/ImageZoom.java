/*
 * Shows one image in full screen from the "imgUrl" intent extra, using a zoomable view, and closes
 * when the image is tapped.
 */
package com.pridenix.lntv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridenix.lntv.R;
import com.pridenix.lntv.widget.TouchImageView;

public class ImageZoom extends Activity{
	private String imgUrl;
	private TouchImageView img;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imgUrl=getIntent().getStringExtra("imgUrl");
		setContentView(R.layout.activity_image_zoom);
		img = (TouchImageView) findViewById(R.id.div_main);
		imageLoader.displayImage(imgUrl, img);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the whole shared memory cache, not just this image, so other screens' bitmaps are
		// dropped too and have to be decoded again.
		imageLoader.clearMemoryCache();
	}
}
