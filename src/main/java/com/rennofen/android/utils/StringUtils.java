package com.rennofen.android.utils;

import android.util.Base64;

import com.rennofen.android.constants.Constant;
import com.rennofen.android.entity.TokenDecodeEntity;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Text helpers: the Authorization header, the token's member key, chat and answer texts.
 */
public class StringUtils {

    /**
     * The Authorization header value: "Bearer &lt;token&gt;".
     */
    public static String DecorateAuthor(String token) {
        return Constant.Prefix + " " + (token == null ? "" : token);
    }

    /**
     * The member key (field id) carried in the token's payload: the middle, base64url-encoded
     * JSON part of a header.payload.signature token. Empty when the token has no such part.
     */
    public static String getMemberKey(String token) {
        if (token == null) {
            return "";
        }
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return "";
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            TokenDecodeEntity entity = JsonUtils.getObject(new String(payload, StandardCharsets.UTF_8), TokenDecodeEntity.class);
            return entity == null || entity.id == null ? "" : entity.id;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * The text with each expression tag (ExpressionUtils.EMO_FORMAT) counted as one character, so
     * its length is what a reader sees.
     */
    public static String emojStrLen(String text) {
        return text == null ? "" : text.replaceAll("\\*#emo_\\d+#\\*", "#");
    }

    /**
     * Seconds as mm:ss, or h:mm:ss from one hour on.
     */
    public static String secondFormat(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s)
                : String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    public static String wipeSpace(String text) {
        return text == null ? null : text.replaceAll("\\s", "");
    }

    /**
     * A chosen option in the form the exercise answers are kept and sent (as the homework screen
     * sends them): a JSON array of the letter, "A" gives ["A"].
     */
    public static String decorateAnswer(String answer) {
        return "[\"" + (answer == null ? "" : answer) + "\"]";
    }
}
