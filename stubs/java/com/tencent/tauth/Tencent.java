// Stand-in for the QQ SDK (com.tencent.tauth), which is not served here: only the members the app calls.
// There is no QQ on this host, so every share or sign-in reports "QQ is not installed" to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private static final String NOT_INSTALLED = "QQ is not installed";

    private Tencent() {
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Image-and-text share to a QQ friend: reports onError, as no QQ is installed. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(NOT_INSTALLED));
    }

    /** QQ sign-in: reports onError, as no QQ is installed; answers -1 (nothing started). */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(NOT_INSTALLED));
        return -1;
    }
}
