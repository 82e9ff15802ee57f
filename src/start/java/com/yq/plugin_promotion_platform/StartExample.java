/*
 * Runs as a Robolectric test. It reads options, optionally points the app's sourceDir at a given
 * APK and starts a StatisticsServer on port 8005. It then starts the SDK through
 * PromotionPlatformAppProxy and turns test mode and logging on. Each JrPtManager job is called in
 * turn and its reply printed. Last, it starts both WeChat callback activities and prints whether
 * each finished.
 */
package com.yq.plugin_promotion_platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.NorroRo.www.yuanqiBox.android.wxapi.WXEntryActivity;
import com.NorroRo.www.yuanqiBox.android.wxapi.WXPayEntryActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import statserver.StatisticsServer;

/**
 * The start: plays the uni-app host, with Robolectric as the Android device, and prints what each
 * JrPtManager job gives back. Options come in -Dstart.args as key=value words: event, label,
 * extend (the custom event) and apk (an APK whose Walle channel becomes the app's).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        Map<String, String> options = new HashMap<>();
        // Splits on runs of whitespace and then at the first '=', so extend={"a":"b=c"} keeps its
        // whole value. Words without '=' are skipped, including the lone empty word an unset
        // property gives. A repeated key keeps its last value.
        for (String word : System.getProperty("start.args", "").trim().split("\\s+")) {
            if (word.contains("=")) {
                options.put(word.substring(0, word.indexOf('=')), word.substring(word.indexOf('=') + 1));
            }
        }
        Application application = RuntimeEnvironment.getApplication();
        if (options.containsKey("apk")) {
            // Set before any manager call, so the channel lookup reads this file.
            application.getApplicationInfo().sourceDir = options.get("apk");
        }
        StatisticsServer server = new StatisticsServer(8005);
        // The finally block stops the server even when a job throws, which frees port 8005 for
        // later runs.
        try {
            new PromotionPlatformAppProxy().onCreate(application);
            GlobalConfig.getInstance().setTest(true);
            GlobalConfig.getInstance().setShowLog(true);
            JrPtManager manager = JrPtManager.getInstance();

            System.out.println("getChannel: " + manager.getChannel(application));
            await("getTerminalInfo", listener -> manager.getTerminalInfo(application, listener));
            // Called twice on purpose: on a fresh install the first call answers an activation
            // event and the second a live event.
            await("onActiveOrLive", listener -> manager.onActiveOrLive(application, listener));
            await("onActiveOrLive", listener -> manager.onActiveOrLive(application, listener));
            // Options not given are passed as null.
            await("onCustomizeEvent", listener -> manager.onCustomizeEvent(application,
                    options.get("event"), options.get("label"), options.get("extend"), listener));

            Intent login = new Intent(application, WXEntryActivity.class);
            Intent pay = new Intent(application, WXPayEntryActivity.class);
            System.out.println("WXEntryActivity finished: "
                    + Robolectric.buildActivity(WXEntryActivity.class, login).setup().get().isFinishing());
            System.out.println("WXPayEntryActivity finished: "
                    + Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get().isFinishing());
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper with time passing until the listener is called, within a bound. */
    private static void await(String job, Consumer<JrPtListener> call) throws InterruptedException {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        call.accept(answer::set);
        // Up to 300 rounds. Each moves the main looper's clock by one second so delayed posts run,
        // then sleeps 20 ms of real time so network threads can finish and post back.
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        System.out.println(job + ": " + (answer.get() == null ? "no answer (gave up after 300 s of device time)" : answer.get()));
    }
}
