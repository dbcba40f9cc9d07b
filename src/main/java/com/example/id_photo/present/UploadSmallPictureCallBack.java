package com.example.id_photo.present;

import okhttp3.ResponseBody;

/**
 * Receives the raw response body; parsing is left to the implementer.
 */
public interface UploadSmallPictureCallBack {
    void uploadSmallCallBack(ResponseBody body);
}
