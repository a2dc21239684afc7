package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.PremiumCardTemplate;
import com.ixsano.modules.dynamiccards.cards.RecommendationCardHorizontalScrollable;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.profile.GuestSignUpActivity;
import com.ixsano.modules.profile.ProfileInputCommon;
import com.ixsano.modules.profile.ProfileInputShowModel;
import com.ixsano.modules.profile.ProfilingInputCardActivity;
import com.ixsano.packages.PackageProductInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.ProductCommon;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

/**
 * Builds the views for individual dynamic home-page cards. The public fields, and context, must
 * all be set before any draw method is called. Handlers capture the fields at click time, not at
 * draw time.
 */
public class DrawDynamicCardUI {
    Context context;
    public LayoutInflater inflater;
    public EventBus eventBus;
    public int rowIndex;
    public DynamicCardsRow dynamicCardsRow;
    public int cardPosition;

    /**
     * Fills the premium card's texts from the template as HTML. Join Now starts checkout for the
     * template's product, and View Details runs the template's right-button CTA.
     */
    public View drawPremiumCard(final PremiumCardTemplate premiumCardTemplate){
        View v = inflater.inflate(R.layout.premium_dynamic_card_template, null);
        TextView topText = (TextView)v.findViewById(R.id.topText);
        TextView subText = (TextView)v.findViewById(R.id.subText);
        TextView headText = (TextView)v.findViewById(R.id.headText);
        TextView subHeadText = (TextView)v.findViewById(R.id.subHeadText);
        final Button joinNowButton = (Button)v.findViewById(R.id.joinNowBtn);
        Button viewDetailButton = (Button)v.findViewById(R.id.viewDetailBtn);
        final ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) v.findViewById(R.id.shimmer_view_container);
        topText.setText(Html.fromHtml(premiumCardTemplate.getHeadertext()));
        subText.setText(Html.fromHtml(premiumCardTemplate.getSubtext()));
        headText.setText(Html.fromHtml(premiumCardTemplate.getTitletext()));
        subHeadText.setText(Html.fromHtml(premiumCardTemplate.getDescription()));
        joinNowButton.setText(Html.fromHtml(premiumCardTemplate.getLeftbuttontext()));
        viewDetailButton.setText(Html.fromHtml(premiumCardTemplate.getRightbuttontext()));
        // A shimmer failure is ignored, and the card is still shown without the animation.
        try {
            Shimmer shimmer = new Shimmer.AlphaHighlightBuilder()
                    .setBaseAlpha(0.8f)
                    .setDropoff(0.1f)
                    .setIntensity(0.35f)
                    .build();
            shimmerFrameLayout.setShimmer(shimmer);
            shimmerFrameLayout.startShimmer();
        } catch (Exception e){}
        // Tapping anywhere on the card runs the join button's click, including its login check and
        // analytics.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinNowButton.callOnClick();
            }
        });
        joinNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login and return early, so the "Join Plus" analytics
                // event is only sent on the purchase path.
                if (!AccountCommon.IsLoggedIn(context)) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    // NEW_TASK lets the start succeed when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    return;
                } else {
                    Intent gotoPurchaseSummaryActivity = new Intent(context,
                            PurchaseSummaryActivity.class);
                    gotoPurchaseSummaryActivity.putExtra("product_type", premiumCardTemplate.getCategoryId());
                    gotoPurchaseSummaryActivity.putExtra(IntentConstants.PRODUCT_ID, premiumCardTemplate.getProductId());
                    // The price is truncated to an int, for example 499.99 becomes 499.
                    gotoPurchaseSummaryActivity.putExtra("price", (int) premiumCardTemplate.getPrice());
                    gotoPurchaseSummaryActivity.putExtra("is_single_product_checkout", true);
                    gotoPurchaseSummaryActivity.putExtra("is_premium_product", true);
                    context.startActivity(gotoPurchaseSummaryActivity);
                }
                // Analytics failures are swallowed so they never block navigation, which has
                // already started above.
                try{
                    AnalyticsManager.sendAnalyticsEvent(context,
                            "Content Home Page",
                            "Join Plus",
                            "Plus Page Tiles");
                } catch (Exception e) {}
            }
        });
        viewDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new presenter is created per click, so it sees the current rowIndex and
                // dynamicCardsRow.
                new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(premiumCardTemplate.getRightButtonCTA());
                try{
                    AnalyticsManager.sendAnalyticsEvent(context,
                            "Content Home Page",
                            "View Plus Details",
                            "Plus Page Tiles");
                } catch (Exception e) {}
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so these spacings vary with screen density.
        params.setMargins(16, 4, 16, 4);
        v.setLayoutParams(params);
        return v;
    }

    /**
     * Returns the profile prompt for the item at cardPosition, or null after scheduling this row's
     * removal.
     */
    public View drawProfileInputCard(){
        View v = null;
        // Any exception while building this card leaves v null and posts a removal for the row
        // instead. That includes a wrong item type at cardPosition, or getViewForInputKey
        // returning null, because the setLayoutParams call below then throws. Callers must accept
        // a null return.
        final Handler handler = new Handler(context.getMainLooper());
        try {
            final ProfileInputShowModel profileInputShowModel = (ProfileInputShowModel) dynamicCardsRow.getData().get(cardPosition);
            if(profileInputShowModel.isShowUsingFireBase()){
                // The percent-style card appears when the remote flag allows it, or always for the
                // "password" key. Otherwise the key-specific view is used.
                if (new RemoteConfigCommon().isShowCompleteProfile() || "password".equalsIgnoreCase(profileInputShowModel.getToDisplayStringKey())) {
                    v = inflater.inflate(R.layout.profile_pending_percent_card_layout, null);
                    final ImageView imgOneBlock = (ImageView) v.findViewById(R.id.block1);
                    final ImageView imgTwoBlock = (ImageView) v.findViewById(R.id.block2);
                    final ImageView imgThreeBlock = (ImageView) v.findViewById(R.id.block3);
                    final ImageView imgFourBlock = (ImageView) v.findViewById(R.id.block4);
                    final ImageView imgFiveBlock = (ImageView) v.findViewById(R.id.block5);
                    final ImageView imgSixBlock = (ImageView) v.findViewById(R.id.block6);
                    final TextView txtPercent = (TextView) v.findViewById(R.id.txt_percent_complete);
                    final TextView txtRemindLater = (TextView) v.findViewById(R.id.remind_later_btn);
                    final TextView txtCompleteNow = (TextView) v.findViewById(R.id.complete_now);
                    final LinearLayout linearBlock = (LinearLayout) v.findViewById(R.id.linear_prg);
                    // displayCount is the map size minus the required count. For example, 6
                    // entries with 2 still required gives 4 filled blocks.
                    int displayCount = profileInputShowModel.getInputInfoLinkedHasMap().size() - profileInputShowModel.getCountOfRequiredInfo();
                    // Only counts 0 to 6 are handled, matching the six block images. Any other
                    // value leaves the blocks and the percent text as the layout defines them.
                    switch (displayCount) {
                        // With nothing to show, the whole progress row and the percent text are
                        // hidden. No division is attempted in this case.
                        case 0:
                            imgOneBlock.setVisibility(View.INVISIBLE);
                            imgTwoBlock.setVisibility(View.INVISIBLE);
                            imgThreeBlock.setVisibility(View.INVISIBLE);
                            imgFourBlock.setVisibility(View.INVISIBLE);
                            imgFiveBlock.setVisibility(View.INVISIBLE);
                            imgSixBlock.setVisibility(View.INVISIBLE);
                            linearBlock.setVisibility(View.GONE);
                            txtPercent.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            imgOneBlock.setVisibility(View.VISIBLE);
                            imgTwoBlock.setVisibility(View.GONE);
                            imgThreeBlock.setVisibility(View.GONE);
                            imgFourBlock.setVisibility(View.GONE);
                            imgFiveBlock.setVisibility(View.GONE);
                            imgSixBlock.setVisibility(View.GONE);
                            linearBlock.setVisibility(View.VISIBLE);
                            // Integer division truncates the percent. With 4 of 6 shown the text
                            // is "66 % ", not 67. From case 1 upward the map size is at least
                            // displayCount, so it is nonzero.
                            txtPercent.setText(((displayCount * 100 / profileInputShowModel.getInputInfoLinkedHasMap().size()) + " % " + context.getString(R.string.completed)));
                            break;
                        case 2:
                            imgOneBlock.setVisibility(View.VISIBLE);
                            imgTwoBlock.setVisibility(View.VISIBLE);
                            imgThreeBlock.setVisibility(View.GONE);
                            imgFourBlock.setVisibility(View.GONE);
                            imgFiveBlock.setVisibility(View.GONE);
                            imgSixBlock.setVisibility(View.GONE);
                            linearBlock.setVisibility(View.VISIBLE);
                            txtPercent.setText(((displayCount * 100 / profileInputShowModel.getInputInfoLinkedHasMap().size()) + " % " + context.getString(R.string.completed)));
                            break;
                        case 3:
                            imgOneBlock.setVisibility(View.VISIBLE);
                            imgTwoBlock.setVisibility(View.VISIBLE);
                            imgThreeBlock.setVisibility(View.VISIBLE);
                            imgFourBlock.setVisibility(View.GONE);
                            imgFiveBlock.setVisibility(View.GONE);
                            imgSixBlock.setVisibility(View.GONE);
                            linearBlock.setVisibility(View.VISIBLE);
                            txtPercent.setText(((displayCount * 100 / profileInputShowModel.getInputInfoLinkedHasMap().size()) + " % " + context.getString(R.string.completed)));
                            break;
                        case 4:
                            imgOneBlock.setVisibility(View.VISIBLE);
                            imgTwoBlock.setVisibility(View.VISIBLE);
                            imgThreeBlock.setVisibility(View.VISIBLE);
                            imgFourBlock.setVisibility(View.VISIBLE);
                            imgFiveBlock.setVisibility(View.GONE);
                            imgSixBlock.setVisibility(View.GONE);
                            linearBlock.setVisibility(View.VISIBLE);
                            txtPercent.setText(((displayCount * 100 / profileInputShowModel.getInputInfoLinkedHasMap().size()) + " % " + context.getString(R.string.completed)));
                            break;
                        case 5:
                            imgOneBlock.setVisibility(View.VISIBLE);
                            imgTwoBlock.setVisibility(View.VISIBLE);
                            imgThreeBlock.setVisibility(View.VISIBLE);
                            imgFourBlock.setVisibility(View.VISIBLE);
                            imgFiveBlock.setVisibility(View.VISIBLE);
                            imgSixBlock.setVisibility(View.GONE);
                            linearBlock.setVisibility(View.VISIBLE);
                            txtPercent.setText(((displayCount * 100 / profileInputShowModel.getInputInfoLinkedHasMap().size()) + " % " + context.getString(R.string.completed)));
                            break;
                        case 6:
                            imgOneBlock.setVisibility(View.VISIBLE);
                            imgTwoBlock.setVisibility(View.VISIBLE);
                            imgThreeBlock.setVisibility(View.VISIBLE);
                            imgFourBlock.setVisibility(View.VISIBLE);
                            imgFiveBlock.setVisibility(View.VISIBLE);
                            imgSixBlock.setVisibility(View.VISIBLE);
                            linearBlock.setVisibility(View.VISIBLE);
                            txtPercent.setText(((displayCount * 100 / profileInputShowModel.getInputInfoLinkedHasMap().size()) + " % " + context.getString(R.string.completed)));
                            break;
                    }
                    txtRemindLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dismissal runs through the main-thread handler after the click
                            // returns. It first posts event 200 to remove this row, then records
                            // the time under "profile_input_dismissed".
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Remove dynamic card on remind me later
                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                    // commit() writes synchronously on the main thread, so the
                                    // timestamp is stored before analytics is attempted.
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("profile_input_dismissed", System.currentTimeMillis()).commit();
                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(context, "Profile Card",
                                                "Complete Profile Later",
                                                "Complete Profile Later");
                                    } catch (Exception e) {}
                                }
                            });
                        }
                    });
                    txtCompleteNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login is checked against the application context, not the card's
                            // context field.
                            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                                Intent profileInputActivity = new Intent(context, ProfilingInputCardActivity.class);
                                context.startActivity(profileInputActivity);
                            } else {
                                Intent intent = new Intent(context, GuestSignUpActivity.class);
                                context.startActivity(intent);
                            }
                            try {
                                AnalyticsManager.sendAnalyticsEvent(context, "Profile Card",
                                        "Complete Profile Now",
                                        "Complete Profile Now");
                            } catch (Exception e) {}
                        }
                    });
                }
                else{
                    v = ProfileInputCommon.getViewForInputKey(inflater, profileInputShowModel, context);
                    // A null view skips the listener here. The setLayoutParams call after the
                    // branches then throws, and the card is removed.
                    if(v != null){
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())){
                                    Intent profileInputActivity = new Intent(context,ProfilingInputCardActivity.class);
                                    context.startActivity(profileInputActivity);
                                }
                                else{
                                    Intent intent = new Intent(context,GuestSignUpActivity.class);
                                    context.startActivity(intent);
                                }
                            }

                        });
                    }
                }
            }
            else {
                // There is no null check on this path. A null view goes straight to the catch and
                // the card is removed.
                v = ProfileInputCommon.getViewForInputKey(inflater, profileInputShowModel, context);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())){
                            Intent profileInputActivity = new Intent(context,ProfilingInputCardActivity.class);
                            context.startActivity(profileInputActivity);
                        }
                        else{
                            Intent intent = new Intent(context,GuestSignUpActivity.class);
                            context.startActivity(intent);
                        }
                    }

                });
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The bottom margin here is larger than on the other cards.
            params.setMargins(16, 4, 16, 16);
            v.setLayoutParams(params);


        } catch (Exception e) {
            // The removal is posted to the main looper rather than sent inline, so the row is
            // dropped after the current draw returns, not while the list is still being built.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Removing the card as something went wrong while building its view
                    eventBus.post(new EventBusContext(200, rowIndex, null));

                }
            });
        }
        return v;

    }

    /**
     * Builds a horizontal row of up to five product tiles plus a view-all tile, or an empty state
     * when there are no products.
     */
    public View drawRecommendationCardHorizontalScrollable(final RecommendationCardHorizontalScrollable recommendationCardHorizontalScrollable){
        View v = inflater.inflate(R.layout.recommendation_card_horizontal_scrollable, null);
        TextView headerTxt = (TextView) v.findViewById(R.id.header_dynamic_cards);
        TextView headerCtaTxt = (TextView) v.findViewById(R.id.cta_header_dynamic_cards);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dynamicLayout);
        LinearLayout layout2 = (LinearLayout) v.findViewById(R.id.emptyLayout);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) v.findViewById(R.id.scrollViewProducts);
        // A null or empty header leaves the text defined by the layout.
        if(recommendationCardHorizontalScrollable.getHeaderText() != null && !
                recommendationCardHorizontalScrollable.getHeaderText().equalsIgnoreCase("")){
            headerTxt.setText(Html.fromHtml(recommendationCardHorizontalScrollable.getHeaderText()));
        }

        // The header CTA is hidden for this card
        headerCtaTxt.setVisibility(View.GONE);

        // A null or empty product list hides the scroller and shows the empty layout, and no
        // view-all tile is added.
        if(recommendationCardHorizontalScrollable.getProducts() != null && recommendationCardHorizontalScrollable.getProducts().size() > 0){
            horizontalScrollView.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            int counter = 0;
            for(final PackageProductInfo packageProductInfo : recommendationCardHorizontalScrollable.getProducts()){
                // At most five product tiles are added. The loop breaks on the sixth, and the
                // view-all tile always follows.
                if(counter < 5){
                    View view = inflater.inflate(R.layout.product_view_grid, null);
                    // If populating a tile fails, the tile is still added, possibly partly filled
                    // and without its click handler.
                    try{
                        TextView productName = (TextView) view.findViewById(R.id.productNameDc);
                        TextView productPriceLeft = (TextView) view.findViewById(R.id.product_price_left_ps);
                        TextView productDiscountRight = (TextView) view.findViewById(R.id.product_mrp_left_ps);
                        ImageView productImage = (ImageView) view.findViewById(R.id.productImageDc);
                        TextView reviewCount = (TextView) view.findViewById(R.id.reviewsCount);
                        RelativeLayout layoutGrid = (RelativeLayout) view.findViewById(R.id.layoutGrid);
                        productName.setText(Html.fromHtml(packageProductInfo.getProductName()));
                        productDiscountRight.setVisibility(View.GONE);
                        productPriceLeft.setVisibility(View.VISIBLE);
                        // The price slot shows the "open" label instead of a price, and the MRP
                        // slot is hidden.
                        productPriceLeft.setText(context.getString(R.string.open));
                        layoutGrid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logged-out users go to login. Logged-in users open the home
                                // screen filtered to this card's product type and product.
                                if(!AccountCommon.IsLoggedIn(context)){
                                    Intent intent = new Intent(context,NewLoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                                else{
                                    Intent intent = new Intent(context, NewHomeActivity.class);
                                    intent.putExtra("product_category",recommendationCardHorizontalScrollable.getProductType());
                                    intent.putExtra(IntentConstants.PRODUCT_ID, packageProductInfo.getProduct_id());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        // The placeholder image shows until the image loads or when the load
                        // fails.
                        Picasso.with(context).load(new ProductCommon().getProductImagePath(packageProductInfo.getProductImage())).placeholder(R.drawable.product_placeholder).into(productImage);
                    } catch (Exception e){
                    }
                    // The tile width is fixed at 400 px, so tiles scroll horizontally rather than
                    // stretch.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(16, 4, 16, 4);
                    view.setLayoutParams(params);
                    layout.addView(view);
                } else{
                    break;
                }
                counter++;
            }
            // view all card
            View viewAllView = inflater.inflate(R.layout.view_all_layout,null);
            TextView viewAllText = (TextView) viewAllView.findViewById(R.id.viewAllText);
            RelativeLayout layoutGrid = (RelativeLayout) viewAllView.findViewById(R.id.layoutGrid);
            // Only types 61, 62 and 63 get a formatted view-all label. Other types keep the
            // layout's text but still get the click handler.
            switch (recommendationCardHorizontalScrollable.getProductType()){
                case 61:
                    viewAllText.setText(String.format(context.getString(R.string.view_all_), context.getString(R.string.my_mock_tests)));
                    break;
                case 62:
                    viewAllText.setText(String.format(context.getString(R.string.view_all_), context.getString(R.string.my_qb)));
                    break;
                case 63:
                    viewAllText.setText(String.format(context.getString(R.string.view_all_), context.getString(R.string.my_ebooks)));
                    break;
            }
            layoutGrid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View all opens the home screen for the product type only, without a product
                    // id and without a login check.
                    Intent intent = new Intent(context, NewHomeActivity.class);
                    intent.putExtra("product_category",recommendationCardHorizontalScrollable.getProductType());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });
            // MATCH_PARENT height makes the view-all tile as tall as the product tiles in the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(16, 4, 16, 4);
            viewAllView.setLayoutParams(params);
            layout.addView(viewAllView);
        } else{
            horizontalScrollView.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
        }
        headerCtaTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(recommendationCardHorizontalScrollable.getHeaderButtonCTA());
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 10, 16, 10);
        v.setLayoutParams(params);
        return v;
    }

}
