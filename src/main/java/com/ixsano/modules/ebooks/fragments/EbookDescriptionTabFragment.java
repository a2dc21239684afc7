/*
 * Shows a product's description in a tab, looking the product up by the id in the fragment
 * arguments and rendering the stored text as HTML. An empty description hides the text views and
 * shows a no-description message instead.
 */
package com.ixsano.modules.ebooks.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.ebooks.model.EbookProductInfo;
import com.ixsano.presenter.DebugHandler;

/**
 * The Class EbookDescriptionTabFragment is used to display the description for the
 * ebook.
 */
public class EbookDescriptionTabFragment extends Fragment {

    /**
     * The description of the ebook.
     */
    String description_text = "";

    /**
     * The description textview.
     */
    TextView description, static_desc, loading_text;

    int product_id;

    /**
     * Empty constructor required for fragment subclasses
     */
    public EbookDescriptionTabFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.description_ebook, container, false);

        description = (TextView) v.findViewById(R.id.descr_pit);
        static_desc = (TextView) v.findViewById(R.id.static_txt_desc);
        loading_text = (TextView) v.findViewById(R.id.text_loading_instructor_info);

        Bundle args = getArguments();
        // Arguments must be supplied when the fragment is created; a missing PRODUCT_ID key reads
        // as 0.
        product_id = args.getInt(IntentConstants.PRODUCT_ID);
        try {

            // A failed lookup or render is logged, and the inflated view is still returned.
            EbookProductInfo ebookProductInfo = EbookProductInfo.getEbookProductInfo(getContext(), product_id);

            description_text = ebookProductInfo.getProductDescription();
            if (!description_text.equals("")) {
                // Text containing "&lt;" is treated as escaped HTML and decoded twice.
                // "&lt;b&gt;Hi&lt;/b&gt;" first becomes "<b>Hi</b>", then renders as bold "Hi".
                if (description_text.contains("&lt;")) {
                    Spanned test = Html.fromHtml(description_text);
                    DebugHandler.Log("After Decoding=" + test);
                    description.setText(
                            Html.fromHtml(test.toString()));
                } else {
                    // The plain path renders the HTML, then keeps only its text, so styling such
                    // as bold is dropped.
                    description.setText(
                            Html.fromHtml(description_text).toString());
                }

                loading_text.setVisibility(View.GONE);
            } else {
                loading_text.setVisibility(View.VISIBLE);
                loading_text.setText(getActivity().getString(R.string.no_description_available));
                static_desc.setVisibility(View.GONE);
                description.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        return v;
    }

}
