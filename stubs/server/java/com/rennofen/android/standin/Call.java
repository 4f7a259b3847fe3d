package com.rennofen.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTPS request as an endpoint sees it: its params (query, form and JSON body fields merged),
 * the JSON body whole, the caller's member (from the token; null without a valid one) and the
 * store. The static helpers build the envelope that the app parses as BaseResponseEntity.
 */
public final class Call {
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    /** The JSON body, or null. */
    public final JsonElement body;
    /** The files of a multipart body by field name (their file names are in params). */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Store store;
    /** The caller's member record in the store (members/&lt;memberKey&gt;), or null. */
    public JsonObject member;
    public String memberKey;
    private final HttpExchange exchange;

    Call(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        form(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            body = null;
            multipart(new String(raw, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9));
        } else if (type.contains("json") || text.trim().startsWith("{") || text.trim().startsWith("[")) {
            body = text.isBlank() ? null : JsonParser.parseString(text);
            if (body != null && body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            body = null;
            form(text);
        }
    }

    private void form(String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Each part: a file into files (its name into params), a plain field into params. */
    private void multipart(String all, String boundary) {
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(part.substring(0, Math.max(0, head)));
            if (head < 0 || !name.find()) continue;
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (file.find()) {
                params.put(name.group(1), file.group(1));
                files.put(name.group(1), value);
            } else {
                params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    /** Takes the caller from a token ("Bearer &lt;token&gt;" or the token alone): its member, or none when the token is not valid. */
    void signIn(String token) {
        memberKey = Tokens.memberKey(store, token);
        JsonElement found = memberKey == null ? null : store.get("members/" + memberKey);
        member = found != null && found.isJsonObject() ? found.getAsJsonObject() : null;
    }

    /** The param as an int: 0 when it is missing or not a whole number. */
    public int number(String name) {
        String text = params.get(name);
        return text == null || !text.trim().matches("-?\\d+") ? 0 : Integer.parseInt(text.trim());
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The URL this server is reached by, e.g. "https://clientapi.learning-app.example". */
    public String origin() {
        return "https://" + String.valueOf(header("Host")).replaceFirst(":443$", "");
    }

    public void send(int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String contentType, byte[] bytes) throws IOException {
        send(exchange, status, contentType, bytes);
    }

    /**
     * The picture that the path names after its first folder (/head/a.png: a.png), kept base64 in
     * the store section, as image/ its ending; else a 404. Returns null, the answer being sent.
     */
    public JsonElement sendImage(String section) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        JsonElement image = store.get(section + "/" + name);
        if (image == null) {
            send(404, error("没有这张图片"));
            return null;
        }
        send(200, "image/" + name.replaceAll(".*\\.", ""), Base64.getDecoder().decode(image.getAsString()));
        return null;
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // the app's bundled pages (file:// origin) read the answers too
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** {"status":"success","message":"","code":0,"result":result}; add code, paymentSn or coinsCount as needed. */
    public static JsonObject ok(JsonElement result) {
        JsonObject answer = envelope("success", "");
        answer.add("result", result == null ? JsonNull.INSTANCE : result);
        return answer;
    }

    /** {"status":"success","message":message,"code":0,"result":null}: done, with a message that the app shows. */
    public static JsonObject done(String message) {
        JsonObject answer = ok(null);
        answer.addProperty("message", message);
        return answer;
    }

    /** {"status":"error","message":message,"code":0}: the app shows the message. */
    public static JsonObject error(String message) {
        return envelope("error", message);
    }

    private static JsonObject envelope(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.addProperty("code", 0);
        return answer;
    }
}
