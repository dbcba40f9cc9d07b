package com.example.id_photo.present;

import okhttp3.ResponseBody;

/**
 * Receives the raw response body, or null when the upload failed; parsing is left to the
 * implementer.
 */
public interface UploadSmallPictureCallBack {
    void uploadSmallCallBack(ResponseBody body);
}
