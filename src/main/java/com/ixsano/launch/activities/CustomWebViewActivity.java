package com.ixsano.launch.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.receivers.ChromeCustomReceiver;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Shows a web page in a WebView; downloads started from the page are opened
 * in a Custom Tab.
 */
public class CustomWebViewActivity extends CommonBaseActivity {

    /**
     * Key for extra that represents the Custom Tabs close button icon.
     */
    private static final String KEY_CUSTOM_TABS_CLOSE_BUTTON = "android.support.customtabs.extra.CLOSE_BUTTON_ICON";

    /**
     * Key for extra that represents the Custom Tabs color.
     */
    private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";

    /**
     * Key for extra that represents the existence or absence of a session.
     */
    private static final String EXTRA_CUSTOM_TABS_SESSION =
            "android.support.customtabs.extra.SESSION";

    /**
     * Key for extra that represents the menu items for Custom Tabs.
     */
    public static final String EXTRA_CUSTOM_TABS_MENU_ITEMS =
            "android.support.customtabs.extra.MENU_ITEMS";

    /**
     * Key for title for extra that represents the menu items for Custom Tabs.
     */
    public static final String KEY_CUSTOM_TABS_MENU_TITLE =
            "android.support.customtabs.customaction.MENU_ITEM_TITLE";

    /**
     * Key for pending intent for extras that represents the menu items for Custom Tabs.
     */
    public static final String KEY_CUSTOM_TABS_PENDING_INTENT =
            "android.support.customtabs.customaction.PENDING_INTENT";

    private MaterialProgressBar progress;
    private TextView loading_text;
    private LinearLayout progressLyt;
    private int sourceNotifType;
    private WebView webView;
    /**
     * Overwritten in onCreate by the LinkToLoad extra; the URL that finally loads is built from
     * it.
     */
    private String linkToLoad = "";
    private boolean isFromUpcoming;
    private boolean isFromHiration;
    /**
     * Shown when a main-frame load fails on host lookup; other errors load the error page instead.
     */
    private LinearLayout noDataLayout;
    /**
     * Read from the source_id extra, default 0; any nonzero value makes onCreate send the
     * push-notification analytics event.
     */
    private int sourceId;
    /**
     * Defaults to true when the extra is absent; false keeps the utm tag off the loaded URL.
     */
    public boolean isInternalLink = true;
    public boolean isFromDcCTAs = false;
    private int sourceNotifId;

    /**
     * Builds a push-notification event whose priority is fixed at "3", filled from the
     * notification extras and the stored customer id and token, then runs the send on its own
     * AnalyticsCustomEventThread. Exceptions are swallowed, so a failure here leaves onCreate
     * unaffected.
     */
    private void recordCustomEvents() {
        try {
            AnalyticsEventsData data = new AnalyticsEventsData();

            HashMap<String, Object> customEvents = new HashMap<>();

            if (sourceId != 0) {
                data.setCustomEvents(true);

                customEvents.put("priority", String.valueOf(3));
                customEvents.put("niT", String.valueOf(sourceNotifType));
                customEvents.put("notificationId", String.valueOf(sourceNotifId));
                customEvents.put("oP", "true");
                customEvents.put("action", "PushNotification");
                customEvents.put("topic", "summary");
                customEvents.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                customEvents.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));

                data.setValuesCustomEventMap(customEvents);
                AnalyticsCustomEventThread analyticsCustomEventThread = new AnalyticsCustomEventThread(data);
                analyticsCustomEventThread.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Back first walks the WebView's history, and the activity handles back only when no page is
     * left; any exception is swallowed, so that press is ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10).get(0).numActivities > 1) {
                    super.onBackPressed();
                } else if (isFromUpcoming || isFromDcCTAs) {
                    super.onBackPressed();
                } else{
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the intent extras, configures the WebView and its clients, builds the final URL, then
     * loads either that URL or the bundled error page when offline. Any exception silently skips
     * the remaining steps.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.common_webview_layout);

            setToolBarTitle(getString(R.string.ixsano));

            linkToLoad = getIntent().getStringExtra(IntentConstants.LinkToLoad);

            loading_text = findViewById(R.id.loadingTextHomepage);
            webView = findViewById(R.id.webViewCommon);
            progress = findViewById(R.id.progressBarHomepage);
            progressLyt = findViewById(R.id.progressLayout);

            // show progress bar until page loaded
            showHideProgress(true);

            WebSettings settings = webView.getSettings();

            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setLoadsImagesAutomatically(true);

            // Mixed-content mode exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            noDataLayout = findViewById(R.id.no_data_layout);

            Intent intent = getIntent();
            // Missing extras default to 0, true or false; these values decide analytics, utm
            // tagging and the toolbar title below.
            sourceId = intent.getIntExtra("source_id", 0);
            isInternalLink = intent.getBooleanExtra(IntentConstants.IsInternalLink, true);
            sourceNotifType = intent.getIntExtra("source_notif_type", 0);
            sourceNotifId = intent.getIntExtra("notificationId", 0);

            isFromUpcoming = intent.getBooleanExtra("from_upcoming_exams", false);
            // The first matching flag sets the title, checked in order: resume builder, ebooks,
            // video course; otherwise the app-name title stays.
            if (intent.getBooleanExtra("is_hiration_integration", false)) {
                setToolBarTitle(getString(R.string.build_my_resume));
            } else if (intent.getBooleanExtra("is_from_ebook", false)) {
                setToolBarTitle(getString(R.string.my_ebooks));
            } else if (intent.getBooleanExtra("is_video_course", false)) {
                setToolBarTitle(getString(R.string.my_video_course));
            }

            isFromDcCTAs = intent.getBooleanExtra(IntentConstants.IsFromDcCTAs, false);

            if (sourceId != 0) {
                recordCustomEvents();
            }

            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setWebChromeClient(new FullscreenVideoChromeClient());

            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    try {
                        URI uri = new URI(url);

                        // The raw query keeps its existing encoding, so encodedQuery can set it
                        // back without encoding it twice. For example, a query a=1 becomes
                        // a=1&utm_source=android_app, and a URL with no query gets
                        // utm_source=android_app alone.
                        String query = uri.getRawQuery();
                        if (query != null) {
                            query = query + "&utm_source=android_app";
                        } else {
                            query = "utm_source=android_app";
                        }
                        // The rebuilt string is parsed again as a URI; if it is not valid, the
                        // URISyntaxException branch returns and nothing is opened.
                        uri = new URI(Uri.parse(url).buildUpon().encodedQuery(query).build().toString());

                        url = String.valueOf(uri);

                        // open the download link in a Custom Tab through a VIEW intent with the Custom Tabs extras
                        Intent customTabsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        Bundle extras = new Bundle();
                        // The session key must be present, even with a null binder, for the VIEW
                        // intent to be handled as a Custom Tabs request; this bundle is merged
                        // into the intent just before launch.
                        extras.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);
                        customTabsIntent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, ContextCompat.getColor(CustomWebViewActivity.this, R.color.toolbarPrimary));
                        customTabsIntent.putExtra(KEY_CUSTOM_TABS_MENU_TITLE, "ExamPrep");
                        customTabsIntent.putExtra(KEY_CUSTOM_TABS_CLOSE_BUTTON, BitmapFactory.decodeResource(CustomWebViewActivity.this.getResources(), R.drawable.ic_arrow_left));

                        // Custom Tabs menu items are a list of bundles, each holding a title and a
                        // PendingIntent.
                        ArrayList<Bundle> toolBarItem = new ArrayList<>();

                        // share menu item
                        Intent launchIntent = new Intent(CustomWebViewActivity.this, ChromeCustomReceiver.class);
                        // The share item's PendingIntent broadcasts to ChromeCustomReceiver, using
                        // the flags from CommonUtils.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(IxsaNoApp.getCustomAppContext(), 0, launchIntent,
                                CommonUtils.getPendingIntentFlag());

                        Bundle menuItem = new Bundle();
                        menuItem.putString(KEY_CUSTOM_TABS_MENU_TITLE, CustomWebViewActivity.this.getResources().getString(R.string.share));
                        try {
                            menuItem.putParcelable(KEY_CUSTOM_TABS_PENDING_INTENT, pendingIntent);
                        } catch (Exception e) {
                        }
                        toolBarItem.add(menuItem);

                        try {
                            customTabsIntent.putParcelableArrayListExtra(EXTRA_CUSTOM_TABS_MENU_ITEMS, toolBarItem);
                        } catch (Exception e) {
                        }

                        // home menu item
                        Intent goBackHome = new Intent(CustomWebViewActivity.this, NewHomeActivity.class);
                        // The home item's PendingIntent starts NewHomeActivity.
                        PendingIntent pendingBackHomeIntent = PendingIntent.getActivity(IxsaNoApp.getCustomAppContext(), 0, goBackHome, CommonUtils.getPendingIntentFlag());

                        Bundle home = new Bundle();
                        home.putString(KEY_CUSTOM_TABS_MENU_TITLE, CustomWebViewActivity.this.getResources().getString(R.string.home));
                        try {
                            home.putParcelable(KEY_CUSTOM_TABS_PENDING_INTENT, pendingBackHomeIntent);
                        } catch (Exception e) {
                        }
                        toolBarItem.add(home);

                        try {
                            // After this call the menu extra holds the list with both items, share
                            // first and then home.
                            customTabsIntent.putParcelableArrayListExtra(EXTRA_CUSTOM_TABS_MENU_ITEMS, toolBarItem);
                        } catch (Exception e) {
                        }

                        customTabsIntent.putExtras(extras);
                        CustomWebViewActivity.this.startActivity(customTabsIntent);
                    } catch (URISyntaxException e) {
                        return;
                    }
                }

            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    super.onPageStarted(webView, url, favicon);
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    // Hides the loader shown at the start of onCreate once any page finishes,
                    // including the bundled error page.
                    super.onPageFinished(webView, url);
                    //hide progress dialog
                    showHideProgress(false);
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    // A host lookup failure reveals the no-data layout; every other error loads
                    // the bundled error page and shows the error description as a toast.
                    if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                        // Handle the host lookup error
                        noDataLayout.setVisibility(View.VISIBLE);

                    } else {
                        webView.loadUrl("file:///android_asset/webview/error.html");
                        Toast.makeText(CustomWebViewActivity.this, description, Toast.LENGTH_SHORT).show();
                    }

                }

                @TargetApi(23)
                @Override
                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                    // On API 23 and later only main-frame failures reach the older handler, so a
                    // failed image or script does not replace the whole page.
                    if (request.isForMainFrame()) {
                        onReceivedError(webView, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                    // Returns true on every path, so the WebView never navigates by itself. Http
                    // and https links load into this view explicitly. The two shortlink intent
                    // forms are unwrapped to their url parameter and opened with VIEW, and any
                    // other scheme is handed to the system with VIEW. A failure, such as no app
                    // handling the scheme, loads the error page.
                    super.shouldOverrideUrlLoading(view,url);
                    try {
                        if (url == null || (url.startsWith("http://") ||
                                url.startsWith("https://"))) {
                            view.loadUrl(url);
                        } else if (url != null &&
                                (url.startsWith("intent://shortlink-one.example") || url.startsWith("intent://shortlink-two.example"))) {

                            // The whole URL is decoded and split into pairs on & and =, then the
                            // url value is decoded a second time. For example, %253A becomes %3A
                            // and then a colon. Any ';end;' marker is removed before parsing, and
                            // without a url key nothing opens.
                            String uDecodeUrl = URLDecoder.decode(url, "utf-8");

                            Map<String, String> map = Utils.parseStringAsMap(uDecodeUrl, "&", "=");

                            if (map.containsKey("url")) {

                                String query = map.get("url");
                                String toLoadMinum7InstallUrl = URLDecoder.decode(query, "utf-8");

                                if (toLoadMinum7InstallUrl != null) {
                                    if (toLoadMinum7InstallUrl.contains(";end;")) {
                                        toLoadMinum7InstallUrl = toLoadMinum7InstallUrl.replace(";end;", "");
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(toLoadMinum7InstallUrl));
                                    view.getContext().startActivity(intent);
                                }
                            }

                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            view.getContext().startActivity(intent);
                        }
                    }catch(Exception ex){
                        view.loadUrl("file:///android_asset/webview/error.html");
                    }

                    return true;
                }

            });

            webView.setWebChromeClient(new FullscreenVideoChromeClient());

            // The utm suffix: "?utm_source=android_app" when the link has no query, an ampersand
            // form when it has one, and empty for ebook, video course, external or scheme-less
            // links.
            String appStr = "";

            if (!getIntent().getBooleanExtra("is_from_ebook", false) && !getIntent().getBooleanExtra("is_video_course", false) && isInternalLink) {
                if (linkToLoad != null && (linkToLoad.startsWith("http://") ||
                        linkToLoad.startsWith("https://"))) {

                    try {
                        URI uri = new URI(linkToLoad);

                        String query = uri.getQuery();
                        if (query == null) {
                            appStr = "?utm_source=android_app";
                        } else {
                            appStr = "&utm_source=android_app";
                        }
                    } catch (URISyntaxException e) {
                    }
                }
            }

            String urlToLoad = "";

            if (linkToLoad.contains("#")) {

                // The suffix goes before any fragment, split at the first #. For example, a link
                // P?a=1#s becomes P?a=1&utm_source=android_app#s.
                String parts[] = linkToLoad.split("#", 2);
                if (linkToLoad != null && (linkToLoad.startsWith("http://") ||
                        linkToLoad.startsWith("https://"))) {
                    urlToLoad = parts[0] + appStr + "#" + parts[1];
                } else {
                    urlToLoad = "http://" + parts[0] + appStr + "#" + parts[1];
                }

            } else {

                if (linkToLoad != null && (linkToLoad.startsWith("http://") ||
                        linkToLoad.startsWith("https://"))) {
                    urlToLoad = linkToLoad + appStr;
                } else {
                    urlToLoad = "http://" + linkToLoad + appStr;
                }
            }

            // Signed-in users open the app's own site through the signed redirect URL.

            if (!AccountCommon.IsGuestLogin(CustomWebViewActivity.this) && isAppHost(urlToLoad)) {
                // The payload carries the customer id, the current date-time and the URL-encoded
                // target; its encrypted form becomes the signature parameter of the website
                // redirect URL, which replaces the target.
                String signature = SecurityHandler.publicEncryptPHPApiPayload("customer_id=" + AccountCommon.GetCustomerId(CustomWebViewActivity.this) + "&access_time=" + DateTimeHelper.getCurrentDateTime() + "&redirect_url=" + URLEncoder.encode(urlToLoad));
                urlToLoad = LoginConstants.AppWebsiteRedirectUrl + "?signature=" + signature;
            }

            // When offline, the bundled error page loads instead of the URL.
            if (NetworkCommon.IsConnected(this)) {
                webView.loadUrl(urlToLoad);
            } else {
                webView.loadUrl("file:///android_asset/webview/error.html");
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Compares the URL's host case-insensitively with the main host or any subdomain of it. The
     * dot before the suffix matters: with main host H, m.H matches but xH does not. A missing host
     * or a parse failure returns false.
     */
    private static boolean isAppHost(String url) {
        try {
            String host = new URI(url).getHost();
            if (host == null) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            String appHost = AppConstants.MainHostWithoutWww.toLowerCase(Locale.ROOT);
            return host.equals(appHost) || host.endsWith("." + appHost);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Toggles the loader layout, bar and text together; exceptions are swallowed, so a call before
     * the views are bound does nothing.
     */
    public void showHideProgress(boolean show) {
        try {
            if (show) {
                progressLyt.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                loading_text.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.GONE);
                loading_text.setVisibility(View.GONE);
                progressLyt.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Shows a page's fullscreen element by adding it over the window's decor view. It saves the
     * system UI visibility and the requested orientation so that hiding can restore both. A
     * non-null customView marks fullscreen as active.
     */
    public class FullscreenVideoChromeClient extends WebChromeClient {
        public View customView;
        public int originalOrientation;
        public int originalSystemUiVisibility;
        public CustomViewCallback customViewCallback;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // No poster is given while nothing is fullscreen; otherwise a bitmap is decoded from a
            // fixed resource id.
            if (customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(CustomWebViewActivity.this.getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Reverses onShowCustomView: it removes the view, restores the saved UI visibility and
         * orientation, tells the WebView through the callback, then clears the callback.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) CustomWebViewActivity.this.getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            CustomWebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.originalSystemUiVisibility);
            CustomWebViewActivity.this.setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View paramView, final CustomViewCallback paramCustomViewCallback) {
            // A show request while a view is already up hides the current one and returns without
            // showing the new view.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = paramView;
            // Visibility and orientation are saved before anything changes; the view is then added
            // with -1 by -1 params, MATCH_PARENT both ways, so it covers the whole window.
            this.originalSystemUiVisibility = CustomWebViewActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = CustomWebViewActivity.this.getRequestedOrientation();
            this.customViewCallback = paramCustomViewCallback;
            ((FrameLayout) CustomWebViewActivity.this.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(-1, -1));
            CustomWebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }


}
