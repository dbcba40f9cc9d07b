package com.example.id_photo.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The params part of the request signature: the entries sorted by value (then by key), values only,
 * joined with nothing between them.
 */
public class SortMapUtil {

    public static String sortMapByValue(Map<String, String> map) {
        List<Map.Entry<String, String>> entries = new ArrayList<>(map.entrySet());
        entries.sort((a, b) -> {
            int byValue = a.getValue().compareTo(b.getValue());
            return byValue != 0 ? byValue : a.getKey().compareTo(b.getKey());
        });
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            sb.append(entry.getValue());
        }
        return sb.toString();
    }
}
