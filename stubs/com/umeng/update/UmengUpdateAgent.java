// Plain stand-in for the Umeng update SDK (no registry serves it): there is no update service,
// so update does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
