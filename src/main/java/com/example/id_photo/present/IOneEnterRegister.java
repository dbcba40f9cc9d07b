/*
 * Starts a one-step registration request and reports through OneEnterCallBack.
 */
package com.example.id_photo.present;

import java.util.Map;

public interface IOneEnterRegister extends BasePresent<OneEnterCallBack>{

    void toOneEnterRegister(Map<String, String> data);
}
