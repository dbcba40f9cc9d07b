package com.example.id_photo.utils;

import android.content.Context;

/**
 * The app's name as the launcher shows it.
 */
public class GetAppName {

    /** The application label (android:label of the manifest). */
    public static String appName(Context context) {
        return PackageUtils.getAppName(context);
    }
}
