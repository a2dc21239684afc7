/*
 * Holds the text pieces of deep-link URLs (hosts, path segments, query and extra keys) and the
 * integer activity ids. It also has stateless static helpers that pull ids, a language id, a
 * category code or a screen name out of a URL string. DeepLinkData reads the activity ids and the
 * parameter key names here to describe the screen a matched URL opens. Most parsers return a
 * sentinel (-1, 0 or "") when their pattern is absent, but unparseable digits throw. The activity
 * id fields are public static and not final, so their values are whatever they hold when
 * DeepLinkData reads them.
 */
package com.ixsano.marketing;

import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkConstants {

    // Scheme and hosts

    public static final String BASE_URL = "testprep.example";
    public static final String BASE_HINDI_URL = "testprep.example/hindi";
    public static final String BASE_MARATHI_URL = "testprep.example/marathi";
    public static final String FULL_INAPP_BASE_URL = "inapp://testprep.example";
    public static final String FULL_HTTPS_BASE_URL = "https://testprep.example";
    public static final String SHORT_URL = "short.testprep.example";
    /**
     * The trailing '=' is part of the value, and DeepLinkData uses this exact text as the map key
     * for a search term, so getParameter lookups must include the '='.
     */
    public static final String SEARCH_TERM = "search_term=";
    public static final String HOST_INAPP = "inapp://";
    public static final String HOST_HTTP = "http://";
    public static final String HOST_HTTPS = "https://";
    public static final String SLASH = "/";

    // Paths
    public static final String LIVE_TEST = "live-test";
    public static final String PRACTICE_TOPIC = "p-topic";
    public static final String PRACTICE_RUN = "p-run";
    public static final String PRACTICE_TAB = "p-tab";
    public static final String ASK_AND_ANSWER = "ask-and-answer";
    public static final String CURRENT_AFFAIRS = "current-affairs";
    public static final String JOB_ALERTS = "latest-job-alerts";
    public static final String NEWS_ARTICLES = "latest-news-articles";
    public static final String STORE = "store";
    public static final String DIGITAL_PRODUCTS = "digital-products";
    public static final String MY = "my";
    public static final String MY_BOOKMARKS = "my-bookmarks";
    public static final String MY_CART = "my-cart";
    public static final String MY_PURCHASES = "my-purchases";
    public static final String MY_WALLET = "my-wallet";
    public static final String HOME_DELIVERY = "home-delivery";
    public static final String KEY = "key";
    public static final String MY_TESTS = "my-tests";
    public static final String ALL_INDIA_TEST = "all-india-tests";
    public static final String MOCK_TEST_ID = "mock_test_id";
    public static final String REDIRECT_TO_PAYMENTS = "redirect_to_payment";
    public static final String ORDER_HISTORY = "order-history";
    public static final String LANGUAGE = "language";
    public static final String HINDI = "hindi";
    public static final String MARATHI = "marathi";
    public static final String REFERRAL_PAGE = "referralandearn";
    public static final String COUPON_CODE = "coupon_code";
    public static final String REFERRAL_CODE = "referral_code";
    public static final String PRODUCT_TYPE = "ProductType";
    public static final String PRODUCT_ID = "product_id";
    public static final String PROFILE = "profile";
    public static final String MODEL_PAPER = "modelpaper";
    public static final String PERFORMANCE = "my-progress";
    public static final String STUDY_MATERIAL = "study-material";
    public static final String UPCOMING_TEST_LIST = "upcoming-test-list";
    public static final String TEST_TYPE_ID = "test_type_id";
    public static final String EXAM_ID = "exam_id";
    public static final String ACCOUNT = "account";
    public static final String ACCOUNT_PHP = "account.php";
    /**
     * Holds the same text as ALL_INDIA_TEST, so either name builds the same segment.
     */
    public static final String AITSTab = "all-india-tests";
    public static final String ANNOUNCEMENTS = "announcements";
    public static final String AskNAnswerQuestion = "aa";
    public static final String CARD_PHP = "card.php";
    public static final String CA_HOME_PAGE = "currentaffairshomepage";
    public static final String CHANGE_EXAM = "change-exam";
    public static final String Calender = "my-calender";
    public static final String HTML = "html";
    public static final String INDEX = "tyariplus.html.php";
    public static final String INPUT_PROFILE = "input-profile";
    public static final String MockTestsTab = "mock-tests";
    public static final String NOTIFICATION_LIST_DETAIL = "notification-list-details";
    public static final String NotificationDetail = "nt";
    public static final String PAYMENT = "payment";
    public static final String PAYMENT_SUMMARY = "payment-summary";
    public static final String PD = "pd";
    public static final String PDF = "pdf";
    public static final String PREMIUM_DASHBOARD_PAGE = "mytyariplus";
    public static final String PREMIUM_LANDING_PAGE = "tyariplus";
    public static final String PREPAID_PAGE = "prepaidcard";
    public static final String PROFILE_EDIT = "profile-add";
    public static final String PROFILE_VIEW_ALL = "profile-view-all";
    public static final String PUBLISHERS = "publishers";
    /**
     * Holds the same text as PD.
     */
    public static final String ProductDetail = "pd";
    public static final String QUESTION = "question";
    public static final String QUESTION_BANK = "question-bank";
    public static final String RECENTLY_VIEWED_PRODUCTS = "my-recently-veiwed-products";
    public static final String RESULT = "result";
    public static final String SEARCH_URL = "searchUrl.php";
    public static final String SUPERCHARGE_PAGE = "supercharge";
    public static final String TEST_DASHBOARD = "test-dashboard";
    public static final String TEST_LIST = "test-list";
    public static final String TOPIC_TEST_LIST = "topic-test-list";
    public static final String TopicsTab = "topic-tests";
    public static final String UPCOMING_EXAM = "upcoming";
    public static final String VERIFY_MOBILE_PAGE = "verifymobile";
    public static final String VIDEO_LISTING_ACTIVITY = "videolist";
    public static final String VIDEO_PLAYER_ACTIVITY = "videoPlayer";

    // Activity IDs
    public static int ProductView = 101;
    public static int CommunityQuestionView = 102;
    public static int NotificationView = 103;
    public static int AllIndiaTests = 106;
    public static int LiveTestView = 104;
    public static int CurrentAffairs = 105;
    /**
     * A String parameter key, not an activity id: DeepLinkData stores the AITS test id under
     * "AITSId".
     */
    public static String AITSId = "AITSId";
    public static int AITSTestView = 107;
    public static int PhysicalProductView = 108;
    public static int NewStore = 110;
    public static int MyStudyMaterial = 112;
    public static int Publisher = 114;
    public static int AboutUs = 116;
    public static int Search = 115;



    // Common Activity Parameters

    public static String NotificationId = "NotificationId";
    public static String QuestionId = "QuestionId";
    public static String ProductId = "ProductId";

    // Query and extra keys
    public static final String CHAPTER_ID = "cId";
    public static final String DEEP_LINK_URI = "deep_link_uri";
    public static final String DEFAULT_ID = "default_id";
    public static final String ID = "id";
    public static final String ID2 = "id2";
    public static final String LIVE_TEST_ID = "live_test_id";
    public static final String NOTIFICATION_SUBTYPE_KEY = "subTypeKey";
    public static final String NOTIFICATION_TYPE = "notificationID";
    public static final String PACKET_ID = "pId";
    public static final String PLAYLIST_ID = "playlist_id";
    public static final String PRICE = "price";
    public static final String SEARCH_VALUE = "vaue";
    public static final String SECTION_ID = "sId";
    public static final String TEST_TYPE = "testtype";
    public static final String TOPIC_ID = "topic_id";
    public static final String TabId = "tab";
    public static final String UPCOMING_EXAM_ID = "upcoming_exam_id";
    public static final String UTM_CAMPAIGN = "utm_campaign";
    public static final String UTM_MEDIUM = "utm_medium";
    public static final String UTM_SOURCE = "utm_source";
    public static final String UpcomingEId = "eid";
    public static final String VIDEO_ID = "video_id";

    /**
     * Compares case-insensitively, so "Hindi" gives 2 and "MARATHI" gives 3, while anything else,
     * including "", gives 1; a null argument throws NullPointerException because equalsIgnoreCase
     * is called on it.
     */
    public static int getLanguageId(String language) {
        if (language.equalsIgnoreCase("hindi")) {
            return 2;
        }
        if (language.equalsIgnoreCase("marathi")) {
            return 3;
        }
        return 1;
    }

    public static int getLanguageIdFromUrl(String url) {
        if (url != null) {
            if (url.startsWith("https://testprep.example/hindi")) {
                return HindiLangConstants.LANG_ID;
            }
            if (url.startsWith("https://testprep.example/marathi")) {
                return MarathiLangConstants.LANG_ID;
            }
        }
        return 1;
    }

    /**
     * The first substring that matches wins, so a URL with both "mock-test" and "ebook" gives 61.
     * Any URL lacking both "e-book" and "ebook" ends at 68: ".../physical-books/x" and "" both
     * give 68. Only URLs with an e-book marker and none of the first three substrings give 63. A
     * null URL throws.
     */
    public static int getProductCategory(String url) {
        if (url.contains("mock-test")) {
            return 61;
        }
        if (url.contains("question-bank")) {
            return 62;
        }
        if (url.contains("online-book-store")) {
            return 68;
        }
        if (!url.contains("e-book") && !url.contains("ebook")) {
            url.contains("physical-books");
            return 68;
        }
        return 63;
    }

    /**
     * Checks run in a fixed order and use plain substrings, so "free-latest" gives 7 because
     * "free" is tested before "latest", and "freedom" also counts as "free". A URL with no keyword
     * gives 0.
     */
    public static int getProductViewType(String url) {
        if (url.contains("recommended")) {
            return 4;
        }
        if (url.contains("best-selling")) {
            return 6;
        }
        if (url.contains("trending")) {
            return 5;
        }
        if (url.contains("free")) {
            return 7;
        }
        if (url.contains("latest")) {
            return 9;
        }
        return 0;
    }

    /**
     * find() scans the whole string, and the greedy (.*) makes the last "-i<digits>html"
     * occurrence supply group 2: "a-i1.html-i22.html" gives 22. The unescaped '.' matches any
     * character. The pattern always has two groups, so the groupCount test passes whenever find
     * does. Digits beyond the int range throw NumberFormatException.
     */
    public static Integer parseID(String url) {
        Matcher matcher = Pattern.compile("(.*)-i([0-9]+).html").matcher(url);
        if (matcher.find() && matcher.groupCount() > 1) {
            return Integer.parseInt(matcher.group(2));
        }
        return -1;
    }

    public static Integer parseMockTestID(String url) {
        // The text after the first "mock_test_id=", up to the next "&" or "#", is parsed.
        // "...?mock_test_id=42" and "...mock_test_id=42&x=1" both give 42. If the name appears
        // without "=", split returns one element and
        // index 1 throws.
        if (url.contains("mock_test_id")) {
            // A non-numeric or out-of-range value, such as "mock_test_id=abc", throws
            // NumberFormatException instead of returning -1.
            return Integer.parseInt(url.split("mock_test_id=", 2)[1].split("[&#]", 2)[0]);
        }
        return -1;
    }

    /**
     * Returns the digits as text, so leading zeros survive: "x-sid007.html" gives "007", and no
     * match gives "".
     */
    public static String parseSID(String url) {
        Matcher matcher = Pattern.compile("(.*)-sid([0-9]+).html").matcher(url);
        if (matcher.find() && matcher.groupCount() > 1) {
            return matcher.group(2);
        }
        return "";
    }

    /**
     * The same scan as parseID on "-uid<digits>": "exam-uid9.html" gives 9, and no match gives -1.
     */
    public static Integer parseUID(String url) {
        Matcher matcher = Pattern.compile("(.*)-uid([0-9]+).html").matcher(url);
        if (matcher.find() && matcher.groupCount() > 1) {
            return Integer.parseInt(matcher.group(2));
        }
        return -1;
    }

    /**
     * Uses the same pattern as parseUID but returns 0 when nothing matches, so callers must test
     * against 0 rather than -1.
     */
    public static Integer parseUpcomingID(String url) {
        Matcher matcher = Pattern.compile("(.*)-uid([0-9]+).html").matcher(url);
        if (matcher.find() && matcher.groupCount() > 1) {
            return Integer.parseInt(matcher.group(2));
        }
        return 0;
    }


    /** the screen a "my" deep link id opens, e.g. "my-wallet" gives "wallet_screen"; "" if unknown */
    public static String getScreenName(String id) {
        // Null gives "" without throwing, unlike the other helpers here.
        if (id == null) {
            return "";
        }
        // Lowercasing makes every check case-insensitive, and the order decides overlaps:
        // "my-fav-tests" gives "my_fav_qb" because "fav" is tested before "test", and
        // "my-question-tests" gives "my_question_bank".
        String lower = id.toLowerCase();
        if (lower.contains("wallet")) {
            return "wallet_screen";
        }
        if (lower.contains("fav")) {
            return "my_fav_qb";
        }
        if (lower.contains("ebook")) {
            return "my_ebook_screen";
        }
        if (lower.contains("question")) {
            return "my_question_bank";
        }
        if (lower.contains("test")) {
            return "my_mock_test_screen";
        }
        return "";
    }
}
