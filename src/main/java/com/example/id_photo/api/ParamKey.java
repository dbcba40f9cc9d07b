/*
 * Keeps a parameter key name in one shared constant.
 */
package com.example.id_photo.api;

public class ParamKey {
    public static final  String TOKEN = "token";
}
