/*
 * Sends HTTP requests to fixed base URLs and returns the response body as a string. The form and
 * JSON posts build an Apache HttpPost and pass it to execute, which runs it through executeLoad,
 * keeps the body only on status 200 and throws NoDataException when nothing usable came back. send
 * takes another route: it serializes the map to JSON, rewrites and URL-encodes it onto the URL,
 * and fetches that URL with HttpURLConnection in httpRequest, which URL-decodes the body before
 * returning it. The form posts empty the caller's map once its entries have been copied.
 */
package com.pridenix.lntv.util.http;

import com.alibaba.fastjson.JSON;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.util.FileLocalCache;
import com.pridenix.lntv.util.LocalCache;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.NetUtil;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.constants.Constants;
import com.pridenix.lntv.util.exception.NoDataException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ConnectionUtil {
	private static final String CONNECTION_JSON = "json";
	private static final String APP_JSON = "APPLICATION/JSON";
	private static final String ACCEPT = "Accept-Charset";
	private static final String UTF8_ES = "UTF-8,*";
	private static final String UTF8 = "UTF-8";
	private static final String REQUEST_URL = "请求：URL:-->:";
	private static final String RESPONSE_STATUS = "响应状态码：";
	private static final String RESPONSE_PARAMS = "---返回的参数为--->>：";
	/**
	 * None of the methods below assign this, so getServerDate returns whatever was last stored
	 * here, which is null by default.
	 */
	private static Date serverDate;
	
	private static final String TERMINAL_ID = "terminalId";
	public static final String URL = Constants.NORMAL_URL;
	private static final String INTERATIVE_URL = "http://game.example/app/";
	public static final String POSITION_URL = Constants.POSITION;
	private static final String URL_STORE = "http://store.example/app/";
	
	
	public static Date getServerDate() {
		return serverDate;
	}
	
	/**
	 * Only a 200 response yields a body, decoded as UTF-8; any other status, or a null response,
	 * leaves result null, so the method ends in NoDataException.
	 */
	private static String execute(HttpUriRequest req) throws Exception {
		long s = java.lang.System.currentTimeMillis();
		String result = null;
		InputStream instream = null;
		try {
			HttpResponse response = executeLoad(req);
			if (response != null) {
				int httpcode = response.getStatusLine().getStatusCode();
				LogUtil.d(RESPONSE_STATUS + httpcode);
				
				// The listed error codes do nothing, just like unlisted codes, so every non-200
				// status falls through to the empty-result check below.
				switch (httpcode) {
				case HttpStatus.SC_OK:// 200
					result = EntityUtils.toString(response.getEntity(), UTF8);
					break;
				case HttpStatus.SC_BAD_GATEWAY:
				case HttpStatus.SC_SERVICE_UNAVAILABLE:// 503错误
				case HttpStatus.SC_INTERNAL_SERVER_ERROR:// 500错误
				case HttpStatus.SC_BAD_REQUEST:// 400错误
					break;
				}
			}
		} finally {
			FileLocalCache.closeInputStream(instream);
		}
		long e = java.lang.System.currentTimeMillis();
		String temp = "请求：Time:" + (e - s) + "-->:" + req.getURI();
		LogUtil.d(temp);
		
		
		if(TextUtil.stringIsNull(result)) {
			throw new NoDataException("request not data :" + req.getURI());
		}
		
		LogUtil.d(RESPONSE_PARAMS + result);
		// The timing message built above, which holds the elapsed milliseconds and the URI, is the
		// name the body is saved under.
		FileLocalCache.saveFile(temp, result);
		
		return result;
	}
	
	
	
	
	/**
	 * Same flow as execute(req), but it caches the body through LocalCache under fileName instead
	 * of calling FileLocalCache.saveFile, and it skips caching when fileName is null, as both
	 * callers here pass.
	 */
	private static String execute(HttpUriRequest req, String fileName) throws Exception {
		long s = java.lang.System.currentTimeMillis();
		String result = null;
		InputStream instream = null;
		try {
			HttpResponse response = executeLoad(req);
			if (response != null) {
				int httpcode = response.getStatusLine().getStatusCode();
				LogUtil.d(RESPONSE_STATUS + httpcode);
				switch (httpcode) {
				case HttpStatus.SC_OK:// 200
					result = EntityUtils.toString(response.getEntity(), UTF8);
					LogUtil.i("result-->"+result); 
					break;
				case HttpStatus.SC_BAD_GATEWAY:
				case HttpStatus.SC_SERVICE_UNAVAILABLE:// 503错误
				case HttpStatus.SC_INTERNAL_SERVER_ERROR:// 500错误
				case HttpStatus.SC_BAD_REQUEST:// 400错误
					break;
				}
			}
		} finally {
			FileLocalCache.closeInputStream(instream);
		}
		long e = java.lang.System.currentTimeMillis();
		LogUtil.d("请求：Time:" + (e - s) + "-->:" + req.getURI());
		if(TextUtil.stringIsNull(result)) {
			throw new NoDataException("request not data :" + req.getURI());
		}
		
		if(fileName != null) {
			LocalCache.writeFileCache(fileName, result); // 写入 文件. 
		}
		return result;
	}
	

	
	
	/**
	 * Posts the map as a UTF-8 form to Constants.NORMAL_URL plus field. Null map values become
	 * pairs with a null value, and a null map posts an empty form.
	 */
	public static String post(Map<String, Object> params, String field) throws Exception {
		HttpPost httpost = new HttpPost(Constants.NORMAL_URL
				+ field);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if (params != null) {
			for (String key : params.keySet()) {
				nvps.add(new BasicNameValuePair(key, params.get(key) == null ? null : params.get(key).toString()));
			}

			String s = JSON.toJSONString(nvps);
			LogUtil.i("请求信息："+s);
			// The caller's map is emptied here, so it can't be reused for a second request.
			params.clear();
		}

		httpost.setEntity(new UrlEncodedFormEntity(nvps, UTF8));
		return execute(httpost);
	}
	
	
	
	/**
	 * Same as the form post above, but the target is always the fixed store URL and no path is
	 * appended.
	 */
	public static String postStore(Map<String, Object> params) throws Exception {
		HttpPost httpost = new HttpPost(URL_STORE);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if (params != null) {
			for (String key : params.keySet()) {
				nvps.add(new BasicNameValuePair(key, params.get(key) == null ? null : params.get(key).toString()));
			}

			String s = JSON.toJSONString(nvps);
			LogUtil.i("请求信息："+s);
			params.clear();
		}
		httpost.setEntity(new UrlEncodedFormEntity(nvps, UTF8));
		return execute(httpost);
	}
	
	
	
	
	
	/**
	 * flag is only logged, and fileName stays null, so nothing is cached. For example, a param of
	 * {"a":"x/y"} becomes {"a":"x###y"}, which is URL-encoded and appended to URL plus field.
	 */
	public static String send(boolean flag, Map<String, Object> param, String methodType, String field)
			throws Exception {
		String fileName = null;
		String jaonString = JSON.toJSONString(param);
		jaonString = jaonString.replace("/", "###");
		// The pattern is a literal backslash followed by n, which is how the JSON text writes a
		// newline inside a string.
		jaonString = jaonString.replace("\\n", "####");
		String url = URL
		+ field + URLEncoder.encode(jaonString, UTF8);
		LogUtil.e( REQUEST_URL+"---"+ methodType+"---"+flag+"---"+url);
		
		
		LogUtil.i("NetUtil.getNetState====="+NetUtil.getNetState(FlyApplication.context));
		
			return httpRequest(url, methodType, fileName);
	}

	/**
	 * Any type other than "get", ignoring case, sends a POST, and null does too. No body is ever
	 * written, so the data travels only in the URL. Lines are joined without separators, so line
	 * breaks in the response are lost.
	 */
	private static String httpRequest(String u, String type, String fileName) throws Exception {
		
		URL url = new URL(u);
		HttpURLConnection huc = (HttpURLConnection) url.openConnection(); 
		huc.setRequestProperty("Content-type", "text/html"); 
		huc.setRequestProperty("Accept-Charset", "utf-8"); 
		huc.setRequestProperty("contentType", "utf-8"); 
		
		huc.setConnectTimeout(30000);
		huc.setReadTimeout(30000);
		
		
		huc.setDoInput(true);
		if("get".equalsIgnoreCase(type)) {
			huc.setRequestMethod("GET");
		}else {
			huc.setRequestMethod("POST");
		}
		String result = "";
		try {
		// getResponseCode opens the connection. The second call below reuses the stored status and
		// does not send the request again.
		LogUtil.e("返回的响应码：" + huc.getResponseCode() );
		
		if(huc.getResponseCode() == 200) {
			BufferedReader in = new BufferedReader(new InputStreamReader(huc.getInputStream()));
			String inputLine;
			try {
				while ((inputLine = in.readLine()) != null)
					result += inputLine;
			} finally {
				in.close();
			}
			LogUtil.i("result-->" + result);
		}
		} finally {
			huc.disconnect();
		}

		// A non-200 status leaves result as "", so it is reported here as no data.
		if(TextUtil.stringIsNull(result)) {
			throw new NoDataException("request not data :" + url );
		}
		if(fileName != null) {
			LocalCache.writeFileCache(fileName, result);
		}
		// Strip '#' and escape stray '%' and '+' so URL decoding keeps them literally
		result = result.replace("#", "").replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B");
		// For example, a body of a%2Fb+c%zz# becomes a%2Fb%2Bc%25zz and decodes to a/b+c%zz.
		result = URLDecoder.decode(result, "UTF-8");
		return result;
	}
	
	/**
	 * Works like post(params, field), but it logs each key and value and returns through
	 * execute(req, null), so the body is never saved to a file.
	 */
	public static String post(String path, Map<String, Object> params)
			throws Exception {
		LogUtil.e("请求：URL:-->:" + path);
		String url = URL 
		+ path;
		HttpPost httpost = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if (params != null) {
			for (String key : params.keySet()) {
				LogUtil.e("key:" + key + ", value:" + params.get(key));
				nvps.add(new BasicNameValuePair(key, params.get(key) == null ? null
						: params.get(key).toString()));
			}
			params.clear();
			
			
		}
		
			httpost.setEntity(new UrlEncodedFormEntity(nvps, UTF8));
			return execute(httpost, null);
		
	}

	/**
	 * The json string is sent unchanged as a UTF-8 entity with Content-Type APPLICATION/JSON. The
	 * path is appended to the base URL first.
	 */
	public static String post(String url, String json) throws Exception {
		url = URL 
				+ url;
		HttpPost httpost = new HttpPost(url);
		LogUtil.d("json==>" + json);
		StringEntity se = new StringEntity(json, UTF8);
		httpost.setEntity(se);
		httpost.setHeader(CONNECTION_JSON, APP_JSON);
		httpost.setHeader("Content-Type", APP_JSON);
		LogUtil.e("url==>"+ URL);
		LogUtil.e("post-->"+ json);
		return execute(httpost, null);
	}
	
	/**
	 * Public, so callers can get the raw HttpResponse and skip the status handling. Exceptions
	 * from the client are passed up to the caller.
	 */
	public static HttpResponse executeLoad(HttpUriRequest req) throws Exception {
		HttpClient httpclient = CustomerHttpClient.getInstance();
		return httpclient.execute(req);
	}
	
	

}
