package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.hinkhoj.questionbank.R;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.GenericCTABeforeImage;
import com.ixsano.modules.dynamiccards.cards.GenericCTABelowImage;
import com.ixsano.modules.dynamiccards.cards.GenericCTANextToImage;
import com.ixsano.modules.dynamiccards.cards.TplExamInfo;
import com.ixsano.modules.dynamiccards.cards.TplExamPattern;
import com.ixsano.modules.dynamiccards.cards.TplExamVideo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

/**
 * Builds the views for each card type in one dynamic-cards row. Assign inflater, context,
 * eventBus, rowIndex and dynamicCardsRow before calling any draw method, because each method uses
 * them without a null check.
 */
public class DrawDynamicCardUI {

    public DynamicCardsRow dynamicCardsRow;
    /**
     * Click listeners read this field when the click happens, not when the card is drawn, so
     * changing it later changes what the existing cards report.
     */
    public int rowIndex; // this is for the whole row.
    Context context;
    public LayoutInflater inflater;
    public EventBus eventBus;


    /**
     * Builds a card with the image beside the text, an optional cross button and two buttons.
     * Every text field that is null or "" is hidden, so one layout serves cards that fill only
     * some fields.
     */
    public View drawGenericCTANextToImage(final GenericCTANextToImage genericCTANextToImage) {
        View convertView;
        // There is no parent here, so the layout_* attributes on the XML root are dropped; the
        // params set at the end of the method replace them.
        convertView = inflater.inflate(R.layout.generic_card_next_to_image, null);
        TextView title = (TextView) convertView.findViewById(R.id.header_dynamic_cards);
        TextView topHeader = (TextView) convertView.findViewById(R.id.top_header_dc);
        TextView description = (TextView) convertView.findViewById(R.id.description_dc);
        TextView subDescription = (TextView) convertView.findViewById(R.id.sub_description_dc);
        TextView subTitle = (TextView) convertView.findViewById(R.id.sub_title_dc);
        ImageView imageLeft = (ImageView) convertView.findViewById(R.id.img_left_dc);
        Button buttonLeft = (Button) convertView.findViewById(R.id.button_left_dc);
        TextView buttonRight = (TextView) convertView.findViewById(R.id.button_right_dc);
        ImageView crossButton = (ImageView) convertView.findViewById(R.id.cross_btn);
        LinearLayout cardLayout = (LinearLayout) convertView.findViewById(R.id.cardLayout);
        // The cross is shown only when a cross action exists. It is set to VISIBLE explicitly so
        // the result does not depend on the layout's default.
        if (genericCTANextToImage.getCrossCTA() != null) {
            crossButton.setVisibility(View.VISIBLE);
            crossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new presenter is made on each click, using the current values of the
                    // fields shared with the row.
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTANextToImage.getCrossCTA());
                }
            });
        } else {
            crossButton.setVisibility(View.GONE);
        }

        // With no card action, no listener is attached, so a tap on the card body does nothing.
        if (genericCTANextToImage.getCardCTA() != null) {
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTANextToImage.getCardCTA());
                }
            });
        }


        // The header icon becomes the left compound drawable of topHeader. If the header text is
        // empty, topHeader is hidden below, so the icon is not seen either.
        if (genericCTANextToImage.getHeaderIcon() != null && !genericCTANextToImage.getHeaderIcon().equalsIgnoreCase("")) {
            // The icon loads asynchronously and is applied whenever it arrives. A failed load
            // leaves the header without an icon.
            Picasso.with(context).load(genericCTANextToImage.getHeaderIcon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    topHeader.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }

        // A null or empty string counts as absent. Whitespace-only text is not empty, so it still
        // shows the view. Values are HTML-formatted, so they go through Html.fromHtml.
        if (genericCTANextToImage.getHeaderText() != null && !genericCTANextToImage.getHeaderText().equalsIgnoreCase("")) {
            topHeader.setText(Html.fromHtml(genericCTANextToImage.getHeaderText()));
        } else {
            topHeader.setVisibility(View.GONE);
        }

        if (genericCTANextToImage.getTitleText() != null && !genericCTANextToImage.getTitleText().equalsIgnoreCase("")) {
            title.setText(Html.fromHtml(genericCTANextToImage.getTitleText()));
        } else {
            title.setVisibility(View.GONE);
        }

        if (genericCTANextToImage.getDescription() != null && !genericCTANextToImage.getDescription().equalsIgnoreCase("")) {
            description.setText(Html.fromHtml(genericCTANextToImage.getDescription()));
        } else {
            description.setVisibility(View.GONE);
        }

        if (genericCTANextToImage.getSubDescription() != null && !genericCTANextToImage.getSubDescription().equalsIgnoreCase("")) {
            subDescription.setText(Html.fromHtml(genericCTANextToImage.getSubDescription()));
        } else {
            subDescription.setVisibility(View.GONE);
        }

        if (genericCTANextToImage.getSubtitleText() != null && !genericCTANextToImage.getSubtitleText().equalsIgnoreCase("")) {
            subTitle.setText(Html.fromHtml(genericCTANextToImage.getSubtitleText()));
        } else {
            subTitle.setVisibility(View.GONE);
        }

        if (genericCTANextToImage.getLeftButtonText() != null && !genericCTANextToImage.getLeftButtonText().equalsIgnoreCase("")) {
            buttonLeft.setText(Html.fromHtml(genericCTANextToImage.getLeftButtonText()));
        } else {
            buttonLeft.setVisibility(View.GONE);
        }
        if (genericCTANextToImage.getRightButtonText() != null && !genericCTANextToImage.getRightButtonText().equalsIgnoreCase("")) {
            buttonRight.setText(Html.fromHtml(genericCTANextToImage.getRightButtonText()));
        } else {
            buttonRight.setVisibility(View.GONE);
        }

        // The placeholder is shown while the image loads. With no URL, the whole image view is
        // hidden.
        if (genericCTANextToImage.getImage() != null && !genericCTANextToImage.getImage().equalsIgnoreCase("")) {
            Picasso.with(context).load(genericCTANextToImage.getImage()).placeholder(R.drawable.product_placeholder).into(imageLeft);
        } else {
            imageLeft.setVisibility(View.GONE);
        }

        // Listeners are set even on hidden buttons; a GONE view receives no clicks.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while handling the click is dropped, so a failing action
                // does nothing visible.
                try {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTANextToImage.getLeftButtonCTA());

                } catch (Exception e) {
                }

            }
        });
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTANextToImage.getRightButtonCTA());

                } catch (Exception e) {
                }

            }
        });
        // Margins are in raw pixels, not dp: 16 on the left and right, 4 on the top and bottom.
        // These LinearLayout params only take effect when the card is added to a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * Builds the exam info card. The info field holds an image URL, possibly HTML-escaped, and
     * that image is shown.
     */
    public View drawExamInfoCardTemplate(final TplExamInfo tplExamInfo) {
        View convertView;
        convertView = inflater.inflate(R.layout.exam_info_tpl, null);
        TextView title = (TextView) convertView.findViewById(R.id.header_dynamic_cards);
        final TextView downloadText = (TextView) convertView.findViewById(R.id.downloadText);

        ImageView imageLeft = (ImageView) convertView.findViewById(R.id.exam_info_image);
        if (tplExamInfo.getInfoHtml() != null && !tplExamInfo.getInfoHtml().equalsIgnoreCase("")) {
            String newString;
            // Escaped markup needs two decoding passes. For example, "&lt;b&gt;x&lt;/b&gt;"
            // becomes "<b>x</b>" after the first pass and "x" after the second. The result is used
            // as the image URL.
            if (tplExamInfo.getInfoHtml().contains("&lt;")) {
                newString = Html.fromHtml(tplExamInfo.getInfoHtml()).toString();
                newString = Html.fromHtml(newString).toString();
            } else {
                newString = Html.fromHtml(tplExamInfo.getInfoHtml()).toString();
            }
            // No placeholder is set here, unlike the other image cards, so the view stays empty
            // until the image loads.
            Picasso.with(context).load(newString).into(imageLeft);

        } else {
            imageLeft.setVisibility(View.GONE);
        }

        if (tplExamInfo.getIconUrl() != null && !tplExamInfo.getIconUrl().equalsIgnoreCase("")) {
            Picasso.with(context).load(tplExamInfo.getIconUrl()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    downloadText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

        }
        // The header falls back to a fixed English title when none is sent.
        if (tplExamInfo.getHeaderText() != null && !tplExamInfo.getHeaderText().equalsIgnoreCase("")) {
            title.setText(Html.fromHtml(tplExamInfo.getHeaderText()));
        } else {
            title.setText("Exam Info");
        }
        downloadText.setVisibility(View.GONE);
        downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * Builds the exam pattern card. The pattern field is decoded into an image URL in the same way
     * as the exam info card.
     */
    public View drawExamPatternCardTemplate(TplExamPattern tplExamPattern) {
        View convertView;
        convertView = inflater.inflate(R.layout.exam_pattern_tpl, null);
        TextView title = (TextView) convertView.findViewById(R.id.header_dynamic_cards);

        ImageView imageLeft = (ImageView) convertView.findViewById(R.id.exam_pattern_image);
        if (tplExamPattern.getPatternHtml() != null && !tplExamPattern.getPatternHtml().equalsIgnoreCase("")) {
            String newString;
            // Escaped markup is decoded twice, as in drawExamInfoCardTemplate, before the result
            // is used as an image URL.
            if (tplExamPattern.getPatternHtml().contains("&lt;")) {
                newString = Html.fromHtml(tplExamPattern.getPatternHtml()).toString();
                newString = Html.fromHtml(newString).toString();
            } else {
                newString = Html.fromHtml(tplExamPattern.getPatternHtml()).toString();
            }

            Picasso.with(context).load(newString).placeholder(R.drawable.product_placeholder).into(imageLeft);
        } else {
            imageLeft.setVisibility(View.GONE);
        }
        // A missing title falls back to the localized exam_pattern string, not a hard-coded one.
        if (tplExamPattern.getTitle() != null && !tplExamPattern.getTitle().equalsIgnoreCase("")) {
            title.setText(Html.fromHtml(tplExamPattern.getTitle()));
        } else {
            title.setText(context.getString(R.string.exam_pattern));
        }

        // Same pixel margins as the other cards, so every card in the row lines up.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * Builds the exam video card. The URL field holds HTML markup, which is rendered in a WebView
     * instead of being opened as a link.
     */
    public View drawExamVideoCardTemplate(TplExamVideo tplExamVideo) {
        View convertView;
        convertView = inflater.inflate(R.layout.exam_video_tpl, null);
        TextView title = (TextView) convertView.findViewById(R.id.header_dynamic_cards);
        WebView web = (WebView) convertView.findViewById(R.id.infoHtmlWv);

        if (tplExamVideo.getTitle() != null && !tplExamVideo.getTitle().equalsIgnoreCase("")) {
            title.setText(Html.fromHtml(tplExamVideo.getTitle()));
        } else {
            title.setVisibility(View.GONE);
        }

        // This value is used with no null check, so a null URL throws at the contains call.
        String videoHtml = tplExamVideo.getUrl();
        String newString;
        if (videoHtml.contains("&lt;")) {
            newString = Html.fromHtml(videoHtml).toString();
        } else {
            newString = Html.fromHtml(videoHtml).toString();
        }

        // JavaScript is enabled for the embedded markup. Overview mode and wide viewport scale the
        // content to fit the card width.
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // With a null base URL, relative links in the markup have no origin to resolve against.
        web.loadDataWithBaseURL(null, newString, "text/html", "UTF-8", null);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }


    /**
     * Builds a card with the text and a single button laid out before the image. It has no right
     * button, and the card root is a RelativeLayout, not a LinearLayout.
     */
    public View drawGenericCTABeforeImage(final GenericCTABeforeImage genericCTABeforeImage) {
        View convertView;
        convertView = inflater.inflate(R.layout.generic_cta_before_image, null);
        TextView title = (TextView) convertView.findViewById(R.id.header_dynamic_cards);
        TextView topHeader = (TextView) convertView.findViewById(R.id.top_header_dc);
        TextView description = (TextView) convertView.findViewById(R.id.description_dc);
        TextView subDescription = (TextView) convertView.findViewById(R.id.sub_description_dc);
        TextView subTitle = (TextView) convertView.findViewById(R.id.sub_title_dc);
        ImageView imageLeft = (ImageView) convertView.findViewById(R.id.img_left_dc);
        Button buttonLeft = (Button) convertView.findViewById(R.id.button_left_dc);
        ImageView crossButton = (ImageView) convertView.findViewById(R.id.cross_btn);
        // The cast must match the root type in generic_cta_before_image, or it throws
        // ClassCastException.
        RelativeLayout cardLayout = (RelativeLayout) convertView.findViewById(R.id.cardLayout);
        // The cross is shown only when a cross action exists, and is made visible explicitly.
        if (genericCTABeforeImage.getCrossCTA() != null) {
            crossButton.setVisibility(View.VISIBLE);
            crossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABeforeImage.getCrossCTA());
                }
            });
        } else {
            crossButton.setVisibility(View.GONE);
        }

        // The card body is clickable only when a card action exists.
        if (genericCTABeforeImage.getCardCTA() != null) {
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABeforeImage.getCardCTA());
                }
            });
        }


        // The icon is drawn to the left of topHeader. It is not seen when the header text is empty
        // and topHeader is hidden.
        if (genericCTABeforeImage.getHeaderIcon() != null && !genericCTABeforeImage.getHeaderIcon().equalsIgnoreCase("")) {
            Picasso.with(context).load(genericCTABeforeImage.getHeaderIcon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    topHeader.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }

        // A null or empty string hides the matching view; any other value is rendered as HTML.
        if (genericCTABeforeImage.getHeaderText() != null && !genericCTABeforeImage.getHeaderText().equalsIgnoreCase("")) {
            topHeader.setText(Html.fromHtml(genericCTABeforeImage.getHeaderText()));
        } else {
            topHeader.setVisibility(View.GONE);
        }

        if (genericCTABeforeImage.getTitleText() != null && !genericCTABeforeImage.getTitleText().equalsIgnoreCase("")) {
            title.setText(Html.fromHtml(genericCTABeforeImage.getTitleText()));
        } else {
            title.setVisibility(View.GONE);
        }

        if (genericCTABeforeImage.getDescription() != null && !genericCTABeforeImage.getDescription().equalsIgnoreCase("")) {
            description.setText(Html.fromHtml(genericCTABeforeImage.getDescription()));
        } else {
            description.setVisibility(View.GONE);
        }

        if (genericCTABeforeImage.getSubDescription() != null && !genericCTABeforeImage.getSubDescription().equalsIgnoreCase("")) {
            subDescription.setText(Html.fromHtml(genericCTABeforeImage.getSubDescription()));
        } else {
            subDescription.setVisibility(View.GONE);
        }

        if (genericCTABeforeImage.getSubtitleText() != null && !genericCTABeforeImage.getSubtitleText().equalsIgnoreCase("")) {
            subTitle.setText(Html.fromHtml(genericCTABeforeImage.getSubtitleText()));
        } else {
            subTitle.setVisibility(View.GONE);
        }

        if (genericCTABeforeImage.getLeftButtonText() != null && !genericCTABeforeImage.getLeftButtonText().equalsIgnoreCase("")) {
            buttonLeft.setText(Html.fromHtml(genericCTABeforeImage.getLeftButtonText()));
        } else {
            buttonLeft.setVisibility(View.GONE);
        }


        // The placeholder is shown while the image loads. With no URL, the image view is hidden.
        if (genericCTABeforeImage.getImage() != null && !genericCTABeforeImage.getImage().equalsIgnoreCase("")) {
            Picasso.with(context).load(genericCTABeforeImage.getImage()).placeholder(R.drawable.product_placeholder).into(imageLeft);
        } else {
            imageLeft.setVisibility(View.GONE);
        }

        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown while handling the button click are dropped.
                try {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABeforeImage.getLeftButtonCTA());

                } catch (Exception e) {
                }

            }
        });

        // Raw pixel margins of 16 left/right and 4 top/bottom replace the XML root params, which
        // were lost by inflating without a parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * Builds a card with the buttons below the image. Unlike the other draw methods, this one
     * takes the parent used for inflation.
     */
    public View drawGenericCTABelowImage(final GenericCTABelowImage genericCTABelowImage, final ViewGroup parent) {
        View convertView;
        // Inflating against the parent with attachToRoot false keeps the XML root params without
        // adding the view. The caller must still add the returned view itself.
        convertView = inflater.inflate(R.layout.generic_cta_below_image, parent, false);
        TextView title = (TextView) convertView.findViewById(R.id.header_dynamic_cards);
        TextView topHeader = (TextView) convertView.findViewById(R.id.top_header_dc);
        TextView description = (TextView) convertView.findViewById(R.id.description_dc);
        TextView subDescription = (TextView) convertView.findViewById(R.id.sub_description_dc);
        TextView subTitle = (TextView) convertView.findViewById(R.id.sub_title_dc);
        ImageView imageLeft = (ImageView) convertView.findViewById(R.id.img_left_dc);
        Button buttonLeft = (Button) convertView.findViewById(R.id.button_left_dc);
        TextView buttonRight = (TextView) convertView.findViewById(R.id.button_right_dc);
        ImageView crossButton = (ImageView) convertView.findViewById(R.id.cross_btn);
        LinearLayout cardLayout = (LinearLayout) convertView.findViewById(R.id.cardLayout);
        // The cross is shown only when a cross action exists.
        if (genericCTABelowImage.getCrossCTA() != null) {
            crossButton.setVisibility(View.VISIBLE);
            crossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABelowImage.getCrossCTA());
                }
            });
        } else {
            crossButton.setVisibility(View.GONE);
        }

        // Without a card action the card body is not clickable.
        if (genericCTABelowImage.getCardCTA() != null) {
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABelowImage.getCardCTA());
                }
            });
        }


        // The icon is the left compound drawable of topHeader and is not seen when topHeader is
        // hidden for empty header text.
        if (genericCTABelowImage.getHeaderIcon() != null && !genericCTABelowImage.getHeaderIcon().equalsIgnoreCase("")) {
            Picasso.with(context).load(genericCTABelowImage.getHeaderIcon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    topHeader.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }

        // A null or empty value hides the view; any other value is rendered as HTML.
        if (genericCTABelowImage.getHeaderText() != null && !genericCTABelowImage.getHeaderText().equalsIgnoreCase("")) {
            topHeader.setText(Html.fromHtml(genericCTABelowImage.getHeaderText()));
        } else {
            topHeader.setVisibility(View.GONE);
        }

        if (genericCTABelowImage.getTitleText() != null && !genericCTABelowImage.getTitleText().equalsIgnoreCase("")) {
            title.setText(Html.fromHtml(genericCTABelowImage.getTitleText()));
        } else {
            title.setVisibility(View.GONE);
        }

        if (genericCTABelowImage.getDescription() != null && !genericCTABelowImage.getDescription().equalsIgnoreCase("")) {
            description.setText(Html.fromHtml(genericCTABelowImage.getDescription()));
        } else {
            description.setVisibility(View.GONE);
        }

        if (genericCTABelowImage.getSubDescription() != null && !genericCTABelowImage.getSubDescription().equalsIgnoreCase("")) {
            subDescription.setText(Html.fromHtml(genericCTABelowImage.getSubDescription()));
        } else {
            subDescription.setVisibility(View.GONE);
        }

        if (genericCTABelowImage.getSubtitleText() != null && !genericCTABelowImage.getSubtitleText().equalsIgnoreCase("")) {
            subTitle.setText(Html.fromHtml(genericCTABelowImage.getSubtitleText()));
        } else {
            subTitle.setVisibility(View.GONE);
        }

        if (genericCTABelowImage.getLeftButtonText() != null && !genericCTABelowImage.getLeftButtonText().equalsIgnoreCase("")) {
            buttonLeft.setText(Html.fromHtml(genericCTABelowImage.getLeftButtonText()));
        } else {
            buttonLeft.setVisibility(View.GONE);
        }

        if (genericCTABelowImage.getRightButtonText() != null && !genericCTABelowImage.getRightButtonText().equalsIgnoreCase("")) {
            buttonRight.setText(Html.fromHtml(genericCTABelowImage.getRightButtonText()));
        } else {
            buttonRight.setVisibility(View.GONE);
        }

        // The placeholder is shown while the image loads. With no URL, the image view is hidden.
        if (genericCTABelowImage.getImage() != null && !genericCTABelowImage.getImage().equalsIgnoreCase("")) {
            Picasso.with(context).load(genericCTABelowImage.getImage()).placeholder(R.drawable.product_placeholder).into(imageLeft);
        } else {
            imageLeft.setVisibility(View.GONE);
        }

        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown while handling the click are dropped, for both buttons.
                try {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABelowImage.getLeftButtonCTA());

                } catch (Exception e) {
                }

            }
        });
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABelowImage.getRightButtonCTA());

                } catch (Exception e) {
                }

            }
        });
        // These params overwrite the ones kept from inflating with the parent, so the XML root's
        // layout_* values do not survive.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }
}
