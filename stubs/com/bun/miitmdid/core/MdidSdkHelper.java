/*
 * Stand-in for the MSA device-ID service, a device service that is not rebuilt: it acts as a
 * device without OAID support that answers late, returning 1008614 (result delayed) and then
 * calling OnSupport(false, an unsupported supplier) on the main looper.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        IdSupplier unsupported = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return "";
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(false, unsupported));
        return 1008614;
    }
}
