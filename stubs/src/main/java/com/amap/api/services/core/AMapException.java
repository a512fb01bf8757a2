// Stand-in for AMap's com.amap.api.services.core.AMapException (the old services API is not on Maven Central):
// only what the app uses.
package com.amap.api.services.core;

/** A search that cannot be made, such as one with an empty keyword. */
public class AMapException extends Exception {

	public AMapException(String errorMessage) {
		super(errorMessage);
	}
}
