/*
 * Signs each token with a key drawn at random when the class loads, so tokens from an earlier run
 * never verify. A bearer header maps to a member key only if its signature matches, its exp is
 * still ahead, the token sits in that member's sessions list, and the member record still exists.
 */
package com.rennofen.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Login tokens, JWT-shaped: base64url(header).base64url(payload).base64url(HMAC-SHA256), the
 * payload holding entity/TokenDecodeEntity's fields {id (memberKey), username, deviceType, exp
 * (s), create_time (ms)}. Issued tokens are kept per member in the store (sessions/&lt;memberKey&gt;).
 */
final class Tokens {
    private static final long LIFETIME_S = 30L * 24 * 3600;
    private static final byte[] SECRET = new byte[32];
    static {
        new SecureRandom().nextBytes(SECRET);
    }

    private Tokens() {
    }

    static String issue(Store store, String memberKey, String username, String deviceType) throws Exception {
        long now = System.currentTimeMillis();
        JsonObject payload = new JsonObject();
        payload.addProperty("id", memberKey);
        payload.addProperty("username", username);
        payload.addProperty("deviceType", deviceType);
        payload.addProperty("exp", (int) (now / 1000 + LIFETIME_S));
        payload.addProperty("create_time", now);
        String signed = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64(payload.toString().getBytes(StandardCharsets.UTF_8));
        String token = signed + "." + b64(sign(signed));
        store.array("sessions/" + memberKey).add(token);
        return token;
    }

    /** The memberKey of a valid "Bearer &lt;token&gt;" header (signed here, not expired, issued to a stored member), else null. */
    static String memberKey(Store store, String authorization) {
        try {
            String token = authorization.replaceFirst("^Bearer", "").trim();
            String[] parts = token.split("\\.");
            if (parts.length != 3
                    || !MessageDigest.isEqual(sign(parts[0] + "." + parts[1]), Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String memberKey = payload.get("id").getAsString();
            JsonElement sessions = store.get("sessions/" + memberKey);
            boolean issued = sessions != null && sessions.getAsJsonArray().contains(new JsonPrimitive(token));
            boolean live = payload.get("exp").getAsLong() * 1000 > System.currentTimeMillis();
            return issued && live && store.get("members/" + memberKey) != null ? memberKey : null;
        } catch (Exception e) {
            return null; // missing or malformed
        }
    }

    private static byte[] sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
