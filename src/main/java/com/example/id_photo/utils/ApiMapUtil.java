package com.example.id_photo.utils;

import com.example.id_photo.api.ParamKey;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The full @QueryMap of an /api.php request: service, timestamp, nonce, sign and the call's own
 * params (values kept as they are; Retrofit sends their string form).
 */
public class ApiMapUtil {

    public static Map<String, Object> setMapValues(String service, long timeStamp, int nonce, String sign, Map<String, ?> params) {
        Map<String, Object> map = base(service, timeStamp, nonce, sign);
        map.putAll(params);
        return map;
    }

    public static Map<String, Object> setStringValues(String service, long timeStamp, int nonce, String sign, String token) {
        Map<String, Object> map = base(service, timeStamp, nonce, sign);
        map.put(ParamKey.TOKEN, token);
        return map;
    }

    private static Map<String, Object> base(String service, long timeStamp, int nonce, String sign) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("service", service);
        map.put("timestamp", timeStamp);
        map.put("nonce", nonce);
        map.put("sign", sign);
        return map;
    }
}
