/*
 * Holds the HTTP request-header names that HttpHelper.postJson fills from the global TerminalInfo,
 * so every JSON POST sent through that overload carries the same set of client details. Each value
 * is the header key itself, not the data sent under it.
 */
package com.yq.plugin_promotion_platform.network.http;

public class Constant {
    /**
     * These fields are static but not final, so reassigning one changes the header name for every
     * later request.
     */
    public static String CHANNEL = "TerminalInfo-ch";
    public static String APPID = "TerminalInfo-appId";
    public static String APPVER = "TerminalInfo-appVer";
    public static String BRAND = "TerminalInfo-brand";
    public static String DEVICE = "TerminalInfo-device";
    public static String OSVER = "TerminalInfo-osVer";
    public static String NET_WORK = "TerminalInfo-network";
    public static String UA = "TerminalInfo-ua";
    public static String UID = "TerminalInfo-uid";
    public static String PLATFORM = "TerminalInfo-platform";
    public static String SDKVER = "TerminalInfo-sdkVer";
    public static String IDFA = "TerminalInfo-idfa";
    public static String OAID = "TerminalInfo-oaid";
    public static String ANDROID_ID = "TerminalInfo-androidId";
    public static String MAC = "TerminalInfo-mac";
    public static String IMEI = "TerminalInfo-imei";
    public static String IMSI = "TerminalInfo-imsi";
}
