/*
 * Shows one row per month of PDF data and lets the user open a PDF in a chosen language. The host
 * must pass the month-to-language map through setCAPdfMap before the view is created, because
 * onCreateView builds the rows once from it. Tapping a row opens a dialog that shows radio buttons
 * only for the languages present that month. Download hands the selected entry's link URL to a
 * VIEW intent.
 */
package com.ixsano.premium;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.utils.DateTimeHelper;

import java.util.Map;

public class ShowAllMonthPdfFragment extends Fragment {
    private LinearLayout parentLL;
    /**
     * Outer keys are month strings in the yyyy-MM-dd HH:mm:ss pattern. Inner keys are language ids
     * as decimal strings, matching the String.valueOf(LANG_ID) lookups below. A null or empty map
     * leaves the list blank.
     */
    private Map<String, Map<String, CAPdfData>> caPdfDataMap;


    /**
     * Only starts an activity for the URL; nothing is written to storage here. The intent is first
     * pinned to one browser package. If no activity matches, the package is cleared and
     * startActivity runs again so the system can resolve any handler. A second
     * ActivityNotFoundException propagates to the click listener that called this.
     */
    private void downloadPdf(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the handling app start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try
        {
            startActivity(intent);
        }
        catch(ActivityNotFoundException ex)
        {
            // Chrome browser presumably not installed so allow user to choose instead
            intent.setPackage(null);
            startActivity(intent);
        }
    }

    /**
     * Inflates one row per month key and appends it to parentLL, so it must run after parentLL is
     * assigned in onCreateView. Rows follow the key order of the map passed in, which depends on
     * its Map implementation. Each row has its own try, so a row that throws is skipped and later
     * months are still drawn.
     */
    private void drawAllMonthUI() {
        try {
            if (caPdfDataMap != null && caPdfDataMap.size() > 0) {
                for (final String monthKey : caPdfDataMap.keySet()) {
                    try {
                    View view =  getLayoutInflater().inflate(R.layout.plus_dashboard_month_row_pdf_layout,null);
                    TextView monthNameTV = (TextView) view.findViewById(R.id.monthName);
                    // The key is reformatted from the stored pattern to a month name and year for
                    // display.
                    monthNameTV.setText(DateTimeHelper.dateFormatter(monthKey, "yyyy-MM-dd HH:mm:ss", "MMMM, yyyy"));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // monthKey is captured per iteration, so each row looks up its own
                            // month, reading the field again at click time.
                            showDialogForDownloadPdf(caPdfDataMap.get(monthKey));
                        }
                    });
                    parentLL.addView(view);
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }

                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Builds and shows a language picker for one month. The first present language in the order
     * English, Hindi, Marathi starts checked; for example, a map with only Hindi and Marathi keys
     * checks Hindi. Any exception while building, such as a null langMap, means no dialog appears.
     */
    private void showDialogForDownloadPdf(final Map<String, CAPdfData> langMap) {
        try {
            final boolean hasEnglish = langMap.containsKey(String.valueOf(EnglishLangConstants.LANG_ID));
            final boolean hasHindi = langMap.containsKey(String.valueOf(HindiLangConstants.LANG_ID));
            final  boolean hasMarathi = langMap.containsKey(String.valueOf(MarathiLangConstants.LANG_ID));

            final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            View view = getLayoutInflater().inflate(R.layout.plus_dashboard_dialog_pdf_download, null);
            dialog.setView(view);
            TextView titleText = (TextView) view.findViewById(R.id.header_dynamic_cards);
            final RadioButton engRadioButton = (RadioButton) view.findViewById(R.id.eng_radio_button);
            final RadioButton hindiRadioButton = (RadioButton) view.findViewById(R.id.hindi_radio_button);
            final RadioButton marathiRadioButton = (RadioButton) view.findViewById(R.id.marathi_radio_button);
            TextView cancelTV = (TextView) view.findViewById(R.id.tv_cancel);
            TextView downloadTV = (TextView) view.findViewById(R.id.tv_download);

            if (hasEnglish) {
                engRadioButton.setVisibility(View.VISIBLE);
                engRadioButton.setChecked(true);
            }
            else {
                engRadioButton.setVisibility(View.GONE);
            }

            if (hasHindi) {
                hindiRadioButton.setVisibility(View.VISIBLE);
                // Hindi becomes the default only if English did not already take it.
                if (!engRadioButton.isChecked()) {
                    hindiRadioButton.setChecked(true);
                }
            }
            else {
                hindiRadioButton.setVisibility(View.GONE);
            }

            if (hasMarathi) {
                marathiRadioButton.setVisibility(View.VISIBLE);
                if (!engRadioButton.isChecked() && !hindiRadioButton.isChecked()) {
                    marathiRadioButton.setChecked(true);
                }
            }
            else {
                marathiRadioButton.setVisibility(View.GONE);
            }
            titleText.setText(getString(R.string.select_a_languauge));

            // The dialog stays open after Download; only Cancel dismisses it.
            downloadTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each branch also tests its has-flag, so a hidden button cannot select its
                    // language. When neither English nor Hindi is selected, the Marathi entry is
                    // used.
                    if(hasEnglish && engRadioButton.isChecked()){
                        downloadPdf( langMap.get(String.valueOf(EnglishLangConstants.LANG_ID)).getLinkUrl());
                    }
                    else if(hasHindi && hindiRadioButton.isChecked()) {
                        downloadPdf(langMap.get(String.valueOf(HindiLangConstants.LANG_ID)).getLinkUrl());
                    }
                    else {
                        downloadPdf(langMap.get(String.valueOf(MarathiLangConstants.LANG_ID)).getLinkUrl());
                    }
                }
            });

            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    catch (Exception e) {

                    }

                }
            });

            // A touch outside the dialog does not close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        catch (Exception e){

        }

    }
    @Override
    public void onAttachFragment(Fragment childFragment) {

        super.onAttachFragment(childFragment);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View linearLayout = inflater.inflate(R.layout.fragment_show_all_month_pdf, container, false);
        TextView headerTv = (TextView) linearLayout.findViewById(R.id.header_dynamic_cards);
        headerTv.setText(getContext().getString(R.string.current_affair_digest));

        // The layout carries two header texts: the card header set above and the toolbar title set
        // below.
        TextView headerTV = (TextView) linearLayout.findViewById(R.id.toolbar_title);
        ImageView closeIcon = (ImageView) linearLayout.findViewById(R.id.toolbar_close_im);
        parentLL = (LinearLayout) linearLayout.findViewById(R.id.parentLL);
        headerTV.setText(getString(R.string.download));
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlusDashBoardActivity)getContext()).onBackPressed();
            }
        });

        // parentLL was just reassigned to the newly inflated container, so rebuilding the view
        // does not duplicate rows.
        drawAllMonthUI();
        return linearLayout;
    }

    /**
     * Stores the reference as given. It must be called before onCreateView for rows to appear,
     * since later changes are not redrawn.
     */
    public void setCAPdfMap(Map<String, Map<String, CAPdfData>> caPdfDataMap){
        this.caPdfDataMap = caPdfDataMap;
    }
}
