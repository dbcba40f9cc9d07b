package com.example.id_photo.bean;

/**
 * One row of the VIP plans in MemberActivity: plan name, price text and the radio icon
 * (R.mipmap.success when selected, R.mipmap.empty otherwise).
 */
public class MemberItem {

    private String leftText;

    private String middleText;

    private int imgId;

    public MemberItem(String leftText, String middleText, int imgId) {
        this.leftText = leftText;
        this.middleText = middleText;
        this.imgId = imgId;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getMiddleText() {
        return middleText;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
