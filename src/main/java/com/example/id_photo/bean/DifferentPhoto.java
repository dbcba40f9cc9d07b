package com.example.id_photo.bean;

/**
 * One cell of the home category grid: icon, category name and how many sizes it holds.
 * Only the first entry of PhotoFragment's list passes true for first, which is not read.
 */
public class DifferentPhoto {

    private int photoId;

    private String photoName;

    private int kindCount;

    public DifferentPhoto(boolean first, int photoId, String photoName, int kindCount) {
        this.photoId = photoId;
        this.photoName = photoName;
        this.kindCount = kindCount;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getPhotoName() {
        return photoName;
    }

    public int getKindCount() {
        return kindCount;
    }
}
