package com.ixsano.modules.dynamiccards.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.TestAttemptedActivity;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsCTA;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRefereshWithRow;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.PDFDownloadIconCardTemplate;
import com.ixsano.modules.dynamiccards.cards.ScratchCardTemplate;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.practice.model.PracticeTabLocalDataModel;
import com.ixsano.modules.practice.model.PracticeTabTagDataModel;
import com.ixsano.modules.practiceV2.m.ui.PracticeTabDetailActivity;
import com.ixsano.modules.referral.ReferralActivity;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Builds dynamic card views and handles their click actions: test launch or download, AITS detail,
 * premium purchase, feedback, and image sharing. Most handlers swallow exceptions, so a failure
 * leaves the UI unchanged rather than crashing.
 */
public class DrawDynamicCardUI {

    public DynamicCardsRow dynamicCardsRow;

    public int rowIndex;
    public EventBus eventBus;
    public LayoutInflater inflater;
    Context context;
    public View view = null;
    /**
     * Holds the chosen feedback reason. It starts as "", which the submit handler treats as
     * "nothing chosen".
     */
    private String selection = "";
    private AlertDialog feedBackDialog;
    private EditText etOtherReason;
    private ProgressDialog pDialog;
    private String couponCode;
    private PremiumModel premiumModel;
    private PremiumModelData premiumModelData;
    private LinearLayoutManager liveVideoslayoutManager;
    private PdfDownloadAdapter capdfAdapter;


    private void freeStartTest(TestRowItem testRowItem, final int codeTestId, View containerView) {
        try {
            int downloadStatus = MockTestSyncCommon.MockTestDownloadStatus(context, testRowItem.getTestId(), testRowItem.productId);
            // Only a fully downloaded test opens directly. Any other status shows the download
            // dialog for the same test and product.
            if (downloadStatus == SyncApiConstants.DownloadComplete) {
                nextActivityAfterDownload(testRowItem);
            } else {
                AITsUtils.downloadDialog(context, testRowItem.getTestId(), eventBus, 0, testRowItem.getProductId(), false);
            }
        } catch (Exception e) {

        }
    }

    private void handleAITSClick(DynamicCardsCTA cta) {

        try {
            Map<String, String> params = cta.getParams();
            // A missing or non-numeric product id throws here, and the catch posts event 300 with
            // an alert for the card row.
            int productId = Integer.parseInt(params.get(IntentConstants.PRODUCT_ID));
            int liveTestId = AITSCommon.getLiveTestSeriesIdByProductId(IxsaNoApp.getCustomAppContext(), productId);
            Intent intent = new Intent(context, AitsRevampDetailActivity.class);
            intent.putExtra(IntentConstants.LIVE_TEST_ID, liveTestId);
            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
            // The AITS flag is set before the detail screen starts, so it is already in place when
            // that screen opens.
            OTPreferenceManager.instance().setComingFromAITS(true);
            context.startActivity(intent);
        } catch (Exception ex) {
            eventBus.post(new EventBusContext(300, new DynamicCardsRefereshWithRow().getAlert()));
        }

    }

    private void handleBuyNow(Context context, String couponCode) {
        try {
            // Logged-out users are sent to login instead. Nothing about the purchase is passed
            // along.
            if (!AccountCommon.IsLoggedIn(context)) {
                Intent intent = new Intent(context, NewLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                try {
                    premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
                    if (premiumModel != null) {
                        // Premium data is keyed by the language medium type as a string. If
                        // nothing is found, premiumModelData is not set here, and reading it below
                        // throws into the outer catch, so no screen opens.
                        premiumModelData = (PremiumModelData) premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
                    }
                } catch (Exception ex) {

                }
                Intent intent = new Intent(context, PurchaseSummaryActivity.class);
                intent.putExtra("product_type", premiumModelData.getCategoryId());
                intent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
                // The cast drops any fraction of the price, so 499.9 is sent as 499.
                intent.putExtra("price", (int) premiumModelData.getPrice());
                intent.putExtra("is_single_product_checkout", true);
                intent.putExtra("is_premium_product", true);
                intent.putExtra("coupon_code", couponCode);
                intent.putExtra("is_from_cart_drop_card", true);
                // The pending plus-order flag is cleared before the checkout screen is started.
                AccountCommon.setIsPlusOrderPending(this.context, false);
                context.startActivity(intent);
            }

        } catch (Exception ex) {

        }
    }

    private void nextActivityAfterDownload(TestRowItem current) {
        try {
            BenchmarkingCommonDB benchmarkingCommonDB = new BenchmarkingCommonDB(context);
            // The language used for the profile lookup is derived from the product, not from the
            // current app language.
            int langId = ProductCommon.getLangIdByProductId(current.productId);
            UserProfile userProfile = benchmarkingCommonDB.getUserProfile(current.getTestId(), langId);
            // Any recorded attempt for this test and language routes to the attempted-results
            // screen. Otherwise the test launch screen opens.
            if (userProfile != null && userProfile.getAttempts() != null && userProfile.getAttempts().size() > 0) {
                Intent intent = new Intent(context, TestAttemptedActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, current.getTestId());
                intent.putExtra(IntentConstants.TEST_TYPE_ID, current.getTestTypeId());
                intent.putExtra(IntentConstants.PRODUCT_ID, current.getProductId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {


                Intent intent = new Intent(context, TestLaunchActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, current.getTestId());
                intent.putExtra(IntentConstants.TEST_TYPE_ID, current.getTestTypeId());
                intent.putExtra("mock_test_name", current.getTestName());
                intent.putExtra(IntentConstants.FINISHED, current.getFinished());
                intent.putExtra(IntentConstants.PRODUCT_ID, current.getProductId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } catch (Exception ex) {

        }
    }

    //scratch card
    public final void onScratch(final ScratchCardTemplate scratchCardTemplayte, View view) {


        TextView scratchAmount = (TextView) view.findViewById(R.id.scratch_amount);
        TextView description = (TextView) view.findViewById(R.id.textViewSubHeader);
        TextView claimButton = (TextView) view.findViewById(R.id.buttonClaimNow);
        TextView validDate = (TextView) view.findViewById(R.id.validDate);
        ImageView gift = view.findViewById(R.id.imageGift);

        scratchAmount.setText("Rs " + Html.fromHtml(String.valueOf(scratchCardTemplayte.getAmount())));
        description.setText(Html.fromHtml(scratchCardTemplayte.getDescription()));
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        try {
            // The card date is expected as "yyyy-MM-dd". A zero time is appended so it matches the
            // full pattern above. If parsing fails, the date line keeps its layout text.
            String Date = scratchCardTemplayte.getDate() + " " + "00:00:00.0";;
            java.util.Date FormattedDate = formatter1.parse(Date);
            // Month names come from the device's default locale, because no locale is passed.
            formatter1 = new SimpleDateFormat("dd MMMM yyyy");
            String strDate = formatter1.format(FormattedDate);
            validDate.setText(context.getString(R.string.valid_date) + ": " + strDate);
        } catch (ParseException e) {
        }
        claimButton.setText(Html.fromHtml(scratchCardTemplayte.getClaimButtonText()));

        // The animation is loaded with the Facebook SDK's application context rather than the
        // card's context.
        final Animation shake = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.shake_gift);
        gift.startAnimation(shake);

        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new presenter is built on each click with the current row index and row, so it
                // reflects those fields at click time.
                DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                dynamicCardCTAPresenter.handleCTAClick(scratchCardTemplayte.getClaimButtonCTA());
            }
        });
    }

    // go to chapter activity

    private void openChapterActivity(int sectionId, String sectionName) {
        try {
            Intent intent1 = new Intent(context, PracticeTabDetailActivity.class);
            intent1.putExtra(IntentConstants.SECTION_ID, sectionId);
            intent1.putExtra("section_name", sectionName);
            context.startActivity(intent1);
        } catch (Exception ex) {
        }
    }


    // go to chapter activity
    private void openNextActivity(PracticeTabLocalDataModel localModel, PracticeTabTagDataModel currentTag) {
        try {
            Intent intent = new Intent(context, PracticeTabDetailActivity.class);
            // The tag group id arrives as a string. If it is not numeric, the
            // NumberFormatException is caught and no screen opens.
            intent.putExtra(IntentConstants.TAG_GROUP_ID, Integer.parseInt(currentTag.getTagGroupId()));
            intent.putExtra("tag_group_name", currentTag.getName());
            context.startActivity(intent);
        } catch (NumberFormatException e) {
        }
    }

    private void saveUserResponse(String reason) {

        try {
            premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
            if (premiumModel != null) {
                premiumModelData = (PremiumModelData) premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
            }
            // The progress dialog is shown before the save thread starts. The thread gets the
            // premium product for the current language medium.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.please_wait));
            pDialog.show();

            SaveResponseThread thread = new SaveResponseThread(context, reason, premiumModelData.getProductId());
            thread.start();
        } catch (Exception ex) {

        }
    }

    private void setFormattedDateForExam(Date dateStart, Date dateEnd, TextView textViewDate) {

        try {
            String date_of_exam = context.getString(R.string.date_of_exam);
            long duration = dateEnd.getTime() - dateStart.getTime();
            // Conversion truncates to whole days, so a range is shown only when the span is at
            // least 2 full days. For start on the 10th and end on the 12th at the same time, the
            // difference is 2, giving "10-" followed by the full end date. A 1-day span shows the
            // start date alone.
            long diffInDays = TimeUnit.DAYS.convert(duration, TimeUnit.MILLISECONDS);
            String rangeDate = "";
            if (diffInDays > 1) {
                String startDate = DateTimeHelper.getFormattedDateFromTimestamp(dateStart.getTime(), "dd-");
                String endDate = DateTimeHelper.getFormattedDateFromTimestamp(dateEnd.getTime(), "dd MMM yyyy");
                rangeDate = startDate + endDate;
            } else {
                rangeDate = DateTimeHelper.getFormattedDateFromTimestamp(dateStart.getTime(), "dd MMM yyyy");
            }
            String mergedDate = date_of_exam + " <b>" + rangeDate + "</b> ";
            Spanned result = CommonUtils.fromHtml(mergedDate);
            SpannableString spannable = new SpannableString(result);
            // The +1 skips the space after the label, so the colour span starts at the bold date
            // and runs to the end of the text.
            int startIndexOfLink = date_of_exam.length() + 1;
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                    R.color.primaryTextColor)), startIndexOfLink, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewDate.setText(spannable);
        } catch (Exception exp) {

        }
    }

    private void setMargins(View v, int l, int t, int r, int b) {
        // Margins are applied only when the view's params support them. Otherwise this does
        // nothing.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    final void shareNow(LinearLayout view, Boolean isMockTest) {

        try {

            // The file name is the current-affairs id followed by the language medium type. Each
            // share with the same pair overwrites the same cached PNG.
            File outputFile = new File(this.context.getExternalCacheDir(), LanguageManager.getCurrentAffairsQCID(this.context) + LanguageManager.getLanguageMediumType(this.context) + ".png");
            FileOutputStream out = new FileOutputStream(outputFile);
            Bitmap icon = ReferralActivity.getBitmapFromView(view);
            // PNG is lossless, so the quality value of 100 has no effect.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            outputFile.setReadable(true, false);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
            share.putExtra(Intent.EXTRA_SUBJECT, "Join ExamPrep");
            if (isMockTest) {
                share.putExtra(Intent.EXTRA_TEXT, IxsaNoApp.getCustomAppContext().getString(R.string.ca_share_text_mock));
            } else {
                share.putExtra(
                        Intent.EXTRA_TEXT,
                        IxsaNoApp.getCustomAppContext().getString(
                                R.string.ca_share_text));
            }
            this.context.startActivity(Intent.createChooser(share, this.context.getResources().getString(R.string.share_using)));
        } catch (Exception e) {
        }

    }

    @SuppressLint("InflateParams")
    private void showFeedbackDialog() {

        try {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View promptView = layoutInflater.inflate(R.layout.feedback_dialog, null);
            final RadioGroup rg_feedback = (RadioGroup) promptView.findViewById(R.id.rg_feedback_layout);
            etOtherReason = (EditText) promptView.findViewById(R.id.et_other_reason);
            TextView tv_cancel = (TextView) promptView.findViewById(R.id.tv_cancel);
            TextView tv_submit = (TextView) promptView.findViewById(R.id.tv_submit);

            String feedbackresponseoption = new RemoteConfigCommon().getCartDropFeedbackResponseOptions();
            // A blank remote value falls back to this built-in JSON list. Lenient parsing below
            // also accepts loosely formed JSON coming from remote config.
            if (feedbackresponseoption.trim().length() == 0) {
                feedbackresponseoption = "[\" Content quality is not good.\",\"Test pattern not as per expectation\",\"Too expensive for me\",\"Bought tests somewhere else.\",\" App is not very smooth/stable.\"]";
            }
            Type type = new TypeToken<List<String>>() {}.getType();
            Gson gson = new Gson();
            JsonReader test = new JsonReader(new StringReader(feedbackresponseoption));
            test.setLenient(true);
            List<String> responseOptions = (List<String>) gson.fromJson(test, type);
            // Shuffle runs before the append, so the preset options come in random order while
            // "Other reasons" always stays last.
            Collections.shuffle(responseOptions);
            responseOptions.add(responseOptions.size(), "Other reasons");
            for (final String reason : responseOptions) {
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                RadioButton radioButton = new RadioButton(context);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setText(reason);
                rg_feedback.addView(radioButton);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selection = reason;
                        // Matches the "Other reasons" entry appended above only because this
                        // comparison ignores case. The two literals differ in capitalisation, so
                        // switching to equals() would stop the free-text box from ever showing.
                        if (selection.equalsIgnoreCase("Other Reasons")) {
                            etOtherReason.setVisibility(View.VISIBLE);
                        } else {
                            etOtherReason.setVisibility(View.GONE);
                        }
                    }
                });
            }
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedBackDialog.dismiss();
                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Retry Payment Card", "Failure Reason Popup", couponCode + " | " + AnalyticsConstants.CANCEL);
                    } catch (Exception e) {
                    }
                }
            });
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (etOtherReason.getVisibility() == View.VISIBLE) {
                        if (etOtherReason.getText().toString().trim().length() == 0) {
                            Toast.makeText(context, context.getString(R.string.empty_edittext_field), Toast.LENGTH_SHORT).show();
                        } else if (etOtherReason.getText().toString().trim().length() <= 5) {
                            Toast.makeText(context, context.getString(R.string.invalid_input), Toast.LENGTH_SHORT).show();
                        } else {
                            // The saved response is prefixed with "Other Reasons, " so it can be
                            // told apart from a preset option.
                            selection = "Other Reasons" + ", " + etOtherReason.getText().toString().trim();
                            saveUserResponse(selection);
                        }
                    } else {
                        // An empty selection means no radio button was clicked yet, because the
                        // field starts as "".
                        if (selection.trim().length() == 0) {
                            Toast.makeText(context, context.getString(R.string.please_select_one_option), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                AnalyticsManager.sendAnalyticsEvent(context, "Retry Payment Card", "Failure Reason Popup", couponCode + " | " + selection);
                            } catch (Exception e) {
                            }
                            saveUserResponse(selection);
                        }
                    }
                }
            });
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            feedBackDialog = alertDialogBuilder.create();
            feedBackDialog.setView(promptView);
            feedBackDialog.setCanceledOnTouchOutside(false);
            // Window attributes are only available after create(), so the animation style is set
            // between create and show.
            feedBackDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
            feedBackDialog.show();
        } catch (Exception ex) {
        }
    }

    private void startDownloading(int codeTestId, String codeTestName) {

        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                final Dialog downloadDialog = new Dialog(context);
                downloadDialog.setContentView(R.layout.download_aits_dialog_layout);
                TextView percentage = (TextView) downloadDialog.findViewById(R.id.txt_percent_complete);
                ProgressBar progressBar = (ProgressBar) downloadDialog.findViewById(R.id.download_prg_bar);
                TextView loading_text = (TextView) downloadDialog.findViewById(R.id.download_status);
                ImageView imageView = (ImageView) downloadDialog.findViewById(R.id.ic_launcher);
                ProgressBar progressBar1 = (ProgressBar) downloadDialog.findViewById(R.id.progressBar);
                // The indeterminate spinner is hidden. Progress is shown by the percentage text
                // and the progress bar.
                progressBar1.setVisibility(View.GONE);
                downloadDialog.setCanceledOnTouchOutside(false);
                downloadDialog.show();
                imageView.setVisibility(View.VISIBLE);

                // The key is built from the test id with a trailing "_0", for example
                // "download_product_practice_bank_42_0".
                String key = "download_product_practice_bank_" + codeTestId + "_0";
                OTAppCache.getProductDownloadInfo(context, key);

                // Every key event is consumed, so the dialog cannot be dismissed by touching
                // outside it. Back dismisses it explicitly.
                downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            arg0.dismiss();
                        }
                        return true;
                    }
                });

            } else {
                Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    public View drawCAPdfDownloadCard(PDFDownloadIconCardTemplate caPdfCard) {
        View view = null;
        try {

            view = inflater.inflate(R.layout.ca_pdf_download_card, null);
            TextView headerTitle = (TextView) view.findViewById(R.id.header_dynamic_cards);
            TextView titleTextView = (TextView) view.findViewById(R.id.tv_title_text);
            RecyclerView rvPdfCardView = (RecyclerView)view.findViewById(R.id.rv_pdf_scroll_view);

            if (caPdfCard.getHeaderText() != null && !caPdfCard.getHeaderText().equalsIgnoreCase("")) {
                headerTitle.setText(caPdfCard.getHeaderText());
            }
            if (caPdfCard.getTitleText() != null && !caPdfCard.getTitleText().equalsIgnoreCase("")) {
                titleTextView.setText(caPdfCard.getTitleText());
            }
            rvPdfCardView.setLayoutManager(liveVideoslayoutManager);
            // The adapter is created only on the first call for this instance. Later calls only
            // notify the existing adapter of a data change.
            if(null == capdfAdapter) {
                capdfAdapter = new PdfDownloadAdapter(context,caPdfCard.getPdfData());
                rvPdfCardView.setAdapter(capdfAdapter);
            } else {
                capdfAdapter.notifyDataSetChanged();
            }


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margin values are raw pixels, not dp.
            layoutParams.setMargins(16, 4, 16, 4);
            view.setLayoutParams(layoutParams);
            return view;
        } catch (Exception e) {
            // If a step fails after inflation, the partly filled view is returned. If inflation
            // itself fails, null is returned.
            return view;
        }
    }



}
