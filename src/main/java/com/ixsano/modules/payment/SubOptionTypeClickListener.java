/*
 * Handles a tap on a wallet-style sub-option within a payment row. It maps the sub-option's type
 * string to a payment_method value, moves the activity's single checked radio button to the parent
 * row, resets the adapter list, clears payment_code and highlights the tapped layout. It pairs
 * with CtaClickListener, which leaves payment_method at -1 for these rows until a sub-option is
 * tapped.
 */
package com.ixsano.modules.payment;

import android.view.View;
import android.widget.RelativeLayout;

public class SubOptionTypeClickListener implements View.OnClickListener {
    public final PaymentDetailsActivity.PaymentsListAdapter adapter;
    public final int position;
    public final int subPosition;
    public final PaymentDetailsActivity.PaymentsListAdapter.ViewHolder holder;
    public final RelativeLayout layout;


        public SubOptionTypeClickListener(PaymentDetailsActivity.PaymentsListAdapter adapter,
                int position, int subPosition,
                PaymentDetailsActivity.PaymentsListAdapter.ViewHolder holder, RelativeLayout layout) {
            this.adapter = adapter;
            this.position = position;
            this.subPosition = subPosition;
            this.holder = holder;
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            adapter.activity.hideBottomSheetDialogForCard();
            String type = adapter.paymentsTypes.get(position).getPaymentSubOptions().get(subPosition).getType();
            // This switch compares exactly, with no case folding. "Paytm_juspay" matches no case,
            // and a type outside these three leaves payment_method at its previous value, such as
            // the -1 set by CtaClickListener.
            switch (type) {
                case "paytm_juspay":
                    adapter.activity.payment_method = 17;
                    break;

                case "mobikwik_juspay":
                    adapter.activity.payment_method = 18;
                    break;

                case "others_juspay":
                    adapter.activity.payment_method = 19;
                    break;

            }

            if (adapter.activity.selectedRadioButton != null) {
                adapter.activity.selectedRadioButton.setChecked(false);
            }
            adapter.activity.selectedRadioButton = holder.btn;
            adapter.activity.selectedRadioButton.setChecked(true);

            adapter.resetSubjectList(position);
            // Clearing the code drops any bank code an earlier SubOptionCodeClickListener tap
            // stored, since these types need none.
            adapter.activity.payment_code = "";
            adapter.activity.handleLayoutSelection(layout);

        }
    }
