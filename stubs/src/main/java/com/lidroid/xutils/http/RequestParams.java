// Stand-in for xUtils' com.lidroid.xutils.http.RequestParams (xUtils is not on Maven Central): only the
// members the app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** Headers and files of one multipart request, in the order they were added. */
public class RequestParams {

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/** The file goes as the part named name. */
	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, File> getFiles() {
		return files;
	}
}
