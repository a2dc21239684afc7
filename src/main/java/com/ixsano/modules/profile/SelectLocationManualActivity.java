/*
 * Lets the user pick a city from a searchable list. onCreate starts a CityDataLoader thread that
 * fills cityNameList from the shared MappingList data and posts FETCH_CITY_DATA on a private
 * EventBus; onEventMainThread then binds SelectLocationAdapter, whose click handler sets the
 * result and finishes. Each text change starts another loader that runs filteredData and posts
 * FILTER_LIST, and the main thread binds a fresh adapter to the matches or the full list. Both
 * lists are written on loader threads under the activity's monitor and read on the main thread.
 */
package com.ixsano.modules.profile;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.profile.CityData;
import com.ixsano.model.data.profile.MappingData;
import com.ixsano.model.data.profile.MappingList;
import com.ixsano.modules.askanswer.EndlessRecyclerViewScrollListener;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.ProfileCommon;
import com.ixsano.utils.LocaleHelper;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class SelectLocationManualActivity extends AppCompatActivity {
    /**
     * Action codes travel from a CityDataLoader through EventBusContext to onEventMainThread,
     * which branches on them to decide what the main thread redraws.
     */
    private static final int FETCH_CITY_DATA = 101;
    private static final int FILTER_LIST = 102;
    private static final int TYPE = 103;
    private static final int DRAW_VIEW_CITY = 104;
    private static final int LOAD_MORE = 105;
    /**
     * Request code for the coarse location prompt; onRequestPermissionsResult matches on it.
     */
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 2;
    /**
     * Filled by the fetch loader while holding the activity's monitor; filteredData reads it under
     * the same monitor and the unfiltered adapter shows it directly.
     */
    public  ArrayList<String> cityNameList;
    public TextWatcher searchWatcher;
    private RecyclerView recyclerView;
    /**
     * Filter matches are rebuilt by loader threads in filteredData on each keystroke.
     */
    private ArrayList<String> tempCityNameList = new ArrayList<>();
    private SelectLocationAdapter mSelectionAdapter;
    private EditText search;
    private EventBus eventBus;
    private RelativeLayout relativeLayoutDetect;
    /**
     * Without the coarse location grant this only shows the system prompt and the outcome arrives
     * in onRequestPermissionsResult; with it, selectionLocationAuto runs at once.
     */
    private void locationFetch() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_ACCESS_COARSE_LOCATION);
        } else {
            selectionLocationAuto();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper.onAttach before the activity attaches it, so
        // resources resolve through the wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location_manual);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        relativeLayoutDetect = (RelativeLayout) findViewById(R.id.rl_detect);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectLocationManualActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        search = (EditText) findViewById(R.id.search_actionBar);
        // A private bus rather than a shared default one, so onEventMainThread receives only the
        // events this activity's loaders post.
        eventBus = new EventBus();
        eventBus.register(this);

        recyclerView.addItemDecoration(new DividerItemDecoration(SelectLocationManualActivity.this, DividerItemDecoration.VERTICAL));

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        });
        relativeLayoutDetect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationFetch();
            }
        });
        cityNameList = new ArrayList<>();

        searchWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including deleting back to empty text, starts a separate thread so
                // filtering stays off the main thread.
                CityDataLoader cityDataLoader = new CityDataLoader(FILTER_LIST, s.toString());
                cityDataLoader.start();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        };
        search.addTextChangedListener(searchWatcher);
        CityDataLoader cityDataLoader = new CityDataLoader(FETCH_CITY_DATA);
        cityDataLoader.start();
    }

    private void selectionLocationAuto() {
    }

    /**
     * Case-insensitive substring match: filter "PUR" keeps "Jaipur" and "Kanpur". Empty text
     * yields no matches, and so does text no city contains; the FILTER_LIST handler shows the full
     * list in both cases. Synchronized on the activity, the monitor the fetch loader holds while
     * filling, so a filter waits for a fill in progress.
     */
    public synchronized void filteredData(String filterText) {
        ArrayList<String> matches = new ArrayList<>();
        if (!filterText.isEmpty()) {
            for (String temp : cityNameList) {
                if (temp.toLowerCase().contains(filterText.toLowerCase()))
                    matches.add(temp);
            }
        }
        // A new list is assigned instead of clearing the old one, so an adapter already bound to
        // earlier matches keeps its own data.
        tempCityNameList = matches;
    }

    /**
     * Filter events bind a new adapter to the matches or the full list. Fetch events create the
     * adapter once and later only call notifyDataSetChanged on it.
     */
    public void onEventMainThread(EventBusContext event) {
        try {

            if (event.getActionCode() == FETCH_CITY_DATA) {
                // Nothing is bound while the list is empty; the first non-empty fetch creates the
                // adapter and any later one only refreshes it.
                if (cityNameList != null && cityNameList.size() > 0) {
                    if (mSelectionAdapter == null) {
                        mSelectionAdapter = new SelectLocationAdapter(SelectLocationManualActivity.this, cityNameList);
                        recyclerView.setAdapter(mSelectionAdapter);
                    } else {
                        mSelectionAdapter.notifyDataSetChanged();
                    }
                }
            } else if (event.getActionCode() == FILTER_LIST) {
                // A new adapter is bound on every filter event, with empty matches falling back to
                // cityNameList; storing it in mSelectionAdapter means a later fetch event
                // refreshes this adapter instead of rebinding.
                mSelectionAdapter = new SelectLocationAdapter(SelectLocationManualActivity.this,
                        tempCityNameList != null && tempCityNameList.size() > 0 ? tempCityNameList : cityNameList);
                recyclerView.setAdapter(mSelectionAdapter);
            } else if (event.getActionCode() == LOAD_MORE) {
                if (recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ACCESS_COARSE_LOCATION: {
                // An empty grantResults, as when the request is interrupted, counts as denied and
                // shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectionLocationAuto();
                } else {
                    Toast.makeText(this, getString(R.string.need_your_location), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Reverse-geocodes to at most one English address and returns "Locality,AdminArea", for
     * example "Pune,Maharashtra"; a null location, no address, an empty part or an IOException all
     * give "". Geocoder.getFromLocation blocks, so call this off the main thread.
     */
    public String getCityNameByLocation(Location location) {
        String initial = "";
        if (location != null) {
            try {
                java.util.List<Address> addresses = new Geocoder(IxsaNoApp.getCustomAppContext(), Locale.ENGLISH).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);

                if ((addresses != null) && (addresses.size() > 0)) {
                    Address address = addresses.get(0);

                    if (address != null && address.getLocality() != null && !address.getLocality().equalsIgnoreCase("") && address.getAdminArea() != null
                            && !address.getAdminArea().equalsIgnoreCase("")) {
                        initial = address.getLocality() + "," + address.getAdminArea();
                    }
                }
            } catch (IOException ex) {

            }
        }
        return initial;
    }
    /**
     * One thread per action; results go back through eventBus, which delivers them to
     * onEventMainThread on the main thread.
     */
    public class CityDataLoader extends Thread {
        public int actionCode = 0;
        public String filterText;

        public CityDataLoader(int action) {
            actionCode = action;
        }

        public CityDataLoader(int action, String filterText) {
            actionCode = action;
            this.filterText = filterText;
        }

        @Override
        public void run() {
            super.run();

            // Any exception ends the run silently, and no event is posted for that action.
            try {
                LinkedHashMap<String, CityData> cityDataLinkedHashMap = null;
                if (actionCode == FETCH_CITY_DATA) {

                    // With no mapping data loaded yet, parseMappingList is asked to produce it and
                    // the data is read again; if it is still null, no cities are added.
                    if (MappingList.getInstance().getMappingData() == null) {
                        new ProfileCommon(SelectLocationManualActivity.this).parseMappingList();
                        MappingData mappingData = MappingList.getInstance().getMappingData();
                        if (mappingData != null) {
                            cityDataLinkedHashMap = mappingData.getCity();
                        }
                    } else {
                        MappingData mappingData = MappingList.getInstance().getMappingData();
                        if (mappingData != null) {
                            cityDataLinkedHashMap = mappingData.getCity();
                        }
                    }
                    if (cityDataLinkedHashMap != null && cityDataLinkedHashMap.size() > 0) {

                        synchronized (SelectLocationManualActivity.this) {
                            // Reads keys "1" up to the map's size in numeric order, so three
                            // entries are looked up as "1", "2", "3" and the list follows those
                            // numbers, not insertion order; a missing key gives null and the
                            // resulting exception skips the post.
                            for (int cityMapCount = 1; cityMapCount <= cityDataLinkedHashMap.entrySet().size(); cityMapCount++) {
                                CityData cityData = cityDataLinkedHashMap.get(String.valueOf(cityMapCount));
                                cityNameList.add(cityData.getCityName());
                            }
                        }
                    }
                    // Posted even when no city was found; the handler then binds nothing.
                    eventBus.post(new EventBusContext(cityNameList, FETCH_CITY_DATA));
                } else if (actionCode == FILTER_LIST) {
                    filteredData(filterText);
                    eventBus.post(new EventBusContext(FILTER_LIST));
                } else if (actionCode == LOAD_MORE) {

                }
            } catch (Exception ex) {

            }
        }
    }
}
