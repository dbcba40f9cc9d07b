/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.example.id_photo.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
