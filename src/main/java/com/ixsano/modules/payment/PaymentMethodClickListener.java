/*
 * On a click, it selects the row as payment method 21 with an empty code, closing the card sheet
 * first. It then moves the activity's single checked radio button to this row, resets the adapter
 * list for the position and refreshes the layout.
 */
package com.ixsano.modules.payment;

import android.view.View;

public class PaymentMethodClickListener implements View.OnClickListener {
    public final PaymentDetailsActivity.PaymentsListAdapter adapter;
    public final PaymentDetailsActivity.PaymentsListAdapter.ViewHolder holder;
    public final int position;

    public PaymentMethodClickListener(PaymentDetailsActivity.PaymentsListAdapter adapter,
            PaymentDetailsActivity.PaymentsListAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        adapter.activity.hideBottomSheetDialogForCard();
        adapter.activity.payment_method = 21;
        adapter.activity.payment_code = "";

        // The previous button is unchecked before the swap so only one row stays checked.
        if (adapter.activity.selectedRadioButton != null) {
            adapter.activity.selectedRadioButton.setChecked(false);
        }
        adapter.activity.selectedRadioButton = holder.btn;
        adapter.activity.selectedRadioButton.setChecked(true);


        adapter.resetSubjectList(position);

        adapter.activity.handleLayoutSelection(null);

    }
}
