/*
 * Shows an exam's HTML description in a full-screen panel with a titled toolbar and a close icon.
 * onCreateView reads the description and a fragment id from the arguments, styles the toolbar, and
 * ties the close icon to the host activity that the id selects. showDescripiton then appends a
 * WebView holding the description to the dynamic layout.
 */
package com.ixsano.view.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.aits.AITSTimeSlotTimerActivity;
import com.ixsano.modules.aits.RegistrationSubmitTestSeries;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.UICommon;

public class AitsExamDetailsFragment extends Fragment {
    ImageView closeIcon;
    TextView toolbar_title;
    RelativeLayout dynamic_rl;
    LinearLayout dynamic_ll;
    /**
     * Selects the host activity for closing: 2 means RegistrationSubmitTestSeries and 3 means
     * AITSTimeSlotTimerActivity. Any other value, including the 0 that getInt returns when the key
     * is absent, leaves the close icon without a click listener.
     */
    int  fragmentId;
    String productDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.new_product_dialog_fragment, null);
        // Any exception during setup, such as absent arguments, is logged, and the partly set-up
        // view is still returned.
        try {
            // The "product_type" extra holds the HTML description text rendered by
            // showDescripiton.
            productDescription = getArguments().getString("product_type");
            fragmentId  = getArguments().getInt(IntentConstants.FragmentId);
            closeIcon = (ImageView) view.findViewById(R.id.toolbar_close_im);
            closeIcon.setImageResource(R.drawable.ic_close_white_24dp);
            toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
            toolbar_title.setText(getContext().getString(R.string.exam_details));
            toolbar_title.setTextColor(getResources().getColor(R.color.white));
            dynamic_rl = (RelativeLayout) view.findViewById(R.id.toolbar_layout);
            dynamic_rl.setBackgroundColor(getResources().getColor(com.artifex.mupdfdemo.R.color.action_bar_color));
            dynamic_ll = (LinearLayout) view.findViewById(R.id.dynamicLayout);
            // The cast to the host type happens only at click time and succeeds only when the
            // fragment is attached to that activity.
            if (fragmentId == 2) {
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((RegistrationSubmitTestSeries) getContext()).deleteDialogFragment();
                    }
                });
            }
            if (fragmentId == 3) {
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((AITSTimeSlotTimerActivity) getContext()).deleteDialogFragment();
                    }
                });

            }
            // Must run after dynamic_ll is looked up, because the description view is added to it.
            showDescripiton();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        return  view;
    }

    public void showDescripiton() {
        try {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.aits_dialog_description_layout, null);
            WebView ebookDescription = (WebView) view.findViewById(R.id.cardProductDescriptionText);
            // Html.fromHtml first flattens the description to plain text, which then passes
            // through UICommon.decodeHtmlText. The result is loaded as HTML with an empty base
            // URL. If any step throws, the failure is logged and no description view is added.
            ebookDescription.loadDataWithBaseURL("", UICommon.decodeHtmlText("" + Html.fromHtml(productDescription).toString()), "text/html", "UTF-8", "");
            dynamic_ll.addView(view);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }
}
