/*
 * Reads a QR code from a picture instead of a camera preview. onCreate decodes the file named by
 * the imagePath extra or asks the user to pick an image, and onActivityResult feeds the picked
 * image into the same decode step. decode loads a scaled bitmap, shows it and runs the zxing
 * reader over its pixels. It then records the text in the shared-preferences history and hands it
 * to a result screen chosen by whether the text is a network URL.
 */
package com.pridenix.lntv.qr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.util.SharedPreferenceUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码。
 * 摄像头是设备，这里用图片代替取景：识别 imagePath 传进来的图片，没有时让用户从相册选一张（zxing 解码）。
 * 网址打开 QrUrlResultActivity，其他文字打开 QrStrResultActivity，每次结果都记入历史（SP historyListStr）。
 */
public class CaptureActivity extends AbstractActivity {

	/** 要识别的图片文件路径 */
	public static final String EXTRA_IMAGE_PATH = "imagePath";
	/**
	 * Request code that ties onActivityResult to the chooser that pickImage launches.
	 */
	private static final int PICK_IMAGE = 1;

	private ImageView qrImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_activity_scan);
		templateTextView.setText("扫一扫");
		templateRightTextView.setVisibility(View.VISIBLE);
		// The text is cleared so only the history icon set as the background shows.
		templateRightTextView.setText("");
		templateRightTextView.setBackgroundResource(R.drawable.qr_history);
		templateRightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CaptureActivity.this, HistoryCodeActivity.class));
			}
		});
		qrImg = (ImageView) findViewById(R.id.qr_img);
		findViewById(R.id.restart_preview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickImage();
			}
		});
		String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
		if (path != null) {
			decode(Uri.fromFile(new File(path)));
		} else {
			pickImage();
		}
	}

	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result leaves the screen unchanged; the user can pick again
		// with restart_preview.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			decode(data.getData());
		}
	}

	private void decode(Uri uri) {
		Bitmap bitmap = loadBitmap(uri);
		if (bitmap == null) {
			showShortToastMessage("图片读取失败");
			return;
		}
		// The bitmap is shown even when no code is found, so the user sees which image failed.
		qrImg.setImageBitmap(bitmap);
		String text = decodeQr(bitmap);
		if (text == null) {
			showShortToastMessage("没有识别到二维码");
			return;
		}
		boolean isUrl = URLUtil.isNetworkUrl(text);
		// Saved before the result screen starts, so the history holds every successful decode;
		// type "1" marks URLs and "2" plain text.
		saveHistory(text, isUrl ? "1" : "2");
		Intent intent = new Intent(this, isUrl ? QrUrlResultActivity.class : QrStrResultActivity.class);
		intent.putExtra("captureResult", text);
		startActivity(intent);
		// Finishing here keeps the scan screen off the back stack once a result is shown.
		finish();
	}

	/** 读图片，长边大于 1024 时按比例缩小 */
	private Bitmap loadBitmap(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			// This first pass reads only the dimensions and uses up the stream, which is why the
			// stream is opened again below.
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// The longer side is divided by 1024 in integer division, with a minimum of 1. A
			// 3000x2000 image gives 2 and decodes at about 1500x1000; any side under 2048 gives 1
			// and keeps full size.
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 识别图片里的二维码，没有时返回 null */
	static String decodeQr(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel in row order, with a stride equal to the width, as RGBLuminanceSource
		// expects.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER trades speed for accuracy; the UTF-8 hint decides how the code's bytes become
		// text.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}

	/** 把结果加到历史记录最前面；type 1 网址，2 文本 */
	private void saveHistory(String content, String type) {
		HistoryListVo history = null;
		String data = SharedPreferenceUtil.getString(getApplicationContext(), "historyListStr");
		try {
			// getString returns "" when the key was never saved, so the length check covers the
			// first scan.
			if (data != null && data.length() > 0) {
				history = JSON.parseObject(data, HistoryListVo.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (history == null) {
			history = new HistoryListVo();
		}
		Calendar calendar = Calendar.getInstance();
		HistoryMessageVo vo = new HistoryMessageVo();
		vo.setContent(content);
		vo.setType(type);
		vo.setYear(calendar.get(Calendar.YEAR));
		// Calendar months count from 0, so 1 is added to store 1-12.
		vo.setMonth(calendar.get(Calendar.MONTH) + 1);
		vo.setDay(calendar.get(Calendar.DAY_OF_MONTH));
		// Inserted at index 0 so the list stays newest first.
		history.getJson().add(0, vo);
		SharedPreferenceUtil.saveString(getApplicationContext(), "historyListStr", JSON.toJSONString(history));
	}
}
