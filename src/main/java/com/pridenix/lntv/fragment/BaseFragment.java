/*
 * Base for fragments that opens the province and city database helper in onCreate and offers a
 * helper to cancel async tasks. AddressInterface lets the host activity receive each chosen level
 * of a region picker.
 */
package com.pridenix.lntv.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pridenix.lntv.beans.CityVo;
import com.pridenix.lntv.util.SQLiteManager;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

	/** 省市区数据库（chinacity） */
	protected SQLiteManager sqLiteManager;

	/**
	 * 选择地区的回调，由宿主 activity 实现。
	 * nextFragment 为下一级的 fragment，选到最后一级时为 null。
	 */
	public interface AddressInterface {
		void setCity(CityVo cityVo, Fragment fragment, Fragment nextFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here rather than in a field initializer because getActivity is available by now;
		// subclasses must call super.onCreate before they use sqLiteManager.
		sqLiteManager = new SQLiteManager(getActivity());
	}

	/**
	 * 关闭异步线程
	 * 
	 * @param asyncTask
	 */
	public void closeAsynctask(AsyncTask<?, ?, ?> asyncTask) {
		// Only a RUNNING task is cancelled; a PENDING or FINISHED task, or null, is left alone.
		if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			asyncTask.cancel(true);
		}
	}
}
