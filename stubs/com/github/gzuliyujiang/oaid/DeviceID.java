/*
 * Stand-in for the debug OAID library, a device service that is not rebuilt: it acts as a device
 * without OAID support and reports onOAIDGetError.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported on this device"));
    }
}
