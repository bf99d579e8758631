/*
 * Holds a shared Gson and a helper that POSTs JSON text through Hutool and returns the response
 * body.
 */
package uml.bigdata.openapiservice.util;

import cn.hutool.http.HttpUtil;

import com.google.gson.Gson;

public class Constant {
    public static final Gson gson = new Gson();

    public static String send(String url, String json) {
        return HttpUtil.post(url, json);
    }
}
