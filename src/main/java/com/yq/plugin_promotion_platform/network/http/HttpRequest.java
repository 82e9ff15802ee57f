/*
 * Wraps one GET download or one POST in a dedicated thread that the constructor creates but does
 * not start; execute() starts it. That thread calls RealRequest synchronously, then routes the
 * result to HttpCallback. Status 200 takes the success path, and any other code, including 0 when
 * the request threw, goes to onError. POST bodies come from getPostBody and their content type
 * from getPostBodyType; both use the same precedence, so body and type always agree.
 */
package com.yq.plugin_promotion_platform.network.http;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

class HttpRequest {
    private static final String APPLICATION_JSON = "application/json; charset=utf-8";
    /**
     * Set by either constructor and meant to be started once, since Thread.start() throws on a
     * second call.
     */
    private Thread mThread;

    /**
     * 创建Post请求
     *
     * @param url        请求地址
     * @param jsonStr    请求数据
     * @param callBack   回調
     * @param headerData 请求头
     */
    HttpRequest(String url, String jsonStr, Map<String, String> headerData, @Nullable HttpCallback callBack) {
        // paramMap is always null on this path, so only the JSON string decides the body and its
        // type.
        urlHttpPost(url, null, jsonStr, headerData, callBack);
    }

    /**
     * 创建Get请求下载文件
     *
     * @param url        请求地址
     * @param headerData 请求头
     * @param callBack   回調
     */
    HttpRequest(String url, Map<String, String> headerData, @Nullable HttpCallback callBack) {
        urlHttpDownloadFile(url, headerData, callBack);
    }

    private String getPostBody(Map<String, String> paramMap, String jsonStr) {
        if (paramMap != null) {
            return getPostBodyFormParamMap(paramMap);
        }
        // An empty or null JSON string gives no body at all, and getPostBodyType then gives no
        // Content-Type.
        if (!TextUtils.isEmpty(jsonStr)) {
            return jsonStr;
        }
        return null;
    }

    private String getPostBodyType(Map<String, String> paramMap, String jsonStr) {
        if (paramMap != null) {
            // A form body gets no explicit Content-Type from this method.
            return null;
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            return APPLICATION_JSON;
        }
        return null;
    }

    private String getPostBodyFormParamMap(Map<String, String> paramMap) {
        StringBuilder sb = new StringBuilder();
        try {
            Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
            boolean first = true;
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                if (first) {
                    first = false;
                } else {
                    sb.append("&");
                }
                String key = entry.getKey();
                // Example: entries a=1 and b="x y" in that iteration order give a=1&b=x+y, because
                // URLEncoder turns a space into +.
                sb.append(URLEncoder.encode(key, StandardCharsets.UTF_8.name()))
                        .append("=")
                        .append(URLEncoder.encode(paramMap.get(key), StandardCharsets.UTF_8.name()));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            // A failed encoding drops the whole body rather than sending part of it.
            return null;
        }
    }

    void execute() {
        if (mThread != null) {
            mThread.start();
        }
    }

    /**
     * 下载文件
     *
     * @param url        请求地址
     * @param headerData 请求头
     */
    private void urlHttpDownloadFile(final String url, final Map<String, String> headerData, @Nullable final HttpCallback callBack) {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                RealRequest realRequest = new RealRequest();
                RealResponse response = realRequest.getFile(url, headerData);
                if (callBack != null) {
                    // Only 200 counts as success, so a 206 partial download or a 304 goes to
                    // onError.
                    if (response.getCode() == HttpURLConnection.HTTP_OK) {
                        callBack.onBytesSuccess(url, response);
                    } else {
                        callBack.onError(url, response);
                    }
                }
            }
        });
    }

    /**
     * 发送POST请求
     *
     * @param url       URL地址
     * @param paramMap  请求参数
     * @param jsonStr   请求参数
     * @param callBack  回调
     * @param headerData 请求头
     */
    private void urlHttpPost(final String url, final Map<String, String> paramMap,
                             final String jsonStr,
                             final Map<String, String> headerData,
                             @Nullable final HttpCallback callBack) {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                RealRequest realRequest = new RealRequest();
                RealResponse response = realRequest.postData(url, getPostBody(paramMap, jsonStr),
                        getPostBodyType(paramMap, jsonStr), headerData);
                if (callBack != null) {
                    // A 201 or 204 from the server is reported through onError as well.
                    if (response.getCode() == HttpURLConnection.HTTP_OK) {
                        callBack.onSuccess(url, response);
                    } else {
                        callBack.onError(url, response);
                    }
                }
            }
        });
    }

}
