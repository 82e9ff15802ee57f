/*
 * Reports whether a class with the given fully qualified name can be loaded by Class.forName. When
 * it is found, its name is logged. A missing class prints a stack trace and gives false.
 */
package com.yq.plugin_promotion_platform.utils;

public class ClassFindUtils {
    private static String TAG="ClassFindUtils";

    public static boolean findClass(String className){
        try {
            String classInfo=Class.forName(className).getName();
            Logger.d(TAG,"find "+classInfo);
            return ! CommonUtils.isNullOrEmpty(classInfo);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
