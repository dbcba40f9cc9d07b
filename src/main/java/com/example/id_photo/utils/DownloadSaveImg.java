package com.example.id_photo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadSaveImg {

    /**
     * Downloads the order image from its URL on a background thread, saves it to the gallery
     * (SavePhotoUtils) and tells the user on the main thread whether the export worked.
     */
    public static void donwloadImg(Context context, String url) {
        Context appContext = context.getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean saved = false;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                byte[] bytes = response.body().bytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                saved = bitmap != null && SavePhotoUtils.saveImageToGallery(appContext, bitmap) != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            String msg = saved ? "照片导出成功" : "照片导出失败";
            handler.post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
