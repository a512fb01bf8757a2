/*
 * Wraps a single order detail in info, which is null until setInfo is called.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：结果集
 */
public class IndentDetailListVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	/**
     * 结果集
     */
    private IndentDetailVo info;

    public IndentDetailVo getInfo() {
        return info;
    }

    public void setInfo(IndentDetailVo info) {
        this.info = info;
    }
    
    
    
}
