// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (afinal is not on Maven Central): only the members the
// app calls. FinalHttp calls these on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** count: total bytes (known only when above 0), current: bytes so far */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no answer came */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
