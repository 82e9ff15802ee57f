package com.yq.plugin_promotion_platform.constants;

/**
 * Full names of the optional libraries that GlobalConfig looks up before it uses them.
 */
public class ClassNameConstants {
    /**
     * These must match the libraries' full class names exactly, or the lookup finds nothing.
     */
    public static final String WALLE_CLASS_NAME = "com.meituan.android.walle.WalleChannelReader";
    public static final String OAID_CLASS_NAME = "com.bun.miitmdid.core.MdidSdkHelper";
    public static final String OAID_CLASS_NAME_DEBUG = "com.github.gzuliyujiang.oaid.DeviceID";
}
