package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.GenericGridCards;
import com.ixsano.modules.dynamiccards.cards.GenericImageCards;
import com.ixsano.modules.dynamiccards.cards.GenericInputCards;
import com.ixsano.modules.dynamiccards.cards.GenericNoImage;
import com.ixsano.modules.dynamiccards.cards.GenericTagCards;
import com.ixsano.modules.dynamiccards.cards.HomeTrendingCard;
import com.ixsano.ui.charts.CustomGridView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;
import java.util.regex.Pattern;

/**
 * Builds the views for each kind of dynamic card. The inflater, context, event bus, row index and
 * row must be set before any draw method runs. Click handlers read these fields when tapped, not
 * when drawn, so changing them later changes what existing cards send.
 */
public class DrawDynamicCardUI {

    public LayoutInflater inflater;
    public EventBus eventBus;
    public int rowIndex;
    public DynamicCardsRow dynamicCardsRow;
    Context context;

    /**
     * Builds a text-only card. Each text field that is null or empty is hidden rather than left
     * blank, so the layout collapses around whatever content is present.
     */
    public View drawGenericCTANoImage(final GenericNoImage genericNext1 ) {
        View view = inflater.inflate(R.layout.generic_cta_no_image, null);

        LinearLayout mainParentLayout = (LinearLayout) view.findViewById(R.id.genericCTANoImageLayout);

        final TextView  titleTextView      = (TextView) view.findViewById(R.id.header_dynamic_cards);
        final TextView  headerTextView     = (TextView) view.findViewById(R.id.top_header_dc);
        TextView  descriptionTextView      = (TextView) view.findViewById(R.id.description_dc);
        TextView  subDescriptionTextView   = (TextView) view.findViewById(R.id.sub_description_dc);
        TextView  subTitleTextView         = (TextView) view.findViewById(R.id.sub_title_dc);
        Button    rightButtonTextView      = (Button) view.findViewById(R.id.button_center_dc);
        ImageView crossButtonTextView      = (ImageView) view.findViewById(R.id.cross_btn);

        if(genericNext1.getHeaderIcon() == null || genericNext1.getHeaderIcon().equalsIgnoreCase(""))
        {

        }
        else
        {
            // The header icon loads asynchronously and is placed to the left of the header text
            // once it arrives. If the load fails, the header shows no icon. The icon is requested
            // even when the header text is empty and the header is hidden.
            Picasso.with(context)
                    .load(genericNext1.getHeaderIcon())
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                            headerTextView.setCompoundDrawablesWithIntrinsicBounds(drawable,null, null,null);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable)
                        {

                        }
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });

        }

        if(genericNext1.getHeaderText()== null || genericNext1.getHeaderText().equalsIgnoreCase("")) {
            headerTextView.setVisibility(View.GONE);
        }
        else
        {
            headerTextView.setText(Html.fromHtml(genericNext1.getHeaderText()));
        }

        if(genericNext1.getTitleText() == null || genericNext1.getTitleText().equalsIgnoreCase("")) {
            titleTextView.setVisibility(View.GONE);
        }
        else
        {
            titleTextView.setText(Html.fromHtml(genericNext1.getTitleText()));
        }

        if(genericNext1.getDescription()== null || genericNext1.getDescription().equalsIgnoreCase("")) {
            descriptionTextView.setVisibility(View.GONE);
        }
        else
        {
            descriptionTextView.setText(Html.fromHtml(genericNext1.getDescription()));
        }

        if(genericNext1.getSubDescription() == null || genericNext1.getSubDescription().equalsIgnoreCase("")) {
            subDescriptionTextView.setVisibility(View.GONE);
        }
        else
        {
            subDescriptionTextView.setText(Html.fromHtml(genericNext1.getSubDescription()));
        }

        if(genericNext1.getSubtitleText() == null || genericNext1.getSubtitleText().equalsIgnoreCase("")) {
            subTitleTextView.setVisibility(View.GONE);
        }
        else
        {
            subTitleTextView.setText(Html.fromHtml(genericNext1.getSubtitleText()));
        }

        if(genericNext1.getCenterButtonText() == null || genericNext1.getCenterButtonText().equalsIgnoreCase("")) {
            rightButtonTextView.setVisibility(View.GONE);
        }
        else
        {
            rightButtonTextView.setText(Html.fromHtml(genericNext1.getCenterButtonText()));
        }

        if(genericNext1.getCrossCTA() == null)
        {
            crossButtonTextView.setVisibility(View.GONE);
        }
        else
        {
            crossButtonTextView.setVisibility(View.VISIBLE);
        }

        // The cross listener is attached even when the cross is hidden. A hidden view never
        // receives taps, so a null cross CTA is never handled from here.
        crossButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                ctaPresenter.handleCTAClick(genericNext1.getCrossCTA());
            }
        });

        // With no card CTA the whole card is made non-clickable. Only the cross and centre button
        // can then act.
        if(genericNext1.getCardCTA() == null)
        {
            mainParentLayout.setClickable(false);
        }
        else
        {
            mainParentLayout.setClickable(true);

            mainParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    ctaPresenter.handleCTAClick(genericNext1.getCardCTA());

                }
            });
        }


        rightButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any exception from the presenter is swallowed, so a failing CTA makes the tap do
                // nothing.
                try
                {
                    DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    ctaPresenter.handleCTAClick(genericNext1.getCenterButtonCTA());
                }
                catch(Exception ex)
                {
                }
            }
        });

        // The view was inflated with a null parent, so layout attributes on the XML root are
        // dropped. These params replace them. setMargins takes pixels, so the 16/4 gaps do not
        // scale with screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Returns null when the data list is null or empty, so callers must skip the card in that
     * case. Here the cross button's visibility is not changed, so it keeps the layout's default.
     */
    public View drawGenericGridCards(final GenericGridCards genericNext2)
    {
        View view = inflater.inflate(R.layout.generic_grid_cards, null);

        final TextView titleTextView    = (TextView) view.findViewById(R.id.header_dynamic_cards);
        ImageView crossButtonTextView   = (ImageView) view.findViewById(R.id.cross_btn);
        TextView ctaTextView            = (TextView) view.findViewById(R.id.cta_header_dynamic_cards);
        CustomGridView gridView               = (CustomGridView) view.findViewById(R.id.pdGridView);

        if(genericNext2.getDataList() != null && genericNext2.getDataList().size() > 0)
        {
            drawGridData(gridView, genericNext2.getDataList(), genericNext2.getItemCount());
        }
        else
        {
            return null;
        }

        if(genericNext2.getHeaderText() == null || genericNext2.getHeaderText().equalsIgnoreCase("")) {
            titleTextView.setVisibility(View.GONE);
        }
        else
        {
            titleTextView.setText(Html.fromHtml(genericNext2.getHeaderText()));
        }

        crossButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                ctaPresenter.handleCTAClick(genericNext2.getCrossCTA());
            }
        });

        ctaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                ctaPresenter.handleCTAClick(genericNext2.getHeaderButtonCTA());
            }
        });


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        view.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * When an ad unit id is present, an ad is shown instead of the image. In that case the image
     * keeps the layout's default visibility and gets no click listener.
     */
    public View drawGenericImageCards(final GenericImageCards genericNext3)
    {
        View view = inflater.inflate(R.layout.sliding_page_store_layout, null);

        ImageView pdImageView               = (ImageView) view.findViewById(R.id.product_image);


        // The equalsIgnoreCase("") and isEmpty() checks both mean the same thing: the id must be
        // non-empty.
        if(genericNext3.getAdUnitId() != null && !genericNext3.getAdUnitId().equalsIgnoreCase("") && !genericNext3.getAdUnitId().isEmpty())
        {
            LinearLayout _llAdView  = (LinearLayout) view.findViewById(R.id.ad_include);
            AdShowCommon adShow     = new AdShowCommon();

            adShow.showDFPAdHome(_llAdView, IxsaNoApp.getCustomAppContext(), genericNext3.getAdUnitId());
        }
        else
        {
            // The image is made visible first, then hidden again if there is no URL. This way a
            // missing URL always ends as GONE whatever the layout default is.
            pdImageView.setVisibility(View.VISIBLE);
            if(genericNext3.getImageUrl() == null || genericNext3.getImageUrl().equalsIgnoreCase("")) {
                pdImageView.setVisibility(View.GONE);
            }
            else
            {
                Picasso.with(context)
                        .load(genericNext3.getImageUrl())
                        .placeholder(R.drawable.product_placeholder)
                        .into(pdImageView);
            }

            pdImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    ctaPresenter.handleCTAClick(genericNext3.getImageClick());

                }
            });
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        view.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * Builds a card with a single text input whose submit button checks the text before firing the
     * click CTA. Unlike the other cards, no layout params or margins are set here.
     */
    public View drawGenericInputCards(final GenericInputCards genericNext4)
    {
        View view = inflater.inflate(R.layout.generic_input_cards, null);

        final TextView      titleTextView           = (TextView) view.findViewById(R.id.header_dynamic_cards);
        final TextView      headerTextView          = (TextView) view.findViewById(R.id.top_header_dc);
        final TextInputLayout inputLayout           = (TextInputLayout) view.findViewById(R.id.inputLayoutDynamicCards);
        final EditText      inputEditText           = (EditText) view.findViewById(R.id.editTextDynamicCards);
        Button      rightButtonTextView     = (Button) view.findViewById(R.id.button_center_dc);
        ImageView crossButtonTextView                 = (ImageView) view.findViewById(R.id.cross_btn);

        if(genericNext4.getHeaderIcon() == null || genericNext4.getHeaderIcon().equalsIgnoreCase(""))
        {

        }
        else
        {
            Picasso.with(context)
                    .load(genericNext4.getHeaderIcon())
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                            headerTextView.setCompoundDrawablesWithIntrinsicBounds(drawable,null, null,null);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable)
                        {

                        }
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });

        }

        // With no placeholder, the hint from the layout stays.
        if(genericNext4.getPlaceholderText() == null || genericNext4.getPlaceholderText().equalsIgnoreCase(""))
        {

        }
        else
        {
            inputEditText.setHint(Html.fromHtml(genericNext4.getPlaceholderText()));
        }

        // Keyboard types are matched case-sensitively, unlike the empty checks around them. Any
        // value other than the two listed keeps the layout's input type. The null guard is needed
        // because switching on a null string throws.
        if(genericNext4.getKeyboardType() == null || genericNext4.getKeyboardType().equalsIgnoreCase(""))
        {

        }
        else
        {
            switch (genericNext4.getKeyboardType())
            {
                case "KEYBOARD_TYPE_TEXT":
                    inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;

                case "KEYBOARD_TYPE_NUMERIC":
                    inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }
        }

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears any validation error shown by the submit button, so the error
                // stays only until the next edit.
                inputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if(genericNext4.getHeaderText() == null || genericNext4.getHeaderText().equalsIgnoreCase("")) {
            headerTextView.setVisibility(View.GONE);
        }
        else
        {
            headerTextView.setText(Html.fromHtml(genericNext4.getHeaderText()));
        }

        if(genericNext4.getTitle() == null || genericNext4.getTitle().equalsIgnoreCase("")) {
            titleTextView.setVisibility(View.GONE);
        }
        else
        {
            titleTextView.setText(Html.fromHtml(genericNext4.getTitle()));
        }

        if(genericNext4.getClickText() == null || genericNext4.getClickText().equalsIgnoreCase("")) {
            rightButtonTextView.setVisibility(View.GONE);
        }
        else
        {
            rightButtonTextView.setText(Html.fromHtml(genericNext4.getClickText()));
        }

        if(genericNext4.getCrossCTA() == null)
        {
            crossButtonTextView.setVisibility(View.GONE);
        }
        else
        {
            crossButtonTextView.setVisibility(View.VISIBLE);
        }

        crossButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                ctaPresenter.handleCTAClick(genericNext4.getCrossCTA());
            }
        });

        rightButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // Empty input is always rejected. If no failure message is configured,
                    // setError(null) shows nothing, yet the CTA still does not fire.
                    if(inputEditText.getText().length() == 0)
                    {
                        inputLayout.setError(genericNext4.getValidationFail());
                        return;
                    }
                    else if(genericNext4.getLimit() != null)
                    {
                        if(genericNext4.getLimit() > 0)
                        {
                            if(inputEditText.getText().length() > genericNext4.getLimit())
                            {
                                if(!(genericNext4.getValidationFail() == null || genericNext4.getValidationFail().equalsIgnoreCase("")))
                                {
                                    inputLayout.setError(genericNext4.getValidationFail());
                                    return;
                                }
                            }
                        }
                    }

                    // The regex must match the whole input, because matches() is used rather than
                    // find(). An invalid pattern throws when compiled. The catch below swallows
                    // that, so the button then does nothing.
                    if((genericNext4.getValidationRegex() != null && !genericNext4.getValidationRegex().equalsIgnoreCase("")))
                    {
                        if(!Pattern.compile(genericNext4.getValidationRegex()).matcher(inputEditText.getText()
                                                                                                   .toString())
                                   .matches())
                        {
                            // As with the length check, a regex mismatch only blocks the CTA when
                            // a failure message is set.
                            if(!(genericNext4.getValidationFail() == null || genericNext4.getValidationFail().equalsIgnoreCase("")))
                            {
                                inputLayout.setError(genericNext4.getValidationFail());
                                return;
                            }
                        }
                    }

                    if(genericNext4.getClickCTA() != null)
                    {
                        // The input is written into the CTA's own params map under "INPUT". That
                        // entry stays in the map and is overwritten on each later tap. If the map
                        // is null, the text is not passed on at all.
                        if(genericNext4.getClickCTA().getParams() != null)
                        {
                            genericNext4.getClickCTA().getParams().put("INPUT", inputEditText.getText().toString());

                        }
                    }

                    DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    ctaPresenter.handleCTAClick(genericNext4.getClickCTA());
                }
                catch(Exception ex)
                {
                }
            }
        });

        return view;
    }

    /**
     * Returns null when the data list is null or empty, so callers must skip the card. The tag
     * groups are drawn before the header, and the row count decides how they are laid out.
     */
    public View drawGenericTagCards(final GenericTagCards genericNext5)
    {
        View view = inflater.inflate(R.layout.generic_tag_cards, null);

        final TextView titleTextView    = (TextView) view.findViewById(R.id.header_dynamic_cards);
        ImageView crossButtonTextView   = (ImageView) view.findViewById(R.id.cross_btn);
        TextView ctaTextView            = (TextView) view.findViewById(R.id.cta_header_dynamic_cards);


        if(genericNext5.getDataList() != null && genericNext5.getDataList().size() > 0)
        {
            drawTagGroupData(genericNext5.getDataList(), view, genericNext5.getRowCount());
        }
        else
        {
            return null;
        }

        if(genericNext5.getHeaderText() == null || genericNext5.getHeaderText().equalsIgnoreCase("")) {
            titleTextView.setVisibility(View.GONE);
        }
        else
        {
            titleTextView.setText(Html.fromHtml(genericNext5.getHeaderText()));
        }


        if(genericNext5.getCrossCTA() == null)
        {
            crossButtonTextView.setVisibility(View.GONE);
        }
        else
        {
            crossButtonTextView.setVisibility(View.VISIBLE);
        }

        // The header CTA link is wired without checking whether the header CTA is null.
        ctaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                ctaPresenter.handleCTAClick(genericNext5.getHeaderButtonCTA());
            }
        });

        crossButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                ctaPresenter.handleCTAClick(genericNext5.getCrossCTA());
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        view.setLayoutParams(layoutParams);


        return view;
    }

    /**
     * Any exception here is swallowed. If inflation throws, null is returned. If a later step
     * throws, the partly filled view is returned without its margins.
     */
    public View drawHomeTrendingCard(final HomeTrendingCard homeTrendingCard) {
        View view = null;

        try {
            view = inflater.inflate(R.layout.home_trending_card, null);
            TextView tvHeader = (TextView) view.findViewById(R.id.header_dynamic_cards);
            TextView tvTestName = (TextView) view.findViewById(R.id.tv_test_name);
            TextView tvTestInfo = (TextView) view.findViewById(R.id.tv_test_details);
            TextView tvAttemptCount = (TextView) view.findViewById(R.id.tv_attempt_count);
            TextView tvStartTest = (TextView) view.findViewById(R.id.tv_start_test);

            // Header and name are set as plain text, not HTML. A null or blank value leaves the
            // layout's text in place instead of hiding the view.
            if (homeTrendingCard.getHeaderText() != null && !homeTrendingCard.getHeaderText().trim().equalsIgnoreCase("")) {
                tvHeader.setText(homeTrendingCard.getHeaderText());
            }

            if (homeTrendingCard.getName() != null && !homeTrendingCard.getName().trim().equalsIgnoreCase("")) {
                tvTestName.setText(homeTrendingCard.getName());
            }


            // Marks, duration and question count fill the format string in that order, so their
            // positions must match the string resource's placeholders.
            tvTestInfo.setText(String.format(context.getString(R.string.marks_minutes_questions),
                                             homeTrendingCard.getMarks(),
                                             homeTrendingCard.getDuration(),
                                             homeTrendingCard.getQuestion()));

            tvAttemptCount.setText(homeTrendingCard.getTotalAttempts());
            tvStartTest.setText(homeTrendingCard.getButtonText());

            tvStartTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This presenter gets only the context, with no event bus, row index or row,
                    // unlike the other cards.
                    DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context);
                    ctaPresenter.handleCTAClick(homeTrendingCard.getButtonCTA());
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(16, 4, 16, 4);
            view.setLayoutParams(layoutParams);
        } catch (Exception ignored) {}
        return view;
    }

}
