/*
 * Lets the user rate an ebook and sends the rating, an optional text and any ticked reasons to the
 * server. onCreate works out the customer, ebook and product ids. reviewNeedCheck then either
 * opens the dialog built by showDialogForReview or closes the activity. The dialog's views and the
 * selectedFeedBacks list are shared with FeedbackClickListener, which records ticked reasons, and
 * with SaveReviewTask, which reads the rating and text on the UI thread before sending them from a
 * background thread. Each dialog path ends by leaving the activity: cancelling postpones the next
 * prompt, and a save ends with a result dialog.
 */
package com.ixsano.modules.product.reviews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.OTNetworkLibrary.API.OTProductAPI;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ReviewCommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import androidx.appcompat.app.AlertDialog;

public class ReviewEbookActivity extends CommonBaseActivity {
    EditText feedback;
    RatingBar rating;
    /**
     * Body of the server reply, set by SaveReviewTask on its background thread and only logged.
     */
    ResponseData rd;
    /**
     * Looked up from ebookId; a value of 0 makes SaveReviewTask skip both the server call and the
     * local save.
     */
    int productId;
    int customer_id;
    int ebookId;
    /**
     * From the is_review extra: true means an automatic prompt that reviewNeedCheck may suppress,
     * false means the user asked to review and the dialog opens directly.
     */
    boolean isReview;
    AlertDialog.Builder alDialog;
    /**
     * Set when the activity is constructed and again in onCreate; used for dialogs and toasts, and
     * cast to Activity in showThankYouDialog.
     */
    Context context = this;
    List<String> mFeedBackStringLists;
    /**
     * 1-based positions of ticked reason rows, filled by FeedbackClickListener; a new empty list
     * is made each time the dialog is built.
     */
    List<Integer> selectedFeedBacks;
    private LinearLayout llCheckBoxLayout;
    private TextView txtRateUsFiveStar;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        try {
            setContentView(R.layout.activity_host);
            context = this;

            setToolBarTitle("Give Review");

            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.store_button);
            fab.setVisibility(View.GONE);

            customer_id = AccountCommon.GetCustomerId(context);

            ebookId = getIntent().getIntExtra(IntentConstants.EBOOK_ID, 0);

            productId = EBookCommon.GetProductIdFromEbookId(IxsaNoApp.getCustomAppContext(), ebookId);

            isReview = getIntent().getBooleanExtra("is_review", false);

            // Runs last because the check and the dialog both need productId and isReview set.
            reviewNeedCheck();

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * An automatic prompt appears only if no review is stored for the product and
     * ReviewCommon.isReadyToShow(48, productId) agrees. Otherwise the activity finishes at once,
     * so an empty screen with no dialog is not left open.
     */
    private void reviewNeedCheck() {
        try {
            if (isReview) {

                if (!ReviewCommon.isReviewAlreadyGiven(productId)) {
                    if (ReviewCommon.isReadyToShow(48, productId)) {
                        showDialogForReview();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                showDialogForReview();
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Without a connection the activity closes with a toast, since the review could not be sent.
     * With one, it inflates the review layout, wires the rating bar, both buttons and one checkbox
     * row per feedback string, and shows a dialog that stays open until a rating is picked or it
     * is cancelled.
     */
    private void showDialogForReview() {
        try {

            if (NetworkCommon.IsConnected(context)) {

                mFeedBackStringLists = ReviewCommon.getFeedBackStrings();
                selectedFeedBacks = new ArrayList<Integer>();

                alDialog = new AlertDialog.Builder(context);
                LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mView = mLayoutInflater.inflate(R.layout.product_review_layout, null);

                rating = (RatingBar) mView.findViewById(R.id.rating_star_feedback);

                feedback = (EditText) mView.findViewById(R.id.feedback);

                TextView txtProductType = (TextView) mView.findViewById(R.id.txt_product_type);
                txtProductType.setText(context.getString(R.string.how_was_the_ebook));

                llCheckBoxLayout = (LinearLayout) mView.findViewById(R.id.linear_checkbox);
                txtRateUsFiveStar = (TextView) mView.findViewById(R.id.txt_rate_us_five_star);

                // add a custom view
                alDialog.setView(mView);

                // Reasons are asked for only at low ratings: 2.5 or 3 shows the checkbox rows, 3.5
                // hides them. Rows ticked before they are hidden stay in selectedFeedBacks and are
                // still sent.
                rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                        if (v <= 3.0f) {
                            llCheckBoxLayout.setVisibility(View.VISIBLE);
                        } else {
                            llCheckBoxLayout.setVisibility(View.GONE);
                        }

                        // A rating below one star is raised to 1. setRating calls this listener
                        // again with 1, and that second call sets the matching label.
                        if (v < 1.0f) {
                            ratingBar.setRating(1.0f);
                        }

                        // Labels match exact whole values only, so a half-star value such as 2.5
                        // keeps the previous label.
                        if (v == 1.0f) {
                            txtRateUsFiveStar.setText(context.getString(R.string.its_not_useful));
                        } else if (v == 2.0f) {
                            txtRateUsFiveStar.setText(context.getString(R.string.i_didnt_like_it));
                        } else if (v == 3.0f) {
                            txtRateUsFiveStar.setText(context.getString(R.string.its_ok));
                        } else if (v == 4.0f) {
                            txtRateUsFiveStar.setText(context.getString(R.string.its_good));
                        } else if (v == 5.0f) {
                            txtRateUsFiveStar.setText(context.getString(R.string.its_great));
                        }
                    }
                });


                // Once the dialog is shown, the click listener set in onShow replaces the button's
                // built-in handling, so this listener is not the one that runs on a press.
                alDialog.setPositiveButton(context.getString(R.string.submit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (NetworkCommon.IsConnected(context)) {

                            if (rating.getRating() != 0) {
                                new SaveReviewTask().execute();
                                dialog.dismiss();
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            finish();
                        }
                        dialog.dismiss();
                    }
                });

                alDialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Does the same as the back-key cancel listener below: records the delay
                        // for this product, then leaves the activity.
                        ReviewCommon.setDelayForHours(productId);
                        dialog.dismiss();
                        onBackPressed();
                    }
                });

                // Same view as llCheckBoxLayout, so the rows added here are the ones the rating
                // listener shows and hides.
                LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.linear_checkbox);

                for (int i = 0; i < mFeedBackStringLists.size(); i++) {

                    // Row i gets two listeners sharing its checkbox: one on the box itself and one
                    // on the title, which toggles the box by hand.
                    final View itemView = mLayoutInflater.inflate(R.layout.ca_filter_row_layout, null);

                    final TextView title = (TextView) itemView.findViewById(R.id.title);
                    final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.control);

                    title.setText(mFeedBackStringLists.get(i));

                    checkBox.setOnClickListener(new FeedbackClickListener(i, checkBox, false));

                    title.setOnClickListener(new FeedbackClickListener(i, checkBox, true));

                    linearLayout.addView(itemView);
                }

                // Listeners that need the created dialog object are attached between create and
                // show.
                final AlertDialog dialog = alDialog.create();

                // An outside tap cannot close the dialog. The back key cancels it as the cancel
                // button does: the next prompt is postponed and the activity leaves.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        ReviewCommon.setDelayForHours(productId);
                        onBackPressed();
                    }
                });

                // The positive button exists only once the dialog is shown. Replacing its click
                // listener here removes the automatic dismiss on every press, so with no rating
                // the dialog stays open and shows a toast instead.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        positiveButton.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View view) {

                                // 0 means no star was picked yet; once a star is chosen, the
                                // rating listener keeps the value at 1 or above.
                                if (rating.getRating() != 0) {
                                    // execute runs onPreExecute at once on this thread, so the
                                    // rating and text are captured before the dismiss that
                                    // follows.
                                    new SaveReviewTask().execute();
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(context,context.getString(R.string.please_select_rating_first), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                dialog.show();

            } else {
                Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.common_base_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Keeps selectedFeedBacks in step with one reason row's checkbox, whether the box or its title
     * is clicked.
     */
    class FeedbackClickListener implements View.OnClickListener {

        /**
         * 0-based row index; the list stores it as position + 1.
         */
        private int position;

        private CheckBox checkBox;

        private boolean fromTitle;

        public FeedbackClickListener(int i, CheckBox checkBox, boolean fromTitle) {

            this.position = i;
            this.checkBox = checkBox;
            this.fromTitle = fromTitle;
        }

        @Override
        public void onClick(View v) {

            try {

                // A CheckBox flips its own state before its click listener runs, but a title click
                // does not, so only the title path toggles the box here.
                if (fromTitle) {

                    if (this.checkBox.isChecked()) {
                        this.checkBox.setChecked(false);
                    } else {
                        this.checkBox.setChecked(true);
                    }
                }

                // For example, the third row (position 2) adds 3 when ticked. Removal goes through
                // Integer.valueOf so that List.remove(Object) drops the value 3 rather than the
                // element at index 3.
                if (this.checkBox.isChecked()) {
                    selectedFeedBacks.add(this.position + 1);
                } else {
                    selectedFeedBacks.remove(Integer.valueOf(this.position + 1));
                }

            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }

    /**
     * Shows a progress dialog, saves the review off the UI thread, then shows a result dialog. A
     * new instance is started for each accepted submit.
     */
    class SaveReviewTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog = new ProgressDialog(context);
        /**
         * Shadows the activity's RatingBar field, which is why onPreExecute reaches it through
         * ReviewEbookActivity.this.
         */
        float rating;
        String feedbackText;
        /**
         * Set when saveReview throws; showThankYouDialog uses it to pick the message and whether
         * to add a title.
         */
        boolean failed;

        @Override
        protected Void doInBackground(Void... params) {
            saveReview();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showThankYouDialog();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DebugHandler.Log("comes for review product 2");

            progressDialog.setMessage(context.getString(R.string.saving_your_review));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // Read on the UI thread before the background work. The int cast drops a half star, so
            // 3.5 is sent and stored as 3.
            rating = (int) ReviewEbookActivity.this.rating.getRating();
            feedbackText = feedback.getText().toString();
        }

        protected Void saveReview() {
            try {
                String name = AccountCommon.GetName(context);

                // With productId 0 nothing is sent or stored, failed stays false, and the
                // thank-you dialog still appears.
                if (productId != 0) {
                    DebugHandler.Log("comes for review product 6");
                    Response response = OTProductAPI.saveReview(customer_id, productId, name, rating, feedbackText, CommonUtils.getStringOfIntegerArray(selectedFeedBacks));

                    // A null response leaves rd unchanged and the local save below still runs, so
                    // only an exception marks the save as failed.
                    if (response != null) {
                        rd = (ResponseData) response.body();
                    }

                    ReviewCommon.saveReviewInLocalDb(productId, (int) rating, feedbackText, AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
                }
                DebugHandler.Log("Review Response DataForProfileCards=" + rd);
            } catch (Exception e) {
                failed = true;
                DebugHandler.LogException(e);
            }
            return null;

        }

        protected void showThankYouDialog() {
            try {
                DebugHandler.Log("comes for review product 8");

                // The activity may already be finishing when the background work ends; in that
                // case no dialog is built on it.
                if (!((Activity) context).isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // A failed save tells the user instead of thanking them.
                    if (!failed)
                        builder.setTitle(context.getString(R.string.thank_you));
                    builder.setMessage(context.getString(failed ? R.string.no_internet_connection : R.string.feedback_saved));
                    // Not cancelable, so OK is the only way out, and it always leaves the
                    // activity.
                    builder.setCancelable(false);
                    builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
                    builder.show();
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }

}
