/*
 * Shows one notification category as a paged, filterable list inside a host activity, reading rows
 * from the local store and calling the sync layer when pages run out, the list is empty or the
 * user pulls to refresh. Each load runs on a NotificationLoaderThread chosen by an action code.
 * The thread updates the shared row list, paging offset and time cursor, then posts an
 * EventBusContext to this fragment's own EventBus, and onEventMainThread turns that code into view
 * changes. A tag row (All, Month, Read, Unread, subtypes) and a month dialog write
 * appliedFilterDataMap, which every query reads and which is pushed to the host activity. The
 * flags isThreadRunning, isLoadMore, isReadyToScroll and isAlreadySyncing keep loads from
 * overlapping, and the matching event handlers clear them.
 */
package com.ixsano.modules.revamp.notification;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdSyncCommon;
import com.ixsano.analytics.Localytics.LocalyticsModel.CurrentAffairRecorder;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.notifications.NotifSwipeDataContainerSingleton;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.currentaffairs.AppliedFilterData;
import com.ixsano.modules.currentaffairs.CurrentAffairFilterData;
import com.ixsano.modules.currentaffairs.OnFilterSelectedListener;
import com.ixsano.modules.currentaffairs.SubFilterData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.MyBounceInterpolator;
import com.ixsano.utils.Utils;
import com.ixsano.utils.VerticleSpaceItemDecoration;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NonCAFragmentForNews#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NonCAFragmentForNews extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Radio button currently checked in the month dialog. The row click handler unchecks it by
     * hand before checking another, because the radios themselves are made non-clickable.
     */
    public RadioButton checkedButton;
    private LinearLayout noDataLayout;
    /**
     * Bounce animation played on the updated-feed button when the check after a full load finds
     * rows that were not on the first page.
     */
    public Animation myAnim;
    /**
     * Root view inflated in onCreateView; the login and no-internet snackbars are anchored to it.
     */
    public View view;

    /**
     * Footer controls for paging: the text doubles as a tap target that starts a
     * NOTIFICATION_SCROLL_MORE load, and it shows the loading, no-data and offline states.
     */
    private ProgressBar mPrgLoadMore;
    private TextView mTxtLoadMore;
    /**
     * Holds the tag views in order All, Month, Read, Unread, then one per dynamic subtype. A
     * child's position is the tag index that FilterTagClickListener and highlightFilterLayout work
     * with.
     */
    public LinearLayout filterLinearLayout;
    private TextView dynamicTextNoDataFirst;
    private TextView dynamicTextNoDataSecond;
    private ImageView noDataImage;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Shown when the check after a full load finds new rows and no filter is applied; tapping it
     * reloads the whole list.
     */
    private TextView txtUpdatedFeed;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shimmer placeholder that showHideProgress toggles while a full or filtered load is in
     * progress.
     */
    private ShimmerFrameLayout listLoading;
    /**
     * Created by whichever handler first has rows and reused afterward. Later results reach it
     * through refreshList, updateResults or notifyDataSetChanged, depending on the path and the
     * host activity.
     */
    public NonCAFragmentAdapterForNews mAdapter;




    /**
     * Action codes shared by NotificationLoaderThread and onEventMainThread. A thread is started
     * with one code and posts the same code or a follow-up code as an EventBusContext. In the
     * shown code these values are only compared for equality.
     */
    private static final int MONTHS_NAME_LOAD = 5;
    private static final int SEND_TO_RUN_ACTIVITY = 15;
    private static final int POST_MONTHS_NAME_LOAD = 6;
    private static final int APPLIED_FILTER_REQUEST = 11;
    private static final int PRE_FILTER_APPLIED_REQUEST = 12;
    private static final int POST_FILTER_APPLIED_REQUEST = 19;
    private static final int POST_SEND_TO_RUN_ACTIVITY = 16;
    private static final int QUESTION_INDEX_CLICK = 14;
    /**
     * Travels in the error-code slot of the POST_MONTHS_NAME_LOAD event rather than as an action
     * code. The handler opens the month dialog only when this value is present.
     */
    private static final int POST_REQUEST_MONTH = 9;
    private static final int NO_INTERNET = 22;
    private static final int NO_BOOKMARK_FOUND = 23;
    private static final int SCROLL_NOTIFICATION_FOUND = 63;
    private static final int SCROLL_NOTIFICATION_NOT_FOUND = 65;
    private static final int NOTIFICATION_SCROLL_MORE = 62;
    private static final int NOTIFICATION__LIST_LOAD_REQUEST = 61;
    /**
     * Posted when the check after a full load finds rows whose ids were not on the first page.
     */
    private static final int SHOW_NEW_UPDATE_REFRESH = 31;
    private static final int NOTIFICATION_LOAD_MORE_TOP = 64;
    private static final int NO_DATA_FOUND = 66;

    public QcInfo qcInfo;
    /**
     * Rows currently shown, in query order. Full loads, filter loads and the top sync replace it
     * with a new list. Scroll loads append pages to it in place. The adapter is handed this
     * reference.
     */
    public ArrayList<NewNotificationRowItem> mRowItems;
    /**
     * Holds one page fetched by a scroll load. Its rows are appended to mRowItems and then it is
     * cleared; mRowItems keeps them because they were copied by reference into that other list.
     */
    public ArrayList<NewNotificationRowItem> mLoadRowItems;
    /**
     * First page returned for the current filter map, before it is copied into mRowItems.
     */
    public ArrayList<NewNotificationRowItem> mFilteredRowItems;
    /**
     * Rows found by the check after a full load whose notification ids were absent from the first
     * page. Only whether it is empty is used, to decide on the updated-feed event.
     */
    private ArrayList<NewNotificationRowItem> mRowItemUpdated;

    private ArrayList<Integer> qIdList;
    /**
     * Ids and types of every row in mRowItems in list order. adInsertionInBetween fills them and
     * stores them under notificationKey in NotifSwipeDataContainerSingleton. Full and filtered
     * rebuilds start them as new lists.
     */
    private ArrayList<Integer> notifIdListForSwipe;
    private ArrayList<Integer> notifTypeListForSwipe;
    /**
     * Holds the tag position of the last chosen subtype tag, not the subtype id.
     * highlightFilterLayout compares it with child indexes.
     */
    private int selectedSubTypeFilterId;
    private ProgressDialog progressDialog;


    //Map of all filter ids selected
    private Map<Integer, AppliedFilterData> appliedFilterDataMap;
    /**
     * Private bus created per fragment in onCreateView, so events posted by this fragment's
     * threads reach only its own onEventMainThread.
     */
    public EventBus eventBus;
    /**
     * Offset passed to the next page query. It starts as the first page's row count and grows by
     * the size of each page appended; a first page of 20 followed by a page of 15 gives 35.
     */
    public int queryIndexToStart;

    private int qIndexClicked;
    public RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Ad series settings read per notificationKey from the default SharedPreferences in
     * onCreateView. inGivenSeries tests a row index against the type, start index and common
     * difference.
     */
    private int adStartIndex;
    private int adCommonDifference;
    private int adSeriesType;
    private int adSeriesLimit;
    private String adListSet;
    private ArrayList<Character> adCharacterList;
    private int preLast;
    public Toolbar toolbar;
    /**
     * When non-empty, every query goes through getNotificationsForTags with this tag instead of
     * the exam and type arguments.
     */
    private String tagId;
    /**
     * Names of the filters applied on this tab. The month dialog reads it through
     * valueToolBarListMap to pre-check rows.
     */
    public Set<String> valueToolBarList = new HashSet<>();
    private boolean isSixMonthZipDownloading = false;
    private boolean isLoadMore = false;
    /**
     * Time of the last row loaded so far. It is passed as the time cursor to the bottom syncs and
     * the first-time sync; it is 0 before any row is loaded.
     */
    private long lastItemDTime = 0;
    public int adCounter = 0;
    /**
     * Lets onResume start the full load only on the first resume; later resumes just pass
     * mRowItems to the adapter.
     */
    public boolean isFirstLoad = true;
    private LinearLayout linearLayoutNoData;
    private boolean isReadyToScroll = true;
    /**
     * Bookmark mode. onCreate clears the exam arguments, server syncs are skipped, the tag row is
     * hidden, and empty results show the no-bookmark view.
     */
    private boolean isFromBookmark = false;
    private boolean isRecommendationAvailable = false;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String rejectFilters;
    private ArrayList<SubFilterData> tempDynamicFilterDataList;
    /**
     * True when the full load found local rows. Only then does the same thread go on to the
     * top-sync check for new rows.
     */
    private boolean isCallToUpdate = false;
    /**
     * Applied filter names per notificationKey. The OK handler of the month dialog replaces this
     * map with the one returned by the host activity.
     */
    private Map<String,Set<String>> valueToolBarListMap = new HashMap<>();
    /**
     * Set while a full-list or filter sync is in flight; a pull-to-refresh during that time only
     * stops the spinner. The LIST_LOAD, NO_INTERNET, NO_DATA_FOUND, LOAD_MORE_TOP and
     * SHOW_NEW_UPDATE_REFRESH handlers clear it.
     */
    private boolean isAlreadySyncing = false;
    /**
     * Scroll lock. The scroll listener sets it before starting a page load and checks it first, so
     * only one scroll-triggered load starts at a time. The loader clears it when the page result
     * is known or at the end of run.
     */
    private boolean isThreadRunning = false;
    /**
     * Number of tag views: the four fixed tags plus one per dynamic subtype. For example, 3
     * subtypes give 7 tags.
     */
    public int blockSize = 4;
    private String notificationDetailAdUnit;
    private String notificationListAdUnit;
    /**
     * Filter groups for the dialog or for the tag just clicked. getFilterMap reads only the first
     * group.
     */
    public List<CurrentAffairFilterData> currentAffairFilterDataList;
    private int isPlayable;


    /**
     * calculateMonthList sets it to the id of a NOTIF_TYPE filter that is neither read (-25) nor
     * unread (-28). It is left unchanged when no such entry is seen.
     */
    public int subTypeIdToFilter = 0;

    /*For maintaining Month(s) Loading */
    public String lowestMonthName;
    /**
     * Subtypes shown as tags after the four fixed ones, with the rejectFilters names removed. The
     * full load fills it only when rejectFilters is non-null.
     */
    private ArrayList<SubFilterData> dynamicFilterDataList;
    public int selectedPosition = -1;//for selecting the dynamic filter Subtype in Popup
    public int finalSelectedPosition = -1;//for highlighting the filterapplied persists
    private String upcomingExams;
    private String exams;
    private String subExams;
    private String allUpcomingExamIds;
    private String allExamIds;
    private String oldSubtype;
    private String templateType;
    /**
     * Copied from the arguments in onCreate. notificationKey also keys the shared preferences, the
     * swipe container, the sync state and the host activity's filter map, and the top-sync check
     * parses it as an integer.
     */
    public String notificationType;
    public String notificationSubType;
    public String notificationTitle;
    public String notificationKey;


    public NonCAFragmentForNews() {
        // Required empty public constructor
    }

    /**
     * Rebuilds the tag row. It removes earlier tags, then inflates blockSize tags: positions 0 to
     * 3 are All, Month, Read and Unread, and later positions take dynamicFilterDataList in order.
     * Only All starts styled as selected, and highlightFilterLayout restyles the row from the map
     * afterward. Any exception, such as a missing context, is swallowed and leaves the row partly
     * built.
     */
    private void createViewForFilterArticle() {
        horizontalScrollView.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = (LayoutInflater) filterLinearLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (dynamicFilterDataList != null && dynamicFilterDataList.size() > 0) {
            // Tags after the four fixed ones map one-to-one to subtypes, so positions 4, 5 and 6
            // read subtypes 0, 1 and 2.
            blockSize = dynamicFilterDataList.size() + 4;
        }

        else {
            blockSize = 4;
        }
        try {
            // Clears old tags so that repeated full loads do not append a second copy of the row.
            if (filterLinearLayout != null && filterLinearLayout.getChildCount() > 0)
                filterLinearLayout.removeAllViews();
            int counter = 0;

            for (int i = 0; i < blockSize; i++) {
                final int index = i;
                View v = layoutInflater.inflate(R.layout.current_affair_filter_tags, null);
                final TextView tv = (TextView) v.findViewById(R.id.dynamicTextView);
                // Stays null for the four fixed tags. The click listener reads a non-null value as
                // a subtype tag.
                SubFilterData subFilterData = null;
                final LinearLayout layout = (LinearLayout) v.findViewById(R.id.selectedExamLyt);
                ImageView imageView = (ImageView) v.findViewById(R.id.img_remove_filter);
                imageView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 2, 10, 5);
                v.setLayoutParams(params);
                if (i == 0) {
                    tv.setText(this.getString(R.string.all));
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                    imageView.setVisibility(View.VISIBLE);

                } else if (i == 1) {
                    tv.setText(this.getString(R.string.month_filter));
                    layout.setBackgroundResource(R.drawable.exams_background_unselected);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
                } else if (i == 2) {
                    tv.setText(this.getString(R.string.read));
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
                    layout.setBackgroundResource(R.drawable.exams_background_unselected);

                } else if (i == 3) {
                    tv.setText(this.getString(R.string.unread));
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
                    layout.setBackgroundResource(R.drawable.exams_background_unselected);

                } else {
                    tv.setText(dynamicFilterDataList.get(counter).getSubFilterName());
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
                    layout.setBackgroundResource(R.drawable.exams_background_unselected);
                    // The listener gets this subtype's id and name, so a click builds its filter
                    // from this subtype alone.
                    subFilterData = new SubFilterData(dynamicFilterDataList.get(counter).getSubFilterId(), dynamicFilterDataList.get(counter).getSubFilterName());
                    counter++;
                }

                // Each tag gets its own listener holding its position, and the position decides
                // the action on click.
                v.setOnClickListener(new FilterTagClickListener(index, tv, layout, subFilterData));
                filterLinearLayout.addView(v);
            }
            Animation in_from_right = AnimationUtils.loadAnimation(getContext(),R.anim.in_from_right_filter);
            filterLinearLayout.startAnimation(in_from_right);
        }
        catch (Exception e)
        {}
    }

    /**
     * Opens a single-choice dialog listing the sub filters of the first group in
     * currentAffairFilterDataList, with the row already applied on this tab pre-checked. OK turns
     * the choice into a one-entry filter map and starts a filtered load. Cancel removes the host
     * activity's pending selections from its map. Both paths clear that activity's static
     * selectedTempItems. The subtype argument only picks the title.
     */
    private void drawFilterDialog(List<CurrentAffairFilterData> currentAffairFilterDataList,String subtype) {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            TextView ok_btn = (TextView) dialog.findViewById(R.id.ok_btn);
            TextView cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
            TextView updatedHeader = (TextView) dialog.findViewById(R.id.header_dynamic_cards);
            cancel_btn.setText(Html.fromHtml(this.getString(R.string.cancel)));
            ok_btn.setText(Html.fromHtml(this.getString(R.string.ok)));
            String updatedHeaderData = this.getString(R.string.title_filter);
            // A null subtype throws here, and the outer catch then shows no dialog.
            if (subtype.equalsIgnoreCase("MONTH"))
                updatedHeaderData = this.getString(R.string.title_month_filter);
            updatedHeader.setText(updatedHeaderData);
            final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.addLyt);

            // With no filter groups the dialog still opens, with an empty list.
            if (currentAffairFilterDataList != null && currentAffairFilterDataList.size() > 0) {
                int counter = 0;
                for (final SubFilterData data : currentAffairFilterDataList.get(0).getSubFilterDataList()) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    final View dialogView = inflater.inflate(R.layout.radio_row_layout, null);
                    final RadioButton radioButton = (RadioButton) dialogView.findViewById(R.id.control);
                    TextView textView = (TextView) dialogView.findViewById(R.id.title);
                    RelativeLayout layout1 = (RelativeLayout) dialogView.findViewById(R.id.relative_click_layout);
                    textView.setText(data.getSubFilterName());
                    // The tag stores the row's index in the list. It becomes selectedPosition and
                    // later the index passed to getFilterMap.
                    radioButton.setTag(counter);
                    // A row is pre-checked when its name is among the names applied for this tab.
                    // selectedPosition and checkedButton then point at it, so a later tap on
                    // another row can uncheck it.
                    if (valueToolBarListMap.get(notificationKey) != null && valueToolBarListMap.get(notificationKey).contains(data.getSubFilterName())) {
                        radioButton.setChecked(true);
                        selectedPosition = counter;
                        checkedButton = radioButton;
                    } else
                        radioButton.setChecked(false);
                    // Radios ignore taps; the whole row handles them below, which keeps a single
                    // row checked.
                    radioButton.setClickable(false);


                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // On a first pick there is nothing to uncheck. A different pick
                            // unchecks the old radio first. Tapping the checked row again changes
                            // nothing.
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


                    counter++;
                    layout.addView(dialogView);
                }
            }


            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On cancel, each index in the activity's selectedTempItems is removed from
                    // its filter map for this key, and the map is stored back.
                    dialog.dismiss();
                    try {
                        if (getActivity() instanceof NewNotificationActivity) {

                            if (NewNotificationActivity.selectedTempItems != null && NewNotificationActivity.selectedTempItems.size() > 0) {
                                Map<Integer, AppliedFilterData> filterMap = ((NewNotificationActivity) getActivity()).getAppliedFilterDataMap(notificationKey);
                                for (Integer selectedPos : NewNotificationActivity.selectedTempItems) {
                                    if (filterMap.containsKey(selectedPos))
                                        filterMap.remove(selectedPos);
                                }
                                if (getActivity() instanceof NewNotificationActivity) {
                                    ((NewNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, filterMap);
                                }

                                else if (getActivity() instanceof SeparateNotificationActivity) {
                                    ((SeparateNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, filterMap);
                                }
                            }

                        } else if (getActivity() instanceof SeparateNotificationActivity) {
                            if (SeparateNotificationActivity.selectedTempItems != null && SeparateNotificationActivity.selectedTempItems.size() > 0) {
                                Map<Integer, AppliedFilterData> filterMap = ((SeparateNotificationActivity) getActivity()).getAppliedFilterDataMap(notificationKey);
                                for (Integer selectedPos : SeparateNotificationActivity.selectedTempItems) {
                                    if (filterMap.containsKey(selectedPos))
                                        filterMap.remove(selectedPos);
                                }

                                if (getActivity() instanceof NewNotificationActivity) {
                                    ((NewNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, filterMap);
                                }

                                else if (getActivity() instanceof SeparateNotificationActivity) {
                                    ((SeparateNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, filterMap);
                                }

                            }
                        }
                    } catch (Exception e) {

                    } finally {
                        // Runs whether the rollback finished or threw, so pending picks do not
                        // carry into the next dialog.
                        if (getActivity() instanceof NewNotificationActivity) {
                            NewNotificationActivity.selectedTempItems.clear();
                        } else if (getActivity() instanceof SeparateNotificationActivity) {
                            SeparateNotificationActivity.selectedTempItems.clear();
                        }
                    }


                }
            });


            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First, the previous final pick, if any, is reported to the host as
                    // deselected. Then the current pick is reported as selected and becomes
                    // finalSelectedPosition. appliedFilterData ends as the current pick, or as the
                    // previous one when there is no current pick. When both are -1 it stays null
                    // and only the pending picks are cleared.
                    AppliedFilterData appliedFilterData = null;
                    if (finalSelectedPosition != -1) {
                        appliedFilterData = getFilterMap(finalSelectedPosition);
                        ((OnFilterSelectedListener) getActivity()).OnFilterSelectChanged(getActivity(), finalSelectedPosition, false, appliedFilterData, notificationKey);
                    }
                    if (selectedPosition != -1) {
                        finalSelectedPosition = selectedPosition;
                        appliedFilterData = getFilterMap(selectedPosition);
                        ((OnFilterSelectedListener) getActivity()).OnFilterSelectChanged(getActivity(), finalSelectedPosition, true, appliedFilterData, notificationKey);
                    }

                    dialog.dismiss();

                    if (appliedFilterData != null) {
                        try {
                            // The applied map is replaced by a new map holding only this entry,
                            // keyed by its filter id; a month from the dialog has an id from -1 to
                            // -6.
                            Map<Integer, AppliedFilterData> filterMapTemp = new HashMap<>();

                            filterMapTemp.put(appliedFilterData.getFilterId(), appliedFilterData);


                            if (filterMapTemp != null && filterMapTemp.size() > 0) {

                                // A -26 entry is dropped only when other entries exist and that
                                // entry is read (-25) or unread (-28).
                                if (filterMapTemp.containsKey(-26) && filterMapTemp.size() > 1) {
                                    AppliedFilterData appliedFilterData1 = filterMapTemp.get(-26);
                                    if (appliedFilterData1.getFilterId() == -25 || appliedFilterData1.getFilterId() == -28) {
                                        filterMapTemp.remove(-26);
                                    }
                                }

                                // Assigned before the thread starts, because the loader reads this
                                // field when it runs.
                                appliedFilterDataMap = filterMapTemp;
                                new NotificationLoaderThread(APPLIED_FILTER_REQUEST).start();
                            }
                            else {
                                new NotificationLoaderThread(NOTIFICATION__LIST_LOAD_REQUEST).start();
                            }

                            // The host activity rebuilds the per-key applied names, and its result
                            // replaces valueToolBarListMap, which the next dialog reads to
                            // pre-check rows.
                            if (getActivity() instanceof NewNotificationActivity) {
                                valueToolBarListMap = ((NewNotificationActivity) getActivity()).changeOnFilterApplied();
                            } else if (getActivity() instanceof SeparateNotificationActivity) {
                                valueToolBarListMap = ((SeparateNotificationActivity) getActivity()).changeOnFilterApplied();
                            }


                            if (getActivity() instanceof NewNotificationActivity) {
                                ((NewNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                            }
                            else if(getActivity() instanceof SeparateNotificationActivity){
                                ((SeparateNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                            }
                        } catch (Exception e) {

                        }
                        finally {
                            if (getActivity() instanceof NewNotificationActivity) {
                                NewNotificationActivity.selectedTempItems.clear();
                            }
                            else if(getActivity() instanceof SeparateNotificationActivity){
                                SeparateNotificationActivity.selectedTempItems.clear();
                            }
                        }

                    }
                    else {
                        if (getActivity() instanceof NewNotificationActivity) {
                            NewNotificationActivity.selectedTempItems.clear();
                        }
                        else if(getActivity() instanceof SeparateNotificationActivity){
                            SeparateNotificationActivity.selectedTempItems.clear();
                        }
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Restyles each tag from appliedFilterDataMap. Month is selected when any MONTH entry exists,
     * Read for id -25, Unread for id -28, and the tag at selectedSubTypeFilterId for any other
     * NOTIF_TYPE entry. All is selected only when the map is empty, and every other tag gets the
     * unselected look. Bookmark mode skips this because it shows no tag row. For example, a map
     * holding only the read entry under -26 selects tag 2.
     */
    private void highlightFilterLayout() {
        try
        {
            if (!isFromBookmark) {
                boolean allMonthFilterSelected = false;
                boolean isMonthSelected = false;
                boolean readSelected = false;
                boolean unreadSelected = false;
                boolean subtypeSelected = false;
                if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0) {
                    for (Integer id : appliedFilterDataMap.keySet()) {
                        if (appliedFilterDataMap.get(id).getFilterType().equalsIgnoreCase("MONTH")) {
                            isMonthSelected = true;
                        } else if (appliedFilterDataMap.get(id).getFilterType().equalsIgnoreCase("NOTIF_TYPE")) {
                            if (appliedFilterDataMap.get(id).getFilterId() == -25) {
                                readSelected = true;
                            } else if (appliedFilterDataMap.get(id).getFilterId() == -28) {
                                unreadSelected = true;
                            } else {
                                subtypeSelected = true;
                            }
                        }
                    }
                    // Set whenever the map has any entry, so the All tag is selected only for an
                    // empty map.
                    allMonthFilterSelected = true;
                }
                // Walks blockSize children, so blockSize must match the number of tags
                // createViewForFilterArticle built.
                for (int i = 0; i < blockSize; i++) {
                    if (filterLinearLayout != null && filterLinearLayout.getChildCount() > 0) {
                        final TextView tv = (TextView) filterLinearLayout.getChildAt(i).findViewById(R.id.dynamicTextView);
                        final LinearLayout layout = (LinearLayout) filterLinearLayout.getChildAt(i).findViewById(R.id.selectedExamLyt);
                        final ImageView imageView = (ImageView) filterLinearLayout.getChildAt(i).findViewById(R.id.img_remove_filter);
                        if (i == 1 && isMonthSelected) {
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            imageView.setVisibility(View.VISIBLE);
                        } else if (i == 2 && readSelected) {
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            imageView.setVisibility(View.VISIBLE);
                        } else if (i == 3 && unreadSelected) {
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            imageView.setVisibility(View.VISIBLE);
                        } else if (i == selectedSubTypeFilterId && subtypeSelected) {
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            imageView.setVisibility(View.VISIBLE);
                        } else if (i == 0 && !allMonthFilterSelected) {
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            imageView.setVisibility(View.VISIBLE);

                        } else {
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
                            layout.setBackgroundResource(R.drawable.exams_background_unselected);
                            imageView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        catch (Exception e)
        {}


    }


    /**
     * Tests whether a row index falls on an ad slot. Type 1 is arithmetic: adStartIndex, then
     * steps of adCommonDifference, so start 4 with difference 5 gives 4, 9 and 14. Type 2 accepts
     * the start itself and start times the difference raised to a power of one or more, so start 4
     * with difference 5 gives 4, 20, 100 and 500. Any other type gives false, and so does an
     * arithmetic exception such as division by a zero difference.
     */
    private boolean inGivenSeries(int index) {
        try {
            int index1 = index;
            if (adSeriesType == 1) {
                if (index1 >= adStartIndex) {
                    int actualIndex = index1 - adStartIndex;

                    if (actualIndex % adCommonDifference == 0)
                        return true;
                    else

                        return false;
                } else
                    return false;

            } else if (adSeriesType == 2) {
                if (index1 == adStartIndex || index1 == (adStartIndex * adCommonDifference)) {
                    return true;
                } else {
                    // Divides out start times difference, then strips factors of the difference;
                    // the index qualifies only if the quotient reduces to exactly 1. Trace for
                    // 100: 100/20 is 5, 5 % 5 is 0, 5/5 is 1, the loop ends with count 0, so true.
                    // For 60: 60/20 is 3, 3 % 5 is 3, the loop breaks, so false.
                    if (index1 % (adStartIndex * adCommonDifference) == 0) {
                        index1 = index1 / (adStartIndex * adCommonDifference);
                        int count = 0;
                        while (index1 > 1) {
                            count = index1 % adCommonDifference;
                            index1 = index1 / adCommonDifference;
                            if (count != 0)
                                break;

                        }
                        if (index1 == 1 && count == 0)
                            return true;
                        else
                            return false;
                    } else {
                        return false;
                    }
                }
            } else
                return false;
        } catch (Exception e) {
            return false;

        }
    }


    /**
     * Packs every argument into the fragment's Bundle under the keys onCreate reads back, so the
     * values survive when the framework recreates the fragment. assignedExams is stored as the
     * sub-exams and AssignedExams as the exams. bucketType becomes templateType, which is passed
     * to the adapter.
     */
    public static Fragment newInstance(String notificationTitle, String notificationType, String notificationSubType, String notificationKey, String listAdUnit, String detailAdUnit, String upcomingExams,
                                       String assignedExams, String AssignedExams, String allUpcomingExams, String allExams, String oldSubtype,String rejectFilters,boolean isFromBookmark,boolean isRecommendationAvailable,String bucketType, int isPlayable, String tagId) {
        Fragment fragment = new NonCAFragmentForNews();
        Bundle args = new Bundle();
        args.putString("notification_title", notificationTitle);
        args.putString("notification_type", notificationType);
        args.putString("key", notificationKey);
        args.putString("subtype", notificationSubType);
        args.putBoolean("is_from_bookmark",isFromBookmark);
        args.putString("notifListAdUnitId",listAdUnit);
        args.putString("notifDetailAdUnitId",detailAdUnit);
        args.putBoolean("is_recommendation_available",isRecommendationAvailable);
        args.putString("notification_upcoming_exam_ids",upcomingExams);
        args.putString("notification_assign_subexams",assignedExams);
        args.putString("notification_assign_exams",AssignedExams);
        args.putString("allUpcomingExamIds",allUpcomingExams);
        args.putString("allExamIds",allExams);
        args.putString("old_subtype",oldSubtype);
        args.putString("reject_filters",rejectFilters);
        args.putString("bucketType",bucketType);
        args.putInt("isPlayable",isPlayable);
        args.putString(IntentConstants.TAG_ID,tagId);
        fragment.setArguments(args);
        return fragment;
    }




    /**
     * Runs one background job chosen by actionCode against the fragment's shared fields and
     * reports the outcome by posting an EventBusContext to eventBus. Views change only in the
     * main-thread handler, except the login snackbar posted through a main-looper Handler. A
     * completed run clears isThreadRunning, except after the early login return. On an exception,
     * only list and scroll loads clear it.
     */
    public class NotificationLoaderThread extends Thread {
        public int actionCode;

        public NotificationLoaderThread(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void run() {
            super.run();

            try {

                // Full reload. It resets the paging state, reads the first page at offset 0,
                // prepares the subtype tags, and may then check the server for new rows.
                if (actionCode == NOTIFICATION__LIST_LOAD_REQUEST) {
                    ArrayList<Integer> notifIdArray = new ArrayList<>();
                    //clear all the previous dataSet & store in new Arraylist
                    resetVariables();
                    long timeNeeded = 0;
                    String activityNameRunning =  notificationType +"_" + subExams;
                    timeNeeded = System.currentTimeMillis();
                    // The tag query gets false where the exam query gets isFromBookmark.
                    if(tagId != null && tagId.length() != 0) {
                        mRowItems = NewNotificationCommon.getNotificationsForTags(getContext(), 0, false, false, 0, appliedFilterDataMap,tagId);
                    } else {
                        mRowItems = NewNotificationCommon.getNotifications(getContext(), upcomingExams, subExams, exams, notificationSubType, notificationType,oldSubtype, 0, "", false, isFromBookmark, 0, appliedFilterDataMap);
                    }
                    timeNeeded = 0;
                    activityNameRunning = notificationType +"_" + subExams;
                    timeNeeded =  System.currentTimeMillis();
                    // drop the sub types named in rejectFilters from the dynamic filter tags
                    if (rejectFilters != null) {
                        // Splits on commas and trims the whitespace around them, so "a, b ,c"
                        // yields a, b and c.
                        List<String> rejectFilterList = Arrays.asList(rejectFilters.split("\\s*,\\s*"));
                        dynamicFilterDataList = NewNotificationCommon.getAllSubTypes(getContext(), upcomingExams, subExams, exams, notificationSubType, notificationType);
                        tempDynamicFilterDataList = new ArrayList<>();
                        if (dynamicFilterDataList != null && dynamicFilterDataList.size() > 0) {
                            for (SubFilterData subFilterData : dynamicFilterDataList) {
                                if (subFilterData.getSubFilterName() != null && rejectFilterList != null && rejectFilterList.contains(subFilterData.getSubFilterName()))
                                    tempDynamicFilterDataList.add(subFilterData);
                            }
                            // Matches are collected first and removed in a second pass, because
                            // removing from dynamicFilterDataList while iterating it would throw
                            // ConcurrentModificationException.
                            for (SubFilterData subFilterData : tempDynamicFilterDataList) {
                                if (subFilterData.getSubFilterName() != null && rejectFilterList != null && rejectFilterList.contains(subFilterData.getSubFilterName()))
                                    dynamicFilterDataList.remove(subFilterData);
                            }
                        }
                    }
                    if(mRowItems !=  null && mRowItems.size()>0) {
                        // The last row's time becomes the bottom-sync cursor, and the page size
                        // becomes the offset of the next page.
                        lastItemDTime = mRowItems.get(mRowItems.size() - 1).notification_time;
                        queryIndexToStart = mRowItems.size();
                        for( NewNotificationRowItem rowItem : mRowItems) {
                            notifIdArray.add(rowItem.getNotification_id());
                        }
                        timeNeeded = 0;
                        timeNeeded =  System.currentTimeMillis();
                        long startTime = timeNeeded;
                        // Copies the page into a fresh list and records row ids and types for the
                        // swipe container. resetVariables zeroed tempRowItemsSize, so counting
                        // restarts.
                        mRowItems = adInsertionInBetween(mRowItems, new ArrayList<NewNotificationRowItem>());
                        isCallToUpdate = true;
                        timeNeeded = 0;
                        timeNeeded =  System.currentTimeMillis();

                        // Posted before the server check below, so the list appears without
                        // waiting for the sync.
                        eventBus.post(new EventBusContext(NOTIFICATION__LIST_LOAD_REQUEST));
                        AdSyncCommon adSyncCommon = new AdSyncCommon();
                        adSyncCommon.fetchLatestAdConfig(notificationKey);
                    }
                    else {
                        isCallToUpdate = false;
                        // No local rows. Outside bookmark mode, a first-time server sync follows.
                        // In bookmark mode, the empty view is shown only while the fragment is
                        // attached and the host activity is not running its own thread.
                        if (!isFromBookmark)
                            syncNotificationFirstTime();
                        else {
                            if (getActivity() instanceof NewNotificationActivity) {
                                if (isAdded())
                                    if (!((NewNotificationActivity) getActivity()).isThreadRunning())
                                        eventBus.post(new EventBusContext(NO_BOOKMARK_FOUND));
                            } else if (getActivity() instanceof SeparateNotificationActivity) {
                                if (isAdded())
                                    if (!((SeparateNotificationActivity) getActivity()).isThreadRunning())
                                        eventBus.post(new EventBusContext(NO_BOOKMARK_FOUND));
                            }
                        }
                    }

                    // Second phase of a full load. When the list was not empty and the device is
                    // online, a top sync runs if SyncAlarmCommon reports that the interval for
                    // this key has passed. Integer.valueOf requires a numeric notificationKey;
                    // otherwise the exception ends the job in the outer catch.
                    if (isCallToUpdate && NetworkCommon.IsConnected(getContext())) {
                        isAlreadySyncing = true;
                        mRowItemUpdated = new ArrayList<>();
                        if ((SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.HOUR_INTERVEL_TO_SYNC, Integer.valueOf(notificationKey)) && NetworkCommon.IsConnected(getActivity()))) {
                            SyncApiCommon syncApiCommon = new SyncApiCommon(getContext());
                            // Syncs from the time of the first row in the list, passing true where
                            // the bottom syncs pass false, then re-reads the first page.
                            syncApiCommon.SyncNotifications(notificationKey, mRowItems.get(0).notification_time, true, notificationType, notificationSubType, upcomingExams, exams, subExams, null, false);

                            ArrayList<NewNotificationRowItem> latestRowItems;
                            if (tagId != null && tagId.length() != 0)
                                latestRowItems = NewNotificationCommon.getNotificationsForTags(getContext(), 0, true, isFromBookmark, 0, appliedFilterDataMap,tagId);
                            else
                                latestRowItems = NewNotificationCommon.getNotifications(getContext(), upcomingExams, subExams, exams, notificationSubType, notificationType,oldSubtype, 0, "", true, isFromBookmark, 0, appliedFilterDataMap);

                            // Rows whose ids were not on the page shown form the update set. A
                            // page with ids 7, 6 and 5 re-read as 8, 7 and 6 gives one new row, 8,
                            // and the event follows.
                            for (NewNotificationRowItem rowItem : latestRowItems) {
                                if (!notifIdArray.contains(rowItem.getNotification_id()))
                                    mRowItemUpdated.add(rowItem);
                            }
                            if (mRowItemUpdated != null && mRowItemUpdated.size()>0) {
                                eventBus.post(new EventBusContext(SHOW_NEW_UPDATE_REFRESH));
                            }
                            else {
                                // No new rows means no event will clear the flag, so it is cleared
                                // here.
                                isAlreadySyncing = false;
                            }

                            SyncManagementDatabase syncmngDb = new SyncManagementDatabase(IxsaNoApp.getCustomAppContext());
                            // Updates this key's entry in the sync-management database after the
                            // top sync.
                            syncmngDb.UpdateSyncManagerStatus(Integer.valueOf(notificationKey), 1, "");
                        }
                    }
                }
               else if (actionCode == NOTIFICATION_SCROLL_MORE) {
                    // A user who is not logged in can page only while fewer than 20 rows are
                    // loaded. At 20 or more, the login snackbar is shown on the main thread
                    // instead of loading.
                    if(mRowItems.size()>=20 && !AccountCommon.IsLoggedIn(getActivity().getApplicationContext())) {
                        Handler handler = new Handler(getActivity().getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    UICommon.showSnackBarForLogin(getActivity(), view);
                                    mTxtLoadMore.setVisibility(View.GONE);
                                    mPrgLoadMore.setVisibility(View.GONE);
                                }
                               catch (Exception e)
                                {}
                            }
                        });
                        // the scroll lock stays set, so no further load is started by scrolling
                        return;
                    }
                    else {
                        // isLoadMore keeps page loads from overlapping. Only the
                        // SCROLL_NOTIFICATION_FOUND and SCROLL_NOTIFICATION_NOT_FOUND handlers
                        // or an offline bottom sync clear it. If it is already set, this branch does nothing and
                        // isThreadRunning is reset at the end of run.
                        if (!isLoadMore) {
                            isLoadMore = true;
                            // Refreshes the cursor from the current last row, then queries the
                            // page at queryIndexToStart.
                            lastItemDTime = mRowItems.get(mRowItems.size() - 1).notification_time;
                            if (tagId != null && tagId.length() != 0)
                                mLoadRowItems = NewNotificationCommon.getNotificationsForTags(getContext(), 0, false, isFromBookmark, queryIndexToStart, appliedFilterDataMap,tagId);
                            else
                                mLoadRowItems = NewNotificationCommon.getNotifications(getContext(), upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype , 0, "", false, isFromBookmark, queryIndexToStart, appliedFilterDataMap);

                        // The page is appended to mRowItems in place, and the offset grows by the
                        // page size, for example 20 + 15 = 35.
                        if (mLoadRowItems != null && mLoadRowItems.size() > 0) {
                            lastItemDTime = mLoadRowItems.get(mLoadRowItems.size() - 1).notification_time;
                            queryIndexToStart = queryIndexToStart + mLoadRowItems.size();
                            mRowItems = adInsertionInBetween(mLoadRowItems, mRowItems);
                            mLoadRowItems.clear();
                            isThreadRunning = false;
                            eventBus.post(new EventBusContext(SCROLL_NOTIFICATION_FOUND));

                            // After the result is posted, a bottom sync runs on this same thread,
                            // outside bookmark mode.
                            if (!isFromBookmark)
                                syncBottomNotificationInBackground();

                        } else {

                            // Local rows are used up. Outside bookmark mode,
                            // syncNotificationFromBottom asks the server before reporting. In
                            // bookmark mode, the end is reported at once.
                            if (!isFromBookmark)
                                syncNotificationFromBottom();
                            else {
                                isThreadRunning = false;
                                eventBus.post(new EventBusContext(SCROLL_NOTIFICATION_NOT_FOUND));
                            }
                        }
                    }
                    }
                }
                else if (actionCode == NOTIFICATION_LOAD_MORE_TOP) {
                    // When another sync is in flight, the event is posted without syncing, so the
                    // handler still stops the refresh spinner.
                    if (!isAlreadySyncing) {
                        syncNotificationFromTop();
                    } else {
                        eventBus.post(new EventBusContext(NOTIFICATION_LOAD_MORE_TOP));
                    }

                }
                else if(actionCode == MONTHS_NAME_LOAD) {
                    try {
                        // Builds the month group for the dialog: six labels formatted "MMM yyyy",
                        // starting at the current month and stepping back one month each time.
                        // Their ids run from -1 for the current month down to -6, under type MONTH
                        // and group id -27. If building fails, the list stays empty and the dialog
                        // opens without rows.
                        currentAffairFilterDataList = new ArrayList<CurrentAffairFilterData>();
                        Date date = new Date();
                        Calendar cal = new GregorianCalendar();
                        cal.setTime(date);
                        int noOfMonthsInCurrentYear = 6;
                        ArrayList<String> monthNameList  = new ArrayList<>();
                        for (int i = 0; i < noOfMonthsInCurrentYear; i++) {
                            monthNameList.add(DateTimeHelper.getFormattedDateFromTimestamp(cal.getTime().getTime(),"MMM yyyy"));
                            cal.add(Calendar.MONTH, -1);
                        }
                        ArrayList<SubFilterData> subFilterData = new ArrayList<>();
                        CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();

                        if (monthNameList != null && monthNameList.size() > 0) {
                            int counter = 0;
                            for (String monthName : monthNameList) {
                                subFilterData.add(new SubFilterData(-(counter + 1), monthName));
                                counter++;
                            }
                        }
                        currentAffairFilterData.setFilterType("MONTH");
                        currentAffairFilterData.setFilterId(-27);
                        currentAffairFilterData.setSubFilterDataList(subFilterData);
                        currentAffairFilterDataList.add(currentAffairFilterData);
                    }
                    catch (Exception e)
                    {}
                    eventBus.post(new EventBusContext(POST_MONTHS_NAME_LOAD,POST_REQUEST_MONTH));

                }
                else if (actionCode == APPLIED_FILTER_REQUEST) {
                    // Filtered reload. PRE_FILTER_APPLIED_REQUEST hides the list behind the
                    // shimmer, the first filtered page is read locally, and a sync follows.
                    // POST_FILTER_APPLIED_REQUEST is posted last whether or not the steps threw,
                    // so the UI leaves the loading state even after a failure. Both queries here
                    // pass false in place of the bookmark flag.
                    try {
                        eventBus.post(new EventBusContext(PRE_FILTER_APPLIED_REQUEST));
                        mFilteredRowItems = new ArrayList<>();
                        // mRowItems is replaced by a new list, not cleared in place, since the
                        // adapter still shows it until the result reaches the main thread. The
                        // counters are reset, so the filtered rebuild starts counting from 0.
                        mRowItems = new ArrayList<>();
                        tempRowItemsSize = 0;
                        adCounter = 0;

                        if(tagId != null && tagId.length() != 0)
                            mFilteredRowItems = NewNotificationCommon.getNotificationsForTags(getContext(), 0, false, false,0, appliedFilterDataMap,tagId);
                        else
                        mFilteredRowItems = NewNotificationCommon.getNotifications(getContext(), upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype,0, "", false, false,0, appliedFilterDataMap);
                        // With rows, the cursor and offset come from this page, the swipe lists
                        // restart and a bottom sync follows. With no rows,
                        // syncNotificationsForFilter asks the server for filtered rows and
                        // re-reads them.
                        if (mFilteredRowItems != null && mFilteredRowItems.size() != 0) {
                            lastItemDTime = mFilteredRowItems.get(mFilteredRowItems.size() - 1).notification_time;
                            queryIndexToStart = mFilteredRowItems.size();
                            notifIdListForSwipe = new ArrayList<>();
                            notifTypeListForSwipe = new ArrayList<>();
                            mRowItems = adInsertionInBetween(mFilteredRowItems, new ArrayList<NewNotificationRowItem>());
                            syncBottomNotificationInBackground();
                        } else {
                            syncNotificationsForFilter();
                        }
                    }
                    catch (Exception e)
                    {}
                    eventBus.post(new EventBusContext(POST_FILTER_APPLIED_REQUEST));

                }

               else  if (actionCode == SEND_TO_RUN_ACTIVITY) {
                    // Only relays the request back as POST_SEND_TO_RUN_ACTIVITY.
                    eventBus.post(new EventBusContext(POST_SEND_TO_RUN_ACTIVITY));
                }
                // Reached after every completed branch except the early login return in the scroll
                // load.
                isThreadRunning = false;
            }
            catch (Exception e) {
                // On failure, only the two loads that can hold the scroll lock release it, so
                // scrolling can start another load.
                if (actionCode == NOTIFICATION__LIST_LOAD_REQUEST || actionCode == NOTIFICATION_SCROLL_MORE)
                    isThreadRunning = false;
            }
        }
    }

    /**
     * Applies a filtered load's result on the main thread. It shows the no-data view for an empty
     * list and the list otherwise, stops the spinners, passes mRowItems to an existing adapter
     * through refreshList or creates one for the three known host activities, and rehighlights the
     * tags.
     */
    private void postFilterUiChange() {
        try
        {
            // A null list fails this test and takes the list branch.
            if (mRowItems !=  null && mRowItems.size() == 0) {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                noDataLayout.setVisibility(View.VISIBLE);
                showHideProgress(false);
                AppliedFilterData filterData = appliedFilterDataMap.get(-26);
            } else {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.VISIBLE);
                showHideProgress(false);
                noDataLayout.setVisibility(View.GONE);
            }
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            showHideProgress(false);
            try {


                // This runs from onEventMainThread, so runOnUiThread executes the block at once
                // instead of queueing it.
                if (getActivity() instanceof NewNotificationActivity) {
                    ((NewNotificationActivity)getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterLinearLayout.setVisibility(View.VISIBLE);

                            if (mAdapter != null) {
                                mAdapter.refreshList(mRowItems);
                            } else {
                                mAdapter = new NonCAFragmentAdapterForNews(isFromBookmark,getContext(), mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey, notificationTitle, notificationType, notificationSubType, notificationDetailAdUnit, isRecommendationAvailable,templateType, isPlayable);
                                recyclerView.setAdapter(mAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else if (getActivity() instanceof SeparateNotificationActivity) {
                    ((SeparateNotificationActivity)getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterLinearLayout.setVisibility(View.VISIBLE);

                            if (mAdapter != null) {
                                mAdapter.refreshList(mRowItems);
                            } else {

                                mAdapter = new NonCAFragmentAdapterForNews(isFromBookmark,getContext(), mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey, notificationTitle, notificationType, notificationSubType, notificationDetailAdUnit, isRecommendationAvailable,templateType,  isPlayable);
                                recyclerView.setAdapter(mAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }
                else if(getActivity() instanceof SeparateNotificationActivityForTags) {
                    ((SeparateNotificationActivityForTags)getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterLinearLayout.setVisibility(View.VISIBLE);

                            if (mAdapter != null) {
                                mAdapter.refreshList(mRowItems);
                            } else {

                                mAdapter = new NonCAFragmentAdapterForNews(isFromBookmark,getContext(), mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey, notificationTitle, notificationType, notificationSubType, notificationDetailAdUnit, isRecommendationAvailable,templateType,  isPlayable);
                                recyclerView.setAdapter(mAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }
            } catch (Exception e) {

            }
            highlightFilterLayout();
        }
        catch (Exception e)
        {}
    }

    /**
     * Passes the rows to the adapter after a scroll page result, creating the adapter if none
     * exists. NewNotificationActivity and SeparateNotificationActivityForTags call updateResults
     * with mRowItems. SeparateNotificationActivity only calls notifyDataSetChanged without passing
     * the list. Other host types leave the adapter untouched.
     */
    private void refreshList() {
        try {


                if (getActivity() instanceof NewNotificationActivity) {
                    ((NewNotificationActivity)getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterLinearLayout.setVisibility(View.VISIBLE);

                            if (mAdapter != null) {
                                mAdapter.updateResults(mRowItems);
                            } else {
                                mAdapter = new NonCAFragmentAdapterForNews(isFromBookmark,getContext(), mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey, notificationTitle, notificationType, notificationSubType,  notificationDetailAdUnit, isRecommendationAvailable,templateType,  isPlayable);
                                recyclerView.setAdapter(mAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else if (getActivity() instanceof SeparateNotificationActivity) {
                    ((SeparateNotificationActivity)getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterLinearLayout.setVisibility(View.VISIBLE);

                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter = new NonCAFragmentAdapterForNews(isFromBookmark,getContext(), mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey, notificationTitle, notificationType, notificationSubType, notificationDetailAdUnit, isRecommendationAvailable,templateType, isPlayable);
                                recyclerView.setAdapter(mAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                } else if(getActivity() instanceof SeparateNotificationActivityForTags) {
                    ((SeparateNotificationActivityForTags)getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterLinearLayout.setVisibility(View.VISIBLE);

                            if (mAdapter != null) {
                                mAdapter.updateResults(mRowItems);
                            } else {
                                mAdapter = new NonCAFragmentAdapterForNews(isFromBookmark,getContext(), mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey, notificationTitle, notificationType, notificationSubType, notificationDetailAdUnit, isRecommendationAvailable,templateType, isPlayable);
                                recyclerView.setAdapter(mAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
        }
        catch (Exception e)
        {}

    }

    /**
     * Clears paging state before a full reload. Counters and the offset go to 0 and the dialog
     * selection to -1. The row, applied-name and swipe lists are replaced with new objects instead
     * of being cleared, so a list the adapter already holds stays as it is until new data is
     * passed in.
     */
    private void resetVariables() {
        try
        {
            tempRowItemsSize = 0;
            adCounter = 0;
            queryIndexToStart = 0;
            selectedPosition = -1;
            mRowItems = new ArrayList<>();
            valueToolBarList = new HashSet<>();
            // The entry for this key now points at the new empty set, so the next dialog opens
            // with nothing pre-checked.
            valueToolBarListMap.put(notificationKey, valueToolBarList);
            notifIdListForSwipe = new ArrayList<>();
            notifTypeListForSwipe = new ArrayList<>();
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Calls the sync layer with lastItemDTime as the cursor and false where the top syncs pass
     * true; it reads nothing back, and the next page query reads the local store. With a month or
     * subtype filter applied, it also passes the cursor as a "yyyy-MM-dd HH:mm:ss" string and true
     * as the last argument. It does nothing offline.
     */
    private void syncBottomNotificationInBackground() {
        try
        {
            if (NetworkCommon.IsConnected(getContext())) {
                SyncApiCommon syncApiCommon = new SyncApiCommon(getContext());
                if(appliedFilterDataMap != null && appliedFilterDataMap.size() >0 && isMonthOrSubtypeFilterApplied()) {

                    // Refreshes lowestMonthName and subTypeIdToFilter from the current map before
                    // the filtered sync.
                    calculateMonthList();
                    syncApiCommon.SyncNotifications(notificationKey, lastItemDTime, false, notificationType, notificationSubType,upcomingExams,exams,subExams, DateTimeHelper.getFormattedDateFromTimestamp(lastItemDTime,"yyyy-MM-dd HH:mm:ss"), true);
                }
                else {
                    syncApiCommon.SyncNotifications(notificationKey, lastItemDTime, false, notificationType, notificationSubType,upcomingExams,exams,subExams, null, false);
                }

            }
        }
        catch (Exception e)
        {


        }
    }

    /**
     * Used when a full load found no local rows outside bookmark mode. It syncs with true as the
     * third argument, re-reads the first page, and posts LIST_LOAD_REQUEST with rows or
     * NO_DATA_FOUND without them. Offline it posts NO_INTERNET. isAlreadySyncing is set for the
     * whole call, and whichever handler runs clears it.
     */
    private void syncNotificationFirstTime() {

        try {
            if (NetworkCommon.IsConnected(getContext())) {
                isAlreadySyncing = true;
                SyncApiCommon syncApiCommon = new SyncApiCommon(getContext());
                syncApiCommon.SyncNotifications(notificationKey, lastItemDTime, true, notificationType, notificationSubType, upcomingExams, exams, subExams, null, false);
                if (tagId != null && tagId.length() != 0)
                    mRowItems = NewNotificationCommon.getNotificationsForTags(getContext(), 0, false, isFromBookmark, 0, appliedFilterDataMap,tagId);
                else
                mRowItems = NewNotificationCommon.getNotifications(getContext(), upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype,0, "", false, isFromBookmark, 0, appliedFilterDataMap);
                if(mRowItems != null && mRowItems.size()>0) {
                    lastItemDTime = mRowItems.get(mRowItems.size() - 1).notification_time;
                    queryIndexToStart = mRowItems.size();
                    notifIdListForSwipe = new ArrayList<>();
                    notifTypeListForSwipe = new ArrayList<>();
                    mRowItems = adInsertionInBetween(mRowItems, new ArrayList<NewNotificationRowItem>());
                    eventBus.post(new EventBusContext(NOTIFICATION__LIST_LOAD_REQUEST));
                }
                else {
                    eventBus.post(new EventBusContext(NO_DATA_FOUND));
                }
            } else
                eventBus.post(new EventBusContext(NO_INTERNET));
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Runs on the loader thread when a scroll found no more local rows. It syncs from
     * lastItemDTime, filtered the same way as the background bottom sync, then re-reads the page
     * at queryIndexToStart and posts FOUND or NOT_FOUND. Offline it releases all three scroll
     * locks itself, because the NO_INTERNET handler does not touch them.
     */
    private void syncNotificationFromBottom() {
       try {
           if (NetworkCommon.IsConnected(getContext())) {
               SyncApiCommon syncApiCommon = new SyncApiCommon(getContext());
               if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0 && isMonthOrSubtypeFilterApplied()) {
                   calculateMonthList();
                   syncApiCommon.SyncNotifications(notificationKey, lastItemDTime, false, notificationType, notificationSubType, upcomingExams, exams, subExams, DateTimeHelper.getFormattedDateFromTimestamp(lastItemDTime, "yyyy-MM-dd HH:mm:ss"), true);
               } else {
                   syncApiCommon.SyncNotifications(notificationKey, lastItemDTime, false, notificationType, notificationSubType, upcomingExams, exams, subExams, null, false);
               }
               if (tagId != null && tagId.length() != 0)
                   mLoadRowItems = NewNotificationCommon.getNotificationsForTags(getContext(), 0, false, isFromBookmark, queryIndexToStart, appliedFilterDataMap,tagId);
               else
               mLoadRowItems = NewNotificationCommon.getNotifications(getContext(), upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype, 0, "", false, isFromBookmark, queryIndexToStart, appliedFilterDataMap);
               if (mLoadRowItems != null && mLoadRowItems.size() > 0) {
                   lastItemDTime = mLoadRowItems.get(mLoadRowItems.size() - 1).notification_time;
                   queryIndexToStart = queryIndexToStart + mLoadRowItems.size();
                   mRowItems = adInsertionInBetween(mLoadRowItems, mRowItems);
                   int size = mLoadRowItems.size();
                   mLoadRowItems.clear();
                   isThreadRunning = false;
                   eventBus.post(new EventBusContext(SCROLL_NOTIFICATION_FOUND));
               } else {

                   isThreadRunning = false;
                   eventBus.post(new EventBusContext(SCROLL_NOTIFICATION_NOT_FOUND));
               }
           } else {

               isThreadRunning = false;
               isLoadMore = false;
               isReadyToScroll = true;
               eventBus.post(new EventBusContext(NO_INTERNET));
           }
       }
       catch (Exception e)
       {}


    }



    /**
     * Pull-to-refresh path. It syncs from the first row's time (0 when the list is empty) with
     * true as the third argument and re-reads the first page. When rows come back, it rebuilds
     * mRowItems as a new list with counters, cursor, offset and swipe lists reset. LOAD_MORE_TOP
     * is posted whether or not rows came back, and the handler shows the empty view for none.
     */
    private void syncNotificationFromTop() {

        try {
            if (NetworkCommon.IsConnected(getContext())) {
                SyncApiCommon syncApiCommon = new SyncApiCommon(getContext());
                if (mRowItems != null && mRowItems.size()>0)
                    syncApiCommon.SyncNotifications(notificationKey, mRowItems.get(0).notification_time, true, notificationType, notificationSubType, upcomingExams, exams, subExams, null, false);
                else
                    syncApiCommon.SyncNotifications(notificationKey, 0, true, notificationType, notificationSubType, upcomingExams, exams, subExams, null, false);

                if (tagId != null && tagId.length() != 0)
                    mRowItems = NewNotificationCommon.getNotificationsForTags(getContext(), 0, true, isFromBookmark, 0, appliedFilterDataMap,tagId);
                else
                mRowItems = NewNotificationCommon.getNotifications(getContext(), upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype, 0, "", true, isFromBookmark, 0, appliedFilterDataMap);

               if (mRowItems != null && mRowItems.size() > 0) {
                   tempRowItemsSize = 0;
                   adCounter = 0;
                   lastItemDTime = mRowItems.get(mRowItems.size() - 1).notification_time;
                   queryIndexToStart = mRowItems.size();
                   notifIdListForSwipe = new ArrayList<>();
                   notifTypeListForSwipe = new ArrayList<>();
                   mRowItems = adInsertionInBetween(mRowItems, new ArrayList<NewNotificationRowItem>());
               }
                eventBus.post(new EventBusContext(NOTIFICATION_LOAD_MORE_TOP));
            }
            else
                eventBus.post(new EventBusContext(NO_INTERNET));
        }
        catch (Exception e)
        {

        }

    }



    /**
     * Called when a filter matched no local rows. It syncs with the end of the month named by
     * lowestMonthName, which calculateMonthList sets just before, and true as the last argument.
     * It then re-reads the first filtered page and rebuilds mRowItems if any rows came back. It
     * posts nothing, because the caller's POST_FILTER_APPLIED_REQUEST updates the UI. Offline it
     * leaves mRowItems empty.
     */
    private void syncNotificationsForFilter() {
      try {
          if (NetworkCommon.IsConnected(getContext())) {
              isAlreadySyncing = true;
              SyncApiCommon syncApiCommon = new SyncApiCommon(getContext());
              calculateMonthList();
              syncApiCommon.SyncNotifications(notificationKey, lastItemDTime, true, notificationType, notificationSubType, upcomingExams, exams, subExams, DateTimeHelper.getMonthEnd(lowestMonthName), true);
              if (tagId != null && tagId.length() != 0)
                  mRowItems = NewNotificationCommon.getNotificationsForTags(getContext(),0, false, isFromBookmark, 0, appliedFilterDataMap,tagId);
              else
              mRowItems = NewNotificationCommon.getNotifications(getContext(), upcomingExams, subExams, exams, notificationSubType, notificationType, oldSubtype, 0, "", false, isFromBookmark, 0, appliedFilterDataMap);
              if(mRowItems != null && mRowItems.size()>0) {
                  lastItemDTime = mRowItems.get(mRowItems.size() - 1).notification_time;
                  queryIndexToStart = mRowItems.size();
                  notifIdListForSwipe = new ArrayList<>();
                  notifTypeListForSwipe = new ArrayList<>();
                  mRowItems = adInsertionInBetween(mRowItems, new ArrayList<NewNotificationRowItem>());
              }
              isAlreadySyncing = false;

          }
      }
      catch (Exception e)
      {

      }
    }

    /**
     * Hides the given text view two seconds later, so the no-data or offline footer shows only
     * briefly. The Timer cancels itself when it fires and reaches the UI thread through the host
     * activity. Only NewNotificationActivity and SeparateNotificationActivity hosts get the hide.
     */
    private void timerTask(final TextView textView) {
       try
       {
           final Timer timer = new Timer(false);
           timer.schedule(new TimerTask() {
               @Override
               public void run() {
                   timer.cancel();
                   if (getActivity() instanceof NewNotificationActivity) {
                       ((NewNotificationActivity)getActivity()).runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               textView.setVisibility(View.GONE);
                           }
                       });
                   }
                   else if (getActivity() instanceof SeparateNotificationActivity) {
                       ((SeparateNotificationActivity)getActivity()).runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               textView.setVisibility(View.GONE);
                           }
                       });
                   }
               }
           }, 2000);
       }
       catch (Exception e)
       {

       }
    }

    /**
     * Swipe-to-refresh. Bookmark mode does a full local reload. Otherwise an online device starts
     * the top sync, and an offline one only stops the spinner.
     */
    @Override
    public void onRefresh() {
        try {
            mSwipeRefreshLayout.setRefreshing(true);
            if (isFromBookmark) {
                new NotificationLoaderThread(NOTIFICATION__LIST_LOAD_REQUEST).start();
            }
            else {
                if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    new NotificationLoaderThread(NOTIFICATION_LOAD_MORE_TOP).start();
                }
                else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
        catch (Exception e)
        {}
    }

    /**
     * Handles a tap on one tag, chosen by its position in the row. Position 0 clears all filters,
     * 1 loads the month names so that the month dialog opens, 2 and 3 apply read or unread, and
     * later positions apply their subtype. Read, unread and subtype each replace the whole map
     * with a single NOTIF_TYPE entry under key -26, so they never combine with each other or with
     * a month. An analytics event names the choice.
     */
    public class FilterTagClickListener implements View.OnClickListener {

        public int position;
        public SubFilterData subFilterData;

        public FilterTagClickListener(int position, TextView textView, LinearLayout linearLayout, SubFilterData subFilterData) {
            this.position = position;
            this.subFilterData = subFilterData;
        }


        @Override
        public void onClick(View view) {
            try
            {
                String filterTypeValue = "";
                if (position == 0) {
                    filterTypeValue = getString(R.string.all);
                    // Reloads only when something was applied, and also clears the host activity's
                    // filters. With nothing applied, a toast reports that everything is already
                    // shown.
                    if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0) {
                        appliedFilterDataMap.clear();
                        if (getActivity() instanceof NewNotificationActivity) {
                            ((NewNotificationActivity) getActivity()).clearAllFilter();
                        } else if (getActivity() instanceof SeparateNotificationActivity) {
                            ((SeparateNotificationActivity) getActivity()).clearAllFilter();
                        }
                        new NotificationLoaderThread(NOTIFICATION__LIST_LOAD_REQUEST).start();
                    } else
                        Toast.makeText(getContext(), getString(R.string.already_displaying_all_question), Toast.LENGTH_SHORT).show();

                } else if (position == 1) {
                    filterTypeValue = getString(R.string.month);
                    // The month dialog opens later, from the POST_MONTHS_NAME_LOAD event this
                    // thread posts.
                    new NotificationLoaderThread(MONTHS_NAME_LOAD).start();

                } else if (position == 2) {
                    filterTypeValue = getString(R.string.read);
                    currentAffairFilterDataList = new ArrayList<>();
                    CurrentAffairFilterData filterTab = new CurrentAffairFilterData();
                    filterTab.setFilterType("NOTIF_TYPE");
                    filterTab.setFilterId(-26);
                    ArrayList<SubFilterData> subFilterList = new ArrayList<>();
                    subFilterList.add(new SubFilterData(-25, getString(R.string.read)));
                    filterTab.setSubFilterDataList(subFilterList);
                    currentAffairFilterDataList.add(filterTab);
                    AppliedFilterData appliedFilterData = new AppliedFilterData();
                    appliedFilterData.setFilterType(filterTab.getFilterType());
                    appliedFilterData.setFilterId(-25);
                    appliedFilterData.setFilterName(getString(R.string.read));

                    // The map is cleared and refilled in place, leaving -26 holding read (id -25)
                    // as its only entry.
                    appliedFilterDataMap.clear();
                    valueToolBarList.clear();
                    appliedFilterDataMap.put(-26, appliedFilterData);
                    valueToolBarList.add(getString(R.string.read));
                    valueToolBarListMap.put(notificationKey, valueToolBarList);
                    // The loader starts before the map is pushed to the host activity; both get
                    // the same map object.
                    new NotificationLoaderThread(APPLIED_FILTER_REQUEST).start();
                    if (getActivity() instanceof NewNotificationActivity) {
                        ((NewNotificationActivity)getActivity()).setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                    }
                    else  if (getActivity() instanceof SeparateNotificationActivity) {
                    ((SeparateNotificationActivity)getActivity()).setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                }
                }
                else if (position == 3) {
                    filterTypeValue = getString(R.string.unread);
                    currentAffairFilterDataList = new ArrayList<>();
                    CurrentAffairFilterData filterTab = new CurrentAffairFilterData();
                    filterTab.setFilterType("NOTIF_TYPE");
                    filterTab.setFilterId(-26);
                    ArrayList<SubFilterData> subFilterList = new ArrayList<>();
                    subFilterList.add(new SubFilterData(-28, getString(R.string.unread)));
                    filterTab.setSubFilterDataList(subFilterList);
                    currentAffairFilterDataList.add(filterTab);
                    AppliedFilterData appliedFilterData = new AppliedFilterData();
                    appliedFilterData.setFilterType(filterTab.getFilterType());
                    appliedFilterData.setFilterId(-28);
                    appliedFilterData.setFilterName(getString(R.string.unread));

                    appliedFilterDataMap.clear();
                    valueToolBarList.clear();
                    appliedFilterDataMap.put(-26, appliedFilterData);
                    valueToolBarList.add(getString(R.string.unread));
                    valueToolBarListMap.put(notificationKey, valueToolBarList);
                    new NotificationLoaderThread(APPLIED_FILTER_REQUEST).start();
                    if (getActivity() instanceof NewNotificationActivity) {
                        ((NewNotificationActivity)getActivity()).setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                    }
                    else  if (getActivity() instanceof SeparateNotificationActivity) {
                        ((SeparateNotificationActivity)getActivity()).setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                    }
                }
                else {
                    if (subFilterData != null) {
                        filterTypeValue = subFilterData.getSubFilterName();
                        // Stores the tag position, not the subtype id, for highlightFilterLayout.
                        selectedSubTypeFilterId = position;
                        currentAffairFilterDataList = new ArrayList<>();
                        CurrentAffairFilterData filterTab = new CurrentAffairFilterData();
                        filterTab.setFilterType("NOTIF_TYPE");
                        filterTab.setFilterId(-26);
                        ArrayList<SubFilterData> subFilterList = new ArrayList<>();
                        subFilterList.add(new SubFilterData(subFilterData.getSubFilterId(), subFilterData.getSubFilterName()));
                        filterTab.setSubFilterDataList(subFilterList);
                        currentAffairFilterDataList.add(filterTab);
                        AppliedFilterData appliedFilterData = new AppliedFilterData();
                        appliedFilterData.setFilterType(filterTab.getFilterType());
                        appliedFilterData.setFilterId(subFilterData.getSubFilterId());
                        appliedFilterData.setFilterName(subFilterData.getSubFilterName());

                        appliedFilterDataMap.clear();
                        valueToolBarList.clear();
                        appliedFilterDataMap.put(-26, appliedFilterData);
                        valueToolBarList.add(subFilterData.getSubFilterName());
                        valueToolBarListMap.put(notificationKey, valueToolBarList);
                        new NotificationLoaderThread(APPLIED_FILTER_REQUEST).start();
                        if (getActivity() instanceof NewNotificationActivity) {
                            ((NewNotificationActivity)getActivity()).setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                        }
                        else  if (getActivity() instanceof SeparateNotificationActivity) {
                            ((SeparateNotificationActivity)getActivity()).setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                        }
                    }
                }

                // Runs before the started load finishes, so the tag look follows the map at once.
                // For the Month tag, the map has not changed yet.
                highlightFilterLayout();
                AnalyticsManager.sendAnalyticsEvent(getContext(), "Daily Content", "Apply Filters", "Notification"+" | "+ filterTypeValue+" | "+notificationKey);
            }
            catch (Exception e)
            {}
        }
    }


    /**
     * Size of the target list after the last adInsertionInBetween call. It is the loop start there
     * and is zeroed whenever a list is rebuilt from scratch.
     */
    public int tempRowItemsSize = 0;

    /**
     * Appends every row of currentItems to newItemsWithAd in order, records each row's id and type
     * in the swipe lists, and returns newItemsWithAd itself. Callers pass a new list to rebuild or
     * mRowItems to append. The loop starts at tempRowItemsSize and stops once every row is copied:
     * with 20 rows already held and a 15-row page, the copy ends after 15 rows and
     * tempRowItemsSize becomes 35. An empty page throws at the first get and returns
     * newItemsWithAd unchanged, without updating the swipe container.
     */
    public ArrayList<NewNotificationRowItem> adInsertionInBetween(ArrayList<NewNotificationRowItem> currentItems, ArrayList<NewNotificationRowItem> newItemsWithAd) {

        ArrayList<NewNotificationRowItem> tempRowItems = new ArrayList<>();
        try
        {
            int i = tempRowItemsSize;
            int s = 0;
            currentItems.get(0).getDateModified();
            long tempDateTime = currentItems.get(0).notification_time;

            while (i < ((currentItems.size() * 2) + tempRowItemsSize)) {
                i = i + 1;
                if (s == currentItems.size())
                    break;
                newItemsWithAd.add(currentItems.get(s));
                currentItems.get(s).getDateModified();
                long tempTime =  currentItems.get(s).notification_time;
                notifIdListForSwipe.add(currentItems.get(s).getNotification_id());
                notifTypeListForSwipe.add(currentItems.get(s).getNotification_type());
                s++;
             }

            tempRowItemsSize = newItemsWithAd.size();
            NotifSwipeDataContainerSingleton notifSwipeDataContainerSingleton = NotifSwipeDataContainerSingleton.getInstance();
            notifSwipeDataContainerSingleton.setKeyIdMap(notificationKey,notifIdListForSwipe);
            notifSwipeDataContainerSingleton.setKeyTypeMap(notificationKey, notifTypeListForSwipe);

        }
        catch (Exception e)
        {
            return newItemsWithAd;
        }
        return newItemsWithAd;
    }

    /**
     * Scans the applied map. Among MONTH entries, it keeps the name of the one with the highest
     * filter id in lowestMonthName. It copies any NOTIF_TYPE id other than read (-25) or unread
     * (-28) into subTypeIdToFilter. Month ids from MONTHS_NAME_LOAD run from -1 (current month) to
     * -6, all above the starting -7, so any month entry beats it; with months -2 and -5 applied,
     * -2 wins. A null map is ignored through the catch.
     */
    public void calculateMonthList() {
        try {
            int keyMonth = -7;
            /*getting exact month with maximum filterId*/
            lowestMonthName = "";
            for (Integer id : appliedFilterDataMap.keySet()) {
                if (appliedFilterDataMap.get(id).getFilterType().equalsIgnoreCase("MONTH")) {

                    if (appliedFilterDataMap.get(id).getFilterId()>keyMonth) {
                        keyMonth = appliedFilterDataMap.get(id).getFilterId();
                        lowestMonthName = appliedFilterDataMap.get(id).getFilterName();
                    }
                }
                else if (appliedFilterDataMap.get(id).getFilterType().equalsIgnoreCase("NOTIF_TYPE")) {
                    if (appliedFilterDataMap.get(id).getFilterId() != -25 && appliedFilterDataMap.get(id).getFilterId() != -28)
                        subTypeIdToFilter = appliedFilterDataMap.get(id).getFilterId();
                }
            }
        }
        catch (Exception e)
        {}



    }

    /**
     * Builds an AppliedFilterData from the sub filter at position in the first group of
     * currentAffairFilterDataList, taking the group's type and the sub filter's name and id.
     * Nothing is caught here, so the list must be non-empty and position in range. Position 1 of
     * the month group gives the previous month with id -2.
     */
    public AppliedFilterData getFilterMap(int position) {
        AppliedFilterData appliedFilterData = new AppliedFilterData();
        appliedFilterData.setFilterName(currentAffairFilterDataList.get(0).getSubFilterDataList().get(position).getSubFilterName());
        appliedFilterData.setFilterType(currentAffairFilterDataList.get(0).getFilterType());
        appliedFilterData.setFilterId(currentAffairFilterDataList.get(0).getSubFilterDataList().get(position).getSubFilterId());
        return appliedFilterData;
    }


    /**
     * Returns true at the first MONTH entry or NOTIF_TYPE entry other than read (-25) or unread
     * (-28). Read or unread alone, entries of other types and an empty map give false. The map
     * must not be null; both callers check that first.
     */
    public boolean isMonthOrSubtypeFilterApplied() {
        for (Integer id : appliedFilterDataMap.keySet()) {
            if (appliedFilterDataMap.get(id).getFilterType().equalsIgnoreCase("MONTH")) {

                return true;
            }
            else if (appliedFilterDataMap.get(id).getFilterType().equalsIgnoreCase("NOTIF_TYPE")) {
                if (appliedFilterDataMap.get(id).getFilterId() != -25 && appliedFilterDataMap.get(id).getFilterId() != -28)
                    return true;
                else
                    continue;
            }
        }
        return false;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Copies the arguments into fields and normalises the exam arguments before any load runs. The
     * literal text "null" and empty strings count as null. When allExamIds or allUpcomingExamIds
     * is present and not the text "null", exams or upcomingExams are replaced by the account's
     * stored choices joined with commas. Bookmark mode then nulls all three exam lists, and the
     * queries receive these values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationType = getArguments().getString("notification_type");
        tagId = getArguments().getString(IntentConstants.TAG_ID);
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
        allExamIds =  getArguments().getString("allExamIds");
        oldSubtype =  getArguments().getString("old_subtype");
        rejectFilters = getArguments().getString("reject_filters");
        templateType = getArguments().getString("bucketType");
        isPlayable = getArguments().getInt("isPlayable");

        if (allExamIds != null && !allExamIds.equals("null")) {
            exams = Utils.getListSeparatedByLiteral(AccountCommon.getExamChoice(getContext()), ",");
        }

        else if (exams == null || (exams != null && (exams.equals("null") || exams.isEmpty()))) {
            exams = null;
        }
        if (allUpcomingExamIds != null && !allUpcomingExamIds.equals("null")) {
            upcomingExams = Utils.getListSeparatedByLiteral(AccountCommon.getUpcomingExamChoice(getContext()), ",");

        } else if (upcomingExams == null || (upcomingExams != null && (upcomingExams.equals("null") || upcomingExams.isEmpty())))
            upcomingExams = null;
        if (subExams == null || (subExams != null && (subExams.equals("null") || subExams.isEmpty())))
            subExams = null;
        if (oldSubtype == null || (oldSubtype != null && (oldSubtype.equals("null") || oldSubtype.isEmpty())))
            oldSubtype = null;

        if (isFromBookmark) {
            upcomingExams = null;
            subExams = null;
            exams = null;
        }

    }

    /**
     * Inflates the list layout and wires the views, the scroll listener, swipe refresh, the
     * updated-feed button and the load-more footer. It also creates this fragment's EventBus and
     * empty state. Loading itself starts in onResume. Everything after the inflate sits in one
     * try, so a failure partway leaves later parts unwired but still returns the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_content_list, container, false);
        try {

        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_filter_linear_layout);
        filterLinearLayout = (LinearLayout) view.findViewById(R.id.filter_linear_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.expandable_list_view);
        recyclerView.setItemAnimator(null);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        dynamicTextNoDataFirst = (TextView) view.findViewById(R.id.dynamicTextNoData);
        noDataImage = (ImageView) view.findViewById(R.id.noDataIcon);
        dynamicTextNoDataSecond = (TextView) view.findViewById(R.id.dynamicText2NoData);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        listLoading = (ShimmerFrameLayout) view.findViewById(R.id.listLoading);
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


        mPrgLoadMore = (ProgressBar) view.findViewById(R.id.prg_bar_load_more);
        mTxtLoadMore = (TextView) view.findViewById(R.id.text_load_more);

        // A private bus keeps these events local to this fragment, and registering here lets
        // onEventMainThread receive them.
        eventBus = new EventBus();
        eventBus.register(this);
        mRowItems = new ArrayList<>();
        mLoadRowItems = new ArrayList<>();
        mFilteredRowItems = new ArrayList<>();

        qIdList = new ArrayList<Integer>();
        // onResume replaces this map again before the first load.
        appliedFilterDataMap = new HashMap<>();
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = preferences.edit();
        qcInfo = new QcInfo();
            mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new VerticleSpaceItemDecoration(10));


        // Starts a page load when a downward scroll reaches the end. It returns while a load runs,
        // or while first visible + visible + 1 is still below the item count. With 20 items, 5
        // visible and first visible 14, the first test passes (14 + 5 + 1 = 20), but lastPos is 15
        // and 15 <= 14 fails, so nothing loads; at first visible 15 it loads.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isThreadRunning)
                   return;

                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems  = mLayoutManager.findFirstVisibleItemPosition();

                if (((pastVisiblesItems + visibleItemCount+1) < totalItemCount)) {
                    return;
                }
                if (dy > 0) //check for scroll down
                {
                    int lastPos = totalItemCount - visibleItemCount;

                    if (lastPos <= pastVisiblesItems) {
                        // Set on the main thread before the thread starts, so the next scroll
                        // event already sees the lock.
                        isThreadRunning = true;
                        new NotificationLoaderThread(NOTIFICATION_SCROLL_MORE).start();

                    }
                }
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Ad series settings stored per key, with fallbacks of type 1, start index 4, limit 10 and
        // common difference 5 when nothing was stored.
        adListSet = preferences.getString(notificationKey + "_series_ad_sets", "ab");
        adSeriesType = preferences.getInt(notificationKey + "_series_type", 1);
        adStartIndex = preferences.getInt(notificationKey + "_series_start_index", 4);
        adSeriesLimit = preferences.getInt(notificationKey + "_series_limit", 10);
        adCommonDifference = preferences.getInt(notificationKey + "_series_ad_common_diff", 5);


        adCharacterList = AdSyncCommon.getAdsArrayFromString(adListSet);

            txtUpdatedFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Acts only once an adapter exists. It clears the adapter's cached ad views
                    // and the rows before the full reload. If anything throws, the reload still
                    // starts from the catch.
                    if (mAdapter != null) {
                        mAdapter.adViewMap.clear();
                        mRowItems.clear();
                        showHideProgress(true);
                        new NotificationLoaderThread(NOTIFICATION__LIST_LOAD_REQUEST).start();
                        txtUpdatedFeed.setVisibility(View.GONE);
                        AnalyticsManager.sendAnalyticsEvent(getContext(), "Daily Content", "Update Feed", notificationKey);
                    }
                }
                catch (Exception e)
                {

                    new NotificationLoaderThread(NOTIFICATION__LIST_LOAD_REQUEST).start();

                }

            }
        });


        mTxtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isReadyToScroll keeps taps from starting overlapping loads.
                // SCROLL_NOTIFICATION_FOUND, SCROLL_NOTIFICATION_NOT_FOUND and an offline bottom sync set it back.
                if (isReadyToScroll) {
                    mTxtLoadMore.setText(getString(R.string.loading));
                    mPrgLoadMore.setVisibility(View.VISIBLE);
                    isReadyToScroll = false;
                    new NotificationLoaderThread(NOTIFICATION_SCROLL_MORE).start();
                } else {
                    // A tap while a load runs hides the footer instead of starting another load.
                    mTxtLoadMore.setVisibility(View.GONE);
                    mPrgLoadMore.setVisibility(View.GONE);
                }
            }
        });
        }
        catch (Exception e)
        {}
        return view;
    }



    /**
     * The first resume shows the shimmer and starts the full load with a fresh, empty filter map.
     * Later resumes only pass mRowItems to the adapter's updateResults.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isFirstLoad) {
                showHideProgress(true);
                appliedFilterDataMap = new HashMap<>();
                isFirstLoad = false;
                new NonCAFragmentForNews.NotificationLoaderThread(NOTIFICATION__LIST_LOAD_REQUEST).start();
            } else {
                if (mAdapter != null)
                    mAdapter.updateResults(mRowItems);
            }
        }
        catch (Exception e)
        {}
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Records a last-visited time for this notificationKey each time the view is destroyed.
        OTPreferenceManager.instance().setLastVisitedTimeForKeys(notificationKey);
    }

    /**
     * When the tab becomes visible, it registers this fragment and its key with the host activity
     * and hands over the current filter map. Only NewNotificationActivity and
     * SeparateNotificationActivity hosts are handled.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (getActivity() instanceof NewNotificationActivity)
                    ((NewNotificationActivity)getActivity()).initializeFragmentContext(this,notificationKey);
                else if (getActivity() instanceof SeparateNotificationActivity)
                    ((SeparateNotificationActivity)getActivity()).initializeFragmentContext(this,notificationKey);
                if (getActivity() instanceof SeparateNotificationActivity) {
                    ((SeparateNotificationActivity)getActivity()).setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                }
                else if (getActivity() instanceof NewNotificationActivity) {
                    ((NewNotificationActivity)getActivity()).setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Adds the name of each applied filter to the CurrentAffairRecorder singleton; a null or empty
     * map adds nothing.
     */
    public void prepareAppliedFilterNameList() {

        try
        {
            CurrentAffairRecorder currentAffairRecorder = CurrentAffairRecorder.getInstance();
            if (appliedFilterDataMap != null && appliedFilterDataMap.size()>0)
                for (Map.Entry<Integer, AppliedFilterData> entry : appliedFilterDataMap.entrySet()) {
                    currentAffairRecorder.addInFilterName(entry.getValue().getFilterName());
                }
        }
        catch (Exception e)
        {}

    }

    /*
    * For changing the filteredQuestionList to pass to Summary Console
    * */
    public void refreshQuestionList(Map<Integer,AppliedFilterData> filterMap) {
        // An empty map triggers a full reload and a rehighlight. Any other map, including null,
        // triggers a filtered load. Nothing is caught here, so mAdapter must exist when the map is
        // empty.
        appliedFilterDataMap = filterMap;
        showHideProgress(true);
        if (appliedFilterDataMap != null && appliedFilterDataMap.size() == 0) {
             mAdapter.notifyDataSetChanged();
            new NotificationLoaderThread(NOTIFICATION__LIST_LOAD_REQUEST).start();
            highlightFilterLayout();
        }
        else {
            new NotificationLoaderThread(APPLIED_FILTER_REQUEST).start();
        }

    }


    /**
     * Shows or hides the shimmer placeholder. Exceptions, such as those before the views exist,
     * are ignored.
     */
    public void showHideProgress(boolean isShow) {
        try {
            if (isShow)
                listLoading.setVisibility(View.VISIBLE);
            else
                listLoading.setVisibility(View.GONE);
        }
        catch (Exception e)
        {}

    }

    /**
     * Receives every EventBusContext posted to this fragment's bus; greenrobot EventBus delivers
     * methods named onEventMainThread on the main thread. It updates views by action code. Error
     * code 1 only shows a retry toast. Any exception is swallowed and leaves the UI as it was.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
     try
     {
         if (eventBusContext.getErrorCode() == 1) {
             Toast.makeText(getContext(), getContext().getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
         } else {
             // Full-load result. With rows, it shows the list, pushes the filter map to the host,
             // creates or refreshes the adapter, then rebuilds and highlights the tag row, which
             // is hidden in bookmark mode. Without rows, it shows the no-data view only if the
             // host activity is not running its own thread.
             if (eventBusContext.getActionCode() == NOTIFICATION__LIST_LOAD_REQUEST) {

                 isAlreadySyncing = false;
                 if (mRowItems != null && mRowItems.size() > 0) {
                     noDataLayout.setVisibility(View.GONE);
                     mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                     filterLinearLayout.setVisibility(View.VISIBLE);
                     showHideProgress(false);
                     if (getActivity() instanceof NewNotificationActivity) {
                         ((NewNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                     } else if (getActivity() instanceof SeparateNotificationActivity) {
                         ((SeparateNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                     }

                     if (mAdapter == null) {
                         mAdapter = new NonCAFragmentAdapterForNews(isFromBookmark,getContext(), mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey, notificationTitle, notificationType, notificationSubType, notificationDetailAdUnit, isRecommendationAvailable,templateType, isPlayable);
                         recyclerView.setAdapter(mAdapter);
                     } else {
                         mAdapter.refreshList(mRowItems);
                     }
                     recyclerView.setVisibility(View.VISIBLE);

                     if (!isFromBookmark) {
                         createViewForFilterArticle();
                     } else {
                         horizontalScrollView.setVisibility(View.GONE);
                     }
                     highlightFilterLayout();
                 } else {
                     if (getActivity() instanceof NewNotificationActivity) {
                         if (isAdded())
                             if (!((NewNotificationActivity) getActivity()).isThreadRunning()) {
                                 mSwipeRefreshLayout.setRefreshing(false);
                                 showHideProgress(false);
                                 noDataLayout.setVisibility(View.VISIBLE);
                                 dynamicTextNoDataFirst.setText(getContext().getString(R.string.no_data_available));
                             }
                     } else if (getActivity() instanceof SeparateNotificationActivity) {
                         if (isAdded())
                             if (!((SeparateNotificationActivity) getActivity()).isThreadRunning()) {
                                 mSwipeRefreshLayout.setRefreshing(false);
                                 showHideProgress(false);
                                 noDataLayout.setVisibility(View.VISIBLE);
                                 dynamicTextNoDataFirst.setText(getContext().getString(R.string.no_data_available));
                             }
                     }
                 }
             } else if (eventBusContext.getActionCode() == NO_INTERNET) {
                 // Offline. It stops the spinners, clears isAlreadySyncing and shows the footer
                 // text for two seconds through timerTask.
                 UICommon.showSnackBarForNoInternet(getContext(), view);
                 showHideProgress(false);
                 if (mSwipeRefreshLayout != null)
                     mSwipeRefreshLayout.setRefreshing(false);
                 isAlreadySyncing = false;
                 mTxtLoadMore.setVisibility(View.VISIBLE);
                 mPrgLoadMore.setVisibility(View.GONE);
                 timerTask(mTxtLoadMore);
             }
             else if (eventBusContext.getActionCode() == SCROLL_NOTIFICATION_FOUND) {
                 // Page appended. Both scroll locks are released before the list is refreshed.
                 isReadyToScroll = true;
                 isLoadMore = false;
                 if (mRowItems != null && mRowItems.size() == 0) {
                     mSwipeRefreshLayout.setRefreshing(false);
                     mSwipeRefreshLayout.setVisibility(View.GONE);
                     noDataLayout.setVisibility(View.VISIBLE);
                     showHideProgress(false);
                 } else {
                     mSwipeRefreshLayout.setRefreshing(false);
                     noDataLayout.setVisibility(View.GONE);
                     showHideProgress(false);
                 }
                 mPrgLoadMore.setVisibility(View.GONE);
                 mTxtLoadMore.setVisibility(View.GONE);
                 refreshList();
             }
             else if (eventBusContext.getActionCode() == SCROLL_NOTIFICATION_NOT_FOUND) {
                 // End of data. It releases isLoadMore and isReadyToScroll and shows a no-data
                 // footer for two seconds.
                 isLoadMore = false;
                 if (mRowItems != null && mRowItems.get(mRowItems.size() - 1).isBottomProgressBar()) {

                 }
                 mTxtLoadMore.setVisibility(View.VISIBLE);
                 mTxtLoadMore.setText(getString(R.string.no_data));
                 mPrgLoadMore.setVisibility(View.GONE);
                 timerTask(mTxtLoadMore);
                 isReadyToScroll = true;
                 refreshList();
             }

             else if (eventBusContext.getActionCode() == POST_FILTER_APPLIED_REQUEST) {
                 txtUpdatedFeed.setVisibility(View.GONE);
                 postFilterUiChange();
             }
             else if (eventBusContext.getActionCode() == POST_MONTHS_NAME_LOAD) {
                 // Opens the month dialog only when POST_REQUEST_MONTH is carried in the error
                 // slot.
                 if (eventBusContext.getErrorCode() == POST_REQUEST_MONTH) {
                     drawFilterDialog(currentAffairFilterDataList,"MONTH");
                 }
             }
             else if (eventBusContext.getActionCode() == PRE_FILTER_APPLIED_REQUEST) {
                 mSwipeRefreshLayout.setVisibility(View.GONE);
                 mSwipeRefreshLayout.setRefreshing(false);
                 showHideProgress(true);
             }
             else if (eventBusContext.getActionCode() == NOTIFICATION_LOAD_MORE_TOP) {
                 // Top-sync result. It stops the refresh spinner, then shows the list (creating or
                 // notifying the adapter) or the empty view with the tag row hidden, and clears
                 // isAlreadySyncing.
                 if (mSwipeRefreshLayout != null)
                     mSwipeRefreshLayout.setRefreshing(false);


                 if (mRowItems != null && mRowItems.size() != 0) {
                     filterLinearLayout.setVisibility(View.VISIBLE);
                     if (mAdapter == null) {
                         mAdapter = new NonCAFragmentAdapterForNews(isFromBookmark,getContext(), mRowItems, appliedFilterDataMap, notificationListAdUnit, notificationKey, notificationTitle, notificationType, notificationSubType, notificationDetailAdUnit, isRecommendationAvailable,templateType, isPlayable);
                         recyclerView.setAdapter(mAdapter);
                     } else {
                         mAdapter.notifyDataSetChanged();
                     }

                     recyclerView.setVisibility(View.VISIBLE);
                 } else {
                     if (isFromBookmark) {
                         noDataLayout.setVisibility(View.VISIBLE);
                         dynamicTextNoDataFirst.setText(getContext().getString(R.string.no_bookmark_found));
                     } else {
                         noDataLayout.setVisibility(View.VISIBLE);
                         dynamicTextNoDataFirst.setText(getContext().getString(R.string.no_data_available));
                     }

                     filterLinearLayout.setVisibility(View.GONE);
                 }
                 isAlreadySyncing = false;

                 mSwipeRefreshLayout.setVisibility(View.VISIBLE);

             }
             else if (eventBusContext.getActionCode() == NO_BOOKMARK_FOUND) {
                 showNoBookmark();
             }
             else if (eventBusContext.getActionCode() == NO_DATA_FOUND) {
             // Neither the local store nor the first-time sync gave rows, so the loading
             // indicators stop and the no-data view appears.
             mSwipeRefreshLayout.setRefreshing(false);
             showHideProgress(false);
             isAlreadySyncing = false;
             noDataLayout.setVisibility(View.VISIBLE);
             dynamicTextNoDataFirst.setText(getContext().getString(R.string.no_data_available));
         }

             else if (eventBusContext.getActionCode() == SHOW_NEW_UPDATE_REFRESH) {
                 // isAlreadySyncing is cleared first. The updated-feed button then appears only
                 // with no filter applied and outside bookmark mode.
                 isAlreadySyncing = false;
                 if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0)
                     return;
                 if (!isFromBookmark) {
                     txtUpdatedFeed.setVisibility(View.VISIBLE);
                     txtUpdatedFeed.startAnimation(myAnim);
                 }
             }
         }
     }
     catch (Exception e)
     {}

    }

    /**
     * Shows the empty view with both bookmark messages set in onCreateView, and stops the loading
     * indicators.
     */
    public void showNoBookmark() {
        try {
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            showHideProgress(false);
            noDataLayout.setVisibility(View.VISIBLE);
            dynamicTextNoDataFirst.setVisibility(View.VISIBLE);
            dynamicTextNoDataSecond.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {}
    }

    public void handleFilterVisibility() {


    }






}
