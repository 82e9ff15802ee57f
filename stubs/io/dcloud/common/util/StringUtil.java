/*
 * Stand-in for the uni-app host's io.dcloud.common.util.StringUtil, which no registry serves:
 * only format, which formats as String.format does.
 */
package io.dcloud.common.util;

public class StringUtil {
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
