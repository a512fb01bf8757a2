/*
 * Stores and reads chat objects through afinal's FinalDb. Each call opens a database named after
 * the XMPP user id held in shared preferences, so each logged-in user has a separate database. The
 * class keeps no state besides its singleton, so its methods can be called in any order.
 */
package com.pridenix.xmpp.db;

import android.content.Context;
import android.text.TextUtils;

import com.pridenix.xmpp.utils.Constants;
import com.pridenix.lntv.util.SharedPreferenceUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

public class XXDB {

	private static XXDB xxdb = null;

	/**
	 * Lazily builds the one shared instance; synchronized so two threads calling it first cannot
	 * each create one.
	 */
	public static synchronized XXDB getInstance() {
		if (xxdb == null) {
			xxdb = new XXDB();
		}
		return xxdb;
	}

	public void saveChatMsg(Context mContext, Object obj) {
		// The database name is read from preferences on every call, so after the stored user id
		// changes, later saves go to the new user's database.
		FinalDb db = FinalDb.create(mContext, SharedPreferenceUtil.getString(
				mContext, Constants.XMPP_USER_ID), true);
		db.save(obj);
	}

	public <T> ArrayList<T> findAll(Context mContext, Class<T> c) {
		FinalDb db = FinalDb.create(mContext, SharedPreferenceUtil.getString(
				mContext, Constants.XMPP_USER_ID), true);
		return (ArrayList<T>) db.findAll(c);
	}

	public <T> ArrayList<T> findAllByWhere(Context mContext, Class<T> c,
			String strWhere) {
		FinalDb db = FinalDb.create(mContext, SharedPreferenceUtil.getString(
				mContext, Constants.XMPP_USER_ID), true);
		return (ArrayList<T>) db.findAllByWhere(c, strWhere);
	}

	public <T> ArrayList<T> findAllBySql(Context mContext, Class<T> c,
			String sql) {
		FinalDb db = FinalDb.create(mContext, SharedPreferenceUtil.getString(
				mContext, Constants.XMPP_USER_ID), true);
		return (ArrayList<T>) db.findAllBySql(c, sql);
	}

	public void deleteChatMsg(Context mContext, Class<?> c, String strWhere) {
		FinalDb db = FinalDb.create(mContext, SharedPreferenceUtil.getString(
				mContext, Constants.XMPP_USER_ID), true);
		// A null or empty condition deletes every row of the class's table instead of filtering.
		if (TextUtils.isEmpty(strWhere)) {
			db.delete(c);
		} else {
			db.deleteByWhere(c, strWhere);
		}
	}

	public void update(Context mContext, Object obj) {
		FinalDb db = FinalDb.create(mContext, SharedPreferenceUtil.getString(
				mContext, Constants.XMPP_USER_ID), true);
		db.update(obj);
	}

	public void execSQL(Context mContext, Class<?> clazz, String sql) {
		FinalDb db = FinalDb.create(mContext, SharedPreferenceUtil.getString(
				mContext, Constants.XMPP_USER_ID), true);
		db.execSQL(clazz, sql);
	}

}
