/*
 * Input checks for names and mobile numbers, plus dp-to-px conversion using the device's display
 * density.
 */
package com.drabelix.utils;

import android.content.Context;

public class CommonTools {

    /**
     * 名称只能包含字母、数字、汉字和下划线，合法时返回 true
     */
    public static boolean StringFilter(String str) {
        return str.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]+$");
    }

    /**
     * 判断是否为手机号码（11 位，1[3-9] 开头）
     */
    public static boolean isMobileNO(String mobiles) {
        if (mobiles == null) {
            return false;
        }
        // For example, "13800138000" passes, while "12800138000" fails on its second digit and a
        // 10-digit number fails the length check.
        return mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. At density
        // 1.5, 3dp gives 4.5 + 0.5 = 5px and 10dp gives 15.5, which truncates to 15px.
        return (int) (dpValue * scale + 0.5f);
    }
}
