/*
 * Public entry point for this HTTP layer. Each call logs the request, builds an HttpRequest and
 * starts it on its own thread, so every method returns before any network work happens. The short
 * postJson overload first builds a header map from the global TerminalInfo under the names in
 * Constant, then delegates to the overload that takes explicit headers.
 */
package com.yq.plugin_promotion_platform.network.http;

import androidx.annotation.Nullable;

import com.yq.plugin_promotion_platform.GlobalConfig;
import com.yq.plugin_promotion_platform.network.TerminalInfo;
import com.yq.plugin_promotion_platform.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {
    public final static String TAG = "HttpHelper";

    public static void downFile(String url, @Nullable HttpCallback callback) {
        // Passes no headers, so RealRequest sends only its own Charset and Connection properties.
        downFile(url, null, callback);
    }

    public static void postJson(String url, String jsonStr, @Nullable HttpCallback callback) {
        // A new map is built on each call, so a change to TerminalInfo shows up in the next
        // request.
        Map<String, String> headerMap = new HashMap<>();
        TerminalInfo terminalInfo = GlobalConfig.getInstance().getTerminalInfo();
        headerMap.put(Constant.CHANNEL, terminalInfo.getChannelId());
        headerMap.put(Constant.APPID, terminalInfo.getAppId());
        headerMap.put(Constant.APPVER, String.valueOf(terminalInfo.getAppVer()));
        headerMap.put(Constant.BRAND, terminalInfo.getBrand());
        headerMap.put(Constant.DEVICE, terminalInfo.getDevice());
        headerMap.put(Constant.OSVER, terminalInfo.getOsVer());
        headerMap.put(Constant.NET_WORK, String.valueOf(terminalInfo.getNetwork()));
        headerMap.put(Constant.UA, terminalInfo.getUa());
        headerMap.put(Constant.UID, terminalInfo.getUid());
        headerMap.put(Constant.SDKVER, String.valueOf(terminalInfo.getSdkVer()));
        headerMap.put(Constant.OAID, terminalInfo.getOaId());
        headerMap.put(Constant.ANDROID_ID, terminalInfo.getAndroidId());
        headerMap.put(Constant.MAC, terminalInfo.getMac());
        headerMap.put(Constant.IMEI, terminalInfo.getImei());
        headerMap.put(Constant.IMSI, terminalInfo.getImsi());
        // The platform header is always the fixed string "1" and is not read from TerminalInfo.
        headerMap.put(Constant.PLATFORM, String.valueOf(1));
        postJson(url, jsonStr, headerMap, callback);
    }

    /**
     * Get请求下载文件的方法
     *
     * @param url    下载文件的URL
     * @param header 请求头
     */
    public static void downFile(String url, Map<String, String> header, @Nullable HttpCallback callback) {
        Logger.d(TAG, "HTTP DOWN FILE:" + url);
        new HttpRequest(url, header, callback).execute();
    }

    public static void postJson(String url, String jsonStr, Map<String, String> header, @Nullable HttpCallback callback) {
        Logger.d(TAG, "HTTP POST:" + url + "  " + jsonStr);
        // A null callback is allowed; the response is then read and dropped.
        new HttpRequest(url, jsonStr, header, callback).execute();
    }
}
