/*
 * Shows one of the customer's "my" screens, chosen by a screen name that comes either from a
 * DeepLinkDispatch URL id or from a "screen_name" extra. onCreate reads the launch extras, starts
 * ProfileSyncThread with the notification source details, builds the matching fragment and sets
 * the toolbar title. It also sets up a store button that opens StoreActivity with a product type
 * for the current screen. The mock test, question bank and ebook fragments are kept as
 * onResetFilter, so a back press while setFilterValue(true) is in effect goes to them instead of
 * leaving. Speech results for request code 120 are forwarded to the search screen.
 */
package com.ixsano.launch.activities;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.events.CustomEventNotificationModel;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.interfaces.OnResetFilter;
import com.ixsano.launch.fragments.CustomerRewardPointsFragment;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.modules.ebooks.fragments.MyEbookFragment;
import com.ixsano.modules.mocktests.fragments.MyMockTestsFragment;
import com.ixsano.modules.physicalstore.StoreActivity;
import com.ixsano.modules.questionbank.fragments.MyQuestionBankFragment;
import com.ixsano.modules.questionbank.model.FavouriteQuestionListActivity;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.SearchCommon;

import java.util.ArrayList;

/**
 * DeepLinkDispatch matches either URL form and passes the {id} path segment and the
 * "is_deep_link_flag" extra that onCreate reads.
 */
@DeepLink({"inapp://ixsano.com/my/{id}","https://ixsano.com/my/{id}"})
public class HostActivity extends CommonBaseActivity {


    private String screenName;
    private static final int SEND_ANALYTICS = 100;
    private int sourceId;
    private int sourceNotifId,sourceNotifType;
    private int examCategory=0;
    FloatingActionButton fab;
    private int productId=0;
    boolean isFilter=false;
    // Read from the same "source_id" extra as sourceId but with default -1, so a missing extra
    // gives 0 in sourceId and -1 here.
    public  int activitySourceIntentId=-1;
    public boolean isFromDeeplink=false;

    // Set only for the mock test, question bank and ebook screens, and the only path onBackPressed
    // uses while a filter is active.
    OnResetFilter onResetFilter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);


        fab = (FloatingActionButton) findViewById(R.id.store_button);
        if (getIntent().getBooleanExtra("is_deep_link_flag", false)) {
            String id = getIntent().getExtras().getString("id");
            // The assert is not evaluated on a normal Android runtime, so a missing id goes
            // straight into DeepLinkConstants.getScreenName.
            assert id != null;
            this.screenName = DeepLinkConstants.getScreenName(id);
            isFromDeeplink=true;
        } else {
            this.screenName = getIntent().getStringExtra("screen_name");
        }
        examCategory = getIntent().getIntExtra("exam_category",0);
        productId = getIntent().getIntExtra(IntentConstants.PRODUCT_ID,0);
        sourceId = getIntent().getIntExtra("source_id", 0);
        sourceNotifId = getIntent().getIntExtra("notificationId", 0);
        sourceNotifType = getIntent().getIntExtra("source_notif_type", 0);
        activitySourceIntentId=getIntent().getIntExtra("source_id", -1);
        CustomEventNotificationModel customEventObj = new CustomEventNotificationModel();
        customEventObj.setSourceNotifId(sourceNotifId);
        customEventObj.setSourceNotifType(sourceNotifType);
        customEventObj.setSourceId(sourceId);
        // The notification source ids are bundled into the event model and handed to
        // ProfileSyncThread with the SEND_ANALYTICS code, and the thread is started before any
        // fragment is chosen.
        ProfileSyncThread sendAnalytics = new ProfileSyncThread(SEND_ANALYTICS, customEventObj);
        sendAnalytics.start();

        Fragment fragment = null;
        if (screenName.equals("wallet_screen")) {
            // The wallet screen hides the store button, so the click listener never runs for it.
            fab.setVisibility(View.GONE);
            fragment = new CustomerRewardPointsFragment(); // call wallet screen

            setToolBarTitle(getString(R.string.wallet_small));
        }
        else
        if (screenName.equals("my_mock_test_screen")) {

            fragment= new MyMockTestsFragment(this, true, -1, examCategory);
            onResetFilter=(OnResetFilter)fragment;

            setToolBarTitle(getString(R.string.my_mock_tests));

        }
        else if (screenName.equals("my_question_bank")) {


            // A non-zero product id selects the four-argument constructor with 1 and that product;
            // otherwise the three-argument form with -1 is used.
            if(productId!=0)
            {
                fragment= new MyQuestionBankFragment(this,1,examCategory,productId);
                onResetFilter=(OnResetFilter)fragment;
            }
            else
            {
                fragment= new MyQuestionBankFragment(this,-1,examCategory);
                onResetFilter=(OnResetFilter)fragment;
            }


            setToolBarTitle(getString(R.string.my_question_bank));
        }
        else if (screenName.equals("my_ebook_screen")) {


            if(productId!=0)
            {
                fragment= new MyEbookFragment(this,1,examCategory,productId);
                onResetFilter=(OnResetFilter)fragment;
            }
            else
            {
                fragment= new MyEbookFragment(this,-1,examCategory);
                onResetFilter=(OnResetFilter)fragment;
            }

            setToolBarTitle(getString(R.string.my_ebooks));
        }
        else
        if (screenName.equals("my_fav_qb")) {
            // This screen is a separate activity, so HostActivity launches it, finishes itself and
            // returns before any listener or fragment is set up.
            Intent sqToFavIntent = new Intent(this, FavouriteQuestionListActivity.class);
            startActivity(sqToFavIntent);
            finish();
            return;
        }

        // Runs after the fragments were built, so they received the original category; this
        // fallback to the first saved exam choice reaches only the store intent extras in the
        // click listener below.
        if(examCategory<=0)
        {
            ArrayList<Integer> examValue = AccountCommon.getExamChoice(this);
            if (examValue != null && examValue.size() > 0)
            {
                examCategory = examValue.get(0);
            }
        }

        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent storeIntent=new Intent(HostActivity.this,StoreActivity.class);
                // Each hosted screen maps to its own product_type and analytics label; a screen
                // name matching none of the three opens the store with no extras.
                if(screenName.equals("my_mock_test_screen"))
                {
                    storeIntent.putExtra("product_type", 61);
                    storeIntent.putExtra("exam_category",examCategory);
                    AnalyticsManager.sendAnalyticsEvent(HostActivity.this, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_STORE, AnalyticsConstants.MY_MOCK_TESTS);
                }

                if(screenName.equals("my_ebook_screen"))
                {
                    storeIntent.putExtra("product_type", 63);
                    storeIntent.putExtra("exam_category",examCategory);
                    AnalyticsManager.sendAnalyticsEvent(HostActivity.this, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_STORE, AnalyticsConstants.MY_EBOOKS);
                }

                if(screenName.equals("my_question_bank"))
                {
                    storeIntent.putExtra("product_type", 62);
                    storeIntent.putExtra("exam_category",examCategory);
                    AnalyticsManager.sendAnalyticsEvent(HostActivity.this, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_STORE, AnalyticsConstants.MY_QUESTION_BANKS);
                }

                startActivity(storeIntent);
            }
        });



        // Added only on a first launch; after recreation the fragment manager restores the
        // fragment it already holds, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().
                    add(R.id.content_frame, fragment).
                    commit();

        }
    }



    public void setFilterValue(boolean check)
    {
        this.isFilter=check;
    }
    @Override
    public void onBackPressed()
    {
        // When the screen was opened from a local notification or a deep link, home is started
        // first with CLEAR_TOP, so leaving does not drop the user out of the app. The normal back
        // handling below still runs and finishes this screen.
        if(!isFilter && (activitySourceIntentId==IntentConstants.LocalNotification || isFromDeeplink))
        {

            Intent HomeActivity = new Intent(getApplicationContext(), HomeActivity.class);
            HomeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(HomeActivity);

        }

        // While a filter is active, the back press is given to the fragment to reset it and this
        // screen stays open.
        if(isFilter)
            onResetFilter.OnBackPressedForFilter();
        else
            super.onBackPressed();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 120://speech input
                if (resultCode == RESULT_OK && null != data)
                {
                    try {
                        // Only the first, top-ranked recognition result is used; an empty or
                        // missing list ends in the catch block and is just logged.
                        ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        // The spoken text is also written into the shared search field held by
                        // SearchCommon, so it shows what was searched.
                        SearchCommon.edtToolSearch.setText(result.get(0));

                        Intent searchResultScreen = new Intent(HostActivity.this, SearchResultActivity.class);
                        searchResultScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        searchResultScreen.putExtra(IntentConstants.SEARCH_QUERY, result.get(0));
                        // The value 1 is passed under the "search_acivity_name" key exactly as
                        // spelled there, so the receiving screen must read that same key.
                        searchResultScreen.putExtra("search_acivity_name", 1);

                        startActivity(searchResultScreen);
                    }catch (Exception e)
                    {
                        DebugHandler.LogException(e);
                    }
                }
                break;
        }
    }


}
