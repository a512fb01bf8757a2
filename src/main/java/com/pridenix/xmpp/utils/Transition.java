/*
 * Converts media to and from Base64 text. Images are downscaled and recompressed to JPEG before
 * encoding, other files are encoded byte for byte, and a Base64 string can be written back out to
 * a file path.
 */
package com.pridenix.xmpp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片和语音文件与 Base64 之间的转换 (随聊天消息的 file 字段收发)
 */
public class Transition {

	/** 发送的图片最长边不超过这个像素数 */
	private static final int MAX_SIDE = 800;

	/**
	 * 图片缩小后压成 JPEG 再转成 Base64
	 */
	public static String imgToBase64(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass fills only outWidth and outHeight, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		// Doubles the power-of-two sample size until the longest side fits MAX_SIDE, e.g. 3000 px
		// gives 3000, then 1500, then 750, so inSampleSize ends at 4.
		while (side / opts.inSampleSize > MAX_SIDE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80; the bitmap is recycled right after, since only the compressed bytes
		// are kept.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 文件原样转成 Base64
	 */
	public static String encodeBase64File(String path) throws IOException {
		File file = new File(path);
		// The buffer is sized from the file length up front; the loop below repeats reads because
		// one read may return fewer bytes than asked.
		byte[] buffer = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < buffer.length) {
				int n = in.read(buffer, read, buffer.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} finally {
			in.close();
		}
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	/**
	 * Base64 还原成文件
	 */
	public static void decoderBase64File(String base64Code, String savePath) throws IOException {
		// Opens, creating or truncating, the target before decoding, so malformed Base64 throws
		// IllegalArgumentException after the file is already emptied.
		FileOutputStream out = new FileOutputStream(savePath);
		try {
			out.write(Base64.decode(base64Code, Base64.DEFAULT));
		} finally {
			out.close();
		}
	}
}
