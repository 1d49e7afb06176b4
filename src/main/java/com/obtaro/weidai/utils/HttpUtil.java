package com.obtaro.weidai.utils;

import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters. Every parameter travels in the query string.
 */
public class HttpUtil {

    /**
     * The login parameters of the saved user (key, uservip) and the session id, in a new map the
     * caller adds its own parameters to.
     */
    public static Map<String, String> getLoginMaoParams() {
        User user = MyApplication.getInstance().getUser_2();
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("key", user.getKey());
        paramValues.put("uservip", user.getUservip());
        paramValues.put("sessionId", Config.getSession());
        return paramValues;
    }

    /**
     * "?k1=v1&k2=v2..." to append to a URL. Values go in as they are; callers encode what needs it.
     */
    public static String getParams(Map<String, String> paramValues) {
        StringBuilder sb = new StringBuilder("?");
        for (Map.Entry<String, String> entry : paramValues.entrySet()) {
            if (sb.length() > 1) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}
