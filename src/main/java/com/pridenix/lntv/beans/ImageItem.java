/*
 * Plain image record with ids, paths and an isSelected flag defaulting to false.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
