// Stand-in for JPush (cn.jpush.android.api.TagAliasCallback), which no registry here serves: the
// result callback type of JPushInterface.setAliasAndTags (the app passes null).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
