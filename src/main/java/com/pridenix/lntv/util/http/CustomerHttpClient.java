package com.pridenix.lntv.util.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * 全局唯一的 HttpClient。使用 JVM 的标准代理设置 http.proxyHost/http.proxyPort（系统属性），
 * 设置后所有请求经该代理发出，地址不变。
 */
public class CustomerHttpClient {

	/** 连接与读取超时，同 ConnectionUtil.httpRequest */
	private static final int TIMEOUT = 30000;

	private static HttpClient customerHttpClient;

	private CustomerHttpClient() {
	}

	public static synchronized HttpClient getInstance() {
		if (customerHttpClient == null) {
			RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
					.setConnectionRequestTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
			customerHttpClient = HttpClientBuilder.create().useSystemProperties()
					.setDefaultRequestConfig(config).build();
		}
		return customerHttpClient;
	}
}
