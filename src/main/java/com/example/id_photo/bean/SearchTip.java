/*
 * Holds four numbered tip texts and a sureTip. All five are set at once by the single constructor
 * and can be changed through the setters. The class has no toString, so printing one shows only
 * Object's default class name and hash.
 */
package com.example.id_photo.bean;

public class SearchTip {

    private String firstTip;
    private String secondTip;
    private String thirdTip;
    private String forthTip;

    private String sureTip;

    /**
     * Arguments follow field order with sureTip last. Since all five are Strings, a swapped pair
     * still compiles.
     */
    public SearchTip(String firstTip, String secondTip, String thirdTip, String forthTip, String sureTip) {
        this.firstTip = firstTip;
        this.secondTip = secondTip;
        this.thirdTip = thirdTip;
        this.forthTip = forthTip;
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

    public String getSureTip() {
        return sureTip;
    }

    public void setSureTip(String sureTip) {
        this.sureTip = sureTip;
    }
}
