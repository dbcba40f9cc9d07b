/*
 * Starts a user-info query from an untyped parameter map.
 */
package com.example.id_photo.present;

import java.util.Map;

public interface ISelectUserInfoPresenter {
    void toSelectUserInfo(Map map);
}
