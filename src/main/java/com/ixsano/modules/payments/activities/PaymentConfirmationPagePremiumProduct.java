/*
 * Shows the confirmation page after a premium purchase, with the order number and membership dates
 * read from the launching intent. It also shows a referral card that depends on whether the user
 * already has a referral code. When a code exists, the user can share it as a rendered image to a
 * chosen app, as a link dialog, or by inviting contacts, which needs READ_CONTACTS. onCreate
 * registers a local broadcast receiver that can overwrite the displayed dates later, and onDestroy
 * unregisters it. Pressing back always leads to the home screen rather than the previous page.
 */
package com.ixsano.modules.payments.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.hinkhoj.questionbank.R;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.referral.ContactListActivity;
import com.ixsano.modules.referral.ReferralActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.DateTimeHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Acts as its own click listener for the call and email buttons, and the base class's onClick runs
 * before the switch below.
 */
public class PaymentConfirmationPagePremiumProduct extends CommonBaseActivity {

    private TextView orderId, memberSince, expiryDate, callBtn, userName, emailBtn;
    /**
     * Raw strings from the launching intent, with dates expected in yyyy-MM-dd form. The receiver
     * set up in onCreate can replace memberDate and expiry afterwards.
     */
    private String orderNo, memberDate, expiry;

    /**
     * Only one of these two cards is visible at a time, chosen by whether the referral code is
     * blank.
     */
    private CardView cvCodeAvailableCard, cvCodeNotAvailableCard;
    private TextView tvDynamicCode, tvTotalGovtExams, tvTotalTopicWiseExams, tvJoinNowBtn, tvEarn, tvNowYouCanEarn, tvIWantToEarn;
    private ImageView ivFacebook;
    private ImageView ivWhatsapp;
    private ImageView ivContacts;
    private LinearLayout llCodeShareLayout;

    /**
     * Both are created only on the branch where a referral code exists. The Facebook button that
     * uses them is wired only on that same branch.
     */
    public CallbackManager callbackManager;
    public ShareDialog shareDialog;

    /**
     * Share texts for Plus and non-Plus users, each with the literal characters 100 replaced by
     * the remote-config discount amount.
     */
    public String referMessage, referMessageForNonPlusUsers;

    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    public BroadcastReceiver broadcastReceiver;
    private LinearLayout otherPackageLytDynamic;

    public boolean isDrawingStarted = false;
    /**
     * Filled by getIntentData; it decides which analytics event the confirmation sends.
     */
    private boolean isFromPrepaidPage = false;
    /**
     * Purchase amount from the intent extra named price, or 0 when that extra is absent. It is
     * sent only with the non-prepaid analytics event.
     */
    private int price;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isCodeNull;

        try {
            setContentView(R.layout.payment_confirmation_premium);
            setToolBarTitle(getString(R.string.payment_successfull));

            orderId = (TextView) findViewById(R.id.orderId);
            memberSince = (TextView) findViewById(R.id.memberSince);
            expiryDate = (TextView) findViewById(R.id.expiryDate);
            callBtn = (TextView) findViewById(R.id.callBtn);
            userName = (TextView) findViewById(R.id.userName);

            // The remote phone value is rendered as HTML here, while the dialer in onClick uses
            // the same string unrendered.
            callBtn.setText(Html.fromHtml(new RemoteConfigCommon().getPaymentPhoneNumber()));
            callBtn.setOnClickListener(this);

            emailBtn = (TextView) findViewById(R.id.emailBtn);

            otherPackageLytDynamic = (LinearLayout) findViewById(R.id.otherPackageLytDynamic);

            tvEarn = (TextView) findViewById(R.id.tv_earn);
            ivFacebook = (ImageView) findViewById(R.id.iv_facebook);
            ivWhatsapp = (ImageView) findViewById(R.id.iv_whatsapp);
            ivContacts = (ImageView) findViewById(R.id.iv_contacts);
            llCodeShareLayout = (LinearLayout) findViewById(R.id.ll_code_share_layout);
            tvDynamicCode = (TextView) findViewById(R.id.tv_dynamic_code);
            tvTotalGovtExams = (TextView) findViewById(R.id.tv_total_govt_exams);
            tvTotalTopicWiseExams = (TextView) findViewById(R.id.tv_total_topic_wise_exams);
            tvJoinNowBtn = (TextView) findViewById(R.id.tv_join_now_btn);
            cvCodeAvailableCard = (CardView) findViewById(R.id.cv_code_available);
            cvCodeNotAvailableCard = (CardView) findViewById(R.id.cv_code_not_available);
            tvNowYouCanEarn = (TextView) findViewById(R.id.tv_now_you_can_earn);
            tvIWantToEarn = (TextView) findViewById(R.id.tv_want_to_earn_btn);

            AccountCommon.getCustomerReferralCode(this);
            // Blank means empty or only whitespace after trimming. This flag picks which referral
            // card is shown below.
            isCodeNull = AccountCommon.getCustomerReferralCode(this).trim().equalsIgnoreCase("");
        } catch (Exception e) {
            // Any failure while inflating or finding views ends onCreate here. In that case no
            // listeners, intent data or broadcast receiver are set up.
            UICommon.ShowToast(this, getString(R.string.unable_to_load));
            return;
        }

        try {
            // A blank code shows the card that sends the user off to get a code. A present code
            // shows the card with the share buttons.
            if(isCodeNull){
                cvCodeNotAvailableCard.setVisibility(View.VISIBLE);
                cvCodeAvailableCard.setVisibility(View.GONE);
                // String.format fills the resource's placeholder with the discount amount string
                // from remote config.
                tvNowYouCanEarn.setText(String.format(getString(R.string.now_you_can_earn), new RemoteConfigCommon().getReferral_discount_amount()));
                tvIWantToEarn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-in user goes straight to the referral screen; anyone else is
                        // sent to login first.
                        if(AccountCommon.IsLoggedIn(PaymentConfirmationPagePremiumProduct.this)) {
                            Intent embed = new Intent(PaymentConfirmationPagePremiumProduct.this, ReferralActivity.class);
                            startActivity(embed);
                        }
                        else {
                            Intent embed = new Intent(PaymentConfirmationPagePremiumProduct.this, NewLoginActivity.class);
                            startActivity(embed);
                        }

                        try {
                            AnalyticsManager.sendAnalyticsEvent(PaymentConfirmationPagePremiumProduct.this,
                                    AnalyticsConstants.INVOICE_PAGE, "Share Plus Referral Code", "Referral Home Page");
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                });
            }
            else {
                cvCodeNotAvailableCard.setVisibility(View.GONE);
                cvCodeAvailableCard.setVisibility(View.VISIBLE);

                // The dialog and callback manager must exist before shareOnFacebook runs. The
                // Facebook button is only wired on this branch, so that holds.
                shareDialog = new ShareDialog(this);
                callbackManager = CallbackManager.Factory.create();

                // String.replace swaps every occurrence of the characters 100. With a remote
                // amount of 50, a message reading "get 100 off" becomes "get 50 off".
                referMessage = getString(R.string.refer_message).replace("100", new RemoteConfigCommon().getReferral_discount_amount());
                referMessageForNonPlusUsers = getString(R.string.refer_message_non_plus).replace("100", new RemoteConfigCommon().getReferral_discount_amount());

                tvEarn.setText(String.format(getString(R.string.earn_100), new RemoteConfigCommon().getReferral_discount_amount()));
                tvJoinNowBtn.setText(String.format(getString(R.string.join_now_with_discount), new RemoteConfigCommon().getReferral_discount_amount()));

                ivWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares the rendered code card to the messaging app's package only.
                        shareWithImage("com.whatsapp");

                        try {
                            AnalyticsManager.sendAnalyticsEvent(PaymentConfirmationPagePremiumProduct.this,
                                    AnalyticsConstants.INVOICE_PAGE, "Share Plus Referral Code", " Whatsapp ");
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                });

                ivFacebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareOnFacebook();

                        try {
                            AnalyticsManager.sendAnalyticsEvent(PaymentConfirmationPagePremiumProduct.this,
                                    AnalyticsConstants.INVOICE_PAGE, "Share Plus Referral Code", " Facebook ");
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                });

                ivContacts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runtime permission checks exist only from API 23. On older devices the
                        // permission is granted at install, so the contacts screen opens directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            checkforPermissions();
                        } else {
                            openInviteContactsActivity();
                        }

                        try {
                            AnalyticsManager.sendAnalyticsEvent(PaymentConfirmationPagePremiumProduct.this,
                                    AnalyticsConstants.INVOICE_PAGE, "Share Plus Referral Code", " Contacts ");
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                });
            }
        } catch (Exception e) {
            //do nothing
        }

        // Sent once view setup succeeds, whichever referral card was chosen.
        try {
            AnalyticsManager.sendAnalyticsEvent(this,
                    AnalyticsConstants.INVOICE_PAGE, "Referral Card Viewed", "Referral Card Viewed");
        } catch (Exception e) {
            //do nothing
        }

        try {
            emailBtn.setOnClickListener(this);

            // Must run before the setText calls below, since it fills orderNo, memberDate, expiry,
            // price and isFromPrepaidPage.
            getIntentData();

            orderId.setText(orderNo);
            userName.setText("Congrats " + AccountCommon.GetName(this) + "!");

            // Converts from the yyyy-MM-dd input pattern to the dd MMM, yyyy display pattern, i.e.
            // two-digit day, short month name and four-digit year.
            expiryDate.setText(DateTimeHelper.convertTimeFromOneFormatToAnother(expiry, "yyyy-MM-dd", "dd MMM, yyyy"));
            memberSince.setText(DateTimeHelper.convertTimeFromOneFormatToAnother(memberDate, "yyyy-MM-dd", "dd MMM, yyyy"));

            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts without an action are ignored, so the equalsIgnoreCase call below
                    // never runs on null.
                    if ((intent == null) || (intent.getAction() == null))
                        return;

                    if (intent.getAction().equalsIgnoreCase("show_other_package_card")) {
                        try {

                            // The broadcast's dates overwrite the stored ones and are reformatted
                            // the same way as in onCreate. A failure only prints a stack trace and
                            // leaves the old text on screen.
                            memberDate = intent.getStringExtra(IntentConstants.MEMBER_SINCE);
                            expiry = intent.getStringExtra(IntentConstants.EXPIRY_DATE);

                            expiryDate.setText(DateTimeHelper.convertTimeFromOneFormatToAnother(expiry, "yyyy-MM-dd", "dd MMM, yyyy"));
                            memberSince.setText(DateTimeHelper.convertTimeFromOneFormatToAnother(memberDate, "yyyy-MM-dd", "dd MMM, yyyy"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // Registration and the unregister call in onDestroy both go through OTMainAPI.context,
            // so the pair uses one manager instance.
            LocalBroadcastManager.getInstance(OTMainAPI.context).registerReceiver(broadcastReceiver, new IntentFilter("show_other_package_card"));

            try {
                // Prepaid purchases log a named event without the price. Other purchases log the
                // premium confirmation event with the price attached.
                if (isFromPrepaidPage) {
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.INVOICE_PAGE,
                            "Premium Prepaid Payment Confirmation", "Success | " + getIntent().getStringExtra("product_name"));
                } else {
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.INVOICE_PAGE,
                            AnalyticsConstants.PREMIUM_PAYMENT_CONFIRMATION, "Success | " + getIntent().getStringExtra("product_name"), price);
                }
            }
            catch (Exception e1){
            }

            try {
                // Local broadcast with action test_tab_update, delivered only to receivers inside
                // this app process.
                Intent intent = new Intent("test_tab_update");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } catch (Exception e) {
                //do nothing
            }
        } catch (Exception e) {
            UICommon.ShowToast(this, getString(R.string.unable_to_load));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Exceptions are swallowed so teardown finishes even if onCreate stopped before
            // registering the receiver.
            LocalBroadcastManager.getInstance(OTMainAPI.context).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Copies the launching intent's extras into fields. Absent string extras become null, and
     * absent flag and price extras fall back to false and 0.
     */
    public void getIntentData() {
        try {
            Intent intent = getIntent();

            isFromPrepaidPage = intent.getBooleanExtra(IntentConstants.isFromPrepaidPage, false);
            orderNo = intent.getStringExtra(IntentConstants.ORDER_TEXT_ID);

            memberDate = intent.getStringExtra(IntentConstants.MEMBER_SINCE);
            expiry = intent.getStringExtra(IntentConstants.EXPIRY_DATE);

            price = intent.getIntExtra("price", 0);
        } catch (Exception ex) {
            //do nothing
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this page.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // NEW_TASK with CLEAR_TOP brings an existing home activity forward and removes the
        // activities above it, and then this page finishes.
        Intent embed = new Intent(PaymentConfirmationPagePremiumProduct.this, NewHomeActivity.class);
        embed.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(embed);

        finish();
    }

    @Override
    public void onClick(View view) {
        // After the base class handles the click, only the call and email ids are acted on here;
        // other ids pass through the switch untouched.
        super.onClick(view);

        try {
            switch (view.getId()) {
                case R.id.callBtn: {
                    // ACTION_DIAL opens the dialer with the number filled in, and needs no call
                    // permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + new RemoteConfigCommon().getPaymentPhoneNumber()));
                    startActivity(intent);
                }
                break;

                case R.id.emailBtn: {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // message/rfc822 targets mail apps, and setPackage narrows the intent to one
                    // specific mail app package.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"plus@support.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Order Id : " + orderNo + "  | Tyari Plus User");

                    String packageName = "com.google.android.gm";
                    emailIntent.setPackage(packageName);

                    // resolveActivity returns null when that package is not installed, so a toast
                    // is shown instead of attempting the launch.
                    if (emailIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(emailIntent);
                    } else {
                        Toast.makeText(this, "Gmail App is not installed", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Builds a link share for the user's referral code, lowercased in the URL but kept in its own
     * case in the quote. The message is picked by Plus membership.
     */
    private void shareOnFacebook() {
        try {
            // If the dialog cannot present link content, nothing is shown, but the callback below
            // is still registered.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content;

                if (new IxsaNoPlus().isUserPlus()) {
                    content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse("https://referral.example/referralandearn/?referral_code=" + AccountCommon.getCustomerReferralCode(this).trim().toLowerCase()))
                            .setQuote(referMessage + " " + AccountCommon.getCustomerReferralCode(this).trim())
                            .build();
                } else {
                    content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse("https://referral.example/referralandearn/?referral_code=" + AccountCommon.getCustomerReferralCode(this).trim().toLowerCase()))
                            .setQuote(referMessageForNonPlusUsers + " " + AccountCommon.getCustomerReferralCode(this).trim())
                            .build();
                }

                shareDialog.show(content);
            }

            // Registered on the shared dialog each time this method runs. The toasts report
            // success, cancel or error of the share.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Toast.makeText(PaymentConfirmationPagePremiumProduct.this, getString(R.string.shared_successfuly), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(PaymentConfirmationPagePremiumProduct.this, getString(R.string.cancelled), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(FacebookException error) {
                    Toast.makeText(PaymentConfirmationPagePremiumProduct.this, getString(R.string.something_went_wrong_), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            //do nothing
        }
    }

    public void shareWithImage(String app) {
        try {
            // These views sit inside llCodeShareLayout, so they are filled before that layout is
            // captured as an image.
            tvTotalGovtExams.setText(String.format(getString(R.string.total_govt_exams), new RemoteConfigCommon().getTotalTestsCount()));
            tvTotalTopicWiseExams.setText(String.format(getString(R.string.topic_wise_number), new RemoteConfigCommon().getTopicWiseTestsCount()));
            tvDynamicCode.setText(AccountCommon.getCustomerReferralCode(this));

            // The image is named after the referral code in the external cache directory, so
            // repeated shares write over the same file.
            File f = new File(PaymentConfirmationPagePremiumProduct.this.getExternalCacheDir(), AccountCommon.getCustomerReferralCode(this) + ".png");
            FileOutputStream fos = new FileOutputStream(f);
            Bitmap bitmap = ReferralActivity.getBitmapFromView(llCodeShareLayout);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The file is made readable by all so the receiving app can open it through its file
            // URI.
            f.setReadable(true, false);

            final Intent intent = new Intent(Intent.ACTION_SEND);
            // NEW_TASK lets the target app's share screen start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            intent.setPackage(app);

            // The text joins the message, the code, the localized click label and the link. For
            // example, a code AB12 appears as AB12 in the text and as referral_code=ab12 in the
            // link.
            if (new IxsaNoPlus().isUserPlus()) {
                intent.putExtra(Intent.EXTRA_TEXT, referMessage + " " + AccountCommon.getCustomerReferralCode(this) + ". " + getString(R.string.click) + " 👉 https://referral.example/referralandearn/?referral_code=" + AccountCommon.getCustomerReferralCode(this).toLowerCase());
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, referMessageForNonPlusUsers + " " + AccountCommon.getCustomerReferralCode(this) + ". " + getString(R.string.click) + " 👉 https://referral.example/referralandearn/?referral_code=" + AccountCommon.getCustomerReferralCode(this).toLowerCase());
            }

            try {
                // If the target package is not installed, ActivityNotFoundException shows the
                // no-application toast instead of leaving the page.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.no_application, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    //--Permissions
    private final int PERMISSION_CODE = 1;
    /**
     * Only READ_CONTACTS is requested, so grantResults[0] in the callback covers the whole
     * request.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for PERMISSION_CODE are handled; other request codes fall through with no
        // action.
        switch (requestCode) {

            case PERMISSION_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, open the contacts screen
                    openInviteContactsActivity();
                } else {

                    // permission denied
                    Toast.makeText(this, "Until you grant the permission, we cannot proceed further", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Activity.requestPermissions exists from API 23, hence the annotation. The contacts click
     * calls this method only at that level or above.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkforPermissions() {

        try {
            // Missing permission starts the system prompt, and onRequestPermissionsResult then
            // opens the contacts screen on grant. If the permission is already held, the screen
            // opens at once.
            if (!hasPermissions(this, PERMISSIONS)) {
                requestPermissions(PERMISSIONS, PERMISSION_CODE);
            } else {
                openInviteContactsActivity();
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Returns true below API 23 or when context or permissions is null, because the loop is then
     * skipped. Otherwise it returns false at the first permission not granted, such as a denied
     * READ_CONTACTS.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reached only once contacts access is held or not needed, whether from a grant, an earlier
     * grant, or a pre-23 device.
     */
    private void openInviteContactsActivity() {
        Intent embed = new Intent(PaymentConfirmationPagePremiumProduct.this, ContactListActivity.class);
        startActivity(embed);
    }

}
