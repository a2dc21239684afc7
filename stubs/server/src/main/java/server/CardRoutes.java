/*
 * Stand-in of the app's back end: the routes of part views-cards, answered from the store and the request.
 * Card feeds per group, exam and language; a poll row filled from its own data URL and voted on through a card's
 * server action; rows a user dismissed; the video playlists, their videos and the live videos.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

final class CardRoutes {

    private static final String ROW_URL = "https://rapi.examprep.example/ot/v1/api/cards/row.ns";
    private static final String ACTION_URL = "otserv://https://wapi.examprep.example/ot/v1/api/cards/action.ns";

    private CardRoutes() {
    }

    static void register() {
        BackEnd.route("wapi", "/ot/v1/api/cards/cards.ns", CardRoutes::feed);
        BackEnd.route("rapi", "/ot/v1/api/cards/row.ns", call -> {
            JsonObject row = pollRow(call.param("tid"), null);
            return row == null ? null : answer(row, null);
        });
        BackEnd.route("wapi", "/ot/v1/api/cards/action.ns", CardRoutes::action);
        BackEnd.route("wapi", "/ot/v1/api/user/saveuserresponsedata.ns", CardRoutes::feedback);
        BackEnd.route("wapi", "/ot/v1/api/user/getmocktestattempts.ns", CardRoutes::attempts);
        BackEnd.route("display-data", "/youtube/playlist/*", call -> playlists());
        BackEnd.route("display-data", "/youtube/getplaylistitems/*",
                call -> videos(call.path.substring("/youtube/getplaylistitems/".length()), false));
        BackEnd.route("display-data", "/youtube/getlivevideoitems/*", call -> videos(null, true));
    }

    /** The rows of one group (property) for the exam and language asked, less the rows this user dismissed. */
    private static Object feed(BackEnd.Call call) {
        int group = call.intParam("property", -1);
        int exam = call.intParam("exam_type_id", 0);
        String lang = String.valueOf(call.intParam("lang_id", 1));
        JsonObject user = Store.user(call);
        JsonObject hash = new JsonObject();
        for (JsonElement item : Store.list("cards", "rows")) {
            JsonObject entry = item.getAsJsonObject();
            JsonObject row = entry.getAsJsonObject("row").deepCopy();
            String tid = row.get("tid").getAsString();
            if (entry.get("property").getAsInt() != group || !has(entry, "lang", lang)
                    || entry.has("exams") && !has(entry, "exams", String.valueOf(exam))
                    || user != null && dismissed(user.get("customer_id").getAsInt(), tid)) {
                continue;
            }
            if (!row.has("expiry")) {
                row.addProperty("expiry", now(24 * 3600 * 1000L));
            }
            if (row.has("news") && !news(row, lang)) {
                continue;
            }
            if (row.has("poll")) {
                row.add("data", new JsonArray());
                JsonObject url = new JsonObject();
                url.addProperty("url", ROW_URL + "?tid=" + tid);
                row.add("dataUrl", url);
            }
            hash.add(tid, row);
        }
        JsonObject list = new JsonObject();
        list.addProperty("c_time", now(0));
        list.addProperty("expiry", now(24 * 3600 * 1000L));
        list.addProperty("tid", "cards_" + group);
        list.addProperty("type", "CARDS_" + group);
        list.addProperty("property", group);
        list.add("dataHash", hash);
        return list;
    }

    /**
     * Fills a news row with the latest stored articles of the language (the articles' seed), each with its bookmark
     * action; false when there are none.
     */
    private static boolean news(JsonObject row, String lang) {
        JsonArray items = new JsonArray();
        try {
            for (JsonElement item : Store.list("articles", "notifications")) {
                JsonObject article = item.getAsJsonObject();
                if (items.size() < row.get("news").getAsInt() && lang.equals(text(article, "notification_language_id"))) {
                    JsonObject shown = new JsonObject();
                    shown.addProperty("notification_id", article.get("notification_id").getAsInt());
                    shown.addProperty("notification_title", text(article, "notification_title"));
                    shown.addProperty("notification_summary", text(article, "notification_summary"));
                    shown.addProperty("notification_type", text(article, "notification_type"));
                    shown.addProperty("notification_language_id", lang);
                    shown.addProperty("bookmarkText", "Bookmark");
                    JsonObject cta = new JsonObject();
                    JsonObject params = new JsonObject();
                    params.addProperty("id", text(article, "notification_id"));
                    params.addProperty("type", "7");
                    cta.add("params", params);
                    shown.add("bookmarkCTA", cta);
                    items.add(shown);
                }
            }
        } catch (IllegalStateException noArticles) {
            return false;
        }
        JsonObject card = row.getAsJsonArray("data").get(0).getAsJsonObject();
        card.add("notifications", items);
        return items.size() > 0;
    }

    /** A card's server action: a vote on a poll (stored, one a user), a followed exam or a dismissed row; guests are refused. */
    private static Object action(BackEnd.Call call) {
        JsonElement params = call.json("params");
        JsonObject user = Store.user(call);
        if (params == null || !params.isJsonObject()) {
            call.status(400);
            return answer(null, "Nothing to do");
        }
        JsonObject asked = params.getAsJsonObject();
        if (user == null) {
            return answer(null, "Please sign in first");
        }
        int customer = user.get("customer_id").getAsInt();
        String action = text(asked, "action");
        if ("dismiss".equals(action)) {
            JsonObject done = new JsonObject();
            done.addProperty("customer_id", customer);
            done.addProperty("row", text(asked, "row"));
            Store.list("cards", "dismissed").add(done);
            JsonObject result = new JsonObject();
            result.addProperty("isDelete", true);
            return result;
        }
        if ("follow".equals(action)) {
            JsonObject exam = find("exams", "examInstanceId", text(asked, "upcoming_exam_id"));
            if (exam == null) {
                return answer(null, "No such exam");
            }
            JsonObject follow = new JsonObject();
            follow.addProperty("customer_id", customer);
            follow.addProperty("examInstanceId", exam.get("examInstanceId").getAsInt());
            Store.list("cards", "follows").add(follow);
            JsonObject instance = new JsonObject();
            instance.addProperty("customerId", customer);
            instance.addProperty("examInstanceId", exam.get("examInstanceId").getAsInt());
            instance.addProperty("dateAdded", now(0));
            instance.addProperty("dateModified", now(0));
            JsonObject data = new JsonObject();
            data.addProperty("UPCOMING_FOLLOW", instance.toString());
            JsonObject result = answer(null, "You now follow " + text(exam, "name"));
            result.add("dataForAction", data);
            return result;
        }
        if ("vote".equals(action)) {
            JsonObject poll = find("polls", "id", text(asked, "poll"));
            if (poll == null || !has(poll, "options", text(asked, "option"))) {
                return answer(null, "This poll has no such option");
            }
            JsonArray votes = Store.list("cards", "votes");
            for (int i = votes.size() - 1; i >= 0; i--) {
                JsonObject vote = votes.get(i).getAsJsonObject();
                if (vote.get("customer_id").getAsInt() == customer && text(vote, "poll").equals(text(poll, "id"))) {
                    votes.remove(i);
                }
            }
            JsonObject vote = new JsonObject();
            vote.addProperty("customer_id", customer);
            vote.addProperty("poll", text(poll, "id"));
            vote.addProperty("option", text(asked, "option"));
            votes.add(vote);
            return answer(pollRow(text(poll, "row"), text(asked, "option")), "Your vote is saved");
        }
        return answer(null, "Unknown action");
    }

    /** A poll row drawn from the stored votes: one card an option with its count; the user's choice marked. */
    private static JsonObject pollRow(String tid, String chosen) {
        JsonObject poll = find("polls", "row", tid);
        if (poll == null) {
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("tid", tid);
        row.addProperty("type", "GENERIC_NO_IMAGE");
        row.addProperty("interactionType", "TEMPLATE_INTERACTION_LIST");
        row.addProperty("expiry", now(3600 * 1000L));
        JsonArray data = new JsonArray();
        for (JsonElement option : poll.getAsJsonArray("options")) {
            int count = 0;
            for (JsonElement vote : Store.list("cards", "votes")) {
                if (text(vote.getAsJsonObject(), "poll").equals(text(poll, "id"))
                        && text(vote.getAsJsonObject(), "option").equals(option.getAsString())) {
                    count++;
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("type", "GENERIC_NO_IMAGE");
            card.addProperty("tid", tid + "_" + option.getAsString());
            card.addProperty("headerText", text(poll, "question"));
            card.addProperty("titleText", option.getAsString());
            card.addProperty("description", count + (count == 1 ? " vote" : " votes")
                    + (option.getAsString().equals(chosen) ? " (your choice)" : ""));
            card.addProperty("centerButtonText", "Vote");
            JsonObject cta = new JsonObject();
            cta.addProperty("url", ACTION_URL);
            JsonObject params = new JsonObject();
            params.addProperty("action", "vote");
            params.addProperty("poll", text(poll, "id"));
            params.addProperty("option", option.getAsString());
            cta.add("params", params);
            card.add("centerButtonCTA", cta);
            data.add(card);
        }
        row.add("data", data);
        return row;
    }

    /** The reason a user gives for not taking a premium plan, stored with the product it was shown for. */
    private static Object feedback(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject result = new JsonObject();
        String reason = call.param("reason");
        if (user == null || reason == null || reason.trim().isEmpty()) {
            result.addProperty("errorCode", "OT001");
            result.addProperty("responseMessage", user == null ? "Please sign in first" : "No reason given");
            return result;
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("customer_id", user.get("customer_id").getAsInt());
        saved.addProperty("reason", reason.trim());
        saved.addProperty("product_id", call.intParam("product_id", 0));
        Store.list("cards", "responses").add(saved);
        result.addProperty("errorCode", "OT000");
        return result;
    }

    /** For each test asked (model_test_id, comma-separated): how many users have a stored result of it in the language asked. */
    private static Object attempts(BackEnd.Call call) {
        String lang = String.valueOf(call.intParam("language", 1));
        JsonObject counts = new JsonObject();
        for (String id : String.valueOf(call.param("model_test_id")).split(",")) {
            if (!id.trim().matches("\\d+")) {
                continue;
            }
            Set<String> users = new HashSet<>();
            for (JsonElement item : Store.list("tests", "results")) {
                JsonObject result = item.getAsJsonObject();
                if (id.trim().equals(text(result, "model_test_id")) && lang.equals(text(result, "lang_id"))) {
                    users.add(text(result, "customerId"));
                }
            }
            counts.addProperty(id.trim(), users.size());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "OT000");
        answer.add("mockTestToAttempt", counts);
        return answer;
    }

    /** Every playlist, keyed by language id and then exam id, as the app stores them. */
    private static Object playlists() {
        JsonObject byLang = new JsonObject();
        for (JsonElement item : Store.list("cards", "playlists")) {
            JsonObject playlist = item.getAsJsonObject();
            String lang = text(playlist, "lang");
            String exam = text(playlist, "exam");
            if (!byLang.has(lang)) {
                byLang.add(lang, new JsonObject());
            }
            JsonObject byExam = byLang.getAsJsonObject(lang);
            if (!byExam.has(exam)) {
                byExam.add(exam, new JsonArray());
            }
            JsonObject shown = playlist.deepCopy();
            shown.remove("lang");
            shown.remove("exam");
            byExam.getAsJsonArray(exam).add(shown);
        }
        JsonObject data = new JsonObject();
        data.addProperty("expiry", now(24 * 3600 * 1000L));
        data.add("youtubePlayList", byLang);
        return data;
    }

    /** The videos of one playlist (404 for an unknown one), or every video that is live now. */
    private static Object videos(String playlistId, boolean live) {
        if (!live && find("playlists", "playlistId", playlistId) == null) {
            return null;
        }
        JsonArray items = new JsonArray();
        for (JsonElement item : Store.list("cards", "videos")) {
            JsonObject video = item.getAsJsonObject();
            if (live ? "live".equals(text(video, "liveBroadcastContent")) : playlistId.equals(text(video, "playlistId"))) {
                items.add(video);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("expiry", now(3600 * 1000L));
        data.add("playListItems", items);
        return data;
    }

    private static JsonObject answer(JsonObject row, String alert) {
        JsonObject result = new JsonObject();
        if (row != null) {
            result.add("row", row);
        }
        if (alert != null) {
            JsonObject shown = new JsonObject();
            shown.addProperty("alert", alert);
            shown.addProperty("alertType", "SNACKBAR");
            result.add("alert", shown);
        }
        return result;
    }

    private static boolean dismissed(int customer, String tid) {
        for (JsonElement item : Store.list("cards", "dismissed")) {
            JsonObject done = item.getAsJsonObject();
            if (done.get("customer_id").getAsInt() == customer && tid.equals(text(done, "row"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject find(String list, String field, String value) {
        for (JsonElement item : Store.list("cards", list)) {
            if (value != null && value.equals(text(item.getAsJsonObject(), field))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean has(JsonObject object, String field, String value) {
        for (JsonElement item : object.getAsJsonArray(field)) {
            if (item.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A time from now as the app reads its expiries: India time, "yyyy-MM-dd HH:mm:ss". */
    private static String now(long plus) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return format.format(new Date(System.currentTimeMillis() + plus));
    }
}
