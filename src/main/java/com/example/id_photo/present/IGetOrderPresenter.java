/*
 * Entry point for querying orders from an untyped parameter map.
 */
package com.example.id_photo.present;

import java.util.Map;

public interface IGetOrderPresenter {
    void toGetOrderPresenter(Map map);
}
