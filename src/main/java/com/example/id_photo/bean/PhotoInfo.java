/*
 * Describes one photo specification: an int id plus Strings for title, pixel size, print size,
 * file size, resolution, background, extra information, photo type and a spec id. It implements
 * Serializable, so an instance can be handed around whole. The full constructor takes the ten
 * values in field order. The empty constructor leaves id 0 and every String null for the setters
 * to fill.
 */
package com.example.id_photo.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    /**
     * id is an int while spec_id further down is a String. They are separate fields, and nothing
     * here keeps them in step.
     */
    private int id;
    private String specification_title;
    /**
     * Sizes, resolution and background are all stored as free text, so their units and format are
     * whatever the caller supplies. Nothing in this class parses or checks them.
     */
    private String pixel_size;
    private String print_size;
    private String file_size;
    private String resolution;
    private String background;
    private String more_information;
    private String photo_type;
    private String spec_id;

    public PhotoInfo() {
    }

    /**
     * Parameter order matches declaration order, with id first and spec_id last. Because nine of
     * them are Strings, swapping two of them compiles without error.
     */
    public PhotoInfo(int id, String specification_title, String pixel_size, String print_size, String file_size, String resolution, String background, String more_information, String photo_type, String spec_id) {
        this.id = id;
        this.specification_title = specification_title;
        this.pixel_size = pixel_size;
        this.print_size = print_size;
        this.file_size = file_size;
        this.resolution = resolution;
        this.background = background;
        this.more_information = more_information;
        this.photo_type = photo_type;
        this.spec_id = spec_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSpecification_title() {
        return specification_title;
    }

    public void setSpecification_title(String specification_title) {
        this.specification_title = specification_title;
    }

    public String getPixel_size() {
        return pixel_size;
    }

    public void setPixel_size(String pixel_size) {
        this.pixel_size = pixel_size;
    }

    public String getPrint_size() {
        return print_size;
    }

    public void setPrint_size(String print_size) {
        this.print_size = print_size;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getMore_information() {
        return more_information;
    }

    public void setMore_information(String more_information) {
        this.more_information = more_information;
    }

    public String getPhoto_type() {
        return photo_type;
    }

    public void setPhoto_type(String photo_type) {
        this.photo_type = photo_type;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    @Override
    public String toString() {
        // Every field is listed in declaration order, with Strings quoted and id printed bare.
        return "PhotoInfo{" +
                "id=" + id +
                ", specification_title='" + specification_title + '\'' +
                ", pixel_size='" + pixel_size + '\'' +
                ", print_size='" + print_size + '\'' +
                ", file_size='" + file_size + '\'' +
                ", resolution='" + resolution + '\'' +
                ", background='" + background + '\'' +
                ", more_information='" + more_information + '\'' +
                ", photo_type='" + photo_type + '\'' +
                ", spec_id='" + spec_id + '\'' +
                '}';
    }
}
