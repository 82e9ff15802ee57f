/*
 * Checks CommonUtils' request signature, its calendar-day comparison across midnight, and that
 * handleIntent opens a link only when some activity resolves it.
 */
package com.yq.plugin_promotion_platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void signsSortedNonNullParametersWithTheSecretLast() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("b", 2);
        params.put("a", "1");
        // Keys with null values are left out of the signature.
        params.put("c", null);
        // The keys are sorted a, b, each followed by its value, and then the secret is appended:
        // a1b2secret.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("a1b2secret".getBytes(StandardCharsets.UTF_8));

        // Expected as 32 lower-case hex digits, zero-padded on the left.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), CommonUtils.generateSign("secret", params));
    }

    @Test
    public void sameDayEndsAtMidnight() {
        Calendar midnight = Calendar.getInstance();
        // Local midnight; the milliseconds from getInstance stay, which does not matter for a
        // one-minute margin.
        midnight.set(2026, Calendar.MARCH, 10, 0, 0, 0);
        long t = midnight.getTimeInMillis();

        // A minute on either side of midnight falls on different days, while a minute past
        // midnight and 23 hours past it fall on the same day.
        assertFalse(CommonUtils.isSameDay(t - 60_000, t + 60_000));
        assertTrue(CommonUtils.isSameDay(t + 60_000, t + 23 * 3_600_000));
    }

    @Test
    public void opensALinkOnlyWhenSomethingHandlesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri link = Uri.parse("https://example.com/page");
        // No activity resolves the link yet, so handleIntent reports false.
        assertFalse(CommonUtils.handleIntent(activity, link.toString()));

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers an activity for ACTION_VIEW on that exact Uri, after which handleIntent starts
        // a view intent carrying the link.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), browser);

        assertTrue(CommonUtils.handleIntent(activity, link.toString()));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getData());
    }
}
