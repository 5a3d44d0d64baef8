// Plain stand-in for the JPush client (push service; no registry serves it): the alias result
// callback.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
