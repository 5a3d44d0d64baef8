/*
 * Shows a short toast with the given text.
 */
package com.drabelix.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToastUtil {

    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
}
