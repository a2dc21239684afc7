/*
 * Holds a fixed table that pairs deep link URI templates with the activity class each one opens,
 * and answers lookups against that table. load fills the list in one pass, and parseUri walks the
 * list from the start and returns the first DeepLinkEntry whose matches accepts the given string.
 * The list is the only state the two methods share, so load has to run before parseUri. On an
 * empty list every lookup returns null. Because a lookup stops at the first hit, the order of the
 * add calls in load is the priority order whenever more than one template could accept the same
 * URI.
 */
package com.airbnb.deeplinkdispatch;

import com.airbnb.deeplinkdispatch.DeepLinkEntry.Type;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.launch.activities.HostActivity;
import com.ixsano.launch.activities.MyOrderHistoryActivity;
import com.ixsano.launch.activities.StoreLaunchActivity;
import com.ixsano.modules.aits.AITListActivity;
import com.ixsano.modules.aits.RegistrationSubmitTestSeries;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.calendar.CalendarActivity;
import com.ixsano.modules.currentaffairs.CurrentAffairActivity;
import com.ixsano.modules.notification.HomePageNotificationDetailActivity;
import com.ixsano.modules.notification.NotificationListActivity;
import com.ixsano.modules.performance.PerformanceActivity;
import com.ixsano.modules.physicalstore.PdProductCartActivity;
import com.ixsano.modules.physicalstore.StoreActivity;
import com.ixsano.modules.physicalstore.StoreLandingActivity;
import com.ixsano.modules.physicalstore.StoreViewAllActivity;
import com.ixsano.modules.profile.NewProfileActivity;
import com.ixsano.modules.profile.ProfileAddEditActivity;
import com.ixsano.modules.profile.ProfileViewAllActivity;
import com.ixsano.modules.questionbank.newqbrun.QBActivity;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.modules.upcomingexams.UpcomingExamActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * Both methods have no access modifier, so only code in com.airbnb.deeplinkdispatch can fill or
 * query this table.
 */
public final class DeepLinkLoader {
    /**
     * Entries stay in the order load added them, and that is the order parseUri tests them.
     * Nothing in this class removes entries, and each call to load appends the full set again.
     */
    private final List<DeepLinkEntry> registry = new LinkedList<>();

    /**
     * Appends 163 entries, one per add call. Every entry is built with Type.CLASS and a null last
     * argument, so every target here is an activity class. Many routes are written out several
     * times: under the inapp and https schemes, with and without a trailing slash, and again under
     * hindi and marathi path prefixes. Each spelling is a separate entry, so a form that is not
     * listed finds no target even when a sibling form is listed. A second call appends duplicates:
     * parseUri still returns the first copy, but every miss then scans 326 entries.
     */
    void load() {
        // Site root: four spellings for the bare host and four for index.php, all opening
        // HomeActivity.
        registry.add(new DeepLinkEntry("inapp://prephub.example", Type.CLASS, HomeActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/", Type.CLASS, HomeActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example", Type.CLASS, HomeActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/", Type.CLASS, HomeActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/index.php", Type.CLASS, HomeActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/index.php/", Type.CLASS, HomeActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/index.php", Type.CLASS, HomeActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/index.php/", Type.CLASS, HomeActivity.class, null));
        // The my/{id} template opens HostActivity and is registered under both schemes, but only
        // without a trailing slash.
        registry.add(new DeepLinkEntry("inapp://prephub.example/my/{id}", Type.CLASS, HostActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/my/{id}", Type.CLASS, HostActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/order-history", Type.CLASS, MyOrderHistoryActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/order-history", Type.CLASS, MyOrderHistoryActivity.class, null));
        // Store pages take an id and open StoreLaunchActivity. There is one block of five entries
        // per language prefix (none, hindi, marathi). The inapp scheme has both slash forms, and
        // https has both as well.
        registry.add(new DeepLinkEntry("inapp://prephub.example/store/{id}", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/store/{id}/", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/store/{id}/", Type.CLASS, StoreLaunchActivity.class, null));
        // account.php is added to the same target in each store block, so an https account URL
        // opens the same activity as a store page. It has no inapp form and no {id}.
        registry.add(new DeepLinkEntry("https://prephub.example/account.php", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/store/{id}", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/store/{id}", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/store/{id}/", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/store/{id}/", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/account.php", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/store/{id}", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/store/{id}", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/store/{id}/", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/store/{id}/", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/account.php", Type.CLASS, StoreLaunchActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/store/{id}", Type.CLASS, StoreLaunchActivity.class, null));
        // The all-india-tests list page is added before the all-india-tests/{id} templates below,
        // which open RegistrationSubmitTestSeries instead. If matches ever accepted one URI
        // against both, the list entry would be returned because it comes first.
        registry.add(new DeepLinkEntry("inapp://prephub.example/all-india-tests", Type.CLASS, AITListActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/all-india-tests/", Type.CLASS, AITListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/all-india-tests", Type.CLASS, AITListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/all-india-tests/", Type.CLASS, AITListActivity.class, null));
        // The live-test/{id} and all-india-tests/{id} families both lead to
        // RegistrationSubmitTestSeries, so two URL shapes share one screen. Each family has four
        // spellings and no language prefix.
        registry.add(new DeepLinkEntry("inapp://prephub.example/live-test/{id}", Type.CLASS, RegistrationSubmitTestSeries.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/live-test/{id}/", Type.CLASS, RegistrationSubmitTestSeries.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/live-test/{id}", Type.CLASS, RegistrationSubmitTestSeries.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/live-test/{id}/", Type.CLASS, RegistrationSubmitTestSeries.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/all-india-tests/{id}", Type.CLASS, RegistrationSubmitTestSeries.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/all-india-tests/{id}/", Type.CLASS, RegistrationSubmitTestSeries.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/all-india-tests/{id}", Type.CLASS, RegistrationSubmitTestSeries.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/all-india-tests/{id}/", Type.CLASS, RegistrationSubmitTestSeries.class, null));
        // Question pages with an id: the same four spellings (two schemes, with and without a
        // trailing slash) are repeated for no prefix, hindi and marathi, giving 12 entries that
        // all open CommunityQuestionActivity.
        registry.add(new DeepLinkEntry("inapp://prephub.example/ask-and-answer/{id}", Type.CLASS, CommunityQuestionActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/ask-and-answer/{id}/", Type.CLASS, CommunityQuestionActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/ask-and-answer/{id}", Type.CLASS, CommunityQuestionActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/ask-and-answer/{id}/", Type.CLASS, CommunityQuestionActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/ask-and-answer/{id}", Type.CLASS, CommunityQuestionActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/ask-and-answer/{id}/", Type.CLASS, CommunityQuestionActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/ask-and-answer/{id}", Type.CLASS, CommunityQuestionActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/ask-and-answer/{id}/", Type.CLASS, CommunityQuestionActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/ask-and-answer/{id}", Type.CLASS, CommunityQuestionActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/ask-and-answer/{id}/", Type.CLASS, CommunityQuestionActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/ask-and-answer/{id}", Type.CLASS, CommunityQuestionActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/ask-and-answer/{id}/", Type.CLASS, CommunityQuestionActivity.class, null));
        // Only the path spelled my-calender is registered for CalendarActivity, in four spellings
        // and with no language prefix.
        registry.add(new DeepLinkEntry("inapp://prephub.example/my-calender", Type.CLASS, CalendarActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/my-calender", Type.CLASS, CalendarActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/my-calender/", Type.CLASS, CalendarActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/my-calender/", Type.CLASS, CalendarActivity.class, null));
        // Current-affairs landing page: 12 spellings across schemes, trailing slash and language
        // prefix. These come well before the current-affairs/{id} entries near the end of load,
        // which open QBActivity. If a URI were accepted by both, this landing entry would win.
        registry.add(new DeepLinkEntry("inapp://prephub.example/current-affairs", Type.CLASS, CurrentAffairActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/current-affairs/", Type.CLASS, CurrentAffairActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/current-affairs", Type.CLASS, CurrentAffairActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/current-affairs/", Type.CLASS, CurrentAffairActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/current-affairs", Type.CLASS, CurrentAffairActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/current-affairs/", Type.CLASS, CurrentAffairActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/current-affairs", Type.CLASS, CurrentAffairActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/current-affairs/", Type.CLASS, CurrentAffairActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/current-affairs", Type.CLASS, CurrentAffairActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/current-affairs/", Type.CLASS, CurrentAffairActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/current-affairs", Type.CLASS, CurrentAffairActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/current-affairs/", Type.CLASS, CurrentAffairActivity.class, null));
        // Detail pages for three sections (latest-job-alerts, latest-news-articles,
        // announcements). Each has four spellings under three prefixes, giving 36 entries, all
        // opening HomePageNotificationDetailActivity.
        registry.add(new DeepLinkEntry("inapp://prephub.example/latest-job-alerts/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/latest-job-alerts/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/latest-job-alerts/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/latest-job-alerts/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/latest-news-articles/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/latest-news-articles/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/latest-news-articles/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/latest-news-articles/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/announcements/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/announcements/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/announcements/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/announcements/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        // The hindi copy of the three detail sections. Only the path prefix differs from the block
        // above.
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/latest-job-alerts/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/latest-job-alerts/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/latest-job-alerts/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/latest-job-alerts/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/latest-news-articles/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/latest-news-articles/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/latest-news-articles/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/latest-news-articles/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/announcements/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/announcements/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/announcements/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/announcements/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        // The marathi copy of the three detail sections, which closes the 36-entry detail group.
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/latest-job-alerts/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/latest-job-alerts/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/latest-job-alerts/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/latest-job-alerts/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/latest-news-articles/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/latest-news-articles/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/latest-news-articles/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/latest-news-articles/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/announcements/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/announcements/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/announcements/{id}", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/announcements/{id}/", Type.CLASS, HomePageNotificationDetailActivity.class, null));
        // List pages for latest-news-articles and latest-job-alerts: 24 entries for two sections,
        // three prefixes and four spellings. They are added after the {id} detail templates for
        // the same paths. A URI that both could accept therefore resolves to
        // HomePageNotificationDetailActivity, not NotificationListActivity.
        registry.add(new DeepLinkEntry("inapp://prephub.example/latest-news-articles", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/latest-news-articles", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/latest-news-articles/", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/latest-news-articles/", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/latest-job-alerts", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/latest-job-alerts", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/latest-job-alerts/", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/latest-job-alerts/", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/latest-news-articles", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/latest-news-articles", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/latest-news-articles/", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/latest-news-articles/", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/latest-job-alerts", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/latest-job-alerts", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/latest-job-alerts/", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/latest-job-alerts/", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/latest-news-articles", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/latest-news-articles", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/latest-news-articles/", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/latest-news-articles/", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/latest-job-alerts", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/latest-job-alerts", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/latest-job-alerts/", Type.CLASS, NotificationListActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/latest-job-alerts/", Type.CLASS, NotificationListActivity.class, null));
        // my-progress opens PerformanceActivity in four spellings with no language prefix.
        registry.add(new DeepLinkEntry("inapp://prephub.example/my-progress", Type.CLASS, PerformanceActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/my-progress", Type.CLASS, PerformanceActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/my-progress/", Type.CLASS, PerformanceActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/my-progress/", Type.CLASS, PerformanceActivity.class, null));
        // my-cart opens PdProductCartActivity, also in four spellings with no language prefix.
        registry.add(new DeepLinkEntry("inapp://prephub.example/my-cart", Type.CLASS, PdProductCartActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/my-cart", Type.CLASS, PdProductCartActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/my-cart/", Type.CLASS, PdProductCartActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/my-cart/", Type.CLASS, PdProductCartActivity.class, null));
        // Study-material item pages take an id and open StoreActivity. They come in two spellings
        // without a trailing slash and without a language prefix. The landing-page entries that
        // follow are listed only with a trailing slash, but they cover all three prefixes.
        registry.add(new DeepLinkEntry("inapp://prephub.example/study-material/{id}", Type.CLASS, StoreActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/study-material/{id}", Type.CLASS, StoreActivity.class, null));
        // StoreLandingActivity has six entries: both schemes times three prefixes, each ending in
        // a slash.
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/study-material/", Type.CLASS, StoreLandingActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/study-material/", Type.CLASS, StoreLandingActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/study-material/", Type.CLASS, StoreLandingActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/study-material/", Type.CLASS, StoreLandingActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/study-material/", Type.CLASS, StoreLandingActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/study-material/", Type.CLASS, StoreLandingActivity.class, null));
        // publishers/{id} is registered only under https, so no inapp template here reaches
        // StoreViewAllActivity.
        registry.add(new DeepLinkEntry("https://prephub.example/publishers/{id}", Type.CLASS, StoreViewAllActivity.class, null));
        // Profile screens: plain profile, plus profile-add/{id} and profile-view-all/{id}. Each is
        // registered under both schemes without a trailing slash and without a language prefix.
        registry.add(new DeepLinkEntry("inapp://prephub.example/profile", Type.CLASS, NewProfileActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/profile", Type.CLASS, NewProfileActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/profile-add/{id}", Type.CLASS, ProfileAddEditActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/profile-add/{id}", Type.CLASS, ProfileAddEditActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/profile-view-all/{id}", Type.CLASS, ProfileViewAllActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/profile-view-all/{id}", Type.CLASS, ProfileViewAllActivity.class, null));
        // current-affairs/{id} opens QBActivity rather than CurrentAffairActivity. These six come
        // last among the current-affairs templates, so they lose to any earlier entry that also
        // accepts the same URI.
        registry.add(new DeepLinkEntry("inapp://prephub.example/current-affairs/{id}", Type.CLASS, QBActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/current-affairs/{id}", Type.CLASS, QBActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/current-affairs/{id}", Type.CLASS, QBActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/current-affairs/{id}", Type.CLASS, QBActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/current-affairs/{id}", Type.CLASS, QBActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/current-affairs/{id}", Type.CLASS, QBActivity.class, null));
        // The only template with a query part. The placeholder sits in the search_term value, and
        // the template is registered only under https. How the query is compared is left to
        // DeepLinkEntry.matches.
        registry.add(new DeepLinkEntry("https://prephub.example/searchUrl.php?search_term={id}", Type.CLASS, SearchResultActivity.class, null));
        // upcoming/{id} opens UpcomingExamActivity under both schemes and three prefixes, with no
        // trailing-slash forms. This is the last group added, so it has the lowest priority in a
        // lookup.
        registry.add(new DeepLinkEntry("inapp://prephub.example/upcoming/{id}", Type.CLASS, UpcomingExamActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/upcoming/{id}", Type.CLASS, UpcomingExamActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/hindi/upcoming/{id}", Type.CLASS, UpcomingExamActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/hindi/upcoming/{id}", Type.CLASS, UpcomingExamActivity.class, null));
        registry.add(new DeepLinkEntry("inapp://prephub.example/marathi/upcoming/{id}", Type.CLASS, UpcomingExamActivity.class, null));
        registry.add(new DeepLinkEntry("https://prephub.example/marathi/upcoming/{id}", Type.CLASS, UpcomingExamActivity.class, null));
    }

    /**
     * Does a linear scan in insertion order. After a single load, a URI that matches nothing is
     * tested against all 163 entries. The result is the matching object held in the list itself,
     * so every caller that resolves the same URI gets the same entry. Returns null when nothing
     * matches, and also when load has not run, so callers must check for null before using the
     * result.
     */
    DeepLinkEntry parseUri(String uri) {
        // The order of this walk is the priority rule: an entry added earlier is tested, and can
        // win, before any entry added later.
        for (DeepLinkEntry entry : registry) {
            // All matching logic, including how templates with {id} or a query part are compared,
            // lives in DeepLinkEntry.matches. This loop only acts on its boolean result.
            if (entry.matches(uri)) {
                // Stops at the first hit, so later entries are never tested, even if they would
                // also match.
                return entry;
            }
        }
        // An unknown URI, or a lookup on an empty registry, is reported by returning null rather
        // than by throwing.
        return null;
    }
}
