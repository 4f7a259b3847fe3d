package com.rennofen.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends each HTTPS request to the endpoint registered for its path (the same for every host).
 * Unknown path: 404. A path with /authorization/ needs a valid token ("Authorization: Bearer ..."),
 * else 401, which the app takes for an expired login. Endpoints run one at a time, holding the
 * store's lock.
 *
 * Control interface for tests and the start command, under /__standin/ (no app path):
 * POST reset (store back to the seed); GET, PUT (JSON body), DELETE store/<path>; and the
 * actions that Apis add with {@link #control}, as POST &lt;name&gt;.
 */
public final class Router implements HttpHandler {
    /** Answers one call: the JSON to send with status 200, or null when it sent its own answer. */
    public interface Endpoint {
        JsonElement answer(Call call) throws Exception;
    }

    static final String CONTROL = "/__standin/";
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Endpoint> controls = new HashMap<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
        control("reset", call -> {
            store.reset();
            return new JsonObject();
        });
    }

    /** Registers the endpoint of an app path, e.g. "/web-member/auth/memberLogin"; "/download/*" takes every path under /download/. */
    public void on(String path, Endpoint endpoint) {
        if (endpoints.put(path, endpoint) != null) throw new IllegalStateException("two endpoints for " + path);
    }

    /** Registers a control action, reached as POST /__standin/&lt;name&gt; with a JSON body. */
    public void control(String name, Endpoint action) {
        if (controls.put(name, action) != null) throw new IllegalStateException("two control actions " + name);
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            if (exchange.getRequestMethod().equals("OPTIONS")) { // a bundled page's CORS preflight (it sends the token)
                exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
                exchange.getResponseHeaders().set("Access-Control-Allow-Headers", "Authorization, Content-Type");
                exchange.sendResponseHeaders(204, -1);
                return;
            }
            Call call = new Call(exchange, store);
            String path = call.path;
            Endpoint endpoint;
            if (path.startsWith(CONTROL + "store")) {
                endpoint = this::storeControl;
            } else if (path.startsWith(CONTROL)) {
                endpoint = controls.get(path.substring(CONTROL.length()));
            } else {
                endpoint = endpoints.get(path);
                for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
                    String key = e.getKey();
                    if (endpoint == null && key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                        endpoint = e.getValue();
                    }
                }
            }
            if (endpoint == null) {
                call.send(404, Call.error("no such path: " + path));
                return;
            }
            JsonElement answer;
            synchronized (store) {
                call.signIn(call.header("Authorization"));
                if (path.contains("/authorization/") && call.member == null) {
                    call.send(401, Call.error("登录已过期，请重新登录"));
                    return;
                }
                answer = endpoint.answer(call);
            }
            if (answer != null) call.send(200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Call.send(exchange, 500, "text/plain", String.valueOf(e).getBytes());
            } catch (Exception ignored) {
                // the client went away
            }
        } finally {
            exchange.close();
        }
    }

    /** GET, PUT or DELETE /__standin/store/&lt;path&gt;: a part of the store as JSON. */
    private JsonElement storeControl(Call call) throws Exception {
        String path = call.path.substring((CONTROL + "store").length()).replaceFirst("^/", "");
        switch (call.method) {
            case "PUT":
                store.put(path, call.body);
                return call.body;
            case "DELETE":
                store.delete(path);
                return new JsonObject();
            default:
                JsonElement value = store.get(path);
                if (value == null) call.send(404, Call.error("nothing at " + path));
                return value;
        }
    }
}
