/*
 * Lazily built cache of device images grouped by album. init must run first to supply the
 * ContentResolver. getImagesBucketList builds the cache on its first call or on refresh, then
 * returns a copy of the album list. Buckets are keyed by BUCKET_ID in insertion order, so albums
 * appear in the order of their newest image.
 */
package com.pridenix.lntv.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pridenix.lntv.beans.ImageBucket;
import com.pridenix.lntv.beans.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册帮助类：从 MediaStore 读出手机里的图片，按相册（bucket）分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver cr;
	/** bucket id -> 相册，保持查询顺序（最新的在前） */
	private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	/**
	 * Set only after a build, so a first call with refresh false still queries.
	 */
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context's resolver is kept; later init calls change nothing.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * @param refresh 为 true 时重新查询，否则用上次的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// The list is a new copy, but the ImageBucket objects in it are the cached ones.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		// Cleared first so a refresh does not add images twice to existing albums.
		bucketList.clear();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// Newest first, so each album's first image, used as its cover, is its most recently
		// modified one.
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cur != null) {
			while (cur.moveToNext()) {
				// Indexes 0 to 3 follow the order of the columns array: id, path, bucket id,
				// bucket name.
				String bucketId = cur.getString(2);
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(0);
				item.imagePath = cur.getString(1);
				// No separate thumbnail is looked up; the full image path is reused.
				item.thumbnailPath = item.imagePath;
				bucket.imageList.add(item);
				// count grows with imageList, so it always equals imageList.size().
				bucket.count++;
			}
			cur.close();
		}
		// Set even when the query returns null, so a later call without refresh gives an empty
		// list instead of retrying.
		hasBuildImagesBucketList = true;
	}
}
