/*
 * Converts a dp value to whole pixels using the display density; at density 2.0, 10 dp gives 20
 * px.
 */
package com.pridenix.lntv.widget;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 工具类
 */
public class Util {

    /**
     * 根据dp获取像素值
     */
    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

}
