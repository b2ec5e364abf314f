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

    /**
     * Posts the built form to url; the reply, or the failure, goes to callback on OkHttp's own thread.
     */
    public static void sendPostUrl(String url, FormBody.Builder builder, Callback callback) {
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(callback);
    }
}
