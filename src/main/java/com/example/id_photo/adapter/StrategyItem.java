package com.example.id_photo.adapter;

/**
 * One tip of StrategyActivity: its text and a drawable id.
 */
public class StrategyItem {

    private String text;

    private int resId;

    public StrategyItem(String text, int resId) {
        this.text = text;
        this.resId = resId;
    }

    public String getText() {
        return text;
    }

    public int getResId() {
        return resId;
    }
}
