package com.example.id_photo.bean;

/**
 * A stored payment record of dao/IPayDAO. IPayDAO has no implementation and no callers, and no
 * member of this bean is used anywhere.
 */
public class PayInfo {
}
