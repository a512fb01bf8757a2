// Stand-in for xUtils' com.lidroid.xutils.http.client.HttpRequest (xUtils is not on Maven Central): only the
// HttpMethod the app uses.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
