/*
 * Stand-in for the statistics server, which can't be had: it takes the event reports that the
 * plug-in posts to /promotion/statistics/v2/event, keeps each in memory, prints it as one line and
 * answers {"code":200,"message":...,"timestamp":...}. A body with no event or no terminal ch gets
 * code 400; a body that is not JSON gets HTTP 400. Runs by itself on 127.0.0.1:8005 (main).
 */
package statserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatisticsServer {
    public static final String PATH = "/promotion/statistics/v2/event";

    /** One event as it arrived: the JSON body and the TerminalInfo-ch header. */
    public static class Event {
        public final JSONObject body;
        public final String channelHeader;

        Event(JSONObject body, String channelHeader) {
            this.body = body;
            this.channelHeader = channelHeader;
        }
    }

    public final List<Event> events = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public StatisticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject body;
        try {
            body = JSON.parseObject(text);
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null || !"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 400, "not a JSON POST");
            return;
        }
        JSONObject terminal = body.getJSONObject("terminal");
        String ch = terminal == null ? null : terminal.getString("ch");
        if (isEmpty(body.getString("event")) || isEmpty(ch)) {
            reply(exchange, 200, json(400, "event and terminal ch are required"));
            return;
        }
        String header = exchange.getRequestHeaders().getFirst("TerminalInfo-ch");
        events.add(new Event(body, header));
        System.out.println("event=" + body.getString("event") + " label=" + body.getString("label")
                + " extend=" + body.getString("extend") + " terminal.ch=" + ch + " TerminalInfo-ch=" + header);
        reply(exchange, 200, json(200, "success"));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String json(int code, String message) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("timestamp", System.currentTimeMillis());
        return reply.toJSONString();
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        new StatisticsServer(8005);
        System.out.println("statistics server stand-in on http://127.0.0.1:8005" + PATH);
    }
}
