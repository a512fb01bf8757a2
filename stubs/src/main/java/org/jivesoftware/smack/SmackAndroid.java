// Stand-in for org.jivesoftware.smack.SmackAndroid (in none of the Smack 4.0 jars Maven Central serves): only
// init(Context), the one call the app makes. smack-core sets itself up when first used, so there is nothing to do.
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

	private SmackAndroid() {
	}

	public static SmackAndroid init(Context context) {
		return new SmackAndroid();
	}
}
