package com.ixsano.modules.askanswer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.view.adapters.AddCommunitySubjectsListAdapter;
import com.ixsano.view.rowitems.AskAnswerCategoryRowItem;

import java.util.ArrayList;

/**
 * Second step of asking a new question: lists the stored community categories. Picking one sets
 * the category on the host activity and sends the question.
 */
public class CategorySelectFragment extends Fragment {

    public CategorySelectFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_examselect_list, container, false);
        // The toolbar belongs to the host activity, as in ExamSelectFragment.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.select_category));

        // Categories come from the local table; the "All Questions" entry is left out.
        ArrayList<AskAnswerCategoryRowItem> list = AskAnswerCommon.GetCategory(getActivity(), false);

        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Any filter other than 0 makes the adapter report a subject and send the question.
            AddCommunitySubjectsListAdapter subjectsListAdapter = new AddCommunitySubjectsListAdapter(getActivity(), list, 1);

            recyclerView.setAdapter(subjectsListAdapter);
        }
        return view;
    }
}
