/*
 * Hooks into uni-app application start-up for the main process and for sub-processes; both hook
 * methods are empty, so nothing is initialised here.
 */
package com.yq.plugin_promotion_platform;

import android.app.Application;

import androidx.annotation.Keep;

import io.dcloud.feature.uniapp.UniAppHookProxy;

@Keep
public class PromotionPlatformAppProxy implements UniAppHookProxy {

    @Override
    public void onCreate(Application application) {
        //在主进程初始化时执行
    }

    @Override
    public void onSubProcessCreate(Application application) {
        //在子进程初始化时执行
    }


}
