package com.rennofen.android.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The start path: app update (and the package download), the pop-up activity, the installation
 * record, the device id change, textbook editions and today's live classes; the store's pictures
 * (the pop-ups' images, the advisors' QR codes) under /pictures/.
 */
final class StartApi implements Api {
    /** Store sections keyed by phoneSn: updatePhoneSn moves their entries to the new id. */
    static final List<String> PHONE_SN_SECTIONS = List.of("installations", "videoDownloads");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(Router router) {
        router.on("/web-member/client-systemVueUpdate/getAppUpdateMessage", this::appUpdate);
        router.on("/download/*", this::download);
        router.on("/web-member/client-appActivitySetting/authorization/getAlertActivitySetting", call -> alert(call, "1"));
        router.on("/web-member/client-appActivitySetting/getNoLoginAlertActivitySetting", call -> alert(call, "2"));
        router.on("/web-course/client-appInstallationUseRecording/saveAppInstallationUseRecording", this::installation);
        router.on("/web-course/client-videoDownload/updatePhoneSn", this::updatePhoneSn);
        router.on("/web-course/client-courseEdition/getAllCourseEditions", call -> Call.ok(call.store.get("editions")));
        router.on("/web-course/client-courseSection/getTodayLivingCourseList", this::todayLives);
        router.on("/pictures/*", call -> call.sendImage("pictures"));
    }

    /** VersionBean: needUpdate when the stored version (appVersion) is newer than the sent maxVersion. */
    private JsonElement appUpdate(Call call) {
        JsonObject stored = call.store.object("appVersion");
        String version = stored.get("maxVersion").getAsString();
        JsonObject bean = new JsonObject();
        bean.addProperty("maxVersion", version);
        bean.addProperty("needUpdate", String.valueOf(compare(version, String.valueOf(call.param("maxVersion"))) > 0));
        bean.addProperty("downloadPath", call.origin() + "/download/" + packageName(version));
        return Call.ok(bean);
    }

    /** The package of the stored version: appVersion.fileSize bytes. */
    private JsonElement download(Call call) throws Exception {
        JsonObject stored = call.store.object("appVersion");
        String name = packageName(stored.get("maxVersion").getAsString());
        if (!call.path.equals("/download/" + name)) {
            call.send(404, Call.error("no such file"));
            return null;
        }
        byte[] bytes = DownloadApi.filled("stand-in package " + name + "\n", stored.get("fileSize").getAsInt());
        call.send(200, "application/vnd.android.package-archive", bytes);
        return null;
    }

    private static String packageName(String version) {
        return "rennofen-" + version + ".apk";
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int parse(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    /**
     * The first alertActivities entry (ActivityBean) that is enabled, between its startDate and
     * endDate, and meant for the caller: activeRange "0" everyone, "1" logged-in members, "2"
     * visitors.
     */
    private JsonElement alert(Call call, String range) {
        String now = LocalDateTime.now().format(DATE_TIME);
        for (JsonElement e : call.store.get("alertActivities").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            String r = a.get("activeRange").getAsString();
            if (a.get("enable").getAsBoolean() && (r.equals("0") || r.equals(range))
                    && a.get("startDate").getAsString().compareTo(now) <= 0 && now.compareTo(a.get("endDate").getAsString()) < 0) {
                return Call.ok(a);
            }
        }
        return Call.error("暂无活动");
    }

    private JsonElement installation(Call call) {
        String phoneSn = call.param("phoneSn");
        if (phoneSn == null || phoneSn.isEmpty()) return Call.error("phoneSn missing");
        JsonObject record = call.store.object("installations/" + phoneSn);
        String now = LocalDateTime.now().format(DATE_TIME);
        if (!record.has("firstTime")) record.addProperty("firstTime", now);
        record.addProperty("lastTime", now);
        record.addProperty("clientType", call.param("clientType"));
        record.addProperty("count", record.has("count") ? record.get("count").getAsInt() + 1 : 1);
        return Call.ok(record);
    }

    private JsonElement updatePhoneSn(Call call) {
        String oldSn = call.param("oldPhoneSn"), newSn = call.param("newPhoneSn");
        if (newSn == null || newSn.isEmpty()) return Call.error("newPhoneSn missing");
        if (oldSn != null && !oldSn.isEmpty() && !oldSn.equals(newSn)) {
            for (String section : PHONE_SN_SECTIONS) {
                JsonObject entries = call.store.object(section);
                if (entries.has(oldSn)) entries.add(newSn, entries.remove(oldSn));
            }
        }
        return Call.ok(null);
    }

    /**
     * todayLives with the clock's fields: systemTime (ms), betweenTime (ms to the start) and
     * livingStatus (0 not begun, 1 on now, 3 over) from the beginTime and endTime ("HH:mm").
     */
    private JsonElement todayLives(Call call) {
        JsonArray lives = new JsonArray();
        LocalTime now = LocalTime.now();
        for (JsonElement e : call.store.get("todayLives").getAsJsonArray()) {
            JsonObject live = e.getAsJsonObject().deepCopy();
            LocalTime begin = LocalTime.parse(live.get("beginTime").getAsString());
            LocalTime end = LocalTime.parse(live.get("endTime").getAsString());
            live.addProperty("systemTime", System.currentTimeMillis());
            live.addProperty("betweenTime", Math.max(0, (begin.toSecondOfDay() - now.toSecondOfDay()) * 1000));
            live.addProperty("livingStatus", now.isBefore(begin) ? 0 : now.isBefore(end) ? 1 : 3);
            lives.add(live);
        }
        return Call.ok(lives);
    }
}
