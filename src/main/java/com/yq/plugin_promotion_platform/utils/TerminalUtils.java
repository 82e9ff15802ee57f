/*
 * Assembles a TerminalInfo from its arguments, the OAID saved through SPHelper, BuildConfig's SDK
 * version, the package's versionCode, Build fields, ANDROID_ID, the http.agent property and the
 * active network type. It attaches an EnvironmentInfo holding further Build fields. Values are
 * read fresh on each call and nothing is kept between calls.
 */
package com.yq.plugin_promotion_platform.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.yq.plugin_promotion_platform.BuildConfig;
import com.yq.plugin_promotion_platform.network.EnvironmentInfo;
import com.yq.plugin_promotion_platform.network.TerminalInfo;

/**
 * Builds the TerminalInfo sent with every event. What needs a permission or knowledge that the SDK
 * lacks (imei, imsi, mac, uid and the other environment fields) stays unset.
 */
public class TerminalUtils {
    private static final String TAG = "TerminalUtils";

    public static TerminalInfo getTerminalInfo(Context context, String appId, String channelId) {
        TerminalInfo terminalInfo = new TerminalInfo();
        terminalInfo.setAppId(appId);
        terminalInfo.setChannelId(channelId);
        // Empty string until an OAID has been saved under JR_PT_OAID, so early events carry an
        // empty oaId rather than null.
        terminalInfo.setOaId(SPHelper.getString(context, "JR_PT_OAID", ""));
        terminalInfo.setSdkVer(BuildConfig.GKPT_SDK_VERSION);
        try {
            terminalInfo.setAppVer(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, appVer keeps its default and the error is
            // logged only while logging is on.
            Logger.e(TAG, e);
        }
        terminalInfo.setBrand(Build.BRAND);
        terminalInfo.setDevice(Build.MODEL);
        terminalInfo.setOsVer(Build.VERSION.RELEASE);
        terminalInfo.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        terminalInfo.setUa(System.getProperty("http.agent"));
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network, as when offline, leaves network
        // unset.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // getType gives ConnectivityManager's type constant, such as TYPE_WIFI or TYPE_MOBILE.
            terminalInfo.setNetwork(networkInfo.getType());
        }

        EnvironmentInfo environmentInfo = new EnvironmentInfo();
        environmentInfo.setBoard(Build.BOARD);
        environmentInfo.setFingerprint(Build.FINGERPRINT);
        environmentInfo.setHardware(Build.HARDWARE);
        environmentInfo.setManufacturer(Build.MANUFACTURER);
        environmentInfo.setModel(Build.MODEL);
        // ABIs are joined with commas, e.g. arm64-v8a and armeabi-v7a become
        // "arm64-v8a,armeabi-v7a".
        environmentInfo.setCpuAbis(TextUtils.join(",", Build.SUPPORTED_ABIS));
        environmentInfo.setBaseband(Build.getRadioVersion());
        terminalInfo.setEnvironmentInfo(environmentInfo);
        return terminalInfo;
    }
}
