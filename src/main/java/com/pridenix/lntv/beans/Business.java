/*
 * One cell of an emoji panel page: either an emoji with a drawable id and a name, or the delete
 * key when type equals Del_Type.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：表情面板中的一格（表情或删除键）
 */
public class Business {

	/**
	 * 删除键的类型
	 */
	public static final int Del_Type = 1;
	/**
	 * 图片资源id
	 */
	private int imgId;
	/**
	 * 表情名
	 */
	private String name;
	/**
	 * 类型，Del_Type为删除键
	 */
	private int type;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A new instance has type 0, which differs from Del_Type (1), so a cell counts as an emoji
	 * unless its type is set to 1.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
