/*
 * Stand-in of the app's back end: the routes of part articles-community (articles, news and job alerts, their
 * likes and bookmarks, current affairs, the Supercharge page and the community), answered from the store
 * (data/articles.json) and the request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ArticleRoutes {

    private static final String SEED = "articles";
    private static final String API = "/ot/v1/api/";
    private static final int PAGE = 10;

    private ArticleRoutes() {
    }

    static void register() {
        BackEnd.route("rapi", API + "notifications/getannouncements.ns", ArticleRoutes::announcements);
        BackEnd.route("wapi", API + "notifications/getannouncements.ns", ArticleRoutes::recommended);
        BackEnd.route("download", "/notification_json/*", ArticleRoutes::notificationJson);
        BackEnd.route("rapi", API + "notifications/getarticlequestions.ns", ArticleRoutes::articleQuestions);
        BackEnd.route("wapi", API + "item/like.ns", ArticleRoutes::like);
        BackEnd.route("wapi", API + "notifications/getfavorites.ns", ArticleRoutes::favourites);
        BackEnd.route("wapi", API + "user/getbookmarks.ns", ArticleRoutes::bookmarks);
        BackEnd.route("wapi", API + "user/getbookmarkdata.ns", ArticleRoutes::bookmarkData);
        BackEnd.route("display-data", "/superchargeV2/*", ArticleRoutes::supercharge);
        BackEnd.route("display-data", "/currentaffair/monthlydownloadlinks/*", c -> digests());
        for (String lang : new String[] {"", "/hindi", "/marathi"}) {
            BackEnd.php("secure-sync", lang + "/api/entry.php", "getLatestCurrentaffairQuestion", ArticleRoutes::caQuestions);
            String comm = lang + "/api/community_entry.php";
            BackEnd.php("secure-sync", comm, "syncCategories", ArticleRoutes::categories);
            BackEnd.php("secure-sync", comm, "askQuestion", ArticleRoutes::ask);
            BackEnd.php("secure-sync", comm, "editAskQuestion", ArticleRoutes::edit);
            BackEnd.php("secure-sync", comm, "refreshQuestion", ArticleRoutes::refresh);
            BackEnd.php("secure-sync", comm, "saveAnswer", ArticleRoutes::answer);
            BackEnd.php("secure-sync", comm, "rateQuestion", c -> rate(c, "q", "ask_question_id"));
            BackEnd.php("secure-sync", comm, "rateAnswer", c -> rate(c, "a", "answer_id"));
            BackEnd.php("secure-sync", comm, "reportAbusedQuestion", ArticleRoutes::report);
            BackEnd.php("secure-sync", comm, "reportAnswer", ArticleRoutes::report);
            BackEnd.php("secure-sync", comm, "deleteQuestion", c -> delete(c, "community_questions", "q_id", "question_id"));
            BackEnd.php("secure-sync", comm, "deleteAnswer", c -> delete(c, "community_answers", "r_id", "q_answer_id"));
            BackEnd.php("secure-sync", comm, "questionFollowUnfollow", ArticleRoutes::follow);
            BackEnd.php("secure-sync", comm, "syncAskedQuestionsByUpcomingExams", ArticleRoutes::feed);
            BackEnd.php("secure-sync", comm, "syncUsersAskedQuestionsByUpcomingExams", ArticleRoutes::mine);
        }
        for (String[] zip : new String[][] {{"1_en/1_en_v_58.zip", "1", "1"}, {"1_hi/1_hi_v_55.zip", "1", "2"},
                {"104_en/104_en_v_23.zip", "104", "3"}, {"1_en/1_en_c6v.zip", "1", "1"}, {"1_hi/1_hi_c6v.zip", "1", "2"},
                {"104_en/104_en_c6v.zip", "104", "3"}}) {
            BackEnd.route("download", "/images/question_collection/" + zip[0], c -> caZip(zip[0], zip[1], zip[2]));
        }
    }

    /** ca_digest.json: the monthly current-affairs digests, by month ("yyyy-MM-01 00:00:00") and language. */
    private static Object digests() {
        JsonObject links = new JsonObject();
        for (JsonElement e : Store.list(SEED, "ca_digests")) {
            JsonObject d = e.getAsJsonObject();
            String month = String.format("%d-%02d-01 00:00:00", d.get("year").getAsInt(), d.get("month").getAsInt());
            if (!links.has(month)) {
                links.add(month, new JsonObject());
            }
            links.getAsJsonObject(month).add(d.get("langId").getAsString(), d);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "OT000");
        answer.add("downloadLinks", links);
        return answer;
    }

    // ------------------------------------------------------------------ articles, news and job alerts

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String id : (list == null ? "" : list).split(",")) {
            if (!id.trim().isEmpty() && !id.trim().equals("null")) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static boolean meets(List<String> asked, JsonElement has) {
        if (asked.isEmpty() || has == null || has.isJsonNull() || !has.isJsonArray() || has.getAsJsonArray().size() == 0) {
            return true;
        }
        for (JsonElement id : has.getAsJsonArray()) {
            if (asked.contains(id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static int customer(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        return user == null ? 0 : user.get("customer_id").getAsInt();
    }

    private static JsonObject liked(int customer, int itemId, int itemType) {
        for (JsonElement like : Store.list(SEED, "likes")) {
            JsonObject l = like.getAsJsonObject();
            if (l.get("customer_id").getAsInt() == customer && l.get("item_id").getAsInt() == itemId
                    && l.get("item_type").getAsInt() == itemType) {
                return l;
            }
        }
        return null;
    }

    private static int likes(int itemId, int itemType) {
        int n = 0;
        for (JsonElement like : Store.list(SEED, "likes")) {
            JsonObject l = like.getAsJsonObject();
            n += l.get("item_id").getAsInt() == itemId && l.get("item_type").getAsInt() == itemType ? 1 : 0;
        }
        return n;
    }

    /** A stored article as the app reads it, with the asker's like and the count of likes. */
    private static JsonObject article(JsonObject stored, int customer) {
        JsonObject out = stored.deepCopy();
        int id = stored.get("notification_id").getAsInt();
        out.addProperty("is_like", liked(customer, id, 7) == null ? 0 : 1);
        out.addProperty("like_count", stored.get("like_count").getAsInt() + likes(id, 7));
        return out;
    }

    private static JsonObject article(int id) {
        for (JsonElement n : Store.list(SEED, "notifications")) {
            if (n.getAsJsonObject().get("notification_id").getAsInt() == id) {
                return n.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject page(List<JsonObject> rows, int left) {
        JsonObject info = new JsonObject();
        int last = 0;
        for (JsonObject row : rows) {
            info.add(row.get("notification_id").getAsString(), row);
            last = row.get("notification_id").getAsInt();
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        out.addProperty("notifications_left", left);
        out.addProperty("last_notification_id", last);
        out.add("notification_info", info);
        return out;
    }

    /** One page of the articles of the asked types, sub types, exams and language, before or after the date. */
    private static Object announcements(BackEnd.Call call) {
        List<String> types = ids(call.param("notification_type"));
        List<String> subTypes = ids(call.param("notification_sub_type"));
        List<String> upcoming = ids(call.param("upcoming_exam_ids"));
        List<String> exams = ids(call.param("exam_ids"));
        String date = call.param("last_sync_date_time");
        boolean older = !"ASC".equalsIgnoreCase(call.param("sync_order"));
        int language = call.intParam("language", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement n : Store.list(SEED, "notifications")) {
            JsonObject a = n.getAsJsonObject();
            String modified = a.get("notification_modified").getAsString();
            if (a.get("notification_language_id").getAsInt() == language
                    && (types.isEmpty() || types.contains(a.get("notification_type").getAsString()))
                    && (subTypes.isEmpty() || subTypes.contains(a.get("sub_type_id").getAsString()))
                    && meets(upcoming, a.get("notification_upcoming_exams")) && meets(exams, a.get("notification_assign_exams"))
                    && (date == null || date.isEmpty() || (older ? modified.compareTo(date) < 0 : modified.compareTo(date) > 0))) {
                rows.add(a);
            }
        }
        rows.sort((x, y) -> x.get("notification_modified").getAsString().compareTo(y.get("notification_modified").getAsString())
                * (older ? -1 : 1));
        int customer = customer(call);
        List<JsonObject> sent = new ArrayList<>();
        for (JsonObject row : rows.subList(0, Math.min(PAGE, rows.size()))) {
            sent.add(article(row, customer));
        }
        return page(sent, rows.size() - sent.size());
    }

    /** The articles read next to one (result_type 22: same type and language), or the article itself (21). */
    private static Object recommended(BackEnd.Call call) {
        JsonObject stored = article(call.intParam("notification_id", 0));
        JsonObject out = new JsonObject();
        out.addProperty("result", stored == null ? 0 : 1);
        if (stored == null) {
            out.addProperty("message", "no such article");
            return out;
        }
        int customer = customer(call);
        out.add("notification_info", article(stored, customer));
        JsonObject recommended = new JsonObject();
        if (call.intParam("result_type", 22) == 22) {
            for (JsonElement n : Store.list(SEED, "notifications")) {
                JsonObject a = n.getAsJsonObject();
                if (a != stored && recommended.size() < 3 && a.get("notification_type").equals(stored.get("notification_type"))
                        && a.get("notification_language_id").getAsInt() == call.intParam("language", 1)) {
                    recommended.add(a.get("notification_id").getAsString(), article(a, customer));
                }
            }
        }
        out.add("recommendedNotifications", recommended);
        return out;
    }

    /** The CDN file notification_json/ID.json: the article with its body. */
    private static Object notificationJson(BackEnd.Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".json", "");
        try {
            JsonObject stored = article(Integer.parseInt(name));
            return stored == null ? null : article(stored, 0);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The quiz of an article in the asked language. */
    private static Object articleQuestions(BackEnd.Call call) {
        JsonArray questions = new JsonArray();
        int id = call.intParam("notification_id", 0);
        for (JsonElement q : Store.list(SEED, "article_questions")) {
            JsonObject o = q.getAsJsonObject();
            if (o.get("notification_id").getAsInt() == id && o.get("language").getAsInt() == call.intParam("language", 1)) {
                questions.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("listSize", questions.size());
        out.add("questions", questions);
        return out;
    }

    /** A like (bookmark) of an article (7) or a community question (9), or its removal; a stale session is refused. */
    private static Object like(BackEnd.Call call) {
        int customer = customer(call);
        JsonObject out = new JsonObject();
        if (customer == 0) {
            call.status(401);
            out.addProperty("errorCode", "401");
            out.addProperty("responseMessage", "session expired");
            return out;
        }
        int item = call.intParam("item_id", 0);
        int type = call.intParam("item_type", 7);
        JsonObject stored = liked(customer, item, type);
        if (call.intParam("like_dislike", 1) == 1 && stored == null) {
            JsonObject like = new JsonObject();
            like.addProperty("customer_id", customer);
            like.addProperty("item_id", item);
            like.addProperty("item_type", type);
            Store.list(SEED, "likes").add(like);
        } else if (call.intParam("like_dislike", 1) != 1 && stored != null) {
            Store.list(SEED, "likes").remove(stored);
        }
        out.addProperty("isBookmark", liked(customer, item, type) == null ? 0 : 1);
        out.addProperty("itemId", item);
        out.addProperty("bookmarkCounts", likes(item, type));
        return out;
    }

    /** The signed-in user's liked articles of a group (1 news and articles, 2 job alerts), older or newer than the date. */
    private static Object favourites(BackEnd.Call call) {
        int customer = customer(call);
        int group = call.intParam("notification_group", 1);
        String date = call.param("last_sync_date_time");
        boolean older = "DESC".equalsIgnoreCase(call.param("sync_order"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement n : Store.list(SEED, "notifications")) {
            JsonObject a = n.getAsJsonObject();
            String modified = a.get("notification_modified").getAsString();
            if (customer != 0 && liked(customer, a.get("notification_id").getAsInt(), 7) != null
                    && (a.get("notification_type").getAsInt() == 4) == (group == 2)
                    && a.get("notification_language_id").getAsInt() == call.intParam("language", 1)
                    && (date == null || date.isEmpty() || (older ? modified.compareTo(date) < 0 : modified.compareTo(date) > 0))) {
                rows.add(article(a, customer));
            }
        }
        return page(rows, 0);
    }

    /** The ids the signed-in user bookmarked of one item type. */
    private static Object bookmarks(BackEnd.Call call) {
        int customer = customer(call);
        JsonObject out = new JsonObject();
        if (customer == 0) {
            call.status(401);
            out.addProperty("errorCode", "401");
            return out;
        }
        JsonArray items = new JsonArray();
        for (JsonElement like : Store.list(SEED, "likes")) {
            JsonObject l = like.getAsJsonObject();
            if (l.get("customer_id").getAsInt() == customer && l.get("item_type").getAsInt() == call.intParam("item_type", 7)) {
                items.add(l.get("item_id").getAsInt());
            }
        }
        out.add("bookmarkItems", items);
        out.addProperty("bookmarkCounts", items.size());
        return out;
    }

    /** The bookmarked items themselves: articles (7) or community questions (9) of the given ids. */
    private static Object bookmarkData(BackEnd.Call call) {
        int customer = customer(call);
        List<String> wanted = ids(call.param("item_ids"));
        if (call.intParam("item_type", 7) == 9) {
            List<JsonObject> questions = new ArrayList<>();
            for (JsonElement q : Store.list(SEED, "community_questions")) {
                if (wanted.contains(q.getAsJsonObject().get("q_id").getAsString())) {
                    questions.add(q.getAsJsonObject());
                }
            }
            return community(questions, new ArrayList<>(), customer);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String id : wanted) {
            JsonObject a = article(Integer.parseInt(id));
            if (a != null) {
                rows.add(article(a, customer));
            }
        }
        return page(rows, 0);
    }

    /** The Supercharge offer page of the asked exam (its contentData is HTML). */
    private static Object supercharge(BackEnd.Call call) {
        String exam = call.path.substring(call.path.lastIndexOf('/') + 1);
        JsonObject pages = Store.seed(SEED).getAsJsonObject("supercharge");
        JsonObject page = pages.has(exam) ? pages.getAsJsonObject(exam).deepCopy() : null;
        if (page != null) {
            page.addProperty("expiry", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)));
        }
        return page;
    }

    // ------------------------------------------------------------------ current affairs

    private static JsonObject caMeta(String qcId) {
        JsonObject meta = new JsonObject();
        for (JsonElement m : Store.list(SEED, "ca_meta")) {
            if (m.getAsJsonObject().get("qc_id").getAsString().equals(qcId)) {
                meta.add(m.getAsJsonObject().get("qc_md_id").getAsString(), m);
            }
        }
        return meta;
    }

    /** Current-affairs questions of a collection changed after date_modified, five a page after last_question_id. */
    private static Object caQuestions(BackEnd.Call call) {
        Object bank = PracticeRoutes.bankQuestions(call); // the same call refreshes a bought question bank
        if (bank != null) {
            return bank;
        }
        String qcId = String.valueOf(call.intParam("qc_id", 1));
        int after = call.intParam("last_question_id", 0);
        String since = call.param("date_modified") == null ? "" : call.param("date_modified");
        String language = call.path.startsWith("/hindi") ? "2" : "1";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement q : Store.list(SEED, "ca_questions")) {
            JsonObject o = q.getAsJsonObject();
            if (o.get("qc_id").getAsString().equals(qcId) && o.get("q_id").getAsInt() > after
                    && o.get("language").getAsString().equals(language) && o.get("date_modified").getAsString().compareTo(since) > 0) {
                rows.add(o);
            }
        }
        rows.sort((x, y) -> x.get("q_id").getAsInt() - y.get("q_id").getAsInt());
        JsonObject info = new JsonObject();
        int last = after;
        for (JsonObject row : rows.subList(0, Math.min(5, rows.size()))) {
            info.add(row.get("q_id").getAsString(), row);
            last = row.get("q_id").getAsInt();
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        out.addProperty("last_q_id", last);
        out.addProperty("questions_left", rows.size() - info.size());
        out.add("questions_info", info);
        out.add("meta_info", caMeta(qcId));
        return out;
    }

    /** The current-affairs zip: folder <qc>_<lang>/ with one json file of the collection's questions and meta data. */
    private static Object caZip(String name, String qcId, String language) throws Exception {
        JsonObject questions = new JsonObject();
        for (JsonElement q : Store.list(SEED, "ca_questions")) {
            JsonObject o = q.getAsJsonObject();
            if (o.get("qc_id").getAsString().equals(qcId) && o.get("language").getAsString().equals(language)) {
                questions.add(o.get("q_id").getAsString(), o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("questions_info", questions);
        data.add("meta_info", caMeta(qcId));
        data.addProperty("total_questions", questions.size());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String folder = name.substring(0, name.indexOf('/') + 1);
            zip.putNextEntry(new ZipEntry(folder));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(folder + "json_" + qcId + "_1.json"));
            zip.write(BackEnd.GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ------------------------------------------------------------------ community

    private static JsonObject find(String list, String field, int id) {
        for (JsonElement e : Store.list(SEED, list)) {
            if (e.getAsJsonObject().get(field).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject rating(int customer, String kind, int id) {
        for (JsonElement e : Store.list(SEED, "community_ratings")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("customer_id").getAsInt() == customer && r.get("kind").getAsString().equals(kind) && r.get("id").getAsInt() == id) {
                return r;
            }
        }
        return null;
    }

    private static int ratings(String kind, int id) {
        int n = 0;
        for (JsonElement e : Store.list(SEED, "community_ratings")) {
            JsonObject r = e.getAsJsonObject();
            n += r.get("kind").getAsString().equals(kind) && r.get("id").getAsInt() == id ? 1 : 0;
        }
        return n;
    }

    private static JsonObject participant(int customer) {
        JsonObject out = new JsonObject();
        JsonObject account = Store.userById(customer);
        JsonObject member = find("community_members", "customer_id", customer);
        out.addProperty("customer_id", customer);
        out.addProperty("customer_name", account != null ? account.get("name").getAsString()
                : member != null ? member.get("customer_name").getAsString() : "Student");
        out.addProperty("customer_image_url", "");
        int points = member != null ? member.get("points").getAsInt() : 0;
        for (JsonElement a : Store.list(SEED, "community_answers")) {
            points += a.getAsJsonObject().get("customer_id").getAsInt() == customer ? 5 : 0;
        }
        out.addProperty("points", points);
        out.addProperty("is_user_verfied", 0);
        out.addProperty("is_plus_user", 0);
        return out;
    }

    /** Questions and answers as the app reads them: ratings, the asker's like and bookmark, and their authors. */
    private static JsonObject community(List<JsonObject> questions, List<JsonObject> answers, int customer) {
        JsonObject q = new JsonObject();
        JsonObject a = new JsonObject();
        JsonObject people = new JsonObject();
        for (JsonObject stored : questions) {
            JsonObject out = stored.deepCopy();
            int id = stored.get("q_id").getAsInt();
            out.addProperty("p_rating", ratings("q", id));
            out.addProperty("is_liked", rating(customer, "q", id) == null ? 0 : 1);
            out.addProperty("bookmarked", liked(customer, id, 9) == null ? 0 : 1);
            q.add(String.valueOf(id), out);
            people.add(stored.get("customer_id").getAsString(), participant(stored.get("customer_id").getAsInt()));
        }
        for (JsonObject stored : answers) {
            JsonObject out = stored.deepCopy();
            out.addProperty("p_rating", ratings("a", stored.get("r_id").getAsInt()));
            a.add(stored.get("r_id").getAsString(), out);
            people.add(stored.get("customer_id").getAsString(), participant(stored.get("customer_id").getAsInt()));
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        out.add("questions_info", q);
        out.add("answers_info", a);
        out.add("customer_info", people);
        out.add("unapproved_questions_info", new JsonObject());
        out.add("unapproved_answers_info", new JsonObject());
        return out;
    }

    private static JsonObject refused(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("result", 0);
        out.addProperty("message", message);
        return out;
    }

    private static int language(BackEnd.Call call) {
        return call.path.startsWith("/hindi") ? 2 : call.path.startsWith("/marathi") ? 3 : 1;
    }

    /** The community's question categories changed after the date. */
    private static Object categories(BackEnd.Call call) {
        String since = call.param("last_sync_date_time") == null ? "" : call.param("last_sync_date_time");
        JsonObject info = new JsonObject();
        for (JsonElement e : Store.list(SEED, "community_categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("q_category_updated_date").getAsString().compareTo(since) > 0) {
                info.add(c.get("q_category_id").getAsString(), c);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        out.add("categories_info", info);
        return out;
    }

    private static Object ask(BackEnd.Call call) {
        int customer = customer(call);
        String text = call.param("ask_question_text") == null ? "" : call.param("ask_question_text").trim();
        if (customer == 0 || text.isEmpty()) {
            return refused(customer == 0 ? "Please sign in again." : "Please write your question.");
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        for (JsonElement e : Store.list(SEED, "community_questions")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("is_delete").getAsInt() == 0 && q.get("q_text").getAsString().equalsIgnoreCase(text)) {
                out.addProperty("is_already_asked", 1);
                out.addProperty("q_id", q.get("q_id").getAsInt());
                out.addProperty("message", "This question has already been asked.");
                return out;
            }
        }
        JsonObject q = new JsonObject();
        q.addProperty("q_id", Store.nextId(Store.list(SEED, "community_questions"), "q_id", 1001));
        q.addProperty("q_category_id", call.intParam("q_category", -1));
        q.addProperty("q_text", text);
        q.addProperty("q_date", now());
        q.addProperty("q_updated_date", now());
        q.addProperty("customer_id", customer);
        q.addProperty("n_rating", 0);
        q.addProperty("q_approved", 1);
        q.addProperty("no_viewed", 0);
        q.addProperty("is_delete", 0);
        q.addProperty("upcoming_exam_id", call.param("upcoming_exam_id") == null ? "" : call.param("upcoming_exam_id"));
        q.addProperty("language_id", language(call));
        Store.list(SEED, "community_questions").add(q);
        out.addProperty("is_already_asked", -1);
        out.addProperty("q_id", q.get("q_id").getAsInt());
        out.addProperty("q_date", q.get("q_date").getAsString());
        out.addProperty("message", "Question posted");
        return out;
    }

    private static Object edit(BackEnd.Call call) {
        JsonObject q = find("community_questions", "q_id", call.intParam("q_id", 0));
        String text = call.param("ask_question_text") == null ? "" : call.param("ask_question_text").trim();
        if (q == null || customer(call) == 0 || q.get("customer_id").getAsInt() != customer(call) || text.isEmpty()) {
            return refused("This question cannot be edited.");
        }
        q.addProperty("q_text", text);
        q.addProperty("q_updated_date", now());
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        out.addProperty("q_id", q.get("q_id").getAsInt());
        out.addProperty("q_date", q.get("q_updated_date").getAsString());
        out.addProperty("is_already_asked", 2);
        return out;
    }

    private static List<JsonObject> answersOf(int questionId) {
        List<JsonObject> answers = new ArrayList<>();
        for (JsonElement e : Store.list(SEED, "community_answers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("q_id").getAsInt() == questionId && a.get("is_delete").getAsInt() == 0) {
                answers.add(a);
            }
        }
        return answers;
    }

    private static Object refresh(BackEnd.Call call) {
        JsonObject q = find("community_questions", "q_id", call.intParam("ask_question_id", 0));
        if (q == null) {
            return refused("There was a problem loading the question.");
        }
        q.addProperty("no_viewed", q.get("no_viewed").getAsInt() + 1);
        return community(List.of(q), answersOf(q.get("q_id").getAsInt()), customer(call));
    }

    private static Object answer(BackEnd.Call call) {
        int customer = customer(call);
        JsonObject q = find("community_questions", "q_id", call.intParam("ask_question_id", 0));
        String text = call.param("answer_text") == null ? "" : call.param("answer_text").trim();
        if (customer == 0 || q == null || q.get("is_delete").getAsInt() == 1 || text.isEmpty()) {
            return refused(customer == 0 ? "Please sign in again." : "This answer cannot be saved.");
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        for (JsonObject a : answersOf(q.get("q_id").getAsInt())) {
            if (a.get("customer_id").getAsInt() == customer && a.get("r_text").getAsString().equalsIgnoreCase(text)) {
                out.addProperty("is_already_replied", 2);
                out.addProperty("r_id", a.get("r_id").getAsInt());
                out.addProperty("points", participant(customer).get("points").getAsInt());
                return out;
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("r_id", Store.nextId(Store.list(SEED, "community_answers"), "r_id", 5001));
        a.addProperty("q_id", q.get("q_id").getAsInt());
        a.addProperty("r_text", text);
        a.addProperty("r_date", now());
        a.addProperty("r_updated_date", now());
        a.addProperty("customer_id", customer);
        a.addProperty("n_rating", 0);
        a.addProperty("is_marked_as_answer", 0);
        a.addProperty("r_approved", 1);
        a.addProperty("is_delete", 0);
        Store.list(SEED, "community_answers").add(a);
        out.addProperty("is_already_replied", -1);
        out.addProperty("r_id", a.get("r_id").getAsInt());
        out.addProperty("r_date", a.get("r_date").getAsString());
        out.addProperty("points", participant(customer).get("points").getAsInt());
        return out;
    }

    /** A like (rating 1) of a question or an answer, or its removal (-1), by the signed-in user. */
    private static Object rate(BackEnd.Call call, String kind, String field) {
        int customer = customer(call);
        int id = call.intParam(field, 0);
        if (customer == 0 || find(kind.equals("q") ? "community_questions" : "community_answers", kind.equals("q") ? "q_id" : "r_id", id) == null) {
            return refused("This cannot be rated.");
        }
        JsonObject stored = rating(customer, kind, id);
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        out.addProperty("is_already_rated", stored == null ? 0 : 1);
        if (call.intParam("rating", 1) == 1 && stored == null) {
            JsonObject r = new JsonObject();
            r.addProperty("customer_id", customer);
            r.addProperty("kind", kind);
            r.addProperty("id", id);
            Store.list(SEED, "community_ratings").add(r);
        } else if (call.intParam("rating", 1) != 1 && stored != null) {
            Store.list(SEED, "community_ratings").remove(stored);
        }
        out.addProperty("p_rating", ratings(kind, id));
        out.addProperty("n_rating", 0);
        return out;
    }

    private static Object report(BackEnd.Call call) {
        int customer = customer(call);
        if (customer == 0) {
            return refused("Please sign in again.");
        }
        String kind = "1".equals(call.param("is_question")) ? "q" : "a";
        int id = call.intParam("ask_question_id", 0);
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        for (JsonElement e : Store.list(SEED, "community_reports")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("customer_id").getAsInt() == customer && r.get("kind").getAsString().equals(kind) && r.get("id").getAsInt() == id) {
                out.addProperty("is_already_abused", 1);
                return out;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("customer_id", customer);
        r.addProperty("kind", kind);
        r.addProperty("id", id);
        Store.list(SEED, "community_reports").add(r);
        out.addProperty("is_already_abused", 0);
        return out;
    }

    /** Deletes the signed-in user's own question or answer. */
    private static Object delete(BackEnd.Call call, String list, String idField, String param) {
        JsonObject item = find(list, idField, call.intParam(param, 0));
        JsonObject out = new JsonObject();
        if (item == null || customer(call) == 0 || item.get("customer_id").getAsInt() != customer(call)) {
            out.addProperty("result", 0);
            out.addProperty("isDeleted", "0");
            out.addProperty("message", "Only your own posts can be deleted.");
            return out;
        }
        item.addProperty("is_delete", 1);
        out.addProperty("result", 1);
        out.addProperty("isDeleted", "1");
        out.addProperty("message", "Deleted");
        return out;
    }

    private static Object follow(BackEnd.Call call) {
        int customer = customer(call);
        int id = call.intParam("ask_question_id", 0);
        if (customer == 0 || find("community_questions", "q_id", id) == null) {
            return refused("This question cannot be followed.");
        }
        JsonArray follows = Store.list(SEED, "community_follows");
        JsonObject stored = null;
        for (JsonElement e : follows) {
            JsonObject f = e.getAsJsonObject();
            stored = f.get("customer_id").getAsInt() == customer && f.get("q_id").getAsInt() == id ? f : stored;
        }
        if (call.intParam("follow_unfollow_flag", 1) == 1 && stored == null) {
            JsonObject f = new JsonObject();
            f.addProperty("customer_id", customer);
            f.addProperty("q_id", id);
            follows.add(f);
        } else if (call.intParam("follow_unfollow_flag", 1) != 1 && stored != null) {
            follows.remove(stored);
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        return out;
    }

    /** The questions of the asked exam groups and category, ten older (DESC) or newer than the date. */
    private static Object feed(BackEnd.Call call) {
        List<String> groups = ids(call.param("upcoming_exam_ids"));
        String category = call.param("q_category");
        String date = call.param("last_sync_date_time");
        boolean older = "DESC".equalsIgnoreCase(call.param("sync_order"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list(SEED, "community_questions")) {
            JsonObject q = e.getAsJsonObject();
            String when = q.get("q_updated_date").getAsString();
            if (q.get("is_delete").getAsInt() == 0 && q.get("language_id").getAsInt() == language(call)
                    && (groups.isEmpty() || groups.contains(q.get("upcoming_exam_id").getAsString()))
                    && (category == null || category.isEmpty() || category.equals(q.get("q_category_id").getAsString()))
                    && (date == null || date.isEmpty() || (older ? when.compareTo(date) <= 0 : when.compareTo(date) > 0))) {
                rows.add(q);
            }
        }
        rows.sort((x, y) -> y.get("q_updated_date").getAsString().compareTo(x.get("q_updated_date").getAsString()));
        return community(rows.subList(0, Math.min(PAGE, rows.size())), new ArrayList<>(), customer(call));
    }

    /** The signed-in user's questions: asked, liked, or answered (with the user's answers). */
    private static Object mine(BackEnd.Call call) {
        int customer = customer(call);
        if (customer == 0) {
            return refused("Please sign in again.");
        }
        List<JsonObject> questions = new ArrayList<>();
        List<JsonObject> answers = new ArrayList<>();
        for (JsonElement e : Store.list(SEED, "community_answers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("customer_id").getAsInt() == customer && a.get("is_delete").getAsInt() == 0) {
                answers.add(a);
            }
        }
        for (JsonElement e : Store.list(SEED, "community_questions")) {
            JsonObject q = e.getAsJsonObject();
            int id = q.get("q_id").getAsInt();
            boolean answered = false;
            for (JsonObject a : answers) {
                answered |= a.get("q_id").getAsInt() == id;
            }
            if (q.get("is_delete").getAsInt() == 0 && q.get("language_id").getAsInt() == language(call)
                    && (q.get("customer_id").getAsInt() == customer || rating(customer, "q", id) != null || answered)) {
                questions.add(q);
            }
        }
        return community(questions, answers, customer);
    }
}
