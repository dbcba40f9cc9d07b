package com.example.id_photo.utils;

import android.content.Context;

/**
 * dp to px for the screen density of the given context.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
