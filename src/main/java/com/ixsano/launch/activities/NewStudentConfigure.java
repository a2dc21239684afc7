/*
 * Onboarding screen where a new student picks exams from a grid and a language from a dialog
 * before the app is configured. On creation it chooses and stores an install directory, loads
 * exams from the database or falls back to the account's exam groups, and opens the language
 * dialog straight away. Grid callbacks add and remove exams in a shared list, and the language
 * adapter's callback stores a display name that the dialog's OK button applies. Proceed saves the
 * exam ids, sets up sync and the database, opens LaunchActivity and starts a background thread
 * that uploads the profile. That thread then posts an event that the main-thread handler answers
 * by starting recommended-product sync.
 */
package com.ixsano.launch.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.model.data.LanguageInfo;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.offline.OfflineManager;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncManagerCommon;
import com.ixsano.sync.common.SyncProductCommon;
import com.ixsano.tasks.threads.RecommendedProductThread;
import com.ixsano.utils.Utils;
import com.ixsano.view.adapters.SelectExamLanguageAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

public class NewStudentConfigure extends AppCompatActivity implements SelectLanguageAdapter.OnlanguageSelectedListener, SelectExamLanguageAdapter.OnExamSelectedListener {

    private SelectExamLanguageAdapter examGridAdapter;
    private GridView exam_gridView;
    private TextView proceed;
    private List<ExamInfo> examList;
    /**
     * Holds exams in the order the grid reports them. Removal drops the first entry equal to the
     * given one.
     */
    private ArrayList<ExamInfo> selectedExams;
    /**
     * Falls back to 2 when the intent has no tracking extra, and is passed on unchanged to
     * LaunchActivity.
     */
    private int userLoginTracking = 2;
    private boolean isLanguageSelected;
    /**
     * Display name reported by the language adapter. It stays null until a row is picked and is
     * read through getSelectedlanguage.
     */
    private String selectedlanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {
            setContentView(R.layout.new_select_language_courses);
            setToolBarTitle(getResources().getString(R.string.selected_exams_small));
            hideKeyBoard();

            userLoginTracking = getIntent().getIntExtra(IntentConstants.USERLOGIN_TRACKING, 2);
            // Stores the install directory here, before cleanAndConfigureDb later reads it back
            // from settings.
            installAppInDevice();

            // A private bus instance rather than a shared default one, so the save thread's posts
            // reach only this activity's onEventMainThread.
            eventBus = new EventBus();
            eventBus.register(this);

            exam_gridView = (GridView) findViewById(R.id.examlistView);
            proceed = (TextView) findViewById(R.id.proceed);
            selectedExams = new ArrayList<>();

            examList = SyncProductCommon.GetExamListFromDataBase(this);
            // An empty database result falls back to the exam groups kept by AccountCommon.
            if (examList.isEmpty() || examList.size() == 0) {
                examList = AccountCommon.GetExamGroupList(this);
            }
            // Passes this activity as the exam listener so taps on the grid update selectedExams.
            examGridAdapter = new SelectExamLanguageAdapter(NewStudentConfigure.this, this, examList);
            exam_gridView.setAdapter(examGridAdapter);
            showLanguageDialog();

            proceed.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    checkLangAndExamSelection();
                }
            });

            AnalyticsManager.AddTrackEvent(this, "OnBoarding");
        } catch (Exception ex) {
            DebugHandler.LogException(ex);

        }
    }

    /**
     * Proceeds only with at least one exam and a language. Otherwise it shows a toast for each
     * missing choice, so both toasts appear when both are missing.
     */
    private void checkLangAndExamSelection() {
        if (selectedExams.size() > 0 && isLanguageSelected) {
            DebugHandler.Log("Exam Choice" + selectedExams);
            // The array is sized to the list so toArray fills it in place; exams with ids 5 and 9
            // give {5, 9}.
            Integer[] aExamChoice = new Integer[selectedExams.size()];
            ArrayList<Integer> examid = new ArrayList<>();

            for (ExamInfo examInfo : selectedExams) {
                examid.add(examInfo.ExamId);
            }

            AccountCommon.SetExamChoice(NewStudentConfigure.this, examid.toArray(aExamChoice));

            SyncManagerCommon syncManagerCommon = new SyncManagerCommon(NewStudentConfigure.this);
            syncManagerCommon.setSyncManager();

            if (AccountCommon.IsLoggedIn(NewStudentConfigure.this)) {
                AccountCommon.NeedNewLogin(NewStudentConfigure.this);
            }

            DebugHandler.Log("Launching app setup for configuration");

            // The database is set up before cleanAndConfigureDb, because that method opens the
            // next screen and finishes this one.
            DatabaseCommon.SetupQBDatabase(NewStudentConfigure.this);
            cleanAndConfigureDb();
            // Runs the profile upload off the UI thread; it ends by posting
            // EB_POST_SAVE_USER_EXAMS.
            SaveStudentExamAndLangThread saveStudentExamAndLangThread = new SaveStudentExamAndLangThread(this, SaveStudentExamAndLangThread.THREAD_SAVE_EXAM_LANG);
            saveStudentExamAndLangThread.start();

        } else {
            if (selectedExams.size() == 0) {
                Toast.makeText(NewStudentConfigure.this, getString(R.string.select_course), Toast.LENGTH_SHORT).show();
            }
            if (!isLanguageSelected) {
                Toast.makeText(NewStudentConfigure.this, getString(R.string.please_select_language), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * The log and table steps each have their own try, so a failure there is logged and the flow
     * continues. A failure while opening the next screen shows a toast instead and leaves this
     * activity open.
     */
    private void cleanAndConfigureDb() {
        try {
            try {
                DebugHandler.Log("New install dir is " + FileManager.GetInstallDirFromSettings(this));
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            SyncManagementDatabase sync = new SyncManagementDatabase(NewStudentConfigure.this);
            try {
                sync.configureQuestionBankDownloadTable();
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            Intent intent = new Intent(NewStudentConfigure.this, LaunchActivity.class);
            // CLEAR_TOP removes any activities above an existing LaunchActivity in the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(IntentConstants.USERLOGIN_TRACKING, userLoginTracking);
            startActivity(intent);
            AccountCommon accountCommon = new AccountCommon(NewStudentConfigure.this);
            accountCommon.StartSendStudentDataTask();

            OfflineManager.StartOfflineConfigure(this);

            finish();
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
            Toast.makeText(NewStudentConfigure.this, getString(R.string.problem_configure_online), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Uses internal storage (location 2) unless it has under 10 MB free and an SD card has over
     * 100 MB more. With 8 MB internal and 150 MB external, 150 > 108, so the card is chosen with
     * location 1.
     */
    private void installAppInDevice() {
        String installDir = getBaseContext().getFilesDir().getAbsolutePath();
        int installLocation = 2;

        try {
            long freeSpaceinMB = FileManager.getFreeSpaceinMB(this, installDir);

            // Switch to the SD card when internal space is low and the card has clearly more room
            if (freeSpaceinMB < 10) {
                if (FileManager.isExternalSDCardAvailable(this)) {
                    String externaDir = FileManager.getExternalFileLocation(this);
                    if (externaDir != null) {
                        long externalFreeSpaceInMB = FileManager.getFreeSpaceinMB(this, externaDir);
                        if (externalFreeSpaceInMB > (freeSpaceinMB + 100)) {
                            installDir = FileManager.getExternalFileLocation(this);
                            installLocation = 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On an exception the internal path and location 2 are still saved below.
            DebugHandler.ReportException(NewStudentConfigure.this, e);
        }
        FileManager.SetInstallDirSettings(getBaseContext(), installDir);

        AccountCommon.SetInstallLocation(this, installLocation);
    }


    /**
     * Lazily replaces null with an empty string, so callers can use equalsIgnoreCase without a
     * null check.
     */
    public String getSelectedlanguage() {
        if (selectedlanguage == null) {
            selectedlanguage = "";
        }
        return selectedlanguage;
    }


    /**
     * Assigned in onPrepareOptionsMenu; the dialog's OK handler updates the language item.
     */
    MenuItem LanguageMenuItem;
    MenuItem downArrowItem;

    private void showLanguageDialog() {
        // Set as soon as the dialog opens, so the proceed check counts the language as chosen once
        // it has been shown.
        isLanguageSelected = true;
        List<LanguageInfo> mLanguageList = AccountCommon.getLanguageInfoList(NewStudentConfigure.this, getSelectedlanguage());
        final AlertDialog.Builder builder = new AlertDialog.Builder(NewStudentConfigure.this);
        builder.setTitle(Utils.setLatoRegularFontAndColorOfString(NewStudentConfigure.this, R.color.dialog_title_color, getResources().getString(R.string.select_language)));
        // On OK, the stored display name is compared case-insensitively with Hindi, English and
        // Marathi in turn. The first match sets both language settings to that id and shows its
        // name in the menu. No match leaves everything unchanged.
        builder.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(NewStudentConfigure.this, R.color.dialog_positive__btncolor, R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getSelectedlanguage().equalsIgnoreCase(HindiLangConstants.DisplayNameNew)) {
                    LanguageManager.setLanguageType(NewStudentConfigure.this, HindiLangConstants.LANG_ID);
                    LanguageManager.setLocalAppLanguageType(NewStudentConfigure.this, HindiLangConstants.LANG_ID);
                    LanguageMenuItem.setVisible(true);
                    LanguageMenuItem.setTitle(HindiLangConstants.DisplayNameNew);
                } else if (getSelectedlanguage().equalsIgnoreCase(EnglishLangConstants.DisplayName)) {
                    LanguageManager.setLanguageType(NewStudentConfigure.this, EnglishLangConstants.LANG_ID);
                    LanguageManager.setLocalAppLanguageType(NewStudentConfigure.this, EnglishLangConstants.LANG_ID);
                    LanguageMenuItem.setVisible(true);
                    LanguageMenuItem.setTitle(EnglishLangConstants.DisplayName);
                } else if (getSelectedlanguage().equalsIgnoreCase(MarathiLangConstants.DisplayNameNew)) {
                    LanguageManager.setLanguageType(NewStudentConfigure.this, MarathiLangConstants.LANG_ID);
                    LanguageManager.setLocalAppLanguageType(NewStudentConfigure.this, MarathiLangConstants.LANG_ID);
                    LanguageMenuItem.setVisible(true);
                    LanguageMenuItem.setTitle(MarathiLangConstants.DisplayNameNew);
                }

            }
        });
        // The item click does nothing; the choice arrives through SelectLanguageAdapter's
        // OnlanguageSelected callback.
        builder.setAdapter(new SelectLanguageAdapter(NewStudentConfigure.this, mLanguageList), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(true);
        builder.show();
    }


    @Override
    public void onExamSelected(ExamInfo examInfo) {
        try {
            selectedExams.add(examInfo);
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public void onExamUnSelected(ExamInfo examInfo) {
        try {
            selectedExams.remove(examInfo);
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public void OnlanguageSelected(String language) {
        setSelectedlanguage(language);
    }


    public void setSelectedlanguage(String selectedlanguage) {
        this.selectedlanguage = selectedlanguage;
    }

    /**
     * Looks up the toolbar in the current layout, so it must run after setContentView.
     */
    public void setToolBarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SpannableString s = new SpannableString(title);
        // The font span covers the whole title, from 0 to its length.
        s.setSpan(OTResourceManager.getRobotoRegularFont(NewStudentConfigure.this), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(NewStudentConfigure.this, LoginMainActivity.class));
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.language_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LanguageMenuItem = menu.findItem(R.id.language_name_id);
        downArrowItem = menu.findItem(R.id.arrow_down_id);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both menu items open the same dialog, and true is returned for every item.
        switch (item.getItemId()) {
            case R.id.language_name_id:
                showLanguageDialog();
                break;
            case R.id.arrow_down_id:
                showLanguageDialog();
                break;
        }
        return true;
    }

    public void hideKeyBoard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    private EventBus eventBus;
    /**
     * Action code shared by the save thread's post and the handler below.
     */
    private static final int EB_POST_SAVE_USER_EXAMS = 100;

    /**
     * Runs on the main thread and ignores every other action code. It starts the
     * recommended-product thread and the sync alarm only while recommended products are not yet
     * synced.
     */
    public void onEventMainThread(EventBusContext event) {
        if (event.getActionCode() == EB_POST_SAVE_USER_EXAMS) {
            DebugHandler.Log("EB_POST_SAVE_USER_EXAMS");
            try {
                if (!SyncApiCommon.isRecommendedProductsSynced(this)) {
                    RecommendedProductThread recommendedProductThread = new RecommendedProductThread(this, 100);
                    recommendedProductThread.start();

                    SyncApiCommon.setSyncAdapterApiAlarm(this);
                }

            } catch (Exception ex) {
                DebugHandler.LogException(ex);
            }
        }
    }

    /**
     * Inner, non-static class, so run can post on the activity's eventBus.
     */
    public class SaveStudentExamAndLangThread extends Thread {

        private static final int THREAD_SAVE_EXAM_LANG = 1;
        int threadPurpose = -1;
        Context context;

        public SaveStudentExamAndLangThread(Context context, int threadPurpose) {
            this.threadPurpose = threadPurpose;
            this.context = context;
        }

        /**
         * Uploads the token, customer id, exam choice string and language id only when the network
         * is connected. Upload errors are logged, and the event is posted either way.
         */
        public void run() {
            super.run();
            try {
                switch (threadPurpose) {
                    case THREAD_SAVE_EXAM_LANG:
                        try {
                            if (NetworkCommon.IsConnected(context)) {
                                int langId = LanguageManager.getLanguageMediumType(context);
                                DebugHandler.Log("user langauge Id" + langId);
                                AccountCommon.uploadStudentProfileData(AccountCommon.GetUserToken(context),
                                        AccountCommon.GetCustomerId(context), AccountCommon.getExamchoiceString(context), langId + "");
                            }
                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }

                        break;
                }
                // Posted even when offline, so the follow-up sync step still runs.
                eventBus.post(new EventBusContext(EB_POST_SAVE_USER_EXAMS));
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

        }
    }
}
