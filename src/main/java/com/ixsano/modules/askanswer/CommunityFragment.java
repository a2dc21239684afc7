/*
 * Shows a question list that is handed in through the fragment arguments. newInstance puts the
 * list in the bundle, and onCreateView reads it back, binds it to a MyCommunityRecyclerViewAdapter
 * and shows the no-data layout when it is empty. Pull-to-refresh is passed on to the host
 * MyCommunityActivity.
 */
package com.ixsano.modules.askanswer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hinkhoj.questionbank.R;
import com.ixsano.view.rowitems.AskAnswerQuestionListRowItem;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CommunityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    public ArrayList<AskAnswerQuestionListRowItem> values;
    public RecyclerView recyclerView = null;
    public SharedPreferences prefs;
    private MyCommunityRecyclerViewAdapter communityAdapter;
    private LinearLayout progressLayout;
    private LinearLayout noDataLayout;
    private MaterialProgressBar progressBar;

    public CommunityFragment() {

    }

    /**
     * If putting the list in the bundle throws, the fragment is still created, and onCreateView
     * then falls back to an empty list.
     */
    public static synchronized CommunityFragment newInstance(ArrayList<AskAnswerQuestionListRowItem> values) {
        Bundle bundle = new Bundle();
        try {
            bundle.putParcelableArrayList("arraylist", values);
        } catch (Exception ex) {
        }

        CommunityFragment fragment = new CommunityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_community_list, container, false);
        progressLayout = (LinearLayout)view.findViewById(R.id.progressLayout);
        progressBar = (MaterialProgressBar)view.findViewById(R.id.progressBarHomepage);
        noDataLayout = (LinearLayout)view.findViewById(R.id.no_data_layout);

        // This returns null when the key is missing, and that case is replaced with an empty list
        // so the adapter always gets a list.
        values = getArguments().getParcelableArrayList("arraylist");
        if(values ==null)
        {
            values = new ArrayList<>();
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_community);
        // The no-data layout is given to the adapter together with the list.
        communityAdapter = new MyCommunityRecyclerViewAdapter(getContext(), values, null, true, noDataLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(communityAdapter);

        // Only the starting state is set here; an empty list shows the no-data layout right away.
        if(values.isEmpty())
        {
            noDataLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before the view is destroyed, so the RecyclerView no longer
        // holds item views from this list. Any exception here is ignored so that
        // super.onDestroyView still runs.
        try {
            recyclerView.removeAllViewsInLayout();
            recyclerView.setAdapter(null);
        } catch (Exception ex) {
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The refresh is ignored under any other host activity.
        if(getActivity() instanceof MyCommunityActivity)
            ((MyCommunityActivity) getActivity()).onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(communityAdapter!=null)
            communityAdapter.notifyDataSetChanged();
    }
}
