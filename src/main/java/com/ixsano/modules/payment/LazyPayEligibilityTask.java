/*
 * Runs the LazyPay eligibility request off the UI thread and hands the outcome back through a
 * Handler. run() calls LazyPayUtils.callEligibilityAPI with the activity's price and product id,
 * writes the result into the shared models array, then posts an EligibilityResultUpdater. That
 * updater reads the public view fields held here.
 */
package com.ixsano.modules.payment;

import android.app.Dialog;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsano.modules.payment.lazypay.LazyPayEligibilityModel;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LazyPayEligibilityTask implements Runnable {
    public final PaymentDetailsActivity activity;
    public final Dialog dialog;
    public final MaterialProgressBar progressBar;
    public final ImageView statusIcon, failureIcon;
    public final TextView statusText, benefitsText, mobileText, emailText, detailsText, tryAnotherText;
    public final Handler handler;
    /**
     * The caller's array, kept by reference, so the caller sees the result in it too. It needs at
     * least one slot, and only index 0 is written.
     */
    public final LazyPayEligibilityModel[] models;
    public final RelativeLayout resultLayout;
    public final LinearLayout benefitsLayout;

    public LazyPayEligibilityTask(PaymentDetailsActivity activity, LazyPayEligibilityModel[] models, Handler handler, Dialog dialog, RelativeLayout resultLayout, MaterialProgressBar progressBar, ImageView statusIcon, TextView statusText, LinearLayout benefitsLayout, TextView benefitsText, TextView mobileText, TextView emailText, TextView detailsText, TextView tryAnotherText, ImageView failureIcon) {
        this.activity = activity;
        this.models = models;
        this.handler = handler;
        this.dialog = dialog;
        this.resultLayout = resultLayout;
        this.progressBar = progressBar;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
        this.benefitsLayout = benefitsLayout;
        this.benefitsText = benefitsText;
        this.mobileText = mobileText;
        this.emailText = emailText;
        this.detailsText = detailsText;
        this.tryAnotherText = tryAnotherText;
        this.failureIcon = failureIcon;
    }

    @Override
    public void run() {
        try {
            LazyPayUtils payUtils = new LazyPayUtils(activity);
            // If this call throws, models[0] keeps whatever it held before; when that is null, the
            // updater shows the error snackbar.
            models[0] = payUtils.callEligibilityAPI(activity.price, activity.paymentInfoData.productId);
            handler.post(new EligibilityResultUpdater(this));
        } catch (Exception e) {
            // Posting on failure too means the dialog always leaves its loading state, whether the
            // call succeeds or fails.
            handler.post(new EligibilityResultUpdater(this));
        }
    }
}
