/*
 * Stateless static helpers for request signing, string and date checks, device and UI calls, and
 * building API addresses from GlobalConfig's test flag. generateSign sorts its parameters and
 * hashes them through MD5, and isUrl builds on isNullOrEmpty. The other methods stand alone.
 */
package com.yq.plugin_promotion_platform.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yq.plugin_promotion_platform.GlobalConfig;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    public static final String TAG="CommonUtils";

    //MD5摘要
    public static String MD5(String s){
        // Stays empty if the MD5 algorithm is unavailable, so callers get "" rather than an
        // exception.
        String result="";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes as that
            // encoding's bytes.
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++) {
                // Java bytes are signed: 0xAB reads as -85, and adding 256 gives 171, its unsigned
                // value.
                int number = messageDigest[i];
                if (number < 0) {
                    number += 256;
                }
                // Pads values below 16 so each byte yields exactly two hex digits, e.g. 10 becomes
                // "0a", and the digest becomes 32 lowercase characters.
                if (number < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(number));
            }
            result = hexString.toString();
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            Logger.e(TAG,noSuchAlgorithmException);
        }
        return result;
    }

    public static String generateSign(String appSecret,Map<String,Object> parmMap) {
        // TreeMap orders keys in natural String order, so the signature does not depend on the
        // caller's map iteration order.
        Map<String, Object> map = new TreeMap<String, Object>(parmMap);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Null values are left out, key included. For example, {b=2, a=1, c=null} with secret
            // "s" hashes the text "a1b2s".
            if (entry.getValue() != null) {
                sb.append(entry.getKey()).append(entry.getValue());
            }
        }
        sb.append(appSecret);
        String sign =  MD5(sb.toString());

        return sign.toLowerCase();
    }

    /**
     * 获取时间戳，精确到毫秒
     */
    public static String generateTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }



    /**
     * Toast消息
     */
    public static void showToast(Context context, @NonNull CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isSameDay(long time1, long time2) {
        // A new formatter is made on each call. Both instants are reduced to dates in the default
        // time zone, so 23:30 and 00:10 on the next day count as different days.
        SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String day1 = mTimeFormat.format(new Date(time1));
        String day2 = mTimeFormat.format(new Date(time2));
        return day1.equals(day2);
    }

    public static boolean isNullOrEmpty(String data) {
        if (data == null || data.length() == 0) {
            return true;
        }
        return false;

    }


    private static final String URL_PREFIX_HTTPS = "https://";
    private static final String URL_PREFIX_HTTP = "http://";
    public static boolean isUrl(String url){
       return !isNullOrEmpty(url)&&((url.startsWith(URL_PREFIX_HTTP)||url.startsWith(URL_PREFIX_HTTPS)));
    }

    public static boolean isNumeric(String str){
        // The * also matches zero digits, so an empty string counts as numeric. Only ASCII 0-9 are
        // accepted: no sign and no decimal point.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * 检查网络是否可用
     */
    public static boolean netIsAvailable() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // ping sends one packet (-c 1) with a 2-second deadline (-w 2). Exit status 0 means a
            // reply came back, and waitFor blocks the caller until then.
            Process ipProcess = runtime
                    .exec("/system/bin/ping -c 1 -w 2 www.baidu.com");
            int exitValue = ipProcess.waitFor();
            if (exitValue == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean handleIntent(Context context, String intentUrl) {
        Intent intent=new Intent(Intent.ACTION_VIEW);
        try {
            // resolveActivity returns null when no installed app can handle the URI; then nothing
            // is started and false is returned.
            intent.setData(Uri.parse(intentUrl));
//调用系统程序打开该地址
             if(intent.resolveActivity(context.getPackageManager()) != null)
            {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // A failing parse or startActivity is logged and also yields false.
            Logger.e(TAG,e);
        }
        return false;
    }

    /**
     * 根据环境获得起始URL
     */
    public static String getUrl(String urlSuffix) {

        // urlSuffix is appended as given, so it needs its own leading "/" because neither base
        // address ends with one.
        if (GlobalConfig.getInstance().isTest()) {//测试用
            return "http://api.test.adhub.example:8005" + urlSuffix;
        } else {
            return "https://api.adhub.example" + urlSuffix;
        }
    }

}
