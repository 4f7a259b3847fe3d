package com.rennofen.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The static hosts' rules and agreement pages (static.example, static.app.example,
 * static.learnapp.example), which WebRuleActivity opens: plain HTML made from the store's
 * "pages" entry of that file name, {title, paragraphs}.
 */
final class PageApi implements Api {
    static final List<String> PAGES = List.of("register_protocol.html", "privacy_policy.html",
            "gold_protocol.html", "normal_protocol.html");

    @Override
    public void register(Router router) {
        for (String name : PAGES) router.on("/" + name, call -> page(call, name));
    }

    private JsonElement page(Call call, String name) throws Exception {
        JsonObject page = call.store.object("pages/" + name);
        String title = page.get("title").getAsString();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h2>" + title + "</h2>");
        for (JsonElement p : page.getAsJsonArray("paragraphs")) html.append("<p>").append(p.getAsString()).append("</p>");
        call.send(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        return null;
    }
}
