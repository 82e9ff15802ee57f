/*
 * Holds one device and app snapshot. It includes identifiers such as androidId, imei, imsi, mac,
 * oaId and uid, along with app and OS versions, brand, device, user agent, a network code and a
 * nested EnvironmentInfo. Each field has a plain getter and setter with no checks, so any value,
 * including null, is stored as given. EventDTO carries an instance of this class.
 */
package com.yq.plugin_promotion_platform.network;

import androidx.annotation.Keep;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class, so its
 * member names stay as written.
 */
@Keep
public class TerminalInfo {
    private String androidId;
    private String appId;
    /**
     * appVer, network and sdkVer are primitive ints and read 0 until set.
     */
    private int appVer;
    private String brand;
    /**
     * This field is exposed only through getChannelId and setChannelId. A bean-based mapper
     * therefore sees channelId, while a field-based one sees ch.
     */
    private String ch;
    private String device;
    /**
     * This field stays null until setEnvironmentInfo is called. It is held by reference, not
     * copied.
     */
    private EnvironmentInfo environmentInfo;
    private String imei;
    private String imsi;
    private String mac;
    private int network;
    private String oaId;
    private String osVer;
    private int sdkVer;
    private String ua;
    private String uid;

    public String getAndroidId() {
        return androidId;
    }

    public String getAppId() {
        return appId;
    }

    public int getAppVer() {
        return appVer;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * This reads the ch field; the accessor name differs from the field name.
     */
    public String getChannelId() {
        return ch;
    }

    public String getDevice() {
        return device;
    }

    public EnvironmentInfo getEnvironmentInfo() {
        return environmentInfo;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public int getNetwork() {
        return network;
    }

    public String getOaId() {
        return oaId;
    }

    public String getOsVer() {
        return osVer;
    }

    public int getSdkVer() {
        return sdkVer;
    }

    public String getUa() {
        return ua;
    }

    public String getUid() {
        return uid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannelId(String ch) {
        this.ch = ch;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setEnvironmentInfo(EnvironmentInfo environmentInfo) {
        this.environmentInfo = environmentInfo;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setSdkVer(int sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
