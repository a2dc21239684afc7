/*
 * Shows a list of products as horizontally scrolling cards, in the map's insertion order. Each
 * card shows the name, the price, a struck-through MRP and a whole-number discount, plus one of
 * two select buttons chosen by the product's validity value. Tapping either button opens the login
 * screen if no user is signed in; otherwise it opens the payment details screen with the product,
 * the coupon code and the cart-drop flag. After that, it logs an analytics event that depends on
 * the type of the hosting context. The constructor's context, map, coupon and flag are shared by
 * every card.
 */
package com.ixsano.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payment.PaymentDetailsActivity;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.sync.mocktests.ProductData;

import java.util.LinkedHashMap;

public class RecyclerViewHorizontalScrollTyariPlus extends RecyclerView.Adapter<RecyclerViewHorizontalScrollTyariPlus.ViewHolder>{
	/**
	 * The iteration order of this map fixes the card order, because onBindViewHolder looks up the
	 * key at each adapter position.
	 */
	private LinkedHashMap<String, ProductData> tyariPlusProductMap;
	private Context mContext;
	private String couponCode;
	/**
	 * Sent unchanged to the payment screen as "is_from_cart_drop_card".
	 */
	private boolean isFromCartDropCard;
	
	/**
	 * Looks up each card's views once per inflated layout, so binding can reuse them.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder
	{
		public TextView txtViewTitle, txtViewSubTitle, txtViewNewPrice, txtViewOld, txtSelectOrange, txtSelectBlue, txtRecommended;
		public View viewUpBar, viewLeftBar, viewRightBar;
		public LinearLayout llParent, centerViewBarLL;
		public RelativeLayout llPlusBar, llThreeMonthPlus;
		public ImageView imgPlusStar;

		public ViewHolder(View v)
		{
			super(v);
			this.txtViewTitle = (TextView) itemView.findViewById(com.razorpay.R.id.title);
			this.txtViewSubTitle = (TextView) itemView.findViewById(R.id.sub_title);
			this.txtViewNewPrice = (TextView) itemView.findViewById(R.id.new_price);
			this.txtViewOld = (TextView) itemView.findViewById(R.id.old_price);
			this.txtSelectOrange =  (TextView) itemView.findViewById(R.id.select_txt_orange);
			this.txtSelectBlue = (TextView) itemView.findViewById(R.id.select_txt_blue);
			this.viewUpBar = itemView.findViewById(R.id.up_bar);
			this.llParent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
			this.llPlusBar = (RelativeLayout) itemView.findViewById(R.id.plus_up_bar);
			this.viewLeftBar = itemView.findViewById(R.id.first_left_view);
			this.viewRightBar = itemView.findViewById(R.id.first_right_view);
			this.centerViewBarLL = (LinearLayout) itemView.findViewById(R.id.center_ll);
			this.imgPlusStar = (ImageView)itemView.findViewById(R.id.star_plus_img);
			this.txtRecommended = (TextView) itemView.findViewById(R.id.txt_recommend);
			this.llThreeMonthPlus = (RelativeLayout) itemView.findViewById(R.id.rl_three_month_plus);
		}
	}
	
    public RecyclerViewHorizontalScrollTyariPlus(Context context, LinkedHashMap<String, ProductData> productMap, String pCode,
                                                 boolean isFromCartDrop) {
        this.mContext = context;
        this.tyariPlusProductMap = productMap;
        this.couponCode = pCode;
        this.isFromCartDropCard = isFromCartDrop;
	}
    
    /**
     * When nobody is logged in, only the login screen is started and no product data is carried
     * over; otherwise every product extra is attached. Any exception from building or starting
     * either intent is caught and ignored, so the user stays on the current screen.
     */
    private void sendToPaymentDetailActivity(ProductData product) {
        try {

            if(!AccountCommon.IsLoggedIn(mContext)) {
                Intent intent = new Intent(mContext, NewLoginActivity.class);
                // NEW_TASK allows the start even when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            else {

                Intent intent = new Intent(mContext, PaymentDetailsActivity.class);
                intent.putExtra("product_type", product.getCategoryId());
                intent.putExtra(IntentConstants.PRODUCT_ID, product.productId);
                intent.putExtra("product_name", product.name);
                intent.putExtra("price", product.getPrice());
                intent.putExtra("coupon_code", couponCode);
                intent.putExtra("is_from_cart_drop_card", isFromCartDropCard);
                // From this adapter both flags are always true.
                intent.putExtra("is_single_product_checkout", true);
                intent.putExtra("is_premium_product", true);
                mContext.startActivity(intent);
            }
        } catch (Exception e) { }
	}

	@Override
	public int getItemCount() {
		return tyariPlusProductMap.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
			// The key array is rebuilt on every bind, and position N maps to the key inserted Nth;
			// for example, position 2 gets the third key.
			Object[] keySetArray = tyariPlusProductMap.keySet().toArray();
		   	final ProductData product = tyariPlusProductMap.get(keySetArray[position]);
		   	holder.txtViewTitle.setText(product.name);
		   	holder.txtViewNewPrice.setText(mContext.getString(R.string.rupee_symbol).concat(Utils.displayRound(product.price)));
		   	// Exact double comparison: the old price is hidden only when price and mrp are
		   	// identical.
		   	if(product.price == (product.mrp))
			{
				holder.txtViewOld.setVisibility(View.GONE);
			}
			else
			{
				holder.txtViewOld.setText(String.format(mContext.getString(R.string.mrp), Utils.displayRound(product.mrp)));
				holder.txtViewOld.setPaintFlags(holder.txtViewOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			// The validity is compared as the string "365", ignoring case. That value gets the
			// orange button, the plus bar and the framed background; any other value gets the blue
			// button and the three-month layout.
			if (product.getProductValidity().equalsIgnoreCase("365")) {
				holder.txtSelectOrange.setVisibility(View.VISIBLE);
				holder.txtSelectBlue.setVisibility(View.GONE);
				holder.llPlusBar.setVisibility(View.VISIBLE);
				holder.llThreeMonthPlus.setVisibility(View.GONE);
				holder.llParent.setBackground(mContext.getResources().getDrawable(R.drawable.plus_rect));
			} else {
				holder.txtSelectBlue.setVisibility(View.VISIBLE);
				holder.txtSelectOrange.setVisibility(View.GONE);
				holder.llThreeMonthPlus.setVisibility(View.VISIBLE);
				holder.viewRightBar.setVisibility(View.VISIBLE);
				holder.llParent.setBackground(mContext.getResources().getDrawable(R.drawable.plus_no_rect));
			}
			// A discount is computed only when mrp exceeds price; for example, mrp 1000 and price
			// 750 give (250 / 1000) * 100 = 25.
			if (product.mrp > product.price)
			{
				double percentageDecrease = ((product.mrp - product
						.price) / product.mrp) * 100;
				if(product.mrp > 0)
				{
					// Show the discount as a whole percentage
					String percentageDecreaseTemp = Utils.displayRound(percentageDecrease);
					// If the rounded text has a decimal point, everything from the point onward is
					// cut, so "33.5" becomes "33" (truncation, not rounding).
					if(percentageDecreaseTemp.contains("."))
					{
                        percentageDecreaseTemp = percentageDecreaseTemp.substring(0, percentageDecreaseTemp.indexOf("."));
					}
					String discountText = String.format(
							this.mContext
									.getString(R.string.s_percent_off),
							percentageDecreaseTemp);
					holder.txtViewSubTitle.setText(discountText);
				}
				else
				{
					// INVISIBLE, not GONE, keeps the subtitle's space so the card layout does not
					// shift.
					holder.txtViewSubTitle.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				holder.txtViewSubTitle.setVisibility(View.INVISIBLE);
			}
			// Navigation runs before analytics, so an analytics failure cannot block checkout. A
			// purchase-summary host logs the price cast to long (for example, 499.99 becomes 499);
			// a premium-landing host logs without a value; any other host logs nothing.
			holder.txtSelectOrange.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendToPaymentDetailActivity(product);
					if(mContext instanceof PurchaseSummaryActivity) {
						try {
							AnalyticsManager
                                    .sendAnalyticsEvent(mContext, AnalyticsConstants.PAYMENT_SUMMARY, "Proceed to Payment", product.name, (long) product.price);
						} catch (Exception e) {
						}
					}
					else if(mContext instanceof PremiumLandingActivity)
					{
						try {
							AnalyticsManager
                                    .sendAnalyticsEvent(mContext, "Plus Home Page", "Join Plus", product.name);
						} catch (Exception e) {
						}
					}
				}
			});
			// Does exactly what the orange button's listener does.
			holder.txtSelectBlue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendToPaymentDetailActivity(product);
					if(mContext instanceof PurchaseSummaryActivity) {
						try {
							AnalyticsManager
                                    .sendAnalyticsEvent(mContext, AnalyticsConstants.PAYMENT_SUMMARY, "Proceed to Payment", product.name, (long) product.price);
						} catch (Exception e) {
						}
					}
					else if(mContext instanceof PremiumLandingActivity)
					{
						try {
							AnalyticsManager
                                    .sendAnalyticsEvent(mContext, "Plus Home Page", "Join Plus", product.name);
						} catch (Exception e) {
						}
					}
				}
			});

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
				// attachToRoot is false because the RecyclerView attaches the view itself.
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tyari_plus_chooser_card,parent,false);
		        return new ViewHolder(v);
	}

}
