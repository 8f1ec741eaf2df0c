/*
 * Runs a local HTTP server on the loopback address and checks how HTTPRequest:request messages
 * become real requests and replies. The server records what it sees of each request and answers
 * every one with {"ok":true}. The tests compare those records with the completed or failed
 * replies. A new server is created before each test and stopped after it.
 */
package com.zalmelia.shttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Engine;
import org.cocos2dx.lib.Start;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionRequestorTest {
    /** What the server saw of each request: method, query, Content-Type, body. */
    private final List<String> seen = new ArrayList<String>();
    private HttpServer server;
    private String base;
    private AppActivity app;

    @Before
    public void launch() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Records one line per request. A request with no query, or with no Content-Type
            // header, shows "null" in that position.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The "/" context matches every path, so the "/api" suffix reaches the same handler.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        app = Start.launch();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static String request(String url, String method, String body) {
        return request(url, method, body, "k1");
    }

    /**
     * Builds the JSON by concatenation, so url, body and key must contain no quotes or
     * backslashes.
     */
    private static String request(String url, String method, String body, String key) {
        return "{\"url\":\"" + url + "\",\"method\":\"" + method + "\",\"body\":\"" + body
                + "\",\"Content-Type\":\"application/json\",\"key\":\"" + key + "\"}";
    }

    @Test
    public void aGetSendsTheDeviceAddressAndAnswersWithTheBody() {
        Start.send(app, "HTTPRequest:request", request(base + "?a=1", "GET", ""));

        String address = Utils.getIPAddress(true);
        // The address is empty when the device has no non-loopback IPv4 address; otherwise it must
        // be a dotted quad outside 127.
        assertTrue(address.isEmpty() || address.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !address.startsWith("127."));
        // ipAddress is appended to the existing query after "&". The Content-Type header is sent
        // even though the GET body is empty.
        assertEquals("GET a=1&ipAddress=" + address + " application/json ", seen.get(0));
        // The server's body is inserted as raw JSON next to the request's key.
        assertEquals("{\"key\":\"k1\", \"response\": {\"ok\":true}}",
                Engine.arguments("HTTPRequest:request.completed").get(0));
    }

    @Test
    public void aPostSendsItsBodyWithItsContentType() {
        // The euro sign checks that the body reaches the server unchanged as UTF-8, since the
        // handler decodes it as UTF-8.
        Start.send(app, "HTTPRequest:request", request(base, "POST", "score=5 \u20ac"));

        assertEquals("POST null application/json score=5 \u20ac", seen.get(0));
        assertEquals(1, Engine.arguments("HTTPRequest:request.completed").size());
    }

    @Test
    public void aBadRequestAnOtherMethodAndAClosedPortFail() {
        // This request has no key or body. The failure is a plain message without a key, unlike
        // the two that follow.
        Start.send(app, "HTTPRequest:request", "{\"url\":\"" + base + "\",\"method\":\"GET\"}");
        Start.send(app, "HTTPRequest:request", request(base, "PUT", "", "k2"));
        // Stopping the server makes the third request fail to connect.
        server.stop(0);
        Start.send(app, "HTTPRequest:request", request(base + "?a=1", "GET", "", "k3"));

        List<String> failed = Engine.arguments("HTTPRequest:request.failed");
        assertEquals("Error parsing JSON with HTTP request", failed.get(0));
        assertEquals("{\"key\":\"k2\", \"error\":\"HTTP request failed\"}", failed.get(1));
        assertEquals("{\"key\":\"k3\", \"error\":\"HTTP request failed\"}", failed.get(2));
        // None of the three failing requests reached the server.
        assertTrue(seen.isEmpty());
    }
}
