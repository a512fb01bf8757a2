/*
 * Decodes image files at reduced size, caches the results by path, and crops bitmaps into circles.
 * revitionImageSize first reads only the image bounds, doubles the sample size until both sides
 * fit within MAX_SIDE, then decodes once and stores the result in the static map. Each later call
 * with the same path returns that same Bitmap object until clearCahe empties the map. Both of
 * those methods lock the class, so the map is never touched by two threads at once.
 */
package com.pridenix.lntv.util.bitmapUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 选中图片的缩小与缓存
 */
public class Bimp {

	/** 最长边不超过这个像素 */
	private static final int MAX_SIDE = 1000;

	/** 已缩小的图片，按路径缓存 */
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	/**
	 * 按 2 的倍数缩小读取，直到宽高都不超过 1000 像素；读不到文件时抛出 IOException。
	 */
	public static synchronized Bitmap revitionImageSize(String path) throws IOException {
		// A cache hit returns the stored bitmap without reading the file again.
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			return bitmap;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills in only outWidth and outHeight and does
		// not allocate pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example for 3000x2000: 3000/1 and 3000/2=1500 are over 1000, while 3000/4=750 and
		// 2000/4=500 fit, so the sample size ends at 4. If the bounds cannot be read, the sides
		// are not positive, the loop stops at 1, and the full decode below fails.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		bitmap = BitmapFactory.decodeFile(path, options);
		// A null result means the file could not be decoded, so nothing is cached for that path.
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		cache.put(path, bitmap);
		return bitmap;
	}

	/** 清空图片缓存 */
	public static synchronized void clearCahe() {
		cache.clear();
	}

	/** 取中间的正方形，裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The square has the shorter side as its edge, and the source is centered on the longer
		// side. Example: 400x300 gives side 300, left 50, top 0, so the source rectangle is
		// (50,0)-(350,300).
		int side = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle must be drawn first. SRC_IN then keeps the bitmap's pixels only where the
		// circle already has alpha, which leaves the corners transparent.
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
		return output;
	}
}
