// Stand-in for afinal's net.tsz.afinal.FinalHttp (afinal is not on Maven Central): only the members the app
// calls. download() really fetches the URL into the file on a background thread (through the JVM's
// http.proxyHost/http.proxyPort when set) and reports to the AjaxCallBack on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {

	private int retryCount;
	private int timeout = 30 * 1000;

	/** How many times a download that broke off is tried again. */
	public void configRequestExecutionRetryCount(int count) {
		retryCount = count;
	}

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("FinalHttp download") {
			@Override
			public void run() {
				final File file = new File(target);
				for (int tries = 0;; tries++) {
					try {
						fetch(url, file, callBack, main);
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(file);
							}
						});
						return;
					} catch (final HttpStatusException e) {
						fail(main, callBack, e, e.status);
						return;
					} catch (final IOException e) {
						if (tries >= retryCount) {
							fail(main, callBack, e, 0);
							return;
						}
					}
				}
			}
		}.start();
	}

	private void fetch(String url, File file, final AjaxCallBack<File> callBack, Handler main) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		try {
			int status = conn.getResponseCode();
			if (status / 100 != 2) {
				throw new HttpStatusException(status, status + " " + conn.getResponseMessage());
			}
			final long count = conn.getContentLength();
			File dir = file.getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long current = 0;
				long shown = -1;
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					current += n;
					// progress only when the size is known, once per percent
					if (count > 0 && current * 100 / count != shown) {
						shown = current * 100 / count;
						final long done = current;
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(count, done);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static void fail(Handler main, final AjaxCallBack<File> callBack, final Throwable t, final int errorNo) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, t.getMessage());
			}
		});
	}

	/** An answer that is not 2xx: not retried. */
	private static class HttpStatusException extends IOException {
		final int status;

		HttpStatusException(int status, String message) {
			super(message);
			this.status = status;
		}
	}
}
