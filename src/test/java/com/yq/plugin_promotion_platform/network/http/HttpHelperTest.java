/*
 * Serves a four-byte file from a JDK HttpServer on a free local port. It checks that downFile
 * hands back exactly those bytes, and that it reports the HTTP status when the path is missing.
 */
package com.yq.plugin_promotion_platform.network.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @Test
    public void downloadsBytesAndReportsAMissingFile() throws Exception {
        // Includes 0 and 0xff so that text decoding or sign handling would corrupt the result.
        byte[] content = {0, 1, 2, (byte) 0xff};
        // Port 0 lets the system choose a free port; the real port is read back to build the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            CompletableFuture<byte[]> bytes = new CompletableFuture<>();
            CompletableFuture<Integer> failure = new CompletableFuture<>();
            HttpCallback.CallBackBytes callback = new HttpCallback.CallBackBytes() {
                @Override
                public void onResponse(byte[] response) {
                    bytes.complete(response);
                }

                @Override
                public void onFailure(int code, String info) {
                    failure.complete(code);
                }
            };

            HttpHelper.downFile(base + "/file.bin", callback);
            // Waited on without idling the main looper, so the test relies on onResponse arriving
            // off that looper.
            assertArrayEquals(content, bytes.get(5, TimeUnit.SECONDS));

            // No context serves this path, so HttpServer answers 404.
            HttpHelper.downFile(base + "/missing.bin", callback);
            // Idles the main looper while polling, so a failure callback posted to it can run.
            for (int i = 0; i < 500 && !failure.isDone(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(404, (int) failure.get(0, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
