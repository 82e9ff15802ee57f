/*
 * Drives JrPtManager in Robolectric against a StatisticsServer on port 8005, with test mode and
 * logging on and a fresh server for each test. The tests cover the channel from an APK's Walle
 * pair, the debug file, terminal info, activation versus live events, send failures, event
 * validation and main-process detection. Replies collect in replies, and sentEvents shows what
 * reached the server.
 */
package com.yq.plugin_promotion_platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.yq.plugin_promotion_platform.utils.FileUtils;
import com.yq.plugin_promotion_platform.utils.SPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import statserver.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class JrPtManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final JrPtManager manager = JrPtManager.getInstance();
    private final List<JSONObject> replies = new ArrayList<>();
    private final JrPtListener listener = replies::add;
    /**
     * Some tests replace the server after a restart, so tearDown stops whichever server is
     * current.
     */
    private StatisticsServer server;

    @Before
    public void setUp() throws IOException {
        GlobalConfig.getInstance().setTest(true);
        GlobalConfig.getInstance().setShowLog(true);
        server = new StatisticsServer(8005);
        // With Robolectric's default sourceDir there is no Walle pair, so the channel falls back
        // to ANDROID.
        assertEquals("ANDROID", manager.getChannel(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper with time passing, as the device would, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each advancing the main looper by one second of device time and
        // sleeping 10 ms of real time so network threads can deliver. The final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private List<String> sentEvents() {
        return server.events.stream().map(e -> e.body.getString("event")).collect(Collectors.toList());
    }

    /** A zip with one entry, and with a Walle pair in an APK Signing Block when json is given. */
    private String apk(String json) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(1);
        }
        byte[] bytes = zip.toByteArray();
        File file = File.createTempFile("app", ".apk");
        file.deleteOnExit();
        if (json == null) {
            Files.write(file.toPath(), bytes);
            return file.getPath();
        }
        // Without a zip comment, the End of Central Directory record is the last 22 bytes, and its
        // 4-byte central-directory offset sits 6 bytes from the end.
        int centralDirectory = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(bytes.length - 6);
        byte[] value = json.getBytes(StandardCharsets.UTF_8);
        // Block layout: an 8-byte size; one pair made of an 8-byte length, a 4-byte ID and the
        // value; then an 8-byte size and the 16-byte magic. For {"channel":"huawei"}, which is 20
        // bytes, that gives 8 + 12 + 20 + 24 = 64.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        // Both size fields hold capacity minus 8 (56 in the example) because they exclude the
        // leading size field; the pair length, 4 + value, covers the ID and the value.
        block.putLong(block.capacity() - 8).putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(block.capacity() - 8).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer out = ByteBuffer.allocate(bytes.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes right before the central directory, so its magic ends where the central
        // directory starts.
        out.put(bytes, 0, centralDirectory).put(block.array()).put(bytes, centralDirectory, bytes.length - centralDirectory);
        // Moves the EOCD offset forward by the block size so zip readers still find the central
        // directory.
        out.putInt(out.capacity() - 6, centralDirectory + block.capacity());
        Files.write(file.toPath(), out.array());
        return file.getPath();
    }

    @Test
    public void channelComesFromTheApksWallePair() throws IOException {
        app.getApplicationInfo().sourceDir = apk(null);
        assertEquals("ANDROID", manager.getChannel(app));
        app.getApplicationInfo().sourceDir = apk("{\"channel\":\"huawei\"}");
        // The channel is read again after sourceDir changes rather than kept from the earlier
        // call.
        assertEquals("huawei", manager.getChannel(app));
    }

    @Test
    public void debugFileSwitchesTestModeAndLoggingOn() throws IOException {
        GlobalConfig.getInstance().setTest(false);
        GlobalConfig.getInstance().setShowLog(false);
        // The debug file in the private file directory is read during getChannel; with this
        // content, both flags end up on.
        Files.write(new File(FileUtils.getPrivateFileDir(app), "hjdebug.txt").toPath(), "T,l".getBytes());

        manager.getChannel(app);

        assertTrue(GlobalConfig.getInstance().isTest());
        assertTrue(GlobalConfig.getInstance().isShowLog());
    }

    @Test
    public void terminalInfoCarriesChannelAndOaid() throws InterruptedException {
        manager.getTerminalInfo(app, listener);
        waitFor(() -> replies.size() == 1);
        assertEquals("ANDROID", replies.get(0).getString("channelId"));
        assertEquals("", replies.get(0).getString("oaId"));
        assertEquals(100, replies.get(0).getIntValue("appVer"));

        // Written with commit so the value is stored before the next call reads it.
        SPHelper.putString(app, "JR_PT_OAID", "stored-oaid", true);
        // No waitFor here: the assertion needs this second call to answer before it returns.
        manager.getTerminalInfo(app, listener);
        assertEquals("stored-oaid", replies.get(1).getString("oaId"));
    }

    @Test
    public void firstCallActivatesAndLaterCallsAreLive() throws InterruptedException {
        manager.onActiveOrLive(app, listener);
        waitFor(() -> replies.size() == 1);
        manager.onActiveOrLive(app, listener);
        waitFor(() -> replies.size() == 2);

        assertEquals(List.of("_ACTIVE_", "_LIVE_"), sentEvents());
        assertEquals(200, replies.get(0).getIntValue("code"));
    }

    @Test
    public void activationStaysDueAfterARefusal() throws Exception {
        server.stop();
        // Stops the regular server and binds a refusing one to the same port and path, which
        // answers HTTP 200 but puts code 500 in the JSON body.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8005), 0);
        refusing.createContext(StatisticsServer.PATH, exchange -> {
            byte[] body = "{\"code\":500,\"message\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        manager.onActiveOrLive(app, listener);
        waitFor(() -> replies.size() == 1);
        refusing.stop(0);

        server = new StatisticsServer(8005);
        manager.onActiveOrLive(app, listener);
        waitFor(() -> replies.size() == 2);
        // The refused attempt hit the other server, so the only event here is a repeated _ACTIVE_:
        // the refusal did not mark activation as done.
        assertEquals(List.of("_ACTIVE_"), sentEvents());
    }

    @Test
    public void unreachableProductionServerLeavesActivationDue() throws InterruptedException {
        // With test mode off, sending no longer goes to the local server; the test waits for
        // JrPtManager's failure log line instead of a reply.
        GlobalConfig.getInstance().setTest(false);
        manager.onActiveOrLive(app, listener);
        waitFor(() -> ShadowLog.getLogsForTag("JrPtManager").stream().anyMatch(l -> l.msg.startsWith("active event send fail")));
        assertTrue(replies.isEmpty());

        GlobalConfig.getInstance().setTest(true);
        manager.onActiveOrLive(app, listener);
        waitFor(() -> replies.size() == 1);
        // The failure left activation due, so the next call in test mode still sends _ACTIVE_.
        assertEquals(List.of("_ACTIVE_"), sentEvents());
    }

    @Test
    public void customEventReachesTheServerWithTheTerminalHeaders() throws InterruptedException {
        // The lower-case name arrives upper-cased as LOGIN, while label and extend pass through
        // unchanged.
        manager.onCustomizeEvent(app, "login", "home", "{\"user\":7}", listener);
        waitFor(() -> replies.size() == 1);

        StatisticsServer.Event event = server.events.get(0);
        assertEquals("LOGIN", event.body.getString("event"));
        assertEquals("home", event.body.getString("label"));
        assertEquals("{\"user\":7}", event.body.getString("extend"));
        // The channel goes both into the body's terminal object as ch and into a request header.
        assertEquals("ANDROID", event.body.getJSONObject("terminal").getString("ch"));
        assertEquals(Build.BRAND, event.body.getJSONObject("terminal").getString("brand"));
        assertEquals(Build.MANUFACTURER, event.body.getJSONObject("terminal").getJSONObject("environment").getString("manufacturer"));
        assertEquals("ANDROID", event.channelHeader);
        assertEquals(200, replies.get(0).getIntValue("code"));
    }

    @Test
    public void invalidEventsSendNothing() throws InterruptedException {
        SPHelper.putString(app, "JR_PT_OAID", "stored-oaid", true);
        // Rejected in turn: an empty label, a name wrapped in underscores and a name starting with
        // an underscore; a valid event follows, and only it draws a reply.
        manager.onCustomizeEvent(app, "LOGIN", "", null, listener);
        manager.onCustomizeEvent(app, "_X_", "home", null, listener);
        manager.onEventObject(app, "_PAY", "home", null, true, listener);
        manager.onCustomizeEvent(app, "PAY", "home", null, listener);
        waitFor(() -> replies.size() == 1);

        assertEquals(List.of("PAY"), sentEvents());
    }

    @Test
    public void aSecondaryProcessCallingFirstIsNotTakenAsMain() {
        // A process entry for this pid whose name is the package plus :push, as a secondary
        // process would have.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", Process.myPid(), null);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        assertFalse(JrPtManager.isMainProcess(app));

        // Renaming the same object the shadow holds makes this pid the main process.
        process.processName = app.getPackageName();
        assertTrue(JrPtManager.isMainProcess(app));

        // With no running processes listed, the pid cannot be matched, so the answer is false.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of());
        assertFalse(JrPtManager.isMainProcess(app));
    }
}
