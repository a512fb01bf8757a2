// Stand-in for xUtils' com.lidroid.xutils.http.ResponseInfo (xUtils is not on Maven Central): only what the
// app uses.
package com.lidroid.xutils.http;

/** The answer to a request: result is its body. */
public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
