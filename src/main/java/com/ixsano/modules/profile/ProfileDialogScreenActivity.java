/*
 * Shows a full-screen searchable picker for one profile field and hands the chosen name and id
 * back to the caller as the activity result. The field is chosen by the integer extra
 * profile_select_dialog_type, and the result code equals that type. onCreate reads the extras and
 * starts a DrawDataThread, which pulls the field's source collection from the MappingList
 * singleton. Each keystroke in the search box starts another DrawDataThread that runs filterList
 * on the query. Both kinds of worker then call loadData, whose draw methods post one
 * EventBusContext per entry on a private EventBus, and onEventMainThread turns each event into a
 * clickable row on the UI thread. A volatile generation counter and a lock on the activity keep an
 * outdated worker from drawing over a newer search, and rows with id -1 open a free-text dialog
 * instead of returning at once.
 */
package com.ixsano.modules.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.model.data.profile.CityData;
import com.ixsano.model.data.profile.CtcData;
import com.ixsano.model.data.profile.InstituteData;
import com.ixsano.model.data.profile.MappingData;
import com.ixsano.model.data.profile.MappingList;
import com.ixsano.model.data.profile.SpecializationData;
import com.ixsano.model.data.profile.StreamData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.ui.charts.CustomScrollView;
import com.ixsano.utils.LocaleHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * The activity is its own click listener only for close_icon. Row clicks use anonymous listeners
 * built in onEventMainThread.
 */
public class ProfileDialogScreenActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * DRAW_LIST is both a DrawDataThread type (load the source data, then draw unfiltered) and the
     * EventBusContext action code for one row. FILTER_LIST is only a thread type. SHOW_NO_DATA is
     * the action code that empties the row container.
     */
    public static final int DRAW_LIST = 10;
    public static final int FILTER_LIST = 11;
    public static final int HIDE_PROGRESS = 12;
    public static final int SHOW_NO_DATA = 13;

    /**
     * Source for every list type, fetched once in onCreate from the MappingList singleton. Every
     * list the worker reads therefore comes from whatever that singleton holds when onCreate runs.
     */
    public MappingData mappingData;
    //MAps
    public LinkedHashMap<String, SpecializationData> dataSpecialization;
    /**
     * Source maps, keyed by the entry's id as a string; filterList scans these when the query is
     * not empty. dataCtc is assigned inside loadData, not by the DRAW_LIST load step in run().
     */
    public LinkedHashMap<String, StreamData> dataStream;
    public LinkedHashMap<String, InstituteData> dataInstitute;
    public LinkedHashMap<String, CityData> dataCity;
    public LinkedHashMap<String, CtcData> dataCtc;
    /**
     * Course names for type 30, taken from AccountCommon. It is a plain list, so course rows carry
     * no id.
     */
    public List<String> courseTypes;

    /**
     * Lists drawn when nothing has been typed. The DRAW_LIST step replaces each one with a new
     * empty map, and nothing in this class adds entries. So for the city, institute, stream and
     * specialization types, the first draw and any cleared search post only SHOW_NO_DATA.
     */
    public LinkedHashMap<String, SpecializationData> specializationListToShow;
    public LinkedHashMap<String, StreamData> streamListToShow;
    public LinkedHashMap<String, InstituteData> instituteListToShow;
    public LinkedHashMap<String, CityData> cityListToShow;

    /**
     * Results of the latest filterList call; loadData draws these instead of the ListToShow maps
     * when its flag is true. On an empty query each one is pointed at the matching unfiltered
     * collection rather than filled with copies.
     */
    public LinkedHashMap<String, SpecializationData> filteredSpecialization;
    public LinkedHashMap<String, StreamData> filteredStream;
    public LinkedHashMap<String, InstituteData> filteredInstitute;
    public LinkedHashMap<String, CityData> filteredCity;
    public LinkedHashMap<String, CtcData> filteredCtc;
    public List<String> filteredCourseTypes;

    /**
     * Stream whose specializations type 29 lists, looked up as String.valueOf of this value in the
     * streams map. It is -1 when the extra is missing, and then dataSpecialization is never
     * loaded.
     */
    public int specializationParentId;

    public LinearLayout dynamicLyt, progressLayout;
    public TextView loadinText;
    public EditText search;
    public CustomScrollView scrollView;
    public ImageView close_icon;
    public MaterialProgressBar progressBar;
    /**
     * Value of profile_select_dialog_type, or -1 if absent. It selects the hint, the source data
     * and how rows are filled, and it is the result code passed to setResult.
     */
    public int dialogType;

    /**
     * A bus created per activity instance, so row events reach only this activity rather than
     * subscribers of the default bus.
     */
    private EventBus eventBus;

    // Bumped on every keystroke; a worker started for an older value skips its draw.
    private volatile int searchGeneration;

    public TextWatcher searchWatcher;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.profile_dialog_screen_layout);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            dynamicLyt = (LinearLayout) findViewById(R.id.dynamicLyt);
            scrollView = (CustomScrollView) findViewById(R.id.dynamicScrollView);
            search = (EditText) findViewById(R.id.search_actionBar);
            close_icon = (ImageView) findViewById(R.id.close_icon);
            progressBar = (MaterialProgressBar)findViewById(R.id.progressBarHomepage);
            loadinText = (TextView)findViewById(R.id.loadingTextHomepage);
            progressLayout = (LinearLayout)findViewById(R.id.progressLayout);


            Intent incomingIntent = this.getIntent();
            dialogType = incomingIntent.getIntExtra("profile_select_dialog_type", -1);
            specializationParentId = incomingIntent.getIntExtra("specialization_parent_id", -1);

            mappingData = MappingList.getInstance().getMappingData();
            close_icon.setOnClickListener(this);

            // Registered before any worker starts, so the first events posted already have this
            // activity as a subscriber.
            eventBus = new EventBus();
            eventBus.register(this);

            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // This runs on the UI thread, so old rows disappear at once, before the new
                    // worker even starts.
                    if (dynamicLyt.getChildCount() > 0) {
                        dynamicLyt.removeAllViews();
                    }
                    // Incremented before the worker is built, because DrawDataThread copies
                    // searchGeneration in a field initializer. The new worker holds the new value,
                    // and every older worker now holds a stale one. Example: after typing 'd' then
                    // 'de', the 'd' worker holds 1 and the counter is 2, so if that worker has not
                    // yet reached its check it returns without drawing.
                    searchGeneration++;
                    // isFiltered true makes loadData draw the filtered collections that filterList
                    // builds from this exact text. That includes an empty string after the box is
                    // cleared.
                    DrawDataThread threadDrawDate = new DrawDataThread(FILTER_LIST, s.toString(), true);
                    threadDrawDate.start();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            // Types 21 and 24 get the location hint and 25 the city hint, though all three load
            // the same city map. Type 23 gets a CTC hint but has no DRAW_LIST load step. Other
            // values, including -1, get the plain hint and match no case in the load, filter or
            // draw switches.
            switch (dialogType) {
                case 21:
                    search.setHint(getString(R.string.search_here_for_your)+" "+getString(R.string.location));
                    break;
                case 23:
                    search.setHint(getString(R.string.search_here_for_your)+" "+getString(R.string.ctc_));
                    break;
                case 24:
                    search.setHint(getString(R.string.search_here_for_your)+" "+getString(R.string.location));
                    break;
                case 25:
                    search.setHint(getString(R.string.search_here_for_your)+" "+getString(R.string.city));
                    break;
                case 26:
                    search.setHint(getString(R.string.search_here_for_your)+" "+getString(R.string.institute));
                    break;
                case 27:
                    search.setHint(getString(R.string.search_here_for_your)+" "+getString(R.string.coaching));
                    break;
                case 28:
                    search.setHint(getString(R.string.search_here_for_your)+" "+getString(R.string.education_));
                    break;
                case 29:
                    search.setHint(getString(R.string.search_here_for_your)+" "+getString(R.string.specialization));
                    break;
                case 30:
                    search.setHint(getString(R.string.search_here_for_your)+" "+getString(R.string.course));
                    break;
                default:
                    search.setHint(getString(R.string.search_here));
                    break;
            }
            search.addTextChangedListener(searchWatcher);

            // Hides the progress views and shows the scroll view right away;
            // showHideProgress(true) is not called in this class.
            showHideProgress(false);

            // Uses the one-argument constructor, so query is null and isFiltered is false. This
            // worker only loads the source collections and draws the unfiltered ones.
            DrawDataThread threadDataLoad = new DrawDataThread(DRAW_LIST);
            threadDataLoad.start();
        } catch (Exception ex) {
            Toast.makeText(this, getString(R.string.unable_to_load_settings), Toast.LENGTH_LONG).show();
            DebugHandler.ReportException(this, ex);
        }
    }

    /**
     * Leaves without calling setResult, so back and the close icon return the activity's default
     * result to the caller. The pending transition gives the same slide-out used when a row is
     * picked.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.out_to_bottom);
    }


    /**
     * Background worker for one load or one search. Its generation is copied from searchGeneration
     * when the object is created on the UI thread. That copy is what lets run() tell whether a
     * newer keystroke has arrived since.
     */
    public class DrawDataThread extends Thread {

        public int threadType;
        public String query;
        public boolean isFiltered = false;
        private final int generation = searchGeneration;

        public DrawDataThread(int functionType) {
            threadType = functionType;
        }

        public DrawDataThread(int functionType, String queryString,boolean flag) {
            threadType = functionType;
            query = queryString;
            isFiltered = flag;
        }

        @Override
        public synchronized void run() {
            super.run();
            try {
                synchronized (ProfileDialogScreenActivity.this) {
                // The load step runs before the generation check. A DRAW_LIST worker overtaken by
                // typing still fills the source maps that later filter workers scan.
                if (threadType == DRAW_LIST){
                    switch (dialogType) {
                        case 21:
                        case 24:
                        case 25:
                            dataCity = mappingData.getCity();
                            cityListToShow = new LinkedHashMap<>();
                            break;
                        case 26:
                            dataInstitute = mappingData.getInstitute();
                            instituteListToShow = new LinkedHashMap<>();
                            break;
                        case 27:
                            dataInstitute = mappingData.getCoaching();
                            instituteListToShow = new LinkedHashMap<>();
                            break;
                        case 28:
                            dataStream = mappingData.getStreams();
                            streamListToShow = new LinkedHashMap<>();
                            break;
                        case 29:
                            specializationListToShow = new LinkedHashMap<>();
                            // The parent is looked up by its id as a string key. With no parent
                            // id, dataSpecialization stays unset, and a later type 29 search fails
                            // inside filterList's catch and draws an empty list.
                            if(specializationParentId != -1)
                                dataSpecialization = mappingData.getStreams().get(String.valueOf(specializationParentId)).getSpecialization();

                            break;
                        case 30:
                            // Type 30 has no ListToShow collection; courseTypes is both the
                            // unfiltered list and the source for filtering.
                            courseTypes = AccountCommon.getSubExamChoiceArray(ProfileDialogScreenActivity.this);
                            break;
                    }

                }

                // A newer search has started; its own worker draws the rows instead.
                if (generation != searchGeneration)
                    return;

                // Clears any rows an earlier worker has already posted, ahead of this draw.
                eventBus.post(new EventBusContext(SHOW_NO_DATA));

                if(threadType == FILTER_LIST){
                    filterList(query);
                }

                // isFiltered decides which collection loadData draws. For a filter worker, that is
                // the one filterList has just rebuilt.
                loadData(isFiltered);
                }
            }catch (Exception ex){

            }
        }
    }

    /**
     * Rebuilds the filtered collection for the current type. It keeps the entries whose display
     * text contains the query, ignoring case by lowercasing both sides, in the source map's
     * iteration order. Example: query 'DEL' against a city named 'New Delhi' compares 'new delhi'
     * with 'del' and keeps it. An empty query skips matching and reuses the unfiltered collection
     * itself.
     */
    public synchronized void filterList(String str){
        try {

            switch (dialogType) {
                case 21:
                case 24:
                case 25:

                    filteredCity = new LinkedHashMap<>();

                    if (str.isEmpty())
                        filteredCity = cityListToShow;
                    else {
                        // City search adds no Others entry. A query with no match leaves the map
                        // empty, and drawEduLoc then posts SHOW_NO_DATA.
                        for (Map.Entry<String,CityData> entry : dataCity.entrySet()) {
                            if (entry.getValue().getCityName().toLowerCase().contains(str.toLowerCase())) {
                                filteredCity.put(entry.getKey(),entry.getValue());
                            }
                        }
                    }
                    break;
                case 23:
                    // Scans dataCtc, which only loadData assigns, so a type 23 search reads
                    // whatever the last draw loaded from mappingData.
                    filteredCtc  = new LinkedHashMap<>();

                    if (str.isEmpty())
                        filteredCtc = dataCtc;
                    else {
                        for (Map.Entry<String,CtcData> entry : dataCtc.entrySet()) {
                            if (entry.getValue().getSalaryRange().toLowerCase().contains(str.toLowerCase())) {
                                filteredCtc.put(entry.getKey(),entry.getValue());
                            }
                        }
                    }

                    break;

                case 26:
                case 27:
                    filteredInstitute = new LinkedHashMap<>();

                    if (str.isEmpty())
                        filteredInstitute = instituteListToShow;
                    else {
                        for (Map.Entry<String,InstituteData> entry : dataInstitute.entrySet()) {
                            if (entry.getValue().getInstituteName().toLowerCase().contains(str.toLowerCase())) {
                                filteredInstitute.put(entry.getKey(),entry.getValue());
                            }
                        }
                        // Appended after the matches for every non-empty query, even one with no
                        // matches, so the list ends with an Others row keyed "-1". Its id of -1
                        // makes a click open showOthersDialog. If a source entry already used key
                        // "-1", put replaces that entry's value in its existing place instead of
                        // adding a row at the end.
                        InstituteData instituteData = new InstituteData();
                        instituteData.setInstituteId(-1);
                        instituteData.setInstituteName("Others");

                        filteredInstitute.put("-1",instituteData);
                    }
                    break;

                case 29:
                    filteredSpecialization = new LinkedHashMap<>();

                    if (str.isEmpty())
                        filteredSpecialization = specializationListToShow;
                    else {
                        for (Map.Entry<String,SpecializationData> entry : dataSpecialization.entrySet()) {
                            if (entry.getValue().getEducationName().toLowerCase().contains(str.toLowerCase())) {
                                filteredSpecialization.put(entry.getKey(),entry.getValue());
                            }
                        }

                        // Same trailing Others row as for institutes. Its education id of -1 sends
                        // the click to the free-text dialog under the specialization hint.
                        SpecializationData specializationData = new SpecializationData();
                        specializationData.setEducationId(-1);
                        specializationData.setEducationName("Others");

                        filteredSpecialization.put("-1",specializationData);
                    }
                    break;

                case 28:
                    filteredStream = new LinkedHashMap<>();

                    if (str.isEmpty())
                        filteredStream = streamListToShow;
                    else {
                        for (Map.Entry<String,StreamData> entry : dataStream.entrySet()) {
                            if (entry.getValue().getEducationName().toLowerCase().contains(str.toLowerCase())) {
                                filteredStream.put(entry.getKey(),entry.getValue());
                            }
                        }
                        // Stream searches also end with an Others row; its id of -1 opens the
                        // free-text dialog with the education hint.
                        StreamData streamData = new StreamData();
                        streamData.setEducationId(-1);
                        streamData.setEducationName("Others");

                        filteredStream.put("-1",streamData);
                    }
                    break;

                case 30:
                    // Courses are matched as raw strings with the same case-insensitive substring
                    // test, and no Others row is added.
                    filteredCourseTypes = new ArrayList<>();

                    if (str.isEmpty())
                        filteredCourseTypes = courseTypes;
                    else {
                        for (String courseType : courseTypes) {
                            if (courseType.toLowerCase().contains(str.toLowerCase())) {
                                filteredCourseTypes.add(courseType);
                            }
                        }
                    }
                    break;
            }



        }catch (Exception ex){

        }
    }

    /**
     * For each type, picks either the filtered collection or the unfiltered one and passes it to
     * the matching draw method, which posts the rows. For type 23 it first reloads dataCtc from
     * mappingData, the only place that field is assigned in this class.
     */
    public void loadData(boolean isFiltered){
        try {

            switch (dialogType) {
                case 21:
                case 24:
                case 25:
                    if (isFiltered) {
                        drawEduLoc(filteredCity);
                    }else {
                        drawEduLoc(cityListToShow);
                    }
                    break;
                case 23:
                    dataCtc = mappingData.getCtc();
                    if (isFiltered) {
                        drawEmpCtc(filteredCtc);
                    }else {
                        drawEmpCtc(dataCtc);
                    }
                    break;
                case 26:
                case 27:
                    if (isFiltered) {
                        drawEduInstitute(filteredInstitute);
                    }else {
                        drawEduInstitute(instituteListToShow);
                    }
                    break;
                case 28:
                    if (isFiltered) {
                        drawEduName(filteredStream);
                    }else {
                        drawEduName(streamListToShow);
                    }
                    break;
                case 29:
                    if (isFiltered) {
                        drawSpecializationName(filteredSpecialization);
                    }else {
                        drawSpecializationName(specializationListToShow);
                    }
                    break;
                case 30:
                    if (isFiltered) {
                        drawCourseTypes(filteredCourseTypes);
                    }else {
                        drawCourseTypes(courseTypes);
                    }
                    break;
            }
        }catch (Exception ex){

        }
    }

    @Override
    public void onClick(View v) {
        try{
            if(v.getId() == R.id.close_icon){
                onBackPressed();
            }
        }catch (Exception ex){

        }
    }

    /**
     * Posts one DRAW_LIST event per entry in map order, carrying the value and its key, and the UI
     * thread adds one row per event in that order. The unregister and register pair leaves the
     * activity subscribed before the posts. An empty map posts SHOW_NO_DATA, which empties the
     * container.
     */
    public void drawEduLoc(Map<String, CityData> list){
        try {
            eventBus.unregister(this);
            eventBus.register(this);
            if(list.size() == 0){
                eventBus.post(new EventBusContext(SHOW_NO_DATA));
            }
            for (Map.Entry<String, CityData> entry : list.entrySet()) {
                eventBus.post(new EventBusContext(DRAW_LIST,entry.getValue(),entry.getKey()));
            }
        }catch (Exception ex){

        }
    }

    /**
     * Same posting pattern as drawEduLoc for specialization entries; onEventMainThread reads each
     * value back through getSpecialization.
     */
    public void drawSpecializationName(Map<String, SpecializationData> list){
        try {
            eventBus.unregister(this);
            eventBus.register(this);
            if(list.size() == 0){
                eventBus.post(new EventBusContext(SHOW_NO_DATA));
            }
            for (Map.Entry<String, SpecializationData> entry : list.entrySet()) {
                eventBus.post(new EventBusContext(DRAW_LIST,entry.getValue(),entry.getKey()));
            }
        }catch (Exception ex){

        }
    }

    /**
     * Same posting pattern for stream entries, read back through getStream when the row is built.
     */
    public void drawEduName(Map<String, StreamData> list){
        try {
            eventBus.unregister(this);
            eventBus.register(this);
            if(list.size() == 0){
                eventBus.post(new EventBusContext(SHOW_NO_DATA));
            }
            for (Map.Entry<String, StreamData> entry : list.entrySet()) {
                eventBus.post(new EventBusContext(DRAW_LIST,entry.getValue(),entry.getKey()));
            }
        }catch (Exception ex){

        }
    }

    /**
     * Same posting pattern for CTC entries, read back through getCtc; the full list comes from the
     * dataCtc that loadData has just reloaded.
     */
    public void drawEmpCtc(Map<String, CtcData> list){
        try {
            eventBus.unregister(this);
            eventBus.register(this);
            if(list.size() == 0){
                eventBus.post(new EventBusContext(SHOW_NO_DATA));
            }
            for (Map.Entry<String, CtcData> entry : list.entrySet()) {
                eventBus.post(new EventBusContext(DRAW_LIST,entry.getValue(),entry.getKey()));
            }
        }catch (Exception ex){

        }
    }

    /**
     * Same posting pattern for institute or coaching entries, read back through getInstitute for
     * both types.
     */
    public void drawEduInstitute(Map<String, InstituteData> list){
        try {
            eventBus.unregister(this);
            eventBus.register(this);
            if(list.size() == 0){
                eventBus.post(new EventBusContext(SHOW_NO_DATA));
            }
            for (Map.Entry<String, InstituteData> entry : list.entrySet()) {
                eventBus.post(new EventBusContext(DRAW_LIST,entry.getValue(),entry.getKey()));
            }
        }catch (Exception ex){

        }
    }

    /**
     * Course events use the two-argument EventBusContext constructor with the name only.
     * onEventMainThread reads it back through getCourse, and the row has no id.
     */
    public void drawCourseTypes(List<String> list){
        try {
            eventBus.unregister(this);
            eventBus.register(this);
            if(list.size() == 0){
                eventBus.post(new EventBusContext(SHOW_NO_DATA));
            }
            for (String entry : list) {
                eventBus.post(new EventBusContext(DRAW_LIST,entry));
            }
        }catch (Exception ex){

        }
    }

    /**
     * greenrobot EventBus calls this method for each posted EventBusContext because of its
     * onEventMainThread name, and delivers it on the main thread, so all view changes here happen
     * on the UI thread. It synchronizes on the activity, the same monitor a running worker holds.
     * SHOW_NO_DATA empties the container; DRAW_LIST inflates one row for the current dialogType.
     */
    public synchronized void onEventMainThread(final EventBusContext event) {
        try {

            if (event.getActionCode() == SHOW_NO_DATA) {
                if (dynamicLyt.getChildCount() > 0) {
                    dynamicLyt.removeAllViews();
                }
            }

            if (event.getActionCode() == DRAW_LIST) {
                switch (dialogType) {
                    case 21:
                    case 24:
                    case 25:

                        // Inflated without a parent, then added to dynamicLyt at the end of this
                        // case. The click listener reads the city from the captured event, so each
                        // row returns its own entry.
                        View view = getLayoutInflater().inflate(R.layout.profile_dialog_text_common, null);
                        final TextView itemText = (TextView) view.findViewById(R.id.dynamicTextList);
                        final RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.dynamicTextListLyt);

                        final CityData cityData = event.getCity();
                        itemText.setText(cityData.getCityName());
                        itemText.setId(view.getId());

                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Id -1 marks a value to be typed in. filterList adds no such
                                // city, so this branch runs only when the source map itself holds
                                // a city with id -1.
                                if (event.getCity().getCityId() == -1) {
                                    showOthersDialog(getString(R.string.city));
                                } else {
                                    // The result code is dialogType itself, not RESULT_OK, so the
                                    // caller can tell which field was picked from the code alone;
                                    // the name and id travel as extras.
                                    Intent intent = new Intent();
                                    intent.putExtra("string_returned_from_dialog", event.getCity().getCityName());
                                    intent.putExtra("id_returned_from_dialog", event.getCity().getCityId());
                                    setResult(dialogType, intent);

                                    finish();
                                    overridePendingTransition(0, R.anim.out_to_bottom);
                                }
                            }
                        });

                        dynamicLyt.addView(view);
                        break;
                    case 23:

                        View inflatedLayout = getLayoutInflater().inflate(R.layout.profile_dialog_text_common, null);
                        final TextView itemText2 = (TextView) inflatedLayout.findViewById(R.id.dynamicTextList);
                        final RelativeLayout itemLayout2 = (RelativeLayout) inflatedLayout.findViewById(R.id.dynamicTextListLyt);

                        final CtcData ctcData = event.getCtc();
                        itemText2.setText(ctcData.getSalaryRange());
                        itemText2.setId(inflatedLayout.getId());

                        itemLayout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // CTC rows follow the same pattern, returning the salary range
                                // text and salary id. Id -1 opens the free-text dialog under the
                                // salary range hint.
                                if (event.getCtc().getSalaryId() == -1) {
                                    showOthersDialog(getString(R.string.salary_range));
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("string_returned_from_dialog", event.getCtc().getSalaryRange());
                                    intent.putExtra("id_returned_from_dialog", event.getCtc().getSalaryId());
                                    setResult(dialogType, intent);

                                    finish();
                                    overridePendingTransition(0, R.anim.out_to_bottom);
                                }
                            }
                        });

                        dynamicLyt.addView(inflatedLayout);

                        break;
                    case 26:
                    case 27:


                        View inflatedLayout2 = getLayoutInflater().inflate(R.layout.profile_dialog_text_common, null);
                        final TextView itemText3 = (TextView) inflatedLayout2.findViewById(R.id.dynamicTextList);
                        final RelativeLayout itemLayout3 = (RelativeLayout) inflatedLayout2.findViewById(R.id.dynamicTextListLyt);

                        // Institute and coaching rows share this branch. The Others row added by
                        // filterList has id -1 and opens showOthersDialog with the institute name
                        // hint.
                        final InstituteData ctData = event.getInstitute();
                        itemText3.setText(ctData.getInstituteName());
                        itemText3.setId(inflatedLayout2.getId());

                        itemLayout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (event.getInstitute().getInstituteId() == -1) {
                                    showOthersDialog(getString(R.string.institute_name));
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("string_returned_from_dialog", event.getInstitute().getInstituteName());
                                    intent.putExtra("id_returned_from_dialog", event.getInstitute().getInstituteId());
                                    setResult(dialogType, intent);

                                    finish();
                                    overridePendingTransition(0, R.anim.out_to_bottom);
                                }
                            }
                        });

                        dynamicLyt.addView(inflatedLayout2);

                        break;

                    case 29:
                        View inflatedLayout4 = getLayoutInflater().inflate(R.layout.profile_dialog_text_common, null);
                        final TextView itemText4 = (TextView) inflatedLayout4.findViewById(R.id.dynamicTextList);
                        final RelativeLayout itemLayout4 = (RelativeLayout) inflatedLayout4.findViewById(R.id.dynamicTextListLyt);

                        // Specialization rows return the education name and id. The Others row
                        // ends up in the free-text dialog with the specialization hint.
                        final SpecializationData sData = event.getSpecialization();
                        itemText4.setText(sData.getEducationName());
                        itemText4.setId(inflatedLayout4.getId());

                        itemLayout4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (event.getSpecialization().getEducationId() == -1) {
                                    showOthersDialog(getString(R.string.specialization));
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("string_returned_from_dialog", event.getSpecialization().getEducationName());
                                    intent.putExtra("id_returned_from_dialog", event.getSpecialization().getEducationId());
                                    setResult(dialogType, intent);

                                    finish();
                                    overridePendingTransition(0, R.anim.out_to_bottom);
                                }
                            }
                        });

                        dynamicLyt.addView(inflatedLayout4);

                        break;
                    case 28:

                        View inflatedLayout3 = getLayoutInflater().inflate(R.layout.profile_dialog_text_common, null);
                        final TextView itemText5 = (TextView) inflatedLayout3.findViewById(R.id.dynamicTextList);
                        final RelativeLayout itemLayout5 = (RelativeLayout) inflatedLayout3.findViewById(R.id.dynamicTextListLyt);

                        // Stream rows return the education name and id. The Others row ends up in
                        // the free-text dialog with the education hint.
                        final StreamData sData2 = event.getStream();
                        itemText5.setText(sData2.getEducationName());
                        itemText5.setId(inflatedLayout3.getId());

                        itemLayout5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (event.getStream().getEducationId() == -1) {
                                    showOthersDialog(getString(R.string.education));
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("string_returned_from_dialog", event.getStream().getEducationName());
                                    intent.putExtra("id_returned_from_dialog", event.getStream().getEducationId());
                                    setResult(dialogType, intent);

                                    finish();
                                    overridePendingTransition(0, R.anim.out_to_bottom);
                                }
                            }
                        });

                        dynamicLyt.addView(inflatedLayout3);

                        break;
                    case 30:

                        View inflatedLayout5 = getLayoutInflater().inflate(R.layout.profile_dialog_text_common, null);
                        final TextView itemText6 = (TextView) inflatedLayout5.findViewById(R.id.dynamicTextList);
                        final RelativeLayout itemLayout6 = (RelativeLayout) inflatedLayout5.findViewById(R.id.dynamicTextListLyt);

                        // Course rows always return only the name extra, with no id extra and no
                        // Others path.
                        final String courseName = event.getCourse();
                        itemText6.setText(courseName);
                        itemText6.setId(inflatedLayout5.getId());

                        itemLayout6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent();
                                intent.putExtra("string_returned_from_dialog", event.getCourse());
                                setResult(dialogType, intent);

                                finish();
                                overridePendingTransition(0, R.anim.out_to_bottom);
                            }
                        });

                        dynamicLyt.addView(inflatedLayout5);

                        break;
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Opens a dialog with no title and one text field; dialogHint is parsed as HTML for both its
     * header and the field's hint. OK returns the typed text with id -1 under result code
     * dialogType and finishes, without the slide-out transition that rows use. Cancel only
     * dismisses, and touches outside do not close the dialog.
     */
    private void showOthersDialog(String dialogHint) {
        try {
            final Dialog dialog = new Dialog(ProfileDialogScreenActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);
            dialog.setCanceledOnTouchOutside(false);

            TextView dialogHeader = (TextView) dialog.findViewById(R.id.header_dynamic_cards);
            LinearLayout parent_Lyt = (LinearLayout) dialog.findViewById(R.id.addLyt);
            TextView cancel = (TextView) dialog.findViewById(R.id.cancel_btn);
            TextView ok_btn = (TextView) dialog.findViewById(R.id.ok_btn);

            dialogHeader.setText(Html.fromHtml(dialogHint));

            cancel.setText(Html.fromHtml(getString(R.string.cancel)));
            ok_btn.setText(Html.fromHtml(getString(R.string.ok)));

            LayoutInflater mInflater = LayoutInflater.from(ProfileDialogScreenActivity.this);
            View childView = mInflater.inflate(R.layout.single_edittext, null);

            final TextInputLayout parentLayout = (TextInputLayout) childView.findViewById(R.id.dynamicInputLyt);
            final EditText txt = (EditText) childView.findViewById(R.id.dynamicEditText);

            txt.setHint(Html.fromHtml(dialogHint));
            txt.requestFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Forces the soft keyboard open so the focused field can be typed into at once.
            imm.toggleSoftInputFromWindow(txt.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rejects an empty value or one starting with a space and keeps the dialog
                    // open with the error shown; trailing spaces pass. Example: ' Pune' is
                    // rejected, while 'Pune ' is returned exactly as typed.
                    if (txt.getText().toString().equalsIgnoreCase("") || txt.getText().toString().startsWith(" ")) {
                        parentLayout.setError("This field cannot be empty");
                        return;
                    }
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("string_returned_from_dialog", txt.getText().toString());
                    intent.putExtra("id_returned_from_dialog", -1);
                    setResult(dialogType,intent);
                    finish();

                }
            });

            txt.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clears the error only once the text is non-empty and does not start with a
                    // space, the same test the OK button applies. Otherwise the error stays as
                    // set.
                    if (s.toString().length() <= 0 || s.toString().startsWith(" ")) {
                    } else {
                        parentLayout.setError(null);
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The field is added to the dialog's container before show, so it is part of the first
            // layout.
            parent_Lyt.addView(childView);
            dialog.show();
        } catch (Exception ex) {

        }

    }

    /**
     * Switches between the loading state and the list. true shows the progress bar, its text and
     * its layout and hides the scroll view; false does the opposite.
     */
    public void showHideProgress(boolean flag){
        try{
            if (flag) {
                progressBar.setVisibility(View.VISIBLE);
                loadinText.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);

                scrollView.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                loadinText.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);

                scrollView.setVisibility(View.VISIBLE);
            }
        }catch (Exception ex){

        }
    }
}
