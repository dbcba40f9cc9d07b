package com.example.id_photo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's label and its manifest meta-data.
 */
public class PackageUtils {

    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return context.getApplicationInfo().loadLabel(packageManager).toString();
    }

    /**
     * The value of &lt;meta-data android:name=key&gt; in the application, or null when it is absent.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null && applicationInfo.metaData.get(key) != null) {
                return String.valueOf(applicationInfo.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
