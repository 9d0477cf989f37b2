/*
 * Parses a string into a JSONObject and returns an empty object instead of throwing when parsing
 * fails for any reason.
 */
package com.fentalia.commonbusness.utils;

import org.json.JSONObject;

public class Util {

    /**
     * 字符串转Json
     */
    public static JSONObject strToJson(String jsonStr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
        }
        return jsonObject;
    }

}
