/*
 * Routes an incoming deep link from a short-lived activity. For a guest who has not finished
 * onboarding, onCreate first sets up a local guest profile, the install directory, the selected
 * exam and the app language. For every user it then requests profile and upcoming-exam data when
 * these are not cached. It registers a local receiver for the dispatch broadcast, hands the intent
 * to the deep link delegate and finishes at once, also after an exception is reported. onDestroy
 * unregisters the receiver that onCreate stored in the shared field.
 */
package com.ixsano.launch.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.config.constants.ProductConstants;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.model.data.UserProfile;
import com.ixsano.model.data.physicalstore.ProductHomeCategoryKey;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.receivers.DeepLinkReceiver;
import com.ixsano.sync.common.SyncProductCommon;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.utils.LocaleHelper;

import java.util.List;

public class CustomDeepLinkHandler extends Activity {

    /**
     * Kept so onDestroy can unregister the same instance; it stays null if onCreate threw before
     * registering it.
     */
    private DeepLinkReceiver deepLinkReceiver;


    /**
     * Wraps the base context through LocaleHelper before anything else uses it, so resources
     * resolve in the language that LocaleHelper applies.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_custom_deep_link_handler);
            BaseDeepLinkDelegate deepLinkDelegate = new DeepLinkDelegate(new AppDeepLinkModuleLoader());

            Intent intent = getIntent();
            if(intent != null && intent.getDataString() != null) {
                intent.getDataString();

                intent.getDataString();
            }

            // Runs only for a guest login whose onboarding is not complete; signed-in users and
            // guests who finished onboarding go straight to the data loading further down.
            if (!AccountCommon.isOnboardingComplete() && AccountCommon.IsGuestLogin(this)) {
                // Guest user
                // So add customer insert in db
                int guestCustomerId = -2;
                // The guest record uses customer id -2 with an empty contact number and token;
                // every other field is left as a fresh SigninActivityData holds it.
                SigninActivityData signinActivityData = new SigninActivityData();
                signinActivityData.customer_id = guestCustomerId;
                signinActivityData.contact_num = "";
                signinActivityData.token_id = "";

                AccountCommon.customerInfoInsertInLocalDB(this, signinActivityData.customer_id, signinActivityData.name, "", signinActivityData.contact_num);

                String dateOfBirth = signinActivityData.dateofbirth;

                UserProfile userProfile = new UserProfile(signinActivityData.customer_id,
                        signinActivityData.name,
                        "",
                        signinActivityData.contact_num,
                        signinActivityData.token_id,
                        signinActivityData.address,
                        signinActivityData.city,
                        signinActivityData.state,
                        signinActivityData.profile_image,
                        dateOfBirth,
                        signinActivityData.qualification,
                        signinActivityData.getDisable_ads(),
                        signinActivityData.getIs_premium_account(),
                        signinActivityData.getPremium_account_started(),
                        signinActivityData.getPremium_account_expired(),
                        signinActivityData.getPremium_account_type(),
                        signinActivityData.getCustomer_referral_code(),
                        signinActivityData.getCustomer_referred_info()
                );

                AccountCommon.UpdateUserDetails(this, userProfile, "", "");


                // The app's internal files directory becomes the install directory, and the
                // install location is set to 2.
                String installLocationPath = getBaseContext().getFilesDir().getAbsolutePath();
                FileManager.SetInstallDirSettings(getBaseContext(), installLocationPath);

                AccountCommon.SetInstallLocation(this, 2);

                int installLangId = 0;

                List<ExamInfo> examList = SyncProductCommon.GetExamListFromDataBase(this);

                // Exam groups are requested only when the local database returns no exams.
                if (examList.size() == 0 || examList.isEmpty()) {
                    AccountCommon.GetExamGroupList(this);
                }
                // The exam id falls back to 11 and a stored install exam id overrides it once. For
                // example, a stored "7" gives 7 and the stored value is reset to empty, so later
                // launches ignore it, while "x" fails to parse and leaves 11.
                int exam_id = 11;

                if (AccountCommon.getAppInstallExamId(this) != "") {
                    try {
                        exam_id = Integer.parseInt(AccountCommon.getAppInstallExamId(this));
                        try {
                            AccountCommon.setAppInstallExamId(this, "");
                        } catch (Exception ex) {
                        }

                    } catch (Exception ex) {
                        exam_id = 11;
                    }
                }

                // Ids below 1, such as a stored "0", are replaced by 11 before being saved as the
                // selected exam.
                if (exam_id >= 1) {
                    AccountCommon.SetSelectedExamId(this, exam_id);
                } else {
                    AccountCommon.SetSelectedExamId(this, 11);
                }

                // Syncs home categories for the selected exam; an OTException is ignored so that
                // language setup still runs.
                try {
                    ProductHomeCategoryKey key = ProductConstants.createProductCategoryKey(String.valueOf(AccountCommon.getSelectedExamExamId(this)), 0, 51);
                    new SendToNewApi(this).syncHomeCategoriesCloudFront(key);
                }catch (OTException ex){

                }

                // Uses the same one-shot pattern as the exam id: parse, clear the stored value,
                // and fall back to 0 when parsing fails.
                if (AccountCommon.getAppInstallLanguageId(this) != "") {
                    try {
                        installLangId = Integer.parseInt(AccountCommon.getAppInstallLanguageId(this));
                        try {
                            AccountCommon.setAppInstallLanguageId(this, "");
                        } catch (Exception ex) {
                        }

                    } catch (Exception ex) {
                        installLangId = 0;
                    }
                }
                // Without a usable install language, the link's prefix picks the language: the
                // Hindi prefix, then the Marathi prefix, otherwise English. When the intent has no
                // link data the language stays unchanged.
                if (installLangId < 1) {
                    if (intent != null && intent.getDataString() != null) {
                        String appLinkStr = intent.getDataString();
                        if (appLinkStr.startsWith("https://examprep.example/hindi"))  {
                            LanguageManager.setLanguageType(this, HindiLangConstants.LANG_ID);
                        } else if (appLinkStr.startsWith("https://examprep.example/marathi")) {
                            LanguageManager.setLanguageType(this, MarathiLangConstants.LANG_ID);
                        } else {
                            LanguageManager.setLanguageType(this, EnglishLangConstants.LANG_ID);
                        }
                        // Copies the chosen medium type into the local app language and applies
                        // it; the else branch runs the same steps with the install language.
                        LanguageManager.setLocalAppLanguageType(this, LanguageManager.getLanguageMediumType(this));
                        LanguageManager.changeAppLanguageFromSetting(this);
                    }

                } else {
                    LanguageManager.setLanguageType(this, installLangId);
                    LanguageManager.setLocalAppLanguageType(this, LanguageManager.getLanguageMediumType(this));
                    LanguageManager.changeAppLanguageFromSetting(this);
                }
            }

            // Runs for every user and requests each dataset only when its singleton holds no data
            // yet.
            if(UserProfileData.getInstance().getUserData() == null) {
                UserDataWrapper.getInstance().getProfile();
            }

            if(UpcomingExamsList.getInstance().getUpcomingExamsData() == null) {
                CommonDataWrapper.getInstance().getUpcomingExam();
            }

            // The receiver is registered before dispatchFrom because DeepLinkDispatch reports the
            // dispatch result as a local broadcast with this action.
            IntentFilter deepLinkIntentFilter = new IntentFilter("com.airbnb.deeplinkdispatch.DEEPLINK_ACTION");
            deepLinkReceiver = new DeepLinkReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(deepLinkReceiver, deepLinkIntentFilter);

            deepLinkDelegate.dispatchFrom(this);

            finish();
        } catch(Exception ex) {
            // Any failure above is reported, and the activity still closes.
            DebugHandler.ReportException(this,ex);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a receiver that was never registered; clearing the field drops the
        // reference after unregistering.
        if (deepLinkReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(deepLinkReceiver);
            deepLinkReceiver = null;
        }
        super.onDestroy();
    }

}
