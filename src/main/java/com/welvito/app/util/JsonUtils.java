package com.welvito.app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * JSON 解析工具
 */
public class JsonUtils {

    /**
     * Parses a JSON array of objects, such as [{"url":"..."}], into one map of strings per object.
     * Text that is not such an array gives an empty list.
     */
    public static ArrayList<HashMap<String, String>> parseList(String json) {
        ArrayList<HashMap<String, String>> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, String>>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<HashMap<String, String>>();
    }
}
