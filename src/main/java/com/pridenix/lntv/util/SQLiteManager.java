/*
 * Gives read access to a bundled database of provinces, cities and districts. The first
 * constructor call copies the chinacity asset into the app's data folder when it is absent, opens
 * it, and stores it in a static field that every instance's query methods share. Each query maps
 * rows to CityVo, putting an entry's own ID and name in cityId and cityName and, for cities and
 * districts, the parent's ID in lastCityId.
 */
package com.pridenix.lntv.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridenix.lntv.beans.CityVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：SQLite的相关操作
 */
public class SQLiteManager {
	/**
	 * Shared by all instances; it stays null if opening failed, in which case the next constructor
	 * call tries again.
	 */
	private static SQLiteDatabase database;
	static String filePath = "data/data/com.pridenix.lntv/chinacity.db";
	static String pathStr = "data/data/com.pridenix.lntv";

	public SQLiteManager(Context context) {
		if (database == null) {
			database = openDatabase(context);
		}
	}
	/**
	 * 打开数据库
	 * @param context
	 * @return 数据库，复制失败时为null
	 */
	public static synchronized SQLiteDatabase openDatabase(Context context) {
		// The app's own data folder: "data/data/..." is relative and only lands there when the working directory is "/".
		pathStr = context.getApplicationInfo().dataDir;
		filePath = pathStr + "/chinacity.db";
		File jhPath = new File(filePath);
		// This local shadows the static field, so calling openDatabase directly returns a database
		// without storing it; only the constructor assigns the shared field.
		SQLiteDatabase database = null;
		// 如果数据库文件存在  
		if (jhPath.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(jhPath, null);
		} else {
			// 创建数据库文件夹
			File path = new File(pathStr);
			if (path.mkdir()) {
				LogUtil.i("创建成功");
			} else {
				LogUtil.i("创建失败");
			}
			FileOutputStream os = null;
			InputStream is = null;
			boolean copied = false;
			try {
				is = context.getAssets().open("chinacity");

				os = new FileOutputStream(jhPath);
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1024-byte chunks until read reports the end of the stream.
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
				copied = true;
			} catch (IOException e) {
				e.printStackTrace();
				// Removes a partial copy so a later call does not find the file and open an
				// incomplete database.
				jhPath.delete();
			} finally {
				try {
					if (os != null) {
						os.flush();
						os.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 复制成功后重新打开数据库
			if (copied) {
				// The file now exists, so this second call takes the open branch and recurses no
				// further.
				return openDatabase(context);
			}
		}
		// Null here means the asset copy failed.
		return database;
	}

	public List<CityVo> getProvince() {
		Cursor cursor = database.query("S_Province", null, null, null, null,
				null, null);
		if (cursor != null) {
			// An empty table yields an empty list rather than null.
			List<CityVo> data = new ArrayList<CityVo>();
			while (cursor.moveToNext()) {
				CityVo city = new CityVo();
				String cityId = cursor.getString(cursor
						.getColumnIndex("ProvinceID"));
				String cityName = cursor.getString(cursor
						.getColumnIndex("ProvinceName"));
				city.setCityId(cityId);
				city.setCityName(cityName);
				data.add(city);
			}
			cursor.close();
			return data;
		} else {
			return null;
		}

	}

	public List<CityVo> getCity(String proId) {
		Cursor cursor = database.query("S_City", null, "ProvinceID=?",
				new String[] { proId }, null, null, null);
		if (cursor != null) {
			List<CityVo> data = new ArrayList<CityVo>();
			while (cursor.moveToNext()) {
				CityVo zone = new CityVo();
				String zoneId = cursor.getString(cursor.getColumnIndex("CityID"));
				String zoneName = cursor
						.getString(cursor.getColumnIndex("CityName"));
				String lastZoneId = cursor
						.getString(cursor.getColumnIndex("ProvinceID"));
				zone.setCityId(zoneId);
				zone.setCityName(zoneName);
				// lastCityId holds the parent province ID, just as getZone stores the parent city
				// ID there.
				zone.setLastCityId(lastZoneId);
				data.add(zone);
			}
			cursor.close();
			return data;
		} else {
			return null;
		}

	}
	// S_District
	public List<CityVo> getZone(String cityID) {
		// Districts are filtered by their parent CityID, such as a cityId returned by getCity.
		Cursor cursor = database.query("S_District", null, "CityID=?",
				new String[] { cityID }, null, null, null);
		if (cursor != null) {
			List<CityVo> data = new ArrayList<CityVo>();
			while (cursor.moveToNext()) {
				CityVo zone = new CityVo();
				String zoneId = cursor.getString(cursor
						.getColumnIndex("DistrictID"));
				String zoneName = cursor.getString(cursor
						.getColumnIndex("DistrictName"));
				String lastZoneId = cursor
						.getString(cursor.getColumnIndex("CityID"));
				zone.setCityId(zoneId);
				zone.setCityName(zoneName);
				zone.setLastCityId(lastZoneId);
				data.add(zone);
			}
			cursor.close();
			return data;
		} else {
			return null;
		}

	}

	public CityVo getCityByName(String name) {
		Cursor cursor = database.query("S_City", null, "CityName=?", new String[]{name}, null,
				null, null);
		CityVo cityVo = null;
		// If several cities share the name, only the first row returned is used, and no match
		// yields null.
		if (cursor != null&&cursor.moveToFirst()) {
			cityVo = new CityVo();
			String cityName = cursor.getString(cursor
					.getColumnIndex("CityName"));
			String proId = cursor.getString(cursor
					.getColumnIndex("ProvinceID"));
			String cityID = cursor.getString(cursor
					.getColumnIndex("CityID"));
			cityVo.setCityId(cityID);
			cityVo.setCityName(cityName);
			cityVo.setLastCityId(proId);
		}
		if (cursor != null) {
			cursor.close();
		}
		return cityVo;
	}

	public CityVo getProvinceById(String id) {
		Cursor cursor = database.query("S_Province", null, "ProvinceID=?",
				new String[] { id }, null, null, null);
		CityVo cityVo = null;
		// Unlike the city lookups, lastCityId is left unset here.
		if (cursor != null&&cursor.moveToFirst()) {
			cityVo = new CityVo();
			String cityName = cursor.getString(cursor
					.getColumnIndex("ProvinceName"));
			String provinceID = cursor.getString(cursor
					.getColumnIndex("ProvinceID"));
			cityVo.setCityId(provinceID);
			cityVo.setCityName(cityName);
		}
		if (cursor != null) {
			cursor.close();
		}
		return cityVo;
	}
}
