/*
 * Declares one callback that delivers picture bytes together with a path name.
 */
package com.example.id_photo.Interface;

public interface CallBack {
    public void onTakePic(byte[] data, String pathName);
}
