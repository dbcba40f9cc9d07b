/*
 * Three constants whose ordinals run from 0 for PAGE_LEFT to 2 for PAGE_RIGHT.
 */
package com.example.id_photo.Enum;

/**
 * 主页面的标签
 */
public enum  Page {
    PAGE_LEFT,
    PAGE_MIDDLE,
    PAGE_RIGHT
}
