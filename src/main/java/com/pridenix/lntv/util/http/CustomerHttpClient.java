/*
 * Lazily builds one shared HttpClient with a pooled connection manager that registers only the
 * plain http socket factory. Every client uses the same 30-second limits for connecting, for
 * leasing a pooled connection, and for reading.
 */
package com.pridenix.lntv.util.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 全局唯一的 HttpClient。使用 JVM 的标准代理设置 http.proxyHost/http.proxyPort（系统属性），
 * 设置后所有请求经该代理发出，地址不变。
 * 只连 http（应用的两个服务器都是 http）：自带的连接管理器会加载 SSLConnectionSocketFactory，
 * 而 Android 框架里同名的旧 org.apache.http.conn.ssl 类没有它初始化要用的 INSTANCE 字段。
 */
public class CustomerHttpClient {

	/** 连接与读取超时，同 ConnectionUtil.httpRequest */
	private static final int TIMEOUT = 30000;

	/**
	 * Stays null until the first getInstance call. After that, every caller gets this same
	 * instance.
	 */
	private static HttpClient customerHttpClient;

	private CustomerHttpClient() {
	}

	/**
	 * The class lock makes the null check and the construction one step, so concurrent first calls
	 * build only one client.
	 */
	public static synchronized HttpClient getInstance() {
		if (customerHttpClient == null) {
			RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
					.setConnectionRequestTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
			// Only the "http" scheme is registered, so the pool has no socket factory for any
			// other scheme.
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(RegistryBuilder
					.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
			customerHttpClient = HttpClientBuilder.create().useSystemProperties().setConnectionManager(manager)
					.setDefaultRequestConfig(config).build();
		}
		return customerHttpClient;
	}
}
