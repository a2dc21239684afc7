/*
 * Stand-in of the app's back end: the routes of part store-account, answered from the store and the request.
 * The catalogue is every part's seed "products" (Store.products()); carts, addresses, orders, coupons, reviews,
 * premium plans and prepaid cards are in data/store.json. Payment gateways' stand-ins answer unpaid, so an order
 * made here stays unpaid; LazyPay answers not eligible.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StoreRoutes {

    private static final String R = "/ot/v1/api/";
    private static final String PAY = "/apppayment/webservices/";

    private StoreRoutes() {
    }

    static void register() {
        BackEnd.route("display-data", "/product/nprodl/*", c -> productList(key(c)));
        BackEnd.route("display-data", "/product/nprodtbf/*", c -> ranked(key(c)));
        BackEnd.route("display-data", "/product/nprodc/*", c -> homeLists(key(c)));
        BackEnd.route("display-data", "/product/nprodfd/*", c -> filters(key(c)));
        BackEnd.route("display-data", "/product/nprodd/*", c -> productInfo(key(c).get("productId").getAsInt()));
        BackEnd.route("rapi", R + "sync/getproductinfo.ns", c -> productInfo(c.intParam("product_id", 0)));
        BackEnd.route("display-data", "/pkgs/upcmg/prolist/*", c -> packages(key(c)));
        BackEnd.route("display-data", "/payment/getpaymentmethods/*", c -> paymentMethods());
        BackEnd.route("display-data", "/premium/examdata/*", c -> premiumPage());
        BackEnd.route("display-data", "/premium/user/*", c -> recentMembers());
        for (String lang : new String[] {"", "/hindi", "/marathi"}) {
            BackEnd.php("secure-sync", lang + "/api/entry.php", "getPartnerUserData", StoreRoutes::partner);
            BackEnd.route("secure-sync", lang + "/webservices/product/save_review.php", StoreRoutes::saveReview);
        }
        BackEnd.route("rapi", R + "user/synccart.ns", c -> cart(c));
        BackEnd.route("wapi", R + "cart/addproduct.ns", StoreRoutes::addToCart);
        BackEnd.route("wapi", R + "cart/removeproduct.ns", StoreRoutes::removeFromCart);
        BackEnd.route("wapi", R + "cart/generatesnapshot.ns", StoreRoutes::snapshot);
        BackEnd.route("rapi", R + "user/getaddress.ns", c -> addresses(Store.user(c), c.intParam("address_type", 3)));
        BackEnd.route("wapi", R + "user/addaddress.ns", StoreRoutes::addAddress);
        BackEnd.route("wapi", R + "user/deletedata.ns", StoreRoutes::removeAddress);
        BackEnd.route("rapi", R + "pincode.ns", StoreRoutes::pincode);
        BackEnd.route("wapi", R + "orderhistory.ns", StoreRoutes::orderHistory);
        BackEnd.route("wapi", R + "user/getorderstatus.ns", StoreRoutes::orderStatus);
        BackEnd.route("wapi", R + "premium/user/getcounsellinginfo.ns", StoreRoutes::counselling);
        BackEnd.route("wapi", R + "referral/invite.ns", StoreRoutes::invite);
        BackEnd.route("secure-data", PAY + "create_order.php", StoreRoutes::createOrder);
        BackEnd.route("secure-data", PAY + "confirm_order.php", StoreRoutes::confirmOrder);
        BackEnd.route("secure-data", PAY + "cart_create_order.php", StoreRoutes::createCartOrder);
        BackEnd.route("secure-data", PAY + "cart_confirm_order.php", StoreRoutes::confirmCartOrder);
        BackEnd.route("secure-data", PAY + "applypromo.php", StoreRoutes::applyPromo);
        BackEnd.route("secure-data", PAY + "subscribe_product.php", StoreRoutes::subscribe);
        BackEnd.route("secure-data", PAY + "validate-scratch-card.php", StoreRoutes::prepaidCard);
        BackEnd.route("secure-data", PAY + "validate-referral-code.php", StoreRoutes::redeemReferral);
        BackEnd.route("secure-data", "/webservices/account/generate_referral_code.php", StoreRoutes::referralCode);
        BackEnd.route("examprep", PAY + "get_payu_hash.php", StoreRoutes::payuHashes);
        BackEnd.route("api", "/api/lazypay/*", StoreRoutes::lazyPay);
    }

    // ------------------------------------------------------------------ catalogue

    private static JsonObject data() {
        return Store.seed("store");
    }

    /** The key object of a content-server file name: "1-" + base64 of its JSON. */
    private static JsonObject key(BackEnd.Call call) {
        String b64 = call.path.substring(call.path.indexOf("/1-") + 3); // base64 may hold '/'

        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static int num(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean has(JsonObject o, String listField, int value) {
        JsonElement list = o.get(listField);
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.getAsInt() == value) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String expiry() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86_400_000L));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A product as the app reads it: store-only fields left out, its price under physicalPrice, whence the app stores it, and an ebook's EbookInfo. */
    private static JsonObject shown(JsonObject product) {
        JsonObject copy = product.deepCopy();
        copy.remove("similar");
        if (!copy.has("physicalPrice")) {
            copy.add("physicalPrice", copy.get("price"));
        }
        if (copy.has("ebookId")) {
            copy.add("ebookInfo", PracticeRoutes.ebookInfo(product));
        }
        copy.remove("chapters");
        return copy;
    }

    private static Map<String, Object> listAnswer(List<JsonObject> products) {
        JsonObject list = new JsonObject();
        for (JsonObject p : products) {
            list.add(String.valueOf(num(p, "productId")), shown(p));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "OT000");
        answer.put("responseMessage", "Success");
        answer.put("expiry", expiry());
        answer.put("productList", list);
        return answer;
    }

    /** Products of a category (0 = any) for the exams (comma list, "" or "0" = any) in the language (0 = any). */
    private static List<JsonObject> select(int category, String exams, int language) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Store.products()) {
            JsonObject p = e.getAsJsonObject();
            if (category > 0 && num(p, "categoryId") != category) {
                continue;
            }
            if (language > 0 && num(p, "languageId") > 0 && num(p, "languageId") != language) {
                continue;
            }
            if (exams != null && !exams.trim().isEmpty() && !exams.trim().equals("0")) {
                boolean any = false;
                for (String exam : exams.split("\\s*,\\s*")) {
                    try {
                        int id = Integer.parseInt(exam.trim());
                        any |= has(p, "examIds", id) || num(p, "examId") == id;
                    } catch (NumberFormatException ignored) {
                        // not an exam id
                    }
                }
                if (!any) {
                    continue;
                }
            }
            out.add(p);
        }
        return out;
    }

    private static int language(JsonObject key) {
        return num(key, "languageId") > 0 ? num(key, "languageId") : num(key, "language");
    }

    /** A product list by ProductListFilterKey: category, exams, language, featured, paid, filters, sort. */
    private static Object productList(JsonObject key) {
        List<JsonObject> products = select(num(key, "categoryId"), str(key, "examIds"), language(key));
        products.removeIf(p -> key.has("isFeatured") && !key.get("isFeatured").isJsonNull()
                && key.get("isFeatured").getAsBoolean() != (num(p, "isFeatured") == 1));
        products.removeIf(p -> key.has("isPaid") && !key.get("isPaid").isJsonNull()
                && key.get("isPaid").getAsBoolean() != (p.get("price").getAsDouble() > 0));
        JsonObject filters = key.has("new_filters") && key.get("new_filters").isJsonObject() ? key.getAsJsonObject("new_filters") : new JsonObject();
        for (Map.Entry<String, JsonElement> filter : filters.entrySet()) {
            String field = filterField(filter.getKey());
            if (field == null || filter.getValue().getAsJsonArray().size() == 0) {
                continue;
            }
            List<Integer> wanted = new ArrayList<>();
            filter.getValue().getAsJsonArray().forEach(v -> wanted.add(Integer.parseInt(v.getAsString().trim())));
            products.removeIf(p -> wanted.stream().noneMatch(w -> field.endsWith("Ids") ? has(p, field, w) : num(p, field) == w));
        }
        int sort = num(key, "sortType");
        if (sort == 1) {
            products.sort(Comparator.comparingDouble(p -> p.get("price").getAsDouble()));
        } else if (sort == 2) {
            products.sort(Comparator.comparingDouble((JsonObject p) -> p.get("price").getAsDouble()).reversed());
        } else if (sort == 3 || num(key, "algo") == 1) {
            products.sort(Comparator.comparing((JsonObject p) -> String.valueOf(str(p, "dateAdded"))).reversed());
        } else {
            products.sort(Comparator.comparingInt(p -> num(p, "sortOrder")));
        }
        return listAnswer(products);
    }

    /** A filter's name (as the list screen keys it, or the filter group's title) to the product field. */
    private static String filterField(String name) {
        switch (name.toLowerCase()) {
            case "manufacturer_id":
            case "publisher":
                return "manufacturerId";
            case "tag_group_id":
            case "topic":
                return "tagGroupIds";
            case "exam_instance_id":
            case "exam":
                return "upcomingExamIds";
            case "language":
                return "languageId";
            default:
                return null;
        }
    }

    /** Best-selling (result type 26: paid products by their paid orders, then reviews) or trending (21: newest changes). */
    private static Object ranked(JsonObject key) {
        List<JsonObject> products = select(num(key, "categoryId"), str(key, "examId"), language(key));
        if (num(key, "resultType") == 26) {
            products.removeIf(p -> p.get("price").getAsDouble() <= 0);
            products.sort(Comparator.comparingInt((JsonObject p) -> paidOrders(num(p, "productId")) * 1000 + num(p, "totalReview")).reversed());
        } else {
            products.sort(Comparator.comparing((JsonObject p) -> String.valueOf(str(p, "dateModified"))).reversed());
        }
        return listAnswer(products);
    }

    private static int paidOrders(int productId) {
        int n = 0;
        for (JsonElement o : Store.list("store", "orders")) {
            n += num(o.getAsJsonObject(), "product_id") == productId && o.getAsJsonObject().get("paid").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    /** The store home lists of a category and exam: publishers (52), topics (53) or upcoming exams (54) that have products. */
    private static Object homeLists(JsonObject key) {
        List<JsonObject> products = select(num(key, "categoryId"), str(key, "examId"), language(key));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "OT000");
        int type = num(key, "resultType");
        if (type == 52 || type == 0) {
            answer.put("manufacturers", used(Store.list("store", "manufacturers"), products, "manufacturerId"));
        }
        if (type == 53 || type == 0) {
            answer.put("tagGroupTreeCommon", used(Store.list("store", "tag_groups"), products, "tagGroupIds"));
        }
        if (type == 54 || type == 0) {
            answer.put("upcomingExamData", used(Store.list("store", "upcoming_exams"), products, "upcomingExamIds"));
        }
        if (type == 51) {
            // the exams modified after the key's lastModified (all without one), oldest first, EXAM_PAGE at a time
            String after = str(key, "lastModified") == null ? "" : str(key, "lastModified");
            JsonArray page = new JsonArray();
            int left = 0;
            for (JsonElement e : exams(Math.max(1, language(key)))) {
                if (str(e.getAsJsonObject(), "dateModified").compareTo(after) > 0) {
                    if (page.size() < EXAM_PAGE) {
                        page.add(e);
                    } else {
                        left++;
                    }
                }
            }
            answer.put("examList", page);
            answer.put("totalResultLeft", left);
        }
        return answer;
    }

    private static final int EXAM_PAGE = 2;

    /** The exam list (51): the exam groups onboarding offers in the language (account.json), in its order, each modified a minute after the one before. */
    private static JsonArray exams(int language) {
        JsonArray out = new JsonArray();
        JsonObject config = Store.seed("account").getAsJsonObject("onboarding").getAsJsonObject("configurationData");
        for (Map.Entry<String, JsonElement> group : config.getAsJsonObject(String.valueOf(language)).getAsJsonObject("examStateData").entrySet()) {
            for (Map.Entry<String, JsonElement> exam : group.getValue().getAsJsonObject().getAsJsonObject("examMap").entrySet()) {
                JsonObject e = new JsonObject();
                e.addProperty("examTypeId", Integer.parseInt(exam.getKey()));
                e.addProperty("examTypeNickName", exam.getValue().getAsString());
                e.addProperty("priorityLevel", out.size() + 1);
                e.addProperty("status", 1);
                e.addProperty("isGroupExam", 1);
                e.addProperty("dateModified", String.format("2026-06-01 10:%02d:00", out.size()));
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray used(JsonArray items, List<JsonObject> products, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            int id = num(e.getAsJsonObject(), "id");
            if (products.stream().anyMatch(p -> field.endsWith("Ids") ? has(p, field, id) : num(p, field) == id)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("name", str(e.getAsJsonObject(), "name"));
                item.addProperty("image", str(e.getAsJsonObject(), "image"));
                out.add(item);
            }
        }
        return out;
    }

    /** The filter groups of a list: the publishers and topics its products have, and the sort orders. */
    private static Object filters(JsonObject key) {
        List<JsonObject> products = select(num(key, "categoryId"), str(key, "examIds"), language(key));
        JsonObject groups = new JsonObject();
        groups.add("Publisher", filterGroup(used(Store.list("store", "manufacturers"), products, "manufacturerId")));
        groups.add("Topic", filterGroup(used(Store.list("store", "tag_groups"), products, "tagGroupIds")));
        JsonArray sorts = new JsonArray();
        String[] names = {"Price: low to high", "Price: high to low", "Newest first"};
        for (int i = 0; i < names.length; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("id", i + 1);
            s.addProperty("name", names[i]);
            sorts.add(s);
        }
        groups.add("Sort by", filterGroup(sorts));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "OT000");
        answer.put("expiry", expiry());
        answer.put("filterData", groups);
        return answer;
    }

    private static JsonObject filterGroup(JsonArray items) {
        JsonObject byId = new JsonObject();
        items.forEach(i -> byId.add(String.valueOf(num(i.getAsJsonObject(), "id")), i));
        JsonObject group = new JsonObject();
        group.add("data", byId);
        return group;
    }

    /** One product's info: the product, its published reviews and its similar products. */
    private static Object productInfo(int productId) {
        JsonObject product = Store.product(productId);
        if (product == null) {
            return null;
        }
        JsonArray reviews = new JsonArray();
        for (JsonElement r : Store.list("store", "reviews")) {
            if (num(r.getAsJsonObject(), "productId") == productId && num(r.getAsJsonObject(), "status") == 1) {
                reviews.add(r);
            }
        }
        JsonObject similar = new JsonObject();
        List<JsonObject> others = new ArrayList<>();
        if (product.has("similar")) {
            product.getAsJsonArray("similar").forEach(id -> {
                JsonObject p = Store.product(id.getAsInt());
                if (p != null) {
                    others.add(p);
                }
            });
        } else {
            for (JsonObject p : select(num(product, "categoryId"), str(product, "examId") == null ? "" : str(product, "examId"), 0)) {
                if (num(p, "productId") != productId) {
                    others.add(p);
                }
            }
        }
        others.forEach(p -> similar.add(String.valueOf(num(p, "productId")), shown(p)));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "OT000");
        answer.put("expiry", expiry());
        JsonObject live = TestRoutes.aitsProduct(productId); // a live test's product carries its series, which its reader needs
        answer.put("productInfo", live != null ? live : shown(product));
        answer.put("productReview", reviews);
        answer.put("similarProduct", similar);
        if (num(product, "testTypeId") > 0) {
            answer.put("testSeriesInfo", TestRoutes.series(num(product, "testTypeId")));
            answer.put("mockTestList", TestRoutes.seriesTests(num(product, "testTypeId")));
        }
        if (product.has("questionBankInfo")) {
            answer.put("questionBankInfo", product.get("questionBankInfo"));
        }
        return answer;
    }

    /** The packages of an upcoming exam (PackageListKey). */
    private static Object packages(JsonObject key) {
        List<JsonObject> products = select(0, "", num(key, "languageId"));
        products.removeIf(p -> !has(p, "upcomingExamIds", num(key, "upcomingId")));
        return listAnswer(products);
    }

    private static Object partner(BackEnd.Call call) {
        int id = call.intParam("manufacturer_id", 0);
        for (JsonElement m : Store.list("store", "manufacturers")) {
            if (num(m.getAsJsonObject(), "id") == id) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("result", 1);
                answer.put("description", str(m.getAsJsonObject(), "description"));
                answer.put("logo", str(m.getAsJsonObject(), "logo"));
                return answer;
            }
        }
        return Map.of("result", 0, "message", "No such publisher");
    }

    /** Stores a rating and review (shown once published: a signed-in reviewer's is published at once). */
    private static Object saveReview(BackEnd.Call call) {
        JsonObject product = Store.product(call.intParam("product_id", 0));
        double rating;
        try {
            rating = Double.parseDouble(call.param("rating"));
        } catch (RuntimeException e) {
            rating = 0;
        }
        if (product == null || rating < 1 || rating > 5) {
            return Map.of("result", 0, "save_review", 0, "message", "Review not saved");
        }
        JsonArray reviews = Store.list("store", "reviews");
        JsonObject review = new JsonObject();
        review.addProperty("review_id", Store.nextId(reviews, "review_id", 1));
        review.addProperty("productId", num(product, "productId"));
        review.addProperty("customer_id", call.intParam("customer_id", 0));
        review.addProperty("author", call.param("author"));
        review.addProperty("rating", rating);
        review.addProperty("text", call.param("review"));
        review.addProperty("feedback_ids", call.param("feedback_ids"));
        review.addProperty("date_added", now());
        review.addProperty("date_modified", now());
        review.addProperty("status", 1);
        synchronized (Store.class) {
            reviews.add(review);
            double total = product.has("averageRating") ? product.get("averageRating").getAsDouble() * num(product, "totalReview") : 0;
            product.addProperty("totalReview", num(product, "totalReview") + 1);
            product.addProperty("averageRating", (total + rating) / num(product, "totalReview"));
        }
        return Map.of("result", 1, "save_review", 1, "message", "Thank you for your review");
    }

    // ------------------------------------------------------------------ cart, addresses, pincode

    /** The cart of the signed-in user, else of the device. */
    private static JsonObject cartOf(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        String device = call.param("device_id");
        JsonArray carts = Store.list("store", "carts");
        synchronized (Store.class) {
            for (JsonElement e : carts) {
                JsonObject cart = e.getAsJsonObject();
                if (user != null ? num(cart, "customer_id") == num(user, "customer_id")
                        : num(cart, "customer_id") == 0 && device != null && device.equals(str(cart, "device_id"))) {
                    return cart;
                }
            }
            JsonObject cart = new JsonObject();
            cart.addProperty("customer_id", user == null ? 0 : num(user, "customer_id"));
            cart.addProperty("device_id", device);
            cart.add("items", new JsonArray());
            carts.add(cart);
            return cart;
        }
    }

    private static Object cart(BackEnd.Call call) {
        return cartAnswer(cartOf(call));
    }

    private static Map<String, Object> cartAnswer(JsonObject cart) {
        JsonObject items = new JsonObject();
        double total = 0;
        double delivery = 0;
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject product = Store.product(num(item, "productId"));
            if (product == null) {
                continue;
            }
            item.addProperty("customerId", num(cart, "customer_id"));
            item.addProperty("totalInventory", num(product, "totalInventory"));
            items.add(String.valueOf(num(item, "id")), item);
            total += product.get("price").getAsDouble() * num(item, "quantity");
            delivery = Math.max(delivery, product.has("deliveryCharge") ? product.get("deliveryCharge").getAsDouble() : 0);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "OT000");
        answer.put("items", items);
        answer.put("totalAmount", total);
        answer.put("deliveryCharge", delivery);
        return answer;
    }

    /** A book put in the cart: a new line, or the line it already has takes the quantity sent on top. */
    private static Object addToCart(BackEnd.Call call) {
        JsonObject item = call.json("data").getAsJsonObject();
        JsonObject product = Store.product(num(item, "productId"));
        if (product == null) {
            return Map.of("errorCode", "OT001", "responseMessage", "This book is not on sale");
        }
        JsonObject cart = cartOf(call);
        synchronized (Store.class) {
            JsonArray items = cart.getAsJsonArray("items");
            JsonObject line = find(items, o -> num(o, "productId") == num(item, "productId"));
            if (line == null) {
                JsonArray all = new JsonArray();
                Store.list("store", "carts").forEach(c -> all.addAll(c.getAsJsonObject().getAsJsonArray("items")));
                line = new JsonObject();
                line.addProperty("id", Store.nextId(all, "id", 1));
                line.addProperty("productId", num(item, "productId"));
                line.addProperty("examId", num(item, "examId"));
                line.addProperty("quantity", 0);
                items.add(line);
            }
            line.addProperty("quantity", num(line, "quantity") + Math.max(1, num(item, "quantity")));
        }
        return cartAnswer(cart);
    }

    private static Object removeFromCart(BackEnd.Call call) {
        JsonObject item = call.json("data").getAsJsonObject();
        JsonObject cart = cartOf(call);
        synchronized (Store.class) {
            JsonArray items = cart.getAsJsonArray("items");
            for (int i = items.size() - 1; i >= 0; i--) {
                JsonObject stored = items.get(i).getAsJsonObject();
                if (num(stored, "id") == num(item, "id") || num(item, "id") == 0 && num(stored, "productId") == num(item, "productId")) {
                    items.remove(i);
                }
            }
        }
        return cartAnswer(cart);
    }

    /** A snapshot of the cart to pay for: the items asked must be in the cart and the amount its total. */
    private static Object snapshot(BackEnd.Call call) {
        JsonObject cart = cartOf(call);
        Map<String, Object> now = cartAnswer(cart);
        JsonObject items = (JsonObject) now.get("items");
        String asked = call.param("item_ids") == null ? "" : call.param("item_ids");
        boolean ok = !items.entrySet().isEmpty();
        for (String id : asked.split("\\s*,\\s*")) {
            ok &= items.has(id.trim());
        }
        ok &= Math.round((Double) now.get("totalAmount")) == call.intParam("amount", -1);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!ok) {
            answer.put("errorCode", "OT001");
            answer.put("responseMessage", "Your cart has changed, please check it again");
            return answer;
        }
        JsonArray snapshots = Store.list("store", "snapshots");
        JsonObject snap = new JsonObject();
        synchronized (Store.class) {
            snap.addProperty("id", Store.nextId(snapshots, "id", 1));
            snap.addProperty("snapshot", "SNAP" + (1000 + num(snap, "id")));
            snap.addProperty("customer_id", num(cart, "customer_id"));
            snap.addProperty("item_ids", asked);
            snap.addProperty("amount", call.intParam("amount", 0));
            snap.addProperty("deliveryCharge", call.intParam("deliveryCharge", 0));
            snapshots.add(snap);
        }
        answer.put("errorCode", "OT000");
        answer.put("snapshot", str(snap, "snapshot"));
        return answer;
    }

    private static Object addresses(JsonObject user, int type) {
        if (user == null) {
            return null;
        }
        JsonObject byId = new JsonObject();
        for (JsonElement e : Store.list("store", "addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "customer_id") == num(user, "customer_id") && num(a, "address_type") == type) {
                JsonObject shown = a.deepCopy();
                shown.remove("customer_id");
                shown.remove("address_type");
                byId.add(String.valueOf(num(a, "addressId")), shown);
            }
        }
        return Map.of("addresses", byId);
    }

    private static Object addAddress(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        String name = call.param("name");
        String pin = call.param("pincode");
        if (user == null || name == null || name.trim().isEmpty() || pin == null || !pin.trim().matches("\\d{6}")) {
            return null;
        }
        int type = call.intParam("address_type", 3);
        JsonArray list = Store.list("store", "addresses");
        synchronized (Store.class) {
            int id = call.intParam("address_id", 0);
            JsonObject address = null;
            for (JsonElement e : list) {
                if (id > 0 && num(e.getAsJsonObject(), "addressId") == id && num(e.getAsJsonObject(), "customer_id") == num(user, "customer_id")) {
                    address = e.getAsJsonObject();
                }
            }
            if (address == null) {
                address = new JsonObject();
                address.addProperty("addressId", Store.nextId(list, "addressId", 1));
                address.addProperty("customer_id", num(user, "customer_id"));
                address.addProperty("address_type", type);
                list.add(address);
            }
            JsonObject state = pin(pin.trim());
            address.addProperty("firstname", name.trim());
            address.addProperty("mobileNo", call.param("mobile"));
            address.addProperty("address1", call.param("address"));
            String city = call.param("city"); // after a pin check the app sends "district, state"; the state is kept on its own
            if (city != null && state != null && city.trim().endsWith(", " + str(state, "state"))) {
                city = city.trim().substring(0, city.trim().length() - str(state, "state").length() - 2);
            }
            address.addProperty("city", city);
            address.addProperty("state", state == null ? "" : str(state, "state"));
            address.addProperty("postcode", pin.trim());
            address.addProperty("isDefaultPayment", call.intParam("is_default", 0));
            if (call.intParam("is_default", 0) == 1) {
                for (JsonElement e : list) {
                    if (e != address && num(e.getAsJsonObject(), "customer_id") == num(user, "customer_id")) {
                        e.getAsJsonObject().addProperty("isDefaultPayment", 0);
                    }
                }
            }
        }
        return addresses(user, type);
    }

    private static Object removeAddress(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        if (user == null) {
            return null;
        }
        int id = call.intParam("id", 0);
        boolean removed = Store.list("store", "addresses").remove(find(Store.list("store", "addresses"), a ->
                num(a, "addressId") == id && num(a, "customer_id") == num(user, "customer_id")));
        return removed ? addresses(user, call.intParam("address_type", 3)) : null;
    }

    private static JsonObject find(JsonArray list, java.util.function.Predicate<JsonObject> test) {
        for (JsonElement e : list) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject pin(String pin) {
        return find(Store.list("store", "pincodes"), p -> pin.equals(str(p, "pin")));
    }

    /** Delivery to a pin code: its district and state, and whether cash on delivery and prepaid reach it. */
    private static Object pincode(BackEnd.Call call) {
        String asked = call.param("pincode") == null ? "" : call.param("pincode").trim();
        JsonObject known = pin(asked);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pin", asked);
        answer.put("district", known == null ? null : str(known, "district"));
        answer.put("state", known == null ? null : str(known, "state"));
        answer.put("cod", known == null ? null : str(known, "cod"));
        answer.put("prepaid", known == null ? null : str(known, "prepaid"));
        return answer;
    }

    // ------------------------------------------------------------------ orders and payments

    private static Object orderHistory(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        if (user == null) {
            return Map.of("result", 0, "message", "Please log in again");
        }
        int type = call.intParam("product_type", 0);
        JsonArray orders = new JsonArray();
        JsonObject products = new JsonObject();
        for (JsonElement e : Store.list("store", "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "customer_id") != num(user, "customer_id") || type > 0 && num(o, "product_type") != type) {
                continue;
            }
            JsonObject shown = o.deepCopy();
            shown.addProperty("order_status", step(num(o, "order_status_id")));
            orders.add(shown);
            JsonObject product = Store.product(num(o, "product_id"));
            if (product != null) {
                products.add(String.valueOf(num(product, "productId")), shown(product));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 1);
        answer.put("order_data", orders);
        answer.put("productList", products);
        answer.put("total_count", orders.size());
        return answer;
    }

    private static String step(int statusId) {
        JsonArray steps = data().getAsJsonArray("order_steps");
        return statusId >= 1 && statusId <= steps.size() ? steps.get(statusId - 1).getAsString() : "Pending";
    }

    /** A physical order's four steps, each done or not by the order's stored status. */
    private static Object orderStatus(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        int id = call.intParam("order_id", 0);
        JsonObject order = user == null ? null : find(Store.list("store", "orders"), o ->
                num(o, "int_order_id") == id && num(o, "customer_id") == num(user, "customer_id"));
        if (order == null) {
            return Map.of("errorCode", "OT001", "responseMessage", "No such order");
        }
        JsonArray steps = new JsonArray();
        JsonArray names = data().getAsJsonArray("order_steps");
        for (int i = 0; i < names.size(); i++) {
            JsonObject s = new JsonObject();
            s.addProperty("orderStatusName", names.get(i).getAsString());
            s.addProperty("orderStatus", i < num(order, "order_status_id"));
            steps.add(s);
        }
        return Map.of("errorCode", "OT000", "orderStatus", steps);
    }

    private static JsonObject plan(int productId) {
        return find(Store.list("store", "premium_plans"), p -> num(p, "product_id") == productId);
    }

    /** A coupon's discount on a price, or null with the reason when it does not apply. */
    private static Object[] coupon(String code, int productId, double price) {
        JsonObject c = code == null ? null : find(Store.list("store", "coupons"), x -> code.trim().equalsIgnoreCase(str(x, "code")));
        if (c == null || num(c, "status") != 1) {
            return new Object[] {null, "Invalid coupon code"};
        }
        if (str(c, "date_end").compareTo(now()) < 0) {
            return new Object[] {null, "This coupon has expired"};
        }
        if (c.getAsJsonArray("product_ids").size() > 0 && !has(c, "product_ids", productId)) {
            return new Object[] {null, "This coupon does not apply to this product"};
        }
        double off = "P".equals(str(c, "type")) ? Math.round(price * num(c, "discount") / 100.0) : Math.min(price, num(c, "discount"));
        return new Object[] {off, c};
    }

    private static Object applyPromo(BackEnd.Call call) {
        int productId = call.intParam("product_id", 0);
        JsonObject product = Store.product(productId);
        JsonObject plan = plan(productId);
        double price = product != null ? product.get("price").getAsDouble() : plan != null ? num(plan, "price") : 0;
        Object[] found = coupon(call.param("promo_code"), productId, price);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("price", price);
        if (Store.user(call) == null || found[0] == null || price <= 0) {
            String why = Store.user(call) == null ? "Please log in again" : found[0] == null ? (String) found[1] : "Nothing to pay on this product";
            answer.put("valid", 0);
            answer.put("errorCode", "OT001");
            answer.put("message", why);
            answer.put("responseMessage", why);
            return answer;
        }
        JsonObject c = (JsonObject) found[1];
        double off = (Double) found[0];
        answer.put("valid", 1);
        answer.put("errorCode", "OT000");
        answer.put("message", "Coupon code applied");
        answer.put("responseMessage", "Coupon code applied");
        answer.put("discount_price", off);
        answer.put("updated_price", price - off);
        answer.put("coupon_type", str(c, "type"));
        answer.put("discountType", str(c, "type"));
        answer.put("discount", num(c, "discount"));
        answer.put("is_referral_request", 0);
        return answer;
    }

    /** Creates an unpaid order (order_status 1) to pay at a gateway; a redeemed prepaid card (method 13) completes it (17). */
    private static Object createOrder(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        if (user == null) {
            return Map.of("result", 0, "message", "Please log in again to place your order");
        }
        int productId = call.intParam("product_id", 0);
        JsonObject product = Store.product(productId);
        JsonObject plan = plan(productId);
        if (product == null && plan == null) {
            return Map.of("result", 0, "message", "This product is not on sale");
        }
        int cid = num(user, "customer_id");
        if (find(Store.list("store", "orders"), o -> num(o, "customer_id") == cid && num(o, "product_id") == productId
                && o.get("paid").getAsBoolean()) != null) {
            return Map.of("result", 1, "order_status", 2, "message", "Already purchased");
        }
        double price = product != null ? product.get("price").getAsDouble() : num(plan, "price");
        int method = call.intParam("payment_method", 0);
        String promo = call.param("promo_code");
        double off = 0;
        JsonObject card = null;
        if (method == 13) {
            card = find(Store.list("store", "prepaid_cards"), c -> promo != null && promo.trim().equalsIgnoreCase(str(c, "code")) && num(c, "used_by") == 0);
            if (card == null || plan == null) {
                return Map.of("result", 0, "message", "This card is not valid");
            }
            off = price;
        } else if (promo != null && !promo.trim().isEmpty()) {
            Object[] found = coupon(promo, productId, price);
            if (found[0] == null) {
                return Map.of("result", 0, "message", found[1]);
            }
            off = (Double) found[0];
        }
        JsonArray orders = Store.list("store", "orders");
        JsonObject order = new JsonObject();
        synchronized (Store.class) {
            int id = Store.nextId(orders, "int_order_id", 9001);
            order.addProperty("customer_id", cid);
            order.addProperty("int_order_id", id);
            order.addProperty("order_id", "ORD" + id);
            order.addProperty("txn_id", "TXN" + id);
            order.addProperty("pg_order_id", "order_pg" + id);
            order.addProperty("product_id", productId);
            order.addProperty("product_type", product != null ? num(product, "categoryId") : 40);
            order.addProperty("price", price - off);
            order.addProperty("promo_code", promo);
            order.addProperty("payment_method", method);
            order.addProperty("address_id", call.intParam("address_id", 0));
            order.addProperty("order_status_id", 1);
            order.addProperty("paid", card != null);
            order.addProperty("date_added", now());
            orders.add(order);
            if (card != null) {
                card.addProperty("used_by", cid);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 1);
        answer.put("order_status", card != null ? 17 : 1);
        answer.put("order_id", str(order, "order_id"));
        answer.put("int_order_id", num(order, "int_order_id"));
        answer.put("txn_id", str(order, "txn_id"));
        answer.put("pg_order_id", str(order, "pg_order_id"));
        answer.put("total", (int) price);
        answer.put("promo_amount", (int) off);
        answer.put("date_added", str(order, "date_added"));
        answer.put("wallet_amount", 0);
        if (card != null) {
            answer.putAll(premium(cid, num(plan, "months")));
        }
        return answer;
    }

    /** Grants premium for the months of a redeemed card, from today or from the end of the current term. */
    private static Map<String, Object> premium(int cid, int months) {
        JsonArray members = Store.list("store", "premium");
        JsonObject member = find(members, m -> num(m, "customer_id") == cid);
        java.time.LocalDate from = java.time.LocalDate.now();
        if (member == null) {
            member = new JsonObject();
            member.addProperty("customer_id", cid);
            member.addProperty("premium_account_started", from.toString());
            members.add(member);
        } else if (java.time.LocalDate.parse(str(member, "premium_account_expired")).isAfter(from)) {
            from = java.time.LocalDate.parse(str(member, "premium_account_expired"));
        }
        member.addProperty("premium_account_expired", from.plusMonths(months).toString());
        return Map.of("is_premium_account", 1, "premium_account_started", str(member, "premium_account_started"),
                "premium_account_expired", str(member, "premium_account_expired"));
    }

    /** After the gateway: the order stays as the store holds it (gateways here answer unpaid). */
    private static Object confirmOrder(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        String id = call.param("order_id");
        JsonObject order = user == null ? null : find(Store.list("store", "orders"), o ->
                String.valueOf(id).equals(str(o, "order_id")) && num(o, "customer_id") == num(user, "customer_id"));
        if (order == null) {
            return Map.of("result", 0, "message", "No such order");
        }
        order.addProperty("payment_gateway_txn_id", call.param("payment_gateway_txn_id"));
        boolean paid = order.get("paid").getAsBoolean();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 1);
        answer.put("order_id", str(order, "order_id"));
        answer.put("int_order_id", num(order, "int_order_id"));
        answer.put("order_status", paid ? 17 : 10);
        answer.put("order_status_msg", paid ? "Paid" : "Payment not received");
        answer.put("date_added", str(order, "date_added"));
        JsonObject member = find(Store.list("store", "premium"), m -> num(m, "customer_id") == num(user, "customer_id"));
        answer.put("is_premium_account", member == null ? 0 : 1);
        if (member != null) {
            answer.put("premium_account_started", str(member, "premium_account_started"));
            answer.put("premium_account_expired", str(member, "premium_account_expired"));
        }
        return answer;
    }

    /**
     * The printed books of a cart snapshot ordered to one of the user's addresses, one order a book. Cash on
     * delivery (method 11) needs a pin code it reaches and the user's mobile verified by OTP, and has no gateway
     * transaction; it is paid on delivery, so every order stays unpaid.
     */
    private static Object createCartOrder(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        if (user == null) {
            return Map.of("result", 0, "message", "Please log in again to place your order");
        }
        int cid = num(user, "customer_id");
        String code = String.valueOf(call.param("snapshot_code"));
        int addressId = call.intParam("address_id", 0);
        JsonObject snap = find(Store.list("store", "snapshots"), s -> code.equals(str(s, "snapshot")) && num(s, "customer_id") == cid);
        JsonObject address = find(Store.list("store", "addresses"), a -> num(a, "addressId") == addressId && num(a, "customer_id") == cid);
        JsonObject cart = find(Store.list("store", "carts"), c -> num(c, "customer_id") == cid);
        if (snap == null || address == null || cart == null) {
            return Map.of("result", 0, "message", "Your cart or address has changed, please check them again");
        }
        boolean cod = call.intParam("payment_method", 0) == 11;
        if (cod && (pin(str(address, "postcode")) == null || !"1".equals(str(pin(str(address, "postcode")), "cod")))) {
            return Map.of("result", 0, "message", "Cash on delivery does not reach this pin code");
        }
        if (cod && find(Store.list("account", "otps"), o -> num(o, "customer_id") == cid && "verify".equals(str(o, "purpose"))
                && "used".equals(str(o, "state"))) == null) {
            return Map.of("result", 0, "message", "Verify your mobile number by OTP for cash on delivery");
        }
        JsonArray orders = Store.list("store", "orders");
        List<JsonObject> made = new ArrayList<>();
        synchronized (Store.class) {
            for (String id : str(snap, "item_ids").split("\\s*,\\s*")) {
                JsonObject item = find(cart.getAsJsonArray("items"), i -> String.valueOf(num(i, "id")).equals(id.trim()));
                JsonObject product = item == null ? null : Store.product(num(item, "productId"));
                if (product == null) {
                    continue;
                }
                int n = Store.nextId(orders, "int_order_id", 9001);
                double books = product.get("price").getAsDouble() * num(item, "quantity");
                double delivery = made.isEmpty() ? num(snap, "deliveryCharge") : 0;
                JsonObject order = new JsonObject();
                order.addProperty("customer_id", cid);
                order.addProperty("int_order_id", n);
                order.addProperty("order_id", "ORD" + n);
                order.addProperty("snapshot", code);
                order.addProperty("product_id", num(product, "productId"));
                order.addProperty("product_type", num(product, "categoryId"));
                order.addProperty("quantity", num(item, "quantity"));
                order.addProperty("productPrice", books);
                order.addProperty("deliveryPrice", delivery);
                order.addProperty("price", books + delivery);
                order.addProperty("order_status_id", 1);
                order.addProperty("paid", false);
                order.addProperty("payment_method", call.intParam("payment_method", 0));
                order.addProperty("paymentMethod", cod ? "Cash on delivery" : "Online");
                order.addProperty("address", str(address, "address1") + ", " + str(address, "city") + " " + str(address, "postcode"));
                order.addProperty("date_added", now());
                order.addProperty("date_modified", now());
                if (!cod) {
                    order.addProperty("txn_id", "TXN" + num(made.isEmpty() ? order : made.get(0), "int_order_id"));
                }
                orders.add(order);
                made.add(order);
            }
        }
        if (made.isEmpty()) {
            return Map.of("result", 0, "message", "Your cart has changed, please check it again");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 1);
        answer.put("order_status", 1);
        answer.put("order_id", str(made.get(0), "order_id"));
        answer.put("int_order_id", num(made.get(0), "int_order_id"));
        answer.put("txn_id", cod ? null : str(made.get(0), "txn_id")); // the app reads no transaction as a null one
        answer.put("total", num(snap, "amount") + num(snap, "deliveryCharge"));
        answer.put("promo_amount", 0);
        answer.put("wallet_amount", 0);
        answer.put("date_added", str(made.get(0), "date_added"));
        return new com.google.gson.GsonBuilder().serializeNulls().create().toJson(answer);
    }

    /** The cart's orders confirmed (by transaction, or cash on delivery's not yet confirmed); their books leave the cart. */
    private static Object confirmCartOrder(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        String txn = call.param("txn_id");
        List<JsonObject> mine = new ArrayList<>();
        Store.list("store", "orders").forEach(e -> {
            JsonObject o = e.getAsJsonObject();
            if (user != null && num(o, "customer_id") == num(user, "customer_id") && !o.has("confirmed") && (txn != null
                    ? txn.equals(str(o, "txn_id")) : call.intParam("payment_type", 0) == 11 && num(o, "payment_method") == 11)) {
                mine.add(o);
            }
        });
        if (mine.isEmpty()) {
            return Map.of("result", 0, "message", "No such order");
        }
        JsonObject cart = find(Store.list("store", "carts"), c -> num(c, "customer_id") == num(user, "customer_id"));
        synchronized (Store.class) {
            for (JsonObject o : mine) {
                o.addProperty("confirmed", true);
                o.addProperty("payment_gateway_txn_id", call.param("payment_gateway_txn_id"));
                JsonArray items = cart == null ? new JsonArray() : cart.getAsJsonArray("items");
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (num(items.get(i).getAsJsonObject(), "productId") == num(o, "product_id")) {
                        items.remove(i);
                    }
                }
            }
        }
        return Map.of("result", 1, "order_id", str(mine.get(0), "order_id"), "int_order_id", num(mine.get(0), "int_order_id"),
                "order_status", 1, "date_added", str(mine.get(0), "date_added"));
    }

    /** A free product: subscribed at once; a paid one is refused. */
    private static Object subscribe(BackEnd.Call call) {
        JsonObject user = Store.userById(call.intParam("customer_id", 0));
        if (user == null || !String.valueOf(call.param("subscription_data")).equals(str(user, "token_id"))) {
            return Map.of("result", 0, "order_status", 0, "message", "Please log in again");
        }
        int productId = call.intParam("client_source", 0);
        JsonObject product = Store.product(productId);
        if (product == null || product.get("price").getAsDouble() > 0) {
            return Map.of("result", 0, "order_status", 0, "message", "This product is not free");
        }
        int cid = num(user, "customer_id");
        JsonArray orders = Store.list("store", "orders");
        JsonObject order = find(orders, o -> num(o, "customer_id") == cid && num(o, "product_id") == productId);
        synchronized (Store.class) {
            if (order == null) {
                order = new JsonObject();
                int id = Store.nextId(orders, "int_order_id", 9001);
                order.addProperty("customer_id", cid);
                order.addProperty("int_order_id", id);
                order.addProperty("order_id", "ORD" + id);
                order.addProperty("product_id", productId);
                order.addProperty("product_type", num(product, "categoryId"));
                order.addProperty("price", 0);
                order.addProperty("order_status_id", 17);
                order.addProperty("paid", true);
                order.addProperty("date_added", now());
                orders.add(order);
            }
        }
        return Map.of("result", 1, "order_status", 1, "order_id", str(order, "order_id"), "int_order_id", num(order, "int_order_id"),
                "date_added", str(order, "date_added"));
    }

    private static Object paymentMethods() {
        return Map.of("errorCode", "OT000", "expiry", expiry(), "paymentListData", data().get("payment_methods"));
    }

    /** PayU's hashes of the payment fields (sha-512 of the fields the app sends); the PayU stand-in answers unpaid. */
    private static Object payuHashes(BackEnd.Call call) throws Exception {
        JsonObject user = Store.user(call);
        if (user == null) {
            return Map.of("result", 0, "message", "Please log in again");
        }
        String base = call.param("txn_id") + "|" + call.param("amount") + "|" + call.param("product_id") + "|" + call.param("firstname") + "|" + str(user, "email");
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String name : new String[] {"payment_hash", "get_user_cards_hash", "edit_user_card_hash", "delete_user_card_hash",
                "save_user_card_hash", "payment_related_details_for_mobile_sdk_hash", "check_isDomestic_hash",
                "get_merchant_ibibo_codes_hash", "vas_for_mobile_sdk_hash", "check_offer_status_hash"}) {
            // Each value is the SHA-512 of the hash's own name and the sent fields joined by "|",
            // with no merchant key or salt. PayU's hashes are built with the merchant's key and
            // salt, so these values would not be accepted by PayU itself.
            byte[] digest = MessageDigest.getInstance("SHA-512").digest((name + "|" + base).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            answer.put(name, hex.toString());
        }
        return answer;
    }

    /** LazyPay stand-in: no user is eligible to pay later. */
    private static Object lazyPay(BackEnd.Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "LP_USER_NOT_ELIGIBLE");
        answer.put("reason", "You are not eligible for pay later");
        answer.put("message", "You are not eligible for pay later");
        answer.put("txnEligibility", false);
        answer.put("userEligibility", false);
        answer.put("emailRequired", false);
        return answer;
    }

    // ------------------------------------------------------------------ premium

    /** The premium page: the page text of each language with the plans on sale. */
    private static Object premiumPage() {
        JsonObject pages = new JsonObject();
        for (Map.Entry<String, JsonElement> page : data().getAsJsonObject("premium_page").entrySet()) {
            JsonObject shown = page.getValue().getAsJsonObject().deepCopy();
            JsonObject plans = new JsonObject();
            for (JsonElement p : Store.list("store", "premium_plans")) {
                JsonObject plan = p.getAsJsonObject();
                JsonObject product = new JsonObject();
                product.addProperty("productId", num(plan, "product_id"));
                product.addProperty("name", str(plan, "name"));
                product.addProperty("price", num(plan, "price"));
                product.addProperty("mrp", num(plan, "mrp"));
                product.addProperty("categoryId", 40);
                product.addProperty("productValidity", str(plan, "validity"));
                plans.add(String.valueOf(num(plan, "product_id")), product);
            }
            JsonObject first = Store.list("store", "premium_plans").get(0).getAsJsonObject();
            shown.addProperty("productId", num(first, "product_id"));
            shown.addProperty("price", num(first, "price"));
            shown.addProperty("mrp", num(first, "mrp"));
            shown.add("tyariPLUsProducts", plans);
            pages.add(page.getKey(), shown);
        }
        return Map.of("errorCode", "OT000", "responseMessage", "Success", "expiry", expiry(), "premiumData", pages);
    }

    /** Who joined premium lately: the buyers of the paid plan orders the store holds, newest first, by first name. */
    private static Object recentMembers() {
        List<JsonObject> paid = new ArrayList<>();
        Store.list("store", "orders").forEach(e -> {
            if (e.getAsJsonObject().get("paid").getAsBoolean() && plan(num(e.getAsJsonObject(), "product_id")) != null) {
                paid.add(e.getAsJsonObject());
            }
        });
        paid.sort(Comparator.comparing((JsonObject o) -> str(o, "date_added")).reversed());
        JsonArray users = new JsonArray();
        paid.forEach(o -> {
            JsonObject buyer = Store.userById(num(o, "customer_id"));
            JsonObject u = new JsonObject();
            u.addProperty("firstName", (buyer != null ? str(buyer, "name") : str(o, "firstname")).split(" ")[0]);
            users.add(u);
        });
        return Map.of("errorCode", "OT000", "expiry", expiry(), "users", users);
    }

    /** A premium member's counselling appointment; none for others. */
    private static Object counselling(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        if (user == null || find(Store.list("store", "premium"), m -> num(m, "customer_id") == num(user, "customer_id")) == null) {
            return Map.of("errorCode", "OT001", "responseMessage", "Counselling is for premium members", "customerInfo", new JsonArray());
        }
        JsonArray info = new JsonArray();
        for (JsonElement e : Store.list("store", "counselling")) {
            if (num(e.getAsJsonObject(), "customer_id") == num(user, "customer_id")) {
                JsonObject shown = e.getAsJsonObject().deepCopy();
                shown.remove("customer_id");
                info.add(shown);
            }
        }
        return Map.of("errorCode", "OT000", "customerInfo", info);
    }

    /** Checks a scratch card: valid while unused (redeemed by the order made with it). */
    private static Object prepaidCard(BackEnd.Call call) {
        if (Store.user(call) == null) {
            return Map.of("valid", 0, "msg", "Please log in again");
        }
        String code = call.param("customer_referral_code");
        JsonObject card = find(Store.list("store", "prepaid_cards"), c -> code != null && code.trim().equalsIgnoreCase(str(c, "code")));
        if (card == null) {
            return Map.of("valid", 0, "msg", "This card code is not valid");
        }
        if (num(card, "used_by") != 0) {
            return Map.of("valid", 0, "msg", "This card has already been used");
        }
        return Map.of("valid", 1, "msg", "Card accepted: " + num(card, "months") + " months of Plus");
    }

    // ------------------------------------------------------------------ referral

    /** The user's own referral code: the account's, else one made from the name and id and kept. */
    private static Object referralCode(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        if (user == null) {
            return Map.of("result", 0, "message", "Please log in again");
        }
        synchronized (Store.class) {
            if (str(user, "referral_code") == null || str(user, "referral_code").isEmpty()) {
                String name = str(user, "name") == null ? "USER" : str(user, "name").replaceAll("[^A-Za-z]", "").toUpperCase();
                user.addProperty("referral_code", name.substring(0, Math.min(4, name.length())) + num(user, "customer_id"));
            }
        }
        return Map.of("result", 1, "referral_code", str(user, "referral_code"));
    }

    /** Redeems a friend's code once per user; the user's own code and unknown codes are refused. */
    private static Object redeemReferral(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        String code = call.param("customer_referral_code") == null ? "" : call.param("customer_referral_code").trim();
        if (user == null) {
            return Map.of("valid", 0, "msg", "Please log in again");
        }
        JsonObject friend = null;
        for (JsonElement e : Store.users()) {
            if (code.equalsIgnoreCase(str(e.getAsJsonObject(), "referral_code"))) {
                friend = e.getAsJsonObject();
            }
        }
        int cid = num(user, "customer_id");
        if (friend == null) {
            return Map.of("valid", 0, "msg", "This referral code is not valid");
        }
        if (num(friend, "customer_id") == cid) {
            return Map.of("valid", 0, "msg", "You cannot apply your own code");
        }
        JsonArray referrals = Store.list("store", "referrals");
        if (find(referrals, r -> num(r, "customer_id") == cid) != null) {
            return Map.of("valid", 0, "msg", "You have already used a referral code");
        }
        JsonObject referral = new JsonObject();
        referral.addProperty("customer_id", cid);
        referral.addProperty("referred_by", num(friend, "customer_id"));
        referral.addProperty("referral_code", str(friend, "referral_code"));
        referral.addProperty("date_added", now());
        referrals.add(referral);
        return Map.of("valid", 1, "msg", "Referral code applied",
                "customer_referred_info", Map.of("referral_code", str(friend, "referral_code"), "name", str(friend, "name")));
    }

    /** Stores the invitations sent to contacts' numbers. */
    private static Object invite(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        String numbers = call.param("mobile");
        if (user == null || numbers == null || numbers.trim().isEmpty()) {
            return Map.of("errorCode", "OT001", "errorMessage", "Nobody to invite");
        }
        JsonArray invites = Store.list("store", "invites");
        for (String number : numbers.split("\\s*,\\s*")) {
            JsonObject invite = new JsonObject();
            invite.addProperty("customer_id", num(user, "customer_id"));
            invite.addProperty("mobile", number.trim());
            invite.addProperty("date_added", now());
            invites.add(invite);
        }
        return Map.of("errorCode", "OT000", "errorMessage", "");
    }
}
