/*
 * Starts each WeChat callback activity through Robolectric's full create-start-resume setup, with
 * an intent carrying no extras, and checks that each activity has called finish by the end.
 */
package com.NorroRo.www.yuanqiBox.android.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivitiesTest {

    @Test
    public void weChatCallbacksStartAndFinish() {
        // The intents name the activity only, so no WeChat payload is present.
        Intent login = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, login).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get().isFinishing());
    }
}
