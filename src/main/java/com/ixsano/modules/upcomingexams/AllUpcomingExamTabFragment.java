/*
 * Shows upcoming exams as a column of expandable cards, each with a follow toggle and up to four
 * action circles (full schedule, study material, cut-off link, exam info). Loading and follow
 * changes run on ExamDataTask threads. These fill upcomingExamsDatas from the UpcomingExamsList
 * singleton, mark favourites from the user's followed exam instances, then post a code on the
 * fragment's own EventBus; onEventMainThread turns that code into view changes on the main thread.
 * A follow or unfollow click first flips the favourite flag in memory, then a RESET_JSON thread
 * updates the profile and server and posts back so the card's button is restored. The static
 * isChangesNeeded flag makes a tab reload when it becomes visible after any follow change.
 * onCreateView must run first, since it creates the maps, views and bus that every task and
 * handler uses.
 */
package com.ixsano.modules.upcomingexams;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CustomWebViewActivity;
import com.ixsano.model.data.profile.ExamInstanceData;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.modules.search.SearchSharedPreference;
import com.ixsano.modules.upcomingexams.data.FullScheduleData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.UICommon;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * The int codes below share one space: click types, task actions and bus events are all matched
 * with ==, so a new code must not reuse a value already given to another constant that can reach
 * the same switch.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked"})
public class AllUpcomingExamTabFragment extends Fragment {

    // Static, so it is shared by every instance of this fragment; RESET_JSON and UNDO_REQUEST set
    // it, a finished LOAD_EXAM_DATA clears it, and setUserVisibleHint reloads while it is true.
    public static boolean isChangesNeeded = false;
    // Keyed by exam instance id as a decimal string; keys are passed to Integer.parseInt and
    // looked up with String.valueOf(card id), so a key must equal the id of the card built from
    // it. Background threads replace this reference and the main thread reads it after the
    // matching event.
    public LinkedHashMap<String, UpcomingExamItems> upcomingExamsDatas;
    // Set in onAttach and used by the RESET_JSON thread to refresh the stored upcoming exam name.
    public Context mContext;
    // A private bus rather than the default one, so only events posted by this fragment's tasks,
    // or by the exam info dialog it is handed to, reach onEventMainThread.
    private EventBus eventBus;
    // Argument key under which newInstance stores the tab position.
    private static final String TAB_POSITION = "tab_position";
    // Codes 1 to 12 drive ClickOnListener, ExamDataTask and onEventMainThread;
    // ADD_TO_INTERESTED_CLICK is also passed to SendToNewApi as a request code.
    private static final int CIRCLE_CLICK_MY_UPCOMING_EXAM = 1;
    private static final int SHOW_EXAM_DATA = 2;
    private static final int NOT_INTERESTED_CLICK = 3;
    private static final int ADD_TO_INTERESTED_CLICK = 4;
    private static final int RESET_JSON = 5;
    private static final int LOAD_EXAM_DATA = 6;
    private static final int SHOW_DATA_AFTER_RESET_JSON = 7;
    private static final int SAVE_UPDATED_JSON = 8;
    private static final int SYNC_UPCOMING_EXAM = 9;
    private static final int AFTER_SYNC_UPCOMING_EXAM = 10;
    private static final int UNDO_REQUEST = 11;
    private static final int SHOW_DATA_AFTER_UNDO_REQUEST = 12;
    private TextView mNoExamFound;
    private TextView mUpcomingExamBtn;
    private ProgressBar mProgressBar;
    // Status spinner of the card whose follow state is changing; it is reassigned on each follow
    // or unfollow, so it refers to the last card touched.
    private ProgressBar mProgressBarStatus;
    // Card last clicked for follow or not-interested handling.
    private View viewCopy;
    // The user's followed exam instances keyed by id string; a size above one is required before
    // an unfollow is allowed, so at least one exam stays followed.
    private Map<String, ExamInstanceData> userExamInstanceData;
    // Codes 13 to 19 are read only by recordAnalyticsData to choose the action label sent.
    private static final int RECORD_BOOKMARK = 13;
    private static final int RECORD_VISIBLE_FRAGMENT = 14;
    private static final int RECORD_UNBOOKMARK = 15;
    private static final int RECORD_FULL_SCHEDULE = 16;
    private static final int RECORD_STUDY_MATERIAL = 17;
    private static final int RECORD_SEE_EXAM_INFO = 18;
    private static final int RECORD_CHECK_CUT_OFF = 19;
    // Container that receives one card view per active exam; it is cleared before each rebuild.
    private LinearLayout mLLDynamicExamCard;
    // Circle row of the card that is currently expanded; with imgDD it holds the accordion state
    // so that one card at a time shows its circles.
    public LinearLayout mLLCV;
    private View view;
    // Down arrow of the expanded card, hidden while that card is open and shown again when another
    // card takes over.
    private ImageView imgDD;
    // Snapshot of the upcoming exams singleton taken by the load and sync tasks; UNDO_REQUEST
    // writes it back as the singleton instance.
    public UpcomingExamsList upcomingExamsList = null;

    // Public no-argument constructor, which Android needs to recreate the fragment after a
    // configuration change or process restore.
    public AllUpcomingExamTabFragment() {
    }

    // Puts the tab position in the arguments bundle rather than a field, so the value survives
    // when the framework recreates the fragment.
    public static Fragment newInstance(Context context, int position) {
        Fragment f = new AllUpcomingExamTabFragment();

        Bundle b = new Bundle();
        b.putInt(TAB_POSITION, position);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the RESET_JSON thread, which runs outside the UI callbacks.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up inside the try; any failure there is swallowed and the inflated
        // layout is still returned, with no load started.
        view = inflater.inflate(R.layout.fragment_upcoming_exam_tab, container, false);
        try {
            mLLDynamicExamCard = view.findViewById(R.id.linear_layout_upcoming_exam);
            mNoExamFound = view.findViewById(R.id.no_upcoming_exams_found);
            mUpcomingExamBtn = view.findViewById(R.id.add_upcoming_exams_button);
            mProgressBar = view.findViewById(R.id.progressBar);
            mNoExamFound.setText(getString(R.string.no_data_available));
            mUpcomingExamBtn.setText(getString(R.string.load_exams));
            // The empty-state button runs the sync path, which can fetch exam data from the
            // network when the local cache is empty.
            mUpcomingExamBtn.setOnClickListener(new ClickOnListener(SYNC_UPCOMING_EXAM));

            // Both maps are created before the load thread starts, so code reading them before the
            // first result sees empty maps rather than null.
            upcomingExamsDatas = new LinkedHashMap<>();
            userExamInstanceData = new HashMap<>();

            // Registered before the task starts, so the SHOW_EXAM_DATA event it posts is
            // delivered; with this library, the onEventMainThread method runs on the main thread.
            eventBus = new EventBus();
            eventBus.register(this);

            // The main progress bar stays visible until setDynamicExamCards finishes or an empty
            // state is shown.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setIndeterminate(true);
            new ExamDataTask(LOAD_EXAM_DATA).start();
        } catch (Exception ex) {
        }

        return view;
    }

    // rowId picks one of four circles and the listener gets clickIndex rowId + 1: 0 gives 1 (full
    // schedule), 1 gives 2 (study material), 2 gives 3 (cut-off URL), 3 gives 4 (exam info). Only
    // cut-off and exam info pass a URL; the other two pass an empty string. A key that
    // Integer.parseInt rejects throws before addView, so that circle is not added.
    private void addInCircleViews(LinearLayout linearLayout, LayoutInflater layoutInflater, int rowId, String upcomingExamID, List<FullScheduleData> mFullScheduleList) {
        try {

            // Inflated without a parent, so the layout params set below are the ones the row gets.
            View row = layoutInflater.inflate(R.layout.circle_view_upcoming_exam, null);
            ImageView imgCircle = row.findViewById(R.id.img_inside_circle);
            TextView mTextCircle = row.findViewById(R.id.txt_circle);
            RelativeLayout relCircle = row.findViewById(R.id.relative_circle_text);
            relCircle.setGravity(Gravity.CENTER_HORIZONTAL);
            if (rowId == 0) {
                mTextCircle.setText(getActivity().getString(R.string.full_schedule));
                imgCircle.setImageResource(R.drawable.full_schedule);
                relCircle.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, rowId + 1, upcomingExamsDatas.get(upcomingExamID).getExamInstanceName(), mFullScheduleList, "", Integer.parseInt(upcomingExamID)));
            } else if (rowId == 1) {
                mTextCircle.setText(getActivity().getString(R.string.study_material_upcoming));
                imgCircle.setImageResource(R.drawable.study_material);
                relCircle.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, rowId + 1, upcomingExamsDatas.get(upcomingExamID).getExamInstanceName(), mFullScheduleList, "", Integer.parseInt(upcomingExamID)));
            } else if (rowId == 2) {
                mTextCircle.setText(getActivity().getString(R.string.check_cut_off));
                imgCircle.setImageResource(R.drawable.cut_off);
                relCircle.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, rowId + 1, upcomingExamsDatas.get(upcomingExamID).getExamInstanceName(), mFullScheduleList, upcomingExamsDatas.get(upcomingExamID).getCheckCutOff(), Integer.parseInt(upcomingExamID)));
            } else if (rowId == 3) {
                mTextCircle.setText(getActivity().getString(R.string.see_exam_info));
                imgCircle.setImageResource(R.drawable.exam_info);
                relCircle.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, rowId + 1, upcomingExamsDatas.get(upcomingExamID).getExamInstanceName(), mFullScheduleList, upcomingExamsDatas.get(upcomingExamID).getSeeExamInfo(), Integer.parseInt(upcomingExamID)));
            }
            // Weight 1 on every circle makes the circles of one card share the row's spare space
            // equally.
            TableLayout.LayoutParams numberRowParams = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT,
                    1);
            // One pixel above and below each circle, none at the sides.
            numberRowParams.setMargins(0, 1, 0, 1);
            row.setLayoutParams(numberRowParams);
            linearLayout.addView(row);
        } catch (Exception ex) {
        }
    }

    // Rebuilds every card from upcomingExamsDatas. For each exam it builds the schedule list,
    // picks the headline date, adds the circles, sets the follow button look and wires the
    // accordion. A card is kept only when its latest dated entry has not passed. Any exception,
    // such as an unparsable date, ends the whole rebuild in the outer catch: later exams get no
    // card and the main progress bar stays visible.
    private void setDynamicExamCards() {
        try {
            // Old cards are removed first so that a reload or sync does not add a second copy of
            // each card.
            if (mLLDynamicExamCard != null && mLLDynamicExamCard.getChildCount() > 0) {
                mLLDynamicExamCard.removeAllViews();
            }
            LayoutInflater dynamicExamCard = LayoutInflater.from(getActivity());
            TextView examName;
            TextView img_favourite;
            ImageView imgDown;

            int index = 0;
            for (String upcomingExamID : upcomingExamsDatas.keySet()) {

                // Hidden again for each exam; the check after the loop brings the empty state back
                // if no card was added.
                mUpcomingExamBtn.setVisibility(View.GONE);
                mNoExamFound.setVisibility(View.GONE);
                View examCard = dynamicExamCard.inflate(R.layout.adapter_upcoming_exam, null);
                examName = examCard.findViewById(R.id.txt_exam_name_header);
                img_favourite = examCard.findViewById(R.id.img_favourite);
                imgDown = examCard.findViewById(R.id.img_down);

                // Server dates use this pattern with English month names, so parsing does not
                // depend on the device locale.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date currentDate = formatter.parse(DateTimeHelper.getCurrentDateTime());
                ArrayList<FullScheduleData> lstFullScheduleData = new ArrayList<>();

                // The card is only shown when the last listed date has not passed yet
                boolean isDateActive = true;
                // The keys are sorted as strings, so "10" comes before "2". The active flag
                // follows the dated entry with the latest start date, whatever its key.
                Date latestDate = null;
                // An entry is used only when it has a non-empty start date and a non-zero date
                // type id; other entries add nothing to the schedule or to the active check.
                for (String importantDatesID : new TreeSet<>(upcomingExamsDatas.get(upcomingExamID).getImportantDates().keySet())) {
                    FullScheduleData fullScheduleData = new FullScheduleData();
                    String startDateType = upcomingExamsDatas.get(upcomingExamID).getImportantDates().get(importantDatesID).getStartDateType();
                    if (startDateType != null && !startDateType.isEmpty() && upcomingExamsDatas.get(upcomingExamID).getImportantDates().get(importantDatesID).getExamDateTypeId() != 0) {
                        fullScheduleData.setDateTypeId(upcomingExamsDatas.get(upcomingExamID).getImportantDates().get(importantDatesID).getExamDateTypeId());
                        String inputInString = upcomingExamsDatas.get(upcomingExamID).getImportantDates().get(importantDatesID).getStartDateType();
                        String outPutFormat = "dd MMM yyyy";
                        String inputFormat = "yyyy-MM-dd HH:mm:ss";
                        // The display string is kept in dd MMM yyyy form, which
                        // setDateMessageForDisplay parses back with the same pattern.
                        String dateInOutPutFormat = DateTimeHelper.dateFormatter(inputInString, inputFormat, outPutFormat);
                        fullScheduleData.setDateString(dateInOutPutFormat);
                        fullScheduleData.setDateTypeName(upcomingExamsDatas.get(upcomingExamID).getImportantDates().get(importantDatesID).getExamDateTypeName());
                        Date startDateTypeDate = formatter.parse(startDateType);
                        // An entry counts as passed only when now is strictly later than its
                        // start, so a start equal to the current second is still active.
                        if (currentDate.compareTo((startDateTypeDate)) > 0) {
                            fullScheduleData.setDateActive(false);
                        } else {
                            fullScheduleData.setDateActive(true);
                        }
                        // Strict after() means that if two entries share the latest date, the flag
                        // comes from the one met first in key order. With no dated entries,
                        // isDateActive stays true and the card is shown.
                        if (latestDate == null || startDateTypeDate.after(latestDate)) {
                            latestDate = startDateTypeDate;
                            isDateActive = fullScheduleData.isDateActive();
                        }
                        lstFullScheduleData.add(fullScheduleData);
                    }
                }
                // Runs before sortAscending, so the headline scan walks entries in string-key
                // order.
                setDateMessageForDisplay(examCard, lstFullScheduleData);
                // Sorts in place by FullScheduleData's own ordering; the circles are given this
                // same list object, so the full schedule screen gets it sorted.
                sortAscending(lstFullScheduleData);
                examName.setText(upcomingExamsDatas.get(upcomingExamID).getExamInstanceName());
                // The card id is the exam instance id; click handlers and the RESET_JSON task find
                // the exam again through String.valueOf(card id).
                examCard.setId(upcomingExamsDatas.get(upcomingExamID).getExamInstanceId());
                // The favourite flag captured here is not what onClick decides on; onClick reads
                // the current flag from upcomingExamsDatas through the card id.
                img_favourite.setOnClickListener(new ClickOnListener(ADD_TO_INTERESTED_CLICK, examCard, upcomingExamsDatas.get(upcomingExamID).getExamInstanceName(), upcomingExamsDatas.get(upcomingExamID).isFavourite(), Integer.parseInt(upcomingExamID)));
                final LinearLayout linearLayout = examCard.findViewById(R.id.linear_layout_circle_view);
                linearLayout.setGravity(4);
                LayoutInflater layoutInflater = (LayoutInflater) linearLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // rowId ends as the number of circles added. For example, with dated entries and a
                // cut-off URL but no exam info URL, it goes 1 after the schedule, 2 after study
                // material and 3 after cut-off, and 3 is then passed to setGravity.
                int rowId = 0;

                // The full schedule circle appears only when at least one dated entry passed the
                // filter.
                if (lstFullScheduleData.size() > 0) {
                    rowId = 0;
                    // Full Schedule
                    addInCircleViews(linearLayout, layoutInflater, 0, upcomingExamID, lstFullScheduleData);
                    rowId = rowId + 1;
                }

                // Study Material
                rowId = rowId + 1;
                // Study material is added for every exam, whatever its data.
                addInCircleViews(linearLayout, layoutInflater, 1, upcomingExamID, lstFullScheduleData);
                // The cut-off circle is added only for a non-empty URL, because its click opens
                // that URL in the web view.
                if (upcomingExamsDatas.get(upcomingExamID).getCheckCutOff() != null && !upcomingExamsDatas.get(upcomingExamID).getCheckCutOff().isEmpty()) {
                    rowId = rowId + 1;
                    // Check Cut Off
                    addInCircleViews(linearLayout, layoutInflater, 2, upcomingExamID, lstFullScheduleData);
                }

                if (upcomingExamsDatas.get(upcomingExamID).getSeeExamInfo() != null && !upcomingExamsDatas.get(upcomingExamID).getSeeExamInfo().isEmpty()) {
                    rowId = rowId + 1;
                    // See Exam Info
                    addInCircleViews(linearLayout, layoutInflater, 3, upcomingExamID, lstFullScheduleData);
                }
                linearLayout.setGravity(rowId);
                // The "following" look needs both the favourite flag and a logged-in user; a
                // logged-out user always sees "follow".
                if (upcomingExamsDatas.get(upcomingExamID).isFavourite() && AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                    img_favourite.setText(getString(R.string.following));
                    img_favourite.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    img_favourite.setTextColor(ContextCompat.getColor(getActivity(), R.color.buy_now_green));
                } else {
                    img_favourite.setText(getString(R.string.follow));
                    img_favourite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_icon, 0, 0, 0);
                    img_favourite.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor));
                }
                // index counts every exam in the map, including those later left out by
                // isDateActive, so the card expanded here is the first exam in map order.
                if (index == 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                    imgDD = imgDown;
                    mLLCV = linearLayout;
                    imgDown.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                    imgDown.setVisibility(View.VISIBLE);
                }
                final ImageView finalImgDown = imgDown;
                final View finalConvertView = examCard;
                final LinearLayout finalLinearLayout = linearLayout;
                // Accordion toggle: it collapses the previously open card (arrow shown, circles
                // hidden), opens this one and records it as the open card. It then asks the parent
                // chain to bring this card into focus.
                imgDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (imgDD != null) {
                                imgDD.setVisibility(View.VISIBLE);
                                mLLCV.setVisibility(View.GONE);
                                finalLinearLayout.setVisibility(View.VISIBLE);
                                imgDD = finalImgDown;
                                mLLCV = finalLinearLayout;
                                finalImgDown.setVisibility(View.GONE);
                                finalConvertView.getParent().requestChildFocus(finalConvertView, finalConvertView);

                            } else {
                                finalLinearLayout.setVisibility(View.VISIBLE);
                                imgDD = finalImgDown;
                                mLLCV = finalLinearLayout;
                                finalImgDown.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
                // Listeners are wired before this check, but a card whose latest date has passed
                // is never attached.
                if (isDateActive)
                    mLLDynamicExamCard.addView(examCard);
                index = index + 1;
            }
            // No attached card, either because every exam had passed or because none existed, so
            // the load button and message are shown.
            if (mLLDynamicExamCard.getChildCount() == 0) {
                mUpcomingExamBtn.setVisibility(View.VISIBLE);
                mNoExamFound.setVisibility(View.VISIBLE);
            }

            mProgressBar.setVisibility(View.GONE);
        } catch (Exception ex) {

        }
    }


    // Confirms an unfollow. OK hides the follow button, shows the card's spinner, tells the host
    // activity, clears the favourite flag, starts RESET_JSON with false and records the unbookmark
    // event. Cancel only dismisses, and the dialog cannot be dismissed by tapping outside it.
    private void showAlertDialog(final String examName, final View examCard) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(Utils.setLatoRegularFontAndColorOfString(getActivity(), R.color.dialog_title_color, getString(R.string.warning)));
            alertDialog.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(getActivity(), R.color.dialog_positive__btncolor, R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        TextView img_favourite = examCard.findViewById(R.id.img_favourite);
                        img_favourite.setVisibility(View.INVISIBLE);
                        mProgressBarStatus = examCard.findViewById(R.id.progress_bar_status);
                        mProgressBarStatus.setVisibility(View.VISIBLE);
                        mProgressBarStatus.setIndeterminate(true);
                        if (getContext() instanceof UpcomingExamActivity) {
                            ((UpcomingExamActivity) getContext()).updateSelectedUpcomingExams(examCard.getId());
                        }
                        // The flag is set before being read back, so the task always receives
                        // false here and takes the removal path.
                        upcomingExamsDatas.get(String.valueOf(examCard.getId())).setFavourite(false);
                        boolean isExamFavourite = upcomingExamsDatas.get(String.valueOf(examCard.getId())).isFavourite();
                        new ExamDataTask(RESET_JSON, examCard, isExamFavourite).start();
                        recordAnalyticsData(RECORD_UNBOOKMARK, examName);
                    } catch (Exception ex) {
                    }
                }
            });

            alertDialog.setNegativeButton(Utils.setLatoRegularFontAndColorOfString(getActivity(), R.color.dialog_negative__btncolor, R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Message is the exam name, a comma, then the localized warning text.
            alertDialog.setMessage(examName.concat(",").concat(getString(R.string.remove_warning_upcoming)));
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception ex) {

        }

    }

    // Background work for the given action code; results are posted on the event bus
    public class ExamDataTask extends Thread {
        /**
         * Selects the branch in run(); only LOAD_EXAM_DATA, RESET_JSON, SYNC_UPCOMING_EXAM and
         * UNDO_REQUEST do work.
         */
        public int actionCode;
        /**
         * Card whose follow state changes; set only by the three-argument constructor, which
         * RESET_JSON needs.
         */
        public View examView;
        /**
         * Follow state to apply: true adds the exam to the profile, false removes it.
         */
        public boolean favourite;

        public ExamDataTask(int actionCode) {
            this.actionCode = actionCode;
        }

        public ExamDataTask(int actionCode, View examV, boolean isEF) {
            this.actionCode = actionCode;
            this.examView = examV;
            this.favourite = isEF;
        }

        /**
         * Each action runs on its own thread and writes fragment fields that the main thread reads
         * after the event arrives. An exception in LOAD_EXAM_DATA or RESET_JSON ends the run,
         * and the matching event is then posted from the catch so the spinner is hidden.
         */
        @Override
        public void run() {
            // Thread.run with no Runnable does nothing, so this call has no effect on the branches
            // below.
            super.run();
            try {
                if (this.actionCode == LOAD_EXAM_DATA) {
                    // Loads the stored upcoming exams into the UpcomingExamsList singleton, which
                    // is read right after.
                    CommonDataWrapper.getInstance().getUpcomingExam();
                    upcomingExamsList = UpcomingExamsList.getInstance();
                    UserData userData = new UserData();
                    userData = UserProfileData.getInstance().getUserData();
                    if (upcomingExamsList != null && upcomingExamsList.getUpcomingExamsData() != null && upcomingExamsList.getUpcomingExamsData().getUpcomingExams() != null) {
                        // Favourite flags are rewritten only for a logged-in user with followed
                        // exams; otherwise the flags stay as they were stored.
                        if (userData != null && userData.getExamInstanceData() != null && AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                            userExamInstanceData = userData.getExamInstanceData();
                            for (String upcomingExamID : upcomingExamsList.getUpcomingExamsData().getUpcomingExams().keySet()) {
                                if (userExamInstanceData.containsKey(upcomingExamID)) {
                                    upcomingExamsList.getUpcomingExamsData().getUpcomingExams().get(upcomingExamID).setFavourite(true);
                                } else {
                                    upcomingExamsList.getUpcomingExamsData().getUpcomingExams().get(upcomingExamID).setFavourite(false);
                                }
                            }

                        }
                        // From here the fragment map is the singleton's own map, so later
                        // setFavourite calls on it change the singleton's entries too.
                        upcomingExamsDatas = upcomingExamsList.getUpcomingExamsData().getUpcomingExams();

                    }
                    // The sorted result replaces the map only when it is non-null and non-empty;
                    // otherwise the unsorted map, or the empty map from onCreateView, is kept.
                    LinkedHashMap<String, UpcomingExamItems> upcomingExamsData = UpcomingExamCommon.sortUpcomingExams(upcomingExamsDatas);
                    if (upcomingExamsData != null && upcomingExamsData.size() > 0) {
                        upcomingExamsDatas = upcomingExamsData;
                    }
                    // Cleared before the event is posted, so a visibility change right after this
                    // load does not start another one.
                    isChangesNeeded = false;
                    eventBus.post(new EventBusContext(SHOW_EXAM_DATA));
                } else if (this.actionCode == RESET_JSON) {
                    // Set first so other tabs of this fragment reload when shown, even if the
                    // server call below fails.
                    isChangesNeeded = true;
                    ExamInstanceData examInstanceData = new ExamInstanceData();

                    // The request body carries only the exam instance id, taken from the card id.
                    examInstanceData.setExamInstanceId(examView.getId());
                    UserData userData = new UserData();
                    userData.setExamInstance(examInstanceData);
                    UserProfileData userProfileData = UserProfileData.getInstance();
                    if (userProfileData != null && userProfileData.getUserData() != null) {
                        if (this.favourite) {
                            // Follow path: the server call adds the exam; the local profile is not
                            // edited here.
                            new SendToNewApi(getActivity()).addEditUserProfile(ADD_TO_INTERESTED_CLICK, userData);

                        } else {
                            // Unfollow path: the id is removed from the local profile, the profile
                            // is saved as JSON through Gson, and then the server delete is sent.
                            userProfileData.getUserData().getExamInstanceData().remove(String.valueOf(examView.getId()));
                            Gson gson = new Gson();
                            String strData = gson.toJson(userProfileData.getUserData());

                            UserDataWrapper.getInstance().saveProfile(strData);
                            new SendToNewApi(getActivity()).deleteUserProfileData(ADD_TO_INTERESTED_CLICK, examView.getId());

                        }
                    } else {
                        // A null profile instance makes this call throw; the catch below then
                        // posts the same event, so the card's spinner is still cleared.
                        userProfileData.setUserData(userData);
                    }
                    // Posted before the exam name refresh so the card's button comes back without
                    // waiting for it.
                    eventBus.post(new EventBusContext(SHOW_DATA_AFTER_RESET_JSON, examView, this.favourite));

                    AccountCommon.updateUpcomingExamName(mContext);
                } else if (this.actionCode == SYNC_UPCOMING_EXAM) {
                    // Tries the local cache, then a network sync followed by a second cache read,
                    // each only while the data is still null. The inner catch swallows any failure
                    // so AFTER_SYNC_UPCOMING_EXAM is always posted.
                    try {
                        if (UpcomingExamsList.getInstance().getUpcomingExamsData() == null) {
                            CommonDataWrapper.getInstance().getUpcomingExam();
                            if (UpcomingExamsList.getInstance().getUpcomingExamsData() == null) {
                                new SendToNewApi(getActivity()).syncUpcomingExamDataCloudFront();
                                CommonDataWrapper.getInstance().getUpcomingExam();
                            }
                        }
                        upcomingExamsList = UpcomingExamsList.getInstance();

                        UserData userData = new UserData();
                        userData = UserProfileData.getInstance().getUserData();
                        if (upcomingExamsList != null && upcomingExamsList.getUpcomingExamsData() != null && upcomingExamsList.getUpcomingExamsData().getUpcomingExams() != null) {
                            // Unlike the load path, there is no login or null check here; if user
                            // data is null the inner catch ends this branch with the map
                            // unchanged.
                            userExamInstanceData = userData.getExamInstanceData();
                            for (String upcomingExamID : upcomingExamsList.getUpcomingExamsData().getUpcomingExams().keySet()) {
                                if (userExamInstanceData.containsKey(upcomingExamID)) {
                                    upcomingExamsList.getUpcomingExamsData().getUpcomingExams().get(upcomingExamID).setFavourite(true);
                                } else {
                                    upcomingExamsList.getUpcomingExamsData().getUpcomingExams().get(upcomingExamID).setFavourite(false);
                                }
                                // Assigned on each pass with the same reference; when the exam map
                                // is empty this line never runs and upcomingExamsDatas keeps its
                                // old value. No sorting is applied on this path.
                                upcomingExamsDatas = upcomingExamsList.getUpcomingExamsData().getUpcomingExams();
                            }
                        }
                    } catch (Exception ex) {
                    }


                    eventBus.post(new EventBusContext(AFTER_SYNC_UPCOMING_EXAM));
                } else if (this.actionCode == UNDO_REQUEST) {
                    isChangesNeeded = true;
                    // Puts the fragment's snapshot back as the singleton instance and flags tabs
                    // to reload; no event is posted.
                    UpcomingExamsList.setInstance(upcomingExamsList);
                }

            } catch (Exception ex) {
                // Only load and reset send an event on failure, so the main or card spinner is
                // hidden; sync handles its own errors and undo posts nothing.
                if (this.actionCode == LOAD_EXAM_DATA) {
                    eventBus.post(new EventBusContext(SHOW_EXAM_DATA));
                } else if (this.actionCode == RESET_JSON) {
                    eventBus.post(new EventBusContext(SHOW_DATA_AFTER_RESET_JSON, examView, this.favourite));
                }
            }
        }
    }

    // Runs on the main thread for each event posted on this fragment's bus. An event with error
    // code 1 is ignored entirely, so any spinner it would have cleared stays visible.
    public void onEventMainThread(EventBusContext eventBusContext) {

        try {
            if (eventBusContext.getErrorCode() != 1) {

                if (eventBusContext.getActionCode() == SHOW_EXAM_DATA) {
                    // An empty or null map shows the empty state instead of rebuilding, which also
                    // hides the loader.
                    if (upcomingExamsDatas != null && upcomingExamsDatas.size() > 0) {
                        setDynamicExamCards();
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        mUpcomingExamBtn.setVisibility(View.VISIBLE);
                        mNoExamFound.setVisibility(View.VISIBLE);
                    }
                } else if (eventBusContext.getActionCode() == SHOW_DATA_AFTER_RESET_JSON) {
                    // notify() needs the caller to own the monitor of mLLDynamicExamCard, which
                    // this block provides; without it, notify would throw
                    // IllegalMonitorStateException.
                    synchronized (mLLDynamicExamCard) {
                        // The view carried by the event is the card passed to RESET_JSON, so its
                        // own button and spinner are updated.
                        TextView img_fav = eventBusContext.getView().findViewById(R.id.img_favourite);
                        boolean isExamFavourite = eventBusContext.isExamFavourite();
                        if (isExamFavourite) {
                            img_fav.setText(getString(R.string.following));
                            img_fav.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            img_fav.setTextColor(ContextCompat.getColor(getActivity(), R.color.buy_now_green));
                        } else {
                            img_fav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_icon, 0, 0, 0);
                            img_fav.setText(getString(R.string.follow));
                            img_fav.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor));
                        }

                        img_fav.setVisibility(View.VISIBLE);
                        ProgressBar statusBar = eventBusContext.getView().findViewById(R.id.progress_bar_status);
                        statusBar.setVisibility(View.INVISIBLE);
                        mLLDynamicExamCard.notify();
                        // A toast is shown only after a follow; an unfollow just restores the
                        // button.
                        if (isExamFavourite) {
                            UICommon.ShowToast(getActivity(), getString(R.string.exam_added));
                        }
                    }

                    // Shows the empty state if the container has no cards left.
                    if (mLLDynamicExamCard != null && mLLDynamicExamCard.getChildCount() == 0) {
                        mNoExamFound.setVisibility(View.VISIBLE);
                        mUpcomingExamBtn.setVisibility(View.VISIBLE);
                    }
                } else if (eventBusContext.getActionCode() == AFTER_SYNC_UPCOMING_EXAM) {
                    // The main loader is hidden before either the rebuild or the empty state, so
                    // it does not stay up when sync found nothing.
                    mProgressBar.setVisibility(View.GONE);
                    if (upcomingExamsDatas != null && upcomingExamsDatas.size() > 0)
                        setDynamicExamCards();
                    else {
                        mUpcomingExamBtn.setVisibility(View.VISIBLE);
                        mNoExamFound.setVisibility(View.VISIBLE);
                    }
                } else if (eventBusContext.getActionCode() == SHOW_DATA_AFTER_UNDO_REQUEST) {
                    // Shows or hides the empty state depending only on whether cards are attached.
                    if (mLLDynamicExamCard != null && mLLDynamicExamCard.getChildCount() == 0) {
                        mNoExamFound.setVisibility(View.VISIBLE);
                        mUpcomingExamBtn.setVisibility(View.VISIBLE);
                    } else {
                        mNoExamFound.setVisibility(View.GONE);
                        mUpcomingExamBtn.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    // On each visibility change to visible, it records a view event and reloads when a follow
    // change has happened since the last load. Before onCreateView, mProgressBar is null, so the
    // reload throws into the catch and is skipped, while the analytics event has already been
    // sent.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            try {
                recordAnalyticsData(RECORD_VISIBLE_FRAGMENT, null);
                if (isChangesNeeded) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setIndeterminate(true);
                    new ExamDataTask(LOAD_EXAM_DATA).start();
                }
            } catch (Exception ex) {

            }
        }

    }

    // One listener type serves every click in the fragment: requestType picks the branch, and each
    // constructor fills only the fields that its branch reads.
    public class ClickOnListener implements View.OnClickListener {
        private int requestType;
        /**
         * Circle number from 1 to 4 (schedule, study material, cut-off, exam info), set from rowId
         * + 1 in addInCircleViews.
         */
        private int clickIndex;
        private View examView;
        private String examNameString;
        private boolean isExamFavourite;
        private List<FullScheduleData> mFullScheduleList;
        /**
         * Target URL for the cut-off circle; the other circles are given an empty string.
         */
        private String urlToLoad;
        /**
         * Numeric exam instance id parsed from the map key, passed to the exam info dialog.
         */
        private int upcomingExamID;

        public ClickOnListener(int requestType) {
            this.requestType = requestType;
        }

        public ClickOnListener(int requestType, View examView, String examNameString, boolean isExamFavourite, int upcomingExamID) {
            this.requestType = requestType;
            this.examView = examView;
            this.examNameString = examNameString;
            this.isExamFavourite = isExamFavourite;
            this.upcomingExamID = upcomingExamID;
        }

        public ClickOnListener(int requestType, int clickIndex, String examNameString, List<FullScheduleData> mFullScheduleList, String urlToLoad, int upcomingExamID) {
            this.requestType = requestType;
            this.clickIndex = clickIndex;
            this.examNameString = examNameString;
            this.mFullScheduleList = mFullScheduleList;
            this.urlToLoad = urlToLoad;
            this.upcomingExamID = upcomingExamID;
        }

        @Override
        public void onClick(View v) {
            try {
                // The loader is shown and the empty state hidden before the sync thread starts;
                // AFTER_SYNC_UPCOMING_EXAM reverses this.
                if (this.requestType == SYNC_UPCOMING_EXAM) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mUpcomingExamBtn.setVisibility(View.GONE);
                    mNoExamFound.setVisibility(View.GONE);
                    new ExamDataTask(SYNC_UPCOMING_EXAM).start();
                } else if (this.requestType == ADD_TO_INTERESTED_CLICK) {
                    viewCopy = this.examView;
                    if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                        // Already followed: unfollowing goes through the confirm dialog only when
                        // the user follows more than one exam; with one or none a toast is shown
                        // instead.
                        if (upcomingExamsDatas.get(String.valueOf(this.examView.getId())).isFavourite()) {
                            if (userExamInstanceData != null && userExamInstanceData.size() > 1) {
                                showAlertDialog(examNameString, this.examView);
                            } else {
                                UICommon.ShowToast(getContext(), getContext().getString(R.string.select_one_upcoming));
                            }
                        } else {
                            // Follow path: the button is hidden and the card's spinner shown until
                            // SHOW_DATA_AFTER_RESET_JSON restores the button.
                            TextView img_fav = examView.findViewById(R.id.img_favourite);
                            img_fav.setVisibility(View.INVISIBLE);
                            mProgressBarStatus = examView.findViewById(R.id.progress_bar_status);
                            mProgressBarStatus.setVisibility(View.VISIBLE);
                            mProgressBarStatus.setIndeterminate(true);
                            // The in-memory flag changes before the task starts, so a rebuild in
                            // the meantime already shows the exam as followed.
                            upcomingExamsDatas.get(String.valueOf(this.examView.getId())).setFavourite(true);
                            if (getContext() instanceof UpcomingExamActivity) {
                                ((UpcomingExamActivity) getContext()).updateSelectedUpcomingExams(this.examView.getId());
                            }
                            boolean isExamFavourite = upcomingExamsDatas.get(String.valueOf(this.examView.getId())).isFavourite();
                            new ExamDataTask(RESET_JSON, this.examView, isExamFavourite).start();
                            recordAnalyticsData(RECORD_BOOKMARK, examNameString);
                        }

                    } else {
                        // Following needs a logged-in user; otherwise only a toast is shown.
                        UICommon.ShowToast(getActivity(), getString(R.string.need_login_first));
                    }

                } else if (this.requestType == NOT_INTERESTED_CLICK) {
                    viewCopy = this.examView;

                    // Same at-least-one guard as unfollowing above, but without a login check.
                    if (userExamInstanceData != null && userExamInstanceData.size() > 1) {
                        showAlertDialog(examNameString, viewCopy);
                    } else {
                        UICommon.ShowToast(getContext(), getContext().getString(R.string.select_one_upcoming));

                    }

                } else if (this.requestType == CIRCLE_CLICK_MY_UPCOMING_EXAM) {
                    if (clickIndex == 1) {
                        // Full Schedule
                        showDialogForFullSchedule(mFullScheduleList);
                        recordAnalyticsData(RECORD_FULL_SCHEDULE, examNameString);
                    } else if (clickIndex == 2) {
                        // Study Material
                        SearchSharedPreference.addList(getActivity(), "search_preference", "SearchItems", examNameString, "");
                        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                        intent.putExtra(IntentConstants.SEARCH_QUERY, examNameString);
                        intent.putExtra("search_location", 51);
                        intent.putExtra("search_category", 100);
                        startActivity(intent);
                        recordAnalyticsData(RECORD_STUDY_MATERIAL, examNameString);
                    } else if (clickIndex == 3) {
                        // Cut Off
                        Intent intentWBV = new Intent(getActivity(), CustomWebViewActivity.class);
                        // Opens the exam's cut-off URL in the in-app web view, marked as coming
                        // from upcoming exams.
                        intentWBV.putExtra(IntentConstants.LinkToLoad, urlToLoad);
                        intentWBV.putExtra("from_upcoming_exams", true);
                        startActivity(intentWBV);
                        recordAnalyticsData(RECORD_CHECK_CUT_OFF, examNameString);
                    } else if (clickIndex == 4) {
                        // Exam Info
                        Context context = getContext();
                        DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(context);
                        // The dialog is handed this fragment's bus, so events it posts reach
                        // onEventMainThread here.
                        dynamicCardsUtils.showDialogExamCarousel(upcomingExamID, eventBus);
                        recordAnalyticsData(RECORD_SEE_EXAM_INFO, examNameString);
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    // Builds an analytics map whose category is the selected exam name followed by " Upcoming
    // Exam", and sends it on its own thread. The fragment view event uses the selected exam name
    // as its label; the other events use the clicked exam's name. A code not listed sends only the
    // category. Errors are swallowed, so analytics never interrupts the UI.
    private void recordAnalyticsData(int actionCode, String examName) {
        try {
            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
            analyticsEventsData.setAnalytics(true);
            HashMap<String, String> value = new HashMap<>();
            value.put("category_id", AccountCommon.getSelectedExamName(IxsaNoApp.getCustomAppContext()).concat(" ").concat("Upcoming Exam"));
            if (actionCode == RECORD_VISIBLE_FRAGMENT) {
                value.put("action_id", "All Upcoming Exam");
                value.put("label_id", AccountCommon.getSelectedExamName(IxsaNoApp.getCustomAppContext()));
            } else if (actionCode == RECORD_BOOKMARK) {
                value.put("action_id", AnalyticsConstants.BOOKMARK);
                value.put("label_id", examName);
            } else if (actionCode == RECORD_UNBOOKMARK) {
                value.put("action_id", AnalyticsConstants.UNBOOKMARK);
                value.put("label_id", examName);
            } else if (actionCode == RECORD_FULL_SCHEDULE) {
                value.put("action_id", "Full Schedule");
                value.put("label_id", examName);
            } else if (actionCode == RECORD_STUDY_MATERIAL) {
                value.put("action_id", "Study Material");
                value.put("label_id", examName);
            } else if (actionCode == RECORD_CHECK_CUT_OFF) {
                value.put("action_id", "Check Cutoff");
                value.put("label_id", examName);
            } else if (actionCode == RECORD_SEE_EXAM_INFO) {
                value.put("action_id", "See Exam Info");
                value.put("label_id", examName);
            }
            analyticsEventsData.setValueAnalyticsMap(value);
            AnalyticsCustomEventThread analyticsCustomEventThread = new AnalyticsCustomEventThread(analyticsEventsData);
            analyticsCustomEventThread.start();
        } catch (Exception e) {

        }
    }

    // Shows FullUpcomingExamScheduleFragment over the activity's root content view and adds it to
    // the back stack, so Back removes it and returns to the cards.
    private void showDialogForFullSchedule(List<FullScheduleData> mFullScheduleList) {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();

            Bundle bundle = new Bundle();

            Fragment newFragment = new FullUpcomingExamScheduleFragment();
            // The cast works because the list passed in is the ArrayList built in
            // setDynamicExamCards.
            bundle.putSerializable("lstFullSchedule", (Serializable) mFullScheduleList);
            newFragment.setArguments(bundle);
            if (fm != null) {
                fm.beginTransaction()
                        .add(android.R.id.content, newFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commit();
            }
        } catch (Exception ex) {
        }
    }

    // Finds today at day precision by formatting now as dd MMM yyyy and parsing it back, which
    // drops the time. It then shows the day, month and type of the first entry, in list order,
    // whose date is strictly after today. An entry dated today is skipped, and if none qualify the
    // three views keep their layout text. A parse failure is thrown to setDynamicExamCards.
    private void setDateMessageForDisplay(final View convertView, List<FullScheduleData> lstFullScheduleData) throws ParseException {
        final TextView cardTimeD = convertView.findViewById(R.id.card_time_exam);
        final TextView cardTimeM = convertView.findViewById(R.id.card_time_aits_month);
        final TextView txtVwTypeOfDate = convertView.findViewById(R.id.txt_application_date_type);
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        Date currentDate1 = formatter.parse(DateTimeHelper.getFormattedDateFromTimestamp(DateTimeHelper.getCurrentTimeMilliSeconds(), "dd MMM yyyy"));

        // Show the first date that lies after today
        for (FullScheduleData fullScheduleData : lstFullScheduleData) {
            String dateString = fullScheduleData.getDateString();
            Date importantDate = formatter.parse(dateString);
            if (importantDate.compareTo(currentDate1) > 0) {
                cardTimeD.setText(DateTimeHelper.getFormattedDateFromTimestamp(importantDate.getTime(), "dd"));
                cardTimeM.setText(DateTimeHelper.getFormattedDateFromTimestamp(importantDate.getTime(), "MMM"));
                txtVwTypeOfDate.setText(fullScheduleData.getDateTypeName());
                break;
            }
        }
    }

    // Sorts the given list in place and returns the same object; its elements must be mutually
    // Comparable or Collections.sort throws.
    public List sortAscending(List list) {
        Collections.sort(list);
        return list;
    }

}
