// Stand-in for xUtils' com.lidroid.xutils.exception.HttpException (xUtils is not on Maven Central): only what
// the app uses.
package com.lidroid.xutils.exception;

/** A request that got no answer (the cause says why), or an answer that is not 2xx (the message has the status). */
public class HttpException extends Exception {

	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
