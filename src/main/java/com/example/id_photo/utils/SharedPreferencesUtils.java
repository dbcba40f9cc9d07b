package com.example.id_photo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "anime" preferences: the photo to turn into a cartoon is kept there under "baseImg"
 * (Base64 from BASE64Encode).
 */
public class SharedPreferencesUtils {

    public static final String ANIME = "anime";

    private SharedPreferences animePreferences;

    public SharedPreferencesUtils(Context context) {
        animePreferences = context.getSharedPreferences(ANIME, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getAnimeEditor() {
        return animePreferences.edit();
    }
}
