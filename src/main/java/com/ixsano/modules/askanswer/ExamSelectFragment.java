/*
 * Lists the upcoming exam instances that belong to the user's selected exam type so the user can
 * pick one. It reads the upcoming-exams map from the UpcomingExamsList singleton and asks
 * CommonDataWrapper to load it first when it is missing. Each matching entry becomes a row item,
 * and the rows are shown through an AddCommunitySubjectsListAdapter. The host activity must
 * provide the toolbar, whose title is set here, and the question edit box, whose keyboard is
 * hidden.
 */
package com.ixsano.modules.askanswer;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.view.adapters.AddCommunitySubjectsListAdapter;
import com.ixsano.view.rowitems.AskAnswerCategoryRowItem;

import java.util.ArrayList;
import java.util.Map;

public class ExamSelectFragment extends Fragment {
    private final ArrayList<AskAnswerCategoryRowItem> upcomingList = new ArrayList<>();

    public ExamSelectFragment() {

    }

    /**
     * Hides the soft keyboard for the window that holds the given token.
     */
    private static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_examselect_list, container, false);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.select_exam));
        EditText editBoxEditText = (EditText) getActivity().findViewById(R.id.edit_box_question_text);

        upcomingList.clear();

        // Load the upcoming exams if they are not available yet

        UpcomingExamsData upcomingExamsData = com.ixsano.model.data.upcoming.UpcomingExamsList.getInstance().getUpcomingExamsData();
        // When the cached data or its map is missing, the exams are loaded and the singleton is
        // read again.
        if (upcomingExamsData == null || upcomingExamsData.getUpcomingExams() == null) {
            CommonDataWrapper.getInstance().getUpcomingExam();
            upcomingExamsData = com.ixsano.model.data.upcoming.UpcomingExamsList.getInstance().getUpcomingExamsData();
        }
        ArrayList<AskAnswerCategoryRowItem> list = new ArrayList<>();
        CommonDataWrapper.getInstance().getUpcomingExam();
        // The map is read again after the load call just above, rather than reusing
        // upcomingExamsData.
        Map<String, UpcomingExamItems> allUpcomingExams = com.ixsano.model.data.upcoming.UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams();
        // Only exams whose type id equals the selected exam id are kept. Each map key is parsed as
        // the row's integer id, so a key such as "105" gives a row with id 105 and the exam
        // instance name.
        for (Map.Entry<String, UpcomingExamItems> iterable_element : allUpcomingExams.entrySet()) {
            UpcomingExamItems upcomingExam = iterable_element.getValue();
            if (upcomingExam.getExamTypeId() == AccountCommon.getSelectedExamExamId(getContext())) {


                AskAnswerCategoryRowItem category = new AskAnswerCategoryRowItem(Integer
                        .parseInt(iterable_element.getKey()), upcomingExam.getExamInstanceName(), false);
                list.add(category);
            }
        }

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            AddCommunitySubjectsListAdapter subjectsListAdapter = new AddCommunitySubjectsListAdapter(getActivity(), list, 0);

            recyclerView.setAdapter(subjectsListAdapter);
        }


        // Uses the host activity's question edit box to get the window token, so the keyboard
        // opened for that box is closed when this list appears.
        closeKeyboard(getActivity(), editBoxEditText.getWindowToken());
        return view;
    }
}
