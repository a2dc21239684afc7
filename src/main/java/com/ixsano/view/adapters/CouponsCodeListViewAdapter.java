/*
 * Shows a list of coupons, each row with its code, discount, terms text and a checkbox, and after
 * any tap leaves at most one coupon marked selected. A tap on the row, on the terms text or on the
 * checkbox toggles that coupon. The handler then tells the listener which coupon was tapped and
 * its new state. Next, refreshDataList rewrites the selected flag on every model in the list.
 * Last, notifyDataSetChanged rebinds all rows so each checkbox matches its model. The model list
 * is held by reference, so the caller's objects are changed in place.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.CouponCodeModel;
import com.ixsano.modules.payments.activities.ApplyCouponCodeActivity;

import java.util.List;

public class CouponsCodeListViewAdapter extends RecyclerView.Adapter<CouponsCodeListViewAdapter.ViewHolder> {

    /**
     * Receives the tapped coupon together with its new state; isSelected is false when the tap
     * cleared the selection.
     */
    public interface OnCouponSelectedListener {
        public void onCouponSelected(CouponCodeModel couponCodeModel, boolean isSelected);
    }

    List<CouponCodeModel> couponCodeModelList;

    OnCouponSelectedListener onCouponSelectedListener;
    private Context sContext;

    /**
     * The activity is both the selection listener and the Context used for analytics events, so it
     * must implement OnCouponSelectedListener.
     */
    public CouponsCodeListViewAdapter(ApplyCouponCodeActivity onCouponSelectedListener, List<CouponCodeModel> couponCodeModelList) {
        this.onCouponSelectedListener = onCouponSelectedListener;
        this.couponCodeModelList = couponCodeModelList;
        sContext = onCouponSelectedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupons_listview_item, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final CouponCodeModel model = couponCodeModelList.get(position);
        holder.coupon_code.setText(model.getCouponCode());
        holder.discount.setText(model.getDiscount());
        holder.terms_and_condition.setText(model.getTermsAndConditions());
        if (model.isDeal()) {
        }
        // Both branches set the checkbox explicitly because holders are recycled, and a reused row
        // would otherwise keep the checked state of the coupon it showed before.
        if (model.isSelected()) {
            holder.select_unselect_coupon_checkbox.setChecked(true);
        } else {
            holder.select_unselect_coupon_checkbox.setChecked(false);
        }
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, model, position);
            }
        });
        holder.terms_and_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, model, position);
            }
        });
        holder.select_unselect_coupon_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the CheckBox has already toggled itself, so isChecked()
                // gives the state the user just chose, not the previous one.
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    holder.select_unselect_coupon_checkbox.setChecked(true);
                    onCouponSelectedListener.onCouponSelected(model, true);
                    refreshDataList(position, true);

                    // The analytics event is sent only when a coupon is selected, with its coupon
                    // code as the label.
                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.APPLY_COUPON_CODE, AnalyticsConstants.COUPON_CHECKBOX, model.getCouponCode());
                } else {
                    holder.select_unselect_coupon_checkbox.setChecked(false);
                    onCouponSelectedListener.onCouponSelected(model, false);
                    refreshDataList(position, false);
                }
                // All rows are rebound, not just this one, so that a previously checked row
                // elsewhere shows unchecked after its model flag is cleared.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Taps on the row or the terms text do not toggle the checkbox themselves, so the current
     * checkbox state is read and inverted: checked becomes unchecked and the listener gets false,
     * otherwise it becomes checked and the listener gets true.
     */
    private void handleItemClick(ViewHolder holder, CouponCodeModel model, int position) {
        if (holder.select_unselect_coupon_checkbox.isChecked()) {
            holder.select_unselect_coupon_checkbox.setChecked(false);
            onCouponSelectedListener.onCouponSelected(model, false);
            refreshDataList(position, false);
        } else {
            holder.select_unselect_coupon_checkbox.setChecked(true);
            onCouponSelectedListener.onCouponSelected(model, true);
            refreshDataList(position, true);
        }
        notifyDataSetChanged();
    }

    /**
     * With isSelected true, only the given position ends up flagged; with false, every flag is
     * cleared. For three coupons and position 1, selecting gives false, true, false, and
     * deselecting gives false, false, false.
     */
    private void refreshDataList(int position, boolean isSelected) {
        for (int i = 0; i < couponCodeModelList.size(); i++) {
            if (isSelected) {
                if (i == position) {
                    couponCodeModelList.get(i).setIsSelected(true);
                } else {
                    couponCodeModelList.get(i).setIsSelected(false);
                }
            } else {
                couponCodeModelList.get(i).setIsSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return couponCodeModelList.size();
    }

    /**
     * Finds the row's views once, when the row is inflated, so that binding does not search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        TextView discount, coupon_code, terms_and_condition;
        CheckBox select_unselect_coupon_checkbox;

        public ViewHolder(View rowView) {
            super(rowView);
            this.rowView = rowView;
            this.discount = (TextView) rowView.findViewById(R.id.discount);
            this.coupon_code = (TextView) rowView.findViewById(R.id.coupon_code);
            this.terms_and_condition = (TextView) rowView.findViewById(R.id.terms_and_condition);
            this.select_unselect_coupon_checkbox = (CheckBox) rowView.findViewById(R.id.select_unselect_coupon_checkbox);
        }
    }
}
