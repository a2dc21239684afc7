/*
 * String keys that name in-app screens or actions a dynamic card can point to. The class holds
 * constants only and has no logic. The string value is what identifies a screen, not the Java
 * name. Renaming a constant therefore changes nothing at runtime, but editing its value changes
 * which strings it is equal to.
 */
package com.ixsano.modules.dynamiccards.common;

public class DynamicCardsInAppScreensMapping {

    /**
     * Action-style keys: upgrade, bookmark, share and exam info, plus cart, order-history,
     * payment, question-bank, test-list, current-affairs and mock-result screens.
     */
    public static final String UpgradeIntent = "upgrade";
    public static final String Supercharge = "supercharge";
    public static final String BookmarkingIntent = "bookmark";
    public static final String ExamInfoIntent = "examinfo";
    public static final String SharingIntent = "share";
    public static final String CartPage = "cart";
    public static final String OrderHistoryDigital = "orderhistorydigital";
    public static final String PaymentOptionPageDigital = "paymentoptiondigital";
    public static final String OrderHistoryPd = "orderhistorypd";
    public static final String PaymentOptionPagePd = "paymentoptionpd";
    public static final String QBListingPage = "questionbacklistpage";
    public static final String QBQuestionPage = "questionbankquestionpage";
    public static final String NewTestListActivity = "newtestlistactivity";
    public static final String CurrentAffairs = "currentaffair";
    public static final String CurrentAffairsQuestion = "currentaffairquestion";
    public static final String MockTestResult = "mocktestresult";

    /**
     * Further screen keys for notifications, products, profile, exams, bookmarks, wallet,
     * settings, store, referral, premium and exam change.
     */
    public static final String NotificationDetail = "notificationdetail";
    public static final String CurrentAffairsHomePage = "currentaffairshomepage";
    public static final String RegisterAITS = "registeraits";
    public static final String MyEbook = "myebook";
    public static final String AITSListPage = "aitslist";
    public static final String MyQuestionBank = "myquestionbank";
    public static final String NotificationList = "notificationlist";
    public static final String ProductDetail = "productdetail";
    public static final String ProductList = "productlist";
    public static final String SearchProductList = "searchproductlist";
    public static final String ProfilePage = "profile";
    public static final String MyUpComingExams = "myupcomingexam";
    public static final String AllUpcomingExams = "allupcomingexam";
    public static final String SearchResultPage = "searchresult";
    public static final String SummaryPage = "purchasesummary";
    public static final String MyBookmarks = "mybookmarks";
    public static final String MyMockTest = "mymocktest";
    public static final String FavArticles = "favarticles";
    public static final String FavQuestions = "favquestions";
    public static final String Wallet = "wallet";
    public static final String SettingPage = "settings";
    public static final String ProfileAddEdit = "profileedit";
    public static final String SupportPage = "support";
    public static final String AskAndAnswer = "askandanswer";
    public static final String Calendar = "calendar";
    public static final String Publishers = "publishers";
    public static final String ExamListForPackages = "exam_list_for_packages";
    public static final String DynamicExamPackageScreen = "dynamic_exam_package_screen";
    /**
     * The value is kept exactly as written. A comparison made with String.equals matches only that
     * exact spelling.
     */
    public static final String DIAGNOSTIC = "diagonastic";
    public static final String StorePageCategory = "store";
    /**
     * This is the only value that uses capital letters. A case-sensitive comparison must use
     * "storeViewAll" exactly.
     */
    public static final String StorePageCategoryViewAll = "storeViewAll";
    public static final String StoreLandingScreen = "storetab";
    public static final String ReferAndEarnPage = "referandearn";
    public static final String PremiumLandingScreen = "premium_landing_screen";
    public static final String ChangeExam = "change_exam";
    public static final String ProfileViewAll = "profileviewall";

    /**
     * Keys for the playlist and video screens.
     */
    public static final String OT_PLAYLISTS_SCREEN = "ot_playlists_screen";
    public static final String OT_VIDEOS_SCREEN = "ot_videos_screen";
}
