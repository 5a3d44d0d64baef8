// Plain stand-in for the JPush client (push service; no registry serves it). There is no push
// service here: init and debug mode do nothing; an alias is only logged (tag "JPush", as
// "alias <alias>"), and the alias callback is never called.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Log.i("JPush", "alias " + alias);
    }
}
