// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which is not served here:
// only the members the app calls; it records and sends nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }
}
