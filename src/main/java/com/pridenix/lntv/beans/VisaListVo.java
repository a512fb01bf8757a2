/*
 * Adds nothing to BaseVo but a serialVersionUID.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：签证列表vo（只读本地缓存）
 */
public class VisaListVo extends BaseVo {

	private static final long serialVersionUID = 1L;
}
