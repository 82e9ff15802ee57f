/*
 * Holds a snapshot of device build and hardware values plus a root flag, as plain strings and one
 * boolean. Every field has a getter and setter that store and return values unchanged, with no
 * checks. TerminalInfo keeps one instance of this class.
 */
package com.yq.plugin_promotion_platform.network;

public class EnvironmentInfo {
    //是否已经root
    private boolean isRoot;
    //基带版本号
    private String baseband;
    //主板
    private String board;
    // 原始CPU支持的应用二进制接口列表
    private String cpuAbis;
    // CPU品牌
    private String cpuBrand;
    // 指纹
    private String fingerprint;
    private String flavor;
    // 硬件名称
    private String hardware;
    // 生产厂商
    private String manufacturer;
    // 型号
    private String model;
    // qemu属性值
    private String qemu;

    /**
     * Each String getter returns null for any field whose setter has not been called.
     */
    public String getBaseband() {
        return baseband;
    }

    public String getBoard() {
        return board;
    }

    public String getCpuAbis() {
        return cpuAbis;
    }

    public String getCpuBrand() {
        return cpuBrand;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getFlavor() {
        return flavor;
    }

    public String getHardware() {
        return hardware;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getQemu() {
        return qemu;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setBaseband(String baseband) {
        this.baseband = baseband;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public void setCpuAbis(String cpuAbis) {
        this.cpuAbis = cpuAbis;
    }

    public void setCpuBrand(String cpuBrand) {
        this.cpuBrand = cpuBrand;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setQemu(String qemu) {
        this.qemu = qemu;
    }

    /**
     * This assigns the isRoot field. Under JavaBean naming, the isRoot/setRoot pair forms a
     * property called root, not isRoot.
     */
    public void setRoot(boolean root) {
        isRoot = root;
    }
}
