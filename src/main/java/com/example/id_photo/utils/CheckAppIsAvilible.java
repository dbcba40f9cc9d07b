package com.example.id_photo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether an app (e.g. Alipay "com.eg.android.AlipayGphone", WeChat "com.tencent.mm") is
 * installed. From Android 11 on, the manifest must list these packages under <queries>.
 */
public class CheckAppIsAvilible {

    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
