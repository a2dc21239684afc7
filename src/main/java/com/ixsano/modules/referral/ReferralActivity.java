/*
 * Shows the signed-in user's own referral code, lets them share it through other apps or their
 * contacts, and lets a user without the plus status redeem someone else's code. Each onResume runs
 * handleIntent, which refreshes three areas: the own-code card (handleCodeLayout, which requests a
 * code when none is stored), the phone-verification panel (handleBottomLayout) and the redeem
 * panel (handleRedeemNowVisibility). Server work runs on ReferralThread instances that are handed
 * this activity's private EventBus. Their replies are handled in onEventMainThread by action code,
 * which stores the outcome through AccountCommon and re-runs the matching refresh. The OTP screen
 * comes back through onActivityResult with request code 12345, which refreshes the phone panel
 * again.
 */
package com.ixsano.modules.referral;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.otp.OTPActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.indicator.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

import access.AccessCheck;

/**
 * Both the custom scheme and the web form open this screen, with or without a trailing slash and
 * with an {id} segment. handleIntent reads the launch through the "is_deep_link_flag" extra and a
 * "referral_code" extra, not through the path.
 */
@DeepLink({"inapp://examprep.example/referralandearn",
        "inapp://examprep.example/referralandearn/",
        "https://examprep.example/referralandearn",
        "https://examprep.example/referralandearn/",
        "https://examprep.example/referralandearn/{id}",
        "inapp://examprep.example/referralandearn/{id}"})
public class ReferralActivity extends AppCompatActivity implements View.OnClickListener {
    // This is a private bus rather than the default one, so only ReferralThreads given this
    // instance deliver to onEventMainThread. initViews creates and registers it.
    private EventBus eventBus;
    // Facebook SDK callback manager. onActivityResult forwards every result to it, which is what
    // lets the share dialog's callback fire.
    public CallbackManager callbackManager;
    public ShareDialog shareDialog;
    // Action code for requesting a new own referral code. The same value comes back as the event's
    // action code.
    private static final int GENERATE_CODE = 15;
    // Action code for validating a code to redeem. Both the link path in handleIntent and the
    // redeem dialog's submit use it.
    private final int VALIDATE_USER_ENTERED_CODE = 17;
    private LinearLayout llCodeLayout, llRedeemNow, llAlreayRedeemed, llCodeLayoutContainer, llCodeShareLayout;
    private TextView tvCode, tvDynamicCode, tvCopy, tvRedeemNow, tvVerifyYourPhone, tvNoNumberHead, tvTotalGovtExams, tvTotalTopicWiseExams, tvNoNumberBody, tvNumberAvailable, tvAlreadyReferred, tvCopyCode, tvRetry, tvreferralAmount, tvTermsConditions, tvRememberyouEarn, tvJoinNowBtn;
    private ImageView ivfacebook, ivWhatsapp, ivMessenger, ivMore, ivNoNumber;
    private Button btnInviteContacts;
    private Toolbar toolbar;
    // The redeem dialog. onEventMainThread dismisses it after a successful validation.
    private AlertDialog ReferDialog;
    private EditText etEnteredCode;
    // Last code submitted from the dialog, already trimmed.
    private String enteredCode;
    // Progress dialog shown only for dialog submissions. The link-path validation shows none, so
    // onEventMainThread checks it for null before dismissing.
    private ProgressDialog dialog;
    // Belongs to the redeem dialog's layout, so it stays null until showRedeemNowDialog has run at
    // least once.
    private TextView tvResponseMsg;
    private AVLoadingIndicatorView livLoader;
    // True when the screen was opened by a link. It routes validation errors to toasts instead of
    // the dialog's message line.
    private boolean isFromeepLink = false;
    // Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
    private final int PERMISSION_CODE = 1;
    // Telephone-verified flag from the profile. Only the value 1 counts as verified, and it stays
    // null until a profile with a customer record is read.
    private Integer isUserVerified;
    // Share texts built once in initViews with the amount substituted. The first goes to plus
    // users, the second to everyone else.
    private String referMessage, referMessageForNonPlusUsers;
    private CardView cardView;

    // Contacts read permission only. onRequestPermissionsResult checks just the first grant
    // result, which matches this single entry.
    private String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS
    };
	
	// Returns false as soon as one permission is not granted. Below API 23, or with a null context
	// or array, the loop is skipped and the result is true, because runtime permissions do not
	// exist there.
	public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // Picks the startup path from the launch intent. A normal launch refreshes the three panels. A
    // link launch carrying a referral_code extra remembers that code uppercased, and then either
    // sends a signed-out user to login or, for a signed-in user, refreshes the panels and handles
    // the remembered code. A link launch with no extras at all refreshes nothing.
    private void handleIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        isFromeepLink = intent.getBooleanExtra("is_deep_link_flag", false);

        if (isFromeepLink) {
            if (bundle != null) {
                if (bundle.getString("referral_code") != null) {
                    if (AccountCommon.getTempRefCode(this).trim() == "" && AccountCommon.getTempRefCode(this).trim().length() == 0)
                        AccountCommon.setTempRefCode(this, bundle.getString("referral_code").toUpperCase());

                    // A signed-out user is sent to login with a flag saying this screen started
                    // it. The panels are not refreshed on this pass.
                    if (!AccountCommon.IsLoggedIn(this)) {
                        Intent i = new Intent(this, NewLoginActivity.class);
                        i.putExtra("is_from_referral_activity", true);
                        startActivity(i);
                    } else {
                        handleCodeLayout();
                        handleBottomLayout();
                        if (AccountCommon.getReferredByCode(this).trim().length() == 0 &&
                                AccountCommon.getReferredByCode(this).trim() == "" &&
                                AccountCommon.getReferredByName(this).trim().length() == 0 &&
                                AccountCommon.getReferredByName(this).trim() == "") {
                            // Validation needs the network. Its reply arrives as a
                            // VALIDATE_USER_ENTERED_CODE event, and because isFromeepLink is true
                            // here it is reported by toast rather than in the dialog.
                            if (NetworkCommon.IsConnected(this))
                                new ReferralThread(VALIDATE_USER_ENTERED_CODE, this, AccountCommon.getTempRefCode(this).trim(), eventBus).start();
                            else
                                UICommon.showSnackBarForNoInternet(this, findViewById(R.id.rl_referral_layout));
                        } else {
                            // The literal 0 is the value of Toast.LENGTH_SHORT.
                            Toast.makeText(this, getString(R.string.already_redeemed), 0).show();
                        }
                        // Runs right after validation is queued, so the panel reflects what is
                        // stored now. onEventMainThread runs it again once a successful reply has
                        // stored the referrer.
                        handleRedeemNowVisibility();
                    }
                } else {
                    handleCodeLayout();
                    handleBottomLayout();
                    handleRedeemNowVisibility();
                }
            }
        } else {
            handleCodeLayout();
            handleBottomLayout();
            handleRedeemNowVisibility();
        }
    }

    // Plus users see neither redeem panel. Everyone else sees the redeem button, or, once a
    // referrer is stored, a sentence naming the referrer and the code, with the name in bold
    // italic and the code in bold. Any exception leaves both panels as they were.
    private void handleRedeemNowVisibility() {
        try {
            final IxsaNoPlus ixsaNoPlusObj = new IxsaNoPlus();

            if (ixsaNoPlusObj.isUserPlus()) {
                llRedeemNow.setVisibility(View.GONE);
                llAlreayRedeemed.setVisibility(View.GONE);

            } else {

                //check already referred or not
                if (AccountCommon.getReferredByCode(this).trim() == "" &&
                        AccountCommon.getReferredByName(this).trim().length() == 0) {
                    llRedeemNow.setVisibility(View.VISIBLE);
                    llAlreayRedeemed.setVisibility(View.GONE);
                } else {
                    llRedeemNow.setVisibility(View.GONE);
                    llAlreayRedeemed.setVisibility(View.VISIBLE);
                    // The format string receives the referrer's name, the referrer's code and the
                    // remote discount amount, in that order.
                    String info = String.format(getString(R.string.you_have_been_referred), AccountCommon.getReferredByName(this), AccountCommon.getReferredByCode(this), new RemoteConfigCommon().getReferral_discount_amount());

                    SpannableStringBuilder str = new SpannableStringBuilder(info);
                    StyleSpan boldItalic = new StyleSpan(Typeface.BOLD_ITALIC);
                    // indexOf finds the first occurrence of the name in the formatted text. For
                    // example, with info "by AA with BB" and name "AA", start is 3 and the span
                    // covers 3 to 5. An absent name gives -1, setSpan throws, and the catch leaves
                    // the text unset.
                    int startRefByName = info.indexOf(AccountCommon.getReferredByName(this));
                    str.setSpan(boldItalic, startRefByName, startRefByName + AccountCommon.getReferredByName(this).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    StyleSpan bold = new StyleSpan(Typeface.BOLD);
                    int startRefByCode = info.indexOf(AccountCommon.getReferredByCode(this));
                    str.setSpan(bold, startRefByCode, startRefByCode + AccountCommon.getReferredByCode(this).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvAlreadyReferred.setText(str);
                }
            }

        } catch (Exception e) {

        }
    }

    // Signed-out users go to login instead. Otherwise the Retry link is hidden, the pulse loader
    // is shown and a GENERATE_CODE request starts. onEventMainThread uses its reply to store the
    // code and call handleCodeLayout again.
    private void generateCode() {
        if (!AccountCommon.IsLoggedIn(this)) {
            Intent intent = new Intent(this, NewLoginActivity.class);
            startActivity(intent);
        } else {
            tvRetry.setVisibility(View.GONE);
            livLoader.setVisibility(View.VISIBLE);
            livLoader.setIndicator("BallPulseIndicator");
            new ReferralThread(GENERATE_CODE, this, eventBus).start();
        }
    }

    // With no stored own code, this hides the code card and requests a code, or shows Retry when
    // offline. With a code, it shows the card. The GENERATE_CODE reply stores the code and then
    // calls back into this method, so the second pass takes the display branch.
    private void handleCodeLayout() {
        try {
            if (AccountCommon.getCustomerReferralCode(this) == "" || AccountCommon.getCustomerReferralCode(this).trim().length() == 0) {
                llCodeLayout.setVisibility(View.GONE);
                if (NetworkCommon.IsConnected(this))
                    generateCode();
                else {
                    UICommon.ShowToast(this, getString(R.string.no_internet_connection));
                    tvRetry.setVisibility(View.VISIBLE);
                    livLoader.setVisibility(View.GONE);
                }
            } else {
                tvRetry.setVisibility(View.GONE);
                livLoader.setVisibility(View.GONE);
                llCodeLayout.setVisibility(View.VISIBLE);
                // The leading space becomes part of the text, so every later read of tvCode trims
                // it. The AllCaps filter set in initViews uppercases what is shown.
                tvCode.setText(" " + AccountCommon.getCustomerReferralCode(this));
            }
        } catch (Exception e) {

        }
    }

    // Opens the contact list screen with a requestId extra of 0.
    private void openInviteContactsActivity() {
        Intent intent = new Intent(this, ContactListActivity.class);
        intent.putExtra("requestId", 0);
        startActivity(intent);
    }

    // Called only on API 23 and above, since the Activity requestPermissions method exists from
    // that level. A missing permission brings up the system prompt and onRequestPermissionsResult
    // carries on; otherwise the contact screen opens directly.
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkforPermissions() {
        try {

            //Ask for the contacts permission if missing, otherwise open the invite screen
            if (!hasPermissions(this, PERMISSIONS)) {
                requestPermissions(PERMISSIONS, PERMISSION_CODE);
            } else {
                openInviteContactsActivity();
            }
        } catch (Exception e) {

        }

    }

    // Shows either the verified number with a Change link or an add/verify prompt. The verified
    // branch needs both the flag equal to 1 and a non-blank number. Any exception leaves the panel
    // as it was.
    private void handleBottomLayout() {

        try {
            if (UserProfileData.getInstance().getUserData() == null) {
                // The next line reads the singleton again, so whatever getProfile has stored by
                // then is used. A profile that is still null keeps contactNumber at "", which
                // leads to the prompt branch.
                UserDataWrapper.getInstance().getProfile();
            }

            final UserData userData = UserProfileData.getInstance().getUserData();
            if (userData != null && userData.getCustomer() != null)
                isUserVerified = userData.getCustomer().getTelephoneVerified();

            String contactNumber = "";

            try {
                if (userData != null) {
                    if (userData.getCustomer() != null) {
                        contactNumber = userData.getCustomer().getContact_num();
                    }
                }
            } catch (Exception e) {
            }

            // isUserVerified stays null when the profile has no customer; that counts as not verified.
            if (isUserVerified != null && isUserVerified == 1 && contactNumber.trim().length() != 0) {

                tvVerifyYourPhone.setVisibility(View.GONE);
                tvNoNumberBody.setVisibility(View.GONE);
                tvNoNumberHead.setVisibility(View.GONE);
                ivNoNumber.setVisibility(View.GONE);
                tvNumberAvailable.setVisibility(View.VISIBLE);

                // Builds the front text, then " +91", the number, ". " and the back text. For
                // example, number 98765 gives "<front> +9198765. <back>".
                String verfiedNumberBody = getResources().getString(R.string.paytm_cashback_text_front) + " +91" + userData.getCustomer().getContact_num() + ". " + getResources().getString(R.string.paytm_cashback_text_back);
                tvNumberAvailable.setText(verfiedNumberBody);
                // createLink replaces the text just set with a spannable whose change label opens
                // the OTP screen. That screen's result, under request 12345, re-runs this method.
                createLink(tvNumberAvailable, verfiedNumberBody, getString(R.string.change_), new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        openVeirfyNumberModule();
                        try {
                            AnalyticsManager.sendAnalyticsEvent(ReferralActivity.this, "Referral Home Page", "Update Contact", "Intent");
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the link in the accent colour, underlined.
                        ds.setColor(ContextCompat.getColor(ReferralActivity.this, R.color.accentColor));
                        ds.setUnderlineText(true);
                    }
                });

            } else {

                try {
                    if (userData != null) {
                        if (userData.getCustomer() != null) {
                            contactNumber = userData.getCustomer().getContact_num();
                        }
                    }

                } catch (Exception e) {
                }


                //check user updated contact number or not
                if (contactNumber.trim().length() == 0) {
                    tvVerifyYourPhone.setText(getString(R.string.add_number));
                    tvNoNumberHead.setText(getString(R.string.add_your_phone));

                } else {
                    tvVerifyYourPhone.setText(getString(R.string.verify_your_phone));
                    tvNoNumberHead.setText(getString(R.string.verify_your_phone));

                }

                tvVerifyYourPhone.setVisibility(View.VISIBLE);
                tvNoNumberBody.setVisibility(View.VISIBLE);
                tvNoNumberHead.setVisibility(View.VISIBLE);
                ivNoNumber.setVisibility(View.VISIBLE);
                tvNumberAvailable.setVisibility(View.GONE);
                tvNoNumberBody.setText(getResources().getString(R.string.start_earning));
            }

        } catch (Exception e) {

        }
    }

    // Binds the views and fills all fixed text once per onCreate. The whole body shares one catch,
    // so a failing step skips everything after it, including the click listeners registered at the
    // end.
    private void initViews() {

        try {

            // Registration has to happen before any ReferralThread starts, and those start later,
            // from onResume.
            eventBus = new EventBus();
            eventBus.register(this);
            llCodeLayout = (LinearLayout) findViewById(R.id.ll_code_layout);
            tvCode = (TextView) findViewById(R.id.tv_code);
            tvCopy = (TextView) findViewById(R.id.tv_copy);
            ivfacebook = (ImageView) findViewById(R.id.iv_facebook);
            ivWhatsapp = (ImageView) findViewById(R.id.iv_whatsapp);
            ivMessenger = (ImageView) findViewById(R.id.iv_messenger);
            ivMore = (ImageView) findViewById(R.id.iv_more);
            tvRedeemNow = (TextView) findViewById(R.id.tv_redeem_now);
            btnInviteContacts = (Button) findViewById(R.id.btn_invite_contacts);
            tvVerifyYourPhone = (TextView) findViewById(R.id.tv_verify_your_phone);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            tvNoNumberBody = (TextView) findViewById(R.id.tv_no_number_body);
            tvNoNumberHead = (TextView) findViewById(R.id.tv_no_number_head);
            tvNumberAvailable = (TextView) findViewById(R.id.tv_number_available);
            ivNoNumber = (ImageView) findViewById(R.id.iv_no_number);
            llRedeemNow = (LinearLayout) findViewById(R.id.ll_redeem_now);
            llAlreayRedeemed = (LinearLayout) findViewById(R.id.ll_already_redeemed);
            tvAlreadyReferred = (TextView) findViewById(R.id.tv_already_referred);
            tvCopyCode = (TextView) findViewById(R.id.tv_copy_code);
            llCodeLayoutContainer = (LinearLayout) findViewById(R.id.code_layout_container);
            livLoader = (AVLoadingIndicatorView) findViewById(R.id.liv_loader);
            tvRetry = (TextView) findViewById(R.id.tv_retry);
            tvreferralAmount = (TextView) findViewById(R.id.tv_referral_amount);
            tvTermsConditions = (TextView) findViewById(R.id.tv_terms_conditions);
            tvRememberyouEarn = (TextView) findViewById(R.id.tv_remember_you_earn);
            cardView = (CardView) findViewById(R.id.card_view);
            llCodeShareLayout = (LinearLayout) findViewById(R.id.ll_code_share_layout);
            tvDynamicCode = (TextView) findViewById(R.id.tv_dynamic_code);
            tvTotalGovtExams = (TextView) findViewById(R.id.tv_total_govt_exams);
            tvTotalTopicWiseExams = (TextView) findViewById(R.id.tv_total_topic_wise_exams);
            tvJoinNowBtn = (TextView) findViewById(R.id.tv_join_now_btn);

            try {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop on, the code container is raised to twice the card's
                    // elevation. Earlier versions get a fixed 10.
                    ViewCompat.setElevation(findViewById(R.id.code_layout_container), (2 * cardView.getElevation()));
                } else {
                    ViewCompat.setElevation(findViewById(R.id.code_layout_container), 10);
                }
            } catch (Exception e) {

            }

            // Both strings are format patterns filled with the remote discount amount.
            tvJoinNowBtn.setText(String.format(getString(R.string.join_now_with_discount), new RemoteConfigCommon().getReferral_discount_amount()));
            tvRememberyouEarn.setText(String.format(getString(R.string.remember_you_get), new RemoteConfigCommon().getReferral_discount_amount()));

            try {
                // Html.fromHtml turns the anchor into a link span, and LinkMovementMethod is what
                // makes that span respond to taps.
                tvTermsConditions.setText(Html.fromHtml("<a href=\"https://www.learnhub.example/tos\">Terms and Conditions Apply</a>"));
                tvTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {

            }

            try {
                // Every occurrence of "100" in these resources is replaced by the remote amount.
                // For example, with amount "150", a resource reading "get 100 off" becomes "get
                // 150 off".
                tvreferralAmount.setText(getString(R.string.referral_amount).replace("100", new RemoteConfigCommon().getReferral_discount_amount()));
                referMessage = getString(R.string.refer_message).replace("100", new RemoteConfigCommon().getReferral_discount_amount());
                referMessageForNonPlusUsers = getString(R.string.refer_message_non_plus).replace("100", new RemoteConfigCommon().getReferral_discount_amount());
                toolbar.setTitle(getString(R.string.refer_and_earn));
                // setSupportActionBar must run before getSupportActionBar. The up arrow is set in
                // its own try, so a missing action bar only skips the arrow.
                setSupportActionBar(toolbar);
            } catch (Exception e) {

            }

            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {

            }

            toolbar.setBackgroundResource(R.color.toolbarPrimary);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toolbar's back arrow goes through onBackPressed, so it also relaunches
                    // the home screen.
                    onBackPressed();
                }
            });

            // Uppercases whatever setText later puts into the code view.
            tvCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            TextView tvOne = (TextView) findViewById(R.id.tv_one);
            TextView tvTwo = (TextView) findViewById(R.id.tv_two);
            TextView tvThree = (TextView) findViewById(R.id.tv_three);

            // Plain text is set first here, then replaced below by styled versions of the same
            // strings.
            tvTwo.setText(getString(R.string.your_friend_gets).replace("100", new RemoteConfigCommon().getReferral_discount_amount()));
            tvThree.setText(getString(R.string.you_earn).replace("100", new RemoteConfigCommon().getReferral_discount_amount()));


            // Puts a fixed word in bold, and the rupee amount, such as "₹150", in bold green. If
            // either piece is missing from the text, indexOf returns -1, setSpan throws, and the
            // catch ends initViews at this point.
            String tvTwoString = getString(R.string.your_friend_gets).replace("100", new RemoteConfigCommon().getReferral_discount_amount());
            SpannableStringBuilder strTvTwoString = new SpannableStringBuilder(tvTwoString);
            StyleSpan boldItalic = new StyleSpan(Typeface.BOLD);
            int startRefByNameTv2 = tvTwoString.indexOf("TyariPLUS");
            strTvTwoString.setSpan(boldItalic, startRefByNameTv2, startRefByNameTv2 + "TyariPLUS".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            StyleSpan boldRupee = new StyleSpan(Typeface.BOLD);
            int startRefByCodeTv2 = tvTwoString.indexOf("₹" + new RemoteConfigCommon().getReferral_discount_amount());
            strTvTwoString.setSpan(boldRupee, startRefByCodeTv2, startRefByCodeTv2 + ("₹" + new RemoteConfigCommon().getReferral_discount_amount()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            strTvTwoString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.buy_now_green)), startRefByCodeTv2, startRefByCodeTv2 + ("₹" + new RemoteConfigCommon().getReferral_discount_amount()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvTwo.setText(strTvTwoString);


            // Applies the same styling to the second line, with a different fixed word in bold.
            String tvThreeString = getString(R.string.you_earn).replace("100", new RemoteConfigCommon().getReferral_discount_amount());
            SpannableStringBuilder strTvThreeString = new SpannableStringBuilder(tvThreeString);
            StyleSpan boldItalic3 = new StyleSpan(Typeface.BOLD);
            int startRefByNameTv3 = tvThreeString.indexOf("PayTM");
            strTvThreeString.setSpan(boldItalic3, startRefByNameTv3, startRefByNameTv3 + "PayTM".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            StyleSpan boldRupee3 = new StyleSpan(Typeface.BOLD);
            int startRefByCodeTv3 = tvThreeString.indexOf("₹" + new RemoteConfigCommon().getReferral_discount_amount());
            strTvThreeString.setSpan(boldRupee3, startRefByCodeTv3, startRefByCodeTv3 + ("₹" + new RemoteConfigCommon().getReferral_discount_amount()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            strTvThreeString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.buy_now_green)), startRefByCodeTv3, startRefByCodeTv3 + ("₹" + new RemoteConfigCommon().getReferral_discount_amount()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvThree.setText(strTvThreeString);

            // These views report to this activity's onClick, which dispatches by view id.
            ivWhatsapp.setOnClickListener(this);
            ivfacebook.setOnClickListener(this);
            ivMessenger.setOnClickListener(this);
            ivMore.setOnClickListener(this);
            btnInviteContacts.setOnClickListener(this);
            tvRedeemNow.setOnClickListener(this);
            tvVerifyYourPhone.setOnClickListener(this);
            llCodeLayoutContainer.setOnClickListener(this);
            tvRetry.setOnClickListener(this);

        } catch (Exception e) {

        }


    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before anything else, so resources resolve
        // with the locale it applies.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // 12345 is the OTP request code used in openVeirfyNumberModule, and only a successful
            // return refreshes the phone panel. Every result, this one included, is then passed on
            // to the share SDK's callback manager.
            if (requestCode == 12345 && resultCode == RESULT_OK) {
                handleBottomLayout();
            }
            callbackManager.onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Records a screen event and a launch expiry under the same page name each time the
            // screen becomes visible.
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Referral Home Page");
            CommonDataWrapper.getInstance().setNextPageLaunchExpiry("Referral Home Page");
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        // The callback manager and share dialog are created before initViews so the share click
        // case can use them.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        initViews();
    }

    // Renders the share card layout to a PNG named after the code in the external cache directory,
    // then offers it with the referral text through the system chooser. Sharing the same code
    // again overwrites the file.
    private void moreShareOptions() {
        try {

            tvTotalGovtExams.setText(String.format(getString(R.string.total_govt_exams), new RemoteConfigCommon().getTotalTestsCount()));
            tvTotalTopicWiseExams.setText(String.format(getString(R.string.topic_wise_number), new RemoteConfigCommon().getTopicWiseTestsCount()));
            // These texts are set before rendering so the bitmap shows current values.
            tvDynamicCode.setText(tvCode.getText().toString().trim());

            final File file = new File(getExternalCacheDir(), tvCode.getText().toString().trim() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                Bitmap bmp = getBitmapFromView(llCodeShareLayout);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out); //100-best quality
                out.flush();
            } finally {
                // Closes the stream even when rendering or compressing throws.
                out.close();
            }
            // Makes the file readable by every app, so the receiving app can open it through its
            // file URI.
            file.setReadable(true, false);

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Join ExamPrep");

            final IxsaNoPlus ixsaNoPlusObj = new IxsaNoPlus();

            if (ixsaNoPlusObj.isUserPlus()) {

                // The message is the share text, a space, the code, ". ", the click label, an
                // emoji, then the link with the code lowercased. For example, code "AB12" ends the
                // link with referral_code=ab12.
                intent.putExtra(Intent.EXTRA_TEXT, referMessage + " " + tvCode.getText().toString().trim() + ". " + getString(R.string.click) + " \uD83D\uDC49 https://examprep.example/referralandearn/?referral_code=" + tvCode.getText().toString().trim().toLowerCase());


            } else {

                intent.putExtra(Intent.EXTRA_TEXT, referMessageForNonPlusUsers + " " + tvCode.getText().toString().trim() + ". " + getString(R.string.click) + " \uD83D\uDC49 https://examprep.example/referralandearn/?referral_code=" + tvCode.getText().toString().trim().toLowerCase());

            }
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_using)));

        } catch (Exception e) {

        }
    }

    // Sends the text only to the given package. If that app is not installed, startActivity throws
    // ActivityNotFoundException and a toast reports it.
    private void share(String type) {
        try {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(type);
            intent.putExtra(Intent.EXTRA_TITLE, "Join ExamPrep");


            final IxsaNoPlus ixsaNoPlusObj = new IxsaNoPlus();

            if (ixsaNoPlusObj.isUserPlus()) {
                intent.putExtra(Intent.EXTRA_TEXT, referMessage + " " + tvCode.getText().toString().trim() + ". " + getString(R.string.click) + " \uD83D\uDC49 https://examprep.example/referralandearn/?referral_code=" + tvCode.getText().toString().trim().toLowerCase());

            } else {
                intent.putExtra(Intent.EXTRA_TEXT, referMessageForNonPlusUsers + " " + tvCode.getText().toString().trim() + ". " + getString(R.string.click) + " \uD83D\uDC49 https://examprep.example/referralandearn/?referral_code=" + tvCode.getText().toString().trim().toLowerCase());

            }

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.no_application, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }

    }

    // Inflates the redeem dialog, prefilled with any code remembered from a link. Submit checks,
    // in order, the network, sign-in, empty input and the user's own code, then shows a progress
    // dialog and starts validation. The reply is handled in onEventMainThread.
    private void showRedeemNowDialog() {
        try {

            View view = getLayoutInflater().inflate(R.layout.redeem_now_dialog, null);
            etEnteredCode = (EditText) view.findViewById(R.id.et_entered_code);
            TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
            tvResponseMsg = (TextView) view.findViewById(R.id.tv_response_msg);

            TextView tvGetDiscount = (TextView) view.findViewById(R.id.tv_get_discount);
            tvGetDiscount.setText(getString(R.string.get_discount).replace("100", new RemoteConfigCommon().getReferral_discount_amount()));
            etEnteredCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            etEnteredCode.setText(AccountCommon.getTempRefCode(this).trim());

            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkCommon.IsConnected(ReferralActivity.this)) {
                        UICommon.ShowDialog(ReferralActivity.this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                        return;
                    }
                    if (!AccountCommon.IsLoggedIn(ReferralActivity.this)) {
                        Intent intent = new Intent(ReferralActivity.this, NewLoginActivity.class);
                        // Sign-in starts as a fresh task, which clears this screen and its dialog.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    } else {
                        enteredCode = etEnteredCode.getText().toString().trim();
                        if (enteredCode.trim().length() == 0) {
                            // Error messages go to a toast in a link session and to the dialog's
                            // message line otherwise.
                            if (isFromeepLink) {
                                Toast.makeText(ReferralActivity.this, getString(R.string.empty_edittext_field), Toast.LENGTH_SHORT).show();

                            } else {
                                tvResponseMsg.setVisibility(View.VISIBLE);
                                tvResponseMsg.setText(getString(R.string.empty_edittext_field));
                            }
                        } else if (enteredCode.trim().equalsIgnoreCase(AccountCommon.getCustomerReferralCode(ReferralActivity.this))) {
                            if (isFromeepLink) {
                                Toast.makeText(ReferralActivity.this, getString(R.string.cannot_apply_own_code), Toast.LENGTH_SHORT).show();

                            } else {
                                tvResponseMsg.setVisibility(View.VISIBLE);
                                tvResponseMsg.setText(getString(R.string.cannot_apply_own_code));
                            }
                        } else {

                            dialog = new ProgressDialog(ReferralActivity.this);
                            dialog.setMessage(getString(R.string.please_wait));
                            dialog.show();
                            new ReferralThread(VALIDATE_USER_ENTERED_CODE, ReferralActivity.this, enteredCode, eventBus).start();
                        }

                    }

                }
            });

            ReferDialog = new AlertDialog.Builder(this).create();
            ReferDialog.setView(view);
            // Only the dialog's own controls close it. onEventMainThread dismisses it after a
            // successful redemption.
            ReferDialog.setCanceledOnTouchOutside(false);
            ReferDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
            ReferDialog.show();

        } catch (Exception e) {

        }

    }

    // Spans from the first occurrence of clickableText to the end of its last occurrence; with one
    // occurrence that is just the word. For example, text "call 5. Change" with clickableText
    // "Change" gives start and end 8 and a span from 8 to 14. An absent word gives -1, and setSpan
    // throws to the caller. LinkMovementMethod lets the span receive taps.
    public static TextView createLink(TextView textView, String text, String clickableText, ClickableSpan span) {
        SpannableString spannableString = new SpannableString(text);
        int start = text.indexOf(clickableText);
        int end = text.lastIndexOf(clickableText);

        spannableString.setSpan(
                span,
                start,
                end + clickableText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    // Starts the OTP screen for a result under 12345, flagged as opened from here.
    // onActivityResult refreshes the phone panel on RESULT_OK.
    private void openVeirfyNumberModule() {

        try {
            Intent intent = new Intent(this, OTPActivity.class);
            intent.putExtra("is_from_referral_activity", true);
            startActivityForResult(intent, 12345);

        } catch (Exception e) {

        }
    }

    // Copies the displayed own code, trimmed of its leading space, then logs it. The copy and the
    // log each have their own try, so a failed copy still logs.
    private void copyOwnCode() {

        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("EP Referral code", tvCode.getText().toString().trim());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.text_copied, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
        try {
            AnalyticsManager.sendAnalyticsEvent(this, "Referral Home Page", "Copy Plus Referral Code", "Copy Referral Code | " + tvCode.getText().toString().trim());
        } catch (Exception e) {

        }
    }

    // Copies the stored referrer's code instead of the user's own code.
    private void copyOtherCode() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("EP Referral code", AccountCommon.getReferredByCode(this));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.text_copied, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }

        try {
            AnalyticsManager.sendAnalyticsEvent(this, "Referral Home Page", "Copy Referred Plus Coupon Code", AccountCommon.getReferredByCode(this));
        } catch (Exception e) {

        }
    }

    // Each share case logs an analytics event after starting the share, whether or not the share
    // went through.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_layout_container:
                copyOwnCode();
                break;

            case R.id.tv_copy_code:
                copyOtherCode();
                break;

            case R.id.iv_facebook:
                // When canShow is false the dialog is skipped, but the callback below is still
                // registered.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent content = null;

                    // AccessCheck.isAllowed decides which of the two share texts goes into the
                    // quote. The link is the same either way.
                    if (AccessCheck.isAllowed()) {
                        content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(new StringBuilder("https://examprep.example/referralandearn/?referral_code=").append(tvCode.getText().toString().trim().toLowerCase()).toString()))
                                .setQuote(referMessage + " " + tvCode.getText().toString().trim())
                                .build();
                    } else {
                        content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(new StringBuilder("https://examprep.example/referralandearn/?referral_code=").append(tvCode.getText().toString().trim().toLowerCase()).toString()))
                                .setQuote(referMessageForNonPlusUsers + " " + tvCode.getText().toString().trim())
                                .build();
                    }

                    shareDialog.show(content);

                }
                // Reports success, cancel or error as a toast. It fires only because
                // onActivityResult forwards results to callbackManager.
                shareDialog.registerCallback(callbackManager, new FacebookCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Sharer.Result result = (Sharer.Result) o;
                        Toast.makeText(ReferralActivity.this, getString(R.string.shared_successfuly), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(ReferralActivity.this, getString(R.string.cancelled), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Toast.makeText(ReferralActivity.this, getString(R.string.something_went_wrong_), Toast.LENGTH_SHORT).show();
                    }
                });

                try {
                    AnalyticsManager.sendAnalyticsEvent(this, "Referral Home Page", "Share Plus Referral Code", "Share Method :  Facebook" + " " + tvCode.getText().toString().trim());
                } catch (Exception e) {

                }
                break;

            case R.id.iv_whatsapp:
                // Sends the image and text to the given package, built the same way as
                // moreShareOptions.
                shareWithImage("com.whatsapp");
                try {
                    AnalyticsManager.sendAnalyticsEvent(this, "Referral Home Page", "Share Plus Referral Code", "Share Method :  Whatsapp" + " " + tvCode.getText().toString().trim());
                } catch (Exception e) {

                }
                break;

            case R.id.iv_messenger:
                share("com.facebook.orca");

                try {
                    AnalyticsManager.sendAnalyticsEvent(this, "Referral Home Page", "Share Plus Referral Code", "Share Method : Facebook Messenger" + " " + tvCode.getText().toString().trim());
                } catch (Exception e) {

                }
                break;

            case R.id.iv_more:
                moreShareOptions();

                try {
                    AnalyticsManager.sendAnalyticsEvent(this, "Referral Home Page", "Share Plus Referral Code", "Share Method :  Others" + " " + tvCode.getText().toString().trim());
                } catch (Exception e) {

                }
                break;

            case R.id.btn_invite_contacts:

                // The remote flag chooses between the in-app contact screen, with a runtime
                // permission check on API 23 and above, and a plain SMS share through
                // shareViaContacts.
                final RemoteConfigCommon remoteConfigCommonObj = new RemoteConfigCommon();
                if (remoteConfigCommonObj.getIsreferShareSMSViaServer()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        checkforPermissions();
                    else
                        openInviteContactsActivity();
                } else {
                    shareViaContacts();
                }
                try {
                    AnalyticsManager.sendAnalyticsEvent(this, "Referral Home Page", "Share Plus Referral Code", "Share Method :  " + "Phone Contacts " + tvCode.getText().toString().trim());
                } catch (Exception e) {

                }
                break;

            case R.id.tv_redeem_now:

                // The same sign-in gate as the dialog's submit button.
                if (!AccountCommon.IsLoggedIn(this)) {
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else {
                    showRedeemNowDialog();
                }

                try {
                    AnalyticsManager.sendAnalyticsEvent(this, "Referral Home Page", "Redeem Plus Referral Coupon", "Intent");
                } catch (Exception e) {

                }
                break;

            case R.id.tv_verify_your_phone:
                openVeirfyNumberModule();
                break;

            // Retry re-runs the code check, which requests a code again when online.
            case R.id.tv_retry:
                handleCodeLayout();
                break;
        }
    }

    // Targets the default SMS app when one is set. With none, the intent goes to any app that
    // accepts text. Any failure is swallowed.
    private void shareViaContacts() {
        try {
            String smsPackage = Telephony.Sms.getDefaultSmsPackage(ReferralActivity.this);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            final IxsaNoPlus ixsaNoPlusObj = new IxsaNoPlus();

            if (ixsaNoPlusObj.isUserPlus()) {
                intent.putExtra(Intent.EXTRA_TEXT, referMessage + " " + tvCode.getText().toString().trim() + ". " + getString(R.string.click) + " \uD83D\uDC49 https://examprep.example/referralandearn/?referral_code=" + tvCode.getText().toString().trim().toLowerCase());

            } else {
                intent.putExtra(Intent.EXTRA_TEXT, referMessageForNonPlusUsers + " " + tvCode.getText().toString().trim() + ". " + getString(R.string.click) + " \uD83D\uDC49 https://examprep.example/referralandearn/?referral_code=" + tvCode.getText().toString().trim().toLowerCase());

            }
            if (smsPackage != null) {
                intent.setPackage(smsPackage);
            }
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    // Draws the view at its current laid-out size onto a new ARGB_8888 bitmap, over its background
    // or over white. A view not yet laid out has a width or height of 0, which createBitmap
    // rejects with an exception.
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view.. width height
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    // The onEventMainThread name makes this EventBus version deliver on the UI thread.
    // VALIDATE_USER_ENTERED_CODE replies are read through event.rvr and GENERATE_CODE replies
    // through event.rr.
    public void onEventMainThread(EventBusContext event) {
        try {


            if (event.getActionCode() == VALIDATE_USER_ENTERED_CODE) {
                try {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {

                }

                // valid 1 stores the referrer's code and name from customer_referred_info, which
                // makes handleRedeemNowVisibility switch to the already-referred panel.
                if (event.rvr.valid == 1) {

                    AccountCommon.setReferredByCode(this, event.rvr.customer_referred_info.get("referral_code"));
                    AccountCommon.setReferredByName(this, event.rvr.customer_referred_info.get("name"));
                    handleRedeemNowVisibility();
                    try {
                        if (ReferDialog != null && ReferDialog.isShowing())
                            ReferDialog.dismiss();
                    } catch (Exception e) {

                    }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(this, "Referral Home Page", "Redemption Successful", event.rvr.customer_referred_info.get("referral_code"));
                    } catch (Exception e) {

                    }
                } else {

                    // In a link session the remembered code is cleared and the server message is
                    // toasted. Otherwise it goes to the dialog's message line.
                    if (isFromeepLink) {
                        AccountCommon.setTempRefCode(this, "");
                        Toast.makeText(this, event.rvr.msg, Toast.LENGTH_SHORT).show();

                    } else {
                        tvResponseMsg.setVisibility(View.VISIBLE);
                        tvResponseMsg.setText(event.rvr.msg);
                    }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(this, "Referral Home Page", "Redemption Failed", "Failed " + event.rvr.msg);
                    } catch (Exception e) {
                    }
                }
            }
            if (event.getActionCode() == GENERATE_CODE) {
                // result 1 stores the new code and re-runs handleCodeLayout, which then displays
                // it.
                if (event.rr != null && event.rr.result == 1) {

                    AccountCommon.setCustomerReferralCode(this, event.rr.referral_code);
                    handleCodeLayout();
                } else {
                    // A null response (failed call) skips the server message but still offers Retry.
                    if (event.rr != null) {
                        Toast.makeText(this, event.rr.message, Toast.LENGTH_SHORT).show();
                    }
                    livLoader.setVisibility(View.GONE);
                    llCodeLayout.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login, OTP or the contact screen refreshes all
        // panels and repeats the link handling.
        handleIntent();
    }

    // The same as moreShareOptions, but aimed at one package. ActivityNotFoundException becomes a
    // toast.
    public void shareWithImage(String type) {
        try {
            tvTotalGovtExams.setText(String.format(getString(R.string.total_govt_exams), new RemoteConfigCommon().getTotalTestsCount()));
            tvTotalTopicWiseExams.setText(String.format(getString(R.string.topic_wise_number), new RemoteConfigCommon().getTopicWiseTestsCount()));
            tvDynamicCode.setText(tvCode.getText().toString().trim());

            final File file = new File(getExternalCacheDir(), tvCode.getText().toString().trim() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                Bitmap bmp = getBitmapFromView(llCodeShareLayout);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out); //100-best quality
                out.flush();
            } finally {
                out.close();
            }
            file.setReadable(true, false);

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setPackage(type);
            IxsaNoPlus ixsaNoPlusObj = new IxsaNoPlus();

            if (ixsaNoPlusObj.isUserPlus()) {
                intent.putExtra(Intent.EXTRA_TEXT, referMessage + " " + tvCode.getText().toString().trim() + ". " + getString(R.string.click) + " \uD83D\uDC49 https://examprep.example/referralandearn/?referral_code=" + tvCode.getText().toString().trim().toLowerCase());

            } else {
                intent.putExtra(Intent.EXTRA_TEXT, referMessageForNonPlusUsers + " " + tvCode.getText().toString().trim() + ". " + getString(R.string.click) + " \uD83D\uDC49 https://examprep.example/referralandearn/?referral_code=" + tvCode.getText().toString().trim().toLowerCase());

            }

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.no_application, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, which matches PERMISSIONS holding a single entry.
        if (requestCode == PERMISSION_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openInviteContactsActivity();


            } else {
                Toast.makeText(this, "Until you grant the permission, we cannot proceed further", Toast.LENGTH_SHORT).show();

            }
        }

    }


    @Override
    public void onBackPressed() {
        // Back always relaunches the home screen, reusing an existing instance through CLEAR_TOP.
        // super.onBackPressed then finishes this screen.
        Intent intent = new Intent(this, NewHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        super.onBackPressed();
    }
}
