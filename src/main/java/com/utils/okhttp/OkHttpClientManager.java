/*
 * Sends form-encoded POST requests asynchronously on one shared OkHttp client. postAsyn builds the
 * form from the map and enqueues the call. OkHttp's background callbacks hand the outcome to the
 * main thread through mainHandler, so callers can touch views from both ResultCallback methods.
 */
package com.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

/**
 * Asynchronous form posts over OkHttp. The result comes back on the main thread: the body of a
 * 2xx reply to onResponse, anything else (no connection, another status) to onError.
 */
public class OkHttpClientManager {
    /**
     * A single client for all calls, so connections and its thread pool are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; every callback is posted through it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postAsyn(String url, final ResultCallback<String> callback, Map<String, String> params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field rather than dropping the key.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                mainHandler.post(() -> callback.onError(req, e));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read in full on OkHttp's thread before the status check, so error
                // replies are consumed too.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    mainHandler.post(() -> callback.onResponse(body));
                } else {
                    // A non-2xx status is turned into an IOException whose message holds the code,
                    // for example "HTTP 404".
                    IOException e = new IOException("HTTP " + response.code());
                    mainHandler.post(() -> callback.onError(request, e));
                }
            }
        });
    }

    public abstract static class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
