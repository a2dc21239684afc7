/*
 * Stand-in of the app's back end: the routes of part start-home (search, support requests, share-and-earn offers,
 * wallet points, promo codes, distributor top-ups and bottom tabs), answered from the store (data/home.json) and the request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class HomeRoutes {

    private static final String SEED = "home";

    /** An article's settings group by its type: job alert 4 to jobs 3, exam news 5 to news 6, article 7 to study tips 4, test series 1 to announcements 2. */
    private static final Map<Integer, Integer> GROUP_OF_TYPE = Map.of(4, 3, 5, 6, 7, 4, 1, 2);

    private HomeRoutes() {
    }

    static void register() {
        BackEnd.route("rapi", "/ot/v1/api/search/getdata.ns", HomeRoutes::search);
        BackEnd.route("rapi", "/ot/v1/api/search/newgetsuggestion.ns", HomeRoutes::suggest);
        BackEnd.route("secure-data", "/webservices/support/support_request.php", HomeRoutes::support);
        BackEnd.route("rapi", "/ot/v1/api/distributor/validationrequest.ns", HomeRoutes::distributorOtp);
        BackEnd.route("rapi", "/ot/v1/api/distributor/fundtransferrequest.ns", HomeRoutes::distributorTopUp);
        BackEnd.route("rapi", "/ot/v1/api/cards/bottomtabs.ns", HomeRoutes::bottomTabs);
        for (String lang : new String[] {"", "/hindi", "/marathi"}) {
            BackEnd.php("secure-sync", lang + "/api/entry.php", "refreshInviteOffers", HomeRoutes::inviteOffers);
            BackEnd.php("secure-sync", lang + "/api/entry.php", "getRewardPointsRefreshFunction", HomeRoutes::rewardPoints);
            BackEnd.php("secure-data", lang + "/api/entry.php", "applyPromoCode", HomeRoutes::applyPromoCode);
        }
    }

    private static boolean matches(String text, String term) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(term);
    }

    /** Products (and articles, where the articles seed holds them) whose name holds the query, in its language. */
    private static Object search(BackEnd.Call call) {
        String query = call.param("query") == null ? "" : call.param("query").trim().toLowerCase(Locale.ROOT);
        int language = Math.max(1, call.intParam("language", 1));
        int category = 0;
        JsonElement filter = null;
        try {
            filter = call.json("filter");
        } catch (RuntimeException e) {
            filter = null;
        }
        if (filter != null && filter.isJsonObject() && filter.getAsJsonObject().has("categoryId")) {
            category = filter.getAsJsonObject().get("categoryId").getAsInt();
        }
        JsonArray products = new JsonArray();
        JsonArray notifications = new JsonArray();
        if (!query.isEmpty()) {
            for (JsonElement item : Store.products()) {
                JsonObject product = item.getAsJsonObject();
                int productLanguage = product.has("languageId") ? product.get("languageId").getAsInt() : 0;
                if (matches(product.has("name") ? product.get("name").getAsString() : null, query)
                        && (productLanguage == 0 || productLanguage == language)
                        && (category == 0 || product.get("categoryId").getAsInt() == category)) {
                    products.add(product);
                }
            }
            for (JsonElement item : articles()) {
                JsonObject article = item.getAsJsonObject();
                if (category == 0 && matches(article.has("notification_title")
                        ? article.get("notification_title").getAsString() : null, query)) {
                    JsonObject found = article.deepCopy();
                    found.addProperty("notification_setting_group", GROUP_OF_TYPE.getOrDefault(article.get("notification_type").getAsInt(), 0));
                    notifications.add(found);
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "OT000");
        answer.put("responseMessage", products.size() + notifications.size() + " results for " + query);
        answer.put("product", products);
        answer.put("notification", notifications);
        return answer;
    }

    /** The articles of the articles part's seed, when it is there. */
    private static JsonArray articles() {
        try {
            JsonObject seed = Store.seed("articles");
            return seed.has("notifications") && seed.get("notifications").isJsonArray()
                    ? seed.getAsJsonArray("notifications") : new JsonArray();
        } catch (IllegalStateException e) {
            return new JsonArray();
        }
    }

    /** Product names that hold the keyword, each with the filter (its category) that a pick sends back. */
    private static Object suggest(BackEnd.Call call) {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim().toLowerCase(Locale.ROOT);
        Map<String, Object> suggestions = new LinkedHashMap<>();
        for (JsonElement item : Store.products()) {
            JsonObject product = item.getAsJsonObject();
            String name = product.has("name") ? product.get("name").getAsString() : null;
            if (keyword.length() > 0 && matches(name, keyword) && suggestions.size() < 10) {
                JsonObject filter = new JsonObject();
                filter.addProperty("categoryId", product.get("categoryId").getAsInt());
                suggestions.put(name, filter);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "OT000");
        answer.put("responseMessage", suggestions.size() + " suggestions");
        answer.put("totalResults", suggestions.size());
        answer.put("newsuggestions", suggestions);
        return answer;
    }

    /** Stores a support request and answers with its number, or with why it was refused. */
    private static synchronized Object support(BackEnd.Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String query = call.param("support_query");
        String phone = call.param("customer_phone");
        int category = call.intParam("cat_id", 0);
        JsonArray categories = Store.seed(SEED).getAsJsonArray("support_categories");
        if (query == null || query.replaceFirst("^Query:", "").trim().isEmpty() || phone == null
                || !phone.matches("\\d{10}") || category <= 0 || category >= categories.size()) {
            answer.put("result", 0);
            answer.put("message", "Your request was not sent: give a category, a 10-digit mobile number and your query.");
            return answer;
        }
        JsonObject user = Store.user(call);
        JsonArray requests = Store.list(SEED, "support_requests");
        JsonObject request = new JsonObject();
        int id = Store.nextId(requests, "request_id", 5001);
        request.addProperty("request_id", id);
        request.addProperty("customer_id", user == null ? -1 : user.get("customer_id").getAsInt());
        request.addProperty("customer_phone", phone);
        request.addProperty("category", categories.get(category).getAsString());
        request.addProperty("sub_cat_id", call.param("sub_cat_id"));
        request.addProperty("support_query", query);
        request.addProperty("is_rating", call.intParam("is_rating", 0));
        requests.add(request);
        answer.put("result", 1);
        answer.put("message", "Thank you" + (user == null ? "" : ", " + user.get("name").getAsString())
                + ". Your " + categories.get(category).getAsString() + " request #" + id
                + " is received; we will call you on " + phone + ".");
        return answer;
    }

    /** The bottom tabs in service (status 1) by language, each marked with the signed-in customer (0 for a guest). */
    private static Object bottomTabs(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject byLanguage = new JsonObject();
        for (JsonElement item : Store.list(SEED, "bottom_tabs")) {
            JsonObject tab = item.getAsJsonObject().deepCopy();
            String language = tab.remove("language").getAsString();
            if (tab.get("status").getAsInt() == 1) {
                tab.addProperty("cust_id", user == null ? 0 : user.get("customer_id").getAsInt());
                if (!byLanguage.has(language)) {
                    byLanguage.add(language, new JsonObject());
                }
                byLanguage.getAsJsonObject(language).add(tab.get("id").getAsString(), tab);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("tabs", byLanguage);
        return answer;
    }

    private static JsonObject refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.addProperty("message", message);
        return answer;
    }

    /** The share-and-earn offers after last_updated_offer_id, each with the customer's own invite code. */
    private static Object inviteOffers(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        if (user == null) {
            return refused("Please log in again.");
        }
        int after = call.intParam("last_updated_offer_id", 0);
        JsonObject offers = new JsonObject();
        int last = after;
        for (JsonElement item : Store.list(SEED, "invite_offers")) {
            JsonObject offer = item.getAsJsonObject().deepCopy();
            int id = offer.get("offer_id").getAsInt();
            if (id > after) {
                offer.addProperty("offer_code", user.get("referral_code").getAsString());
                offers.add(String.valueOf(id), offer);
                last = Math.max(last, id);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        answer.addProperty("total_offers_left", 0);
        answer.addProperty("last_offer_id", last);
        answer.add("offer_info", offers);
        return answer;
    }

    private static int points(JsonObject user) {
        JsonObject wallets = Store.seed(SEED).getAsJsonObject("wallets");
        String id = user.get("customer_id").getAsString();
        return wallets.has(id) ? wallets.get(id).getAsInt() : 0;
    }

    private static void setPoints(JsonObject user, int points) {
        Store.seed(SEED).getAsJsonObject("wallets").addProperty(user.get("customer_id").getAsString(), points);
    }

    private static JsonObject wallet(JsonObject user, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        answer.addProperty("reward_points", points(user));
        answer.addProperty("message", message);
        return answer;
    }

    private static Object rewardPoints(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        return user == null ? refused("Please log in again.") : wallet(user, "");
    }

    /** Adds a stored promo code's points to the wallet, once per customer; an unknown or used code is refused. */
    private static synchronized Object applyPromoCode(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        if (user == null) {
            return refused("Please log in again.");
        }
        String code = call.param("promo_code") == null ? "" : call.param("promo_code").trim();
        for (JsonElement item : Store.list(SEED, "promo_codes")) {
            JsonObject promo = item.getAsJsonObject();
            if (promo.get("code").getAsString().equalsIgnoreCase(code)) {
                int used = 0;
                for (JsonElement use : Store.list(SEED, "promo_uses")) {
                    if (use.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)
                            && use.getAsJsonObject().get("customer_id").getAsInt() == user.get("customer_id").getAsInt()) {
                        used++;
                    }
                }
                if (used >= promo.get("uses_customer").getAsInt()) {
                    return refused("You have already used the code " + code.toUpperCase(Locale.ROOT) + ".");
                }
                JsonObject use = new JsonObject();
                use.addProperty("code", promo.get("code").getAsString());
                use.addProperty("customer_id", user.get("customer_id").getAsInt());
                Store.list(SEED, "promo_uses").add(use);
                setPoints(user, points(user) + promo.get("points").getAsInt());
                return wallet(user, promo.get("points").getAsInt() + " points added to your wallet.");
            }
        }
        return refused("The code " + code + " is not valid.");
    }

    private static JsonObject distributor(String code) {
        for (JsonElement item : Store.list(SEED, "distributors")) {
            if (code != null && item.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, Object> distributorAnswer(String otp, String smsId, String expiry, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("otp", otp);
        answer.put("smsId", smsId);
        answer.put("expiryTime", expiry);
        answer.put("responseMessage", message);
        return answer;
    }

    /** A known distributor code gets a fresh OTP (sent to the distributor) and its SMS id; an unknown one expiry "0". */
    private static synchronized Object distributorOtp(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject distributor = distributor(call.param("distributor_code"));
        if (user == null || distributor == null) {
            return distributorAnswer("", "", "0", user == null ? "Please log in again."
                    : "No distributor has the code " + call.param("distributor_code") + ".");
        }
        JsonArray requests = Store.list(SEED, "distributor_requests");
        int smsId = Store.nextId(requests, "sms_id", 7001);
        String otp = String.valueOf(100000 + (smsId * 7919 + user.get("customer_id").getAsInt() * 31) % 900000);
        JsonObject request = new JsonObject();
        request.addProperty("sms_id", smsId);
        request.addProperty("otp", otp);
        request.addProperty("code", distributor.get("code").getAsString());
        request.addProperty("customer_id", user.get("customer_id").getAsInt());
        request.addProperty("done", false);
        requests.add(request);
        return distributorAnswer(otp, String.valueOf(smsId), "600",
                "An OTP was sent to " + distributor.get("name").getAsString() + ".");
    }

    /** Moves the amount from the distributor to the customer's wallet when code, SMS id and OTP match a request. */
    private static synchronized Object distributorTopUp(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonObject distributor = distributor(call.param("distributor_code"));
        int amount = call.intParam("amount_rs", 0);
        if (user == null || distributor == null) {
            return distributorAnswer("", "", "0", "The top-up was refused: unknown distributor or session.");
        }
        for (JsonElement item : Store.list(SEED, "distributor_requests")) {
            JsonObject request = item.getAsJsonObject();
            if (String.valueOf(request.get("sms_id").getAsInt()).equals(call.param("sms_id"))
                    && request.get("otp").getAsString().equals(call.param("otp"))
                    && request.get("code").getAsString().equals(distributor.get("code").getAsString())
                    && request.get("customer_id").getAsInt() == user.get("customer_id").getAsInt()
                    && !request.get("done").getAsBoolean()) {
                if (amount <= 0 || amount > distributor.get("balance").getAsInt()) {
                    return distributorAnswer("", call.param("sms_id"), "0", "The amount " + amount + " cannot be moved.");
                }
                request.addProperty("done", true);
                request.addProperty("amount", amount);
                distributor.addProperty("balance", distributor.get("balance").getAsInt() - amount);
                setPoints(user, points(user) + amount);
                return distributorAnswer("", call.param("sms_id"), "0",
                        "\u20b9" + amount + " added to your wallet; balance \u20b9" + points(user) + ".");
            }
        }
        return distributorAnswer("", call.param("sms_id"), "0", "The OTP does not match the request.");
    }
}
