package com.pridenix.lntv.util;

/**
 * Same conversion as PxAndDip, under the name citylist.MyAdapter uses.
 */
public class PxToDp extends PxAndDip {
}
