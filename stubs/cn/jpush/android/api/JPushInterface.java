// Plain stand-in for the JPush client (push service; no registry serves it). There is no push
// service here: init, debug mode and alias do nothing, and the alias callback is never called.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }
}
