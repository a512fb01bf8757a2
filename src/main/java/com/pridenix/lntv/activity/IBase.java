package com.pridenix.lntv.activity;

/**
 * 作用：定义公用方法
 */
public interface IBase {
	/**初始化数据*/
	void init();
	/**添加 监听事件*/
	void addListener();
}
