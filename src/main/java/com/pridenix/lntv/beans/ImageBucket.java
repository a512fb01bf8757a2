/*
 * Groups ImageItem entries under a bucket name; the public count field starts at 0.
 */
package com.pridenix.lntv.beans;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
