/*
 * Stand-in of the app's back end: the routes of part tests-results, answered from the store and the request.
 * Mock-test zips are built from the seed tests of data/tests.json in the layout the app's unzip code reads;
 * results the app uploads are stored, and ranks, toppers and profiles are computed from the stored results.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class TestRoutes {

    private static final String API = "/ot/v1/api/";
    private static final String DOWNLOAD = "http://download.examprep.example/mocktest/";

    private TestRoutes() {
    }

    static void register() {
        for (String lang : new String[] {"", "/hindi", "/marathi"}) {
            BackEnd.php("secure-sync", lang + "/api/entry.php", "getMockTestZipUrl", TestRoutes::zipUrl);
            BackEnd.php("secure-sync", lang + "/api/entry.php", "mockTestMetaData", TestRoutes::metaData);
            BackEnd.php("secure-sync", lang + "/api/entry.php", "saveTestResults", TestRoutes::saveResults);
            BackEnd.route("secure-data", lang + "/webservices/account/get_rank.php", TestRoutes::rank);
        }
        BackEnd.route("download", "/mocktest/*", TestRoutes::zip);
        BackEnd.route("wapi", API + "aits/testresultupload.ns", TestRoutes::saveResults);
        BackEnd.route("benchmark", "/test/*", TestRoutes::testProfile);
        BackEnd.route("benchmark", "/user/*", TestRoutes::userProfile);
        BackEnd.route("rapi", API + "becnhmarking/getledaerboard.ns", call -> leaderboard(call.intParam("model_test_id", 0)));
        BackEnd.route("wapi", API + "user/product/getattemptmocktests.ns", TestRoutes::productAttempts);
        BackEnd.route("wapi", API + "mocktest/checkmultilingual.ns", TestRoutes::bilingual);
        BackEnd.route("rapi", API + "user/mocketest/savefeedback.ns", TestRoutes::feedback);
        BackEnd.route("display-data", "/aits/live/*", call -> aitsList(call, "live"));
        BackEnd.route("display-data", "/aits/upcoming/*", call -> aitsList(call, "upcoming"));
        // request_id 43: the finished tests the user took; 44: those the user missed
        BackEnd.route("rapi", API + "aits/getuseraitsinfo.ns", call -> aitsList(call, call.intParam("request_id", 0) == 43 ? "attempted"
                : call.intParam("request_id", 0) == 44 ? "missed" : ""));
        BackEnd.route("wapi", API + "aits/user/getstatus.ns", TestRoutes::aitsState);
        BackEnd.route("wapi", API + "aits/gettotalattempts.ns", TestRoutes::attemptCount);
        BackEnd.route("wapi", API + "aits/result/getattemptdata.ns", TestRoutes::aitsMarks);
        BackEnd.route("rapi", API + "aits/getproductinfo.ns", TestRoutes::aitsProductInfo);
        BackEnd.route("rapi", API + "getLiveTestResult.ns", TestRoutes::liveResult);
        BackEnd.route("wapi", API + "aits/registration.ns", TestRoutes::register);
        BackEnd.route("rapi", API + "aits/syncDetails.ns", TestRoutes::registrations);
        BackEnd.route("rapi", API + "user/getperformance.ns", TestRoutes::performance);
    }

    // ------------------------------------------------------------------ seed look-ups

    private static JsonArray list(String name) {
        return Store.list("tests", name);
    }

    private static JsonObject find(String list, String field, int id) {
        for (JsonElement item : list(list)) {
            JsonElement value = item.getAsJsonObject().get(field);
            if (value != null && value.getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static int num(JsonObject o, String field, int otherwise) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : otherwise;
    }

    private static String langCode(int lang) {
        return lang == 1 ? "en" : lang == 3 ? "mr" : "hi";
    }

    /** The server's time, in India as the app reads it. */
    private static String date(int hoursFromNow) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return format.format(new Date(System.currentTimeMillis() + hoursFromNow * 3600_000L));
    }

    /** A live test's date: the day (in India) of a time from now, at midnight; its slots' times of day ("hh:mm a") add to it. */
    private static String day(int hoursFromNow) {
        return date(hoursFromNow).substring(0, 10) + " 00:00:00";
    }

    private static List<JsonObject> questions(JsonObject test) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement section : test.getAsJsonArray("sections")) {
            for (JsonElement q : section.getAsJsonObject().getAsJsonArray("questions")) {
                all.add(q.getAsJsonObject());
            }
        }
        return all;
    }

    // ------------------------------------------------------------------ mock-test downloads

    /** entry.php getMockTestZipUrl: the zip of a test the signed-in user may take (a free series, a trial test or a sample). */
    private static Object zipUrl(BackEnd.Call call) {
        JsonObject answer = new JsonObject();
        JsonObject test = find("tests", "modelTestId", call.intParam("mt_id", 0));
        JsonObject series = test == null ? null : find("series", "testTypeId", num(test, "testTypeId", 0));
        JsonObject product = series == null ? null : Store.product(num(series, "productId", 0));
        answer.addProperty("result", 0);
        if (Store.user(call) == null) {
            answer.addProperty("message", "Please sign in again");
        } else if (test == null || product == null) {
            answer.addProperty("message", "No such test");
        } else if (product.get("price").getAsDouble() > 0 && !test.has("trial") && !(test.has("sample") && call.intParam("is_sample", 0) == 1)) {
            answer.addProperty("message", "Buy the series to download this test");
        } else {
            int id = num(test, "modelTestId", 0);
            String name = id + "_" + langCode(num(test, "language", 1)) + ".zip";
            int twin = num(test, "hindiTwin", num(test, "englishTwin", 0));
            answer.addProperty("result", 1);
            answer.addProperty("zip_name", name);
            answer.addProperty("zip_url", DOWNLOAD + name);
            answer.addProperty("bilingual_zip_url", twin == 0 ? "" : DOWNLOAD + (num(test, "language", 1) == 1
                    ? "en_" + id + "_hi_" + twin : "en_" + twin + "_hi_" + id) + ".zip");
        }
        return answer;
    }

    /** download /mocktest/<id>_<en|hi>.zip or /mocktest/en_<E>_hi_<H>.zip, built from the seed tests. */
    private static Object zip(BackEnd.Call call) throws Exception {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".zip", "");
        String[] parts = name.split("_");
        if (parts.length == 4) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                JsonObject info = new JsonObject();
                JsonObject map = new JsonObject();
                for (int i = 1; i < 4; i += 2) {
                    JsonObject test = find("tests", "modelTestId", Integer.parseInt(parts[i]));
                    if (test == null) {
                        return null;
                    }
                    map.addProperty(String.valueOf(num(test, "language", 1)), num(test, "modelTestId", 0));
                    put(out, name + "/" + parts[i] + "_" + parts[i - 1] + ".zip", testZip(test));
                }
                JsonObject test = find("tests", "modelTestId", Integer.parseInt(parts[1]));
                JsonObject series = find("series", "testTypeId", num(test, "testTypeId", 0));
                JsonObject type = new JsonObject();
                type.addProperty("test_type_name", series.get("testTypeName").getAsString());
                type.addProperty("time_duration", num(test, "minutes", 0));
                type.addProperty("num_questions", questions(test).size());
                type.addProperty("mark_right", test.get("right").getAsDouble());
                type.addProperty("mark_wrong", test.get("wrong").getAsDouble());
                type.addProperty("totalMarks", questions(test).size() * test.get("right").getAsDouble());
                JsonObject entry = new JsonObject();
                entry.add("langMockTestIdMap", map);
                entry.add("testTypeInfo", type);
                entry.addProperty("isMultilingual", true);
                info.add(String.valueOf(num(series, "productId", 0)), entry);
                info.add("0", entry);
                put(out, name + "/info.json", info.toString().getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        }
        JsonObject test = parts.length == 2 ? find("tests", "modelTestId", Integer.parseInt(parts[0])) : null;
        return test == null ? null : testZip(test);
    }

    /** A test's template (MockTestTemplateInfo): its minutes, question count and marks, from its questions. */
    private static JsonObject templateInfo(JsonObject test) {
        JsonObject info = new JsonObject();
        info.addProperty("template_id", num(test, "modelTestId", 0));
        info.addProperty("template_name", test.get("modelTestName").getAsString());
        info.addProperty("t_time_duration", num(test, "minutes", 0));
        info.addProperty("total_question", questions(test).size());
        info.addProperty("marks_right", test.get("right").getAsDouble());
        info.addProperty("marks_wrong", test.get("wrong").getAsDouble());
        info.addProperty("enable_sectional_locking", 0);
        return info;
    }

    /** One language's zip: folder <id>_<lang>/ with template.json and questions.json. */
    private static byte[] testZip(JsonObject test) throws Exception {
        int id = num(test, "modelTestId", 0);
        String folder = id + "_" + langCode(num(test, "language", 1)) + "/";
        JsonObject template = new JsonObject();
        int total = questions(test).size();
        JsonArray infos = new JsonArray();
        infos.add(templateInfo(test));
        template.add("TemplateInfo", infos);
        JsonArray sections = new JsonArray();
        JsonObject all = new JsonObject();
        int qNo = 1;
        for (JsonElement s : test.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            int count = section.getAsJsonArray("questions").size();
            JsonObject row = new JsonObject();
            row.addProperty("section_id", section.get("id").getAsInt());
            row.addProperty("section_name", section.get("name").getAsString());
            row.addProperty("question_start", qNo);
            row.addProperty("question_end", qNo + count - 1);
            row.addProperty("marks_right", test.get("right").getAsDouble());
            row.addProperty("marks_wrong", test.get("wrong").getAsDouble());
            row.addProperty("section_time", String.valueOf(num(test, "minutes", 0) * count / total));
            row.addProperty("template_id", id);
            sections.add(row);
            for (JsonElement q : section.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("q_num", qNo);
                out.addProperty("mock_test_id", id);
                out.addProperty("q_text", question.get("q").getAsString());
                JsonArray options = question.getAsJsonArray("o");
                for (int i = 0; i < options.size(); i++) {
                    out.addProperty("q_option_" + (i + 1), options.get(i).getAsString());
                }
                out.addProperty("q_correct_option", question.get("a").getAsInt());
                out.addProperty("q_exp_ans", question.get("e").getAsString());
                all.add(String.valueOf(qNo++), out);
            }
        }
        template.add("SectionInfo", sections);
        template.add("MappedTag", new JsonArray());
        JsonObject questions = new JsonObject();
        questions.add("questions_info", all);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            put(out, folder + "template.json", template.toString().getBytes(StandardCharsets.UTF_8));
            put(out, folder + "questions.json", questions.toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream out, String name, byte[] data) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }

    /** entry.php mockTestMetaData: the tests of one series (is_updateing) from last_mt_id on, last_updated_mt_id at a time. */
    private static Object metaData(BackEnd.Call call) {
        int series = call.intParam("is_updateing", 0);
        int start = call.intParam("last_mt_id", 0);
        int count = call.intParam("last_updated_mt_id", 100);
        List<JsonObject> tests = new ArrayList<>();
        for (JsonElement t : list("tests")) {
            if (num(t.getAsJsonObject(), "testTypeId", 0) == series && !t.getAsJsonObject().has("englishTwin")) {
                tests.add(t.getAsJsonObject());
            }
        }
        JsonObject info = new JsonObject();
        for (int i = start; i < tests.size() && i < start + count; i++) {
            JsonObject t = tests.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("model_test_id", num(t, "modelTestId", 0));
            row.addProperty("test_type_id", series);
            row.addProperty("status", 1);
            row.addProperty("model_test_name", t.get("modelTestName").getAsString());
            row.addProperty("test_launch_date", "2026-01-01 00:00:00");
            row.addProperty("test_launch_end_date", "2036-01-01 00:00:00");
            row.addProperty("date_modified", "2026-01-10 10:00:00");
            row.addProperty("template_id", String.valueOf(num(t, "modelTestId", 0)));
            row.addProperty("demo", t.has("sample") ? "1" : "0");
            info.add(String.valueOf(num(t, "modelTestId", 0)), row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        answer.addProperty("message", "ok");
        answer.addProperty("total_count", info.size());
        answer.addProperty("total_mock_tests_left", Math.max(0, tests.size() - start - info.size()));
        answer.add("test_model_info", info);
        return answer;
    }

    // ------------------------------------------------------------------ results

    /** aits/testresultupload.ns and entry.php saveTestResults: stores each result of the signed-in user. */
    private static Object saveResults(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject answer = new JsonObject();
        JsonArray saved = new JsonArray();
        String text = call.param("test_results");
        if (text != null && !text.trim().startsWith("[")) {
            text = new String(Base64.getMimeDecoder().decode(text.trim()), StandardCharsets.UTF_8); // the mock-test upload sends it in base64
        }
        JsonElement sent = text == null || text.isEmpty() ? null : JsonParser.parseString(text);
        if (user == null || sent == null || !sent.isJsonArray()) {
            answer.addProperty("result", 0);
            answer.addProperty("message", user == null ? "Please sign in again" : "No results sent");
            return answer;
        }
        synchronized (TestRoutes.class) {
            for (JsonElement r : sent.getAsJsonArray()) {
                JsonObject result = r.getAsJsonObject().deepCopy();
                result.addProperty("customerId", user.get("customer_id").getAsInt());
                result.addProperty("name", user.get("name").getAsString());
                if (!stored(result)) { // a second upload of the same attempt is saved already
                    list("results").add(result);
                }
                saved.add(num(result, "model_test_id", 0));
            }
        }
        answer.addProperty("result", 1);
        answer.addProperty("message", "saved");
        answer.addProperty("response_data_result", 1);
        answer.addProperty("response_data_count", saved.size());
        answer.add("response_data", saved);
        return answer;
    }

    /** Whether a result of the same attempt is stored: the same user, test, live test, language and submit time. */
    private static boolean stored(JsonObject result) {
        for (JsonElement r : list("results")) {
            boolean same = result.has("submit_time");
            for (String field : new String[] {"customerId", "model_test_id", "lt_id", "lang_id", "submit_time"}) {
                same &= String.valueOf(result.get(field)).equals(String.valueOf(r.getAsJsonObject().get(field)));
            }
            if (same) {
                return true;
            }
        }
        return false;
    }

    /** The options a stored result chose ("3:2,4:0" gives 3 → 2), by question number; 0 or none is no answer. */
    private static Map<Integer, Integer> chosen(JsonObject result) {
        Map<Integer, Integer> chosen = new LinkedHashMap<>();
        for (String answer : result.get("result_data").getAsString().split(",")) {
            String[] p = answer.split(":");
            if (p.length >= 2 && !p[1].isEmpty() && !p[1].equals("0")) {
                chosen.put(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()));
            }
        }
        return chosen;
    }

    /** Marks, right and wrong answers of a stored result, scored against the seed test. */
    private static double[] score(JsonObject result) {
        JsonObject test = find("tests", "modelTestId", num(result, "model_test_id", 0));
        double[] s = new double[4];
        if (test == null) {
            return s;
        }
        List<JsonObject> questions = questions(test);
        for (Map.Entry<Integer, Integer> answer : chosen(result).entrySet()) {
            int q = answer.getKey();
            if (q >= 1 && q <= questions.size()) {
                s[questions.get(q - 1).get("a").getAsInt() == answer.getValue() ? 1 : 2]++;
            }
        }
        s[0] = s[1] * test.get("right").getAsDouble() - s[2] * test.get("wrong").getAsDouble();
        s[3] = num(result, "time_spent", 0);
        return s;
    }

    /**
     * user/getperformance.ns: the user's progress in an exam per topic, with the products in each: the tests of the
     * exam's series from the user's latest stored result of each (a test section is a topic: questions, attempted,
     * correct and time), then the products of the exam the user bought that no result lists (their paid orders): a
     * question bank under its subjects, with the answers of its attempt data, a series under its tests' sections.
     */
    private static Object performance(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("errorCode", "OT401");
            return answer;
        }
        int exam = call.intParam("upcoming_exam_id", 0);
        int customer = user.get("customer_id").getAsInt();
        Map<Integer, JsonObject> latest = new LinkedHashMap<>();
        synchronized (TestRoutes.class) {
            for (JsonElement r : list("results")) {
                JsonObject result = r.getAsJsonObject();
                if (num(result, "customerId", 0) == customer) {
                    latest.put(num(result, "model_test_id", 0), result);
                }
            }
        }
        JsonObject topics = new JsonObject();
        List<Integer> listed = new ArrayList<>();
        for (JsonObject result : latest.values()) {
            JsonObject test = find("tests", "modelTestId", num(result, "model_test_id", 0));
            JsonObject series = test == null ? null : series(num(test, "testTypeId", 0));
            JsonObject product = series == null ? null : Store.product(num(series, "productId", 0));
            if (product == null || !forExam(product, exam)) {
                continue;
            }
            listed.add(num(product, "productId", 0));
            Map<Integer, Integer> chosen = chosen(result);
            int q = 0;
            int all = questions(test).size();
            for (JsonElement s : test.getAsJsonArray("sections")) {
                int count = 0, attempted = 0, right = 0;
                for (JsonElement e : s.getAsJsonObject().getAsJsonArray("questions")) {
                    Integer option = chosen.get(++q);
                    count++;
                    attempted += option == null ? 0 : 1;
                    right += option != null && option == e.getAsJsonObject().get("a").getAsInt() ? 1 : 0;
                }
                // time_spent comes in milliseconds, as the app reads tot_time
                topic(topics, s.getAsJsonObject().get("name").getAsString(), product, count, attempted, right,
                        num(result, "time_spent", 0) * (long) count / all);
            }
        }
        for (JsonElement o : Store.list("store", "orders")) {
            JsonObject order = o.getAsJsonObject();
            JsonObject product = Store.product(num(order, "product_id", 0));
            if (num(order, "customer_id", 0) == customer && order.has("paid") && order.get("paid").getAsBoolean()
                    && product != null && forExam(product, exam) && !listed.contains(num(product, "productId", 0))) {
                listed.add(num(product, "productId", 0));
                bought(topics, product, customer);
            }
        }
        JsonObject examData = new JsonObject();
        examData.add("topic", topics);
        JsonObject data = new JsonObject();
        data.add(String.valueOf(exam), examData);
        answer.add("data", data);
        answer.addProperty("errorCode", "OT000");
        answer.addProperty("responseCode", "OT000");
        return answer;
    }

    /** Whether a product is for the exam: its examId or one of its examIds. */
    private static boolean forExam(JsonObject product, int exam) {
        return num(product, "examId", 0) == exam
                || product.has("examIds") && product.getAsJsonArray("examIds").contains(new JsonPrimitive(exam));
    }

    /** A bought product in the progress answer: a question bank's subjects with its attempt data, a series' sections unattempted. */
    private static void bought(JsonObject topics, JsonObject product, int customer) {
        int id = num(product, "productId", 0);
        for (JsonElement b : Store.list("practice", "question_banks")) {
            JsonObject bank = b.getAsJsonObject();
            if (num(bank, "product_id", 0) != id) {
                continue;
            }
            Map<Integer, Integer> marked = new LinkedHashMap<>(); // the 1-based option marked on each question, and the time on it
            Map<Integer, Long> spent = new LinkedHashMap<>();
            for (JsonElement a : Store.list("sync", "attempt_data")) {
                JsonObject record = a.getAsJsonObject();
                JsonElement attempt = record.get("data").isJsonObject() ? record.getAsJsonObject("data").get("attempt") : null;
                if (num(record, "customer_id", 0) == customer && num(record, "product_id", 0) == id && attempt != null && attempt.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : attempt.getAsJsonObject().entrySet()) {
                        JsonObject tracker = e.getValue().getAsJsonObject();
                        marked.put(num(tracker, "qId", 0), num(tracker, "o", -1));
                        spent.merge(num(tracker, "qId", 0), tracker.has("t") ? tracker.get("t").getAsLong() : 0L, Long::sum);
                    }
                }
            }
            for (JsonElement s : bank.getAsJsonArray("subjects")) {
                List<Integer> chapters = new ArrayList<>();
                for (JsonElement c : s.getAsJsonObject().getAsJsonArray("chapters")) {
                    chapters.add(num(c.getAsJsonObject(), "tag_group_id", 0));
                }
                int count = 0, attempted = 0, right = 0;
                long time = 0;
                for (JsonElement q : bank.getAsJsonArray("questions")) {
                    JsonObject question = q.getAsJsonObject();
                    int option = marked.getOrDefault(num(question, "q_id", 0), -1);
                    if (chapters.contains(num(question, "tag_group_id", 0))) {
                        count++;
                        attempted += option > 0 ? 1 : 0;
                        right += String.valueOf(option).equals(question.get("correct").getAsString()) ? 1 : 0;
                        time += spent.getOrDefault(num(question, "q_id", 0), 0L);
                    }
                }
                topic(topics, s.getAsJsonObject().get("name").getAsString(), product, count, attempted, right, time);
            }
        }
        for (JsonElement t : product.has("testTypeId") ? list("tests") : new JsonArray()) {
            JsonObject test = t.getAsJsonObject();
            if (num(test, "testTypeId", 0) == num(product, "testTypeId", 0) && !test.has("englishTwin")) {
                for (JsonElement s : test.getAsJsonArray("sections")) {
                    topic(topics, s.getAsJsonObject().get("name").getAsString(), product,
                            s.getAsJsonObject().getAsJsonArray("questions").size(), 0, 0, 0);
                }
            }
        }
    }

    /** Adds a product's questions, attempted and right answers and time (ms) in a topic to the topic and to the product's row in it. */
    private static void topic(JsonObject topics, String name, JsonObject product, int count, int attempted, int right, long time) {
        JsonObject topic = topics.has(name) ? topics.getAsJsonObject(name) : new JsonObject();
        if (!topic.has("product")) {
            topic.add("product", new JsonObject());
        }
        String id = String.valueOf(num(product, "productId", 0));
        JsonObject item = topic.getAsJsonObject("product").has(id) ? topic.getAsJsonObject("product").getAsJsonObject(id) : new JsonObject();
        item.addProperty("p_name", product.get("name").getAsString());
        item.addProperty("pid", num(product, "productId", 0));
        item.addProperty("p_type", num(product, "categoryId", 0));
        for (JsonObject o : new JsonObject[] {topic, item}) {
            o.addProperty("total_q", num(o, "total_q", 0) + count);
            o.addProperty("atmpt_q", num(o, "atmpt_q", 0) + attempted);
            o.addProperty("corr_ques", num(o, "corr_ques", 0) + right);
            o.addProperty("cmplt", num(o, "atmpt_q", 0) * 100 / Math.max(1, num(o, "total_q", 0)));
            o.addProperty("acc", num(o, "atmpt_q", 0) == 0 ? 0 : num(o, "corr_ques", 0) * 100 / num(o, "atmpt_q", 1));
        }
        topic.addProperty("t_name", name);
        topic.addProperty("tot_time", (topic.has("tot_time") ? topic.get("tot_time").getAsLong() : 0L) + time);
        topic.getAsJsonObject("product").add(id, item);
        topics.add(name, topic);
    }

    /** Each user's best stored result of a test (lt_id > 0 narrows to a live test), best first. */
    private static List<JsonObject> best(int mockTestId, int liveTestId) {
        Map<Integer, JsonObject> byUser = new LinkedHashMap<>();
        synchronized (TestRoutes.class) {
            for (JsonElement r : list("results")) {
                JsonObject result = r.getAsJsonObject();
                boolean match = liveTestId > 0 ? num(result, "lt_id", 0) == liveTestId : num(result, "model_test_id", 0) == mockTestId;
                int user = num(result, "customerId", 0);
                if (match && (!byUser.containsKey(user) || score(result)[0] > score(byUser.get(user))[0])) {
                    byUser.put(user, result);
                }
            }
        }
        List<JsonObject> ranked = new ArrayList<>(byUser.values());
        ranked.sort((a, b) -> Double.compare(score(b)[0], score(a)[0]));
        return ranked;
    }

    /** benchmark /test/<mtId>_<lang>.json: the test's profile (overall and per section) from every user's best stored result. */
    private static Object testProfile(BackEnd.Call call) {
        String[] p = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".json", "").split("_");
        int id = Integer.parseInt(p[0]);
        JsonObject test = find("tests", "modelTestId", id);
        List<JsonObject> results = best(id, 0);
        if (test == null || results.isEmpty()) {
            return null;
        }
        JsonObject profile = new JsonObject();
        JsonObject ranks = new JsonObject();
        double marks = 0, right = 0, wrong = 0, time = 0;
        for (JsonObject r : results) {
            double[] s = score(r);
            marks += s[0];
            right += s[1];
            wrong += s[2];
            time += s[3];
            String key = String.valueOf(Math.round(s[0] * 100));
            ranks.addProperty(key, ranks.has(key) ? ranks.get(key).getAsInt() + 1 : 1);
        }
        double[] top = score(results.get(0));
        int n = results.size();
        profile.addProperty("_id", p[0] + "_" + (p.length > 1 ? p[1] : "1"));
        profile.addProperty("doc_version", 1);
        profile.addProperty("date_modified", date(0));
        profile.addProperty("avg_marks", marks / n);
        profile.addProperty("tot_marks_scored", marks);
        profile.addProperty("avg_right_ques", right / n);
        profile.addProperty("avg_wrong_ques", wrong / n);
        profile.addProperty("avg_time_spent", time / n);
        profile.addProperty("tot_users_attempted", n);
        profile.addProperty("tot_ques_test", questions(test).size());
        profile.addProperty("topper_tot_marks_scored", top[0]);
        profile.addProperty("topper_corr_attempt", (int) top[1]);
        profile.addProperty("topper_wrong_attempt", (int) top[2]);
        profile.addProperty("topper_tot_time_spent", (long) top[3]);
        profile.add("ranks", ranks);
        JsonObject sections = new JsonObject();
        int first = 1;
        for (JsonElement s : test.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            int last = first + section.getAsJsonArray("questions").size() - 1;
            double sr = 0, sw = 0;
            for (JsonObject r : results) {
                for (Map.Entry<Integer, Integer> answer : chosen(r).entrySet()) {
                    int q = answer.getKey();
                    if (q >= first && q <= last) {
                        boolean ok = questions(test).get(q - 1).get("a").getAsInt() == answer.getValue();
                        sr += ok ? 1 : 0;
                        sw += ok ? 0 : 1;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("sectionId", section.get("id").getAsInt());
            data.addProperty("sectionName", section.get("name").getAsString());
            data.addProperty("questionStart", first);
            data.addProperty("questionEnd", last);
            data.addProperty("tot_users_attempted", n);
            data.addProperty("tot_ques_corr_attempts", (int) sr);
            data.addProperty("tot_ques_wrong_attempts", (int) sw);
            data.addProperty("tot_marks_scored", sr * test.get("right").getAsDouble() - sw * test.get("wrong").getAsDouble());
            data.addProperty("avg_marks", (sr * test.get("right").getAsDouble() - sw * test.get("wrong").getAsDouble()) / n);
            data.addProperty("totalSectionMarks", (last - first + 1) * test.get("right").getAsDouble());
            sections.add(String.valueOf(section.get("id").getAsInt()), data);
            first = last + 1;
        }
        profile.add("sections", sections);
        return profile;
    }

    /** benchmark /user/<customerId>_<mtId>_<lang>.json: the user's attempts of a test (overall and per section) from the user's stored results, oldest first. */
    private static Object userProfile(BackEnd.Call call) {
        String[] p = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".json", "").split("_");
        int customer = Integer.parseInt(p[0]), id = Integer.parseInt(p[1]), lang = Integer.parseInt(p[2]);
        JsonObject test = find("tests", "modelTestId", id);
        JsonObject attempts = new JsonObject();
        synchronized (TestRoutes.class) {
            for (JsonElement r : list("results")) {
                JsonObject result = r.getAsJsonObject();
                if (test != null && num(result, "customerId", 0) == customer && num(result, "model_test_id", 0) == id
                        && num(result, "lang_id", lang) == lang) {
                    attempts.add(String.valueOf(attempts.size() + 1), attempt(test, result));
                }
            }
        }
        if (attempts.size() == 0) {
            return null;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("_id", customer + "_" + id + "_" + lang);
        profile.addProperty("doc_version", 1);
        profile.addProperty("date_modified", date(0));
        profile.add("profiles", attempts);
        return profile;
    }

    /** One attempt scored against the test: marks, right, wrong and skipped questions, time and rank, overall and per section. */
    private static JsonObject attempt(JsonObject test, JsonObject result) {
        List<JsonObject> questions = questions(test);
        Map<Integer, Integer> chosen = chosen(result);
        double right = test.get("right").getAsDouble(), wrong = test.get("wrong").getAsDouble();
        JsonObject sections = new JsonObject();
        int first = 1, allRight = 0, allWrong = 0;
        for (JsonElement s : test.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            int last = first + section.getAsJsonArray("questions").size() - 1, r = 0, w = 0;
            for (int q = first; q <= last; q++) {
                if (chosen.containsKey(q)) {
                    boolean ok = questions.get(q - 1).get("a").getAsInt() == chosen.get(q);
                    r += ok ? 1 : 0;
                    w += ok ? 0 : 1;
                }
            }
            JsonObject data = counts(r, w, last - first + 1, right, wrong);
            data.addProperty("sectionId", section.get("id").getAsInt());
            data.addProperty("sectionName", section.get("name").getAsString());
            data.addProperty("questionStart", first);
            data.addProperty("questionEnd", last);
            data.addProperty("totalSectionMarks", (last - first + 1) * right);
            sections.add(String.valueOf(section.get("id").getAsInt()), data);
            allRight += r;
            allWrong += w;
            first = last + 1;
        }
        JsonObject overall = counts(allRight, allWrong, questions.size(), right, wrong);
        int rank = 1;
        for (JsonObject other : best(num(result, "model_test_id", 0), 0)) {
            rank += num(other, "customerId", 0) != num(result, "customerId", 0) && score(other)[0] > score(result)[0] ? 1 : 0;
        }
        overall.addProperty("is_finished", 1);
        overall.addProperty("rank", rank);
        overall.addProperty("tot_time_spent", num(result, "time_spent", 0));
        overall.addProperty("totalTestTime", num(test, "minutes", 0) * 60);
        overall.addProperty("totalMarksTest", questions.size() * right);
        JsonObject data = new JsonObject();
        data.add("overall", overall);
        data.add("sections", sections);
        return data;
    }

    private static JsonObject counts(int r, int w, int questions, double right, double wrong) {
        JsonObject data = new JsonObject();
        data.addProperty("tot_ques_corr_attempts", r);
        data.addProperty("tot_ques_wrong_attempts", w);
        data.addProperty("tot_ques_attempts", r + w);
        data.addProperty("tot_ques_unattempted", questions - r - w);
        data.addProperty("tot_marks_scored", r * right - w * wrong);
        data.addProperty("accuracy_rate", r + w == 0 ? 0 : r * 100.0 / (r + w));
        return data;
    }

    /** The ten best users of a test as the leaderboard (user_id, user_name, marks). */
    private static Object leaderboard(int mockTestId) {
        JsonObject answer = new JsonObject();
        answer.add("leaderboard", toppers(best(mockTestId, 0)));
        answer.addProperty("result", 1);
        return answer;
    }

    private static JsonArray toppers(List<JsonObject> ranked) {
        JsonArray board = new JsonArray();
        for (int i = 0; i < ranked.size() && i < 10; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", num(ranked.get(i), "customerId", 0));
            row.addProperty("user_name", ranked.get(i).get("name").getAsString());
            row.addProperty("customer_image", "");
            row.addProperty("marks", String.valueOf(score(ranked.get(i))[0]));
            board.add(row);
        }
        return board;
    }

    /** get_rank.php: the user's rank among the best results of the test, with best and average marks. */
    private static Object rank(BackEnd.Call call) {
        JsonObject answer = new JsonObject();
        int customer = call.intParam("customer_id", 0);
        List<JsonObject> ranked = best(call.intParam("model_test_id", 0), 0);
        double sum = 0;
        for (int i = 0; i < ranked.size(); i++) {
            sum += score(ranked.get(i))[0];
            if (num(ranked.get(i), "customerId", 0) == customer) {
                answer.addProperty("user_rank", i + 1);
                answer.addProperty("time_spent", num(ranked.get(i), "time_spent", 0));
            }
        }
        answer.addProperty("result", ranked.isEmpty() ? 0 : 1);
        answer.addProperty("total_ranks", ranked.size());
        answer.addProperty("best_score", ranked.isEmpty() ? 0 : score(ranked.get(0))[0]);
        answer.addProperty("avg_marks", ranked.isEmpty() ? 0 : sum / ranked.size());
        answer.add("leaderboard", toppers(ranked));
        return answer;
    }

    /** user/product/getattemptmocktests.ns: the tests of a product that the signed-in user has results of. */
    private static Object productAttempts(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject data = new JsonObject();
        JsonObject product = Store.product(call.intParam("product_id", 0));
        if (user != null && product != null) {
            for (JsonElement r : list("results")) {
                JsonObject test = find("tests", "modelTestId", num(r.getAsJsonObject(), "model_test_id", 0));
                if (num(r.getAsJsonObject(), "customerId", 0) == user.get("customer_id").getAsInt()
                        && test != null && num(test, "testTypeId", 0) == num(product, "testTypeId", -1)) {
                    data.addProperty(String.valueOf(num(test, "modelTestId", 0)), true);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("errorCode", user == null ? "OT401" : "OT000");
        return answer;
    }

    /** mocktest/checkmultilingual.ns: the language versions of a test. */
    private static Object bilingual(BackEnd.Call call) {
        JsonObject test = find("tests", "modelTestId", call.intParam("model_test_id", 0));
        JsonObject map = new JsonObject();
        if (test != null) {
            map.addProperty(String.valueOf(num(test, "language", 1)), num(test, "modelTestId", 0));
            int twin = num(test, "hindiTwin", num(test, "englishTwin", 0));
            if (twin > 0) {
                map.addProperty(String.valueOf(num(find("tests", "modelTestId", twin), "language", 2)), twin);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("multilingualMocktestData", map);
        answer.addProperty("errorCode", test == null ? "OT404" : "OT000");
        return answer;
    }

    /** user/mocketest/savefeedback.ns: stores the user's feedback on a test. */
    private static Object feedback(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject answer = new JsonObject();
        JsonElement sent = call.json("feedback");
        if (user == null || sent == null) {
            answer.addProperty("errorCode", "OT401");
            return answer;
        }
        JsonObject stored = sent.getAsJsonObject().deepCopy();
        stored.addProperty("customerId", user.get("customer_id").getAsInt());
        list("feedback").add(stored);
        answer.addProperty("errorCode", "OT000");
        answer.addProperty("responseMessage", "Thank you for your feedback");
        return answer;
    }

    // ------------------------------------------------------------------ all-India test series

    /** The product record of a live-test product with its series (as the product info gives it), or null. */
    static JsonObject aitsProduct(int productId) {
        JsonObject live = find("liveTests", "productId", productId);
        return live == null ? null : aitsProduct(live, null);
    }

    /** The product record of a live test, with its series, time slots and the user's attempt. */
    private static JsonObject aitsProduct(JsonObject live, JsonObject user) {
        JsonObject product = Store.product(num(live, "productId", 0)).deepCopy();
        JsonObject series = new JsonObject();
        int lt = num(live, "ltId", 0);
        series.addProperty("ltId", lt);
        series.addProperty("ltName", live.get("ltName").getAsString());
        series.addProperty("status", 1);
        series.addProperty("ltStartDate", day(num(live, "startHours", 0)));
        series.addProperty("ltEndDate", date(num(live, "endHours", 0)));
        series.addProperty("ltRegOpen", date(num(live, "regOpenHours", 0)));
        series.addProperty("ltRegClose", date(num(live, "regCloseHours", 0)));
        series.addProperty("ltRegResult", date(num(live, "resultHours", 0)));
        series.addProperty("liveTestStartDate", day(num(live, "startHours", 0)));
        product.add("liveTestSeries", series);
        product.addProperty("liveTestStartDate", day(num(live, "startHours", 0)));
        JsonArray slots = new JsonArray();
        for (JsonElement s : live.getAsJsonArray("slots")) {
            JsonObject slot = new JsonObject();
            slot.addProperty("tsId", num(s.getAsJsonObject(), "tsId", 0));
            slot.addProperty("tsStart", s.getAsJsonObject().get("time").getAsString());
            slot.addProperty("ltId", lt);
            slot.addProperty("tsOrder", num(s.getAsJsonObject(), "tsOrder", 0));
            slots.add(slot);
        }
        product.add("liveTestSeriesTimeSlots", slots);
        JsonObject link = new JsonObject();
        link.addProperty("ltId", lt);
        link.addProperty("productId", num(live, "productId", 0));
        product.add("liveTestSeriesProduct", link);
        JsonObject attempt = user == null ? null : attempt(lt, user.get("customer_id").getAsInt());
        if (attempt != null) {
            product.add("userAttemptData", attempt);
        }
        return product;
    }

    /** The user's stored result of a live test as OtAisResultData, or null. */
    private static JsonObject attempt(int liveTestId, int customerId) {
        for (JsonObject r : best(0, liveTestId)) {
            if (num(r, "customerId", 0) == customerId) {
                return aisResult(r);
            }
        }
        return null;
    }

    private static JsonObject aisResult(JsonObject r) {
        JsonObject out = new JsonObject();
        out.addProperty("guid", num(r, "customerId", 0));
        out.addProperty("mockTestId", num(r, "lt_id", 0)); // the app keeps a live test's result under its live test id
        out.addProperty("langId", num(r, "lang_id", 1));
        out.addProperty("name", r.get("name").getAsString());
        out.addProperty("marks", score(r)[0]);
        out.addProperty("institute", "");
        out.addProperty("fromOt", 1);
        out.addProperty("profileUrl", "");
        out.addProperty("status", 1);
        return out;
    }

    /** display-data /aits/live|upcoming/<examId> and getuseraitsinfo.ns (the user's attempted or missed tests). */
    private static Object aitsList(BackEnd.Call call, String kind) {
        JsonObject user = Store.user(call);
        String last = call.path.substring(call.path.lastIndexOf('/') + 1);
        int exam = kind.equals("attempted") ? -1 : last.matches("\\d+") ? Integer.parseInt(last) : -1;
        JsonObject products = new JsonObject();
        for (JsonElement l : list("liveTests")) {
            JsonObject live = l.getAsJsonObject();
            boolean started = num(live, "startHours", 0) <= 0;
            boolean ended = num(live, "endHours", 0) <= 0;
            boolean taken = user != null && attempt(num(live, "ltId", 0), user.get("customer_id").getAsInt()) != null;
            boolean keep = kind.equals("live") ? started && !ended
                    : kind.equals("upcoming") ? !started
                    : kind.equals("attempted") ? taken : kind.equals("missed") && ended && !taken;
            if (keep && (exam < 0 || num(live, "examId", 0) == exam)) {
                products.add(String.valueOf(num(live, "productId", 0)), aitsProduct(live, user));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("productList", products);
        answer.addProperty("errorCode", "OT000");
        answer.addProperty("expiry", date(1));
        return answer;
    }

    /** aits/user/getstatus.ns: for each lt_id, the user's registration and attempt. */
    private static Object aitsState(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject answer = new JsonObject();
        JsonObject attempts = new JsonObject();
        if (user == null) {
            answer.addProperty("errorCode", "OT401");
            return answer;
        }
        int customer = user.get("customer_id").getAsInt();
        for (String id : String.valueOf(call.param("lt_id")).split(",")) {
            if (!id.trim().matches("\\d+")) {
                continue;
            }
            int lt = Integer.parseInt(id.trim());
            JsonObject reg = registration(customer, lt);
            if (reg != null) {
                answer.add("registrationData", registrationData(reg));
            }
            JsonObject attempt = attempt(lt, customer);
            if (attempt != null) {
                attempts.add(String.valueOf(lt), attempt);
            }
        }
        answer.add("userAttemptData", attempts);
        answer.addProperty("errorCode", "OT000");
        return answer;
    }

    /** aits/gettotalattempts.ns: how many users have a stored result of the live test. */
    private static Object attemptCount(BackEnd.Call call) {
        int lt = call.intParam("lt_id", 0);
        JsonObject counts = new JsonObject();
        counts.addProperty(String.valueOf(lt), best(0, lt).size());
        JsonObject answer = new JsonObject();
        answer.add("attemptCount", counts);
        return answer;
    }

    /** aits/result/getattemptdata.ns: the user's marks in a live test. */
    private static Object aitsMarks(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject live = find("liveTests", "ltId", call.intParam("lt_id", 0));
        JsonObject answer = new JsonObject();
        JsonObject mine = null;
        if (user != null && live != null) {
            for (JsonObject r : best(0, num(live, "ltId", 0))) {
                if (num(r, "customerId", 0) == user.get("customer_id").getAsInt()) {
                    mine = r;
                }
            }
        }
        if (mine == null) {
            answer.addProperty("errorCode", "OT404");
            answer.addProperty("responseMessage", "No attempt found");
            return answer;
        }
        JsonObject test = find("tests", "modelTestId", num(mine, "model_test_id", 0));
        double[] s = score(mine);
        int total = questions(test).size();
        answer.addProperty("errorCode", "OT000");
        answer.addProperty("correctMarks", s[1] * test.get("right").getAsDouble());
        answer.addProperty("wrongMarks", s[2] * test.get("wrong").getAsDouble());
        answer.addProperty("totalMockTestMarks", total * test.get("right").getAsDouble());
        answer.addProperty("correctQuestions", (int) s[1]);
        answer.addProperty("wrongQuestions", (int) s[2]);
        answer.addProperty("totalMockTestQuestions", total);
        return answer;
    }

    /** aits/getproductinfo.ns: the product of a live test, with its series and test. */
    private static Object aitsProductInfo(BackEnd.Call call) {
        JsonObject live = find("liveTests", "ltId", call.intParam("lt_id", 0));
        if (live == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        JsonObject product = aitsProduct(live, Store.user(call));
        JsonArray tests = seriesTests(product.get("testTypeId").getAsInt());
        for (JsonElement row : tests) {
            row.getAsJsonObject().addProperty("testLaunchDate", day(num(live, "startHours", 0)));
            row.getAsJsonObject().addProperty("testLaunchEndDate", date(num(live, "endHours", 0)));
        }
        answer.add("productInfo", product);
        answer.add("testSeriesInfo", series(product.get("testTypeId").getAsInt()));
        answer.add("mockTestList", tests);
        answer.addProperty("errorCode", "OT000");
        return answer;
    }

    /** getLiveTestResult.ns (mt_id = the live test): toppers, candidates, the user's rank, best and average. */
    /** A series (TestTypeInfo) by its test type id, for the product info of its product. */
    static JsonObject series(int testTypeId) {
        return find("series", "testTypeId", testTypeId);
    }

    /** The test rows (TestModelInfo) of a series. */
    static JsonArray seriesTests(int testTypeId) {
        JsonArray tests = new JsonArray();
        for (JsonElement t : list("tests")) {
            JsonObject test = t.getAsJsonObject();
            if (num(test, "testTypeId", 0) == testTypeId) {
                JsonObject row = new JsonObject();
                row.addProperty("modelTestId", num(test, "modelTestId", 0));
                row.addProperty("testTypeId", testTypeId);
                row.addProperty("modelTestName", test.get("modelTestName").getAsString());
                row.addProperty("status", 1);
                row.addProperty("language", num(test, "language", 1));
                row.addProperty("templateId", num(test, "modelTestId", 0));
                row.add("templateData", templateInfo(test)); // what the test rows show before the test is downloaded
                row.addProperty("isTrial", test.has("trial") || test.has("sample") ? 1 : 0); // a free test: its solutions are open to all
                row.addProperty("dateModified", "2026-01-10 10:00:00");
                row.addProperty("testLaunchDate", "2026-01-01 00:00:00");
                row.addProperty("testLaunchEndDate", "2036-01-01 00:00:00");
                tests.add(row);
            }
        }
        return tests;
    }

    private static Object liveResult(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject live = find("liveTests", "ltId", call.intParam("mt_id", 0));
        JsonObject answer = new JsonObject();
        if (live == null) {
            answer.addProperty("errorCode", "OT404");
            return answer;
        }
        List<JsonObject> ranked = best(0, num(live, "ltId", 0));
        JsonArray toppers = new JsonArray();
        double sum = 0;
        for (int i = 0; i < ranked.size(); i++) {
            sum += score(ranked.get(i))[0];
            if (i < 10) {
                toppers.add(aisResult(ranked.get(i)));
            }
            if (user != null && num(ranked.get(i), "customerId", 0) == user.get("customer_id").getAsInt()) {
                answer.addProperty("rank", i + 1);
            }
        }
        answer.addProperty("errorCode", "OT000");
        answer.add("toppersList", toppers);
        answer.addProperty("totalCandidates", ranked.size());
        answer.addProperty("bestScore", ranked.isEmpty() ? 0 : score(ranked.get(0))[0]);
        answer.addProperty("avgMarks", ranked.isEmpty() ? 0 : sum / ranked.size());
        return answer;
    }

    private static JsonObject registration(int customerId, int liveTestId) {
        for (JsonElement r : list("registrations")) {
            JsonObject reg = r.getAsJsonObject();
            if (num(reg, "customerId", 0) == customerId && num(reg, "ltId", 0) == liveTestId) {
                return reg;
            }
        }
        return null;
    }

    private static JsonObject registrationData(JsonObject reg) {
        JsonObject data = new JsonObject();
        for (String field : new String[] {"productId", "customerId", "tsId", "aisId", "ltId", "updateAttemps"}) {
            data.addProperty(field, num(reg, field, 0));
        }
        data.addProperty("rollNumber", reg.get("rollNumber").getAsString());
        data.addProperty("tsDate", reg.has("tsDate") ? reg.get("tsDate").getAsString() : "");
        data.addProperty("dateAdded", reg.has("dateAdded") ? reg.get("dateAdded").getAsString() : "");
        data.addProperty("dateModified", reg.has("dateModified") ? reg.get("dateModified").getAsString() : "");
        return data;
    }

    /**
     * aits/registration.ns: registers the signed-in user for a live test in an open registration window, in
     * the time slot chosen if one is sent (OT000; OTAITS101 when registered without a slot); a second call for
     * the same test edits the stored registration (OTAITS104).
     */
    private static Object register(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject answer = new JsonObject();
        JsonObject live = find("liveTests", "ltId", call.intParam("lt_id", 0));
        int slot = call.intParam("time_slot_id", 0);
        boolean slotOk = false;
        for (JsonElement s : live == null ? new JsonArray() : live.getAsJsonArray("slots")) {
            slotOk |= num(s.getAsJsonObject(), "tsId", -1) == slot;
        }
        if (user == null) {
            answer.addProperty("responseCode", "OT401");
            answer.addProperty("responseMessage", "Please sign in again");
        } else if (live == null || num(live, "regOpenHours", 0) > 0 || num(live, "regCloseHours", 0) < 0) {
            answer.addProperty("responseCode", "OTAITS102");
            answer.addProperty("responseMessage", "Registration is closed for this test");
        } else if (!slotOk && slot > 0) {
            answer.addProperty("responseCode", "OTAITS103");
            answer.addProperty("responseMessage", "Choose a time slot");
        } else {
            int customer = user.get("customer_id").getAsInt();
            JsonObject reg = registration(customer, num(live, "ltId", 0));
            boolean edit = reg != null;
            synchronized (TestRoutes.class) {
                if (!edit) {
                    reg = new JsonObject();
                    reg.addProperty("customerId", customer);
                    reg.addProperty("ltId", num(live, "ltId", 0));
                    reg.addProperty("productId", num(live, "productId", 0));
                    reg.addProperty("aisId", Store.nextId(list("registrations"), "aisId", 1));
                    reg.addProperty("rollNumber", "R-" + num(live, "ltId", 0) + "-" + customer);
                    reg.addProperty("dateAdded", date(0));
                    list("registrations").add(reg);
                } else {
                    reg.addProperty("updateAttemps", num(reg, "updateAttemps", 0) + 1);
                }
                reg.addProperty("tsId", Math.max(slot, 0));
                reg.addProperty("tsDate", call.param("ts_date"));
                reg.addProperty("dateModified", date(0));
                for (String field : new String[] {"aits_user_name", "mobile_number", "dob", "aits_roll_number"}) {
                    if (call.param(field) != null && !call.param(field).isEmpty()) {
                        reg.addProperty(field.equals("aits_roll_number") ? "rollNumber" : field, call.param(field));
                    }
                }
            }
            answer.addProperty("responseCode", edit ? "OTAITS104" : slot > 0 ? "OT000" : "OTAITS101");
            answer.addProperty("responseMessage", edit ? "Your registration is updated" : "You are registered");
            answer.add("responseData", registrationData(reg));
        }
        answer.addProperty("errorCode", answer.get("responseCode").getAsString());
        return answer;
    }

    /** aits/syncDetails.ns: the user's registrations changed after date_modified. */
    private static Object registrations(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject answer = new JsonObject();
        JsonArray regs = new JsonArray();
        String after = call.param("date_modified") == null ? "" : call.param("date_modified");
        for (JsonElement r : list("registrations")) {
            JsonObject reg = r.getAsJsonObject();
            String modified = reg.has("dateModified") ? reg.get("dateModified").getAsString() : "";
            if (user != null && num(reg, "customerId", 0) == user.get("customer_id").getAsInt() && modified.compareTo(after) >= 0) {
                regs.add(registrationData(reg));
            }
        }
        answer.add("aitsDetails", regs);
        answer.addProperty("totalResultLeft", 0);
        answer.addProperty("errorCode", user == null ? "OT401" : "OT000");
        return answer;
    }
}
