// Stand-in for the Twitter API (a server that can't be had here): a small HTTP server on
// 127.0.0.1 with the endpoints that twitter4j calls for this app. start() points twitter4j at it
// through twitter4j's own system properties. It prints each call as "twitter <- <path> <what>".
package standin.twitter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.JSONObject;

public class TwitterApiServer {
    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final String CREATED_AT = "Wed Dec 16 12:00:00 +0000 2026";

    /** The statuses and follows received, as "status <text>" and "follow <screen name>". */
    public final List<String> received = new ArrayList<String>();
    private final Map<String, String> callbacks = new HashMap<String, String>();
    private final Map<String, String> verifiers = new HashMap<String, String>();
    private final HttpServer server;
    private static TwitterApiServer running;

    private TwitterApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once and points twitter4j at it; later calls forget what it received.
     *  It keeps its address, since twitter4j reads part of its settings only once. */
    public static synchronized TwitterApiServer start() throws IOException {
        if (running == null) {
            running = new TwitterApiServer();
            String base = "http://127.0.0.1:" + running.server.getAddress().getPort() + "/";
            System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
            System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
            System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
            System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
            System.setProperty("twitter4j.restBaseURL", base + "1.1/");
        }
        running.received.clear();
        return running;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = oauthParameters(exchange.getRequestHeaders().getFirst("Authorization"));
        params.putAll(formParameters(exchange.getRequestURI().getRawQuery()));
        // Parameters from the OAuth header, the query and the form body are merged, with later
        // sources overriding earlier ones. No oauth_signature is ever checked, unlike Twitter,
        // which refuses a request whose signature does not match.
        params.putAll(formParameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String what = "";
        int status = 200;
        String body = "";
        if (path.equals("/oauth/request_token")) {
            String token = UUID.randomUUID().toString();
            callbacks.put(token, params.get("oauth_callback"));
            body = "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true";
            what = token;
        } else if (path.equals("/oauth/authenticate") && callbacks.containsKey(params.get("oauth_token"))) {
            // The user approves the app: back to its callback with a new verifier.
            String token = params.get("oauth_token");
            String verifier = UUID.randomUUID().toString();
            verifiers.put(token, verifier);
            String callback = callbacks.get(token);
            exchange.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
                    + "oauth_token=" + token + "&oauth_verifier=" + verifier);
            status = 302;
            what = token;
        } else if (path.equals("/oauth/access_token")) {
            String token = params.get("oauth_token");
            String verifier = params.get("oauth_verifier");
            if (verifier != null && verifier.equals(verifiers.remove(token))) {
                // Every grant names the same account, user_id 1 and screen name player, unlike
                // Twitter, which returns the account that signed in.
                body = "oauth_token=1-" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID()
                        + "&user_id=1&screen_name=player";
                what = "granted";
            } else {
                status = 401;
                body = "Invalid request token";
                what = "refused";
            }
        } else if (path.equals("/1.1/statuses/update.json")) {
            what = params.get("status");
            received.add("status " + what);
            // The id is the count of statuses and follows received since the last start(), so ids
            // repeat across runs. Twitter gives unique ids and a full tweet object with the user
            // and many more fields.
            body = new JSONObject().put("id", received.size()).put("text", what).put("created_at", CREATED_AT).toString();
        } else if (path.equals("/1.1/friendships/create.json")) {
            what = params.get("screen_name");
            received.add("follow " + what);
            body = new JSONObject().put("id", received.size()).put("screen_name", what).put("name", what)
                    .put("created_at", CREATED_AT).toString();
        } else {
            status = 404;
        }
        System.out.println("twitter <- " + path + " " + what);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> oauthParameters(String header) {
        Map<String, String> params = new HashMap<String, String>();
        if (header != null) {
            Matcher matcher = OAUTH_PARAM.matcher(header);
            while (matcher.find()) {
                params.put(matcher.group(1), decode(matcher.group(2)));
            }
        }
        return params;
    }

    private static Map<String, String> formParameters(String form) {
        Map<String, String> params = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
