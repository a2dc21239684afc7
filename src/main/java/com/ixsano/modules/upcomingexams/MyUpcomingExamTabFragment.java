/*
 * Shows the logged-in user's followed upcoming exams as expandable cards, each with a date badge,
 * a follow label and up to four action circles. UpcomingExamTask does the loading on a worker
 * thread: it keeps only the profile's exam instance keys that the shared upcoming-exam list also
 * holds, sorts them and swaps them into the fragment's fields under the fragment's lock. It then
 * posts to a private EventBus, and onEventMainThread builds the cards on the UI thread.
 * Unfollowing goes through a confirmation dialog and then a worker thread that edits, saves and
 * syncs the profile before a second event removes the card. The static
 * AllUpcomingExamTabFragment.isChangesNeeded flag decides whether the tab reloads when it becomes
 * visible.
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
import android.view.ViewParent;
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
import com.ixsano.modules.onboarding.OnboardingActivity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MyUpcomingExamTabFragment extends Fragment {

    private static final String TAB_POSITION = "tab_position";
    /**
     * Action and request codes shared by UpcomingExamTask, ClickOnListener, EventBusContext and
     * recordAnalyticsData; each of those compares a code only against its own branch chain, so a
     * value has to be distinct only within the chain that reads it.
     */
    private static final int CIRCLE_CLICK_MY_UPCOMING_EXAM = 1;
    private static final int SHOW_EXAM_DATA = 2;
    private static final int LOAD_EXAM_DATA = 3;
    private static final int RESET_JSON = 4;
    private static final int SHOW_DATA_AFTER_RESET_JSON = 5;
    private static final int UPCOMING_EXAM_SHOW = 6;
    private static final int SYNC_MY_UPCOMING_EXAM = 7;
    private static final int SHOW_DATA_AFTER_SYNC = 8;
    private static final int ADD_TO_INTERESTED_CLICK = 4;
    private static final int REMOVE_INTERESTED_CLICK = 9;
    private static final int RECORD_UNBOOKMARK = 10;
    private static final int RECORD_FULL_SCHEDULE = 11;
    private static final int RECORD_STUDY_MATERIAL = 12;
    private static final int RECORD_CHECK_CUT_OFF = 13;
    private static final int RECORD_SEE_EXAM_INFO = 14;
    /**
     * The profile's exam instance map, set by the LOAD_EXAM_DATA branch; REMOVE_INTERESTED_CLICK
     * reads its size to refuse removing the user's last exam.
     */
    public Map<String, ExamInstanceData> userExamInstanceData;
    public UpcomingExamsList upcomingExamsList = null;
    /**
     * Keys are exam instance ids as strings (they go through Integer.parseInt and
     * String.valueOf(view.getId())), and the iteration order of this map is the order of the cards
     * on screen.
     */
    public LinkedHashMap<String, UpcomingExamItems> upcomingExamsDatas;
    private ProgressBar mProgressBar, mProgressBarStatus;
    private LinearLayout mLLDynamicExamCard;
    /**
     * mLLCV and imgDD together track the one card whose circle row is currently open and its
     * hidden down arrow, so the arrow listener can collapse it when another card opens.
     */
    public LinearLayout mLLCV;
    private Context mContext;
    private TextView mNoExamFound, mUpcomingExamBtn;
    /**
     * A private EventBus instance rather than the default one, so only posts from this fragment's
     * own tasks reach onEventMainThread.
     */
    private EventBus eventBus;
    private ImageView imgDD;

    public MyUpcomingExamTabFragment() {

    }

    /**
     * Stores the tab position in the arguments Bundle and uses the empty constructor, which the
     * framework also needs to recreate the fragment.
     */
    public static Fragment newInstance(Context context, int pos) {
        MyUpcomingExamTabFragment f = new MyUpcomingExamTabFragment();
        Bundle b = new Bundle();

        b.putInt(TAB_POSITION, pos);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept so the unfollow worker thread can pass a context to
        // AccountCommon.updateUpcomingExamName.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds the views and registers on the bus, then either starts the load (logged in) or
        // shows a login prompt (logged out).
        View view = inflater.inflate(R.layout.fragment_upcoming_exam_tab, container, false);

        try {
            mLLDynamicExamCard = (LinearLayout) view.findViewById(R.id.linear_layout_upcoming_exam);
            mNoExamFound = (TextView) view.findViewById(R.id.no_upcoming_exams_found);
            mUpcomingExamBtn = (TextView) view.findViewById(R.id.add_upcoming_exams_button);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

            // Default action of the button is to switch to the other pager page; the logged-out
            // branch below replaces this listener with one that opens onboarding.
            mUpcomingExamBtn.setOnClickListener(new ClickOnListener(UPCOMING_EXAM_SHOW));

            // The bus is created and registered before the task starts, so the SHOW_EXAM_DATA post
            // from the worker thread always finds this subscriber.
            eventBus = new EventBus();
            eventBus.register(this);

            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                // The indeterminate spinner stays up until the SHOW_EXAM_DATA event hides it in
                // onEventMainThread.
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setIndeterminate(true);
                new UpcomingExamTask(LOAD_EXAM_DATA).start();
            } else {
                mUpcomingExamBtn.setText(getString(R.string.login));
                mNoExamFound.setText(getString(R.string.need_login_first));
                mUpcomingExamBtn.setVisibility(View.VISIBLE);
                mNoExamFound.setVisibility(View.VISIBLE);
                mUpcomingExamBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), OnboardingActivity.class);
                        intent.putExtra(IntentConstants.USERLOGIN_TRACKING, 12);
                        startActivity(intent);
                    }
                });

            }
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Adds one action circle to a card's row; i picks which circle, and the listener gets i + 1 as
     * its clickIndex, so 0 → full schedule, 1 → study material, 2 → cut-off, 3 → exam info. pos is
     * the map key, also parsed to the exam instance id.
     */
    private void addInCircleViews(LinearLayout mLLC, LayoutInflater inflater, int i, String pos, List<FullScheduleData> mFullScheduleDataList) {
        try {
            View mChildView = inflater.inflate(R.layout.circle_view_upcoming_exam, null);

            ImageView imageView = (ImageView) mChildView.findViewById(R.id.img_inside_circle);
            TextView txtView = (TextView) mChildView.findViewById(R.id.txt_circle);
            RelativeLayout mRLTxT = (RelativeLayout) mChildView.findViewById(R.id.relative_circle_text);
            mRLTxT.setGravity(Gravity.CENTER_HORIZONTAL);
            if (i == 0) {
                txtView.setText(getActivity().getString(R.string.full_schedule));
                imageView.setImageResource(R.drawable.full_schedule);
                mRLTxT.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, (i + 1), upcomingExamsDatas.get(pos).getExamInstanceName(), mFullScheduleDataList, Integer.parseInt(pos)));
            } else if (i == 1) {
                txtView.setText(getActivity().getString(R.string.study_material_upcoming));
                imageView.setImageResource(R.drawable.study_material);
                mRLTxT.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, (i + 1), upcomingExamsDatas.get(pos).getExamInstanceName(), mFullScheduleDataList, Integer.parseInt(pos)));
            } else if (i == 2) {
                txtView.setText(getActivity().getString(R.string.check_cut_off));
                imageView.setImageResource(R.drawable.cut_off);
                // Cut-off and exam info use the six-argument ClickOnListener constructor so they
                // carry the card's string as urlToLoad; onClick uses the URL only for cut-off,
                // while exam info goes by upcomingExamID.
                mRLTxT.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, (i + 1), upcomingExamsDatas.get(pos).getExamInstanceName(), mFullScheduleDataList, upcomingExamsDatas.get(pos).getCheckCutOff(), Integer.parseInt(pos)));
            } else if (i == 3) {
                txtView.setText(getActivity().getString(R.string.see_exam_info));
                imageView.setImageResource(R.drawable.exam_info);
                mRLTxT.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, (i + 1), upcomingExamsDatas.get(pos).getExamInstanceName(), mFullScheduleDataList, upcomingExamsDatas.get(pos).getSeeExamInfo(), Integer.parseInt(pos)));
            }
            // Weight 1.0 on every circle makes the circles share the row width equally, whether a
            // card has two, three or four of them.
            TableLayout.LayoutParams tableParam = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    1.0f);
            tableParam.setMargins(0, 1, 0, 1);
            mChildView.setLayoutParams(tableParam);
            mLLC.addView(mChildView);
        } catch (Exception ex) {

        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for posts from the worker threads. Events
     * with error code 1 are ignored.
     */
    public void onEventMainThread(EventBusContext event) {
        try {
            if (event.getErrorCode() != 1) {
                if (event.getActionCode() == SHOW_EXAM_DATA) {
                    mProgressBar.setVisibility(View.GONE);
                    // An empty result clears any old cards and shows the empty-state text and
                    // button instead.
                    if (upcomingExamsDatas != null && upcomingExamsDatas.size() > 0) {
                        setDynamicExamCards();
                    } else {
                        if (mLLDynamicExamCard != null) {
                            mLLDynamicExamCard.removeAllViews();
                        }
                        mUpcomingExamBtn.setVisibility(View.VISIBLE);
                        mNoExamFound.setVisibility(View.VISIBLE);
                    }
                } else if (event.getActionCode() == SHOW_DATA_AFTER_RESET_JSON) {
                    synchronized (mLLDynamicExamCard) {
                        mLLDynamicExamCard.removeView(event.getView());
                        mLLDynamicExamCard.notify();
                    }
                    // After the unfollowed card is removed, an empty container brings back the
                    // empty-state prompt.
                    if (mLLDynamicExamCard != null && mLLDynamicExamCard.getChildCount() == 0) {
                        mNoExamFound.setVisibility(View.VISIBLE);
                        mUpcomingExamBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Each time the tab becomes visible it records a view event, and it reloads only if the static
     * flag was set, for example by the unfollow branch of UpcomingExamTask.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            try {
                if (AllUpcomingExamTabFragment.isChangesNeeded)
                    new UpcomingExamTask(LOAD_EXAM_DATA).start();

                recordAnalyticsData(LOAD_EXAM_DATA, null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds one analytics event whose category is the selected exam name plus " Upcoming Exam".
     * Each request code adds its own label and action, and a code not listed sends only the
     * category. For example, RECORD_CHECK_CUT_OFF with "Exam A" gives action "Check Cutoff", label
     * "Exam A". Sending happens on a new AnalyticsCustomEventThread.
     */
    private void recordAnalyticsData(int requestCode, String name) {
        try {
            AnalyticsEventsData eventsData = new AnalyticsEventsData();
            eventsData.setAnalytics(true);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("category_id", AccountCommon.getSelectedExamName(IxsaNoApp.getCustomAppContext()).concat(" Upcoming Exam"));
            if (requestCode == LOAD_EXAM_DATA) {
                hashMap.put("label_id", AccountCommon.getSelectedExamName(IxsaNoApp.getCustomAppContext()));
                hashMap.put("action_id", "My Upcoming Exam");
            } else if (requestCode == UPCOMING_EXAM_SHOW) {
                hashMap.put("label_id", "View Upcoming Exams");
                hashMap.put("action_id", "My Upcoming Exam");
            } else if (requestCode == RECORD_UNBOOKMARK) {
                hashMap.put("label_id", AnalyticsConstants.UNBOOKMARK);
                hashMap.put("action_id", name);
            } else if (requestCode == RECORD_FULL_SCHEDULE) {
                hashMap.put("action_id", "Full Schedule");
                hashMap.put("label_id", name);
            } else if (requestCode == RECORD_STUDY_MATERIAL) {
                hashMap.put("action_id", "Study Material");
                hashMap.put("label_id", name);
            } else if (requestCode == RECORD_CHECK_CUT_OFF) {
                hashMap.put("action_id", "Check Cutoff");
                hashMap.put("label_id", name);
            } else if (requestCode == RECORD_SEE_EXAM_INFO) {
                hashMap.put("action_id", "See Exam Info");
                hashMap.put("label_id", name);
            }
            eventsData.setValueAnalyticsMap(hashMap);
            AnalyticsCustomEventThread customThread = new AnalyticsCustomEventThread(eventsData);
            customThread.start();
        } catch (Exception ex) {

        }
    }

    /**
     * Sorts the list in place by natural order, so its elements must implement Comparable; the
     * same list is returned.
     */
    public List sortAscending(List lst) {
        Collections.sort(lst);
        return lst;
    }

    /**
     * Synchronized on the fragment, the same monitor the load task holds while replacing
     * upcomingExamsDatas, so the map reference can't be swapped while cards are being built.
     */
    private synchronized void setDynamicExamCards() {
        try {
            // Clears earlier cards so a reload replaces them instead of adding duplicates.
            if (mLLDynamicExamCard != null && mLLDynamicExamCard.getChildCount() > 0) {
                mLLDynamicExamCard.removeAllViews();
            }

            int cardPosition = 0;
            int linearLayoutCount = 0;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (String retrievedKey : upcomingExamsDatas.keySet()) {
                mUpcomingExamBtn.setVisibility(View.GONE);
                mNoExamFound.setVisibility(View.GONE);
                View v = inflater.inflate(R.layout.adapter_upcoming_exam, null);
                TextView mTxtExamName = (TextView) v.findViewById(R.id.txt_exam_name_header);
                TextView mIMGFavourite = (TextView) v.findViewById(R.id.img_favourite);
                ImageView mImgDown = (ImageView) v.findViewById(R.id.img_down);
                TextView txtTimeExam = (TextView) v.findViewById(R.id.card_time_exam);
                TextView txtTimeMonth = (TextView) v.findViewById(R.id.card_time_aits_month);
                TextView txtApplicationDateType = (TextView) v.findViewById(R.id.txt_application_date_type);
                View viewTest = v;
                mProgressBarStatus = (ProgressBar) v.findViewById(R.id.progress_bar_status);
                // The current time comes back as a string in this same pattern and is parsed with
                // it; a string that doesn't match throws ParseException, which the outer catch
                // takes, and no further cards are built.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                String current_date = DateTimeHelper.getCurrentDateTime();

                Date current_date_obj = inputFormat.parse(current_date);
                int typeID = 0;
                List<FullScheduleData> mList = new ArrayList<>();
                if (upcomingExamsDatas != null && upcomingExamsDatas.size() > 0) {
                    // Compares keys as integers, so every important-date key must be a numeric
                    // string, or Integer.valueOf throws.
                    Set<String> allKeys = new TreeSet<>(new Comparator<String>() {
                        @Override
                        public int compare(String a, String b) {
                            return Integer.valueOf(a).compareTo(Integer.valueOf(b));
                        }
                    });
                    allKeys.addAll(upcomingExamsDatas.get(retrievedKey).getImportantDates().keySet());
                    String actualDate = current_date;
                    String dateTypeName = "";
                    boolean isFirstUpcomingDate = true;
                    // TreeSet orders the keys numerically, so "2" comes before "10". The card date
                    // depends on this order. Worked example: keys "1" (past), "2" (ahead), "3"
                    // (ahead) give typeID 2 and key 2's date. If every date is past, the
                    // numerically largest past key wins. If no key has a date, the card shows
                    // today and typeID stays 0.
                    for (String key : allKeys) {
                        FullScheduleData scheduleData = new FullScheduleData();
                        // An entry with a null or empty start date adds no schedule row and leaves
                        // typeID and actualDate as they were.
                        String importantDate = upcomingExamsDatas.get(retrievedKey).getImportantDates().get(key).getStartDateType();
                        if (importantDate != null && !importantDate.isEmpty()) {
                            Date importantDate_obj = inputFormat.parse(importantDate);
                            // A result of 0 or more means the date is now or already past, so a
                            // date equal to the current moment counts as past.
                            int val = current_date_obj.compareTo(importantDate_obj);
                            if (val >= 0) {
                                // A past date never replaces an upcoming date picked earlier.
                                // For example, "1" (ahead) then "2" (past) ends with typeID 1
                                // and the upcoming date.
                                if (isFirstUpcomingDate && Integer.valueOf(key) > typeID) {
                                    typeID = Integer.valueOf(key);
                                    actualDate = importantDate;
                                }
                                // Past dates go into the schedule list as inactive, upcoming ones
                                // as active.
                                scheduleData.setDateActive(false);
                            } else {
                                // the first date still ahead becomes the card's date
                                if (isFirstUpcomingDate) {
                                    typeID = Integer.valueOf(key);
                                    actualDate = importantDate;
                                    isFirstUpcomingDate = false;
                                }
                                scheduleData.setDateActive(true);
                            }
                            // Each kept entry becomes one schedule row, with its start date
                            // reformatted from "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy".
                            scheduleData.setDateTypeId(upcomingExamsDatas.get(retrievedKey).getImportantDates().get(key).getExamDateTypeId());
                            scheduleData.setDateString(DateTimeHelper.dateFormatter(upcomingExamsDatas.get(retrievedKey).getImportantDates().get(key).getStartDateType(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            scheduleData.setDateTypeName(upcomingExamsDatas.get(retrievedKey).getImportantDates().get(key).getExamDateTypeName());
                            mList.add(scheduleData);
                        }
                        // The label is recomputed after every key, so the text shown matches the
                        // final typeID.
                        dateTypeName = UpcomingExamCommon.setExamDateTypeName(typeID);
                    }
                    txtApplicationDateType.setText(dateTypeName);
                    // The badge shows the day of month ("dd") and the short month name ("MMM") of
                    // the chosen date.
                    String month = DateTimeHelper.dateFormatter(actualDate, "yyyy-MM-dd HH:mm:ss", "dd");
                    txtTimeExam.setText(month);
                    month = DateTimeHelper.dateFormatter(actualDate, "yyyy-MM-dd HH:mm:ss", "MMM");
                    txtTimeMonth.setText(month);
                }
                // Sorting happens before the circles are added, so the full-schedule screen gets
                // the list in sorted order.
                sortAscending(mList);
                mTxtExamName.setText(upcomingExamsDatas.get(retrievedKey).getExamInstanceName());
                // The card's view id is the exam instance id; the removal path reads view.getId()
                // both to find the map entry and to remove the profile entry, so the map key and
                // getExamInstanceId must agree.
                viewTest.setId(upcomingExamsDatas.get(retrievedKey).getExamInstanceId());
                // This listener is attached to every card; the followed branch below reattaches
                // one with the same arguments, and the other branch keeps this one.
                mIMGFavourite.setOnClickListener(new ClickOnListener(REMOVE_INTERESTED_CLICK, viewTest, upcomingExamsDatas.get(retrievedKey).getExamInstanceName(), upcomingExamsDatas.get(retrievedKey).isFavourite(), Integer.parseInt(retrievedKey)));
                LinearLayout mLLC = (LinearLayout) viewTest.findViewById(R.id.linear_layout_circle_view);
                mLLC.setGravity(4);
                final LinearLayout ll = mLLC;
                final View cardView = viewTest;
                LayoutInflater mInflater;
                mInflater = (LayoutInflater) mLLC.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The full-schedule circle appears only when at least one date was kept; study
                // material always appears; cut-off and exam info need non-empty strings.
                // linearLayoutCount counts the circles added, e.g. schedule + study material +
                // cut-off gives 3.
                if (mList.size() > 0) {
                    addInCircleViews(mLLC, mInflater, 0, retrievedKey, mList);
                    linearLayoutCount = linearLayoutCount + 1;
                }

                linearLayoutCount = linearLayoutCount + 1;
                addInCircleViews(mLLC, mInflater, 1, retrievedKey, mList);
                if (upcomingExamsDatas.get(retrievedKey).getCheckCutOff() != null && !upcomingExamsDatas.get(retrievedKey).getCheckCutOff().isEmpty()) {
                    linearLayoutCount = linearLayoutCount + 1;
                    addInCircleViews(mLLC, mInflater, 2, retrievedKey, mList);
                }

                if (upcomingExamsDatas.get(retrievedKey).getSeeExamInfo() != null && !upcomingExamsDatas.get(retrievedKey).getSeeExamInfo().isEmpty()) {
                    linearLayoutCount = linearLayoutCount + 1;
                    addInCircleViews(mLLC, mInflater, 3, retrievedKey, mList);
                }
                mLLC.setGravity(linearLayoutCount);

                // The card shows "following" only for a favourite exam while the user is logged
                // in; otherwise it shows the follow label and icon.
                if (upcomingExamsDatas.get(retrievedKey).isFavourite() && AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                    mIMGFavourite.setText(getString(R.string.following));
                    mIMGFavourite.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mIMGFavourite.setTextColor(ContextCompat.getColor(getActivity(), R.color.buy_now_green));
                    viewTest.setId(upcomingExamsDatas.get(retrievedKey).getExamInstanceId());
                    mIMGFavourite.setOnClickListener(new ClickOnListener(REMOVE_INTERESTED_CLICK, viewTest, upcomingExamsDatas.get(retrievedKey).getExamInstanceName(), upcomingExamsDatas.get(retrievedKey).isFavourite(), Integer.parseInt(retrievedKey)));
                } else {
                    mIMGFavourite.setText(getString(R.string.follow));
                    mIMGFavourite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_icon, 0, 0, 0);
                    mIMGFavourite.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor));
                }

                // only the first card starts expanded
                if (cardPosition == 0) {
                    mLLC.setVisibility(View.VISIBLE);
                    // The first card is recorded as the open one, so the first arrow tap on
                    // another card knows which row to collapse.
                    imgDD = mImgDown;
                    mLLCV = mLLC;
                    mImgDown.setVisibility(View.GONE);
                } else {
                    mLLC.setVisibility(View.GONE);
                    mImgDown.setVisibility(View.VISIBLE);
                }

                // Accordion behaviour: tapping a card's arrow collapses the open row and shows its
                // arrow, opens this card's row and hides its own arrow, then asks the parent to
                // bring this card into view. With nothing recorded as open, it only opens this
                // card.
                mImgDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (imgDD != null) {
                                imgDD.setVisibility(View.VISIBLE);
                                mLLCV.setVisibility(View.GONE);
                                ll.setVisibility(View.VISIBLE);
                                imgDD = mImgDown;
                                mLLCV = ll;
                                mImgDown.setVisibility(View.GONE);
                                ViewParent parent = cardView.getParent();
                                parent.requestChildFocus(cardView, cardView);
                            } else {
                                ll.setVisibility(View.VISIBLE);
                                imgDD = mImgDown;
                                mLLCV = ll;
                                mImgDown.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                mLLDynamicExamCard.addView(viewTest);
                // The count is reset so each card counts only its own circles.
                linearLayoutCount = 0;
                cardPosition++;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Adds FullUpcomingExamScheduleFragment over the activity's content area and puts it on the
     * back stack, so Back closes it. The cast to Serializable works for the ArrayList built in
     * setDynamicExamCards.
     */
    private void showDialogForFullSchedule(List<FullScheduleData> mFullScheduleDataList) {
        try {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            Bundle bundle = new Bundle();
            Fragment frag = new FullUpcomingExamScheduleFragment();
            bundle.putSerializable("lstFullSchedule", (Serializable) mFullScheduleDataList);
            frag.setArguments(bundle);
            if (manager != null) {
                manager.beginTransaction()
                        .add(android.R.id.content, frag)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commit();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Asks for confirmation before unfollowing; the dialog can't be dismissed by tapping outside,
     * so only OK or Cancel closes it. The method returns true whatever happens.
     */
    private boolean showDialogueForRemovel(final String examName, final View view) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(Utils.setLatoRegularFontAndColorOfString(getActivity(), R.color.dialog_title_color, getString(R.string.warning)));
            builder.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(getActivity(), R.color.dialog_positive__btncolor, R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The host activity's list of selected exams is updated only when this
                        // fragment sits in UpcomingExamActivity.
                        if (getContext() instanceof UpcomingExamActivity) {
                            ((UpcomingExamActivity) getContext()).updateSelectedUpcomingExams(view.getId());
                        }
                        // The in-memory entry is marked not favourite first, then the worker
                        // thread removes the exam from the stored profile and posts the card
                        // removal.
                        upcomingExamsDatas.get(String.valueOf(view.getId())).setFavourite(false);
                        new UpcomingExamTask(ADD_TO_INTERESTED_CLICK, view).start();
                        recordAnalyticsData(RECORD_UNBOOKMARK, examName);
                    } catch (Exception ex) {

                    }
                }
            });

            builder.setNegativeButton(Utils.setLatoRegularFontAndColorOfString(getActivity(), R.color.dialog_negative__btncolor, R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The message is the exam name, a comma, then the removal warning string.
            builder.setMessage(examName.concat(",").concat(getString(R.string.remove_warning_upcoming)));
            builder.setCancelable(false);
            builder.show();
        } catch (Exception ex) {

        }
        return true;
    }


    /**
     * Worker thread for the fragment's background work; actionCode picks the branch, and
     * targetView is used only by the unfollow branch.
     */
    public class UpcomingExamTask extends Thread {
        public int actionCode;
        public View targetView;

        public UpcomingExamTask(int actionCode) {
            this.actionCode = actionCode;
        }

        public UpcomingExamTask(int actionCode, View targetView1) {
            this.actionCode = actionCode;
            this.targetView = targetView1;
        }

        @Override
        public void run() {
            super.run();

            try {
                // Keeps the profile's exam instance keys that also exist in the shared upcoming
                // list. For example, profile keys "5" and "9" with only "5" in the list give one
                // card for "5".
                if (this.actionCode == LOAD_EXAM_DATA) {
                    Map<String, ExamInstanceData> examInstanceData = new HashMap<>();
                    LinkedHashMap<String, UpcomingExamItems> examsDatas = new LinkedHashMap<>();
                    upcomingExamsList = UpcomingExamsList.getInstance();

                    UserData userData = new UserData();
                    userData = UserProfileData.getInstance().getUserData();
                    if (userData != null && userData.getExamInstanceData() != null) {
                        examInstanceData = userData.getExamInstanceData();
                        if (upcomingExamsList != null && upcomingExamsList.getUpcomingExamsData() != null && upcomingExamsList.getUpcomingExamsData().getUpcomingExams() != null) {
                            for (String s : userData.getExamInstanceData().keySet()) {
                                if (upcomingExamsList.getUpcomingExamsData().getUpcomingExams().get(s) != null) {
                                    examsDatas.put(s, upcomingExamsList.getUpcomingExamsData().getUpcomingExams().get(s));
                                }
                            }
                        }
                    }

                    LinkedHashMap<String, UpcomingExamItems> upcomingExamsTemps = new LinkedHashMap<>();
                    // The sorted map is used only when it is non-null and non-empty; otherwise the
                    // unsorted map is kept.
                    upcomingExamsTemps = UpcomingExamCommon.sortUpcomingExams(examsDatas);
                    if (upcomingExamsTemps != null && upcomingExamsTemps.size() > 0) {
                        examsDatas = upcomingExamsTemps;
                    }
                    // Both fields are replaced together under the fragment's lock, the same
                    // monitor setDynamicExamCards holds.
                    synchronized (MyUpcomingExamTabFragment.this) {
                        userExamInstanceData = examInstanceData;
                        upcomingExamsDatas = examsDatas;
                    }

                    // The flag is cleared before the post, so becoming visible again doesn't
                    // reload until something sets it.
                    AllUpcomingExamTabFragment.isChangesNeeded = false;
                    eventBus.post(new EventBusContext(SHOW_EXAM_DATA));
                } else if (this.actionCode == ADD_TO_INTERESTED_CLICK) {
                    // Setting the flag makes the next visibility of this tab run a fresh load.
                    AllUpcomingExamTabFragment.isChangesNeeded = true;
                    ExamInstanceData examInstance = new ExamInstanceData();
                    examInstance.setExamInstanceId(targetView.getId());
                    new UserData().setExamInstance(examInstance);

                    UserProfileData userProfileData = UserProfileData.getInstance();
                    if (userProfileData != null && userProfileData.getUserData() != null) {
                        // The exam is removed from the profile map before the profile is
                        // serialized with Gson and saved, so the saved JSON no longer contains it;
                        // the delete request for the same id follows.
                        userProfileData.getUserData().getExamInstanceData().remove(String.valueOf(targetView.getId()));
                        String json = new Gson().toJson(UserProfileData.getInstance().getUserData());
                        UserDataWrapper.getInstance().saveProfile(json);
                        SendToNewApi sendToNewApi = new SendToNewApi(getActivity());
                        sendToNewApi.deleteUserProfileData(4, targetView.getId());
                    }
                    // The card removal is posted only after the profile has been changed and
                    // saved.
                    eventBus.post(new EventBusContext(SHOW_DATA_AFTER_RESET_JSON, targetView));
                    AccountCommon.updateUpcomingExamName(mContext);
                } else if (this.actionCode == SYNC_MY_UPCOMING_EXAM) {
                    eventBus.post(new EventBusContext(SHOW_DATA_AFTER_SYNC));
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * One listener class serves every clickable view in the fragment; the constructor used sets
     * only the fields that request type reads, and the rest keep their defaults.
     */
    public class ClickOnListener implements View.OnClickListener {
        private int requestType;
        private View view;
        private String examNameString;
        private int clickIndex;
        private boolean isExamFavourite;
        private List<FullScheduleData> mFullScheduleDataList;
        private String urlToLoad;
        private int upcomingExamID;

        public ClickOnListener(int requestType) {
            this.requestType = requestType;
        }

        public ClickOnListener(int requestType1, View view1, String examName1, boolean isFavourite1, int upcomingExamID1) {
            this.requestType = requestType1;
            this.view = view1;
            this.examNameString = examName1;
            this.isExamFavourite = isFavourite1;
            this.upcomingExamID = upcomingExamID1;
        }

        public ClickOnListener(int requestType1, int clickIndex1, String examName1, List<FullScheduleData> mFullScheduleDataList1, int upcomingExamID1) {
            this.requestType = requestType1;
            this.clickIndex = clickIndex1;
            this.examNameString = examName1;
            this.mFullScheduleDataList = mFullScheduleDataList1;
            this.upcomingExamID = upcomingExamID1;
        }

        public ClickOnListener(int requestType1, int clickIndex1, String examName1, List<FullScheduleData> mFullScheduleDataList1, String urlToLoad1, int upcomingExamID) {
            this.requestType = requestType1;
            this.clickIndex = clickIndex1;
            this.examNameString = examName1;
            this.mFullScheduleDataList = mFullScheduleDataList1;
            this.urlToLoad = urlToLoad1;
            this.upcomingExamID = upcomingExamID;
        }

        @Override
        public void onClick(View v) {
            try {
                // clickIndex comes from addInCircleViews: 1 full schedule, 2 study material
                // search, 3 cut-off web page, 4 exam info carousel.
                if (this.requestType == CIRCLE_CLICK_MY_UPCOMING_EXAM) {
                    if (this.clickIndex == 1) {
                        showDialogForFullSchedule(mFullScheduleDataList);
                        recordAnalyticsData(RECORD_FULL_SCHEDULE, examNameString);
                    } else if (this.clickIndex == 2) {
                        // The exam name is added to the stored search history before the search
                        // screen opens with it as the query.
                        SearchSharedPreference.addList(getContext(), "search_preference", "SearchItems", examNameString, "");
                        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                        intent.putExtra(IntentConstants.SEARCH_QUERY, examNameString);
                        intent.putExtra("search_location", 51); // for Study Material Upcoming exam card
                        intent.putExtra("search_category", 100);
                        startActivity(intent);
                        recordAnalyticsData(RECORD_STUDY_MATERIAL, examNameString);
                    } else if (this.clickIndex == 3) {
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(IntentConstants.LinkToLoad, urlToLoad);
                        intent.putExtra("from_upcoming_exams", true);
                        startActivity(intent);
                        recordAnalyticsData(RECORD_CHECK_CUT_OFF, examNameString);
                    } else if (this.clickIndex == 4) {
                        // The exam info carousel is given this fragment's private bus, so any
                        // events it posts come back to this fragment.
                        DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(getContext());
                        dynamicCardsUtils.showDialogExamCarousel(upcomingExamID, eventBus);
                        recordAnalyticsData(RECORD_SEE_EXAM_INFO, examNameString);
                    }
                } else if (this.requestType == UPCOMING_EXAM_SHOW) {
                    ((UpcomingExamActivity) getActivity()).mPager.setCurrentItem(1);
                    recordAnalyticsData(requestType, null);
                } else if (this.requestType == REMOVE_INTERESTED_CLICK) {
                    // Removal is allowed only when the profile holds more than one exam instance;
                    // with one or none, a toast asks the user to keep at least one.
                    if (userExamInstanceData != null && userExamInstanceData.size() > 1) {
                        showDialogueForRemovel(examNameString, view);
                    } else {
                        UICommon.ShowToast(getContext(), getContext().getString(R.string.select_one_upcoming));
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

}
