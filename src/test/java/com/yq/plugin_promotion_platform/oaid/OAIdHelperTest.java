package com.yq.plugin_promotion_platform.oaid;

import static org.junit.Assert.assertEquals;

import com.bun.miitmdid.interfaces.IdSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OAIdHelperTest {

    @Test
    public void supportedSupplierHandsItsOaidOn() {
        List<String> got = new ArrayList<>();
        OAIdHelper helper = new OAIdHelper(new IdGetListener() {
            @Override
            public void onGetComplete(String oaid) {
                got.add(oaid);
            }

            @Override
            public void onGetError(String msg) {
            }
        });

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
}
