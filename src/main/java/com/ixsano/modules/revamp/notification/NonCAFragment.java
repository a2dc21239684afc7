package com.ixsano.modules.revamp.notification;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdSyncCommon;
import com.ixsano.analytics.Localytics.LocalyticsModel.CurrentAffairRecorder;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.notifications.NotifSwipeDataContainerSingleton;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.currentaffairs.AppliedFilterData;
import com.ixsano.modules.currentaffairs.CurrentAffairFilterData;
import com.ixsano.modules.currentaffairs.OnFilterSelectedListener;
import com.ixsano.modules.currentaffairs.SubFilterData;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.MyBounceInterpolator;
import com.ixsano.utils.Utils;
import com.ixsano.utils.expandableListView.StickyListHeadersListView;
import com.ixsano.view.rowitems.NewNotificationRowItem;
import com.ixsano.view.rowitems.QcInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class NonCAFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Action codes: a NotificationLoadThread is started with one of them to pick its job, and
     * loaders post EventBusContext values carrying them so onEventMainThread can pick the matching
     * UI step. Both sides test them in if-else chains, so two codes sharing a value would both go
     * to the first branch that tests it. POST_REQUEST_MONTH travels as the error code of
     * POST_MONTHS_NAME_LOAD, and onEventMainThread shows a retry toast for an error code of 1
     * before looking at action codes, so that value has to stay other than 1.
     */
    private final static int QUESTION_INDEX_CLICK = 14;
    private final static int SEND_TO_RUN_ACTIVITY = 15;
    private final static int POST_SEND_TO_RUN_ACTIVITY = 16;
    private static final int POST_FILTER_APPLIED_REQUEST = 19;
    private static final int NO_BOOKMARK_FOUND = 23;
    private static final int MONTHS_NAME_LOAD = 5;
    private static final int POST_MONTHS_NAME_LOAD = 6;
    private static final int POST_REQUEST_MONTH = 9;
    private static final int APPLIED_FILTER_REQUEST = 11;
    private static final int PRE_FILTER_APPLIED_REQUEST = 12;
    public QcInfo qcInfo;
    public String lowestMonthName;
    private final static int NOTIFICATION__LIST_LOAD_REQUEST = 61;
    private final static int NOTIFICATION_SCROLL_MORE = 62;
    private static final int NOTIFICATION_LOAD_MORE_TOP = 64;
    private static final int SCROLL_NOTIFICATION_FOUND = 63;
    private static final int SCROLL_NOTIFICATION_NOT_FOUND = 65;
    private static final int NO_DATA_FOUND = 66;
    private static final int NO_INTERNET = 22;
    private static final int SHOW_NEW_UPDATE_REFRESH = 31;
    public RadioButton checkedButton;
    /**
     * Number of chips in the filter strip: four fixed chips plus one per sub type left in
     * dynamicFilterDataList. createViewForFilterArticle sets it and highlightFilterLayout walks
     * child views 0 to blockSize - 1, so it has to match the number of children the strip holds.
     */
    public int blockSize = 4;
    /**
     * Names of the filter options that show as chosen for this key; drawFilterDialog checks a
     * radio row when its name is in the set stored for notificationKey in valueToolBarListMap.
     */
    public Set<String> valueToolBarList = new HashSet<>();
    private boolean isSixMonthZipDownloading = false;
    /**
     * Notification time of the last row read so far. The first-time and bottom syncs pass it to
     * SyncNotifications, and with a month or sub type filter applied it is also sent formatted as
     * a date bound.
     */
    private long lastItemDTime = 0;
    /**
     * Ads placed since the list was last rebuilt from its first row. adInsertionInBetween stops
     * adding ads once it reaches adSeriesLimit and uses it to pick the next ad entry; it keeps
     * counting across pages and is zeroed with tempRowItemsSize on each full rebuild.
     */
    public int adCounter = 0;

    public Context mContext;
    /**
     * Size of mRowItems, ads included, after the last adInsertionInBetween call; the next page's
     * slot numbers continue from it so the ad series runs on across pages.
     */
    public int tempRowItemsSize;
    public StickyListHeadersListView mExpandableListView;
    public ArrayList<NewNotificationRowItem> mRowItems;
    public ArrayList<NewNotificationRowItem> mLoadRowItems;
    public ArrayList<NewNotificationRowItem> mFilteredRowItems;
    /**
     * Count of notifications read from the local store so far, ads not counted; it is the offset
     * for the next page's query. For example, a first page of 10 rows that gains 2 ads leaves
     * mRowItems at 12 entries, tempRowItemsSize at 12 and queryIndexToStart at 10.
     */
    public int queryIndexToStart;
    public NonCAFragmentAdapter mAdapter;
    public Toolbar toolbar;
    public String notificationKey;
    public String notificationTitle;

    public List<CurrentAffairFilterData> currentAffairFilterDataList;
    public View view;
    /**
     * Index of the radio row picked in the open filter dialog, or -1 for none;
     * finalSelectedPosition keeps the one last confirmed with OK so the next OK can tell the host
     * to drop it first.
     */
    public int selectedPosition = -1;
    public int finalSelectedPosition = -1;
    public String notificationType;
    public String notificationSubType;
    public LinearLayout filterLinearLayout;
    public boolean isFirstLoad = true;
    public EventBus eventBus;
    public Animation myAnim;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Per key set of chosen filter names. resetVariables and the chip listeners replace the entry
     * for notificationKey, and the dialog's OK button swaps in the whole map the host returns from
     * changeOnFilterApplied.
     */
    private Map<String, Set<String>> valueToolBarListMap = new HashMap<String, Set<String>>();
    private ArrayList<SubFilterData> dynamicFilterDataList, tempDynamicFilterDataList;
    private TextView txtUpdatedFeed;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Filters applied to this list, keyed by an id. Every local query takes it, and the host is
     * handed it through setAppliedFilterKeyMap when it changes. The Read, Unread and sub type
     * chips each store their filter under key -26 after clearing the map.
     */
    private Map<Integer, AppliedFilterData> appliedFilterDataMap;
    private String allExamIds;
    private TextView mTxtNoQueFound;
    /**
     * True when no scroll-more load is pending. The load-more text and the idle scroll check set
     * it false before starting a NOTIFICATION_SCROLL_MORE loader, and the
     * SCROLL_NOTIFICATION_FOUND and SCROLL_NOTIFICATION_NOT_FOUND handlers set it back, so one
     * bottom load is started at a time.
     */
    private boolean isReadyToScroll = true;
    private String exams;
    private String subExams;
    private String upcomingExams;
    private String allUpcomingExamIds;
    private int qIndexClicked;
    private boolean isFromBookmark = false;
    private LinearLayout mLLLoadMore;
    private TextView mTxtLoadMore;
    private ProgressBar mPrgLoadMore;
    private ProgressBar mProgressBar;
    private boolean isRecommendationAvailable = false;
    /**
     * Id of the last NOTIF_TYPE filter seen by calculateMonthList that is neither -25 nor -28; it
     * stays 0 until one is seen.
     */
    public int subTypeIdToFilter = 0;
    private ArrayList<Integer> qIdList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isCallToUpdate = false;
    private String notificationListAdUnit;
    private String notificationDetailAdUnit;
    private LinearLayout noDataLayout;
    private String oldSubtype;
    private TextView dynamicTextNoDataFirst;
    private ImageView noDataImage;
    private TextView dynamicTextNoDataSecond;
    private String adListSet;
    private int adSeriesType;
    private ArrayList<Character> adCharacterList;
    private int adStartIndex;
    private int adSeriesLimit;
    private ArrayList<NewNotificationRowItem> mRowItemUpdated;
    /**
     * Set while a first-time, filter or update sync is under way and cleared by the main-thread
     * handlers; while it is set, a pull-to-refresh skips the top sync and only rebuilds the
     * adapter on the current rows.
     */
    private boolean isAlreadySyncing = false;
    private int adCommonDifference;
    /**
     * Guarded by the fragment's own monitor: true while a NotificationLoadThread is doing its job,
     * and the next one waits on the monitor until it turns false.
     */
    private boolean isThreadRunning = false;
    /**
     * Chip index, not filter id, of the sub type chip last tapped; highlightFilterLayout compares
     * it with the loop index to pick the chip to highlight.
     */
    private int selectedSubTypeFilterId;
    private String rejectFilters;
    /**
     * Last-item position at which the load-more prompt was last shown, so repeated onScroll calls
     * at the same list end show it once.
     */
    private int preLast;
    private ProgressDialog progressDialog;
    /**
     * Ids and types of the notifications in list order, ads left out. adInsertionInBetween fills
     * them and publishes them per key to NotifSwipeDataContainerSingleton, and each full rebuild
     * starts them again from empty.
     */
    private ArrayList<Integer> notifTypeListForSwipe;
    private ArrayList<Integer> notifIdListForSwipe;

    /**
     * Packs every argument into the fragment's Bundle under the keys onCreate reads back, so a key
     * renamed here must be renamed there too. Exam ids arrive as text, and onCreate treats null,
     * the text "null" and an empty string as no value.
     */
    public static Fragment newInstance(String title, String type, String subType, String key, String notificationListAdUnit
            , String notificationDetailAdUnit, String upcomingExamIds, String subExamsIds, String examIds, String allUpcomingExamIds, String allExamIds, String oldSubType, String rejectFilters
            , boolean isFromBookmark, boolean isRecommendationAvailable) {

        NonCAFragment fragment = new NonCAFragment();
        Bundle args = new Bundle();
        args.putString("notification_title", title);
        args.putString("notification_type", type);
        args.putString("key", key);
        args.putString("subtype", subType);
        args.putBoolean("is_from_bookmark", isFromBookmark);
        args.putString("notifListAdUnitId", notificationListAdUnit);
        args.putString("notifDetailAdUnitId", notificationDetailAdUnit);
        args.putBoolean("is_recommendation_available", isRecommendationAvailable);
        args.putString("notification_upcoming_exam_ids", upcomingExamIds);
        args.putString("notification_assign_subexams", subExamsIds);
        args.putString("notification_assign_exams", examIds);
        args.putString("allUpcomingExamIds", allUpcomingExamIds);
        args.putString("allExamIds", allExamIds);
        args.putString("old_subtype", oldSubType);
        args.putString("reject_filters", rejectFilters);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the filter strip from scratch: chip 0 All in the selected style, 1 Month, 2 Read, 3
     * Unread, then one chip per entry of dynamicFilterDataList. Old chips are removed first, so
     * calling it again after a reload does not double the strip. Any exception is swallowed and
     * leaves the strip as far as it got.
     */
    private void createViewForFilterArticle() {
        LayoutInflater vi = (LayoutInflater) filterLinearLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (dynamicFilterDataList != null && dynamicFilterDataList.size() > 0) {
            blockSize = dynamicFilterDataList.size() + 4;
        } else {

            blockSize = 4;
        }
        try {
            if (filterLinearLayout != null && filterLinearLayout.getChildCount() > 0) {
                filterLinearLayout.removeAllViews();
            }
            int k = 0;
            // k counts only the sub type chips, so chip i from 4 on shows dynamicFilterDataList
            // entry i - 4; with two sub types blockSize is 6 and chips 4 and 5 show entries 0 and
            // 1.
            for (int i = 0; i < blockSize; i++) {

                SubFilterData subFilterData = null;
                View filterView = vi.inflate(R.layout.current_affair_filter_tags, null);
                TextView dynamicTextView = (TextView) filterView.findViewById(R.id.dynamicTextView);

                LinearLayout selectedExamLyt = (LinearLayout) filterView.findViewById(R.id.selectedExamLyt);

                ImageView removeFilter = (ImageView) filterView.findViewById(R.id.img_remove_filter);
                removeFilter.setVisibility(View.GONE);

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );

                params.setMargins(5, 2, 10, 5);
                filterView.setLayoutParams(params);

                if (i == 0) {

                    dynamicTextView.setText(getString(R.string.all));
                    dynamicTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    selectedExamLyt.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                    removeFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                    removeFilter.setVisibility(View.VISIBLE);
                } else if (i == 1) {

                    dynamicTextView.setText(getString(R.string.month_filter));
                    selectedExamLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                    dynamicTextView.setTextColor(ContextCompat.getColor(mContext, R.color.primaryTextColor));
                } else if (i == 2) {

                    dynamicTextView.setText(getString(R.string.read));
                    dynamicTextView.setTextColor(ContextCompat.getColor(mContext, R.color.primaryTextColor));
                    selectedExamLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                } else if (i == 3) {
                    dynamicTextView.setText(getString(R.string.unread));
                    dynamicTextView.setTextColor(ContextCompat.getColor(mContext, R.color.primaryTextColor));
                    selectedExamLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                } else {

                    dynamicTextView.setText(dynamicFilterDataList.get(k).getSubFilterName());
                    dynamicTextView.setTextColor(ContextCompat.getColor(mContext, R.color.primaryTextColor));
                    selectedExamLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                    subFilterData = new SubFilterData(dynamicFilterDataList.get(k).getSubFilterId(), dynamicFilterDataList.get(k).getSubFilterName());
                    k++;
                }

                // Each chip's listener keeps its index and, for sub type chips, a SubFilterData
                // with the chip's id and name; the fixed chips pass null and are told apart by
                // index in FilterClickListener.
                filterView.setOnClickListener(new FilterClickListener(i, dynamicTextView, selectedExamLyt, subFilterData));

                filterLinearLayout.addView(filterView);

            }
            Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.in_from_right_filter);
            filterLinearLayout.startAnimation(myAnim);

        } catch (Exception ignored) {
        }
    }

    /**
     * Shows a single-choice dialog built from the first group in the given list, one radio row per
     * option, with the month header when filterType is MONTH. A row's tag is its index in that
     * group, and getFilterMap later reads the option back by that index, so the list has to stay
     * the same while the dialog is open. OK applies the choice through the host and a background
     * load; cancel rolls back the host's pending selections.
     */
    private void drawFilterDialog(final List<CurrentAffairFilterData> currentAffairFilterDataList, String filterType) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView okBtn = (TextView) dialog.findViewById(R.id.ok_btn);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
        TextView headerDynamicCard = (TextView) dialog.findViewById(R.id.header_dynamic_cards);
        cancelBtn.setText(Html.fromHtml(getString(R.string.cancel)));
        okBtn.setText(Html.fromHtml(getString(R.string.ok)));
        String title = getString(R.string.title_filter);
        headerDynamicCard.setText(filterType.equalsIgnoreCase("MONTH") ? getString(R.string.title_month_filter) : title);
        LinearLayout dynamicFilterLayout = (LinearLayout) dialog.findViewById(R.id.addLyt);
        if (currentAffairFilterDataList != null && currentAffairFilterDataList.size() > 0) {
            int i = 0;
            for (SubFilterData subFilterData : currentAffairFilterDataList.get(0).getSubFilterDataList()) {
                View radioView = LayoutInflater.from(mContext).inflate(R.layout.radio_row_layout, null);
                final RadioButton radioButton = (RadioButton) radioView.findViewById(R.id.control);
                TextView textView = (TextView) radioView.findViewById(R.id.title);

                RelativeLayout relativeLayout = (RelativeLayout) radioView.findViewById(R.id.relative_click_layout);

                textView.setText(subFilterData.getSubFilterName());
                radioButton.setTag(i);
                // A row starts checked when its name is among the chosen names stored for this
                // key, which also makes it the current selection.
                if (valueToolBarListMap.get(notificationKey) != null && valueToolBarListMap.get(notificationKey).contains(subFilterData.getSubFilterName())) {
                    radioButton.setChecked(true);
                    checkedButton = radioButton;
                    selectedPosition = i;
                } else {
                    radioButton.setChecked(false);
                }
                // The radio button takes no taps itself; the whole row handles them, so the
                // checked state and selectedPosition change together.
                radioButton.setClickable(false);

                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With nothing chosen, the tapped row becomes the choice; a tap on a
                        // different row unchecks the old one first; a tap on the chosen row does
                        // nothing, so a choice can be changed here but not cleared.
                        if (selectedPosition == -1) {
                            radioButton.setChecked(true);
                            checkedButton = radioButton;
                            selectedPosition = (int) checkedButton.getTag();
                        } else if (selectedPosition != (int) radioButton.getTag()) {
                            checkedButton.setChecked(false);
                            radioButton.setChecked(true);
                            checkedButton = radioButton;
                            selectedPosition = (int) checkedButton.getTag();
                        }

                    }
                });
                i++;
                dynamicFilterLayout.addView(radioView);
            }
        }

        // On cancel, each filter id listed in the host's static selectedTempItems is removed from
        // the host's applied map for this key and the map is written back; the temporary list is
        // cleared in finally whether or not that succeeded.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    if (getActivity() instanceof NewNotificationActivity) {
                        if (NewNotificationActivity.selectedTempItems != null && NewNotificationActivity.selectedTempItems.size() > 0) {
                            Map<Integer, AppliedFilterData> map = ((NewNotificationActivity) getActivity()).getAppliedFilterDataMap(notificationKey);
                            for (Integer key : NewNotificationActivity.selectedTempItems) {
                                if (map.containsKey(key)) {
                                    map.remove(key);
                                }
                            }
                            if (mContext instanceof NewNotificationActivity) {
                                ((NewNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, map);
                            } else if (mContext instanceof SeparateNotificationActivity) {
                                ((SeparateNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, map);
                            }
                        }
                    } else if (getActivity() instanceof SeparateNotificationActivity) {
                        if (SeparateNotificationActivity.selectedTempItems != null && SeparateNotificationActivity.selectedTempItems.size() > 0) {
                            Map<Integer, AppliedFilterData> map = ((SeparateNotificationActivity) getActivity()).getAppliedFilterDataMap(notificationKey);
                            for (Integer key : SeparateNotificationActivity.selectedTempItems) {
                                if (map.containsKey(key)) {
                                    map.remove(key);
                                }
                            }
                            if (mContext instanceof NewNotificationActivity) {
                                ((NewNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, map);
                            } else if (mContext instanceof SeparateNotificationActivity) {
                                ((SeparateNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, map);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() instanceof NewNotificationActivity) {
                        NewNotificationActivity.selectedTempItems.clear();
                    } else if (getActivity() instanceof SeparateNotificationActivity) {
                        SeparateNotificationActivity.selectedTempItems.clear();
                    }
                    return;
                } finally {
                    if (getActivity() instanceof NewNotificationActivity) {
                        NewNotificationActivity.selectedTempItems.clear();
                    } else if (getActivity() instanceof SeparateNotificationActivity) {
                        SeparateNotificationActivity.selectedTempItems.clear();
                    }
                }

            }
        });

        // On OK the host is first told to drop the option confirmed last time, then to add the
        // newly picked one, and selectedPosition becomes the confirmed index.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppliedFilterData appliedFilterData = null;
                if (finalSelectedPosition != -1) {
                    appliedFilterData = getFilterMap(finalSelectedPosition);
                    ((OnFilterSelectedListener) getActivity()).OnFilterSelectChanged(getActivity(), finalSelectedPosition, false, appliedFilterData, notificationKey);
                }

                if (selectedPosition != -1) {
                    finalSelectedPosition = selectedPosition;
                    appliedFilterData = getFilterMap(finalSelectedPosition);
                    ((OnFilterSelectedListener) getActivity()).OnFilterSelectChanged(getActivity(), finalSelectedPosition, true, appliedFilterData, notificationKey);
                }

                dialog.dismiss();

                try {

                    // The result replaces appliedFilterDataMap with a one-entry map keyed by the
                    // option's id, a filter load is started, and the host's chosen names and
                    // applied map are then brought up to date for this key.
                    if (appliedFilterData != null) {
                        Map<Integer, AppliedFilterData> map = new HashMap<>();
                        map.put(appliedFilterData.getFilterId(), appliedFilterData);
                        if (map != null && map.size() > 0) {
                            if (map.containsKey(-26) && map.size() > 1) {
                                AppliedFilterData appliedFilterData1 = map.get(-26);
                                if (appliedFilterData1.getFilterId() == -25 || appliedFilterData1.getFilterId() == -28)
                                    map.remove(-26);
                            }
                            appliedFilterDataMap = map;
                            NotificationLoadThread testResultLoadThread = new NotificationLoadThread(APPLIED_FILTER_REQUEST);
                            testResultLoadThread.start();
                        } else {
                            NotificationLoadThread testResultLoadThread = new NotificationLoadThread(NOTIFICATION__LIST_LOAD_REQUEST);
                            testResultLoadThread.start();
                        }


                        if (getActivity() instanceof NewNotificationActivity) {
                            valueToolBarListMap = ((NewNotificationActivity) getActivity()).changeOnFilterApplied();
                        } else if (getActivity() instanceof SeparateNotificationActivity) {
                            valueToolBarListMap = ((SeparateNotificationActivity) getActivity()).changeOnFilterApplied();
                        }

                        if (mContext instanceof NewNotificationActivity) {
                            ((NewNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                        } else if (mContext instanceof SeparateNotificationActivity) {
                            ((SeparateNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                        }

                    }
                } catch (Exception e) {
                    if (getActivity() instanceof NewNotificationActivity) {
                        NewNotificationActivity.selectedTempItems.clear();
                    } else if (getActivity() instanceof SeparateNotificationActivity) {
                        SeparateNotificationActivity.selectedTempItems.clear();
                    }
                } finally {
                    if (getActivity() instanceof NewNotificationActivity) {
                        NewNotificationActivity.selectedTempItems.clear();
                    } else if (getActivity() instanceof SeparateNotificationActivity) {
                        SeparateNotificationActivity.selectedTempItems.clear();
                    }
                }


            }
        });

        dialog.show();
    }

    /**
     * Repaints every chip from appliedFilterDataMap: Month when a MONTH filter is applied, Read
     * for id -25, Unread for id -28, the tapped sub type chip for any other NOTIF_TYPE id, and All
     * only when no filter is applied. Checks run in that order for each chip, so each chip gets
     * one style. Bookmark lists have no strip and are skipped.
     */
    private void highlightFilterLayout() {

        try {
            if (!isFromBookmark) {
                boolean isMonthSelected = false;
                boolean isSubTypeSelected = false;
                boolean isAllSelected = false;
                boolean isReadSelected = false;
                boolean isUnreadSelected = false;

                if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0) {
                    for (Integer key : appliedFilterDataMap.keySet()) {
                        if (appliedFilterDataMap.get(key).getFilterType().equalsIgnoreCase("MONTH")) {
                            isMonthSelected = true;
                        } else if (appliedFilterDataMap.get(key).getFilterType().equalsIgnoreCase("NOTIF_TYPE")) {
                            if (appliedFilterDataMap.get(key).getFilterId() == -25) {
                                isReadSelected = true;
                            } else if (appliedFilterDataMap.get(key).getFilterId() == -28) {
                                isUnreadSelected = true;
                            } else {
                                isSubTypeSelected = true;
                            }
                        }
                    }
                    // Here isAllSelected means that some filter is applied, and it turns the All
                    // chip off; with an empty map All is highlighted.
                    isAllSelected = true;
                }

                for (int i = 0; i < blockSize; i++) {


                    if (filterLinearLayout != null && filterLinearLayout.getChildCount() > 0) {
                        TextView textView = (TextView) filterLinearLayout.getChildAt(i).findViewById(R.id.dynamicTextView);
                        LinearLayout linearLayout = (LinearLayout) filterLinearLayout.getChildAt(i).findViewById(R.id.selectedExamLyt);
                        ImageView removeFilter = (ImageView) filterLinearLayout.getChildAt(i).findViewById(R.id.img_remove_filter);

                        if (i == 1 && isMonthSelected) {

                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            linearLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            removeFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            removeFilter.setVisibility(View.VISIBLE);
                        } else if (i == 2 && isReadSelected) {

                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            linearLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            removeFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            removeFilter.setVisibility(View.VISIBLE);
                        } else if (i == 3 && isUnreadSelected) {

                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            linearLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            removeFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            removeFilter.setVisibility(View.VISIBLE);
                        } else if (i == selectedSubTypeFilterId && isSubTypeSelected) {

                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            linearLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            removeFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            removeFilter.setVisibility(View.VISIBLE);
                        } else if (i == 0 && !isAllSelected) {

                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            linearLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            removeFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            removeFilter.setVisibility(View.VISIBLE);
                        } else {
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.primaryTextColor));
                            linearLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                            removeFilter.setVisibility(View.GONE);
                        }

                    }

                }
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Builds the applied filter for option index finalSelectedPosition of the first group: name
     * and id from the option, type from the group. An index past the group's end throws
     * IndexOutOfBoundsException.
     */
    public AppliedFilterData getFilterMap(int finalSelectedPosition) {
        AppliedFilterData appliedFilterData = new AppliedFilterData();
        appliedFilterData.setFilterName(currentAffairFilterDataList.get(0).getSubFilterDataList().get(finalSelectedPosition).getSubFilterName());
        appliedFilterData.setFilterType(currentAffairFilterDataList.get(0).getFilterType());
        appliedFilterData.setFilterId(currentAffairFilterDataList.get(0).getSubFilterDataList().get(finalSelectedPosition).getSubFilterId());
        return appliedFilterData;
    }

    /**
     * Main-thread step after a filter load: shows the empty layout when the rows are empty and the
     * list otherwise, closes the progress dialog if it is showing, then hands the rows to the
     * adapter and repaints the chips.
     */
    private void postFilterUiChange() {
        try {

            if (mRowItems != null && mRowItems.size() == 0) {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                noDataLayout.setVisibility(View.VISIBLE);
                mTxtNoQueFound.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                AppliedFilterData data = appliedFilterDataMap.get(-26);
            } else {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                mTxtNoQueFound.setVisibility(View.GONE);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            mProgressBar.setVisibility(View.GONE);
            refreshList();
            highlightFilterLayout();
        } catch (Exception ignored) {
        }
    }

    /**
     * Hands mRowItems to the adapter on the host's UI thread, creating and attaching the adapter
     * on first use. It acts only when the host is NewNotificationActivity or
     * SeparateNotificationActivity; with any other host the list stays as it was.
     */
    private void refreshList() {
        try {
            if (mContext instanceof NewNotificationActivity) {
                ((NewNotificationActivity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        filterLinearLayout.setVisibility(View.VISIBLE);
                        if (mAdapter != null) {
                            mAdapter.updateResults(mRowItems);
                        } else {
                            mAdapter = new NonCAFragmentAdapter(isFromBookmark, mContext, R.layout.content_card_multivalue_item_non_ca, mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey);
                            mExpandableListView.setAdapter(mAdapter);
                            mExpandableListView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else if (mContext instanceof SeparateNotificationActivity) {
                ((SeparateNotificationActivity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        filterLinearLayout.setVisibility(View.VISIBLE);
                        if (mAdapter != null) {
                            mAdapter.updateResults(mRowItems);
                        } else {
                            mAdapter = new NonCAFragmentAdapter(isFromBookmark, mContext, R.layout.content_card_multivalue_item_non_ca, mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey);
                            mExpandableListView.setAdapter(mAdapter);
                            mExpandableListView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reset arrays and values, after all filters collapse, or add new Filters
     */
    private void resetVariables() {
        // Zeroes the paging and ad state and empties the rows, chosen names and swipe lists before
        // a full reload; without it a reload would carry on the ad series and offsets of the old
        // list.
        try {
            tempRowItemsSize = 0;
            adCounter = 0;
            queryIndexToStart = 0;
            selectedPosition = -1;
            mRowItems = new ArrayList<>();
            valueToolBarList = new HashSet<>();
            valueToolBarListMap.put(notificationKey, valueToolBarList);
            notifIdListForSwipe = new ArrayList<>();
            notifTypeListForSwipe = new ArrayList<>();
        } catch (Exception ignored) {
        }

    }

    /**
     * Opens the detail screen for entry pos of mRowItems, passing its id and title together with
     * the list's key, type, sub type, title and detail ad unit. pos counts ads too, as it comes
     * straight from the list click.
     */
    private void sendToRunActivity(int pos) {
        try {

            Intent articleViewIntent = new Intent(mContext, NotificationWebViewActivity.class);

            articleViewIntent.putExtra("notification_id", mRowItems.get(pos).getNotification_id());
            articleViewIntent.putExtra("notification_title", mRowItems.get(pos).getTitle());
            articleViewIntent.putExtra("notification_position", pos);
            articleViewIntent.putExtra("enable_swipe", true);
            articleViewIntent.putExtra("key", notificationKey);
            articleViewIntent.putExtra("notification_type", notificationType);
            articleViewIntent.putExtra("subtype", notificationSubType);
            articleViewIntent.putExtra("notification_source", AnalyticsConstants.Notification_SOURCE_NOTIFICATIONS);
            articleViewIntent.putExtra("notification_key_name", notificationTitle);
            articleViewIntent.putExtra("notifDetailAdUnitId", notificationDetailAdUnit);
            articleViewIntent.putExtra("is_recommendation_available", isRecommendationAvailable);

            startActivity(articleViewIntent);

        } catch (Exception ignored) {
        }
    }

    // Syncs older notifications from the server without reloading the list.
    private void syncBottomNotificationInBackground() {
        try {
            if (NetworkCommon.IsConnected(mContext)) {
                SyncApiCommon apiCommon = new SyncApiCommon(mContext);
                // With a month or sub type filter applied, the sync also gets lastItemDTime
                // formatted as "yyyy-MM-dd HH:mm:ss" and a true flag; calculateMonthList runs
                // first so subTypeIdToFilter and lowestMonthName match the current filters.
                if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0 && isMonthOrSubtypeFilterApplied()) {
                    calculateMonthList();
                    apiCommon.SyncNotifications(notificationKey, lastItemDTime, false, notificationType, notificationSubType, upcomingExams, exams, subExams, DateTimeHelper.getFormattedDateFromTimestamp(lastItemDTime, "yyyy-MM-dd HH:mm:ss"), true);
                } else {
                    apiCommon.SyncNotifications(notificationKey, lastItemDTime, false, notificationType, notificationSubType, upcomingExams, exams, subExams, null, false);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs on a loader thread when the local store had nothing. It syncs from the server, reads
     * the first page again from offset 0 and adds ads. It then posts
     * NOTIFICATION__LIST_LOAD_REQUEST, NO_DATA_FOUND when still empty, or NO_INTERNET when
     * offline. isAlreadySyncing is set before the sync, and the first two handlers clear it along
     * with NO_INTERNET's.
     */
    private void syncNotificationFirstTime() {
        try {
            if (NetworkCommon.IsConnected(mContext)) {
                isAlreadySyncing = true;
                SyncApiCommon apiCommon = new SyncApiCommon(mContext);
                apiCommon.SyncNotifications(notificationKey, lastItemDTime, true, notificationType, notificationSubType, upcomingExams, exams, subExams, null, false);
                mRowItems = NewNotificationCommon.getNotifications(mContext, upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype, 0L, "", false, isFromBookmark, 0, appliedFilterDataMap);
                if (mRowItems != null && mRowItems.size() > 0) {
                    lastItemDTime = mRowItems.get(mRowItems.size() - 1).notification_time;
                    queryIndexToStart = mRowItems.size();
                    notifIdListForSwipe = new ArrayList<>();
                    notifTypeListForSwipe = new ArrayList<>();
                    mRowItems = adInsertionInBetween(mRowItems, new ArrayList<NewNotificationRowItem>());
                    eventBus.post(new EventBusContext(NOTIFICATION__LIST_LOAD_REQUEST));
                } else {
                    eventBus.post(new EventBusContext(NO_DATA_FOUND));
                }
            } else {
                eventBus.post(new EventBusContext(NO_INTERNET));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs when a bottom page found no stored rows: syncs older rows from lastItemDTime, then
     * reads again from queryIndexToStart, so new rows land after the ones shown. It posts
     * SCROLL_NOTIFICATION_FOUND or SCROLL_NOTIFICATION_NOT_FOUND, whose handlers both set
     * isReadyToScroll back, or NO_INTERNET when offline.
     */
    private void syncNotificationFromBottom() {
        try {
            if (NetworkCommon.IsConnected(mContext)) {
                SyncApiCommon apiCommon = new SyncApiCommon(mContext);
                if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0 && isMonthOrSubtypeFilterApplied()) {
                    calculateMonthList();
                    apiCommon.SyncNotifications(notificationKey, lastItemDTime, false, notificationType, notificationSubType, upcomingExams, exams, subExams, DateTimeHelper.getFormattedDateFromTimestamp(lastItemDTime, "yyyy-MM-dd HH:mm:ss"), true);
                } else {
                    apiCommon.SyncNotifications(notificationKey, lastItemDTime, false, notificationType, notificationSubType, upcomingExams, exams, subExams, null, false);
                }
                mLoadRowItems = NewNotificationCommon.getNotifications(mContext, upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype, 0L, "", false, isFromBookmark, queryIndexToStart, appliedFilterDataMap);
                if (mLoadRowItems != null && mLoadRowItems.size() > 0) {
                    lastItemDTime = mLoadRowItems.get(mLoadRowItems.size() - 1).notification_time;
                    queryIndexToStart = queryIndexToStart + mLoadRowItems.size();
                    // Added to a copy of the shown list, as a page read from the local store is.
                    mRowItems = adInsertionInBetween(mLoadRowItems, new ArrayList<>(mRowItems));
                    mLoadRowItems.clear();
                    eventBus.post(new EventBusContext(SCROLL_NOTIFICATION_FOUND));
                } else {
                    eventBus.post(new EventBusContext(SCROLL_NOTIFICATION_NOT_FOUND));
                }
            } else {
                eventBus.post(new EventBusContext(NO_INTERNET));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Pull-to-refresh path: syncs newer rows starting from the time of the first shown entry, or
     * from 0 when the list is empty, then rebuilds the whole list from offset 0 with the ad
     * counters and swipe lists reset.
     */
    private void syncNotificationFromTop() {
        try {
            if (NetworkCommon.IsConnected(mContext)) {
                SyncApiCommon apiCommon = new SyncApiCommon(mContext);
                if (mRowItems != null && mRowItems.size() > 0) {
                    apiCommon.SyncNotifications(notificationKey, mRowItems.get(0).notification_time, true, notificationType, notificationSubType, upcomingExams, exams, subExams, null, false);
                } else {
                    apiCommon.SyncNotifications(notificationKey, 0L, true, notificationType, notificationSubType, upcomingExams, exams, subExams, null, false);
                }
                mRowItems = NewNotificationCommon.getNotifications(mContext, upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype, 0L, "", true, isFromBookmark, 0, appliedFilterDataMap);
                if (mRowItems != null && mRowItems.size() > 0) {
                    tempRowItemsSize = 0;
                    adCounter = 0;
                    lastItemDTime = mRowItems.get(mRowItems.size() - 1).notification_time;
                    queryIndexToStart = mRowItems.size();
                    notifIdListForSwipe = new ArrayList<>();
                    notifTypeListForSwipe = new ArrayList<>();
                    mRowItems = adInsertionInBetween(mRowItems, new ArrayList<NewNotificationRowItem>());
                }
                // Posted whether or not rows came back, so the main thread stops the refresh
                // spinner, clears isAlreadySyncing and shows either the rows or the empty layout.
                eventBus.post(new EventBusContext(NOTIFICATION_LOAD_MORE_TOP));
            } else {
                eventBus.post(new EventBusContext(NO_INTERNET));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Filter path when the local store has no rows for the filter: syncs up to the month end of
     * lowestMonthName, then reads the first filtered page. It posts nothing itself; the
     * APPLIED_FILTER_REQUEST branch posts POST_FILTER_APPLIED_REQUEST after it returns.
     */
    private void syncNotificationsForFilter() {
        try {
            if (NetworkCommon.IsConnected(mContext)) {
                isAlreadySyncing = true;
                calculateMonthList();
                SyncApiCommon apiCommon = new SyncApiCommon(mContext);
                apiCommon.SyncNotifications(notificationKey, lastItemDTime, true, notificationType, notificationSubType, upcomingExams, exams, subExams, DateTimeHelper.getMonthEnd(lowestMonthName), true);
                mRowItems = NewNotificationCommon.getNotifications(mContext, upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype, 0L, "", false, isFromBookmark, 0, appliedFilterDataMap);
                if (mRowItems != null && mRowItems.size() > 0) {
                    lastItemDTime = mRowItems.get(mRowItems.size() - 1).notification_time;
                    queryIndexToStart = mRowItems.size();
                    notifIdListForSwipe = new ArrayList<>();
                    notifTypeListForSwipe = new ArrayList<>();
                    mRowItems = adInsertionInBetween(mRowItems, new ArrayList<NewNotificationRowItem>());
                }
            }
        } catch (Exception ignored) {
        }
    }

    // Picks the month filter with the highest id and remembers the applied sub type filter.
    public void calculateMonthList() {
        lowestMonthName = "";
        // Month options carry ids from -1 for the current month down to -6, so starting below them
        // at -7 lets any applied month win the first comparison, and the highest id kept is the
        // newest month applied. With months -2 and -5 applied, the name of -2 is kept.
        int maxMonthFilterId = -7;
        for (Integer key : appliedFilterDataMap.keySet()) {
            if (appliedFilterDataMap.get(key).getFilterType().equalsIgnoreCase("MONTH")) {
                if (appliedFilterDataMap.get(key).getFilterId() > maxMonthFilterId) {
                    maxMonthFilterId = appliedFilterDataMap.get(key).getFilterId();
                    lowestMonthName = appliedFilterDataMap.get(key).getFilterName();
                }
            } else if (appliedFilterDataMap.get(key).getFilterType().equalsIgnoreCase("NOTIF_TYPE")
                    && appliedFilterDataMap.get(key).getFilterId() != -25
                    && appliedFilterDataMap.get(key).getFilterId() != -28) {
                subTypeIdToFilter = appliedFilterDataMap.get(key).getFilterId();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is the host activity from here on; the UI-thread posts and the host casts all
        // go through it.
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments packed by newInstance. For exams and upcoming exams, when the
        // matching all-ids argument holds a real value the list is replaced by the account's own
        // choices joined with commas; otherwise null, the text "null" or an empty string become
        // null. Bookmark lists then clear all three exam values.
        notificationType = getArguments().getString("notification_type");
        notificationKey = getArguments().getString("key");
        notificationSubType = getArguments().getString("subtype");
        notificationTitle = getArguments().getString("notification_title");
        isFromBookmark = getArguments().getBoolean("is_from_bookmark");
        notificationListAdUnit = getArguments().getString("notifListAdUnitId");
        notificationDetailAdUnit = getArguments().getString("notifDetailAdUnitId");
        isRecommendationAvailable = getArguments().getBoolean("is_recommendation_available");

        upcomingExams = getArguments().getString("notification_upcoming_exam_ids");
        subExams = getArguments().getString("notification_assign_subexams");
        exams = getArguments().getString("notification_assign_exams");
        allUpcomingExamIds = getArguments().getString("allUpcomingExamIds");
        allExamIds = getArguments().getString("allExamIds");
        oldSubtype = getArguments().getString("old_subtype");
        rejectFilters = getArguments().getString("reject_filters");

        if (allExamIds == null || allExamIds.equals("null")) {
            if (exams == null || (exams != null && (exams.equals("null") || (exams.isEmpty())))) {
                exams = null;
            }
        } else {
            exams = Utils.getListSeparatedByLiteral(AccountCommon.getExamChoice(mContext), ",");
        }
        if (allUpcomingExamIds == null || allUpcomingExamIds.equals("null")) {
            if (upcomingExams == null || (upcomingExams != null && (upcomingExams.equals("null") || (upcomingExams.isEmpty())))) {
                upcomingExams = null;
            }
        } else {
            upcomingExams = Utils.getListSeparatedByLiteral(AccountCommon.getUpcomingExamChoice(mContext), ",");
        }

        if (subExams == null || (subExams != null && (subExams.equals("null") || (subExams.isEmpty())))) {
            subExams = null;
        }

        if (oldSubtype == null || (oldSubtype != null && (oldSubtype.equals("null") || (oldSubtype.isEmpty())))) {
            oldSubtype = null;
        }


        if (isFromBookmark) {
            upcomingExams = null;
            subExams = null;
            exams = null;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Finds the views, wires the listeners, creates this fragment's own EventBus, empty lists
        // and applied map, and reads the ad series settings; loading waits for onResume.
        // Everything sits in one try, so a failure part way leaves the later fields unset.
        view = inflater.inflate(R.layout.fragment_current_affair, container, false);

        try {
            horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_filter_linear_layout);
            filterLinearLayout = (LinearLayout) view.findViewById(R.id.filter_linear_layout);
            mExpandableListView = (StickyListHeadersListView) view.findViewById(R.id.expandable_list_view);
            mTxtNoQueFound = (TextView) view.findViewById(R.id.txt_no_question_found);
            noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
            dynamicTextNoDataFirst = (TextView) view.findViewById(R.id.dynamicTextNoData);
            noDataImage = (ImageView) view.findViewById(R.id.noDataIcon);
            dynamicTextNoDataSecond = (TextView) view.findViewById(R.id.dynamicText2NoData);

            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            noDataImage.setImageResource(R.drawable.no_data_bookmark);

            txtUpdatedFeed = (TextView) view.findViewById(R.id.btn_updated_feed);

            if (isFromBookmark) {
                dynamicTextNoDataFirst.setText(getResources().getString(R.string.no_bookmarks));
                dynamicTextNoDataSecond.setText(getResources().getString(R.string.did_you_know));
            } else {
                dynamicTextNoDataFirst.setText(getResources().getString(R.string.no_items));
                dynamicTextNoDataSecond.setText(getResources().getString(R.string.please_check));
            }


            myAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.bounce_in);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
            myAnim.setInterpolator(interpolator);

            mLLLoadMore = (LinearLayout) view.findViewById(R.id.prg_ll);
            mPrgLoadMore = (ProgressBar) view.findViewById(R.id.prg_bar_load_more);
            mTxtLoadMore = (TextView) view.findViewById(R.id.text_load_more);


            // A private bus rather than the shared default one: only this fragment is registered,
            // so loader posts reach only its onEventMainThread, which greenrobot EventBus runs on
            // the main thread.
            eventBus = new EventBus();
            eventBus.register(this);

            mRowItems = new ArrayList<>();
            mLoadRowItems = new ArrayList<>();
            mFilteredRowItems = new ArrayList<>();
            qIdList = new ArrayList<>();
            appliedFilterDataMap = new HashMap<Integer, AppliedFilterData>();

            preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            editor = preferences.edit();

            qcInfo = new QcInfo();
            mExpandableListView.setOnScrollListener(new ScrollListener());

            mExpandableListView.setOnItemClickListener(new ItemClickListener(QUESTION_INDEX_CLICK));
            mSwipeRefreshLayout.setOnRefreshListener(this);

            // Ad series configuration for this key.
            adListSet = preferences.getString(notificationKey + "_series_ad_sets", "ab");
            // Each key has its own series settings in the default shared preferences; with none
            // stored the series is type 1 starting at slot 4, every 5th slot after that, at most
            // 10 ads, cycling through the entries parsed from "ab".
            adSeriesType = preferences.getInt(notificationKey + "_series_type", 1);
            adStartIndex = preferences.getInt(notificationKey + "_series_start_index", 4);
            adSeriesLimit = preferences.getInt(notificationKey + "_series_limit", 10);
            adCommonDifference = preferences.getInt(notificationKey + "_series_ad_common_diff", 5);

            adCharacterList = AdSyncCommon.getAdsArrayFromString(adListSet);


            // The update button appears when a background check found newer rows. Tapping it drops
            // the adapter's cached ad views and the rows, then starts a full reload, which resets
            // paging and ad state. Without an adapter nothing happens; on an exception the reload
            // is still started.
            txtUpdatedFeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mAdapter != null) {
                            mAdapter.adViewMap.clear();

                            mRowItems.clear();
                            // The adapter shows this list, so it is told at once, before the
                            // next layout of the list.
                            mAdapter.notifyDataSetChanged();
                            mProgressBar.setVisibility(View.VISIBLE);
                            NotificationLoadThread notificationLoadThread = new NotificationLoadThread(NOTIFICATION__LIST_LOAD_REQUEST);
                            notificationLoadThread.start();
                            txtUpdatedFeed.setVisibility(View.GONE);
                            AnalyticsManager.sendAnalyticsEvent(mContext, "Daily Content", "Update Feed", notificationKey);
                        }
                    } catch (Exception e) {
                        NotificationLoadThread notificationLoadThread = new NotificationLoadThread(NOTIFICATION__LIST_LOAD_REQUEST);
                        notificationLoadThread.start();
                    }
                }
            });

            // Manual bottom load: starts NOTIFICATION_SCROLL_MORE when no bottom load is pending,
            // and hides the prompt when one is.
            mTxtLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isReadyToScroll) {
                        mTxtLoadMore.setText(getString(R.string.loading));
                        mPrgLoadMore.setVisibility(View.VISIBLE);
                        isReadyToScroll = false;
                        NotificationLoadThread notificationLoadThread = new NotificationLoadThread(NOTIFICATION_SCROLL_MORE);
                        notificationLoadThread.start();
                    } else {
                        mTxtLoadMore.setVisibility(View.GONE);
                        mPrgLoadMore.setVisibility(View.GONE);
                    }
                }
            });


        } catch (Exception ignored) {
        }

        return view;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the last visit time for this key as the view goes away.
        OTPreferenceManager.instance().setLastVisitedTimeForKeys(notificationKey);

    }

    /**
     * Runs on the main thread for each EventBusContext posted on this fragment's bus; an error
     * code of 1 shows a retry toast and stops there, otherwise the action code picks the UI step.
     */
    public void onEventMainThread(EventBusContext result) {

        if (result.getErrorCode() == 1) {
            Toast.makeText(mContext, mContext.getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
        } else if (result.getActionCode() == NOTIFICATION__LIST_LOAD_REQUEST) {
            try {
                isAlreadySyncing = false;
                // With rows present, a fresh adapter replaces any old one, the host gets the
                // applied map, and the strip is rebuilt so newly loaded sub types show, or is
                // hidden for bookmarks.
                if (mRowItems!=null && mRowItems.size()>0){
                    noDataLayout.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    filterLinearLayout.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    if (mContext instanceof NewNotificationActivity) {
                        ((NewNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                    } else if (mContext instanceof SeparateNotificationActivity) {
                        ((SeparateNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                    }
                    mTxtNoQueFound.setVisibility(View.GONE);
                    mAdapter = new NonCAFragmentAdapter(isFromBookmark, this.mContext, R.layout.content_card_multivalue_item_non_ca, mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey);
                    mExpandableListView.setAdapter(mAdapter);
                    mExpandableListView.setVisibility(View.VISIBLE);
                    if (!isFromBookmark) {
                        createViewForFilterArticle();
                    }else{
                        horizontalScrollView.setVisibility(View.GONE);
                    }
                    highlightFilterLayout();

                }else{
                    if (!isAdded()) {
                        return;
                    }
                    // With no rows, the empty layout is shown only while the host reports its own
                    // thread is not running; the isAdded check above keeps getActivity from being
                    // used after the fragment is detached.
                    if (getActivity() instanceof NewNotificationActivity) {
                        if (!((NewNotificationActivity) getActivity()).isThreadRunning()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mProgressBar.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            mTxtNoQueFound.setVisibility(View.VISIBLE);
                            mTxtNoQueFound.setText(mContext.getString(R.string.no_data_available));
                            dynamicTextNoDataFirst.setText(mContext.getString(R.string.no_data_available));
                        }
                    } else if (getActivity() instanceof SeparateNotificationActivity) {
                        if (!((SeparateNotificationActivity) getActivity()).isThreadRunning()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mProgressBar.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            mTxtNoQueFound.setVisibility(View.VISIBLE);
                            mTxtNoQueFound.setText(mContext.getString(R.string.no_data_available));
                            dynamicTextNoDataFirst.setText(mContext.getString(R.string.no_data_available));
                        }
                    }
                }

            } catch (final Exception ignored) {

            }
        } else if (result.getActionCode() == NO_INTERNET) {
            // Offline: stops both spinners and clears isAlreadySyncing; the no-internet text shows
            // only over an empty list. The load-more text is shown and timerTask hides it two
            // seconds later.
            UICommon.showSnackBarForNoInternet(mContext, view);
            mProgressBar.setVisibility(View.GONE);
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            if (mRowItems != null && mRowItems.size() == 0) {
                mTxtNoQueFound.setVisibility(View.VISIBLE);
                mTxtNoQueFound.setText(mContext.getString(R.string.no_internet_connection));
            } else {
                noDataLayout.setVisibility(View.GONE);
                mTxtNoQueFound.setVisibility(View.GONE);
            }

            isAlreadySyncing = false;

            mTxtLoadMore.setVisibility(View.VISIBLE);
            mPrgLoadMore.setVisibility(View.GONE);

            timerTask(mTxtLoadMore);

        } else if (result.getActionCode() == SCROLL_NOTIFICATION_FOUND) {
            // A bottom page arrived: frees the next bottom load, hides the empty and load-more
            // views, and hands the longer list to the adapter.
            isReadyToScroll = true;

            if (mRowItems != null && mRowItems.size() == 0) {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mTxtNoQueFound.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
                mTxtNoQueFound.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mTxtNoQueFound.setVisibility(View.GONE);
            }
            mPrgLoadMore.setVisibility(View.GONE);
            mTxtLoadMore.setVisibility(View.GONE);

            refreshList();

        } else if (result.getActionCode() == SCROLL_NOTIFICATION_NOT_FOUND) {

            if (mRowItems != null) {
                mRowItems.get(mRowItems.size() - 1).isBottomProgressBar();
            }
            // No more rows: shows the no-data text under the list for two seconds and frees the
            // next bottom load.
            mTxtLoadMore.setVisibility(View.VISIBLE);
            mTxtLoadMore.setText(getString(R.string.no_data));
            mPrgLoadMore.setVisibility(View.GONE);
            timerTask(mTxtLoadMore);
            isReadyToScroll = true;
            refreshList();
        } else if (result.getActionCode() == POST_FILTER_APPLIED_REQUEST) {
            txtUpdatedFeed.setVisibility(View.GONE);
            postFilterUiChange();
        } else if (result.getActionCode() == POST_MONTHS_NAME_LOAD) {

            // The month options are ready in currentAffairFilterDataList, so the month dialog
            // opens with them.
            if (result.getErrorCode() == POST_REQUEST_MONTH) {
                drawFilterDialog(currentAffairFilterDataList, "MONTH");
            }

        } else if (result.getActionCode() == PRE_FILTER_APPLIED_REQUEST) {
            // Before a filter load replaces the rows: hides the list and shows the indeterminate
            // spinner; POST_FILTER_APPLIED_REQUEST takes it down again.
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            mProgressBar.setIndeterminate(true);
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (result.getActionCode() == NOTIFICATION_LOAD_MORE_TOP) {

            // After a top sync a fresh adapter takes the rebuilt rows; with none, the empty layout
            // shows a bookmark or general message and the strip is hidden. The list container is
            // made visible again in both cases.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            if (mRowItems != null && mRowItems.size() != 0) {
                filterLinearLayout.setVisibility(View.VISIBLE);
                mAdapter = new NonCAFragmentAdapter(isFromBookmark, this.mContext, R.layout.content_card_multivalue_item_non_ca, mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey);
                mExpandableListView.setAdapter(mAdapter);
                mExpandableListView.setVisibility(View.VISIBLE);
            } else {
                if (isFromBookmark) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    mTxtNoQueFound.setVisibility(View.VISIBLE);
                    dynamicTextNoDataFirst.setText(mContext.getString(R.string.no_bookmark_found));
                    mTxtNoQueFound.setText(mContext.getString(R.string.no_bookmark_found));
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    mTxtNoQueFound.setVisibility(View.VISIBLE);
                    dynamicTextNoDataFirst.setText(mContext.getString(R.string.no_data_available));
                    mTxtNoQueFound.setText(mContext.getString(R.string.no_data_available));
                }
                filterLinearLayout.setVisibility(View.GONE);
            }
            isAlreadySyncing = false;
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        } else if (result.getActionCode() == NO_BOOKMARK_FOUND) {
            showNoBookmark();
        } else if (result.getActionCode() == NO_DATA_FOUND) {
            mSwipeRefreshLayout.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
            isAlreadySyncing = false;
            noDataLayout.setVisibility(View.VISIBLE);
            mTxtNoQueFound.setVisibility(View.VISIBLE);
            dynamicTextNoDataFirst.setText(mContext.getString(R.string.no_data_available));
            mTxtNoQueFound.setText(mContext.getString(R.string.no_data_available));
        } else if (result.getActionCode() == SHOW_NEW_UPDATE_REFRESH) {
            // A background check found rows newer than those shown. isAlreadySyncing is cleared
            // first; the button then shows only when no filter is applied and the list is not
            // bookmarks.
            isAlreadySyncing = false;
            if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0) {
                return;
            }
            if (!isFromBookmark) {
                txtUpdatedFeed.setVisibility(View.VISIBLE);
                txtUpdatedFeed.startAnimation(myAnim);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Bookmark lists reload from the local store; other lists run a top sync when online and
        // otherwise stop the spinner at once.
        try {
            mSwipeRefreshLayout.setRefreshing(true);

            if (this.isFromBookmark) {
                new NotificationLoadThread(NOTIFICATION__LIST_LOAD_REQUEST).start();
            } else {
                if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    new NotificationLoadThread(NOTIFICATION_LOAD_MORE_TOP).start();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

        } catch (Exception ignored) {

        }
    }

    @Override
    public void onResume() {
        // The first resume starts the initial full load with an empty applied map; later resumes
        // only hand the current rows to the adapter again.
        super.onResume();
        try {
            if (isFirstLoad) {
                mProgressBar.setIndeterminate(true);
                mProgressBar.setVisibility(View.VISIBLE);
                appliedFilterDataMap = new HashMap<Integer, AppliedFilterData>();
                isFirstLoad = false;
                new NotificationLoadThread(NOTIFICATION__LIST_LOAD_REQUEST).start();
            } else {
                if (mAdapter != null) {
                    mAdapter.updateResults(mRowItems);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Hides the given view two seconds later on the host's UI thread; each call makes a new Timer,
     * with its own non-daemon thread.
     */
    private void timerTask(final TextView textView) {
        try {
            Timer timer = new Timer(false);
            TimerTask timerTask;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mContext instanceof NewNotificationActivity) {
                        ((NewNotificationActivity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                textView.setVisibility(View.GONE);
                            }
                        });
                    } else if (mContext instanceof SeparateNotificationActivity) {
                        ((SeparateNotificationActivity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                textView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            };
            timer.schedule(timerTask, 2000);
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds the name of each applied filter to the analytics recorder; with no filters it adds
     * nothing.
     */
    public void prepareAppliedFilterNameList() {
        try {
            CurrentAffairRecorder currentAffairRecorder = CurrentAffairRecorder.getInstance();
            if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0) {
                for (Map.Entry<Integer, AppliedFilterData> entry : appliedFilterDataMap.entrySet()) {
                    AppliedFilterData filterData = entry.getValue();
                    currentAffairRecorder.addInFilterName(filterData.getFilterName());
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Called by the host when its filter selection changes: keeps the map it passes (the same
     * object, not a copy) and shows the spinner. It then runs a full reload and repaints the chips
     * for an empty map, or starts a filter load otherwise.
     */
    public void refreshQuestionList(Map<Integer, AppliedFilterData> appliedFilterDataMap) {

        this.appliedFilterDataMap = appliedFilterDataMap;
        mProgressBar.setVisibility(View.VISIBLE);
        if (this.appliedFilterDataMap != null && this.appliedFilterDataMap.size() == 0) {
            mAdapter.notifyDataSetChanged();
            NotificationLoadThread notificationLoadThread = new NotificationLoadThread(NOTIFICATION__LIST_LOAD_REQUEST);
            notificationLoadThread.start();
            highlightFilterLayout();

        } else {
            NotificationLoadThread notificationLoadThread = new NotificationLoadThread(APPLIED_FILTER_REQUEST);
            notificationLoadThread.start();
        }
    }

    /**
     * Merges a page of notifications into finalQuestionList, placing an ad wherever the 1-based
     * slot number, counted over the whole list with ads, falls in the configured series. Slots
     * start at tempRowItemsSize + 1, so a page appended to a copy of the shown list carries the
     * series on. With the default series a first page of 3 rows gives row, row, row, ad, since
     * slot 4 is tested for an ad before the loop finds the rows used up.
     */
    public ArrayList<NewNotificationRowItem> adInsertionInBetween(ArrayList<NewNotificationRowItem> mQuestionRowItems, ArrayList<NewNotificationRowItem> finalQuestionList) {

        try {
            // Ads take the date and time of the last notification added before them.
            String dateModified = mQuestionRowItems.get(0).getDateModified();
            long notificationTime = mQuestionRowItems.get(0).notification_time;

            // The loop allows up to twice the page size in slots and breaks once every row is
            // placed. With the defaults and 10 rows, slots 4 and 9 hold ads, slot 13 finds the
            // rows used up, and the result holds 12 entries.
            for (int i = tempRowItemsSize, j = 0; i < tempRowItemsSize + (mQuestionRowItems.size() * 2); i++) {
                if ((adSeriesLimit > adCounter) && inGivenSeries(i + 1)) {
                    // Ad entries are taken in turn and wrap around: the index is adCounter modulo
                    // the entry count, so with two entries ad number 5 uses 5 - 2 × 2 = 1.
                    int quotient = adCounter / adCharacterList.size();
                    if (adCharacterList.size() > adCounter) {
                        finalQuestionList.add(new NewNotificationRowItem(true, adCharacterList.get(adCounter), dateModified, false, notificationTime));
                    } else {
                        finalQuestionList.add(new NewNotificationRowItem(true, adCharacterList.get(adCounter - quotient * adCharacterList.size()), dateModified, false, notificationTime));
                    }
                    adCounter++;
                } else {
                    if (j != mQuestionRowItems.size()) {
                        finalQuestionList.add(mQuestionRowItems.get(j));
                        dateModified = mQuestionRowItems.get(j).getDateModified();
                        notificationTime = mQuestionRowItems.get(j).notification_time;
                        notifIdListForSwipe.add(mQuestionRowItems.get(j).getNotification_id());
                        notifTypeListForSwipe.add(mQuestionRowItems.get(j).getNotification_type());
                        j++;
                    } else {
                        break;
                    }
                }
            }
            // The next call starts its slots after everything placed so far, and the swipe id and
            // type lists are published for this key. If anything throws earlier, the partly built
            // list is returned without these updates.
            tempRowItemsSize = finalQuestionList.size();
            NotifSwipeDataContainerSingleton.getInstance().setKeyIdMap(notificationKey, notifIdListForSwipe);
            NotifSwipeDataContainerSingleton.getInstance().setKeyTypeMap(notificationKey, notifTypeListForSwipe);
        } catch (Exception ignored) {
        }
        return finalQuestionList;

    }

    //Check other Ad units in series or not.
    private boolean inGivenSeries(int adNum) {

        try {
            // Type 1 is an arithmetic series: slot start, start + d, start + 2d and so on. With
            // start 4 and d 5 that gives 4, 9, 14; slot 12 fails since 8 % 5 is 3. A difference of
            // 0 makes % throw, which ends in the catch and gives false.
            if (adSeriesType == 1) {

                if (adNum < adStartIndex) {
                    return false;
                } else if ((adNum - adStartIndex) % adCommonDifference == 0) {
                    return true;
                }
            } else if (adSeriesType == 2) {
                // Type 2 is geometric: start, start × d, then multiples of start × d whose
                // quotient is a power of d. With start 4 and d 5 that gives 4, 20, 100, 500. For
                // 100 the quotient 5 divides by 5 to 1 with remainder 0, so true; for 40 the
                // quotient 2 leaves remainder 2 and drops to 0, so false. Any other series type
                // gives false.
                if ((adNum == adStartIndex) || (adNum == adStartIndex * adCommonDifference)) {
                    return true;
                } else if ((adNum % (adStartIndex * adCommonDifference) == 0)) {
                    int tempQuotient = adNum / (adStartIndex * adCommonDifference);
                    int tempDifferenceRemainder = 0;
                    while (tempQuotient > 1) {
                        int nextQuotient = tempQuotient / adCommonDifference;
                        tempDifferenceRemainder = tempQuotient % adCommonDifference;

                        if (tempDifferenceRemainder != 0) {
                            tempQuotient = nextQuotient;
                            break;
                        }
                        tempQuotient = nextQuotient;

                    }
                    if (tempQuotient == 1 && tempDifferenceRemainder == 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the page becomes visible, registers this fragment and its key with the host and
        // hands it this list's applied filters.
        if (isVisibleToUser) {
            if (getActivity() instanceof NewNotificationActivity) {
                ((NewNotificationActivity) getActivity()).initializeFragmentContext(NonCAFragment.this, notificationKey);
            } else if (getActivity() instanceof SeparateNotificationActivity) {
                ((SeparateNotificationActivity) getActivity()).initializeFragmentContext(NonCAFragment.this, notificationKey);
            }
            if (mContext != null) {
                if (mContext instanceof SeparateNotificationActivity) {
                    ((SeparateNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                } else if (mContext instanceof NewNotificationActivity) {
                    ((NewNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                }
            }
        }
    }

    public void handleFilterVisibility() {
    }

    public void initializeAdapter() {
        // Creates and attaches the adapter on first use; after that, appends mLoadRowItems to
        // mRowItems and refreshes the adapter. Nothing happens while mRowItems is empty.
        try {
            if (mRowItems != null && mRowItems.size() != 0) {
                if (mAdapter == null) {
                    mAdapter = new NonCAFragmentAdapter(isFromBookmark, mContext, R.layout.content_card_multivalue_item_non_ca, mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey);
                    mExpandableListView.setAdapter(mAdapter);
                    mExpandableListView.setVisibility(View.VISIBLE);

                } else {
                    mRowItems.addAll(mLoadRowItems);
                    mAdapter.notifyDataSetChanged();

                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * True when a MONTH filter, or a NOTIF_TYPE filter other than Read (-25) or Unread (-28), is
     * applied; these are the filters for which bottom syncs send a date bound.
     */
    public boolean isMonthOrSubtypeFilterApplied() {

        for (Integer key : appliedFilterDataMap.keySet()) {
            if (appliedFilterDataMap.get(key).getFilterType().equalsIgnoreCase("MONTH")) {
                return true;
            } else if (appliedFilterDataMap.get(key).getFilterType().equalsIgnoreCase("NOTIF_TYPE")) {
                if (appliedFilterDataMap.get(key).getFilterId() == -25 || appliedFilterDataMap.get(key).getFilterId() == -28) {

                } else {
                    return true;
                }
            }
        }

        return false;
    }

    public void showNoBookmark() {

        // Shows the empty layout with its bookmark texts and stops both spinners.
        try {
            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
            mTxtNoQueFound.setVisibility(View.GONE);
            mTxtNoQueFound.setText(mContext.getString(R.string.no_bookmark_found));
            noDataLayout.setVisibility(View.VISIBLE);
            dynamicTextNoDataFirst.setVisibility(View.VISIBLE);
            dynamicTextNoDataSecond.setVisibility(View.VISIBLE);

        } catch (Exception ignored) {
        }

    }

    /**
     * Handles a tap on a chip by its index. All clears every filter, in the host too, and reloads,
     * or shows a toast when none is applied. Month loads the month names, which opens the dialog.
     * Read, Unread and sub type chips each replace all filters with a single NOTIF_TYPE filter
     * under key -26 and start a filter load. The chips are then repainted and the choice goes to
     * analytics.
     */
    public class FilterClickListener implements View.OnClickListener {

        public int filterIndex;
        public SubFilterData subFilterData;

        public FilterClickListener(int i, TextView dynamicTextView, LinearLayout selectedExamLyt, SubFilterData subFilterData) {
            this.filterIndex = i;
            this.subFilterData = subFilterData;
        }

        @Override
        public void onClick(View v) {

            String filterName = "";
            if (filterIndex == 0) {

                filterName = getString(R.string.all);
                if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0) {
                    appliedFilterDataMap.clear();
                    if (getActivity() instanceof NewNotificationActivity) {
                        ((NewNotificationActivity) getActivity()).clearAllFilter();
                    } else if (getActivity() instanceof SeparateNotificationActivity) {
                        ((SeparateNotificationActivity) getActivity()).clearAllFilter();
                    }
                    new NotificationLoadThread(NOTIFICATION__LIST_LOAD_REQUEST).start();
                } else {
                    Toast.makeText(mContext, getString(R.string.already_displaying_all_question), Toast.LENGTH_SHORT).show();
                }

            } else if (filterIndex == 1) {
                filterName = getString(R.string.month);

                new NotificationLoadThread(MONTHS_NAME_LOAD).start();

            } else if (filterIndex == 2) {

                filterName = getString(R.string.read);

                // A one-option group is also put in currentAffairFilterDataList, in the shape
                // drawFilterDialog and getFilterMap read, with group id -26 and option id -25 for
                // Read.
                currentAffairFilterDataList = new ArrayList<>();
                CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();
                currentAffairFilterData.setFilterType("NOTIF_TYPE");
                currentAffairFilterData.setFilterId(-26);
                ArrayList<SubFilterData> subFilterDataList = new ArrayList<>();
                subFilterDataList.add(new SubFilterData(-25, getString(R.string.read)));
                currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                currentAffairFilterDataList.add(currentAffairFilterData);

                AppliedFilterData appliedFilterData = new AppliedFilterData();
                appliedFilterData.setFilterType(currentAffairFilterData.getFilterType());
                appliedFilterData.setFilterId(-25);
                appliedFilterData.setFilterName(getString(R.string.read));
                // The map and the name set are cleared before the new entry goes in, so this is
                // the only filter left; the host gets the map after the load thread is started.
                appliedFilterDataMap.clear();
                valueToolBarList.clear();
                appliedFilterDataMap.put(-26, appliedFilterData);
                valueToolBarList.add(getString(R.string.read));
                valueToolBarListMap.put(notificationKey, valueToolBarList);
                new NotificationLoadThread(APPLIED_FILTER_REQUEST).start();
                if (mContext instanceof NewNotificationActivity) {
                    ((NewNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                } else if (mContext instanceof SeparateNotificationActivity) {
                    ((SeparateNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                }
            } else if (filterIndex == 3) {
                filterName = getString(R.string.unread);

                currentAffairFilterDataList = new ArrayList<>();
                CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();
                currentAffairFilterData.setFilterType("NOTIF_TYPE");
                currentAffairFilterData.setFilterId(-26);
                ArrayList<SubFilterData> subFilterDataList = new ArrayList<>();
                subFilterDataList.add(new SubFilterData(-28, getString(R.string.unread)));
                currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                currentAffairFilterDataList.add(currentAffairFilterData);
                AppliedFilterData appliedFilterData = new AppliedFilterData();
                appliedFilterData.setFilterType(currentAffairFilterData.getFilterType());
                appliedFilterData.setFilterId(-28);
                appliedFilterData.setFilterName(getString(R.string.unread));
                appliedFilterDataMap.clear();
                valueToolBarList.clear();
                appliedFilterDataMap.put(-26, appliedFilterData);
                valueToolBarList.add(getString(R.string.unread));
                valueToolBarListMap.put(notificationKey, valueToolBarList);
                new NotificationLoadThread(APPLIED_FILTER_REQUEST).start();
                if (mContext instanceof NewNotificationActivity) {
                    ((NewNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                } else if (mContext instanceof SeparateNotificationActivity) {
                    ((SeparateNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                }
            } else if (subFilterData != null) {
                filterName = subFilterData.getSubFilterName();
                // Stores the chip index, which highlightFilterLayout matches against chip
                // positions.
                selectedSubTypeFilterId = filterIndex;
                currentAffairFilterDataList = new ArrayList<>();
                CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();
                currentAffairFilterData.setFilterType("NOTIF_TYPE");
                currentAffairFilterData.setFilterId(-26);
                ArrayList<SubFilterData> subFilterDataList = new ArrayList<>();
                subFilterDataList.add(new SubFilterData(subFilterData.getSubFilterId(), subFilterData.getSubFilterName()));
                currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                currentAffairFilterDataList.add(currentAffairFilterData);
                AppliedFilterData appliedFilterData = new AppliedFilterData();
                appliedFilterData.setFilterType(currentAffairFilterData.getFilterType());
                appliedFilterData.setFilterId(subFilterData.getSubFilterId());
                appliedFilterData.setFilterName(subFilterData.getSubFilterName());
                appliedFilterDataMap.clear();
                valueToolBarList.clear();
                appliedFilterDataMap.put(-26, appliedFilterData);
                valueToolBarList.add(subFilterData.getSubFilterName());
                valueToolBarListMap.put(notificationKey, valueToolBarList);
                new NotificationLoadThread(APPLIED_FILTER_REQUEST).start();
                if (mContext instanceof NewNotificationActivity) {
                    ((NewNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                } else if (mContext instanceof SeparateNotificationActivity) {
                    ((SeparateNotificationActivity) mContext).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                }
            }
            highlightFilterLayout();

            try {
                AnalyticsManager.sendAnalyticsEvent(mContext, "Daily Content", "Apply Filters", "Notification | " + filterName + " | " + notificationKey);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Runs prepareAppliedFilterNameList off the main thread.
     */
    public class PrepareFilterNamesThread extends Thread {
        public PrepareFilterNamesThread() {
        }

        @Override
        public void run() {
            super.run();

            try {
                prepareAppliedFilterNameList();
            } catch (Exception ignored) {

            }
        }
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {

        public ItemClickListener(int questionIndexClick) {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            try {
                // Opens the tapped entry when its notification id is positive and shows a toast
                // otherwise.
                if (mRowItems != null && mRowItems.get(position) != null && mRowItems.get(position).getNotification_id() > 0) {
                    sendToRunActivity(position);
                    try {
                        // The read mark is made on a new thread: the entry is flagged read, its id
                        // goes to NotificationsSingleton as a one-item list, and
                        // NotificationsCommon stores the read status. The detail screen has
                        // already been started, and the filter names go to analytics on a further
                        // thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<Integer> readNotificationList = new ArrayList<>();
                                readNotificationList.add(mRowItems.get(position).getNotification_id());
                                mRowItems.get(position).setIs_read(1);
                                NotificationsSingleton.getInstance().setReadNotificationList(readNotificationList);
                                NotificationsCommon.setReadStatusForArticle(mContext, mRowItems.get(position).getNotification_id());
                            }
                        });

                        thread.start();
                    } catch (Exception ignored) {

                    }
                    AnalyticsManager.sendAnalyticsEvent(mContext, "Daily Content", AnalyticsConstants.NOTIFICATION_Detail, notificationKey);
                    new PrepareFilterNamesThread().start();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.something_went_wrong_), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        }

    }

    // Background loader; the action code selects what is loaded.
    public class NotificationLoadThread extends Thread {

        /**
         * Picks the job in run; a code with no branch does nothing but still releases the lock in
         * finally.
         */
        public int actionCode;

        public NotificationLoadThread(int value) {
            this.actionCode = value;
        }

        @Override
        public void run() {
            super.run();

            try {
                // Loaders run one at a time, as each reads and replaces the shared row lists: one
                // asked for while another runs waits for it to end.
                synchronized (NonCAFragment.this) {
                    // The check sits in a loop so a thread woken while another loader has already
                    // taken the flag waits again. An InterruptedException from wait lands in the
                    // outer catch, and the job is skipped without touching the flag.
                    while (isThreadRunning) {
                        NonCAFragment.this.wait();
                    }
                    isThreadRunning = true;
                }
                try {
                    // Full reload: resets paging and ad state and reads the first page from the
                    // local store with the current filters. With reject filters set, it also loads
                    // the sub types for the chip strip. It then either shows the stored rows and
                    // checks the server for newer ones, or syncs from the server when nothing is
                    // stored.
                    if (actionCode == NOTIFICATION__LIST_LOAD_REQUEST) {
                        resetVariables();

                        // Ids of the stored rows before ads are added; the update check below uses
                        // them to pick out rows the server adds.
                        ArrayList<Integer> previousIds = new ArrayList<>();
                        long startTime;
                        String subExamIdTemp = subExams;
                        String notificationTypeTemp = notificationType;
                        startTime = System.currentTimeMillis();

                        mRowItems = NewNotificationCommon.getNotifications(mContext
                                , upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype, 0, "", false, isFromBookmark, 0, appliedFilterDataMap);

                        subExamIdTemp = subExams;
                        notificationTypeTemp = notificationType;
                        startTime = System.currentTimeMillis();
                        // Sub types whose names appear in rejectFilters are dropped from the
                        // strip. The text is split on commas with any spaces around them, so "x ,
                        // y" gives x and y. The sub type list is only loaded when rejectFilters is
                        // set.
                        if (rejectFilters != null) {
                            List<String> rejectIds = Arrays.asList(rejectFilters.split("\\s*,\\s*"));
                            dynamicFilterDataList = NewNotificationCommon.getAllSubTypes(mContext
                                    , upcomingExams, subExams, exams, notificationSubType, notificationType);
                            tempDynamicFilterDataList = new ArrayList<>();
                            if (dynamicFilterDataList != null && dynamicFilterDataList.size() > 0) {
                                for (SubFilterData filterData : dynamicFilterDataList) {

                                    if (filterData.getSubFilterName() != null && rejectIds != null && rejectIds.contains(filterData.getSubFilterName())) {
                                        tempDynamicFilterDataList.add(filterData);
                                    }
                                }
                                // Removal runs over a separate list because removing from
                                // dynamicFilterDataList inside a for-each over it would throw
                                // ConcurrentModificationException.
                                for (SubFilterData filterData : tempDynamicFilterDataList) {
                                    if (filterData.getSubFilterName() != null && rejectIds != null && rejectIds.contains(filterData.getSubFilterName())) {
                                        dynamicFilterDataList.remove(filterData);
                                    }
                                }
                            }
                        }

                        subExamIdTemp = subExams;
                        notificationTypeTemp = notificationType;
                        startTime = System.currentTimeMillis();
                        if (mRowItems != null && mRowItems.size() > 0) {

                            lastItemDTime = mRowItems.get(mRowItems.size() - 1).notification_time;
                            queryIndexToStart = mRowItems.size();
                            for (NewNotificationRowItem row : mRowItems) {
                                previousIds.add(row.getNotification_id());
                            }

                            startTime = System.currentTimeMillis();
                            // The stored rows are posted for display before any network work, so
                            // the list appears without waiting for the update check below;
                            // isCallToUpdate marks that the check should run.
                            mRowItems = adInsertionInBetween(mRowItems, new ArrayList<NewNotificationRowItem>());
                            isCallToUpdate = true;

                            startTime = System.currentTimeMillis();
                            eventBus.post(new EventBusContext(NOTIFICATION__LIST_LOAD_REQUEST));
                            new AdSyncCommon().fetchLatestAdConfig(notificationKey);
                        } else {
                            isCallToUpdate = false;

                            // Nothing stored: other lists sync from the server; bookmark lists
                            // show the no-bookmark layout, but only while attached and while the
                            // host reports its own thread is not running.
                            if (!isFromBookmark) {
                                syncNotificationFirstTime();
                            } else {
                                if (getActivity() instanceof NewNotificationActivity) {
                                    if (isAdded() && !((NewNotificationActivity) getActivity()).isThreadRunning()) {
                                        eventBus.post(new EventBusContext(NO_BOOKMARK_FOUND));
                                    }
                                } else if (getActivity() instanceof SeparateNotificationActivity) {
                                    if (isAdded() && !((SeparateNotificationActivity) getActivity()).isThreadRunning()) {
                                        eventBus.post(new EventBusContext(NO_BOOKMARK_FOUND));
                                    }
                                }
                            }
                        }

                        // Update check, run only after stored rows were shown and only when
                        // SyncAlarmCommon says this key is due. It syncs rows newer than the top
                        // entry and reads them again from the store. When any id is new it posts
                        // SHOW_NEW_UPDATE_REFRESH for the update button and leaves the shown list
                        // as it is. notificationKey has to be numeric text here, since
                        // Integer.valueOf throws NumberFormatException otherwise.
                        if (isCallToUpdate && NetworkCommon.IsConnected(mContext)) {
                            isAlreadySyncing = true;
                            mRowItemUpdated = new ArrayList<>();
                            if (SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.HOUR_INTERVEL_TO_SYNC, Integer.valueOf(notificationKey))) {
                                if (NetworkCommon.IsConnected(getActivity().getApplicationContext())) {
                                    SyncApiCommon apiCommon = new SyncApiCommon(mContext);
                                    apiCommon.SyncNotifications(notificationKey, mRowItems.get(0).notification_time, true, notificationType, notificationSubType, upcomingExams, exams, subExams, null, false);
                                    ArrayList<NewNotificationRowItem> rowItems = NewNotificationCommon.getNotifications(mContext, upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype, 0L, "", true, isFromBookmark, 0, appliedFilterDataMap);
                                    for (NewNotificationRowItem row : rowItems) {
                                        if (!previousIds.contains(row.getNotification_id())) {
                                            mRowItemUpdated.add(row);
                                        }
                                    }
                                    if (mRowItemUpdated != null && mRowItemUpdated.size() > 0) {
                                        eventBus.post(new EventBusContext(SHOW_NEW_UPDATE_REFRESH));
                                    } else {
                                        isAlreadySyncing = false;
                                    }

                                    // The sync status for this key is updated after a check that
                                    // reached the server, whether or not it found new rows.
                                    SyncManagementDatabase syncManagementDatabase = new SyncManagementDatabase(IxsaNoApp.getCustomAppContext());
                                    syncManagementDatabase.UpdateSyncManagerStatus(Integer.valueOf(notificationKey), 1, "");
                                }
                            }
                        }
                    } else if (actionCode == NOTIFICATION_SCROLL_MORE) {

                        // Users not logged in get a login prompt instead of more rows once 20
                        // entries, ads included, are shown; the return still passes through
                        // finally and releases the lock.
                        if (mRowItems.size() >= 20 && !AccountCommon.IsLoggedIn(getActivity().getApplicationContext())) {
                            Handler mainHandler = new Handler(getActivity().getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UICommon.showSnackBarForLogin(getActivity(), view);
                                        mTxtLoadMore.setVisibility(View.GONE);
                                        mPrgLoadMore.setVisibility(View.GONE);

                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                            return;
                        }
                        // The last entry may be an ad; ads carry the time of the notification
                        // placed before them, so the value is still a notification time.
                        lastItemDTime = mRowItems.get(mRowItems.size() - 1).notification_time;
                        mLoadRowItems = NewNotificationCommon.getNotifications(mContext
                                , upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype, 0, "", false, isFromBookmark, queryIndexToStart, appliedFilterDataMap);

                        if (mLoadRowItems != null && mLoadRowItems.size() > 0) {

                            lastItemDTime = mLoadRowItems.get(mLoadRowItems.size() - 1).notification_time;
                            queryIndexToStart = queryIndexToStart + mLoadRowItems.size();
                            // The page is added to a copy of the shown list; refreshList hands the
                            // copy to the adapter on the main thread.
                            mRowItems = adInsertionInBetween(mLoadRowItems, new ArrayList<>(mRowItems));
                            mLoadRowItems.clear();
                            eventBus.post(new EventBusContext(SCROLL_NOTIFICATION_FOUND));

                            // The stored page has been posted first; the bottom sync then runs
                            // with the new lastItemDTime. An empty page instead syncs first and
                            // reads again, or for bookmarks reports that no more rows exist.
                            if (!isFromBookmark) {
                                syncBottomNotificationInBackground();
                            }
                        } else {
                            if (!isFromBookmark) {
                                syncNotificationFromBottom();
                            } else {
                                eventBus.post(new EventBusContext(SCROLL_NOTIFICATION_NOT_FOUND));
                            }
                        }
                    } else if (actionCode == NOTIFICATION_LOAD_MORE_TOP) {

                        // A top sync is skipped while another sync is flagged; posting
                        // NOTIFICATION_LOAD_MORE_TOP still ends the refresh and rebuilds the
                        // adapter on the current rows.
                        if (!isAlreadySyncing) {
                            syncNotificationFromTop();
                        } else {
                            eventBus.post(new EventBusContext(NOTIFICATION_LOAD_MORE_TOP));
                        }
                    } else if (actionCode == MONTHS_NAME_LOAD) {
                        try {
                            currentAffairFilterDataList = new ArrayList<>();
                            Date curDate = new Date();

                            Calendar curCal = new GregorianCalendar();
                            curCal.setTime(curDate);
                            ArrayList<String> monthYearList = new ArrayList<>();
                            // Six month options: the current month first, then each month before
                            // it, as "MMM yyyy" text with ids -1 to -6, in a group with id -27.
                            for (int i = 0; i < 6; i++) {
                                monthYearList.add(DateTimeHelper.getFormattedDateFromTimestamp(curCal.getTime().getTime(), "MMM yyyy"));
                                curCal.add(Calendar.MONTH, -1);
                            }

                            ArrayList<SubFilterData> subFilterDataArrayList = new ArrayList<>();
                            CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();

                            if (monthYearList.size() > 0)
                                for (int i = 0; i < monthYearList.size(); i++) {
                                    subFilterDataArrayList.add(new SubFilterData(-(i + 1), monthYearList.get(i)));
                                }
                            currentAffairFilterData.setFilterType("MONTH");
                            currentAffairFilterData.setFilterId(-27);
                            currentAffairFilterData.setSubFilterDataList(subFilterDataArrayList);
                            currentAffairFilterDataList.add(currentAffairFilterData);
                        } catch (Exception ignored) {
                        }


                        // Posted even when building the options failed; the second value arrives
                        // as the error code that onEventMainThread checks before it opens the
                        // dialog.
                        eventBus.post(new EventBusContext(POST_MONTHS_NAME_LOAD, POST_REQUEST_MONTH));
                    } else if (actionCode == APPLIED_FILTER_REQUEST) {
                        try {
                            // Shows the full-screen spinner on the main thread before the list is
                            // replaced below.
                            eventBus.post(new EventBusContext(PRE_FILTER_APPLIED_REQUEST));
                            mFilteredRowItems = new ArrayList<>();
                            // A new list, not clear(): the adapter still shows the old one until
                            // the result is handed to it on the main thread.
                            mRowItems = new ArrayList<>();
                            tempRowItemsSize = 0;
                            adCounter = 0;
                            // Reads the filtered first page from offset 0; with rows the bottom
                            // sync runs at once, with none the server is synced for the filter and
                            // the page is read again.
                            mFilteredRowItems = NewNotificationCommon.getNotifications(mContext,
                                    upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype, 0, "", false, false, 0, appliedFilterDataMap);

                            if (mFilteredRowItems != null && mFilteredRowItems.size() != 0) {
                                lastItemDTime = mFilteredRowItems.get(mFilteredRowItems.size() - 1).notification_time;
                                queryIndexToStart = mFilteredRowItems.size();
                                notifIdListForSwipe = new ArrayList<>();
                                notifTypeListForSwipe = new ArrayList<>();

                                mRowItems = adInsertionInBetween(mFilteredRowItems, new ArrayList<NewNotificationRowItem>());
                                syncBottomNotificationInBackground();

                            } else { // nothing stored locally for this filter, sync it
                                syncNotificationsForFilter();
                            }


                        } catch (Exception ignored) {
                        }
                        // Posted after every filter load in this branch, empty or failed, so the
                        // spinner shown by PRE_FILTER_APPLIED_REQUEST is taken down.
                        eventBus.post(new EventBusContext(POST_FILTER_APPLIED_REQUEST));
                    } else if (actionCode == SEND_TO_RUN_ACTIVITY) {
                        eventBus.post(new EventBusContext(POST_SEND_TO_RUN_ACTIVITY));
                    }
                } catch (Exception e) {

                } finally {
                    // Runs even when an action failed or returned early, so the next loader starts.
                    synchronized (NonCAFragment.this) {
                        isThreadRunning = false;
                        NonCAFragment.this.notifyAll();
                    }
                }
            } catch (Exception ignored) {

            }


        }
    }

    /**
     * Shows a tap-to-load prompt when the end of the list comes into view, and starts a bottom
     * load by itself when scrolling stops with the last entry visible.
     */
    public class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int
                visibleItemCount, int totalItemCount) {

            final int lastItem = firstVisibleItem + visibleItemCount;

            if (lastItem == totalItemCount) {

                if (preLast != lastItem) { //to avoid multiple calls for last item
                    preLast = lastItem;
                    mLLLoadMore.setVisibility(View.VISIBLE);
                    mTxtLoadMore.setVisibility(View.VISIBLE);
                    mPrgLoadMore.setVisibility(View.GONE);
                    mTxtLoadMore.setText(getString(R.string.tap_to_load_more));
                }
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            int threshold = 1;
            int count = mExpandableListView.getCount();

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                // With threshold 1 the load starts when the last visible position reaches count -
                // 1, the final entry; isReadyToScroll blocks a second start until the result has
                // been handled.
                if (mExpandableListView.getLastVisiblePosition() >= count - threshold) {

                    if (isReadyToScroll) {
                        isReadyToScroll = false;
                        mPrgLoadMore.setVisibility(View.VISIBLE);
                        mTxtLoadMore.setVisibility(View.VISIBLE);
                        mTxtLoadMore.setText(getString(R.string.loading));
                        NotificationLoadThread notificationLoadThread = new NotificationLoadThread(NOTIFICATION_SCROLL_MORE);
                        notificationLoadThread.start();
                    }
                }
            }
        }
    }

}
