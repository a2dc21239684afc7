/*
 * Handles a tap on a payment-type row. It reads the row's CTA string from adapter.paymentsTypes at
 * the stored position, makes this row's radio button the activity's single selected one, resets
 * the adapter's list for that position, and writes payment_method and payment_code into the
 * activity before calling handleLayoutSelection. The other listeners in this package write the
 * same activity fields, so the most recent tap decides the chosen method.
 */
package com.ixsano.modules.payment;

import android.view.View;

import java.util.Locale;

public class CtaClickListener implements View.OnClickListener {
    public final PaymentDetailsActivity.PaymentsListAdapter adapter;
    /**
     * Fixed when the listener is built; every click reads paymentsTypes at this index.
     */
    public final int position;
    public final PaymentDetailsActivity.PaymentsListAdapter.ViewHolder holder;

    public CtaClickListener(PaymentDetailsActivity.PaymentsListAdapter adapter,
            int position, PaymentDetailsActivity.PaymentsListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Every CTA except card_juspay closes the card bottom sheet; card_juspay opens it in the
        // switch below instead.
        if (!adapter.paymentsTypes.get(position).getCta().equalsIgnoreCase("card_juspay")) {
            adapter.activity.hideBottomSheetDialogForCard();
        }
        // The lazypay branch records code 24 with an empty payment_code and opens the eligibility
        // dialog after the layout refresh.
        if (adapter.paymentsTypes.get(position).getCta().equalsIgnoreCase("lazypay")) {
            // Unchecking the previously selected button first keeps at most one row checked across
            // the whole list.
            if (adapter.activity.selectedRadioButton != null) {
                adapter.activity.selectedRadioButton.setChecked(false);
            }
            adapter.activity.selectedRadioButton = holder.btn;
            adapter.resetSubjectList(position);
            adapter.activity.payment_method = 24;
            adapter.activity.payment_code = "";
            adapter.activity.handleLayoutSelection(null);
            adapter.activity.showLazyPayEligibilityDialog();
        } else {
            if (adapter.activity.selectedRadioButton != null) {
                adapter.activity.selectedRadioButton.setChecked(false);
            }
            adapter.activity.selectedRadioButton = holder.btn;

            adapter.activity.selectedRadioButton.setChecked(true);

            adapter.resetSubjectList(position);
            // Wallet, paytm, mobikwik, netbanking and others rows carry sub-options, so no
            // concrete method is chosen here; SubOptionTypeClickListener and
            // SubOptionCodeClickListener set it when a sub-option is tapped.
            if (!adapter.paymentsTypes.get(position).getCta().equalsIgnoreCase("wallets_juspay") && !adapter.paymentsTypes.get(position).getCta().equalsIgnoreCase("paytm_juspay") && !adapter.paymentsTypes.get(position).getCta().equalsIgnoreCase("mobikwik_juspay") && !adapter.paymentsTypes.get(position).getCta().equalsIgnoreCase("netbanking_juspay") && !adapter.paymentsTypes.get(position).getCta().equalsIgnoreCase("others_juspay")) {
                // Like the checks above, this switch ignores case: the CTA is lowercased first,
                // so a CTA such as "UPI_JUSPAY" matches "upi_juspay".
                switch (adapter.paymentsTypes.get(position).getCta().toLowerCase(Locale.ROOT)) {
                    // A CTA matching none of these four cases leaves payment_method and
                    // payment_code as an earlier tap left them.
                    case "upi_juspay":
                        adapter.activity.payment_method = 21;
                        adapter.activity.payment_code = "";
                        break;
                    case "card_juspay":
                        adapter.activity.showBottomSheetDialogForCard();
                        adapter.activity.payment_method = 16;
                        adapter.activity.payment_code = "";
                        break;

                    case "upi_juspay_sdk":
                        adapter.activity.payment_method = 22;
                        adapter.activity.payment_code = "";
                        break;

                    case "epaylater":
                        adapter.activity.payment_method = 23;
                        adapter.activity.payment_code = "";
                        break;
                }

                adapter.activity.handleLayoutSelection(null);

            } else {
                adapter.activity.payment_code = "";
                // -1 records that no concrete method is chosen until a sub-option is tapped.
                adapter.activity.payment_method = -1;

                adapter.activity.handleLayoutSelection(null);

            }

            // contains is a case-sensitive substring test, so "upi_juspay" and "upi_juspay_sdk"
            // both trigger the click, while "UPI_JUSPAY" does not.
            if (adapter.paymentsTypes.get(position).getCta().contains("upi_juspay"))
                adapter.activity.unlockAllTestBtn.callOnClick();

        }

    }
}
