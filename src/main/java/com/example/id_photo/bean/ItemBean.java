/*
 * Holds the texts, the image resource id and the color text that describe one item: a label above
 * a circle, three labels under a small dot, and the dot's drawable and color. It is a plain
 * mutable holder with no logic of its own. The no-argument constructor leaves every String null
 * and resourceId 0 until the setters are called. The six-argument constructor fills all fields in
 * one step.
 */
package com.example.id_photo.bean;

/**
 * @UsageDescription: SearchItem原件信息、所对应颜色等等
 */

public class ItemBean {

    /**
     * 圆圈上方文字
     */
    private String topText;

    /**
     * 小圆点左下方文字
     */
    private String leftBottomText;

    /**
     * 小圆点中间下方文字
     */
    private String middleBottomText;

    /**
     * 小圆点右下方文字
     */
    private String rightBottomText;

    /**
     * 小圆点资源图片地址
     */
    private int resourceId;


    /**
     * 小圆点资源颜色地址
     */
    private String resourceText;

    public ItemBean() {
    }

    /**
     * Parameters follow field order, with five Strings around one int. Swapping two text arguments
     * still compiles and only shows up as a label in the wrong place.
     */
    public ItemBean(String topText, String leftBottomText, String middleBottomText, String rightBottomText, int resourceId, String resourceText) {
        this.topText = topText;
        this.leftBottomText = leftBottomText;
        this.middleBottomText = middleBottomText;
        this.rightBottomText = rightBottomText;
        this.resourceId = resourceId;
        this.resourceText = resourceText;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getLeftBottomText() {
        return leftBottomText;
    }

    public void setLeftBottomText(String leftBottomText) {
        this.leftBottomText = leftBottomText;
    }

    public String getMiddleBottomText() {
        return middleBottomText;
    }

    public void setMiddleBottomText(String middleBottomText) {
        this.middleBottomText = middleBottomText;
    }

    public String getRightBottomText() {
        return rightBottomText;
    }

    public void setRightBottomText(String rightBottomText) {
        this.rightBottomText = rightBottomText;
    }

    /**
     * resourceId is an int, so an unset value reads as 0 rather than null, and a reader cannot
     * tell "never set" from a stored 0.
     */
    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceText() {
        return resourceText;
    }

    public void setResourceText(String resourceText) {
        this.resourceText = resourceText;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes while resourceId is printed bare, so an
        // unset text shows as 'null'.
        return "ItemBean{" +
                "topText='" + topText + '\'' +
                ", leftBottomText='" + leftBottomText + '\'' +
                ", middleBottomText='" + middleBottomText + '\'' +
                ", rightBottomText='" + rightBottomText + '\'' +
                ", resourceId=" + resourceId +
                ", resourceText='" + resourceText + '\'' +
                '}';
    }
}
