/*
 * Applies the result of the LazyPay eligibility check to the payment dialog's views.
 * LazyPayEligibilityTask stores the API result in models[0] and then posts this runnable through
 * its Handler, so these view updates run on that Handler's thread. There are three outcomes. With
 * no result, it shows an error snackbar and closes the dialog. A result eligible on both the
 * transaction and the user shows the success icon, the benefits and the contact details. Any other
 * result shows the failure state with a prompt to try another method.
 */
package com.ixsano.modules.payment;

import android.graphics.drawable.Animatable;
import android.text.Html;
import android.view.View;

import com.hinkhoj.questionbank.R;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.UICommon;

public class EligibilityResultUpdater implements Runnable {
    public final LazyPayEligibilityTask task;

    public EligibilityResultUpdater(LazyPayEligibilityTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // models[0] stays null when the API call threw before assigning or returned null; this
            // is the only branch that dismisses the dialog, so the other two leave it open.
            if (task.models[0] == null) {
                UICommon.showSnakeBarCustom(task.activity.layout, task.activity, task.activity.getString(R.string.something_went_wrong_));
                task.dialog.dismiss();
            } else if (task.models[0] != null && task.models[0].isTxnEligibility() && task.models[0].isUserEligibility()) {
                task.resultLayout.setVisibility(View.VISIBLE);
                task.progressBar.setVisibility(View.GONE);
                task.statusIcon.setVisibility(View.VISIBLE);
                task.statusText.setText(task.activity.getString(R.string.you_are_eligible));
                ((Animatable) task.statusIcon.getDrawable()).start();
                task.benefitsLayout.setVisibility(View.VISIBLE);
                task.benefitsText.setText(Html.fromHtml("<p>\n" +
                        "1. Zero Cost Credit (0% Interest)<br>\n" +
                        "2. No Sign-up needed<br>\n" +
                        "3. Place your order with just an OTP<br>\n" +
                        "4. Pay us back within the due date - &nbsp;we will remind you\n" +
                        "</p>"));

                // Same fallback as LazyPayUtils uses for the request: the profile's contact number
                // when it is present and non-empty, otherwise the one from AccountCommon. The
                // number shown here therefore matches the one that was sent.
                String contactNum = "";
                if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null && UserProfileData.getInstance().getUserData().getCustomer().getContact_num() != null && !UserProfileData.getInstance().getUserData().getCustomer().getContact_num().equalsIgnoreCase("")) {
                    contactNum = UserProfileData.getInstance().getUserData().getCustomer().getContact_num();
                } else {
                    contactNum = AccountCommon.GetContactNum(task.activity);
                }
                task.mobileText.setText(Html.fromHtml("Mob: <b>" + contactNum + "</b>"));
                task.emailText.setText(Html.fromHtml("Email: <b>" + AccountCommon.GetEmailId(task.activity) + "</b>"));
            } else {
                // A result that fails either the transaction or the user eligibility flag lands
                // here, as does one that fails both.
                task.progressBar.setVisibility(View.GONE);
                task.resultLayout.setVisibility(View.VISIBLE);
                task.detailsText.setVisibility(View.GONE);
                task.tryAnotherText.setVisibility(View.VISIBLE);
                task.statusText.setText(task.activity.getString(R.string.please_try_another_method));
                task.failureIcon.setVisibility(View.VISIBLE);
                task.benefitsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Exceptions are only printed, so any views not yet updated keep their previous state.
            e.printStackTrace();
        }
    }
}
