/*
 * Two constants, ALI_PAY with ordinal 0 and WEIXIN_PAY with ordinal 1.
 */
package com.example.id_photo.Enum;

/**
 * 支付方式
 */
public enum  SelectMethod {
    ALI_PAY,
    WEIXIN_PAY
}
