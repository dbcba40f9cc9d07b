/*
 * Holds seven tip texts, six numbered ones and a separate sureTip. The single constructor takes
 * them all in field order, and the setters can replace any of them later. With no empty
 * constructor, every instance starts from supplied values, which may still be null.
 */
package com.example.id_photo.bean;

public class PhotoTip {

    /**
     * Each accessor name repeats its field name exactly, for example forthTip with getForthTip.
     * Renaming a field therefore means renaming its getter and setter too.
     */
    private String firstTip;
    private String secondTip;
    private String thirdTip;
    private String forthTip;
    private String fifthTip;
    private String sixTip;
    /**
     * sureTip sits apart from the numbered tips and is always the last constructor argument.
     */
    private String sureTip;

    public PhotoTip(String firstTip, String secondTip, String thirdTip, String forthTip, String fifthTip, String sixTip, String sureTip) {
        this.firstTip = firstTip;
        this.secondTip = secondTip;
        this.thirdTip = thirdTip;
        this.forthTip = forthTip;
        this.fifthTip = fifthTip;
        this.sixTip = sixTip;
        this.sureTip = sureTip;
    }

    public String getFirstTip() {
        return firstTip;
    }

    public void setFirstTip(String firstTip) {
        this.firstTip = firstTip;
    }

    public String getSecondTip() {
        return secondTip;
    }

    public void setSecondTip(String secondTip) {
        this.secondTip = secondTip;
    }

    public String getThirdTip() {
        return thirdTip;
    }

    public void setThirdTip(String thirdTip) {
        this.thirdTip = thirdTip;
    }

    public String getForthTip() {
        return forthTip;
    }

    public void setForthTip(String forthTip) {
        this.forthTip = forthTip;
    }

    public String getFifthTip() {
        return fifthTip;
    }

    public void setFifthTip(String fifthTip) {
        this.fifthTip = fifthTip;
    }

    public String getSixTip() {
        return sixTip;
    }

    public void setSixTip(String sixTip) {
        this.sixTip = sixTip;
    }

    public String getSureTip() {
        return sureTip;
    }

    public void setSureTip(String sureTip) {
        this.sureTip = sureTip;
    }

    @Override
    public String toString() {
        // All seven tips are listed in declaration order, each in single quotes.
        return "PhotoTip{" +
                "firstTip='" + firstTip + '\'' +
                ", secondTip='" + secondTip + '\'' +
                ", thirdTip='" + thirdTip + '\'' +
                ", forthTip='" + forthTip + '\'' +
                ", fifthTip='" + fifthTip + '\'' +
                ", sixTip='" + sixTip + '\'' +
                ", sureTip='" + sureTip + '\'' +
                '}';
    }
}
