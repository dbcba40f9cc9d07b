/*
 * Uploads a picture file, given by its path, together with an untyped field map.
 */
package com.example.id_photo.present;

import java.util.Map;

public interface IUploadSmallPicturePresenter {
    void uploadSmallPicturePresenter(Map map, String path);
}
