/*
 * Builds a fixed, ordered table that pairs link address patterns with the app screen each one
 * opens, and answers the DeepLinkDispatch Parser lookup from that table. The static block runs
 * once, when the class loads. It adds every pattern in a set order and then freezes the list into
 * REGISTRY. parseUri walks REGISTRY from the top and returns the first entry whose pattern matches
 * the given address, or null if none does. Order in the static block therefore acts as priority:
 * where two patterns could both match an address, the one added earlier wins. Patterns cover
 * several hosts, both the https and inapp schemes, and mostly both the slash-ended and bare
 * spellings of each path.
 */
package com.ixsano.launch.activities;

import static com.airbnb.deeplinkdispatch.DeepLinkEntry.Type.CLASS;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.modules.aits.RegistrationSubmitTestSeries;
import com.ixsano.modules.aitsRevamp.AitsListingActivity;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.calendar.CalendarActivity;
import com.ixsano.modules.currentaffairs.CAHomePageActivity;
import com.ixsano.modules.notification.HomePageNotificationDetailActivity;
import com.ixsano.modules.notification.NotificationListActivity;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.modules.otp.OTPActivity;
import com.ixsano.modules.payment.PaymentDetailsActivity;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.performance.PerformanceActivity;
import com.ixsano.modules.physicalstore.StoreActivity;
import com.ixsano.modules.physicalstore.StoreLandingActivity;
import com.ixsano.modules.physicalstore.StoreViewAllActivity;
import com.ixsano.modules.practiceV2.m.ui.PracticeTabDetailActivity;
import com.ixsano.modules.practiceV2.m.ui.QuestionDetailActivity;
import com.ixsano.modules.profile.GuestSignUpActivity;
import com.ixsano.modules.profile.NewProfileActivity;
import com.ixsano.modules.profile.ProfileAddEditActivity;
import com.ixsano.modules.profile.ProfileViewAllActivity;
import com.ixsano.modules.profile.ProfilingInputCardActivity;
import com.ixsano.modules.questionbank.newqbrun.QBActivity;
import com.ixsano.modules.referral.ReferralActivity;
import com.ixsano.modules.revamp.notification.NewNotificationActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivityForTags;
import com.ixsano.modules.revamp.notification.SuperChargeModalActivity;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.modules.upcomingexams.UpcomingExamActivity;
import com.ixsano.modules.youtubeVideos.activities.OtYoutubeVidPlayerActivity;
import com.ixsano.modules.youtubeVideos.activities.YoutubeVideosActivity;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.premium.PlusDashBoardActivity;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.premium.PrepaidActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the DeepLinkDispatch Parser contract with a single lookup method backed by the static
 * REGISTRY. NewHomeActivity, LaunchActivity, StoreLaunchActivity and HostActivity are used without
 * an import, so Java resolves them in this same package. The class is final and keeps no
 * per-instance state, so every instance answers from the same shared table.
 */
public final class AppDeepLinkModuleLoader implements Parser {
  /**
   * Shared, read-only table, filled in full before any caller can see it, because Java finishes
   * the static initializer before the class can be used. Its order is the match priority that
   * parseUri depends on, so moving an entry up or down can change which screen an address opens.
   */
  public static final List<DeepLinkEntry> REGISTRY;

  static {
    // Entries are collected in a private, growable list and only published once complete. That way
    // nothing outside this block ever holds a reference that could add, remove or reorder entries
    // after start-up.
    List<DeepLinkEntry> registry = new ArrayList<>();
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/announcements/{id}/", CLASS, NotificationWebViewActivity.class, null));
    // Sends slash-ended, language-prefixed question addresses to CommunityQuestionActivity, while
    // job-alert, news and announcement addresses of the same shape share
    // NotificationWebViewActivity.
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/ask-and-answer/{id}/", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/latest-job-alerts/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/latest-news-articles/{id}/", CLASS, NotificationWebViewActivity.class, null));
    // Repeats the four patterns above under the inapp scheme with the same targets. Scheme and
    // host are part of every pattern, so an https entry never answers an inapp address and the
    // reverse. Both forms have to be listed for one screen to accept both.
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/announcements/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/ask-and-answer/{id}/", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/latest-job-alerts/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/latest-news-articles/{id}/", CLASS, NotificationWebViewActivity.class, null));
    // Uses a literal hindi segment instead of the {language} placeholder. This listing address has
    // two path segments, whereas {language}/all-india-tests/{id} needs three, so the two never
    // compete for the same address.
    registry.add(new DeepLinkEntry("https://studyapp.example/hindi/all-india-tests/", CLASS, AitsListingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/hindi/all-india-tests/", CLASS, AitsListingActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/announcements/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/ask-and-answer/{id}/", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/latest-job-alerts/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/latest-news-articles/{id}/", CLASS, NotificationWebViewActivity.class, null));
    // Language-prefixed listing addresses for these sections open the home screen or the premium
    // landing screen rather than a detail screen. Only the id-bearing forms further down route
    // test-dashboard to NewTestListActivity. So /en/test-dashboard/ lands on NewHomeActivity,
    // while /en/test-dashboard/5 lands on NewTestListActivity.
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/p-tab/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/test-dashboard/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/tyariplus/", CLASS, PremiumLandingActivity.class, null));
    // inapp copies of the unprefixed detail patterns and the language-prefixed listing patterns
    // above, kept in the same order and with the same targets as their https forms.
    registry.add(new DeepLinkEntry("inapp://studyapp.example/announcements/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/ask-and-answer/{id}/", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/latest-job-alerts/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/latest-news-articles/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/p-tab/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/test-dashboard/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/tyariplus/", CLASS, PremiumLandingActivity.class, null));
    // Starts the bare-ended forms of the language-prefixed detail patterns, with no trailing
    // slash. They are needed alongside the slash-ended ones because the table lists each spelling
    // as its own entry, and parseUri matches only against what is listed.
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/all-india-tests/{id}", CLASS, AitsRevampDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/announcements/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/ask-and-answer/{id}", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/current-affairs/{id}", CLASS, QBActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/latest-job-alerts/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/latest-news-articles/{id}", CLASS, NotificationWebViewActivity.class, null));
    // Both store/{id} and test-dashboard/{id} under a language segment open NewTestListActivity.
    // So /en/store/3 and /en/test-dashboard/3 reach the same screen, each carrying its own id
    // value.
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/store/{id}", CLASS, NewTestListActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/test-dashboard/{id}", CLASS, NewTestListActivity.class, null));
    // Unlike test-dashboard, tyariplus keeps the same target, PremiumLandingActivity, with or
    // without an id. Upcoming addresses with an id open UpcomingExamActivity.
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/tyariplus/{id}", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/upcoming/{id}", CLASS, UpcomingExamActivity.class, null));
    // inapp forms of the ten language-prefixed, id-bearing patterns just above, in the same order
    // and with the same targets.
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/all-india-tests/{id}", CLASS, AitsRevampDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/announcements/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/ask-and-answer/{id}", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/current-affairs/{id}", CLASS, QBActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/latest-job-alerts/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/latest-news-articles/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/store/{id}", CLASS, NewTestListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/test-dashboard/{id}", CLASS, NewTestListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/tyariplus/{id}", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/upcoming/{id}", CLASS, UpcomingExamActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/account/card.php", CLASS, NewHomeActivity.class, null));
    // Slash-ended listing pages with no placeholder. Here the whole path is literal, so only the
    // exact spelling below matches each entry.
    registry.add(new DeepLinkEntry("https://studyapp.example/all-india-tests/", CLASS, AitsListingActivity.class, null));
    // The ask-and-answer listing opens the home screen, while ask-and-answer/{id} opens
    // CommunityQuestionActivity. The presence of an id segment alone picks the screen.
    registry.add(new DeepLinkEntry("https://studyapp.example/ask-and-answer/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/current-affairs/", CLASS, CAHomePageActivity.class, null));
    // Bare-ended form of the hindi all-india-tests listing. The slash-ended form near the top
    // covers the other spelling, and both open AitsListingActivity.
    registry.add(new DeepLinkEntry("https://studyapp.example/hindi/all-india-tests", CLASS, AitsListingActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/my-bookmarks/", CLASS, NewNotificationActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/my-calender/", CLASS, CalendarActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/mytyariplus/", CLASS, PlusDashBoardActivity.class, null));
    // This pattern is listed twice, once per screen, with the tags screen added first. parseUri
    // stops at the first match in list order, so for this exact address the earlier entry is the
    // one returned.
    registry.add(new DeepLinkEntry("https://studyapp.example/notification-list-details/", CLASS, SeparateNotificationActivityForTags.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/notification-list-details/", CLASS, SeparateNotificationActivity.class, null));
    // p-run opens the question screen and p-topic the practice topic screen, while p-tab falls
    // back to the home screen. All three are matched only in the exact slash-ended spelling here;
    // the bare ones come later.
    registry.add(new DeepLinkEntry("https://studyapp.example/p-run/", CLASS, QuestionDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/p-tab/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/p-topic/", CLASS, PracticeTabDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/prepaidcard/", CLASS, PrepaidActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/referralandearn/", CLASS, ReferralActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/study-material/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/supercharge/", CLASS, SuperChargeModalActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/test-dashboard/", CLASS, NewHomeActivity.class, null));
    // tyariplus.html.php and tyariplus are distinct literal paths. The first opens NewHomeActivity
    // and the second PremiumLandingActivity, so the .html.php suffix decides the target.
    registry.add(new DeepLinkEntry("https://studyapp.example/tyariplus.html.php/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/tyariplus/", CLASS, PremiumLandingActivity.class, null));
    // verifymobile opens OTPActivity. videoPlayer and videolist, just below, split between the
    // single-video player and the video list screen; their capitalisation is written exactly as in
    // the pattern.
    registry.add(new DeepLinkEntry("https://studyapp.example/verifymobile/", CLASS, OTPActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/videoPlayer/", CLASS, OtYoutubeVidPlayerActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/videolist/", CLASS, YoutubeVideosActivity.class, null));
    // Repeats the slash-ended literal listings above under the inapp scheme, in the same order.
    // That includes account/card.php, which again precedes inapp account/{id}, so the card page
    // keeps winning over the benchmarking screen for that scheme too.
    registry.add(new DeepLinkEntry("inapp://studyapp.example/account/card.php", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/all-india-tests/", CLASS, AitsListingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/ask-and-answer/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/current-affairs/", CLASS, CAHomePageActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/hindi/all-india-tests", CLASS, AitsListingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/my-bookmarks/", CLASS, NewNotificationActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/my-calender/", CLASS, CalendarActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/mytyariplus/", CLASS, PlusDashBoardActivity.class, null));
    // Same pair as for https: the tags screen is added before SeparateNotificationActivity for
    // this one inapp address, and the earlier of the two is what parseUri returns.
    registry.add(new DeepLinkEntry("inapp://studyapp.example/notification-list-details/", CLASS, SeparateNotificationActivityForTags.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/notification-list-details/", CLASS, SeparateNotificationActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/p-run/", CLASS, QuestionDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/p-tab/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/p-topic/", CLASS, PracticeTabDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/prepaidcard/", CLASS, PrepaidActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/referralandearn/", CLASS, ReferralActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/study-material/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/supercharge/", CLASS, SuperChargeModalActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/test-dashboard/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/tyariplus.html.php/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/tyariplus/", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/verifymobile/", CLASS, OTPActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/videoPlayer/", CLASS, OtYoutubeVidPlayerActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/videolist/", CLASS, YoutubeVideosActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/account/{id}", CLASS, BenchmarkingActivity.class, null));
    // Id-bearing forms with no language segment, mirroring the language-prefixed block, plus
    // sections that only exist here: payment, profile-add, profile-view-all, referralandearn,
    // result and study-material.
    registry.add(new DeepLinkEntry("https://studyapp.example/all-india-tests/{id}", CLASS, AitsRevampDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/announcements/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/ask-and-answer/{id}", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/current-affairs/{id}", CLASS, QBActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/latest-job-alerts/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/latest-news-articles/{id}", CLASS, NotificationWebViewActivity.class, null));
    // A payment id opens PaymentDetailsActivity. The profile-add and profile-view-all ids below
    // open the add/edit and view-all profile screens.
    registry.add(new DeepLinkEntry("https://studyapp.example/payment/{id}", CLASS, PaymentDetailsActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/profile-add/{id}", CLASS, ProfileAddEditActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/profile-view-all/{id}", CLASS, ProfileViewAllActivity.class, null));
    // referralandearn opens ReferralActivity both with an id here and without one in the listing
    // entries. That makes the id optional in effect, as long as either spelling is registered.
    registry.add(new DeepLinkEntry("https://studyapp.example/referralandearn/{id}", CLASS, ReferralActivity.class, null));
    // result/{id} and account/{id} both lead to BenchmarkingActivity, so either address family
    // reaches that screen with its id captured.
    registry.add(new DeepLinkEntry("https://studyapp.example/result/{id}", CLASS, BenchmarkingActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/store/{id}", CLASS, NewTestListActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/study-material/{id}", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/study-material/{id}", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/test-dashboard/{id}", CLASS, NewTestListActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/tyariplus/{id}", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/upcoming/{id}", CLASS, UpcomingExamActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/p-tab", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/test-dashboard", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/{language}/tyariplus", CLASS, PremiumLandingActivity.class, null));
    // inapp copies of the unprefixed id-bearing block and the bare language listings, in the same
    // order. The order keeps the same tie-breaks, such as store/{id} over
    // {language}/test-dashboard.
    registry.add(new DeepLinkEntry("inapp://studyapp.example/account/{id}", CLASS, BenchmarkingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/all-india-tests/{id}", CLASS, AitsRevampDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/announcements/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/ask-and-answer/{id}", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/current-affairs/{id}", CLASS, QBActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/latest-job-alerts/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/latest-news-articles/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/payment/{id}", CLASS, PaymentDetailsActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/profile-add/{id}", CLASS, ProfileAddEditActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/profile-view-all/{id}", CLASS, ProfileViewAllActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/referralandearn/{id}", CLASS, ReferralActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/result/{id}", CLASS, BenchmarkingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/store/{id}", CLASS, NewTestListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/study-material/{id}", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/test-dashboard/{id}", CLASS, NewTestListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/tyariplus/{id}", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/upcoming/{id}", CLASS, UpcomingExamActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/p-tab", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/test-dashboard", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/{language}/tyariplus", CLASS, PremiumLandingActivity.class, null));
    // Bare-ended spellings of the literal listing pages, so that addresses typed without a closing
    // slash still resolve.
    registry.add(new DeepLinkEntry("https://studyapp.example/all-india-tests", CLASS, AitsListingActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/ask-and-answer", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/current-affairs", CLASS, CAHomePageActivity.class, null));
    // Two screens share this pattern, with ProfilingInputCardActivity listed first. parseUri
    // returns the first match, so on this host the input-profile address opens that screen.
    registry.add(new DeepLinkEntry("https://studyapp.example/input-profile", CLASS, ProfilingInputCardActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/input-profile", CLASS, GuestSignUpActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/my-bookmarks", CLASS, NewNotificationActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/my-calender", CLASS, CalendarActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/mytyariplus", CLASS, PlusDashBoardActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/notification-list-details", CLASS, SeparateNotificationActivityForTags.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/notification-list-details", CLASS, SeparateNotificationActivity.class, null));
    // The root address with a slash is listed for both LaunchActivity and NewHomeActivity.
    // LaunchActivity comes first, so the root opens LaunchActivity.
    registry.add(new DeepLinkEntry("https://studyapp.example/", CLASS, LaunchActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/p-run", CLASS, QuestionDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/p-tab", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/p-topic", CLASS, PracticeTabDetailActivity.class, null));
    // Literal file-style paths. payment-summary.html opens PurchaseSummaryActivity and profile
    // opens NewProfileActivity; the next .php path leads to SearchResultActivity.
    registry.add(new DeepLinkEntry("https://studyapp.example/payment-summary.html", CLASS, PurchaseSummaryActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/prepaidcard", CLASS, PrepaidActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/profile", CLASS, NewProfileActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/referralandearn", CLASS, ReferralActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/searchUrl.php", CLASS, SearchResultActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/supercharge", CLASS, SuperChargeModalActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/test-dashboard", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/tyariplus.html.php", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/tyariplus", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/verifymobile", CLASS, OTPActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/videoPlayer", CLASS, OtYoutubeVidPlayerActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example/videolist", CLASS, YoutubeVideosActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example", CLASS, LaunchActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyapp.example", CLASS, NewHomeActivity.class, null));
    // inapp copies of the bare-ended literal pages and the root entries, keeping the same two ties
    // and the same first-listed winners.
    registry.add(new DeepLinkEntry("inapp://studyapp.example/all-india-tests", CLASS, AitsListingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/ask-and-answer", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/current-affairs", CLASS, CAHomePageActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/input-profile", CLASS, ProfilingInputCardActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/input-profile", CLASS, GuestSignUpActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/my-bookmarks", CLASS, NewNotificationActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/my-calender", CLASS, CalendarActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/mytyariplus", CLASS, PlusDashBoardActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/notification-list-details", CLASS, SeparateNotificationActivityForTags.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/notification-list-details", CLASS, SeparateNotificationActivity.class, null));
    // inapp root with a slash; LaunchActivity is listed ahead of NewHomeActivity, as for https.
    registry.add(new DeepLinkEntry("inapp://studyapp.example/", CLASS, LaunchActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/p-run", CLASS, QuestionDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/p-tab", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/p-topic", CLASS, PracticeTabDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/payment-summary.html", CLASS, PurchaseSummaryActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/prepaidcard", CLASS, PrepaidActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/profile", CLASS, NewProfileActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/referralandearn", CLASS, ReferralActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/searchUrl.php", CLASS, SearchResultActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/supercharge", CLASS, SuperChargeModalActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/test-dashboard", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/tyariplus.html.php", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/tyariplus", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/verifymobile", CLASS, OTPActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/videoPlayer", CLASS, OtYoutubeVidPlayerActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example/videolist", CLASS, YoutubeVideosActivity.class, null));
    // inapp root without a path, with the same LaunchActivity-first order.
    registry.add(new DeepLinkEntry("inapp://studyapp.example", CLASS, LaunchActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyapp.example", CLASS, NewHomeActivity.class, null));
    // This host is the only one listed with plain http as well as https. Its single placeholder is
    // named id2 rather than id, so the captured value comes under that name. Any one-segment path
    // on this host opens the home screen.
    registry.add(new DeepLinkEntry("http://shortlink.example/{id2}", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://shortlink.example/{id2}", CLASS, NewHomeActivity.class, null));
    // the store links of StoreLaunchActivity's @DeepLink
    registry.add(new DeepLinkEntry("inapp://shop.example/store/{id}", CLASS, StoreLaunchActivity.class, null));
    // Store links come in four spellings per path, inapp and https, each with and without a
    // trailing slash. All of them open StoreLaunchActivity with the store id in place.
    registry.add(new DeepLinkEntry("inapp://shop.example/store/{id}/", CLASS, StoreLaunchActivity.class, null));
    registry.add(new DeepLinkEntry("https://shop.example/store/{id}/", CLASS, StoreLaunchActivity.class, null));
    // account.php on the shop host has no placeholder and opens the same launch screen as the
    // store links.
    registry.add(new DeepLinkEntry("https://shop.example/account.php", CLASS, StoreLaunchActivity.class, null));
    registry.add(new DeepLinkEntry("https://shop.example/store/{id}", CLASS, StoreLaunchActivity.class, null));
    // The hindi and marathi forms use literal language segments, not {language}, so only these two
    // prefixes and the unprefixed form are matched on this host. For example, /bengali/store/5
    // would not match any shop pattern here.
    registry.add(new DeepLinkEntry("inapp://shop.example/hindi/store/{id}", CLASS, StoreLaunchActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://shop.example/hindi/store/{id}/", CLASS, StoreLaunchActivity.class, null));
    registry.add(new DeepLinkEntry("https://shop.example/hindi/store/{id}/", CLASS, StoreLaunchActivity.class, null));
    registry.add(new DeepLinkEntry("https://shop.example/hindi/account.php", CLASS, StoreLaunchActivity.class, null));
    registry.add(new DeepLinkEntry("https://shop.example/hindi/store/{id}", CLASS, StoreLaunchActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://shop.example/marathi/store/{id}", CLASS, StoreLaunchActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://shop.example/marathi/store/{id}/", CLASS, StoreLaunchActivity.class, null));
    registry.add(new DeepLinkEntry("https://shop.example/marathi/store/{id}/", CLASS, StoreLaunchActivity.class, null));
    registry.add(new DeepLinkEntry("https://shop.example/marathi/account.php", CLASS, StoreLaunchActivity.class, null));
    registry.add(new DeepLinkEntry("https://shop.example/marathi/store/{id}", CLASS, StoreLaunchActivity.class, null));
    // the links of the @DeepLink of the screens that read the ids these hand on
    registry.add(new DeepLinkEntry("inapp://ixsano.com/my/{id}", CLASS, HostActivity.class, null));
    // https form of the my/{id} link. It opens HostActivity with the id captured.
    registry.add(new DeepLinkEntry("https://ixsano.com/my/{id}", CLASS, HostActivity.class, null));
    // The progress page is registered in all four scheme and slash combinations and opens
    // PerformanceActivity. It carries no placeholder.
    registry.add(new DeepLinkEntry("inapp://learnapp.example/my-progress", CLASS, PerformanceActivity.class, null));
    registry.add(new DeepLinkEntry("https://learnapp.example/my-progress", CLASS, PerformanceActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://learnapp.example/my-progress/", CLASS, PerformanceActivity.class, null));
    registry.add(new DeepLinkEntry("https://learnapp.example/my-progress/", CLASS, PerformanceActivity.class, null));
    // On this host, all-india-tests ids open AitsRevampDetailActivity, with and without a
    // {language} segment. Only bare-ended spellings are listed here.
    registry.add(new DeepLinkEntry("inapp://exam-portal.example/all-india-tests/{id}", CLASS, AitsRevampDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://exam-portal.example/all-india-tests/{id}", CLASS, AitsRevampDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://exam-portal.example/{language}/all-india-tests/{id}", CLASS, AitsRevampDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://exam-portal.example/{language}/all-india-tests/{id}", CLASS, AitsRevampDetailActivity.class, null));
    // Host decides the screen. all-india-tests/{id} on this host opens
    // RegistrationSubmitTestSeries, while the same path on the exam-portal host opens
    // AitsRevampDetailActivity. Live-test ids go to the same registration screen.
    registry.add(new DeepLinkEntry("inapp://testprep.example/live-test/{id}", CLASS, RegistrationSubmitTestSeries.class, null));
    registry.add(new DeepLinkEntry("inapp://testprep.example/live-test/{id}/", CLASS, RegistrationSubmitTestSeries.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/live-test/{id}", CLASS, RegistrationSubmitTestSeries.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/live-test/{id}/", CLASS, RegistrationSubmitTestSeries.class, null));
    registry.add(new DeepLinkEntry("inapp://testprep.example/all-india-tests/{id}", CLASS, RegistrationSubmitTestSeries.class, null));
    registry.add(new DeepLinkEntry("inapp://testprep.example/all-india-tests/{id}/", CLASS, RegistrationSubmitTestSeries.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/all-india-tests/{id}", CLASS, RegistrationSubmitTestSeries.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/all-india-tests/{id}/", CLASS, RegistrationSubmitTestSeries.class, null));
    // Thirty-six entries from here follow one grid: three language forms (none, hindi, marathi)
    // times three sections, times two schemes, times two slash spellings, all opening
    // HomePageNotificationDetailActivity. Other language prefixes are not matched, because the
    // segments are literal.
    registry.add(new DeepLinkEntry("inapp://examprep.example/latest-job-alerts/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/latest-job-alerts/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/latest-job-alerts/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/latest-job-alerts/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/latest-news-articles/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/latest-news-articles/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/latest-news-articles/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/latest-news-articles/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/announcements/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/announcements/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/announcements/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/announcements/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    // hindi row of the grid: the three sections, each in four scheme and slash spellings.
    registry.add(new DeepLinkEntry("inapp://examprep.example/hindi/latest-job-alerts/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/hindi/latest-job-alerts/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/hindi/latest-job-alerts/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/hindi/latest-job-alerts/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/hindi/latest-news-articles/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/hindi/latest-news-articles/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/hindi/latest-news-articles/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/hindi/latest-news-articles/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/hindi/announcements/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/hindi/announcements/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/hindi/announcements/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/hindi/announcements/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    // marathi row of the same grid, with the same target as the unprefixed and hindi rows.
    registry.add(new DeepLinkEntry("inapp://examprep.example/marathi/latest-job-alerts/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/marathi/latest-job-alerts/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/marathi/latest-job-alerts/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/marathi/latest-job-alerts/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/marathi/latest-news-articles/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/marathi/latest-news-articles/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/marathi/latest-news-articles/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/marathi/latest-news-articles/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/marathi/announcements/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/marathi/announcements/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/marathi/announcements/{id}", CLASS, HomePageNotificationDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/marathi/announcements/{id}/", CLASS, HomePageNotificationDetailActivity.class, null));
    // Listing pages for news and job alerts, without an id, open NotificationListActivity.
    // Twenty-four entries: three language forms times two sections times two schemes times two
    // slash spellings.
    registry.add(new DeepLinkEntry("inapp://testprep.example/latest-news-articles", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/latest-news-articles", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://testprep.example/latest-news-articles/", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/latest-news-articles/", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://testprep.example/latest-job-alerts", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/latest-job-alerts", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://testprep.example/latest-job-alerts/", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/latest-job-alerts/", CLASS, NotificationListActivity.class, null));
    // hindi listing row, four spellings per section.
    registry.add(new DeepLinkEntry("inapp://testprep.example/hindi/latest-news-articles", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/hindi/latest-news-articles", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://testprep.example/hindi/latest-news-articles/", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/hindi/latest-news-articles/", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://testprep.example/hindi/latest-job-alerts", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/hindi/latest-job-alerts", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://testprep.example/hindi/latest-job-alerts/", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/hindi/latest-job-alerts/", CLASS, NotificationListActivity.class, null));
    // marathi listing row, closing the twenty-four listing entries.
    registry.add(new DeepLinkEntry("inapp://testprep.example/marathi/latest-news-articles", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/marathi/latest-news-articles", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://testprep.example/marathi/latest-news-articles/", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/marathi/latest-news-articles/", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://testprep.example/marathi/latest-job-alerts", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/marathi/latest-job-alerts", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://testprep.example/marathi/latest-job-alerts/", CLASS, NotificationListActivity.class, null));
    registry.add(new DeepLinkEntry("https://testprep.example/marathi/latest-job-alerts/", CLASS, NotificationListActivity.class, null));
    // On this host the notification list details address opens only SeparateNotificationActivity,
    // in all four spellings. There is no competing tags screen entry here.
    registry.add(new DeepLinkEntry("inapp://prep-app.example/notification-list-details", CLASS, SeparateNotificationActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://prep-app.example/notification-list-details/", CLASS, SeparateNotificationActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep-app.example/notification-list-details", CLASS, SeparateNotificationActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep-app.example/notification-list-details/", CLASS, SeparateNotificationActivity.class, null));
    // result and account ids on this host open BenchmarkingActivity. Unlike the studyapp host, no
    // literal account/card.php entry is added for it, so any one segment after account/ reaches
    // the benchmarking screen.
    registry.add(new DeepLinkEntry("inapp://app.example/result/{id}", CLASS, BenchmarkingActivity.class, null));
    registry.add(new DeepLinkEntry("https://app.example/result/{id}", CLASS, BenchmarkingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://app.example/account/{id}", CLASS, BenchmarkingActivity.class, null));
    registry.add(new DeepLinkEntry("https://app.example/account/{id}", CLASS, BenchmarkingActivity.class, null));
    // Root of this host in four spellings, all opening NewHomeActivity directly. No LaunchActivity
    // entry is added for it.
    registry.add(new DeepLinkEntry("inapp://examprep.example", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/", CLASS, NewHomeActivity.class, null));
    // A run of home-screen addresses on this host: tyariplus.html.php, ask-and-answer,
    // test-dashboard with and without {language}, study-material, account/card.php and p-tab. Most
    // are listed in their scheme and slash variants.
    registry.add(new DeepLinkEntry("inapp://examprep.example/tyariplus.html.php", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/tyariplus.html.php/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/tyariplus.html.php", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/tyariplus.html.php/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/ask-and-answer", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/ask-and-answer/", CLASS, NewHomeActivity.class, null));
    // The language-prefixed test-dashboard listing opens the home screen here. No
    // {language}/test-dashboard/{id} entry exists for this host, so an id-bearing form finds no
    // match on these patterns.
    registry.add(new DeepLinkEntry("inapp://examprep.example/{language}/test-dashboard/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/{language}/test-dashboard/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/{language}/test-dashboard", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/{language}/test-dashboard", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/test-dashboard/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/test-dashboard/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/test-dashboard", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/test-dashboard", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/ask-and-answer", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/ask-and-answer/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/study-material/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/study-material/", CLASS, NewHomeActivity.class, null));
    // study-material with an id also opens NewHomeActivity on this host, while the same path on
    // the store host opens StoreActivity.
    registry.add(new DeepLinkEntry("inapp://examprep.example/study-material/{id}", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/study-material/{id}", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/account/card.php", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/account/card.php", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/study-material/{id}", CLASS, NewHomeActivity.class, null));
    // p-tab in eight spellings: with and without {language}, two schemes, and with and without a
    // trailing slash.
    registry.add(new DeepLinkEntry("inapp://examprep.example/{language}/p-tab/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/{language}/p-tab/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/{language}/p-tab", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/{language}/p-tab", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/p-tab/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/p-tab/", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/p-tab", CLASS, NewHomeActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/p-tab", CLASS, NewHomeActivity.class, null));
    // Question ids on this host open CommunityQuestionActivity. Eight entries: with and without
    // {language}, times two schemes, times two slash spellings.
    registry.add(new DeepLinkEntry("inapp://questionhub.example/ask-and-answer/{id}", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://questionhub.example/ask-and-answer/{id}/", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("https://questionhub.example/ask-and-answer/{id}", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("https://questionhub.example/ask-and-answer/{id}/", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://questionhub.example/{language}/ask-and-answer/{id}", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://questionhub.example/{language}/ask-and-answer/{id}/", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("https://questionhub.example/{language}/ask-and-answer/{id}", CLASS, CommunityQuestionActivity.class, null));
    registry.add(new DeepLinkEntry("https://questionhub.example/{language}/ask-and-answer/{id}/", CLASS, CommunityQuestionActivity.class, null));
    // Detail pages on this host open NotificationWebViewActivity. Twenty-four entries: with and
    // without {language}, times three sections, times two schemes, times two slash spellings. Here
    // {language} accepts any single segment, unlike the literal hindi and marathi grid on the
    // examprep host.
    registry.add(new DeepLinkEntry("inapp://prep.example/latest-job-alerts/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://prep.example/latest-job-alerts/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/latest-job-alerts/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/latest-job-alerts/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://prep.example/latest-news-articles/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://prep.example/latest-news-articles/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/latest-news-articles/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/latest-news-articles/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://prep.example/announcements/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://prep.example/announcements/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/announcements/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/announcements/{id}/", CLASS, NotificationWebViewActivity.class, null));
    // Language-prefixed half of this host's twenty-four detail entries.
    registry.add(new DeepLinkEntry("inapp://prep.example/{language}/latest-job-alerts/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://prep.example/{language}/latest-job-alerts/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/{language}/latest-job-alerts/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/{language}/latest-job-alerts/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://prep.example/{language}/latest-news-articles/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://prep.example/{language}/latest-news-articles/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/{language}/latest-news-articles/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/{language}/latest-news-articles/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://prep.example/{language}/announcements/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://prep.example/{language}/announcements/{id}/", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/{language}/announcements/{id}", CLASS, NotificationWebViewActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/{language}/announcements/{id}/", CLASS, NotificationWebViewActivity.class, null));
    // Phone verification on this host opens OTPActivity in all four spellings.
    registry.add(new DeepLinkEntry("inapp://exampleapp.example/verifymobile", CLASS, OTPActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://exampleapp.example/verifymobile/", CLASS, OTPActivity.class, null));
    registry.add(new DeepLinkEntry("https://exampleapp.example/verifymobile", CLASS, OTPActivity.class, null));
    registry.add(new DeepLinkEntry("https://exampleapp.example/verifymobile/", CLASS, OTPActivity.class, null));
    // Payment ids and the payment summary page on this host, split between the details screen and
    // the purchase summary screen as on the studyapp host.
    registry.add(new DeepLinkEntry("inapp://app.example/payment/{id}", CLASS, PaymentDetailsActivity.class, null));
    registry.add(new DeepLinkEntry("https://app.example/payment/{id}", CLASS, PaymentDetailsActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://app.example/payment-summary.html", CLASS, PurchaseSummaryActivity.class, null));
    registry.add(new DeepLinkEntry("https://app.example/payment-summary.html", CLASS, PurchaseSummaryActivity.class, null));
    // study-material ids on the store host open StoreActivity. The study-material listing on the
    // studyhub host, just below, opens StoreLandingActivity instead.
    registry.add(new DeepLinkEntry("inapp://store.example/study-material/{id}", CLASS, StoreActivity.class, null));
    registry.add(new DeepLinkEntry("https://store.example/study-material/{id}", CLASS, StoreActivity.class, null));
    // Listing entries on this host are registered only in the slash-ended spelling, for the
    // unprefixed form and for the literal hindi and marathi prefixes.
    registry.add(new DeepLinkEntry("https://studyhub.example/hindi/study-material/", CLASS, StoreLandingActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyhub.example/marathi/study-material/", CLASS, StoreLandingActivity.class, null));
    registry.add(new DeepLinkEntry("https://studyhub.example/study-material/", CLASS, StoreLandingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyhub.example/hindi/study-material/", CLASS, StoreLandingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyhub.example/marathi/study-material/", CLASS, StoreLandingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://studyhub.example/study-material/", CLASS, StoreLandingActivity.class, null));
    // Publisher pages are registered for https only, so an inapp publisher address finds no entry
    // in this table.
    registry.add(new DeepLinkEntry("https://store.example/publishers/{id}", CLASS, StoreViewAllActivity.class, null));
    // Practice topic and question run pages on two more hosts, each in four scheme and slash
    // spellings, with the same targets as on the studyapp host.
    registry.add(new DeepLinkEntry("inapp://quizapp.example/p-topic/", CLASS, PracticeTabDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://quizapp.example/p-topic/", CLASS, PracticeTabDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://quizapp.example/p-topic", CLASS, PracticeTabDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://quizapp.example/p-topic", CLASS, PracticeTabDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://practiceapp.example/p-run/", CLASS, QuestionDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://practiceapp.example/p-run/", CLASS, QuestionDetailActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://practiceapp.example/p-run", CLASS, QuestionDetailActivity.class, null));
    registry.add(new DeepLinkEntry("https://practiceapp.example/p-run", CLASS, QuestionDetailActivity.class, null));
    // On this host input-profile has a single entry for GuestSignUpActivity, so it opens that
    // screen. It is not shared with ProfilingInputCardActivity as on the studyapp host.
    registry.add(new DeepLinkEntry("inapp://prep.example/input-profile", CLASS, GuestSignUpActivity.class, null));
    registry.add(new DeepLinkEntry("https://prep.example/input-profile", CLASS, GuestSignUpActivity.class, null));
    // Profile add/edit and view-all pages on two further hosts; the id segment carries which
    // profile item is meant.
    registry.add(new DeepLinkEntry("inapp://examprep.example/profile-add/{id}", CLASS, ProfileAddEditActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/profile-add/{id}", CLASS, ProfileAddEditActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://exams.example/profile-view-all/{id}", CLASS, ProfileViewAllActivity.class, null));
    registry.add(new DeepLinkEntry("https://exams.example/profile-view-all/{id}", CLASS, ProfileViewAllActivity.class, null));
    // current-affairs ids open QBActivity here, with and without a {language} segment.
    registry.add(new DeepLinkEntry("inapp://app.example/current-affairs/{id}", CLASS, QBActivity.class, null));
    registry.add(new DeepLinkEntry("https://app.example/current-affairs/{id}", CLASS, QBActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://app.example/{language}/current-affairs/{id}", CLASS, QBActivity.class, null));
    registry.add(new DeepLinkEntry("https://app.example/{language}/current-affairs/{id}", CLASS, QBActivity.class, null));
    // referralandearn on this host opens ReferralActivity with or without an id. The bare listing
    // has four spellings, while the id form is bare-ended only.
    registry.add(new DeepLinkEntry("inapp://examprep.example/referralandearn", CLASS, ReferralActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/referralandearn/", CLASS, ReferralActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/referralandearn", CLASS, ReferralActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/referralandearn/", CLASS, ReferralActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/referralandearn/{id}", CLASS, ReferralActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/referralandearn/{id}", CLASS, ReferralActivity.class, null));
    // Bookmark pages on this host open NewNotificationActivity in all four spellings.
    registry.add(new DeepLinkEntry("inapp://exam-app.example/my-bookmarks", CLASS, NewNotificationActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://exam-app.example/my-bookmarks/", CLASS, NewNotificationActivity.class, null));
    registry.add(new DeepLinkEntry("https://exam-app.example/my-bookmarks", CLASS, NewNotificationActivity.class, null));
    registry.add(new DeepLinkEntry("https://exam-app.example/my-bookmarks/", CLASS, NewNotificationActivity.class, null));
    // Search and upcoming-exam entries for another host. Search takes no placeholder, and the
    // upcoming ids come with and without {language}.
    registry.add(new DeepLinkEntry("https://ixsano.com/searchUrl.php", CLASS, SearchResultActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://ixsano.com/searchUrl.php", CLASS, SearchResultActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://ixsano.com/upcoming/{id}", CLASS, UpcomingExamActivity.class, null));
    registry.add(new DeepLinkEntry("https://ixsano.com/upcoming/{id}", CLASS, UpcomingExamActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://ixsano.com/{language}/upcoming/{id}", CLASS, UpcomingExamActivity.class, null));
    registry.add(new DeepLinkEntry("https://ixsano.com/{language}/upcoming/{id}", CLASS, UpcomingExamActivity.class, null));
    // videoPlayer and videolist on the examprep host, four spellings each, with the same targets
    // as on studyapp.
    registry.add(new DeepLinkEntry("inapp://examprep.example/videoPlayer", CLASS, OtYoutubeVidPlayerActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/videoPlayer/", CLASS, OtYoutubeVidPlayerActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/videoPlayer", CLASS, OtYoutubeVidPlayerActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/videoPlayer/", CLASS, OtYoutubeVidPlayerActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/videolist", CLASS, YoutubeVideosActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://examprep.example/videolist/", CLASS, YoutubeVideosActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/videolist", CLASS, YoutubeVideosActivity.class, null));
    registry.add(new DeepLinkEntry("https://examprep.example/videolist/", CLASS, YoutubeVideosActivity.class, null));
    // Premium landing addresses on this host: twelve entries across schemes, slash spellings, the
    // optional {language} segment and the optional trailing id. All open PremiumLandingActivity.
    registry.add(new DeepLinkEntry("inapp://learnapp.example/tyariplus", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://learnapp.example/{language}/tyariplus", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://learnapp.example/tyariplus/", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://learnapp.example/{language}/tyariplus/", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("https://learnapp.example/tyariplus", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("https://learnapp.example/tyariplus/", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("https://learnapp.example/{language}/tyariplus", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("https://learnapp.example/{language}/tyariplus/", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("https://learnapp.example/tyariplus/{id}", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://learnapp.example/tyariplus/{id}", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("https://learnapp.example/{language}/tyariplus/{id}", CLASS, PremiumLandingActivity.class, null));
    registry.add(new DeepLinkEntry("inapp://learnapp.example/{language}/tyariplus/{id}", CLASS, PremiumLandingActivity.class, null));
    // Publishes the finished list in an unmodifiable view. Calls such as add or remove through
    // REGISTRY throw UnsupportedOperationException, and the backing list stays unreachable once
    // this block ends, so the order set above is the one every lookup sees.
    REGISTRY = Collections.unmodifiableList(registry);
  }

  /**
   * Resolves an address to the first REGISTRY entry that matches it. The scan is linear, so cost
   * grows with the table's size. Callers receive the whole entry, including its screen class, and
   * get null when nothing fits.
   */
  @Override
  public DeepLinkEntry parseUri(String uri) {
    // Iterates in insertion order, which is what makes earlier entries take priority for addresses
    // that several patterns accept, such as the root address being claimed by LaunchActivity
    // before NewHomeActivity.
    for (DeepLinkEntry entry : REGISTRY) {
      if (entry.matches(uri)) {
        // Returns at once on the first hit, so later entries with the same or overlapping patterns
        // are not examined for this address.
        return entry;
      }
    }
    // Reached only when no entry matches, for example an address on an unlisted host or scheme.
    // Callers must treat null as "no screen for this link".
    return null;
  }
}
