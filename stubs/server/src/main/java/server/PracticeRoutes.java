/*
 * Stand-in of the app's back end: the routes of part qbank-practice, answered from the store and the request.
 * Question-bank zips, the practice catalogue and practice sets are built here from data/practice.json in the
 * layouts that the app's unzip and parse code reads, and an ebook's EbookInfo and files (small PDFs made here);
 * reports, saved questions and practice markers are stored.
 * The current-affairs collection (its zips and new questions) and article quizzes are served by ArticleRoutes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PracticeRoutes {

    private static final String SEED = "practice";
    private static final String API = "/ot/v1/api/";
    private static final String DOWNLOAD = "http://download.examprep.example";
    private static final String[] LANGS = {"", "en", "hi", "mr"};

    private PracticeRoutes() {
    }

    static void register() {
        for (String lang : new String[] {"", "/hindi", "/marathi"}) {
            BackEnd.php("secure-sync", lang + "/api/entry.php", "getQuestionBankProductZipUrl", PracticeRoutes::zipUrl);
        }
        BackEnd.route("download", "/images/question_collection/*", PracticeRoutes::bankZip);
        BackEnd.route("download", "/images/global/*", PracticeRoutes::catalogueZip);
        BackEnd.route("download", "/images/practice/*", PracticeRoutes::setZip);
        BackEnd.route("download", "/ebook_upload/*", PracticeRoutes::ebookFile);
        BackEnd.route("rapi", API + "user/question/feedback.ns", PracticeRoutes::report);
        BackEnd.route("wapi", API + "questionbank/userdata.ns", PracticeRoutes::exportSaved);
        BackEnd.route("rapi", API + "questionbank/userdata.ns", PracticeRoutes::importSaved);
        BackEnd.route("wapi", API + "practice/getbookmarks.ns", PracticeRoutes::bookmarks);
        BackEnd.route("secure-data", "/webservices/sync/export_saved_qs.php", PracticeRoutes::exportOldSaved);
        BackEnd.route("wapi", API + "user/practice/savemarker.ns", PracticeRoutes::saveMarker);
        BackEnd.route("wapi", API + "user/practice/getmarker.ns", PracticeRoutes::markers);
        BackEnd.route("display-data", "/exam/practice/metadata/*", PracticeRoutes::metadata);
    }

    /** display-data exam/practice/metadata/EXAM: the exam's practice sections and their topics from the catalogue; 404 for an exam it lacks. */
    private static Object metadata(BackEnd.Call call) {
        String exam = call.path.substring(call.path.lastIndexOf('/') + 1);
        JsonArray sections = new JsonArray();
        for (JsonElement e : Store.list(SEED, "practice_exams")) {
            JsonObject entry = e.getAsJsonObject();
            if (!entry.get("exam_id").getAsString().equals(exam)) {
                continue;
            }
            for (JsonElement s : entry.getAsJsonArray("section")) {
                JsonObject section = new JsonObject();
                section.addProperty("lang_id", entry.get("lang_id").getAsInt());
                section.addProperty("section_id", s.getAsJsonObject().get("section_id").getAsInt());
                section.addProperty("name", s.getAsJsonObject().get("name").getAsString());
                JsonArray topics = new JsonArray();
                for (JsonElement t : s.getAsJsonObject().getAsJsonArray("topic")) {
                    topics.add(t.getAsJsonObject().get("name"));
                }
                section.add("topics", topics);
                sections.add(section);
            }
        }
        if (sections.size() == 0) {
            return null;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("examTypeId", exam);
        answer.put("metaData", BackEnd.GSON.toJson(sections));
        return answer;
    }

    // ---- question banks ----

    private static JsonObject bank(int qcId) {
        for (JsonElement bank : Store.list(SEED, "question_banks")) {
            if (bank.getAsJsonObject().get("qc_id").getAsInt() == qcId) {
                return bank.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the customer holds a paid (status 17) order of the product, as the store keeps its orders. */
    static synchronized boolean owns(int customerId, int productId) {
        try {
            for (JsonElement order : Store.list("store", "orders")) {
                JsonObject o = order.getAsJsonObject();
                if (o.get("customer_id").getAsInt() == customerId && o.get("product_id").getAsInt() == productId
                        && o.get("order_status_id").getAsInt() == 17) {
                    return true;
                }
            }
        } catch (RuntimeException noOrders) {
            return false;
        }
        return false;
    }

    /** entry.php getQuestionBankProductZipUrl: a sample for anyone, the whole bank for its buyer only. */
    private static Object zipUrl(BackEnd.Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonObject bank = bank(call.intParam("qc_id", -1));
        int sample = call.intParam("is_sample", 0);
        JsonObject user = Store.user(call);
        if (bank == null) {
            answer.put("result", 0);
            answer.put("message", "No such question bank");
        } else if (sample != 1 && (user == null || !owns(user.get("customer_id").getAsInt(), bank.get("product_id").getAsInt()))) {
            answer.put("result", 0);
            answer.put("message", "Buy this question bank to download it");
        } else {
            int qc = bank.get("qc_id").getAsInt();
            String name = qc + (sample == 1 ? "_sample" : "_full_" + user.get("customer_id").getAsInt()) + ".zip";
            answer.put("result", 1);
            answer.put("zip_name", name);
            answer.put("zip_url", DOWNLOAD + "/images/question_collection/" + name);
            answer.put("version_code", bank.get("version").getAsInt());
        }
        return answer;
    }

    /** A question bank's zip: folder "<qc>_en/" with the bank's questions, subjects and collection info. */
    private static Object bankZip(BackEnd.Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".zip", "");
        String[] parts = name.split("_");
        JsonObject bank = bank(Integer.parseInt(parts[0]));
        if (bank == null || parts.length < 2) {
            return null;
        }
        boolean sample = "sample".equals(parts[1]);
        if ("full".equals(parts[1]) && !owns(Integer.parseInt(parts[2]), bank.get("product_id").getAsInt())) {
            call.status(403);
            return "{\"message\":\"not bought\"}";
        }
        return zip(parts[0] + "_en/" + parts[0] + "_1.json", BackEnd.GSON.toJson(bankData(bank, sample)));
    }

    /**
     * entry.php getLatestCurrentaffairQuestion for one of these banks (qc_id), the refresh of a bought bank: its
     * questions after last_question_id changed since date_modified, five a page; null for other collections.
     * ArticleRoutes holds that function's route and hands these banks on here.
     */
    @SuppressWarnings("unchecked")
    static Object bankQuestions(BackEnd.Call call) {
        JsonObject bank = bank(call.intParam("qc_id", -1));
        if (bank == null) {
            return null;
        }
        JsonObject user = Store.user(call);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (user == null || !owns(user.get("customer_id").getAsInt(), bank.get("product_id").getAsInt())) {
            answer.put("result", 0);
            return answer;
        }
        String since = call.param("date_modified") == null ? "" : call.param("date_modified");
        int last = call.intParam("last_question_id", 0);
        Map<String, Object> data = bankData(bank, false);
        Map<String, Object> page = new LinkedHashMap<>();
        int left = 0;
        for (Object q : ((Map<String, Object>) data.get("questions_info")).values()) {
            Map<String, Object> row = (Map<String, Object>) q;
            if ((int) row.get("q_id") > last && row.get("date_modified").toString().compareTo(since) > 0) {
                if (page.size() < 5) {
                    page.put(row.get("q_id").toString(), row);
                } else {
                    left++;
                }
            }
        }
        for (String id : page.keySet()) {
            last = Math.max(last, Integer.parseInt(id));
        }
        answer.put("result", 1);
        answer.put("last_q_id", last);
        answer.put("questions_left", left);
        answer.put("questions_info", page);
        answer.put("meta_info", data.get("meta_info"));
        return answer;
    }

    /** SyncQuestionBankData of a bank: its questions (the sample ones only for a sample). */
    private static Map<String, Object> bankData(JsonObject bank, boolean sample) {
        int qc = bank.get("qc_id").getAsInt();
        Map<String, Object> questions = new LinkedHashMap<>();
        for (JsonElement e : bank.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            int id = q.get("q_id").getAsInt();
            if (sample && !q.has("sample")) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("q_id", id);
            row.put("status", 1);
            row.put("sort_order", id);
            row.put("qc_id", qc);
            row.put("tag_group_id", q.get("tag_group_id").getAsInt());
            row.put("q_text", q.get("q_text").getAsString());
            JsonArray options = q.getAsJsonArray("options");
            for (int i = 1; i <= 5; i++) {
                row.put("q_option_" + i, i <= options.size() ? options.get(i - 1).getAsString() : "");
            }
            row.put("q_no_option", String.valueOf(options.size()));
            row.put("q_correct_option", q.get("correct").getAsString());
            row.put("q_exp_ans", q.get("explanation").getAsString());
            JsonArray tags = new JsonArray();
            JsonObject tag = new JsonObject();
            tag.addProperty("tag_id", q.get("tag_id").getAsInt());
            tags.add(tag);
            row.put("tag_id", tags);
            row.put("date_added", q.get("date_added").getAsString());
            row.put("date_modified", q.get("date_modified").getAsString());
            row.put("composite_q_id", 0);
            row.put("direction_id", 0);
            questions.put(String.valueOf(id), row);
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        int md = 1;
        for (JsonElement e : bank.getAsJsonArray("subjects")) {
            JsonObject subject = e.getAsJsonObject();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("qc_md_id", qc * 100 + md);
            row.put("qc_id", qc);
            row.put("tag_group_id", subject.get("tag_group_id").getAsInt());
            row.put("qc_md_sort_order", md);
            row.put("qc_md_date_added", bank.get("date_modified").getAsString());
            row.put("qc_md_date_modified", bank.get("date_modified").getAsString());
            row.put("tg_sort_order", md);
            row.put("tg_date_added", bank.get("date_modified").getAsString());
            row.put("tg_date_modified", bank.get("date_modified").getAsString());
            row.put("parent_tag_group_id", "-1");
            row.put("tag_group_name", subject.get("name").getAsString());
            row.put("child_tags", new JsonArray());
            JsonArray children = new JsonArray();
            for (JsonElement c : subject.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject().deepCopy();
                chapter.addProperty("parent_tag_group_id", subject.get("tag_group_id").getAsString());
                chapter.addProperty("tg_date_added", bank.get("date_modified").getAsString());
                chapter.addProperty("tg_date_modified", bank.get("date_modified").getAsString());
                children.add(chapter);
            }
            row.put("child_tag_group", children);
            meta.put(String.valueOf(md++), row);
        }
        Map<String, Object> collection = new LinkedHashMap<>();
        collection.put("qc_id", qc);
        collection.put("name", bank.get("name").getAsString());
        collection.put("total_questions", bank.getAsJsonArray("questions").size());
        collection.put("sample_total_questions", sampleCount(bank));
        collection.put("q_no_options", 4);
        collection.put("date_added", bank.get("date_modified").getAsString());
        collection.put("date_modified", bank.get("date_modified").getAsString());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("questions_info", questions);
        data.put("meta_info", meta);
        data.put("collection_info", collection);
        return data;
    }

    private static int sampleCount(JsonObject bank) {
        int n = 0;
        for (JsonElement q : bank.getAsJsonArray("questions")) {
            n += q.getAsJsonObject().has("sample") ? 1 : 0;
        }
        return n;
    }

    // ---- practice catalogue and sets ----

    private static int langOf(String name) {
        for (int i = 1; i < LANGS.length; i++) {
            if (name.contains("_" + LANGS[i])) {
                return i;
            }
        }
        return 1;
    }

    /** packet_<lang>.json.zip: PracticeV2MetadataResponseData at the zip root, the exams of that language. */
    private static Object catalogueZip(BackEnd.Call call) throws IOException {
        String file = call.path.substring(call.path.lastIndexOf('/') + 1);
        if (!file.startsWith("packet_") || !file.endsWith(".json.zip")) {
            return null;
        }
        int lang = langOf(file);
        Map<String, JsonArray> byExam = new LinkedHashMap<>();
        for (JsonElement e : Store.list(SEED, "practice_exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (exam.get("lang_id").getAsInt() != lang) {
                continue;
            }
            JsonObject entry = exam.deepCopy();
            for (JsonElement s : entry.getAsJsonArray("section")) {
                for (JsonElement t : s.getAsJsonObject().getAsJsonArray("topic")) {
                    for (JsonElement c : t.getAsJsonObject().getAsJsonArray("chapter")) {
                        for (JsonElement p : c.getAsJsonObject().getAsJsonArray("packet_list")) {
                            JsonObject packet = p.getAsJsonObject();
                            packet.addProperty("url", DOWNLOAD + "/images/practice/" + packet.get("packet_id").getAsInt() + "_"
                                    + LANGS[lang] + "_v" + packet.get("version").getAsInt() + ".zip");
                            packet.addProperty("total_question", packet.remove("question").getAsJsonArray().size());
                        }
                    }
                }
            }
            byExam.computeIfAbsent(exam.get("exam_id").getAsString(), k -> new JsonArray()).add(entry);
        }
        Map<String, Object> mapData = new LinkedHashMap<>();
        mapData.put(String.valueOf(lang), byExam);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("errorCode", "OT000");
        data.put("expiry", 7L * 24 * 3600 * 1000);
        data.put("mapData", mapData);
        return zip(file.replace(".zip", ""), BackEnd.GSON.toJson(data));
    }

    /** <packet>_<lang>_v<version>.zip: folder "<packet>_<lang>/" holding QuestionJsonResponseModel of the set. */
    private static Object setZip(BackEnd.Call call) throws IOException {
        String file = call.path.substring(call.path.lastIndexOf('/') + 1);
        String[] parts = file.replace(".zip", "").split("_");
        for (JsonElement e : Store.list(SEED, "practice_exams")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("section")) {
                for (JsonElement t : s.getAsJsonObject().getAsJsonArray("topic")) {
                    for (JsonElement c : t.getAsJsonObject().getAsJsonArray("chapter")) {
                        for (JsonElement p : c.getAsJsonObject().getAsJsonArray("packet_list")) {
                            JsonObject packet = p.getAsJsonObject();
                            if (packet.get("packet_id").getAsString().equals(parts[0])
                                    && e.getAsJsonObject().get("lang_id").getAsInt() == langOf("_" + parts[1])) {
                                return zip(parts[0] + "_" + parts[1] + "/" + parts[0] + ".json",
                                        BackEnd.GSON.toJson(set(packet, e.getAsJsonObject().get("lang_id").getAsInt())));
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, Object> set(JsonObject packet, int lang) {
        JsonArray questions = new JsonArray();
        for (JsonElement e : packet.getAsJsonArray("question")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("q_id", q.get("q_id").getAsString());
            row.addProperty("lang_id", String.valueOf(lang));
            row.addProperty("base_q_id", q.get("base_q_id").getAsString());
            row.addProperty("q_text", q.get("q_text").getAsString());
            JsonArray options = q.getAsJsonArray("options");
            for (int i = 1; i <= 5; i++) {
                row.addProperty("q_option_" + i, i <= options.size() ? options.get(i - 1).getAsString() : "");
            }
            row.addProperty("q_no_option", String.valueOf(options.size()));
            row.addProperty("q_correct_option", q.get("correct").getAsString());
            row.addProperty("q_explanation", q.get("explanation").getAsString());
            row.addProperty("q_status", "1");
            row.addProperty("date_added", "2026-11-01 10:00:00");
            row.addProperty("date_modified", "2026-11-01 10:00:00");
            row.addProperty("analytical_difficulty", "");
            row.addProperty("exam_str", "");
            questions.add(row);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("packet_id", packet.get("packet_id").getAsInt());
        info.put("packet_name", packet.get("packet_name").getAsString());
        info.put("version", packet.get("version").getAsInt());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("packet_info", info);
        data.put("question", questions);
        return data;
    }

    private static byte[] zip(String entry, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---- ebooks ----

    /**
     * An ebook product's EbookInfo, as the product answers carry it: the ebook's file, its sample and its chapters
     * (the product's seed "chapters", one page each), every file at the download host's ebook_upload/.
     */
    static JsonObject ebookInfo(JsonObject product) {
        int id = product.get("ebookId").getAsInt();
        String files = DOWNLOAD + "/ebook_upload/" + id;
        JsonArray chapters = new JsonArray();
        JsonArray seed = product.has("chapters") ? product.getAsJsonArray("chapters") : new JsonArray();
        for (int i = 0; i < seed.size(); i++) {
            JsonObject chapter = seed.get(i).getAsJsonObject().deepCopy();
            chapter.addProperty("ebookId", id);
            chapter.addProperty("chapterStart", i + 1);
            chapter.addProperty("chapterEnd", i + 1);
            chapter.addProperty("chapterPath", files + "/chapter_" + chapter.get("chapterId").getAsInt() + ".pdf");
            chapters.add(chapter);
        }
        JsonObject info = new JsonObject();
        info.addProperty("ebookId", id);
        info.add("productId", product.get("productId"));
        info.add("ebookName", product.get("name"));
        info.addProperty("ebookType", 2); // PDF
        info.add("manufacturerId", product.get("manufacturerId"));
        info.add("authorId", product.get("manufacturerId"));
        info.add("authorName", product.get("manufacturerName"));
        info.addProperty("ebookStatus", 1);
        info.addProperty("noPages", Math.max(1, chapters.size()));
        info.add("ebookModified", product.get("dateModified"));
        info.addProperty("ebookPath", files + "/book.pdf");
        info.addProperty("sEbookPath", files + "/sample.pdf");
        info.addProperty("chapterAvailable", chapters.size() > 0 ? 1 : 0);
        info.add("ebookChapterInfo", chapters);
        return info;
    }

    /** download /ebook_upload/...: the file of an ebook (its chapters' pages), of its sample (the first) or of a chapter. */
    private static Object ebookFile(BackEnd.Call call) {
        for (JsonElement e : Store.products()) {
            JsonObject product = e.getAsJsonObject();
            if (!product.has("ebookId")) {
                continue;
            }
            JsonObject info = ebookInfo(product);
            List<String> pages = new ArrayList<>();
            for (JsonElement chapter : info.getAsJsonArray("ebookChapterInfo")) {
                pages.add(chapter.getAsJsonObject().get("chapterName").getAsString());
                if (chapter.getAsJsonObject().get("chapterPath").getAsString().endsWith(call.path)) {
                    return pdf(pages.subList(pages.size() - 1, pages.size()));
                }
            }
            if (pages.isEmpty()) {
                pages.add(product.get("name").getAsString());
            }
            if (info.get("ebookPath").getAsString().endsWith(call.path)) {
                return pdf(pages);
            } else if (info.get("sEbookPath").getAsString().endsWith(call.path)) {
                return pdf(pages.subList(0, 1));
            }
        }
        return null;
    }

    /** A small PDF with one page a title: catalogue, page tree, font, pages and their text, and the cross-reference table. */
    private static byte[] pdf(List<String> titles) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < titles.size(); i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + titles.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < titles.size(); i++) {
            String text = "BT /F1 18 Tf 72 720 Td (" + titles.get(i).replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- reports, saved questions, markers ----

    private static JsonObject signedUser(BackEnd.Call call) {
        return Store.user(call);
    }

    /** user/question/feedback.ns: stores the reasons given for a question. */
    private static Object report(BackEnd.Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonElement feedback = call.json("feedback");
        JsonObject map = feedback == null || !feedback.getAsJsonObject().has("feedbackMap") ? null
                : feedback.getAsJsonObject().getAsJsonObject("feedbackMap");
        if (map == null || map.size() == 0) {
            answer.put("resultCode", "OT400");
            answer.put("responseMessage", "Choose at least one reason");
            return answer;
        }
        JsonObject stored = feedback.getAsJsonObject().deepCopy();
        JsonObject user = signedUser(call);
        stored.addProperty("customer_id", user == null ? -2 : user.get("customer_id").getAsInt());
        Store.list(SEED, "reports").add(stored);
        answer.put("resultCode", "OT000");
        answer.put("result", "1");
        answer.put("responseMessage", "Thanks! Your report on question " + stored.get("qId").getAsString() + " was received");
        return answer;
    }

    /** questionbank/userdata.ns (POST): stores a user's read and saved marks of questions. */
    private static Object exportSaved(BackEnd.Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonObject user = signedUser(call);
        JsonElement rows = call.json("question_bank_read_data");
        if (user == null || rows == null || !rows.isJsonArray()) {
            answer.put("result", 0);
            answer.put("message", user == null ? "Sign in to save your questions" : "No data");
            return answer;
        }
        JsonArray saved = Store.list(SEED, "saved_questions");
        synchronized (PracticeRoutes.class) {
            for (JsonElement e : rows.getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("customer_id", user.get("customer_id").getAsInt());
                row.addProperty("language", call.intParam("language", 1));
                String key = row.has("base_question_id") ? "base_question_id" : "q_id";
                for (int i = saved.size() - 1; i >= 0; i--) {
                    JsonObject old = saved.get(i).getAsJsonObject();
                    if (old.get("customer_id").equals(row.get("customer_id")) && old.has(key) && old.get(key).equals(row.get(key))
                            && String.valueOf(old.get("qc_id")).equals(String.valueOf(row.get("qc_id")))) {
                        saved.remove(i);
                    }
                }
                saved.add(row);
            }
        }
        answer.put("result", 1);
        answer.put("message", rows.getAsJsonArray().size() + " questions saved");
        return answer;
    }

    /** questionbank/userdata.ns (GET): a user's stored marks of one bank, after a question id. */
    private static Object importSaved(BackEnd.Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonObject user = signedUser(call);
        if (user == null) {
            answer.put("result", 0);
            answer.put("message", "Sign in to get your questions");
            return answer;
        }
        JsonArray rows = new JsonArray();
        int last = call.intParam("q_id", 0);
        for (JsonElement e : Store.list(SEED, "saved_questions")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("customer_id").getAsInt() == user.get("customer_id").getAsInt() && row.has("qc_id")
                    && row.get("qc_id").getAsInt() == call.intParam("qc_id", -1) && row.get("q_id").getAsInt() > call.intParam("q_id", 0)) {
                rows.add(row);
                last = Math.max(last, row.get("q_id").getAsInt());
            }
        }
        answer.put("result", 1);
        answer.put("total_results_left", 0);
        answer.put("last_q_id", last);
        answer.put("qb_read_data", rows);
        return answer;
    }

    /** practice/getbookmarks.ns: the base question ids a user saved in practice. */
    private static Object bookmarks(BackEnd.Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonObject user = signedUser(call);
        if (user == null) {
            answer.put("errorCode", "OT401");
            answer.put("responseMessage", "Sign in to get your questions");
            return answer;
        }
        JsonArray ids = new JsonArray();
        for (JsonElement e : Store.list(SEED, "saved_questions")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("customer_id").getAsInt() == user.get("customer_id").getAsInt() && row.has("base_question_id")
                    && row.get("is_favourite").getAsInt() == 1) {
                ids.add(row.get("base_question_id").getAsInt());
            }
        }
        answer.put("errorCode", "OT000");
        answer.put("bookmarks", ids);
        return answer;
    }

    /** webservices/sync/export_saved_qs.php: stores the ids of a user's older saved questions. */
    private static Object exportOldSaved(BackEnd.Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonObject user = signedUser(call);
        String list = call.param("q_list");
        if (user == null || list == null || list.trim().isEmpty()) {
            answer.put("status", 0);
            answer.put("message", user == null ? "Sign in first" : "No questions");
            return answer;
        }
        JsonObject row = new JsonObject();
        row.addProperty("customer_id", user.get("customer_id").getAsInt());
        row.addProperty("q_list", list.trim());
        Store.list(SEED, "old_saved_exports").add(row);
        answer.put("status", 1);
        answer.put("message", list.split(",").length + " questions exported");
        return answer;
    }

    /** user/practice/savemarker.ns: the last question a user reached in a practice set. */
    private static Object saveMarker(BackEnd.Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonObject user = signedUser(call);
        JsonElement data = call.json("data");
        if (user == null || data == null) {
            answer.put("errorCode", "OT401");
            answer.put("responseMessage", "Sign in first");
            return answer;
        }
        JsonObject marker = data.getAsJsonObject().deepCopy();
        marker.addProperty("customerId", user.get("customer_id").getAsInt());
        JsonArray markers = Store.list(SEED, "practice_markers");
        synchronized (PracticeRoutes.class) {
            for (int i = markers.size() - 1; i >= 0; i--) {
                JsonObject old = markers.get(i).getAsJsonObject();
                if (old.get("customerId").equals(marker.get("customerId")) && old.get("examId").equals(marker.get("examId"))
                        && old.get("language").equals(marker.get("language"))) {
                    markers.remove(i);
                }
            }
            markers.add(marker);
        }
        answer.put("errorCode", "OT000");
        answer.put("responseMessage", "Saved");
        return answer;
    }

    /** user/practice/getmarker.ns: a user's markers of an exam and language. */
    private static Object markers(BackEnd.Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonObject user = signedUser(call);
        if (user == null) {
            answer.put("errorCode", "OT401");
            answer.put("responseMessage", "Sign in first");
            return answer;
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : Store.list(SEED, "practice_markers")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("customerId").getAsInt() == user.get("customer_id").getAsInt()
                    && m.get("examId").getAsInt() == call.intParam("exam_id", -1) && m.get("language").getAsInt() == call.intParam("language", 1)) {
                found.add(m);
            }
        }
        answer.put("errorCode", "OT000");
        answer.put("data", found);
        return answer;
    }
}
