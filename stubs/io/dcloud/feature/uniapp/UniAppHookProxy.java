/*
 * Stand-in for the uni-app host's io.dcloud.feature.uniapp.UniAppHookProxy, which no registry
 * serves: the host calls onCreate in the main process and onSubProcessCreate in the others.
 */
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
