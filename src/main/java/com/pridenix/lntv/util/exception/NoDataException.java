/*
 * Checked exception that carries only a message, for a request that came back with no data.
 */
package com.pridenix.lntv.util.exception;

/**
 * 请求没有返回数据
 */
public class NoDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoDataException(String message) {
		super(message);
	}
}
