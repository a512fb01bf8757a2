/*
 * Classifies the current connection as Wi-Fi, mobile or none by asking the system
 * ConnectivityManager, checking Wi-Fi first so a device with both links reports Wi-Fi.
 */
package com.pridenix.lntv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 描述：判断网络的类
 */
public class NetUtil {

	public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_MOBILE = 2;
 /**
     * 获取网络状态
     * @param context
     * @return NETWORN_WIFI、NETWORN_MOBILE 或 NETWORN_NONE
     */
    public static int getNetState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // A link that is still connecting already counts as available.
        if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) { //WIFI
            return NETWORN_WIFI;
        }
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Mobile info can be null on devices without a mobile radio, and a null state matches
        // neither check below, so it falls through to NETWORN_NONE.
        state = mobileInfo == null ? null : mobileInfo.getState();
        if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) { //MOBILE
            return NETWORN_MOBILE;
        }
        return NETWORN_NONE;
    }
}
