/*
 * Pairs one text with two int resource ids, one for its left side and one for its right. The only
 * constructor takes all three values, so no field starts out unset; setters can still replace each
 * one later.
 */
package com.example.id_photo.bean;

public class MineItem {

    private int leftResId;

    private String middleText;

    private int rightResID;

    public MineItem(int leftResId, String middleText, int rightResID) {
        this.leftResId = leftResId;
        this.middleText = middleText;
        this.rightResID = rightResID;
    }

    public int getLeftResId() {
        return leftResId;
    }

    public void setLeftResId(int leftResId) {
        this.leftResId = leftResId;
    }

    public String getMiddleText() {
        return middleText;
    }

    public void setMiddleText(String middleText) {
        this.middleText = middleText;
    }

    public int getRightResID() {
        return rightResID;
    }

    public void setRightResID(int rightResID) {
        this.rightResID = rightResID;
    }

    @Override
    public String toString() {
        // The two ids print as raw integers and the text in single quotes.
        return "MineItem{" +
                "leftResId=" + leftResId +
                ", middleText='" + middleText + '\'' +
                ", rightResID=" + rightResID +
                '}';
    }
}
