package com.example.id_photo.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

public class ImageUtil {

    /** The primary shared storage as a path on a phone; Environment tells where it is on this host. */
    private static final String SHARED_STORAGE = "/storage/emulated/0/";

    /**
     * Decodes a standard Base64 string (java.util.Base64, as stored in photo_img) and writes the
     * bytes to dirPath + fileName. A dirPath under "/storage/emulated/0/" is taken inside the
     * shared storage that Environment reports (the same folder on a phone). The folder is created
     * when it is missing. When it can't be created or written, the file goes to the shared
     * Pictures folder that Environment reports.
     */
    public static File base64ToFile(String base64, String fileName, String dirPath) throws IOException {
        File dir = dirPath.startsWith(SHARED_STORAGE)
                ? new File(Environment.getExternalStorageDirectory(), dirPath.substring(SHARED_STORAGE.length()))
                : new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs() || !dir.canWrite()) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        byte[] bytes = Base64.getDecoder().decode(base64);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
