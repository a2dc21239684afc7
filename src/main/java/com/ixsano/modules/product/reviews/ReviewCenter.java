/*
 * Shows a product rating dialog, collects a star rating, free text and optional ticked reasons,
 * and saves them through an AsyncTask. showReviewDialogueForProduct binds the dialog views into
 * the public rating and feedback fields, and SaveReviewTask reads those fields on the UI thread in
 * onPreExecute before posting to OTProductAPI and storing a local copy in the background. Reason
 * checkboxes, built from mFeedBackStringLists, add or remove 1-based ids in the shared
 * selectedFeedBacks list that the task sends. The isDialogShowAuto flag set at construction
 * decides whether cancelling also reports analytics and whether cancelling or confirming the
 * result finishes the activity for product type 62.
 */
package com.ixsano.modules.product.reviews;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hinkhoj.questionbank.R;
import com.ixsano.OTNetworkLibrary.API.OTProductAPI;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ReviewCommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ReviewCenter {

    public int customer_id;
    public Context context;
    public EditText feedback;
    public RatingBar rating;
    /**
     * True when the dialog was opened without a user request; it switches on the cancel-side
     * analytics and the type-62 activity finish in both the cancel handler and the result dialog.
     */
    public boolean isDialogShowAuto;
    public List<String> mFeedBackStringLists;
    /**
     * Ids of ticked reasons, each the row index plus one, e.g. ticking only the first row gives
     * [1]; the shown code never clears it, so entries carry over to later dialogs on the same
     * instance.
     */
    public List<Integer> selectedFeedBacks;
    public int productId;
    public int product_type;

    private TextView txtRateUsFiveStar;

    /**
     * Body of the last save response, written from the background thread; it stays unchanged when
     * the response is null.
     */
    public ResponseData rd;
    public Dialog viewDialog;

    public AlertDialog.Builder alDialog;
    public View dialogView;
    private LinearLayout llCheckBoxLayout;

    /**
     * context must be an Activity, since the result dialog and the cancel path cast it to one.
     */
    public ReviewCenter(Context context,int customerId, int productId, int productType, boolean isAuto)
    {
        this.context = context;
        this.customer_id = customerId;
        this.productId = productId;
        this.product_type = productType;
        this.isDialogShowAuto = isAuto;
        this.mFeedBackStringLists = ReviewCommon.getFeedBackStrings();
        this.selectedFeedBacks = new ArrayList<>();
    }

    /**
     * Runs one save: onPreExecute snapshots the views and shows progress, doInBackground calls the
     * API and the local store, onPostExecute reports the outcome. A new instance is needed per
     * save, as an AsyncTask executes only once.
     */
    public class SaveReviewTask extends AsyncTask<Void, Void, Void> {
        float rating;
        String feedbackText;
        boolean failed;
        ProgressDialog progressDialog = new ProgressDialog(context);
        /**
         * Exposes the outer instance to ChapterQuestionCountObserver, which reads its flags and
         * context.
         */
        final ReviewCenter reviewCenter = ReviewCenter.this;

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception sets failed, so onPostExecute reports the failure instead of the
            // thank-you message.
            try
            {
                // A productId of zero skips the whole save; failed stays false, so the user still
                // sees the thank-you message.
                if (productId!= 0)
                {
                    int customerId = customer_id;
                    // The 1-based reason ids are turned into a single string for the request.
                    String feedBackIds = CommonUtils.getStringOfIntegerArray(selectedFeedBacks);
                    int productId = ReviewCenter.this.productId;
                    Response<ResponseData> response = OTProductAPI.saveReview(customer_id,ReviewCenter.this.productId,
                            AccountCommon.GetName(context), this.rating, this.feedbackText, feedBackIds);
                    // A null response skips storing rd and the Yes analytics event, but the review
                    // is still saved locally below.
                    if (response != null)
                    {
                        rd = response.body();
                        sendAnalyticsEvent(product_type, true);
                    }
                    // The local copy is keyed by the customer id read at this point, not the
                    // customer_id given to the constructor.
                    int cid = AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
                    ReviewCommon.saveReviewInLocalDb(ReviewCenter.this.productId, (int) this.rating, feedbackText,cid);
                }
            }
            catch (Exception ex)
            {
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Any exception here is ignored and the save still runs with whatever was read, at
            // worst rating 0 and feedbackText null.
            try
            {
                progressDialog.setMessage(context.getString(R.string.saving_your_review));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                // Casting through int drops any fraction, e.g. 3.5 stars is sent as 3.0; the views
                // are read here because doInBackground runs off the UI thread.
                rating = (int) ReviewCenter.this.rating.getRating();
                feedbackText = ReviewCenter.this.feedback.getText().toString();
            }
            catch (Exception ex)
            {

            }
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Skips the result dialog when the activity is closing, since showing a dialog on a
            // finishing activity can fail; context is cast to Activity here.
            if(!((Activity) context).isFinishing())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // On failure no title is set and the message says there is no internet connection,
                // whatever the exception was.
                if (!failed)
                    builder.setTitle(context.getString(R.string.thank_you));
                builder.setMessage(context.getString(failed ? R.string.no_internet_connection : R.string.feedback_saved));
                // Passing this task lets the OK handler reach the outer ReviewCenter through
                // reviewCenter.
                builder.setPositiveButton(context.getString(R.string.ok),new ChapterQuestionCountObserver(this));

                builder.show();
            }
        }
    }

    /**
     * Toggles one reason row; the same listener class serves the checkbox and its label, with
     * fromLabel telling them apart.
     */
    public class FeedbackCheckListener implements View.OnClickListener
    {
        int position;
        CheckBox checkBox;
        boolean fromLabel = false;
        public FeedbackCheckListener(int position, CheckBox checkBox, boolean fromLabel)
        {
            this.position = position;
            this.checkBox = checkBox;
            this.fromLabel = fromLabel;
        }
        @Override
        public void onClick(View v) {
            try
            {
                // A label tap does not change the checkbox itself, so its state is flipped here
                // first; a checkbox tap has already flipped it.
                if(fromLabel)
                {
                    if(checkBox.isChecked())
                        checkBox.setChecked(false);
                    else
                        checkBox.setChecked(true);
                }

                // Ids are position+1, e.g. row 2 is stored as 3; Integer.valueOf makes remove
                // delete by value rather than at an index.
                if(checkBox.isChecked())
                    selectedFeedBacks.add(position+1);
                else
                    selectedFeedBacks.remove(Integer.valueOf(position+1));
            }
            catch (Exception ex)
            {

            }

        }
    }

    /**
     * Maps product type to an event page: 61 mock test, 62 question bank, 63 ebook; any other type
     * sends nothing. Errors from the analytics call are ignored.
     */
    private void sendAnalyticsEvent(int productType, boolean hasGivenReview) {
        try {
            if (productType == 61)
            {
                if(hasGivenReview)
                    AnalyticsManager.sendAnalyticsEvent(context, "Mock Test Run Page", "Rating", "Yes");
                else
                    AnalyticsManager.sendAnalyticsEvent(context, "Mock Test Run Page", "Rating", "NO");
            }
            else if (productType == 62)
            {
                if(hasGivenReview)
                    AnalyticsManager.sendAnalyticsEvent(context, "Question Bank Run Page", "Rating", "Yes");
                else
                    AnalyticsManager.sendAnalyticsEvent(context, "Question Bank Run Page", "Rating", "NO");
            }
            else if (productType == 63)
            {
                if(hasGivenReview)
                    AnalyticsManager.sendAnalyticsEvent(context, "Ebook Run Page", "Rating", "Yes");
                else
                    AnalyticsManager.sendAnalyticsEvent(context, "Ebook Run Page", "Rating", "NO");
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Builds and shows the review dialog only when a network is available, otherwise shows a
     * toast. Every exception is swallowed, so a failure while building the dialog shows nothing.
     */
    public void showReviewDialogueForProduct() {
        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                alDialog = new AlertDialog.Builder(context);

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.product_review_layout, null);

                // These fields are replaced on each call and are what SaveReviewTask and the
                // listeners read.
                rating = (RatingBar) view.findViewById(R.id.rating_star_feedback);
                feedback = (EditText) view.findViewById(R.id.feedback);
                TextView textView = (TextView) view.findViewById(R.id.txt_product_type);
                llCheckBoxLayout = (LinearLayout) view.findViewById(R.id.linear_checkbox);
                txtRateUsFiveStar = (TextView) view.findViewById(R.id.txt_rate_us_five_star);

                // Any other product type keeps the layout's default question text.
                if (product_type == 61)
                    textView.setText(context.getString(R.string.how_was_the_mock_test));
                else if (product_type == 63)
                    textView.setText(context.getString(R.string.how_was_the_ebook));
                else if (product_type == 62)
                    textView.setText(context.getString(R.string.how_was_the_qbank));


                alDialog.setView(view);

                rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Reasons are offered only for ratings of 3 or less; hiding them at 4 or 5
                        // does not clear ticks already in selectedFeedBacks.
                        if(rating <= 3)
                            llCheckBoxLayout.setVisibility(View.VISIBLE);
                        else
                            llCheckBoxLayout.setVisibility(View.GONE);
                        // Keeps the bar at one star or more, since both submit handlers treat a
                        // zero rating as nothing chosen.
                        if(rating < 1)
                            ratingBar.setRating(1);

                        // A rating that is not a whole number matches no branch and leaves the
                        // label as it was.
                        if(rating == 1)
                            txtRateUsFiveStar.setText(context.getString(R.string.its_not_useful));
                        else if(rating == 2)
                            txtRateUsFiveStar.setText(context.getString(R.string.i_didnt_like_it));
                        else if(rating == 3)
                            txtRateUsFiveStar.setText(context.getString(R.string.its_ok));
                        else if(rating == 4)
                            txtRateUsFiveStar.setText(context.getString(R.string.its_good));
                        else if(rating == 5)
                            txtRateUsFiveStar.setText(context.getString(R.string.its_great));
                    }
                });


                alDialog.setPositiveButton(context.getString(R.string.submit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Connectivity is checked again at submit time; a zero rating does nothing
                        // here.
                        if(NetworkCommon.IsConnected(context))
                        {
                            String feedbackIds = selectedFeedBacks.toString();

                            if(rating.getRating() != 0)
                            {
                                SaveReviewTask saveTask = new SaveReviewTask();
                                saveTask.execute();

                                dialog.dismiss();
                                try
                                {
                                    // The text feedback event is sent only when hosted by
                                    // MockTestPlayerActivity; failures are ignored.
                                    if(context instanceof MockTestPlayerActivity)
                                        AnalyticsManager.sendAnalyticsEvent(context, "Mock Test Run Page", AnalyticsConstants.FEEDBACK, rating + " | " + feedback.getText().toString());

                                    }
                                catch (Exception e) {
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                alDialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Cancel on an auto-shown dialog calls ReviewCommon.setDelayForHours for
                        // the product, finishes the activity for type 62 and records a No rating
                        // event; a user-opened dialog just closes.
                        if (isDialogShowAuto) {
                            ReviewCommon.setDelayForHours(productId);
                            if(product_type == 62)
                                ((Activity)context).finish();
                            sendAnalyticsEvent(product_type, false);
                        }

                        dialog.dismiss();

                    }
                });

                // One row per feedback string; the loop index i becomes the row position, so ids
                // follow the list order.
                for(int i=0; i < mFeedBackStringLists.size(); i++)
                {
                    View filterRowView = inflater.inflate(R.layout.ca_filter_row_layout, null);
                    TextView subject = (TextView) filterRowView.findViewById(com.razorpay.R.id.title);
                    CheckBox checkBox = (CheckBox) filterRowView.findViewById(R.id.control);

                    String stringToSet = mFeedBackStringLists.get(i);

                    subject.setText(stringToSet);
                    checkBox.setOnClickListener(new FeedbackCheckListener(i, checkBox,false));
                    subject.setOnClickListener(new FeedbackCheckListener(i, checkBox,true));

                    llCheckBoxLayout.addView(filterRowView);
                }

                final AlertDialog dialog = alDialog.create();
                // Outside taps cannot close it, but any dismissal, including the submit and cancel
                // paths, runs the listener below.
                dialog.setCanceledOnTouchOutside(false);

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs on every dismissal, so setDelayForHours is called even after a
                            // successful submit.
                            ReviewCommon.setDelayForHours(productId);
                        }
                    });

                    // Replaces the builder's submit handler so the dialog stays open until a rating is chosen
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // The button exists only once the dialog is shown, which is why it is
                            // fetched here.
                            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A new SaveReviewTask per click is needed because an
                                    // AsyncTask executes only once; the task reports through its
                                    // own dialogs on context, not through this one.
                                    if(rating.getRating() != 0)
                                    {
                                        SaveReviewTask saveTask = new SaveReviewTask();
                                        saveTask.execute();

                                        dialog.dismiss();
                                    }
                                    else
                                    {
                                        Toast.makeText(context, context.getString(R.string.please_select_rating_first),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });

                // Show the alert to user
                dialog.show();
            } else {
                // This message is a literal, not a string resource, unlike the other toasts.
                Toast.makeText(context, "Internet not available. Try again later.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exp) {

        }
    }
}
