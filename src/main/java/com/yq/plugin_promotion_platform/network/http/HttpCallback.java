/*
 * Receives the outcome of one request made by HttpRequest on a worker thread and hands it to the
 * subclass. Parsing through onParseResponse runs on that worker thread. onSuccess and onError then
 * post delivery of onResponse or onFailure to the main looper through one shared static Handler,
 * while onBytesSuccess parses and delivers on the worker thread. The three nested bases fix the
 * parsed type: text, raw bytes, or the RealResponse unchanged.
 */
package com.yq.plugin_promotion_platform.network.http;

import android.os.Handler;
import android.os.Looper;

import com.yq.plugin_promotion_platform.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public abstract class HttpCallback<T> {
    private static final String TAG = "HttpCallback";
    /**
     * Bound to the main looper and shared by every callback instance, so onResponse reached
     * through onSuccess and every onFailure run on the UI thread.
     */
    static Handler mMainHandler = new Handler(Looper.getMainLooper());

    public abstract T onParseResponse(String url, RealResponse response);

    public abstract void onResponse(T response);

    public abstract void onFailure(int code, String info);

    private static String getRetString(InputStream ins) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(ins, StandardCharsets.UTF_8));
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                result.append(line).append("\n");
            }
            ins.close();
            return result.toString();
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        }
    }

    /**
     * Used for file downloads: unlike onSuccess, nothing is posted here, so onResponse runs on the
     * download thread.
     */
    void onBytesSuccess(String url, RealResponse response) {
        onResponse(onParseResponse(url, response));
    }

    void onError(String url, RealResponse response) {
        // The error body takes precedence over the exception message; with neither, for example a
        // 204 with no body, info stays empty.
        String info = "";
        if (response.getErrorBytes() != null) {
            info = new String(response.getErrorBytes());
        } else if (response.getException() != null) {
            info = response.getException().getMessage();
        }
        Logger.d(TAG, url + "\nHTTP POST FAIL:" + info);
        // The copy is needed because info is reassigned, and the anonymous Runnable may only
        // capture an effectively final local.
        String finalInfo = info;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(response.getCode(), finalInfo);
            }
        });
    }

    void onSuccess(String url, RealResponse response) {
        // Parsing happens here on the worker thread, so only the finished object is passed to the
        // main thread.
        T t = onParseResponse(url, response);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(t);
            }
        });
    }

    public abstract static class CallBackString extends HttpCallback<String> {
        @Override
        public String onParseResponse(String url, RealResponse response) {
            String responseString = "";
            if (response != null) {
                byte[] bytes = response.getBytes();
                if (bytes != null) {
                    // Decoded with the platform default charset, not an explicit UTF-8.
                    responseString = new String(bytes);
                }
            }
            Logger.d(TAG, url + " \nHTTP POST SUCCESS:" + responseString);
            return responseString;
        }
    }

    public abstract static class CallBackBytes extends HttpCallback<byte[]> {
        @Override
        public byte[] onParseResponse(String url, RealResponse response) {
            // The empty array is replaced by getBytes(), which is null if reading the body failed.
            byte[] bytes = new byte[0];
            if (response != null) {
                bytes = response.getBytes();
            }
            Logger.d(TAG, url + " \nHTTP BYTES SUCCESS:" + bytes);
            return bytes;
        }
    }

    public abstract static class CallBackDefault extends HttpCallback<RealResponse> {
        @Override
        public RealResponse onParseResponse(String url, RealResponse response) {
            return response;
        }
    }
}
