/*
 * Stand-in of the app's back end: the routes of part account (sign-in and sign-up, guest accounts, OTPs and
 * passwords, the profile, the referral check, the onboarding config, upcoming exams, home tabs and recommended
 * tiles), answered from the store (data/account.json) and the request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {

    private static final String ACCOUNT = "/webservices/account/";
    private static final String API = "/ot/v1/api/";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register() {
        BackEnd.route("secure-data", ACCOUNT + "login_user.php", AccountRoutes::login);
        BackEnd.route("secure-data", ACCOUNT + "register_user.php", AccountRoutes::registerUser);
        BackEnd.route("secure-data", ACCOUNT + "set_student_data.php", c -> saveChoice(c, "upcoming_exam_ids", null));
        BackEnd.route("secure-data", ACCOUNT + "change_profile.php", c -> saveChoice(c, null, "upcoming_exam_ids"));
        BackEnd.route("wapi", API + "account/register.ns", AccountRoutes::registerGuest);
        BackEnd.route("wapi", API + "user/profile.ns", AccountRoutes::editProfile);
        BackEnd.route("rapi", API + "user/getprofile.ns", c -> profile(c, Store.user(c)));
        BackEnd.route("rapi", API + "user/examinstance/delete.ns", AccountRoutes::deleteExamInstance);
        BackEnd.route("rapi", API + "user/getusertiles.ns", AccountRoutes::recommendedTiles);
        BackEnd.route("wapi", API + "user/referal/reward.ns", AccountRoutes::checkReferral);
        BackEnd.route("rapi", API + "otp/sendotp.ns", AccountRoutes::forgotPasswordOtp);
        BackEnd.route("rapi", API + "otp/verifystoreemail.ns", AccountRoutes::verifyStoredEmail);
        BackEnd.route("rapi", API + "otp/updateverifiedmobileoremail.ns", AccountRoutes::contactVerified);
        BackEnd.route("rapi", API + "resetpassword.ns", AccountRoutes::resetPassword);
        BackEnd.route("rapi", API + "user/sendotp.ns", c -> profileOtp(c, c.param("mobile_number"), Store.user(c)));
        BackEnd.route("rapi", API + "user/verifyemail.ns", c -> profileOtp(c, c.param("email"), Store.user(c)));
        BackEnd.route("rapi", API + "otp/requestguestotp.ns", c -> profileOtp(c, c.param("mobile_number"), null));
        BackEnd.route("rapi", API + "user/verifyotp.ns", AccountRoutes::verifyEnteredOtp);
        BackEnd.route("wapi", API + "otp/emailverifyotp.ns", AccountRoutes::sessionOtp);
        BackEnd.route("wapi", API + "user/verifyotp.ns", AccountRoutes::verifySessionOtp);
        BackEnd.route("wapi", API + "user/refreshtoken.ns", AccountRoutes::refreshToken);
        BackEnd.route("wapi", API + "cards/hometabs.ns", AccountRoutes::homeTabs);
        BackEnd.route("display-data", "/onboard/*", c -> Store.seed("account").get("onboarding"));
        BackEnd.route("display-data", "/exam/upcmg_ex/*", AccountRoutes::upcomingExams);
    }

    // ------------------------------------------------------------------ sign-in and sign-up

    private static Object login(BackEnd.Call call) {
        Map<String, String> p = call.signed();
        JsonObject user = Store.userByEmail(p.get("email"));
        if (user == null) {
            return refusal("No account is registered with this email.", 0);
        }
        if (!user.has("password") || !user.get("password").getAsString().equals(p.get("password"))) {
            return refusal("The password is wrong.", 0);
        }
        return signedIn(user, "Logged in");
    }

    /** login_provider custom or truecaller: a new account with a password; google or facebook: the SDK's account. */
    private static Object registerUser(BackEnd.Call call) {
        Map<String, String> p = call.signed();
        String provider = call.param("login_provider");
        String email = p.getOrDefault("email", "").trim();
        boolean social = "google".equals(provider) || "facebook".equals(provider);
        if (email.isEmpty() || blank(p.get("name"))) {
            return refusal("Name and email are needed.", 0);
        }
        JsonObject user = Store.userByEmail(email);
        if (social) {
            if (blank(p.get("token_id"))) {
                return refusal("The " + provider + " sign-in gave no token.", 0);
            }
            if (user != null) {
                return signedIn(user, "Logged in");
            }
        } else if (user != null) {
            return refusal("This email is already registered. Please log in.", 1);
        } else if (blank(p.get("password"))) {
            return refusal("A password is needed.", 0);
        }
        user = newUser(p.get("name"), email, p.get("mobile_number"), p.get("language"));
        if (!social) {
            user.addProperty("password", p.get("password"));
        }
        user.addProperty("login_provider", provider);
        user.addProperty("exam_ids", p.getOrDefault("exam_category", ""));
        referBy(user, p.get("referral_code"));
        return signedIn(user, "Registered");
    }

    /** The guest form (name, email, mobile) as an account of its own; its fields come in signatureV2. */
    private static Object registerGuest(BackEnd.Call call) {
        Map<String, String> p = BackEnd.Call.parse(call.param("signatureV2") == null ? "" : call.param("signatureV2").trim());
        if (blank(p.get("name"))) {
            return refusal("A name is needed.", 0);
        }
        if (!blank(p.get("email")) && Store.userByEmail(p.get("email")) != null) {
            return refusal("This email is already registered. Please log in.", 1);
        }
        JsonObject user = newUser(p.get("name"), p.getOrDefault("email", ""), p.get("mobile"), p.get("language"));
        user.addProperty("guest", true);
        return signedIn(user, "Registered as guest");
    }

    private static synchronized JsonObject newUser(String name, String email, String mobile, String language) {
        JsonArray users = Store.users();
        int id = Store.nextId(users, "customer_id", 103);
        JsonObject user = new JsonObject();
        user.addProperty("customer_id", id);
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("mobile", mobile == null ? "" : mobile);
        user.addProperty("token_id", "tok-" + id + "-a");
        String letters = name.replaceAll("[^A-Za-z]", "").toUpperCase();
        user.addProperty("referral_code", (letters.length() > 4 ? letters.substring(0, 4) : letters) + id);
        user.addProperty("language", blank(language) ? "1" : language.trim());
        user.addProperty("exam_ids", "");
        user.addProperty("upcomingExams", "");
        user.addProperty("telephoneVerified", 0);
        user.addProperty("emailVerified", 0);
        users.add(user);
        return user;
    }

    /** A referral code given at sign-up counts when it is another user's. */
    private static boolean referBy(JsonObject user, String code) {
        for (JsonElement e : Store.users()) {
            JsonObject other = e.getAsJsonObject();
            if (!blank(code) && other != user && other.has("referral_code")
                    && other.get("referral_code").getAsString().equalsIgnoreCase(code.trim())) {
                user.addProperty("referred_by", other.get("customer_id").getAsInt());
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> signedIn(JsonObject user, String message) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("result", 1);
        a.put("message", message);
        a.put("customer_id", user.get("customer_id").getAsInt());
        a.put("token_id", text(user, "token_id"));
        a.put("name", text(user, "name"));
        a.put("email", text(user, "email"));
        a.put("contact_num", text(user, "mobile"));
        a.put("city", text(user, "city"));
        a.put("dateofbirth", text(user, "dateofbirth"));
        a.put("language", text(user, "language"));
        a.put("examcategory", text(user, "exam_ids"));
        a.put("upcomingExams", text(user, "upcomingExams"));
        a.put("customer_referral_code", text(user, "referral_code"));
        a.put("is_premium_account", "0");
        Map<Integer, Integer> chosen = new LinkedHashMap<>(); // each exam's first followed upcoming exam, which the login keeps as chosen
        for (String id : text(user, "upcomingExams").split(",")) {
            for (JsonElement x : Store.list("account", "upcomingExams")) {
                if (x.getAsJsonObject().get("examInstanceId").getAsString().equals(id.trim())) {
                    chosen.putIfAbsent(x.getAsJsonObject().get("examTypeId").getAsInt(), Integer.parseInt(id.trim()));
                }
            }
        }
        a.put("defaultUpcomingExamsMap", chosen);
        return a;
    }

    private static Map<String, Object> refusal(String message, int loginButton) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("result", 0);
        a.put("message", message);
        a.put("token_id", "");
        a.put("display_login_cta", loginButton);
        return a;
    }

    /** The exam and language choice of a signed-in user (examField: the exams, upcomingField: the upcoming exams). */
    private static Object saveChoice(BackEnd.Call call, String upcomingField, String examField) {
        JsonObject user = Store.user(call);
        Map<String, Object> a = new LinkedHashMap<>();
        if (user == null) {
            a.put("result", 0);
            a.put("message", "Please log in again.");
            return a;
        }
        if (upcomingField != null && call.param(upcomingField) != null) {
            user.addProperty("upcomingExams", call.param(upcomingField));
        }
        if (examField != null && call.param(examField) != null) {
            user.addProperty("exam_ids", call.param(examField));
        }
        if (call.intParam("default_exam", 0) > 0) {
            user.addProperty("default_exam", call.intParam("default_exam", 0));
        }
        if (call.intParam("language", 0) > 0) {
            user.addProperty("language", String.valueOf(call.intParam("language", 0)));
        }
        a.put("result", 1);
        a.put("message", "Saved");
        return a;
    }

    // ------------------------------------------------------------------ profile

    private static Object profile(BackEnd.Call call, JsonObject user) {
        Map<String, Object> a = new LinkedHashMap<>();
        if (user == null) {
            call.status(401);
            a.put("errorCode", "OT401");
            a.put("responseMessage", "Session expired");
            return a;
        }
        JsonObject c = new JsonObject();
        c.addProperty("customer_id", user.get("customer_id").getAsInt());
        c.addProperty("name", text(user, "name"));
        c.addProperty("email", text(user, "email"));
        c.addProperty("contact_num", text(user, "mobile"));
        c.addProperty("city", text(user, "city"));
        c.addProperty("dateofbirth", text(user, "dateofbirth"));
        c.addProperty("language", text(user, "language"));
        c.addProperty("examcategory", text(user, "exam_ids"));
        c.addProperty("upcomingExams", text(user, "upcomingExams"));
        c.addProperty("defaultExamTypeId", user.has("default_exam") ? user.get("default_exam").getAsInt() : 0);
        c.addProperty("telephoneVerified", user.has("telephoneVerified") ? user.get("telephoneVerified").getAsInt() : 0);
        c.addProperty("emailVerified", user.has("emailVerified") ? user.get("emailVerified").getAsInt() : 0);
        for (JsonElement m : Store.list("store", "premium")) { // the members the store's premium list holds
            if (m.getAsJsonObject().get("customer_id").getAsInt() == user.get("customer_id").getAsInt()) {
                c.addProperty("premiumAccountStart", m.getAsJsonObject().get("premium_account_started").getAsString());
                c.addProperty("premiumAccountExpired", m.getAsJsonObject().get("premium_account_expired").getAsString());
            }
        }
        c.addProperty("isPremiumAccount", c.has("premiumAccountExpired") ? 1 : 0);
        Map<String, Object> instances = new LinkedHashMap<>(); // the upcoming exams followed, with what was saved of each
        for (String id : text(user, "upcomingExams").split(",")) {
            if (!id.trim().isEmpty()) {
                JsonObject one = section(user, "examInstanceData").has(id.trim())
                        ? section(user, "examInstanceData").getAsJsonObject(id.trim()).deepCopy() : new JsonObject();
                one.addProperty("customerId", user.get("customer_id").getAsInt());
                one.addProperty("examInstanceId", Integer.parseInt(id.trim()));
                instances.put(id.trim(), one);
            }
        }
        for (Map.Entry<String, JsonElement> e : section(user, "examInstanceData").entrySet()) { // the exams taken, with their results
            for (JsonElement x : Store.list("account", "upcomingExams")) {
                if (x.getAsJsonObject().get("examInstanceId").getAsString().equals(e.getKey()) && held(x.getAsJsonObject())) {
                    instances.putIfAbsent(e.getKey(), e.getValue());
                }
            }
        }
        a.put("errorCode", "OT000");
        a.put("responseMessage", "Success");
        a.put("customer", c);
        a.put("examInstanceData", instances);
        for (String[] s : SECTIONS) {
            a.put(s[1], section(user, s[1]));
        }
        return a;
    }

    /** Profile sections the app sends (field of UserData, the user's section kept under its id, the id field). */
    private static final String[][] SECTIONS = {{"coaching", "coachingData", "customerCoachingId"},
        {"education", "educationData", "customerEducationId"}, {"employement", "employementData", "employementId"}};

    private static JsonObject section(JsonObject user, String name) {
        if (!user.has(name)) {
            user.add(name, new JsonObject());
        }
        return user.getAsJsonObject(name);
    }

    /** A coaching, education or employment entry kept under its id (a new id when the entry has none stored yet). */
    private static void saveSections(JsonObject user, JsonObject d) {
        String now = ArticleRoutes.now();
        for (String[] s : SECTIONS) {
            if (d.has(s[0]) && d.get(s[0]).isJsonObject()) {
                JsonObject entry = d.getAsJsonObject(s[0]).deepCopy();
                JsonObject section = section(user, s[1]);
                String id = entry.has(s[2]) ? entry.get(s[2]).getAsString() : "0";
                if (!section.has(id)) {
                    int next = 1;
                    for (String key : section.keySet()) {
                        next = Math.max(next, Integer.parseInt(key) + 1);
                    }
                    id = String.valueOf(next);
                }
                entry.addProperty(s[2], Integer.parseInt(id));
                entry.addProperty("customerId", user.get("customer_id").getAsInt());
                entry.addProperty("dateAdded", section.has(id) ? text(section.getAsJsonObject(id), "dateAdded") : now);
                entry.addProperty("dateModified", now);
                section.add(id, entry);
            }
        }
    }

    /** The personal details the app sends (CustomerInfo JSON in data), kept on the signed-in user. */
    private static Object editProfile(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        JsonElement data = call.json("data");
        if (user != null && data != null && data.isJsonObject()) {
            JsonObject d = data.getAsJsonObject();
            String[][] fields = {{"name", "name"}, {"email", "email"}, {"contact_num", "mobile"}, {"city", "city"},
                {"dateofbirth", "dateofbirth"}, {"language", "language"}, {"examcategory", "exam_ids"},
                {"upcomingExams", "upcomingExams"}, {"defaultExamTypeId", "default_exam"}};
            for (String[] f : fields) {
                if (d.has(f[0]) && !d.get(f[0]).isJsonNull() && !d.get(f[0]).getAsString().isEmpty()) {
                    user.add(f[1], d.get(f[0]));
                }
            }
            saveSections(user, d);
            // following an upcoming exam sends {"examInstance":{"examInstanceId":N}}
            if (d.has("examInstance") && d.get("examInstance").isJsonObject()
                    && d.getAsJsonObject("examInstance").has("examInstanceId")) {
                String id = d.getAsJsonObject("examInstance").get("examInstanceId").getAsString();
                section(user, "examInstanceData").add(id, d.getAsJsonObject("examInstance")); // roll number, rank, marks
                String followed = text(user, "upcomingExams");
                if (!("," + followed + ",").contains("," + id + ",")) {
                    user.addProperty("upcomingExams", followed.isEmpty() ? id : followed + "," + id);
                }
            }
        }
        return profile(call, user);
    }

    private static Object deleteExamInstance(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        if (user != null) {
            List<String> kept = new ArrayList<>();
            for (String id : text(user, "upcomingExams").split(",")) {
                if (!id.trim().isEmpty() && !id.trim().equals(call.param("recordId"))) {
                    kept.add(id.trim());
                }
            }
            user.addProperty("upcomingExams", String.join(",", kept));
        }
        return profile(call, user);
    }

    /** The recommended tiles of the home: the catalogue's products for the exam (and language) asked for. */
    private static Object recommendedTiles(BackEnd.Call call) {
        int exam = call.intParam("exam_id", 0);
        int language = call.intParam("language_id", 0);
        List<Map<String, Object>> tiles = new ArrayList<>();
        for (JsonElement e : Store.products()) {
            JsonObject p = e.getAsJsonObject();
            boolean forExam = p.has("examId") && p.get("examId").getAsInt() == exam
                    || p.has("examIds") && p.getAsJsonArray("examIds").contains(new JsonPrimitive(exam));
            if (forExam && (language == 0 || !p.has("languageId") || p.get("languageId").getAsInt() == language)) {
                Map<String, Object> tile = new LinkedHashMap<>();
                tile.put("p", p.get("productId").getAsInt());
                tiles.add(tile);
            }
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("t1", tiles);
        a.put("t2", new ArrayList<>());
        a.put("t3", new ArrayList<>());
        return a;
    }

    private static Object checkReferral(BackEnd.Call call) {
        JsonObject user = Store.user(call);
        if (user == null) {
            return code("OT401", "Please log in again.");
        }
        if (user.has("referred_by")) {
            return code("OT409", "A referral code is already applied.");
        }
        return referBy(user, call.param("referal_code")) ? code("OT000", "Referral code applied.")
                : code("OT404", "This referral code is not valid.");
    }

    // ------------------------------------------------------------------ OTPs and passwords

    /** A new code for a contact (email or mobile) and purpose; an earlier unused one of the same kind lapses. */
    private static synchronized JsonObject issue(String contact, String purpose, int customerId) {
        JsonArray otps = Store.list("account", "otps");
        for (JsonElement e : otps) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("contact").getAsString().equalsIgnoreCase(contact) && o.get("purpose").getAsString().equals(purpose)) {
                o.addProperty("state", "lapsed");
            }
        }
        JsonObject otp = new JsonObject();
        otp.addProperty("contact", contact);
        otp.addProperty("purpose", purpose);
        otp.addProperty("customer_id", customerId);
        otp.addProperty("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
        otp.addProperty("state", "sent");
        otps.add(otp);
        return otp;
    }

    /** The live code of a contact and purpose (state sent, or the state asked for), or null. */
    private static synchronized JsonObject live(String contact, String purpose, String state) {
        for (JsonElement e : Store.list("account", "otps")) {
            JsonObject o = e.getAsJsonObject();
            if (contact != null && o.get("contact").getAsString().equalsIgnoreCase(contact.trim())
                    && o.get("purpose").getAsString().equals(purpose) && o.get("state").getAsString().equals(state)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject userByContact(String contact) {
        if (contact == null) {
            return null;
        }
        JsonObject user = Store.userByEmail(contact);
        for (JsonElement e : Store.users()) {
            if (user == null && contact.trim().equals(text(e.getAsJsonObject(), "mobile"))) {
                user = e.getAsJsonObject();
            }
        }
        return user;
    }

    /** Forgot password: the code goes to the account's email or mobile; the app compares it on the device. */
    private static Object forgotPasswordOtp(BackEnd.Call call) {
        String email = call.param("email");
        String contact = email != null ? email : call.param("mobile_number");
        JsonObject user = userByContact(contact);
        Map<String, Object> a = new LinkedHashMap<>();
        if (user == null) { // not found: the login screen shows the message of an answer with an error code
            a.put("errorCode", "OT404");
            a.put("responseMessage", "No account is registered with this email or mobile number.");
            return a;
        }
        String code = issue(contact.trim(), "reset", user.get("customer_id").getAsInt()).get("code").getAsString();
        a.put("errorCode", "");
        a.put("responseMessage", "OTP sent");
        a.put("customerId", user.get("customer_id").getAsString());
        a.put("email", text(user, "email"));
        a.put("telephone", text(user, "mobile"));
        a.put("OTPEmail", email != null ? code : null);
        a.put("OTPMobile", email != null ? null : code);
        return a;
    }

    /** An email that is an account of the device: the reset goes on without a code. */
    private static Object verifyStoredEmail(BackEnd.Call call) {
        JsonObject user = Store.userByEmail(call.param("email"));
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("customerId", user == null ? 0 : user.get("customer_id").getAsInt());
        if (user != null) {
            issue(text(user, "email"), "reset", user.get("customer_id").getAsInt()).addProperty("state", "verified");
            a.put("email", text(user, "email"));
            a.put("firstName", text(user, "name"));
        }
        return a;
    }

    /** After the code matched on the device: the contact is verified and the reset may go on. */
    private static Object contactVerified(BackEnd.Call call) {
        Map<String, String> s = call.signed();
        String contact = s.containsKey("email") ? s.get("email") : s.get("mobile");
        JsonObject otp = live(contact, "reset", "sent");
        if (otp == null) {
            return code("OT404", "No code was sent to this contact.");
        }
        otp.addProperty("state", "verified");
        JsonObject user = Store.userById(otp.get("customer_id").getAsInt());
        user.addProperty(s.containsKey("email") ? "emailVerified" : "telephoneVerified", 1);
        return code("OT000", "Verified");
    }

    private static synchronized Object resetPassword(BackEnd.Call call) {
        Map<String, Object> a = new LinkedHashMap<>();
        int id;
        try {
            id = Integer.parseInt(call.signed().get("customer_id").trim());
        } catch (RuntimeException e) {
            id = 0;
        }
        JsonObject otp = null;
        for (JsonElement e : Store.list("account", "otps")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("customer_id").getAsInt() == id && o.get("purpose").getAsString().equals("reset")
                    && o.get("state").getAsString().equals("verified")) {
                otp = o;
            }
        }
        if (otp == null || blank(call.param("password"))) {
            return changeBySession(call, a);
        }
        otp.addProperty("state", "used");
        Store.userById(id).addProperty("password", call.param("password"));
        a.put("status", "Success");
        a.put("message", "Password changed");
        return a;
    }

    /**
     * Without a verified reset request: the password of the session the signature names (customer and its current
     * token, as the change-password screen sends them) is changed; anything else is refused.
     */
    private static Object changeBySession(BackEnd.Call call, Map<String, Object> a) {
        JsonObject user = Store.user(call);
        if (user == null || blank(call.param("password"))) {
            a.put("result", 0);
            a.put("status", "Refused");
            a.put("message", user == null ? "No verified reset request for this account." : "Enter a new password.");
            return a;
        }
        user.addProperty("password", call.param("password"));
        a.put("result", 1);
        a.put("status", "Success");
        a.put("message", "Password changed");
        return a;
    }

    /** A code for verifying a mobile or email of the profile (or a guest's mobile); the server checks it. */
    private static Object profileOtp(BackEnd.Call call, String contact, JsonObject user) {
        if (blank(contact)) {
            return code("OT400", "Enter a mobile number or email.");
        }
        if (user == null && !call.path.endsWith("requestguestotp.ns")) {
            return code("OT401", "Please log in again.");
        }
        issue(contact.trim(), "verify", user == null ? -2 : user.get("customer_id").getAsInt());
        Map<String, Object> a = code("OT000", "A new OTP has been sent.");
        a.put(contact.contains("@") ? "email" : "telephone", contact.trim()); // where the code went
        return a;
    }

    private static Object verifyEnteredOtp(BackEnd.Call call) {
        String contact = call.param("mobile_number");
        JsonObject otp = live(contact, "verify", "sent");
        if (otp == null || !otp.get("code").getAsString().equals(call.param("otp"))) {
            return code("OT403", "Wrong OTP entered");
        }
        otp.addProperty("state", "used");
        JsonObject user = Store.user(call);
        if (user != null) {
            boolean email = contact.contains("@");
            user.addProperty(email ? "email" : "mobile", contact.trim());
            user.addProperty(email ? "emailVerified" : "telephoneVerified", 1);
        }
        return code("OT000", "Verified");
    }

    /** Session expired: the code goes to the account's email; the stale token is not asked for. */
    private static Object sessionOtp(BackEnd.Call call) {
        JsonObject user = sessionUser(call);
        if (user == null) {
            return code("OT404", "No such account.");
        }
        issue(text(user, "email"), "session", user.get("customer_id").getAsInt());
        return code("OT000", "OTP sent to your email.");
    }

    private static Object verifySessionOtp(BackEnd.Call call) {
        JsonObject user = sessionUser(call);
        JsonObject otp = user == null ? null : live(text(user, "email"), "session", "sent");
        if (otp == null || !otp.get("code").getAsString().equals(call.signed().get("otp"))) {
            return code("OT403", "Wrong OTP entered");
        }
        otp.addProperty("state", "verified");
        return code("OT000", "OTP verified");
    }

    private static synchronized Object refreshToken(BackEnd.Call call) {
        JsonObject user = sessionUser(call);
        JsonObject otp = user == null ? null : live(text(user, "email"), "session", "verified");
        if (otp == null) {
            return refusal("Verify the OTP first.", 0);
        }
        otp.addProperty("state", "used");
        String token = text(user, "token_id");
        char next = (char) (token.charAt(token.length() - 1) + 1);
        user.addProperty("token_id", "tok-" + user.get("customer_id").getAsInt() + "-" + next);
        return signedIn(user, "Token refreshed");
    }

    private static JsonObject sessionUser(BackEnd.Call call) {
        try {
            JsonObject user = Store.userById(Integer.parseInt(call.signed().get("customer_id").trim()));
            return user != null && text(user, "email").equalsIgnoreCase(call.signed().get("email")) ? user : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ onboarding, upcoming exams, home tabs

    /**
     * upcoming_exams_<lang>.json, or upcoming_exams_state_<state>_<lang>.json: the exams in that language (and state);
     * language 0 (none chosen yet, before onboarding) is the app's default, English.
     */
    private static Object upcomingExams(BackEnd.Call call) {
        String[] parts = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".json", "").split("_");
        int language;
        int state = 0;
        try {
            language = Math.max(1, Integer.parseInt(parts[parts.length - 1]));
            if (parts.length == 5 && parts[2].equals("state")) {
                state = Integer.parseInt(parts[3]);
            }
        } catch (RuntimeException e) {
            return null;
        }
        JsonObject exams = new JsonObject();
        JsonObject taken = new JsonObject(); // the exams already held
        for (JsonElement e : Store.list("account", "upcomingExams")) {
            JsonObject exam = e.getAsJsonObject();
            if (exam.getAsJsonArray("languagesAvailable").contains(JsonParser.parseString(String.valueOf(language)))
                    && (state == 0 || exam.getAsJsonArray("states").contains(JsonParser.parseString(String.valueOf(state))))) {
                (held(exam) ? taken : exams).add(exam.get("examInstanceId").getAsString(), exam);
            }
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("errorCode", "OT000");
        a.put("responseMessage", "Success");
        a.put("expiry", Store.seed("account").getAsJsonObject("onboarding").get("expiry").getAsString());
        a.put("maxAge", 86400);
        a.put("upcomingExams", exams);
        a.put("examTaken", taken);
        return a;
    }

    /** An exam instance whose exam date (important date 5) has passed. */
    private static boolean held(JsonObject exam) {
        JsonObject dates = exam.has("importantDates") ? exam.getAsJsonObject("importantDates") : new JsonObject();
        return dates.has("5") && text(dates.getAsJsonObject("5"), "endDateType")
                .compareTo(ArticleRoutes.now()) < 0;
    }

    private static Object homeTabs(BackEnd.Call call) {
        String language = String.valueOf(call.intParam("language", 1));
        JsonObject tabs = new JsonObject();
        JsonObject stored = Store.seed("account").getAsJsonObject("homeTabs");
        // language 0: none chosen yet (a first launch); the app keeps the answer until the tabs' version rises
        for (String key : stored.keySet()) {
            if (key.equals(language) || language.equals("0")) {
                tabs.add(key, stored.get(key));
            }
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("tabs", tabs);
        a.put("defaultIdx", Store.seed("account").get("homeTabDefault").getAsInt());
        return a;
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, Object> code(String errorCode, String message) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("errorCode", errorCode);
        a.put("responseMessage", message);
        return a;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
