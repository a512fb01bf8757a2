// Stand-in for xUtils' HttpUtils (xUtils is not served):
// only the members the app calls. send() really posts the params' files as multipart/form-data with
// HttpURLConnection on a background thread (through the JVM's http.proxyHost/http.proxyPort when set) and
// reports to the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

	private static final int TIMEOUT = 30 * 1000;

	/**
	 * Unlike xUtils, whose send returns an HttpHandler for cancelling the request and runs it on a
	 * shared pool, this returns nothing and starts a new thread on each call. Only the files and
	 * headers in params go out, as one multipart body with a length fixed in advance; xUtils would
	 * also send the params' text fields.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.setRequestUrl(url);
		callBack.onStart();
		new Thread("HttpUtils send") {
			@Override
			public void run() {
				try {
					final String body = request(method, url, params, callBack, main);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(body));
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	private String request(HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack,
			Handler main) throws HttpException {
		String boundary = "----lntv" + System.nanoTime();
		byte[] end = utf8("--" + boundary + "--\r\n");
		Map<String, File> files = params.getFiles();
		byte[][] heads = new byte[files.size()][];
		final long total;
		long length = end.length;
		int i = 0;
		for (Map.Entry<String, File> part : files.entrySet()) {
			heads[i] = utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
					+ "\"; filename=\"" + part.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			length += heads[i++].length + part.getValue().length() + 2;
		}
		total = length;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(total);
			OutputStream out = conn.getOutputStream();
			long sent = 0;
			i = 0;
			for (File file : files.values()) {
				out.write(heads[i]);
				sent += heads[i++].length + copy(new FileInputStream(file), out) + 2;
				out.write(new byte[] { '\r', '\n' });
				final long current = sent;
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(total, current, true);
					}
				});
			}
			out.write(end);
			out.close();
			int status = conn.getResponseCode();
			if (status / 100 != 2) {
				throw new HttpException(status + " " + conn.getResponseMessage(), null);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			return new String(body.toByteArray(), "UTF-8");
		} catch (IOException e) {
			throw new HttpException(String.valueOf(e), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Copies and closes in; returns the byte count. */
	private static long copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			long n = 0;
			for (int r; (r = in.read(buf)) != -1; n += r) {
				out.write(buf, 0, r);
			}
			return n;
		} finally {
			in.close();
		}
	}
}
