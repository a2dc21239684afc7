/*
 * Lets the user choose filters from several categories (MONTH, TOPICS, CORRECT, WRONG,
 * UNATTEMPTED, FAVOURITE) and shows each chosen sub-filter as a removable tag. Filters applied
 * earlier arrive as JSON in the "map" intent extra and live in appliedFilterDataMap, keyed by
 * sub-filter id. A background thread builds the category list, then posts DRAW_FILTER on a private
 * EventBus so the radios are drawn on the main thread. Checking a radio fills the checkbox panel
 * with that category's sub-filters. Each checkbox change adds or removes both the tag and the map
 * entry through addTagsInFilters.
 */
package com.ixsano.modules.revamp.notification;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import events.EventBusPoster;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.modules.currentaffairs.AppliedFilterData;
import com.ixsano.modules.currentaffairs.CurrentAffairFilterData;
import com.ixsano.modules.currentaffairs.SubFilterData;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.view.rowitems.QcInfo;
import com.ixsano.view.rowitems.TagInfo;

import de.greenrobot.event.EventBus;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationFilterActivity extends AppCompatActivity {

    /**
     * Action code that FilterLoaderThread posts once the category list is built; onEventMainThread
     * draws the radios only for this code.
     */
    private static final int DRAW_FILTER = 1;

    public LinearLayout selectedFilter;
    public RadioGroup radioGroup;
    public LinearLayout childFilterLayout;
    public Button btnApply;

    /**
     * A private bus instance rather than the library default, so only events posted to this
     * instance reach this activity's onEventMainThread.
     */
    public EventBus eventBus;

    /**
     * Filled on FilterLoaderThread and read by drawFilterLayout on the main thread; the
     * DRAW_FILTER post after the last add orders the two.
     */
    public List<CurrentAffairFilterData> currentAffairFilterDataList;

    /**
     * Keyed by sub-filter id, the same id used for that sub-filter's checkbox and tag view; two
     * sub-filters with one id would overwrite each other.
     */
    Map<Integer, AppliedFilterData> appliedFilterDataMap;

    private Toolbar mToolBar;

    private List<View> selectedFilterView;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before any resource is read, so the
        // getString calls below go through the wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so this slide pair is used for the finishing activity's exit
        // transition.
        this.overridePendingTransition(R.anim.left_to_right,
                R.anim.right_to_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_filter);
        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.filter_));
        selectedFilter = findViewById(R.id.filter_tags_ll);
        radioGroup = findViewById(R.id.radio_group_dynamic);
        childFilterLayout = findViewById(R.id.filter_dynamic_ll);
        btnApply = findViewById(R.id.apply_btn_filter);
        currentAffairFilterDataList = new ArrayList<>();
        selectedFilterView = new ArrayList<>();

        eventBus = new EventBus();
        eventBus.register(this);

        String map = getIntent().getStringExtra("map");
        Gson gson = new Gson();
        Type type = new TypeToken<Map<Integer, AppliedFilterData>>() {
        }.getType();
        // Gson returns null for a null string, so a missing "map" extra gives null here and the
        // check below swaps in an empty map.
        appliedFilterDataMap = gson.fromJson(map, type);
        if (appliedFilterDataMap == null) {
            appliedFilterDataMap = new HashMap<>();
        }

        // Started only after appliedFilterDataMap is ready, because drawFilterLayout reads it once
        // this thread's event arrives.
        FilterLoaderThread frf = new FilterLoaderThread();
        frf.start();


        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }

        });


    }


    private void monthListCalculation() {
        // Any exception drops the whole MONTH category, and nothing is added to the list.
        try {

            Date now = new Date();
            Calendar cal = new GregorianCalendar();
            cal.setTime(now);
            ArrayList<String> monthList = new ArrayList<>();
            // Six entries, starting at the current month and going back: index 0 is the current
            // month and index 5 is five months earlier.
            for (int i = 0; i < 6; i++) {
                monthList.add(DateTimeHelper.getFormattedDateFromTimestamp((cal.getTime()).getTime(), "MMM yyyy"));
                cal.add(Calendar.MONTH, -1);
            }

            ArrayList<SubFilterData> subFilterDataArrayList = new ArrayList<>();
            CurrentAffairFilterData filterData_month = new CurrentAffairFilterData();
            if (monthList.size() > 0) {
                for (int ml = 0; ml < monthList.size(); ml++) {
                    // Ids run from -1 for the current month down to -6 for the oldest month.
                    subFilterDataArrayList.add(new SubFilterData(-(ml + 1), monthList.get(ml)));
                }
            }
            filterData_month.setFilterType("MONTH");
            filterData_month.setFilterId(-21);
            filterData_month.setSubFilterDataList(subFilterDataArrayList);
            currentAffairFilterDataList.add(filterData_month);

        } catch (Exception e) {
            // ignore
        }

    }

    private void topicListCalculation() {
        try {
            ArrayList<String> topicList = new ArrayList<>();
            QcInfo qcInfo = new QcInfo();
            ArrayList<TagInfo> tagInfos = qcInfo.getTagNameListInCurrentAffair();
            // TOPICS is added only when at least one tag exists; with a null or empty list the
            // category is left out and the later radios move up.
            if (tagInfos != null && tagInfos.size() > 0) {
                ArrayList<SubFilterData> subFilterDataArrayList = new ArrayList<>();
                SubFilterData subFilterData;

                CurrentAffairFilterData filterData_topic = new CurrentAffairFilterData();
                for (int ti = 0; ti < tagInfos.size(); ti++) {
                    // Topic sub-filters use the tag's own id, which shares the
                    // appliedFilterDataMap key space with the fixed negative ids of the other
                    // categories.
                    subFilterData = new SubFilterData(tagInfos.get(ti).getTag_id(), tagInfos.get(ti).getTag_name());
                    subFilterDataArrayList.add(subFilterData);
                }
                filterData_topic.setFilterType("TOPICS");
                filterData_topic.setFilterId(-22);
                filterData_topic.setSubFilterDataList(subFilterDataArrayList);
                currentAffairFilterDataList.add(filterData_topic);
            }


        } catch (Exception e) {

        }
    }

    private void correctFilterCalculation() {
        try {

            CurrentAffairFilterData filterData_correct = new CurrentAffairFilterData();
            filterData_correct.setFilterType("CORRECT");
            filterData_correct.setFilterId(-23);
            ArrayList<SubFilterData> subFilterDataArrayList = new ArrayList<>();
            // -13 is this choice's key in appliedFilterDataMap and the id of its checkbox and tag
            // view.
            subFilterDataArrayList.add(new SubFilterData(-13, getString(R.string.correct_answered)));
            filterData_correct.setSubFilterDataList(subFilterDataArrayList);
            currentAffairFilterDataList.add(filterData_correct);
        } catch (Exception e) {

        }
    }

    private void wrongFilterCalcualtion() {
        try {
            CurrentAffairFilterData filterData_wrong = new CurrentAffairFilterData();
            filterData_wrong.setFilterType("WRONG");
            // Shares filter id -23 with CORRECT, UNATTEMPTED and FAVOURITE; the sub-filter id -14
            // is what tells it apart in appliedFilterDataMap.
            filterData_wrong.setFilterId(-23);
            ArrayList<SubFilterData> subFilterDataArrayList = new ArrayList<>();
            subFilterDataArrayList.add(new SubFilterData(-14, getString(R.string.wrong_answered)));
            filterData_wrong.setSubFilterDataList(subFilterDataArrayList);
            currentAffairFilterDataList.add(filterData_wrong);
        } catch (Exception e) {

        }
    }

    private void unattemptedFilterCalculation() {
        try {
            CurrentAffairFilterData filterData_unattempted = new CurrentAffairFilterData();
            filterData_unattempted.setFilterType("UNATTEMPTED");
            filterData_unattempted.setFilterId(-23);
            ArrayList<SubFilterData> subFilterDataArrayList = new ArrayList<>();
            subFilterDataArrayList.add(new SubFilterData(-15, getString(R.string.unattempted)));
            filterData_unattempted.setSubFilterDataList(subFilterDataArrayList);
            currentAffairFilterDataList.add(filterData_unattempted);
        } catch (Exception e) {

        }
    }

    private void favouriteFilterCalculation() {
        try {
            CurrentAffairFilterData filterData_favourite = new CurrentAffairFilterData();
            filterData_favourite.setFilterType("FAVOURITE");
            // Its only sub-filter has id -24, which serves as its map key and view id.
            filterData_favourite.setFilterId(-23);
            ArrayList<SubFilterData> subFilterDataArrayList = new ArrayList<>();
            subFilterDataArrayList.add(new SubFilterData(-24, getString(R.string.favourite)));
            filterData_favourite.setSubFilterDataList(subFilterDataArrayList);
            currentAffairFilterDataList.add(filterData_favourite);
        } catch (Exception e) {

        }
    }


    /**
     * Rebuilds the category radios from currentAffairFilterDataList. One is checked: the one whose
     * type matches the type of an applied filter, or else the first.
     */
    private void drawFilterLayout() {

        // Clears the radios from an earlier draw, so a repeated DRAW_FILTER does not duplicate the
        // categories.
        if (radioGroup != null) {
            if (radioGroup.getChildCount() > 0) {
                radioGroup.removeAllViews();
            }
        }

        int k = 0;
        for (CurrentAffairFilterData filterData : currentAffairFilterDataList) {
            View view = LayoutInflater.from(this).inflate(R.layout.radio_button_filter, null);
            // Inflate the layout into a view and configure its contents
            final RadioButton rbStart = view.findViewById(R.id.rb_dynamic);
            // LayoutParams take raw pixels, so the height of 100 is in pixels.
            RadioGroup.LayoutParams lpStart = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    100
            );

            rbStart.setText(filterData.getFilterType());
            // Offsetting by the loop index k gives each radio its own id, which lastBtnCheckedId
            // and findViewById rely on.
            rbStart.setId(view.getId() + k);
            // The listener is attached before setChecked below, so checking a radio here runs
            // RadioFilterListener at once and fills the checkbox panel.
            rbStart.setOnCheckedChangeListener(new RadioFilterListener(this, rbStart, filterData));
            if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0) {
                Set<Integer> key = appliedFilterDataMap.keySet();
                // When several categories have applied filters, each matching radio is checked in
                // turn and its listener unchecks the previous one, so the last matching category
                // in list order ends up open. If the map is non-empty and no type matches, no
                // radio is checked.
                for (Integer i : key) {
                    AppliedFilterData filterData1 = appliedFilterDataMap.get(i);
                    // Each radio is matched by its own filter type, so a missing category does
                    // not shift the others.
                    if (filterData1.getFilterType().equalsIgnoreCase(filterData.getFilterType())) {
                        rbStart.setChecked(true);
                    }

                }
            } else {
                if (k == 0) {
                    rbStart.setChecked(true);
                }
            }
            radioGroup.addView(rbStart, lpStart);
            k++;
        }
    }

    /**
     * Id of the radio checked most recently, where 0 means none yet; it is shared by every
     * RadioFilterListener so each can uncheck the previous radio.
     */
    int lastBtnCheckedId;

    public class RadioFilterListener implements CompoundButton.OnCheckedChangeListener {

        private final NotificationFilterActivity activity;
        private final CurrentAffairFilterData filterData;
        private final RadioButton button;

        public RadioFilterListener(NotificationFilterActivity ctx, RadioButton button, CurrentAffairFilterData filterData) {
            this.activity = ctx;
            this.button = button;
            this.filterData = filterData;
        }
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking the previous radio below fires that radio's listener with false;
                // returning here keeps it from redrawing the panel.
                if (!b) {
                    return;
                }

                // unselect last button and record the index and button
                if (lastBtnCheckedId != 0) {
                    // Found through the activity, so the previous radio must already be in
                    // radioGroup; drawFilterLayout adds each radio before the next one can be
                    // checked.
                    RadioButton rb = (RadioButton) activity.findViewById(lastBtnCheckedId);
                    rb.setChecked(false);
                }
                // The button is already checked when b is true, so this call does not fire the
                // listener again.
                button.setChecked(true); // this will select the radio button when you select the layout.


                lastBtnCheckedId = button.getId();     // Record last button

                // Clears the previous category's checkboxes; their tags stay in selectedFilter and
                // their listeners stay attached.
                if (activity.childFilterLayout.getChildCount() > 0) {
                    activity.childFilterLayout.removeAllViews();
                }
                SubFilterData cfdMonth = null;
                for (SubFilterData sfd : filterData.getSubFilterDataList()) {

                    View viewMonth = LayoutInflater.from(activity).inflate(R.layout.filter_layout_item_new, null);

                    // Inflate the layout into a view and configure its contents
                    CheckBox check = viewMonth.findViewById(R.id.filter_cb_items);

                    check.setText(sfd.getSubFilterName());
                    cfdMonth = sfd;
                    // The checkbox id equals the sub-filter id, matching the tag view id and the
                    // appliedFilterDataMap key.
                    check.setId(sfd.getSubFilterId());

                    // The tag of an applied sub-filter is redrawn for the new checkbox when a
                    // category is opened. Entries in appliedFilterDataMap stay.
                    if (activity.appliedFilterDataMap.containsKey(sfd.getSubFilterId())) {
                        // addTagsInFilters skips drawing when a tag with this id already exists,
                        // so the old tag, whose click handler points at the previous checkbox, has
                        // to be removed first.
                        activity.selectedFilter.removeView(activity.findTagView(sfd.getSubFilterId()));
                        // Set before the listener is attached, so restoring a checked state does
                        // not go through CheckFilterListener; the tag is drawn directly here.
                        check.setChecked(true);
                        activity.addTagsInFilters(check, sfd, true, filterData);
                    }
                    // At this point cfdMonth is the current sfd, so each listener is bound to its
                    // own sub-filter.
                    check.setOnCheckedChangeListener(new CheckFilterListener(this, check, cfdMonth));
                    activity.childFilterLayout.addView(viewMonth);
                }
        }
    }


    /**
     * Passes every checkbox change to addTagsInFilters together with the owning radio's category,
     * so the tag and the map entry follow the box.
     */
    public class CheckFilterListener implements CompoundButton.OnCheckedChangeListener {
        private final RadioFilterListener radioListener;
        private final CheckBox checkBox;
        private final SubFilterData subFilterData;

        public CheckFilterListener(RadioFilterListener rfl, CheckBox c, SubFilterData subFilterData) {
            this.radioListener = rfl;
            this.checkBox = c;
            this.subFilterData = subFilterData;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            radioListener.activity.addTagsInFilters(checkBox, subFilterData, b, radioListener.filterData);
        }
    }

    /**
     * With addInLayout true it draws a tag, unless one with this sub-filter id is already shown,
     * and stores the entry; with false it removes both. The stored category type is what
     * drawFilterLayout later matches radios against.
     */
    public void addTagsInFilters(final CheckBox cbox, SubFilterData cfd, boolean addInLayout, CurrentAffairFilterData filterData) {
        try {

            AppliedFilterData afd = new AppliedFilterData();
            afd.setFilterName(cfd.getSubFilterName());
            afd.setFilterType(filterData.getFilterType());
            afd.setFilterId(cfd.getSubFilterId());
            LinearLayout.LayoutParams llp;
            if (addInLayout) {
                if (findTagView(cfd.getSubFilterId()) == null) {
                    final View view = LayoutInflater.from(this).inflate(R.layout.filters_tags_item_layout, null);
                    TextView tItem = view.findViewById(R.id.tags_text);
                    tItem.setText(cfd.getSubFilterName());
                    view.setId(cfd.getSubFilterId());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // unchecking current current affair filter
                            selectedFilter.removeView(view);
                            selectedFilter.invalidate();

                            // Unchecking fires CheckFilterListener with false, whose remove branch
                            // drops the map entry. This works even for a category that is no
                            // longer shown, because its checkbox keeps its listener.
                            cbox.setChecked(false);
                            cbox.invalidate();
                        }
                    });
                    llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Leaves a 5 pixel right margin between tags.
                    llp.setMargins(0, 0, 5, 0);
                    view.setLayoutParams(llp);
                    selectedFilter.addView(view);
                }
                // Put even when the tag already existed, which replaces the entry stored under the
                // same id.
                appliedFilterDataMap.put(afd.getFilterId(), afd);
            } else {
                // After a tag click the view is already gone, so this lookup returns null and only
                // the map removal below has an effect.
                View view = findTagView(cfd.getSubFilterId());
                selectedFilter.removeView(view);
                selectedFilter.invalidate();
                appliedFilterDataMap.remove(afd.getFilterId());
            }

            // The tag bar is hidden whenever it holds no tags, including after the last one is
            // removed.
            if (selectedFilter.getChildCount() == 0) {
                selectedFilter.setVisibility(View.GONE);
            } else {
                selectedFilter.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Scans the tag bar by view id and returns null when no tag has this id.
     */
    private View findTagView(int id) {
        for (int i = 0; i < selectedFilter.getChildCount(); i++) {
            View child = selectedFilter.getChildAt(i);
            if (child.getId() == id) {
                return child;
            }
        }
        return null;
    }

    /**
     * The library calls this on the main thread, which drawFilterLayout needs because it changes
     * views; codes other than DRAW_FILTER are ignored.
     */
    public void onEventMainThread(EventBusContext message) {
        try {
            int actionCode = message.getActionCode();
            switch (actionCode) {
                case DRAW_FILTER:
                    drawFilterLayout();
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The order of these calls fixes the radio order.
     */
    public class FilterLoaderThread extends Thread {
        @Override
        public void run() {
            super.run();

            // Each step swallows its own exceptions, so a failing category is skipped and
            // DRAW_FILTER is still posted.
            monthListCalculation();
            topicListCalculation();
            correctFilterCalculation();
            wrongFilterCalcualtion();
            unattemptedFilterCalculation();
            favouriteFilterCalculation();
            EventBusPoster.post(DRAW_FILTER, eventBus);
        }
    }
}
