package com.example.id_photo.utils;

import android.app.Application;

import com.example.id_photo.BuildConfig;
import com.example.id_photo.ad.LifecycleCallbacks;
import com.example.id_photo.ad.config.ServiceAdConfig;

/**
 * The app's Application: holds it and the channel for the Kotlin callers (AdSP, MyUtilFileProvider,
 * WebViewActivity), watches the activities for the back-to-app splash ad and asks for the ad config.
 */
public class AndroidApplication extends Application {
    public static Application application;
    public static final String channel = BuildConfig.FLAVOR;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        ServiceAdConfig.INSTANCE.askADConfig(this, channel);
    }
}
