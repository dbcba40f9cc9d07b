/*
 * Carries one order's data: source and final image references, order type, pixel and print sizes,
 * resolution, background and finish state as Strings, plus an int id, a new-order flag and the
 * base64 text of a left and a right image. It implements Serializable, so a whole instance can be
 * written out or passed as one object. The eleven-argument constructor fills everything except id,
 * which stays 0 until setId is called. The no-argument constructor leaves all Strings null, is_new
 * false and id 0.
 */
package com.example.id_photo.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
    /**
     * id
     */
    private int id;
    /**
     * img
     */
    private String img;
    /**
     * finalImg
     */
    private String finalImg;
    /**
     * order_type
     */
    private String order_type;
    /**
     * pixel_size
     */
    private String pixel_size;
    /**
     * print_size
     */
    private String print_size;
    /**
     * resolution
     */
    private String resolution;
    /**
     * background
     */
    private String background;
    /**
     * is_finish
     */
    private String is_finish;

    //一个标志是否是新增订单
    private boolean is_new;

    //这是代表左图的base64
    private String leftImgBase64;

    //这是代表右图的base64
    private String rightImgBase64;

    public OrderBean() {
    }

    /**
     * The two base64 strings come first here, ahead of img and the spec fields, with is_new last.
     * This order differs from the field declarations, so positional callers must follow this
     * signature, not the field list.
     */
    public OrderBean(String leftImgBase64, String rightImgBase64, String img, String finalImg, String order_type, String pixel_size, String print_size, String resolution, String background, String is_finish, boolean is_new) {
        this.leftImgBase64 = leftImgBase64;
        this.rightImgBase64 = rightImgBase64;
        this.img = img;
        this.finalImg = finalImg;
        this.order_type = order_type;
        this.pixel_size = pixel_size;
        this.print_size = print_size;
        this.resolution = resolution;
        this.background = background;
        this.is_finish = is_finish;
        this.is_new = is_new;
    }

    /**
     * The getter is named isIs_new because bean naming prefixes boolean getters with "is" and the
     * field itself is already called is_new.
     */
    public boolean isIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public String getLeftImgBase64() {
        return leftImgBase64;
    }

    public void setLeftImgBase64(String leftImgBase64) {
        this.leftImgBase64 = leftImgBase64;
    }

    public String getRightImgBase64() {
        return rightImgBase64;
    }

    public void setRightImgBase64(String rightImgBase64) {
        this.rightImgBase64 = rightImgBase64;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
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

    /**
     * Unlike is_new, is_finish is a String, so any text can be stored; nothing in this class
     * limits its values.
     */
    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFinalImg() {
        return finalImg;
    }

    public void setFinalImg(String finalImg) {
        this.finalImg = finalImg;
    }

    @Override
    public String toString() {
        // is_new and both base64 strings are left out, so printing an order never writes the
        // possibly large image data into logs.
        return "OrderBean{" +
                "id=" + id +
                ", img='" + img + '\'' +
                ", finalImg='" + finalImg + '\'' +
                ", order_type='" + order_type + '\'' +
                ", pixel_size='" + pixel_size + '\'' +
                ", print_size='" + print_size + '\'' +
                ", resolution='" + resolution + '\'' +
                ", background='" + background + '\'' +
                ", is_finish='" + is_finish + '\'' +
                '}';
    }
}
