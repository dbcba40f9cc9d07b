/*
 * Declares only two constants, FIRST then SECOND, with no fields or methods.
 */
package com.example.id_photo.Enum;

/**
 * 常用尺寸种类标签
 */
public enum  Kind {
    FIRST,
    SECOND
}
