package com.selnetor.wrather.util;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends requests with one shared OkHttpClient.
 */
public class OkhttpUtil {

    private static final OkHttpClient client = new OkHttpClient();
    private static final String ORIGIN = "https://api.jisuapi.com";

    /**
     * Posts the built form to url; the reply, or the failure, goes to callback on OkHttp's own thread.
     * When the system property jisuapi.url is set (e.g. http://127.0.0.1:8080), it takes the place of the
     * https://api.jisuapi.com origin of url.
     */
    public static void sendPostUrl(String url, FormBody.Builder builder, Callback callback) {
        String base = System.getProperty("jisuapi.url");
        if (base != null && url.startsWith(ORIGIN)) {
            url = base + url.substring(ORIGIN.length());
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(callback);
    }
}
