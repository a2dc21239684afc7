/*
 * When this row's view gains focus, it selects the row as payment method 21 with an empty
 * payment_code. It closes the card sheet, moves the activity's single checked radio button here,
 * resets the adapter list for the row and refreshes the layout.
 */
package com.ixsano.modules.payment;

import android.view.View;

public class PaymentFocusChangeListener implements View.OnFocusChangeListener {

    public final PaymentDetailsActivity.PaymentsListAdapter adapter;
    public final PaymentDetailsActivity.PaymentsListAdapter.ViewHolder holder;
    public final int position;

    public PaymentFocusChangeListener(PaymentDetailsActivity.PaymentsListAdapter adapter,
            PaymentDetailsActivity.PaymentsListAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFoc) {
        // Losing focus changes nothing, so leaving the field keeps the current selection.
        if (!hasFoc) {
            return;
        }
        adapter.activity.hideBottomSheetDialogForCard();
        adapter.activity.payment_code = "";
        adapter.activity.payment_method = 21;

        if (adapter.activity.selectedRadioButton != null) {
            adapter.activity.selectedRadioButton.setChecked(false);
        }
        adapter.activity.selectedRadioButton = holder.btn;
        adapter.activity.selectedRadioButton.setChecked(true);


        adapter.resetSubjectList(position);

        adapter.activity.handleLayoutSelection(null);

    }
}
