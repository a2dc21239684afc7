/*
 * Handles a tap on one sub-option inside a payment row, such as a bank. It first selects the
 * parent row, then branches on the sub-option type read at typeIndex. For the "others" type it
 * opens the net-banking dialog anchored to the tapped layout. Any other type stores method 20 and
 * a payment_code taken from the sub-option at codeIndex, then highlights that layout.
 */
package com.ixsano.modules.payment;

import android.view.View;
import android.widget.RelativeLayout;

public class SubOptionCodeClickListener implements View.OnClickListener {
    public final PaymentDetailsActivity.PaymentsListAdapter adapter;
    public final PaymentDetailsActivity.PaymentsListAdapter.ViewHolder holder;
    public final int position;
    public final int typeIndex;
    public final RelativeLayout layout;
    public final int codeIndex;

    public SubOptionCodeClickListener(PaymentDetailsActivity.PaymentsListAdapter adapter,
            PaymentDetailsActivity.PaymentsListAdapter.ViewHolder holder,
            int position, int typeIndex, RelativeLayout layout, int codeIndex) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.typeIndex = typeIndex;
        this.layout = layout;
        this.codeIndex = codeIndex;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.hideBottomSheetDialogForCard();
        if (adapter.activity.selectedRadioButton != null) {
            adapter.activity.selectedRadioButton.setChecked(false);
        }
        adapter.activity.selectedRadioButton = holder.btn;
        adapter.activity.selectedRadioButton.setChecked(true);

        adapter.resetSubjectList(position);

        String type = adapter.paymentsTypes.get(position).getPaymentSubOptions().get(typeIndex).getType();
        // For others_juspay, payment_method and payment_code are left as they were, and the dialog
        // opened here is what continues the choice.
        if (type.equalsIgnoreCase("others_juspay")) {
            adapter.activity.showNetBankingDialog(layout);

        } else {
            adapter.activity.payment_code = "";
            adapter.activity.payment_method = 20;
            // The code is read by codeIndex, which may differ from typeIndex used above for the
            // type.
            adapter.activity.payment_code = adapter.paymentsTypes.get(position).getPaymentSubOptions().get(codeIndex).getCode();

            // Passing the tapped layout, rather than null as the row listeners do, lets the
            // activity highlight this sub-option.
            adapter.activity.handleLayoutSelection(layout);

        }
    }
}
