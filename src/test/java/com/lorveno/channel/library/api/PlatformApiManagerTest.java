/*
 * Drives taptapLoginVerify against a local HttpServer and checks which HttpResultObserver
 * callbacks each reply produces. post() sets the body the handler will send, starts the request
 * and waits for onFinish, recording every callback as one line of text. The test compares those
 * lines for a good reply, two malformed replies, replies held back by 408s, and a stopped server.
 */
package com.lorveno.channel.library.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorveno.host.Host;
import com.lorveno.openapi.base.open.http.network.HttpResultObserver;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/** A server reply through BaseApiManager's POST observable into HttpResultObserver's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class PlatformApiManagerTest {

    /**
     * Body the handler writes for the current request; post() sets it before each call.
     */
    private volatile String reply;
    /** While set, the server answers 408 twice before each reply (OkHttp itself resends one 408). */
    private volatile boolean timeouts;
    /**
     * Counts handler calls only while timeouts is set and is never reset, so each request must use
     * exactly three calls to stay in step: calls 1 and 2 get 408 and call 3 gets the reply, then
     * calls 4, 5 and 6 serve the next request.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Test
    public void replyBecomesOneResult() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (timeouts && hits.incrementAndGet() % 3 != 0) {
                // Length -1 sends the 408 with no body.
                exchange.sendResponseHeaders(408, -1);
                exchange.close();
                return;
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String old = PlatformApiManager.taptapServerUrl;
        // The URL is static and shared, so its old value is put back in finally.
        PlatformApiManager.taptapServerUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("success {msg=ok, openid=u1, token=t1} finish",
                    post("{\"status\":200,\"msg\":\"ok\",\"data\":{\"openid\":\"u1\",\"token\":\"t1\"}}"));
            assertEquals("failure 1002 bad finish", post("{\"status\":\"ok\",\"msg\":\"bad\",\"data\":{}}"));
            assertEquals("failure 1002 ok finish", post("{\"status\":200,\"msg\":\"ok\"}"));
            // each request gets its own resends
            timeouts = true;
            for (int i = 0; i < 11; i++) {
                assertEquals("success {msg=ok} finish", post("{\"status\":200,\"msg\":\"ok\",\"data\":{}}"));
            }
            timeouts = false;
            // With the server stopped the connection is refused, which the observer reports as
            // 1004.
            server.stop(0);
            assertEquals("failure 1004 连接错误 finish", post(null));
        } finally {
            PlatformApiManager.taptapServerUrl = old;
            server.stop(0);
        }
    }

    private String post(String body) {
        reply = body;
        StringBuilder got = new StringBuilder();
        PlatformApiManager.getInstance().taptapLoginVerify(new HashMap<>(), new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                // TreeMap sorts the keys, so the printed map has a fixed order.
                got.append("success ").append(new TreeMap<>(data));
            }

            @Override
            public void onFailure(int code, Throwable e) {
                got.append("failure ").append(code).append(' ').append(e.getMessage());
            }

            @Override
            public void onFinish() {
                got.append(" finish");
            }
        });
        // await pumps the main looper between checks, so work posted to it runs while the request
        // completes; it fails if onFinish has not come within 15 s.
        assertTrue(Host.await(() -> got.toString().endsWith("finish"), 15000));
        return got.toString();
    }
}
