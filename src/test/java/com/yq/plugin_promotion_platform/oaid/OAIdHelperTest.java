/*
 * Exercises OAIdHelper with a listener that records each OAID passed to onGetComplete. It does
 * this once with a supported IdSupplier handed in directly, and once through getDeviceIds on the
 * Robolectric device.
 */
package com.yq.plugin_promotion_platform.oaid;

import static org.junit.Assert.assertEquals;

import com.bun.miitmdid.interfaces.IdSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OAIdHelperTest {
    private final List<String> got = new ArrayList<>();
    private final OAIdHelper helper = new OAIdHelper(new IdGetListener() {
        @Override
        public void onGetComplete(String oaid) {
            got.add(oaid);
        }

        // Errors are not recorded, so only successful answers show in got.
        @Override
        public void onGetError(String msg) {
        }
    });

    @Test
    public void supportedSupplierHandsItsOaidOn() {
        // With a supported supplier, OnSupport passes getOAID's value straight to onGetComplete
        // before OnSupport returns.
        helper.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return "device-oaid";
            }
        });

        assertEquals(List.of("device-oaid"), got);
    }

    /** In LEGACY looper mode the device's posted answer runs at once, inside InitSdk. */
    @Test
    @LooperMode(LooperMode.Mode.LEGACY)
    public void answerInsideInitSdkIsTheOnlyResult() {
        helper.getDeviceIds(RuntimeEnvironment.getApplication());
        // Twenty seconds of looper time let any delayed answer run, so a second result would
        // appear as a second entry.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);

        assertEquals(List.of(""), got);
    }
}
