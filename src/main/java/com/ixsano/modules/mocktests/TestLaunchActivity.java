/*
 * Shows the screen a user sees before a mock test starts, then opens the test player when the
 * start button is tapped. onCreate reads the test ids and run type from the launching intent and
 * starts a LoadLaunchData thread. That thread fills the shared fields (sections, the per-language
 * run-info models, langId, userOptedLang, examMode and the preference and bilingual flags) and
 * posts action codes on a private EventBus. onEventMainThread handles those codes on the UI
 * thread: it hides the loader, calls drawData to build the cards, or shows or hides the bilingual
 * download prompt. Drawing has to come after loading, because the card builders read those fields,
 * and the language spinner later reuses the views those builders stored.
 */
package com.ixsano.modules.mocktests;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingConstants;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.mocktestplayer.data.BilingualCheckResponseModel;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualCommon;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualParentModel;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualSubModel;
import com.ixsano.modules.mocktestplayer.data.MultiLangTestRunInfoModel;
import com.ixsano.modules.mocktests.model.MockTestSectionInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Each card is inflated and appended to dynamicLayout. The language spinner, the preference dialog
 * and a finished re-download then change the shared state and either refresh the drawn views in
 * place or reload everything.
 */
public class TestLaunchActivity extends CommonBaseActivity
{
    /**
     * Passed to recordingCustomEvent to choose the action name sent for a start tap, which is
     * "sample_test_run" for this code and "StartTest" for CLICK_RUN_TEST.
     */
    private static final int CLICK_RUN_SAMPLE = 11;
    private static final int CLICK_RUN_TEST = 12;
    /**
     * Action code posted by LoadLaunchData once loading ends, whether it succeeded or failed. On
     * receipt the loader is hidden and the cards are drawn if a run-info model exists.
     */
    private static final int LOAD_DATA = 102;
    /**
     * When an event with this action code has error code 1, onEventMainThread dismisses the
     * bilingual prompt.
     */
    private static final int MOCK_TEST_DOWNLOAD_ERROR = 101;
    /**
     * Posted when the server lists both languages but the local data has only one. It opens the
     * yes/no download prompt.
     */
    private static final int SHOW_BILINGUAL_AVAILABLE = 103;
    /**
     * Posted when the local data already holds both languages. It only hides the horizontal
     * progress bar.
     */
    private static final int SHOW_BILINGUAL_AVAILABLE_LOCAL = 105;
    /**
     * Posted on every path where no second language can be offered. It hides the horizontal
     * progress bar.
     */
    private static final int SHOW_BILINGUAL_NOT_AVAILABLE = 104;
    public int test_type_id;
    public int model_test_id;
    public int upcomingExamCategory;
    public LinearLayout dynamicLayout;
    public LinkedList<MockTestSectionInfo> sections;
    public Button startButton;
    /**
     * A value of 1 means a sample run, which is forced by the "sample" extra. Any other value,
     * including the default -1, takes the full-test path and is passed on unchanged to the player.
     */
    public int mockTestRunType = -1;
    /**
     * Time already spent, from the TOTAL_USED_TIME extra. It is passed back to the player only by
     * RunTest, so a resumed test can go on from it.
     */
    public long timeUsed = 0;
    /**
     * Read from the FINISHED extra. When it equals 2, RunTest passes FINISHED=2 to the player and
     * launches it without FLAG_ACTIVITY_CLEAR_TOP.
     */
    public long finished = 0;
    public LinearLayout progressLayout;
    public boolean IsFromProductInfo = false;
    public boolean IsFromNotificationDownload = false;
    public String mockTestName = "";
    /**
     * Language passed to the player and used to pick the instruction text. LoadLaunchData resets
     * it to the product language, and the spinner replaces it when the user switches language.
     */
    public int userOptedLang = 1;
    private TextView headerExamPattern;
    private TextView txtQuestionHeader;
    private TextView txtTimeInMin;
    private TextView txtMarksHeader;
    private TextView txtCorrectAnsHeading;
    private TextView txtWrongAnsHeading;
    private TextView txtGeneralInstHeader;
    private TextView txtHeaderSection;
    private View marksView;
    private TextView instructions;
    private TextView testLangHeader;
    /**
     * Horizontal bar shown while the bilingual check is running. Every bilingual action code hides
     * it.
     */
    private ProgressBar prgHorizBar;
    /**
     * Written on the loader thread and read by the spinner listener. A language switch is accepted
     * only once this is true and the matching model is loaded.
     */
    private boolean isBilingualAvailable = false;
    private TextView headerLang;
    private MockTestMultilingualSubModel mockTestMultilingualSubModel;
    /**
     * The product's language, narrowed to Hindi, Marathi or English. Any other id falls back to
     * English.
     */
    private int langId;
    /**
     * Model behind the marks card and the instructions. It starts as the product language's model
     * and is swapped by the spinner listener.
     */
    private MultiLangTestRunInfoModel multiLangTestRunInfoModel;
    /**
     * The per-language models are filled only when the data holds more than one language and
     * contains one of the accepted pairs. Otherwise they stay null, and getModelForLanguage then
     * blocks switching.
     */
    private MultiLangTestRunInfoModel multiLangTestRunInfoModelHindi;
    private MultiLangTestRunInfoModel multiLangTestRunInfoModelEnglish;
    private MultiLangTestRunInfoModel multiLangTestRunInfoModelMarathi;
    private int productId;
    private AlertDialog.Builder builder;
    /**
     * Kept so that a cancelled download, reported as error code 1, can close the prompt that
     * started it.
     */
    private AlertDialog alertDialog;
    /**
     * Set after a download completes. The reload that follows then skips the server query and
     * posts SHOW_BILINGUAL_NOT_AVAILABLE when the local check fails.
     */
    private boolean isCheckedOnServer;
    /**
     * Set to true only when sectional locking is enabled and the section times add up exactly to
     * the whole test time. Only then is the preference card drawn and the saved mode loaded.
     */
    private boolean isShowDefaultPreference;
    /**
     * Value 1 selects option A and is reported as "Actual". Any other value shows option B and is
     * reported as "User Friendly". The dialog stores 1 or 2, and the default is 0 until a saved
     * value is loaded.
     */
    private int examMode;
    /**
     * A private bus created in onCreate, so only this activity and the download helper it is
     * handed to post on it.
     */
    public EventBus eventBus;

    /**
     * Relabels the marks, language and instruction headers for the given language id. Any other id
     * leaves every label as it is. It uses views stored by drawMarksLayout, drawTestLangLayout and
     * drawInstructionLayout without null checks, so it must run only after drawData. The section
     * header is checked for null because that card exists only when there is more than one
     * section.
     */
    private void changeFieldsForLanguage(int langIdSelected) {
        if (langIdSelected == HindiLangConstants.LANG_ID) {
            headerLang.setText("वर्तमान भाषा");
            txtQuestionHeader.setText("प्रश्नों की संख्या");
            txtTimeInMin.setText("समय (मिनट में)");
            txtMarksHeader.setText("पूर्ण अंक:");
            txtCorrectAnsHeading.setText("सही उत्तर:");
            txtWrongAnsHeading.setText("गलत उत्तर के लिए पेनल्टी");
            headerExamPattern.setText("परीक्षा पैटर्न");
            testLangHeader.setText("टेस्ट भाषा");
            txtGeneralInstHeader.setText("सामान्य निर्देश");

            if(txtHeaderSection!=null)
                txtHeaderSection.setText("सेक्शनल पैटर्न");
        }
        else if (langIdSelected == MarathiLangConstants.LANG_ID) {
            headerLang.setText("Current Language");
            txtQuestionHeader.setText("प्रश्नांची संख्या:");
            txtTimeInMin.setText("वेळ (मिनिट मध्ये):");
            txtMarksHeader.setText("एकूण गुण:");
            txtCorrectAnsHeading.setText("बरोबर \n उत्तर");
            txtWrongAnsHeading.setText("चुकीच्या उत्तरासाठी पेनल्टी");
            headerExamPattern.setText("परीक्षेचा पॅटर्न");
            testLangHeader.setText("Test Language");
            txtGeneralInstHeader.setText("सर्वसाधारण सूचना");

            if(txtHeaderSection!=null)
                txtHeaderSection.setText("Sectional Pattern");
        }
        else if (langIdSelected == EnglishLangConstants.LANG_ID) {
            headerLang.setText("Current Language");
            txtQuestionHeader.setText("No. of Questions:");
            txtTimeInMin.setText("Time (In Minutes):");
            txtMarksHeader.setText("Total Marks");
            txtCorrectAnsHeading.setText("Correct Answers:");
            txtWrongAnsHeading.setText("Penalty for Wrong Answer");
            headerExamPattern.setText("Exam Pattern");
            testLangHeader.setText("Test Language");
            txtGeneralInstHeader.setText("General Instructions");
            if(txtHeaderSection!=null)
                txtHeaderSection.setText("Sectional Pattern");
        }
    }

    /**
     * Starts a fresh download of this test through AITsUtils and hands it this activity's bus, so
     * the completion comes back to onEventMainThread and triggers a reload. With no connection a
     * snackbar is shown, anchored on the marks card.
     */
    private void downLoadTestAgain (){
        try {
            if (NetworkCommon.IsConnected(this)) {
                AITsUtils aitsUtils = new AITsUtils();
                aitsUtils.downloadDialogMockTest(this, model_test_id, eventBus, productId);
            } else {
                UICommon.showSnackBarForNoInternet(this, marksView);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Adds the card that shows the current exam-mode preference, with an underlined "change" link
     * that opens the choice dialog. drawData calls it only when isShowDefaultPreference is set.
     */
    private void drawDefaultPreferenceLayout() {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.test_default_preference_layout, null);

            TextView header = (TextView) view.findViewById(R.id.header_dynamic_cards);
            // Final so the click listener can hand it to the dialog, which rewrites it after the
            // user submits.
            final TextView preferenceHeader = (TextView) view.findViewById(R.id.test_preference_header);
            TextView change = (TextView) view.findViewById(R.id.txt_change);

            change.setPaintFlags(change.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            header.setText(getString(R.string.default_test_preference));

            // Only a mode other than 1 replaces the text with the option B label. For mode 1 the
            // text from the layout is kept.
            if(examMode!=1) {
                preferenceHeader.setText(getString(R.string.mode_b_option));
            }

            change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    showSectionalLockChoiceDialog(preferenceHeader);
                    AnalyticsManager.sendAnalyticsEvent(TestLaunchActivity.this, AnalyticsConstants.MOCK_TEST_LAUNCH_PAGE, AnalyticsConstants.ChangeTestPreference, "Intent");
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins set through LayoutParams are in pixels, and this 16-pixel top gap separates
            // the cards.
            params.setMargins(0, 16, 0, 0);
            view.setLayoutParams(params);
            dynamicLayout.addView(view);

        } catch (Exception e) {

        }

    }

    /**
     * Builds the language card. The spinner always has two entries: English at position 0, and at
     * position 1 Marathi when the app language is Marathi, otherwise Hindi. The starting position
     * comes from the product language in langId. The view references stored here are later updated
     * by changeFieldsForLanguage.
     */
    private void drawTestLangLayout() {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.test_launch_lang_layout, null);


            Spinner spinner = (Spinner) view.findViewById(R.id.spinner);

            headerLang = (TextView) view.findViewById(R.id.header_dynamic_cards);
            headerLang.setText(getString(R.string.test_language));

            testLangHeader = (TextView) view.findViewById(R.id.test_lang_header);

            String selectedLanguage;

            // This is the test's own language name. The listener compares each pick against it to
            // decide whether to revert.
            if (langId == HindiLangConstants.LANG_ID)
                selectedLanguage = HindiLangConstants.DisplayNameNew;
            else if (langId == MarathiLangConstants.LANG_ID)
                selectedLanguage = MarathiLangConstants.DisplayNameNew;
            else
                selectedLanguage = EnglishLangConstants.DisplayName;

            String[] languages;
            if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext()))
                languages = new String[] { EnglishLangConstants.DisplayName, MarathiLangConstants.DisplayNameNew };
            else
                languages = new String[] { EnglishLangConstants.DisplayName, HindiLangConstants.DisplayNameNew };

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, languages);
            adapter.setDropDownViewResource(R.layout.spinner_item_mock_test_lang_dropdown);
            spinner.setAdapter(adapter);

            // Example: for a Hindi product in a non-Marathi app the list is [English, Hindi] and
            // the selection is 1. For an English product the selection is 0.
            int setSelectionValue = 0;
            if (HindiLangConstants.DisplayNameNew.equalsIgnoreCase(selectedLanguage)) {
                spinner.setSelection(1);
                setSelectionValue = 1;
            } else if (MarathiLangConstants.DisplayNameNew.equalsIgnoreCase(selectedLanguage)) {
                spinner.setSelection(1);
                setSelectionValue = 1;
            } else {
                spinner.setSelection(0);
                setSelectionValue = 0;
            }
            // Final so the listener can restore the starting position when a pick is refused.
            final int defPosition = setSelectionValue; // to use in onItemSelected

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String language = languages[position];
                    // When the test is not bilingual, or the chosen language is not stored
                    // locally, only the test's own language may stay selected.
                    if (isBilingualAvailable && getModelForLanguage(language) != null) {

                        if (HindiLangConstants.DisplayNameNew.equalsIgnoreCase(language)) {
                            userOptedLang = HindiLangConstants.LANG_ID;

                            // Swapping the model before updateMarksLayout runs means the marks
                            // card then shows the Hindi numbers.
                            multiLangTestRunInfoModel = multiLangTestRunInfoModelHindi;
                            changeFieldsForLanguage(HindiLangConstants.LANG_ID);

                        } else if (MarathiLangConstants.DisplayNameNew.equalsIgnoreCase(language)) {
                            userOptedLang = MarathiLangConstants.LANG_ID;
                            multiLangTestRunInfoModel = multiLangTestRunInfoModelMarathi;
                            changeFieldsForLanguage(MarathiLangConstants.LANG_ID);
                        } else {
                            userOptedLang = EnglishLangConstants.LANG_ID;
                            multiLangTestRunInfoModel = multiLangTestRunInfoModelEnglish;
                            changeFieldsForLanguage(EnglishLangConstants.LANG_ID);
                        }
                        // Instructions are keyed by language id, so they follow the new choice
                        // straight away.
                        instructions.setText(Html.fromHtml(BenchmarkingConstants.getInstructionText(userOptedLang)));


                        updateMarksLayout();
                        try {
                            AnalyticsManager.sendAnalyticsEvent(TestLaunchActivity.this, AnalyticsConstants.MOCK_TEST_LAUNCH_PAGE, AnalyticsConstants.Choose_language_preference, (String.valueOf(userOptedLang)));
                        } catch (Exception e) {

                        }

                    } else {
                        // only the test's own language is available, revert any other choice
                        if (!selectedLanguage.equalsIgnoreCase(language)) {
                            Toast.makeText(TestLaunchActivity.this, TestLaunchActivity.this.getString(R.string.not_available), Toast.LENGTH_SHORT).show();
                            spinner.setSelection(defPosition);
                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 16, 0, 0);
            view.setLayoutParams(params);
            dynamicLayout.addView(view);

        } catch (Exception e) {
        }
    }

    /**
     * Maps a spinner entry to its stored model. Any name other than the Hindi or Marathi display
     * name, including English, gets the English model. The result is null when that language pair
     * was never loaded.
     */
    private MultiLangTestRunInfoModel getModelForLanguage(String language) {
        if (HindiLangConstants.DisplayNameNew.equalsIgnoreCase(language))
            return multiLangTestRunInfoModelHindi;
        if (MarathiLangConstants.DisplayNameNew.equalsIgnoreCase(language))
            return multiLangTestRunInfoModelMarathi;
        return multiLangTestRunInfoModelEnglish;
    }

    /**
     * Sends a start-tap event on an AnalyticsCustomEventThread, so the UI thread does not wait on
     * it. A type other than the two click codes sends only the user id, token and product id,
     * without priority, topic or action. Any failure is swallowed so the test launch goes ahead
     * regardless.
     */
    private void recordingCustomEvent(int type){
        try {

            AnalyticsEventsData data = new AnalyticsEventsData();
            data.setCustomEvents(true);
            data.setAnalytics(true);

            HashMap<String, Object> map = new HashMap<String, Object>();
            if (type == CLICK_RUN_TEST) {
                map.put("priority", String.valueOf(2));
                map.put("topic", "event");
                map.put("action", "StartTest");
            } else if (type == CLICK_RUN_SAMPLE) {
                map.put("priority", String.valueOf(2));
                map.put("topic", "event");
                map.put("action", "sample_test_run");
            }
            map.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
            map.put("sid", String.valueOf(AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext())));
            map.put("pid", String.valueOf(productId));
            data.setValuesCustomEventMap(map);

            new AnalyticsCustomEventThread(data).start();
        }catch(Exception e){

        }
    }

    /**
     * Asks whether to download the second language. The message names Marathi or Hindi according
     * to the app language, and yes starts the download with this activity's bus. From API 21
     * (Lollipop) the builder uses the app's dialog style. The shown dialog is kept in alertDialog
     * so a cancelled download can dismiss it.
     */
    private void showDialogueForBilingual(){
        try {
            final int SDK_INT = Build.VERSION.SDK_INT;

            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            } else {
                this.builder = new AlertDialog.Builder(this);
            }

            String msgAlert = "";
            if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
                msgAlert = "This test is available for Marathi and English. Proceed to download?";
            } else {
                msgAlert = "This test is available for Hindi and English. Proceed to download?";
            }

            this.builder.setMessage(msgAlert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AITsUtils aitsUtils = new AITsUtils();
                            aitsUtils.downloadDialogMockTest(TestLaunchActivity.this, model_test_id, eventBus, productId);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    });
            alertDialog = this.builder.show();
        } catch(Exception e){

        }
    }

    /**
     * Dialog for choosing between the two exam modes. It can be closed only by submit or by the
     * back key, and only submit saves. Tapping a row or a radio button checks that option and
     * unchecks the other, so exactly one stays selected.
     */
    private void showSectionalLockChoiceDialog(final TextView preferenceText) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.show_sectional_lock_choice_dialog, null);
        dialog.setContentView(view);

        TextView header = (TextView) view.findViewById(R.id.header_dynamic_cards);
        TextView submitBtn = (TextView) view.findViewById(R.id.startBtnType);
        header.setText(getString(R.string.set_your_test_preferance));

        LinearLayout radioOption1 = (LinearLayout) view.findViewById(R.id.radioOption1_ll);
        LinearLayout radioOption2 = (LinearLayout) view.findViewById(R.id.radioOption2_ll);
        final RadioButton radioBtn1 = (RadioButton) view.findViewById(R.id.radioBtn1);
        final RadioButton radioBtn2 = (RadioButton) view.findViewById(R.id.radioBtn2);

        radioOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                radioBtn1.setChecked(true);
                radioBtn2.setChecked(false);
            }
        });

        radioOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                radioBtn2.setChecked(true);
                radioBtn1.setChecked(false);
            }
        });
        // setChecked on a button already in that state fires no callback, so these paired
        // listeners do not call each other endlessly.
        radioBtn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    radioBtn1.setChecked(true);
                    radioBtn2.setChecked(false);
                }
            }
        });
        radioBtn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    radioBtn1.setChecked(false);
                    radioBtn2.setChecked(true);
                }
            }
        });
        // Starts from the current mode: 1 checks the first option, and any other value, including
        // the unloaded 0, checks the second.
        if(examMode == 1) {
            radioBtn1.setChecked(true);
            radioBtn2.setChecked(false);
        } else {
            radioBtn1.setChecked(false);
            radioBtn2.setChecked(true);
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the checked button to mode 1 or 2, updates the preference card passed in,
                // saves the mode and closes. The outer check keeps the dialog open if neither
                // button is checked.
                if(radioBtn1.isChecked() || radioBtn2.isChecked()) {
                    if(radioBtn1.isChecked()) {
                        examMode = 1;
                        preferenceText.setText(getString(R.string.mode_a_option));
                    } else {
                        examMode = 2;
                        preferenceText.setText(getString(R.string.mode_b_option));
                    }


                    updateUserExamModePrefernece();

                    dialog.dismiss();
                }
            }
        });

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Saves the mode through MockTestCommon. LoadLaunchData reads it back with getSavedPlayerType
     * the next time the preference card applies.
     */
    private void updateUserExamModePrefernece() {
        MockTestCommon.saveDefaultPlayerChoice(this, examMode);
    }

    //Run sample mock test
    public void RunSample() {
        // Opens the player in sample mode (run type 1) with the chosen language and the
        // entry-source flags. The exam mode and time used are not passed. The finally block closes
        // this screen even if starting the player throws.
        try {
            Intent i = new Intent(TestLaunchActivity.this, MockTestPlayerActivity.class);
            //retention analytics - open from CA
            i.putExtra("is_from_ca", getIntent().getBooleanExtra("is_from_ca", false));

            i.putExtra(IntentConstants.MODEL_TEST_ID, model_test_id);
            i.putExtra(IntentConstants.TEST_TYPE_ID, test_type_id);
            i.putExtra(IntentConstants.PRODUCT_ID, productId);
            i.putExtra("mock_test_run_type", 1);
            i.putExtra("exam_id", upcomingExamCategory);
            i.putExtra("user_opted_lang_id", userOptedLang);
            // to identify flow of download from notification bar or dashboard
            i.putExtra(IntentConstants.OpenFromNotificationDownload, IsFromNotificationDownload);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(i);
            AnalyticsManager.sendAnalyticsEvent(TestLaunchActivity.this, "Sample Mock Test Run Page", AnalyticsConstants.START_TEST, AnalyticsConstants.MOCK_TEST);


        } finally {
            finish();
        }

    }

    //Run Current active mock test
    public void RunTest() {
        // Opens the player for the real test with the run type, chosen language, exam mode and
        // time already used. When finished is 2 the FINISHED extra is passed and the clear-top
        // flag is left off. Otherwise the launch clears activities above the player. Both paths
        // close this screen before sending the mode analytics, and an analytics failure is caught
        // so it cannot undo the launch.
        if (this.finished == 2) {
            Intent i = new Intent(TestLaunchActivity.this, MockTestPlayerActivity.class);
            //retention analytics - open from CA
            i.putExtra("is_from_ca", getIntent().getBooleanExtra("is_from_ca", false));

            i.putExtra("mock_test_run_type", mockTestRunType);
            i.putExtra(IntentConstants.MODEL_TEST_ID, model_test_id);
            i.putExtra(IntentConstants.FINISHED, 2);
            i.putExtra(IntentConstants.TEST_TYPE_ID, test_type_id);
            i.putExtra(IntentConstants.PRODUCT_ID, productId);
            i.putExtra("user_opted_lang_id", userOptedLang);
            i.putExtra(IntentConstants.TOTAL_USED_TIME, timeUsed);
            i.putExtra("exam_mode_type", examMode);
            // to identify flow of download from notification bar or dashboard


            i.putExtra(IntentConstants.OpenFromNotificationDownload, IsFromNotificationDownload);

            startActivity(i);
            finish();

            try{
                String analyticsEvent = "Actual";
                // Example: a saved mode of 2, or an unloaded 0, is reported as "User Friendly",
                // and only 1 is reported as "Actual".
                if (examMode != 1) {
                    analyticsEvent = "User Friendly";
                }
                AnalyticsManager.sendAnalyticsEvent(TestLaunchActivity.this, AnalyticsConstants.MOCK_TEST_LAUNCH_PAGE, AnalyticsConstants.START_TEST, analyticsEvent);
            }catch (Exception e) {

            }
        }
        else {
            Intent i = new Intent(TestLaunchActivity.this, MockTestPlayerActivity.class);
            //retention analytics - open from CA
            i.putExtra("is_from_ca", getIntent().getBooleanExtra("is_from_ca", false));

            i.putExtra("mock_test_run_type", mockTestRunType);
            i.putExtra(IntentConstants.MODEL_TEST_ID, model_test_id);
            i.putExtra("user_opted_lang_id", userOptedLang);
            i.putExtra(IntentConstants.TEST_TYPE_ID, test_type_id);
            i.putExtra(IntentConstants.PRODUCT_ID, productId);
            i.putExtra(IntentConstants.TOTAL_USED_TIME, timeUsed);
            i.putExtra("exam_mode_type", examMode);
            // to identify flow of download from notification bar or dashboard
            i.putExtra(IntentConstants.OpenFromNotificationDownload, IsFromNotificationDownload);

            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(i);
            finish();

            try {
                String analyticsEvent = "Actual";
                if (examMode != 1) {
                    analyticsEvent = "User Friendly";
                }
                AnalyticsManager.sendAnalyticsEvent(TestLaunchActivity.this, AnalyticsConstants.MOCK_TEST_LAUNCH_PAGE, AnalyticsConstants.START_TEST, analyticsEvent);
            }catch (Exception e) {

            }
        }
    }

    /**
     * Rebuilds every card in a fixed order: preference (optional), language, marks, sections (only
     * with more than one section), then instructions. Clearing first stops a reload after a
     * download from duplicating cards. Each card builder catches its own exceptions, so one
     * failing card does not stop the others from being drawn.
     */
    public void drawData() {
        try {

            if (dynamicLayout != null) {
                dynamicLayout.removeAllViews();
            }

            if(isShowDefaultPreference) {
                drawDefaultPreferenceLayout();
            }

            drawTestLangLayout();

            drawMarksLayout();

            if (sections != null && sections.size() > 1) {
                drawSectionLayout();
            }
            drawInstructionLayout();

            //shake button
            Handler handler = new Handler();
            // One second after drawing, the start button gets the shake animation.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation mAnimation = AnimationUtils.loadAnimation(TestLaunchActivity.this, R.anim.shake);
                    startButton.startAnimation(mAnimation);
                }
            }, 1000);

        } catch (Exception e) {

        }

    }

    /**
     * Adds the instructions card. It stores the header and body views so that a language switch
     * can rewrite them, and fills the body as HTML from the text for userOptedLang.
     */
    public void drawInstructionLayout() {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.test_launch_instruction_layout, null);

            txtGeneralInstHeader = (TextView) view.findViewById(R.id.header_dynamic_cards);
            txtGeneralInstHeader.setText(getString(R.string.general_instruction));

            instructions = (TextView) view.findViewById(R.id.instructions);
            instructions.setText(Html.fromHtml(BenchmarkingConstants.getInstructionText(userOptedLang)));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 16, 0, 0);
            view.setLayoutParams(params);
            dynamicLayout.addView(view);
        } catch (Exception e) {

        }

    }

    /**
     * Adds the exam-pattern card and stores marksView and its header views for updateMarksLayout
     * and changeFieldsForLanguage. A mark value that does not parse as a number throws, and the
     * card is then never added, because addView comes last.
     */
    public void drawMarksLayout() {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            marksView = layoutInflater.inflate(R.layout.test_launch_marking_layout, null);

            headerExamPattern = (TextView) marksView.findViewById(R.id.header_dynamic_cards);

            TextView noofQuestion = (TextView) marksView.findViewById(R.id.no_of_questions);
            txtQuestionHeader = (TextView) marksView.findViewById(R.id.no_of_que);

            TextView time = (TextView) marksView.findViewById(com.razorpay.R.id.time);
            txtTimeInMin = (TextView) marksView.findViewById(R.id.time_in_min_header);

            TextView marks = (TextView) marksView.findViewById(R.id.marks);
            txtMarksHeader = (TextView) marksView.findViewById(R.id.total_marks_header);

            TextView correctMarks = (TextView) marksView.findViewById(R.id.correctMarks);
            txtCorrectAnsHeading = (TextView) marksView.findViewById(R.id.correct_answer_heading);

            TextView wrongMarks = (TextView) marksView.findViewById(R.id.wrongMarks);
            txtWrongAnsHeading = (TextView) marksView.findViewById(R.id.wrong_answer_heading);

            LinearLayout correctLyt = (LinearLayout) marksView.findViewById(R.id.correctLyt);
            LinearLayout wrongLyt = (LinearLayout) marksView.findViewById(R.id.wrongLyt);

            headerExamPattern.setText(getString(R.string.exam_pattern));
            // A sample is always shown as 10 questions and 3 minutes, and its total is 10 ×
            // mark_right. For example, mark_right "2" gives a total of 20.
            if (mockTestRunType == 1) {

                noofQuestion.setText("10");
                time.setText("3" + " ");

                double totalMarks = 10 * Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_right);
                marks.setText("" + Utils.displayRoundPretty(totalMarks));
                // The per-answer right and wrong marks appear only with zero or one section. With
                // more sections these rows are hidden, because each section's marks appear in the
                // sectional card instead.
                if (sections == null || sections.size() == 0) {
                    correctMarks.setText("" + Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_right)));
                    wrongMarks.setText(Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_wrong)));
                } else if (sections != null && sections.size() == 1) {
                    correctMarks.setText("" + Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_right)));
                    wrongMarks.setText(Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_wrong)));
                }else{
                    correctLyt.setVisibility(View.GONE);
                    wrongLyt.setVisibility(View.GONE);
                }

            } else {
                // For a full test the counts, duration and total are taken from the current
                // language's test-type info, and only the total and the marks are parsed as
                // numbers.
                noofQuestion.setText(multiLangTestRunInfoModel.getTestTypeInfo().num_questions);
                time.setText(multiLangTestRunInfoModel.getTestTypeInfo().time_duration);
                marks.setText(Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().totalMarks)));
                if (sections == null || sections.size() == 0) {
                    correctMarks.setText("" + Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_right)));
                    wrongMarks.setText(Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_wrong)));
                } else if (sections != null && sections.size() > 0) {
                    if (sections.size() == 1) {
                        correctMarks.setText("" + Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_right)));
                        wrongMarks.setText(Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_wrong)));
                    }else{
                        correctLyt.setVisibility(View.GONE);
                        wrongLyt.setVisibility(View.GONE);
                    }
                }
            }

            dynamicLayout.addView(marksView);

        } catch (Exception e) {

        }

    }

    /**
     * Adds a row for each section except those with id -1, under the sectional pattern header,
     * which changeFieldsForLanguage can later relabel. drawData calls it only when there is more
     * than one section.
     */
    public void drawSectionLayout() {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.test_launch_sectional_layout, null);

            txtHeaderSection = (TextView) view.findViewById(R.id.header_dynamic_cards);
            txtHeaderSection.setText(getString(R.string.sectional_pattern));

            LinearLayout sectionLayout = (LinearLayout) view.findViewById(R.id.section_dynamic_layout);

            for (MockTestSectionInfo sectionInfo : sections) {
                if (sectionInfo.getSection_id() != -1) {
                    View sectionMarksView = layoutInflater.inflate(R.layout.test_launch_sectional_mark_layout, null);

                    TextView sectionName = (TextView) sectionMarksView.findViewById(R.id.sectionName);
                    TextView sectionMarks = (TextView) sectionMarksView.findViewById(R.id.marks);

                    sectionName.setText(sectionInfo.getSection_name());

                    // Example: if the rounded values are 2 and 0.5, the string is "+2/-0.5". The
                    // green span covers "+2/", from index 0 through the slash, and the red span
                    // covers "-0.5".
                    String strMarks = "+" + Utils.displayRoundPretty(sectionInfo.getMarks_right()) + "/";
                    strMarks = strMarks + "-" + Utils.displayRoundPretty(sectionInfo.getMarks_wrong());
                    SpannableString spanString = new SpannableString(strMarks);
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_shade)), 0, strMarks.indexOf("/") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_shade)), strMarks.indexOf("/") + 1, strMarks.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sectionMarks.setText(spanString);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 8, 0, 0);
                    sectionMarksView.setLayoutParams(params);
                    sectionLayout.addView(sectionMarksView);
                }
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 16, 0, 0);
            view.setLayoutParams(params);
            dynamicLayout.addView(view);
        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        try {
            if (getIntent().getBooleanExtra("is_from_ca", false)) {
                Intent dashboardScreenIntent = new Intent(TestLaunchActivity.this, NewHomeActivity.class);
                dashboardScreenIntent.putExtra("is_from_ca", getIntent().getBooleanExtra("is_from_ca", false));
                dashboardScreenIntent.putExtra("tag_id", 6);
                dashboardScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboardScreenIntent);
            }
            if (IsFromNotificationDownload) {
                Intent deleteIntent = new Intent(TestLaunchActivity.this,NewHomeActivity.class);
                deleteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(deleteIntent);
                finish();
            }
            super.onBackPressed();
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.startButton:
                    if (mockTestRunType == 1) {
                        RunSample();
                        recordingCustomEvent(CLICK_RUN_SAMPLE);
                    } else {
                        RunTest();
                        recordingCustomEvent(CLICK_RUN_TEST);
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fixes portrait orientation, binds the views and reads the entry extras, using -1 for
        // missing ids and run type. The bus is registered before the loader thread starts, so the
        // loader's first post is always delivered. The loader stays visible until LOAD_DATA
        // arrives.
        try {
            super.onCreate(savedInstanceState);

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.test_launch);
            this.dynamicLayout = (LinearLayout) findViewById(R.id.dynamicLayout);
            progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
            startButton = (Button)findViewById(R.id.startButton);
            prgHorizBar = (ProgressBar)findViewById(R.id.horiz_test_launch);
            startButton.setOnClickListener(this);

            eventBus = new EventBus();
            eventBus.register(this);

            Intent intent = getIntent();
            IsFromProductInfo = intent.getBooleanExtra(IntentConstants.OpenFromProductInfo, false);
            IsFromNotificationDownload = intent.getBooleanExtra(IntentConstants.OpenFromNotificationDownload, false);
            this.mockTestRunType = intent.getIntExtra("mock_test_run_type", -1);
            timeUsed = intent.getLongExtra(IntentConstants.TOTAL_USED_TIME, 0);
            mockTestName = intent.getStringExtra("mock_test_name");
            this.model_test_id = intent.getIntExtra(IntentConstants.MODEL_TEST_ID, -1);
            this.test_type_id = intent.getIntExtra(IntentConstants.TEST_TYPE_ID, -1);
            this.upcomingExamCategory = intent.getIntExtra("exam_id", -1);
            this.productId = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            boolean isSample = intent.getBooleanExtra("sample", false);
            this.finished = intent.getIntExtra(IntentConstants.FINISHED, 0);

            // The "sample" extra overrides whatever run type was passed.
            if (isSample) {
                this.mockTestRunType = 1;
            }

            // A missing name falls back to the generic mock-tests string for the toolbar title.
            if (mockTestName == null)
                mockTestName = getString(R.string.mock_tests);

            if (mockTestRunType == 1) {
                setToolBarTitle(getString(R.string.sample_test));
                AnalyticsManager.AddTrackEvent(TestLaunchActivity.this, "Sample Mock Test Launch Page");
            } else {
                setToolBarTitle(mockTestName);
                AnalyticsManager.AddTrackEvent(TestLaunchActivity.this, AnalyticsConstants.MOCK_TEST_LAUNCH_PAGE);
            }
            showHideLoading(true);

            //start a background thread
            new LoadLaunchData(LOAD_DATA).start();
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test_launch, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * With greenrobot EventBus, a method named onEventMainThread is called on the UI thread, so
     * the posts made by the loader thread can safely touch views here. Any action code not matched
     * above is treated as a download result. A successful download closes its dialog, marks the
     * server as already checked and reloads everything.
     */
    public void onEventMainThread(EventBusContext context) {
        try {
            if(context.getActionCode() == SHOW_BILINGUAL_AVAILABLE) {
                prgHorizBar.setVisibility(View.GONE);
                this.showDialogueForBilingual();
            }else if(context.getActionCode() == SHOW_BILINGUAL_NOT_AVAILABLE || context.getActionCode() == SHOW_BILINGUAL_AVAILABLE_LOCAL) {
                prgHorizBar.setVisibility(View.GONE);
            }
            else if (context.getActionCode() == LOAD_DATA) {
                showHideLoading(false);
                // If loading failed, the model is still null and no cards are drawn, leaving only
                // the empty layout.
                if (multiLangTestRunInfoModel != null) {
                    drawData();
                }
            } else {
                //if download is complete then load data to check bilingual is available or not
                ProductDownloadInfo pdi = context.pdi;
                if (pdi != null && context.downloadStatus) {
                    if (pdi.dialog != null)
                        pdi.dialog.dismiss();
                    isCheckedOnServer = true;
                    // start a background thread
                    LoadLaunchData loadLaunchData = new LoadLaunchData(LOAD_DATA);
                    loadLaunchData.start();
                } else if (context.getActionCode() == MOCK_TEST_DOWNLOAD_ERROR) {
                    if (context.getErrorCode() == 1) { //downloading cancelled, dismiss the current dialogue
                        if (alertDialog != null)
                            alertDialog.dismiss();
                    }
                }
            }
        } catch(Exception e){

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_download) {
            downLoadTestAgain();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Toggles the full-screen loader. Any exception, for example before progressLayout is bound,
     * is swallowed.
     */
    public void showHideLoading(boolean isShow) {
        try {
            if (isShow)
                this.progressLayout.setVisibility(View.VISIBLE);
            else
                this.progressLayout.setVisibility(View.GONE);
        } catch (Exception e) {

        }

    }

    // refresh the marking values after the test language is changed
    public void updateMarksLayout() {
        // Refills the numbers on the existing marks card from the newly selected model, using the
        // same rules as drawMarksLayout, instead of inflating a new card. It depends on
        // drawMarksLayout having set marksView. Rows hidden for multi-section tests stay hidden.
        try {
            TextView header = (TextView) marksView.findViewById(R.id.header_dynamic_cards);
            TextView noofQuestion = (TextView) marksView.findViewById(R.id.no_of_questions);
            TextView time = (TextView) marksView.findViewById(com.razorpay.R.id.time);
            TextView marks = (TextView) marksView.findViewById(R.id.marks);
            TextView correctMarks = (TextView) marksView.findViewById(R.id.correctMarks);
            TextView wrongMarks = (TextView) marksView.findViewById(R.id.wrongMarks);

            LinearLayout correctLyt = (LinearLayout) marksView.findViewById(R.id.correctLyt);
            LinearLayout wrongLyt = (LinearLayout) marksView.findViewById(R.id.wrongLyt);

            if (mockTestRunType == 1) {

                noofQuestion.setText("10");
                time.setText("3" + " ");

                double totalMarks = 10 * Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_right);
                marks.setText("" + Utils.displayRoundPretty(totalMarks));
                if (sections == null || sections.size() == 0) {
                    correctMarks.setText("" + Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_right)));
                    wrongMarks.setText(Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_wrong)));
                } else if (sections.size() == 1) {
                    correctMarks.setText("" + Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_right)));
                    wrongMarks.setText(Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_wrong)));
                }else{
                    correctLyt.setVisibility(View.GONE);
                    wrongLyt.setVisibility(View.GONE);
                }

            } else {
                noofQuestion.setText(multiLangTestRunInfoModel.getTestTypeInfo().num_questions);
                time.setText(multiLangTestRunInfoModel.getTestTypeInfo().time_duration);
                marks.setText(Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().totalMarks)));
                if (sections == null || sections.size() == 0) {
                    correctMarks.setText("" + Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_right)));
                    wrongMarks.setText(Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_wrong)));
                } else if (sections.size() == 1) {
                    correctMarks.setText("" + Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_right)));
                    wrongMarks.setText(Utils.displayRoundPretty(Double.parseDouble(multiLangTestRunInfoModel.getTestTypeInfo().mark_wrong)));
                }else{
                    correctLyt.setVisibility(View.GONE);
                    wrongLyt.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Loads the test's language data off the UI thread and reports back only through eventBus
     * posts. The fields it writes are read later on the UI thread after LOAD_DATA. The same class
     * is started again after each completed download.
     */
    public class LoadLaunchData extends Thread {
        private int requestType;

        public LoadLaunchData(int request) {
            requestType = request;
        }

        @Override
        public void run() {
            // Records whether LOAD_DATA has gone out, so a failure during the later bilingual
            // check cannot post it a second time and redraw.
            boolean loadPosted = false;
            try {
                super.run();

                //fetch the data
                MockTestMultilingualCommon mockTestMultilingualCommon = new MockTestMultilingualCommon();
                MockTestMultilingualParentModel mockTestMultilingualParentModel = mockTestMultilingualCommon.fetchMultilingualData(model_test_id, productId);
                if (mockTestMultilingualParentModel != null && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap() != null) {
                    // The product language becomes both the starting test language and the user's
                    // default choice.
                    langId = ProductCommon.getLangIdByProductId(productId);
                    userOptedLang = langId; //default choice is the product language
                    if (langId == HindiLangConstants.LANG_ID) {
                        mockTestMultilingualSubModel = mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(HindiLangConstants.LANG_ID);
                        langId = HindiLangConstants.LANG_ID;
                    } else if (langId == MarathiLangConstants.LANG_ID) {
                        mockTestMultilingualSubModel = mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(MarathiLangConstants.LANG_ID);
                        langId = MarathiLangConstants.LANG_ID;
                    } else {
                        mockTestMultilingualSubModel = mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(EnglishLangConstants.LANG_ID);
                        langId = EnglishLangConstants.LANG_ID;
                    }

                    if (mockTestMultilingualSubModel != null
                            && mockTestMultilingualSubModel.getMockTestTemplateData() != null
                            && mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo() != null
                            && mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo().size() > 0) {
                        sections = mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo();
                        // Only the first template entry is consulted for the locking flag and the
                        // total duration.
                        if (mockTestMultilingualSubModel.getMockTestTemplateData().getTemplateInfo().get(0).getEnable_sectional_locking() == 1) {

                            // show the preference only when the section times add up to the whole test time
                            int sectionTime = 0;
                            // Example: sections with ids 1, 2 and 3 and times "20", "20" and "20"
                            // sum to 60. If the template duration is 60, the preference card is
                            // shown. Sections with id 0 or below, or with no time, are skipped. A
                            // time that is not a number throws into the catch block.
                            for (MockTestSectionInfo sectionInfo : mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo()) {
                                if (sectionInfo.section_id > 0 && sectionInfo.section_time != null) {
                                    sectionTime = sectionTime + Integer.parseInt(sectionInfo.section_time);
                                }
                            }
                            if (sectionTime == mockTestMultilingualSubModel.getMockTestTemplateData().getTemplateInfo().get(0).getT_time_duration()) {
                                isShowDefaultPreference = true;
                            }
                        }
                    }

                    // Per-language models are filled only for an English–Marathi pair, or for an
                    // English–Hindi pair when the app is not in Marathi. Any other mix leaves them
                    // null, and language switching stays blocked.
                    if (mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().size() > 1) {
                        if (mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().containsKey(EnglishLangConstants.LANG_ID)
                                && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().containsKey(MarathiLangConstants.LANG_ID)) {
                            multiLangTestRunInfoModelEnglish = mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(EnglishLangConstants.LANG_ID).getMultiLangTestRunInfoModel();
                            multiLangTestRunInfoModelMarathi = mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(MarathiLangConstants.LANG_ID).getMultiLangTestRunInfoModel();
                        } else if (mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().containsKey(EnglishLangConstants.LANG_ID)
                                && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().containsKey(HindiLangConstants.LANG_ID)) {
                            if (!LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
                                multiLangTestRunInfoModelEnglish = mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(EnglishLangConstants.LANG_ID).getMultiLangTestRunInfoModel();
                                multiLangTestRunInfoModelHindi = mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(HindiLangConstants.LANG_ID).getMultiLangTestRunInfoModel();
                            }
                        }
                    }

                    // If the map has no entry for langId, this throws and the catch block still
                    // posts LOAD_DATA, leaving the model null so nothing is drawn.
                    multiLangTestRunInfoModel = mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(langId).getMultiLangTestRunInfoModel();
                }

                // The saved mode is loaded only when the preference card will be shown. Otherwise
                // examMode keeps its current value.
                if (isShowDefaultPreference) {
                    examMode = MockTestCommon.getSavedPlayerType(TestLaunchActivity.this);
                }

                // Posting before the bilingual check lets the cards appear without waiting for the
                // network call below.
                eventBus.post(new EventBusContext(requestType));
                loadPosted = true;
                // The local check comes first, and SHOW_BILINGUAL_AVAILABLE_LOCAL skips the server
                // entirely.
                isBilingualAvailable = new MockTestMultilingualCommon().isMockTestBilingual(model_test_id, langId);

                if (!isBilingualAvailable) {
                    // After a completed download the server is not asked again, which prevents the
                    // prompt from reopening in a loop.
                    if (!isCheckedOnServer) {
                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            SendToNewApi api = new SendToNewApi(TestLaunchActivity.this);
                            BilingualCheckResponseModel bilingualCheckResponseModel = api.checkBilingualStatus(model_test_id, langId);
                            // Two or more language entries are needed before availability is
                            // judged. The map keys are the language ids written as strings.
                            if (bilingualCheckResponseModel != null
                                    && bilingualCheckResponseModel.getMultilingualMocktestData() != null && bilingualCheckResponseModel.getMultilingualMocktestData().size() > 1) {
                                Map<String, Integer> mockTestMap = bilingualCheckResponseModel.getMultilingualMocktestData();
                                // An English product in a Marathi app is never offered a second
                                // language.
                                if (langId == EnglishLangConstants.LANG_ID && LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
                                    eventBus.post(new EventBusContext(SHOW_BILINGUAL_NOT_AVAILABLE));
                                } else {
                                    if (langId == MarathiLangConstants.LANG_ID) {
                                        if (mockTestMap.containsKey(String.valueOf(EnglishLangConstants.LANG_ID))
                                                && mockTestMap.containsKey(String.valueOf(MarathiLangConstants.LANG_ID))) {
                                            eventBus.post(new EventBusContext(SHOW_BILINGUAL_AVAILABLE));
                                            // This is set true as soon as the server reports both
                                            // languages. A switch still needs the downloaded
                                            // model, so picks stay refused until the post-download
                                            // reload fills it.
                                            isBilingualAvailable = true;
                                        } else {
                                            eventBus.post(new EventBusContext(SHOW_BILINGUAL_NOT_AVAILABLE));
                                        }
                                    } else {
                                        if (mockTestMap.containsKey(String.valueOf(EnglishLangConstants.LANG_ID))
                                                && mockTestMap.containsKey(String.valueOf(HindiLangConstants.LANG_ID))) {
                                            eventBus.post(new EventBusContext(SHOW_BILINGUAL_AVAILABLE));
                                            isBilingualAvailable = true;
                                        } else {
                                            eventBus.post(new EventBusContext(SHOW_BILINGUAL_NOT_AVAILABLE));
                                        }
                                    }
                                }
                            } else {
                                eventBus.post(new EventBusContext(SHOW_BILINGUAL_NOT_AVAILABLE));
                            }
                        } else {
                            eventBus.post(new EventBusContext(SHOW_BILINGUAL_NOT_AVAILABLE));
                        }

                    } else {
                        eventBus.post(new EventBusContext(SHOW_BILINGUAL_NOT_AVAILABLE));
                    }
                } else {
                    eventBus.post(new EventBusContext(SHOW_BILINGUAL_AVAILABLE_LOCAL));
                }
            } catch (Exception e) {
                // When loading itself failed, LOAD_DATA is posted here so the loader is still
                // hidden. When the bilingual check failed after that post, nothing more is sent.
                if (!loadPosted) {
                    eventBus.post(new EventBusContext(requestType));
                }
            }
        }
    }
}
