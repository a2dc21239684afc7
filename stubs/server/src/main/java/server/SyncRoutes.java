/*
 * Stand-in of the app's back end: the routes of part data-sync, answered from the store and the request.
 * Push tokens, usage dumps (activity, custom events, app size, attempt data), the recommended tiles and the
 * saved-question backup read back with its questions.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class SyncRoutes {

    private static final String SEED = "sync";

    private SyncRoutes() {
    }

    static void register() {
        BackEnd.route("rapi", "/ot/v1/api/user/savefcmdata.ns", SyncRoutes::saveFcmId);
        BackEnd.route("analytics-m1", "/ot/v1/collectdata", SyncRoutes::collectData);
        BackEnd.route("wapi", "/ot/v1/app/analysis/activity.ns", SyncRoutes::activityDump);
        BackEnd.route("wapi", "/ot/v1/api/user/saveappsizedata.ns", SyncRoutes::appSize);
        BackEnd.route("rapi", "/ot/v1/api/user/saveattemptdata.ns", SyncRoutes::attemptData);
        BackEnd.route("rapi", "/ot/v1/api/user/getusertiles.ns", SyncRoutes::userTiles);
        for (String lang : new String[] {"", "/hindi", "/marathi"}) {
            BackEnd.route("secure-data", lang + "/webservices/sync/import_saved_qs.php", SyncRoutes::savedQuestions);
            BackEnd.route("secure-data", lang + "/webservices/sync/download_saved_qs.php", SyncRoutes::savedQuestionData);
        }
    }

    /** import_saved_qs.php: the ids of the signed-in user's latest saved-question backup (kept by export_saved_qs.php). */
    private static Object savedQuestions(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        Map<String, Object> answer = new LinkedHashMap<>();
        String ids = latestBackup(user);
        answer.put("result", ids == null ? 0 : 1);
        answer.put("message", user == null ? "Sign in first" : ids == null ? "No saved questions" : "Saved questions found");
        answer.put("question_list", ids == null ? new int[0] : java.util.Arrays.stream(ids.split(",")).mapToInt(Integer::parseInt).toArray());
        return answer;
    }

    /** The question ids ("12,57") of the user's latest saved-question backup (kept by export_saved_qs.php), or null. */
    private static String latestBackup(JsonObject user) {
        String ids = null;
        for (JsonElement row : user == null ? new JsonArray() : Store.list("practice", "old_saved_exports")) {
            if (row.getAsJsonObject().get("customer_id").getAsInt() == user.get("customer_id").getAsInt()) {
                ids = row.getAsJsonObject().get("q_list").getAsString();
            }
        }
        return ids;
    }

    /**
     * download_saved_qs.php: the text, options and answer of each question asked for (question_list "12,57")
     * that is in the signed-in user's latest saved-question backup, from the stored question banks.
     */
    private static Object savedQuestionData(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        String asked = call.param("question_list");
        Map<String, Object> answer = new LinkedHashMap<>();
        String ids = latestBackup(user);
        java.util.Set<String> saved = ids == null ? new java.util.HashSet<>() : new java.util.HashSet<>(java.util.Arrays.asList(ids.split(",")));
        saved.retainAll(java.util.Arrays.asList((asked == null ? "" : asked).split(",")));
        JsonObject data = new JsonObject();
        for (JsonElement bank : Store.list("practice", "question_banks")) {
            for (JsonElement q : bank.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject stored = q.getAsJsonObject();
                if (saved.contains(stored.get("q_id").getAsString())) {
                    JsonObject question = new JsonObject();
                    question.add("q_id", stored.get("q_id"));
                    question.add("q_options_id", stored.get("q_id"));
                    question.add("q_text", stored.get("q_text"));
                    for (int i = 0; i < 4; i++) {
                        question.add("q_options_" + (i + 1), stored.getAsJsonArray("options").get(i));
                    }
                    question.addProperty("q_answer_option", stored.get("correct").getAsInt());
                    question.add("q_date_added", stored.get("date_added"));
                    JsonArray tags = new JsonArray();
                    tags.add(stored.get("tag_id"));
                    question.add("tag_list", tags);
                    data.add(stored.get("q_id").getAsString(), question);
                }
            }
        }
        answer.put("result", user == null || data.size() == 0 ? 0 : 1);
        answer.put("message", user == null ? "Sign in first" : data.size() + " saved questions found");
        answer.put("question_data", data);
        return answer;
    }

    /** The signed-in user of a request, or null after answering 401 with the app's error fields. */
    private static JsonObject signedIn(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        if (user == null) {
            call.status(401);
        }
        return user;
    }

    private static Map<String, Object> refused(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "OT401");
        answer.put("errorMessage", message);
        answer.put("result", 0);
        return answer;
    }

    private static Map<String, Object> saved(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "OT000");
        answer.put("responseCode", "200");
        answer.put("responseMessage", message);
        answer.put("result", 1);
        return answer;
    }

    /** The push token of a device: one per customer and device, replaced when the device sends a new one. */
    private static Object saveFcmId(BackEnd.Call call) {
        JsonObject user = signedIn(call);
        String fcmId = call.param("fcm_id");
        if (user == null) {
            return refused("sign in to register this device");
        }
        if (fcmId == null || fcmId.trim().isEmpty()) {
            call.status(400);
            return refused("no fcm_id");
        }
        synchronized (Store.class) {
            JsonArray tokens = Store.list(SEED, "fcm_tokens");
            int customerId = user.get("customer_id").getAsInt();
            String device = call.param("device_id") == null ? "" : call.param("device_id");
            for (int i = tokens.size() - 1; i >= 0; i--) {
                JsonObject stored = tokens.get(i).getAsJsonObject();
                if (stored.get("customer_id").getAsInt() == customerId && stored.get("device_id").getAsString().equals(device)) {
                    tokens.remove(i);
                }
            }
            JsonObject token = new JsonObject();
            token.addProperty("customer_id", customerId);
            token.addProperty("device_id", device);
            token.addProperty("fcm_id", fcmId.trim());
            token.addProperty("app_version_code", call.value("app_version_code"));
            tokens.add(token);
        }
        return saved("device registered for customer " + user.get("customer_id").getAsInt());
    }

    /** Custom events: a JSON array of {topic, priority, message}; each is kept with its topic. */
    private static Object collectData(BackEnd.Call call) {
        JsonElement data = call.json("data");
        if (data == null || !data.isJsonArray()) {
            call.status(400);
            return refused("data is not a list of events");
        }
        JsonArray events = Store.list(SEED, "events");
        synchronized (Store.class) {
            for (JsonElement event : data.getAsJsonArray()) {
                JsonObject stored = event.getAsJsonObject().deepCopy();
                stored.addProperty("calling_media", call.param("calling_media"));
                events.add(stored);
            }
        }
        Map<String, Object> answer = saved("events stored");
        answer.put("count", data.getAsJsonArray().size());
        return answer;
    }

    /** The activity documents of a user ({"json":[...]}), stored per customer (a guest as -2). */
    private static Object activityDump(BackEnd.Call call) {
        JsonElement data = call.json("product_activity_data");
        if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("json")) {
            call.status(400);
            return refused("no product_activity_data");
        }
        JsonObject user = Store.user(call);
        JsonArray dumps = Store.list(SEED, "activity_dumps");
        int count = data.getAsJsonObject().getAsJsonArray("json").size();
        synchronized (Store.class) {
            for (JsonElement activity : data.getAsJsonObject().getAsJsonArray("json")) {
                JsonObject stored = activity.getAsJsonObject().deepCopy();
                stored.addProperty("customer_id", user == null ? -2 : user.get("customer_id").getAsInt());
                dumps.add(stored);
            }
        }
        Map<String, Object> answer = saved("activities stored");
        answer.put("count", count);
        return answer;
    }

    /** The app's size on the device of a signed-in user; the latest report replaces the earlier one. */
    private static Object appSize(BackEnd.Call call) {
        JsonObject user = signedIn(call);
        if (user == null) {
            return refused("sign in to report the app size");
        }
        JsonElement data = call.json("data");
        if (data == null || !data.isJsonObject()) {
            call.status(400);
            return refused("no data");
        }
        JsonObject sizes = Store.seed(SEED).has("app_sizes") ? Store.seed(SEED).getAsJsonObject("app_sizes") : new JsonObject();
        Store.seed(SEED).add("app_sizes", sizes);
        sizes.add(user.get("customer_id").getAsString(), data);
        return saved("app size saved");
    }

    /** Attempt (performance) records of a product, queued on the device and sent later. */
    private static Object attemptData(BackEnd.Call call) {
        JsonObject user = signedIn(call);
        if (user == null) {
            return refused("sign in to save attempts");
        }
        int productId = call.intParam("product_id", 0);
        JsonElement data = call.json("data");
        if (productId <= 0 || data == null) {
            call.status(400);
            return refused("no product_id or data");
        }
        JsonObject record = new JsonObject();
        record.addProperty("customer_id", user.get("customer_id").getAsInt());
        record.addProperty("product_id", productId);
        record.add("data", data);
        Store.list(SEED, "attempt_data").add(record);
        return saved("attempt data saved for product " + productId);
    }

    /**
     * Recommended tiles: t1 the catalogue's products of the exam and language asked for (featured first,
     * then by sort order), t2 and t3 empty; the header in the language asked for.
     */
    private static Object userTiles(BackEnd.Call call) {
        int examId = call.intParam("exam_id", 0);
        int languageId = call.intParam("language_id", 1);
        JsonObject headers = Store.seed(SEED).getAsJsonObject("tile_headers");
        String header = headers.has(String.valueOf(languageId)) ? headers.get(String.valueOf(languageId)).getAsString()
                : headers.get("1").getAsString();
        java.util.List<JsonObject> picked = new java.util.ArrayList<>();
        for (JsonElement element : Store.products()) {
            JsonObject product = element.getAsJsonObject();
            int language = product.has("languageId") ? product.get("languageId").getAsInt() : 0;
            boolean forExam = product.has("examId") && product.get("examId").getAsInt() == examId;
            if (product.has("examIds")) {
                for (JsonElement id : product.getAsJsonArray("examIds")) {
                    forExam |= id.getAsInt() == examId;
                }
            }
            if (forExam && (language == 0 || language == languageId)) {
                picked.add(product);
            }
        }
        picked.sort((a, b) -> a.has("isFeatured") && b.has("isFeatured") && a.get("isFeatured").getAsInt() != b.get("isFeatured").getAsInt()
                ? b.get("isFeatured").getAsInt() - a.get("isFeatured").getAsInt()
                : (a.has("sortOrder") ? a.get("sortOrder").getAsInt() : 0) - (b.has("sortOrder") ? b.get("sortOrder").getAsInt() : 0));
        JsonArray tiles = new JsonArray();
        for (JsonObject product : picked) {
            JsonObject tile = new JsonObject();
            tile.addProperty("t", product.has("categoryId") ? product.get("categoryId").getAsInt() : 0);
            tile.addProperty("p", product.get("productId").getAsInt());
            tile.addProperty("tt", product.has("name") ? product.get("name").getAsString() : "");
            tile.addProperty("ht", header);
            tiles.add(tile);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("_id", call.param("customer_id") + "_" + examId + "_" + languageId);
        answer.add("t1", tiles);
        answer.add("t2", new JsonArray());
        answer.add("t3", new JsonArray());
        return answer;
    }
}
