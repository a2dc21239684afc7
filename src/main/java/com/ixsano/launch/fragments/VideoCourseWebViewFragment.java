/*
 * Shows a video-course web page in a WebView that lives in the host activity's layout, and loads
 * it once the fragment is both resumed and the visible menu page. onActivityCreated looks up the
 * views and installs the WebView settings, a download listener, a WebViewClient and a fullscreen
 * chrome client. setMenuVisibility, called directly or from onResume, builds the start URL with a
 * utm_source tag and, for signed-in users on the main host, wraps it in a signed redirect. Page
 * links stay in the WebView when they are http or https, while other schemes, deep links and
 * downloads go out as VIEW intents.
 */
package com.ixsano.launch.fragments;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.receivers.ChromeCustomReceiver;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VideoCourseWebViewFragment extends Fragment {
    public WebView webView;
    /**
     * Start page; it already carries a query string, so setMenuVisibility appends the tag with "&"
     * rather than "?".
     */
    private String linkToLoad = "https://videoportal.example/video-courses/?cat_type=63&utm_source=android_app";
    private  LinearLayout progressLyt;
    private TextView loading_text;
    private MaterialProgressBar progress;
    private LinearLayout noDataLayout;
    /**
     * Set only after a successful loadUrl while online, so the start page is loaded at most once
     * per fragment instance and a failed offline attempt is retried on the next visibility change
     * or resume.
     */
    private boolean initialLinkLoaded = false;

    /**
     * Extra holding the list of menu item bundles shown in the Custom Tab.
     */
    public static final String EXTRA_CUSTOM_TABS_MENU_ITEMS = "android.support.customtabs.extra.MENU_ITEMS";

    /**
     * Key in a {@link #EXTRA_CUSTOM_TABS_MENU_ITEMS} bundle for the title of
     * the menu item.
     */
    public static final String KEY_CUSTOM_TABS_MENU_TITLE = "android.support.customtabs.customaction.MENU_ITEM_TITLE";

    /**
     * Key in a {@link #EXTRA_CUSTOM_TABS_MENU_ITEMS} bundle for the intent that
     * is fired when the user selects the menu item.
     */
    public static final String KEY_CUSTOM_TABS_PENDING_INTENT = "android.support.customtabs.customaction.PENDING_INTENT";

    /**
     * Extra that changes the color of the Custom Tabs toolbar.
     */
    private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    /**
     * An EXTRA_SESSION key, even with a null binder, is what marks a plain VIEW intent as a Custom
     * Tabs request, so the extras below take effect in a browser that supports them.
     */
    private static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";

    /**
     * Key for the bitmap used as the Custom Tab close button.
     */
    private static final String KEY_CUSTOM_TABS_CLOSE_BUTTON = "android.support.customtabs.extra.CLOSE_BUTTON_ICON";

    public static VideoCourseWebViewFragment newInstance() {
        VideoCourseWebViewFragment fragment = new VideoCourseWebViewFragment();
        return fragment;
    }

    public VideoCourseWebViewFragment() {
        // Required empty public constructor
    }

    /**
     * Views are looked up on the activity rather than on the inflated root, so they must exist in
     * the activity's layout by this point; any failure during setup is swallowed and leaves the
     * WebView unconfigured.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            linkToLoad = "https://videoportal.example/video-courses/?cat_type=63&utm_source=android_app";

            loading_text = (TextView) getActivity().findViewById(R.id.loadingTextHomepage);
            webView = (WebView) getActivity().findViewById(R.id.webViewCommon);
            progress = (MaterialProgressBar) getActivity().findViewById(R.id.progressBarHomepage);
            progressLyt = (LinearLayout) getActivity().findViewById(R.id.progressLayout);
            showHideProgress(true);
            // JavaScript and DOM storage are turned on because the portal pages are scripted; zoom
            // and automatic image loading are enabled alongside.
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);

            // Mixed-content mode exists only from Lollipop on; older versions keep their default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            noDataLayout = (LinearLayout) getActivity().findViewById(R.id.no_data_layout);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setWebChromeClient(new FullscreenChromeClient());

            // Downloads are not fetched here; the URL is tagged and handed to a browser as a
            // Custom Tab with Share and Home menu items.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                    try {
                        URI uri = new URI(url);
                        // The raw query keeps its encoding, e.g. "a=1" becomes
                        // "a=1&utm_source=android_app", and a URL with no query gets just
                        // "utm_source=android_app".
                        String query = uri.getRawQuery();
                        if (query != null)
                            query += "&utm_source=android_app";
                        else
                            query = "utm_source=android_app";

                        // encodedQuery replaces the whole query with the tagged one; the round
                        // trip through URI can throw URISyntaxException, which falls back to
                        // opening the untagged URL.
                        URI newUri = new URI(Uri.parse(url).buildUpon().encodedQuery(query).build().toString());

                        String redirectUrl = String.valueOf(newUri);

                        Intent customTabIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));

                        Bundle session = new Bundle();
                        session.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);

                        // Toolbar color, menu title and close icon are passed as raw Custom Tabs
                        // extras on the plain intent.
                        customTabIntent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, ContextCompat.getColor(getActivity(), R.color.toolbarPrimary));
                        customTabIntent.putExtra(KEY_CUSTOM_TABS_MENU_TITLE, "VideoPortal");
                        customTabIntent.putExtra(KEY_CUSTOM_TABS_CLOSE_BUTTON, BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_left));
                        // Share sends a broadcast to ChromeCustomReceiver, while Home below opens
                        // NewHomeActivity; both pending intents use the flags from
                        // CommonUtils.getPendingIntentFlag.
                        ArrayList<Bundle> menuItems = new ArrayList<>();
                        Intent actionIntent = new Intent(getActivity(), ChromeCustomReceiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(IxsaNoApp.getCustomAppContext(), 0, actionIntent, CommonUtils.getPendingIntentFlag());
                        Bundle menuItem = new Bundle();
                        menuItem.putString(KEY_CUSTOM_TABS_MENU_TITLE, getActivity().getResources().getString(R.string.share));
                        try {
                            menuItem.putParcelable(KEY_CUSTOM_TABS_PENDING_INTENT, pendingIntent);
                        } catch (Exception e) {
                        }
                        menuItems.add(menuItem);
                        try {
                            customTabIntent.putParcelableArrayListExtra(EXTRA_CUSTOM_TABS_MENU_ITEMS, menuItems);
                        } catch (Exception e) {
                        }

                        Intent actionIntent2 = new Intent(getActivity(), NewHomeActivity.class);
                        PendingIntent menuItemPendingIntent = PendingIntent.getActivity(IxsaNoApp.getCustomAppContext(), 0, actionIntent2, CommonUtils.getPendingIntentFlag());
                        Bundle menuItem2 = new Bundle();
                        menuItem2.putString(KEY_CUSTOM_TABS_MENU_TITLE, getActivity().getResources().getString(R.string.home));
                        try {
                            menuItem2.putParcelable(KEY_CUSTOM_TABS_PENDING_INTENT, menuItemPendingIntent);
                        } catch (Exception e) {
                        }
                        menuItems.add(menuItem2);
                        // The same list is stored again after the second item is added, so the
                        // extra ends up holding both Share and Home.
                        try {
                            customTabIntent.putParcelableArrayListExtra(EXTRA_CUSTOM_TABS_MENU_ITEMS, menuItems);
                        } catch (Exception e) {
                        }

                        customTabIntent.putExtras(session);
                        getActivity().startActivity(customTabIntent);

                    } catch (URISyntaxException e) {
                        // Fallback for a URL that URI cannot parse: open it as is, without Custom
                        // Tab styling.
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });

            // Hides the progress views once a page finishes and decides where each link and error
            // goes.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    showHideProgress(false);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                // A host-lookup failure shows the no-data layout over the current page; any other
                // error loads the bundled error page and shows the description as a toast.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    try {
                        if (errorCode == ERROR_HOST_LOOKUP)
                            noDataLayout.setVisibility(View.VISIBLE);
                        else {
                            view.loadUrl("file:///android_asset/webview/error.html");
                            Toast.makeText(VideoCourseWebViewFragment.this.getContext(), description, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex) {
                    }
                }

                // Always returns true, so the WebView never navigates on its own; http and https
                // links are reloaded through view.loadUrl and every other scheme leaves the app as
                // an intent.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    super.shouldOverrideUrlLoading(view, url);
                    try {
                        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                            if (url.startsWith("intent://links.videoportal.example") || url.startsWith("intent://app.videoportal.example")) {
                                // Deep links carry the real target in their "url" parameter
                                Map<String, String> hashParams = Utils.parseStringAsMap(url, "&", "=");
                                if (hashParams.containsKey("url")) {
                                    String decodedUrl = URLDecoder.decode(hashParams.get("url"), "utf-8");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(decodedUrl));
                                    view.getContext().startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                view.getContext().startActivity(intent);
                            }
                        } else {
                            if (url.startsWith("https://videoportal.example/payment/-i")) {
                                String uriString = url.replace("https", "inapp");
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
                                view.getContext().startActivity(intent);
                            } else
                                view.loadUrl(url);
                        }
                    } catch (Exception e) {
                        view.loadUrl("file:///android_asset/webview/error.html");
                    }
                    return true;
                }

                // Only main-frame failures are forwarded to the older handler, so a failed image
                // or script does not replace the whole page with the error page.
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (request.isForMainFrame())
                        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            });

            webView.setWebChromeClient(new FullscreenChromeClient());
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * A null view is returned if inflation throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView  = null;
        try{
            rootView = inflater.inflate(R.layout.fragment_video_course_web_view, container,false);
        }
        catch (Exception e){
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The second trigger for the one-time load, alongside direct setMenuVisibility calls.
        setMenuVisibility(isMenuVisible()); // the tab shown first was made visible before it was resumed
    }

    /**
     * Loads the start page only when all four hold: the WebView was found, it has not loaded yet,
     * the page is visible as a menu page, and the fragment is resumed.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (webView != null && !initialLinkLoaded && menuVisible && isResumed()) {
            try{
                String linkToOpen = "";
                String utmQueryString = "";
                String[] linkParts = {};

                // For an http(s) link the tag joins an existing query with "&" or starts one with
                // "?"; for any other link utmQueryString stays empty.
                if (linkToLoad != null && (linkToLoad.startsWith("http://") || linkToLoad.startsWith("https://")))
                {
                    try {
                        URI currentUrl = new URI(linkToLoad);
                        utmQueryString = currentUrl.getQuery();
                        if (utmQueryString == null) {
                            utmQueryString = "?utm_source=android_app";
                        } else {
                            utmQueryString = "&utm_source=android_app";
                        }

                    } catch (URISyntaxException e) {
                    }
                }

                if (linkToLoad.contains("#")) {
                    linkParts = linkToLoad.split("#", 2);

                    if (linkToLoad != null && (linkToLoad.startsWith("http://") || linkToLoad.startsWith("https://"))) {
                        linkToOpen = linkParts[0] + utmQueryString + "#" + linkParts[1];
                    } else {
                        linkToOpen = "http://" + linkParts[0] + utmQueryString + "#" + linkParts[1];
                    }
                } else {
                    if (linkToLoad != null && (linkToLoad.startsWith("http://") || linkToLoad.startsWith("https://"))) {
                        linkToOpen = linkToLoad + utmQueryString;
                    } else {
                        linkToOpen = "http://" + linkToLoad + utmQueryString;
                    }
                }

                // Signed-in users opening the main host are sent through a redirect URL whose
                // signature carries the encrypted customer id, access time and the URL-encoded
                // target.
                if (!AccountCommon.IsGuestLogin(getActivity())) {
                    if (linkToOpen.contains(AppConstants.MainHostWithoutWww)) {

                        StringBuilder payLoadBuilder = new StringBuilder();
                        payLoadBuilder.append("customer_id=" + AccountCommon.GetCustomerId(getActivity()));
                        payLoadBuilder.append("&access_time=" + DateTimeHelper.getCurrentDateTime());
                        payLoadBuilder.append("&redirect_url=" + URLEncoder.encode(linkToOpen));

                        String encryptedData = SecurityHandler.publicEncryptPHPApiPayload(payLoadBuilder.toString());
                        linkToOpen = LoginConstants.AppWebsiteRedirectUrl + "?signature=" + encryptedData;
                    }
                }

                // While offline, the bundled error page is shown and initialLinkLoaded stays
                // false, so the real page is tried again later.
                if (NetworkCommon.IsConnected(getContext())) {
                    webView.loadUrl(linkToOpen);
                    initialLinkLoaded = true;
                }
                else
                    webView.loadUrl("file:///android_asset/webview/error.html");
            } catch(Exception ex){
            }
        }
    }

    /**
     * Toggles the progress layout, bar and loading text together; any exception, such as from
     * views not yet looked up, is ignored.
     */
    public void showHideProgress(boolean isToShow){
        try {
            if (isToShow) {
                progressLyt.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                loading_text.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.GONE);
                loading_text.setVisibility(View.GONE);
                progressLyt.setVisibility(View.GONE);
            }
        }catch (Exception ex){
        }
    }

    /**
     * Plays HTML5 fullscreen video by adding the page's custom view to the activity's decor view,
     * saving the system UI flags and requested orientation so onHideCustomView can restore them.
     */
    public class FullscreenChromeClient extends WebChromeClient {

        public View customView;
        public int originalSystemUiVisibility;
        public int originalOrientation;
        public CustomViewCallback customViewCallback;

        /**
         * Returns a poster bitmap only while a custom view is showing, and null otherwise.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(VideoCourseWebViewFragment.this.getActivity().getApplicationContext().getResources(), R.drawable.ic_offline_course_icon_);
        }

        /**
         * Assumes onShowCustomView ran first: it removes the view, restores the saved UI flags and
         * orientation, then tells the WebView through the stored callback.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout)VideoCourseWebViewFragment.this.getActivity().getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            VideoCourseWebViewFragment.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(this.originalSystemUiVisibility);
            VideoCourseWebViewFragment.this.getActivity().setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            // A second show request while one is already displayed closes the current fullscreen
            // view instead of stacking another.
            if (this.customView != null)
            {
                onHideCustomView();
                return;
            }
            this.customView = paramView;
            // The current UI flags and orientation are saved before being changed, because
            // onHideCustomView puts them back.
            this.originalSystemUiVisibility = VideoCourseWebViewFragment.this.getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = VideoCourseWebViewFragment.this.getActivity().getRequestedOrientation();
            VideoCourseWebViewFragment.this.getActivity().setRequestedOrientation(4);
            this.customViewCallback = paramCustomViewCallback;
            ((FrameLayout)VideoCourseWebViewFragment.this.getActivity().getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(-1, -1));
            VideoCourseWebViewFragment.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

}
