/*
 * Lists every exam group from AccountCommon and ticks the ones already in the stored exam choice.
 * As the list's callbacks arrive, it keeps the in-memory examChoice list and the stored choice in
 * step. onCreate has to run first, since it loads examChoice and opens the LocalCustomerDatabase
 * that the callbacks use. Ticking a sub-exam also writes it to that database and adds its exam
 * category to the choice, while unticking removes only the sub-exam row.
 */
package com.ixsano.launch.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hinkhoj.questionbank.R;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.model.data.SubExamInfo;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.view.adapters.NewAddCourseListViewAdapter;
import com.ixsano.view.adapters.SelectExamSubCategoryDbAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lets the student add or remove the exams (courses) they prepare for. Each change is stored
 * at once as the student's exam choice.
 */
public class AddCoursesActivity extends AppCompatActivity implements NewAddCourseListViewAdapter.OnExamSelectedListener,
        SelectExamSubCategoryDbAdapter.OnExamSubCategorySelectedListener {

    /**
     * Exam ids the student chose; after each change the whole list is saved again through
     * SetExamChoice.
     */
    private ArrayList<Integer> examChoice;
    private LocalCustomerDatabase lcd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_courses);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.add_courses));

            lcd = new LocalCustomerDatabase(this);
            examChoice = AccountCommon.getExamChoice(this);
            // A missing choice counts as empty, so a student with no saved choice sees every exam
            // unticked.
            if (examChoice == null) {
                examChoice = new ArrayList<>();
            }
            List<ExamInfo> exams = AccountCommon.GetExamGroupList(this);
            if (exams == null) {
                exams = new ArrayList<>();
            }
            for (ExamInfo examInfo : exams) {
                // For example, a stored choice of [3, 7] ticks only the exams whose ExamId is 3 or
                // 7.
                examInfo.isSelected = examChoice.contains(examInfo.ExamId);
            }
            ListView listView = (ListView) findViewById(R.id.list_add_courses);
            // The sub-exam map starts empty, so the adapter gets no sub-exam lists from this
            // screen.
            listView.setAdapter(new NewAddCourseListViewAdapter(this, exams, new LinkedHashMap<Integer, List<SubExamInfo>>()));
        } catch (Exception ex) {
            DebugHandler.ReportException(this, ex);
        }
    }

    @Override
    public void onExamSelected(ExamInfo examInfo, List<ExamInfo> examInfoList) {
        // The contains check keeps ids unique and skips a save when nothing changed.
        if (!examChoice.contains(examInfo.ExamId)) {
            examChoice.add(examInfo.ExamId);
            AccountCommon.SetExamChoice(this, examChoice);
        }
    }

    @Override
    public void onExamUnSelected(ExamInfo examInfo, List<ExamInfo> examInfoList) {
        // Boxing picks remove(Object), so the exam id is removed and not the entry at that index.
        if (examChoice.remove(Integer.valueOf(examInfo.ExamId))) {
            // Saves only when the id was actually in the list.
            AccountCommon.SetExamChoice(this, examChoice);
        }
    }

    @Override
    public void OnExamSubCategoryChanged(Context context, int position, SubExamInfo subExamInfo, boolean isChecked, int examCategory) {
        try {
            subExamInfo.setIsSelected(isChecked);
            if (isChecked) {
                lcd.insertSubExamInLocalDatabase(context, subExamInfo.getSubexamTypeId(), subExamInfo.getSubExamName(), examCategory);
                // Checked against the list as in onExamSelected, so the category is added and
                // saved at most once.
                if (!examChoice.contains(examCategory)) {
                    examChoice.add(examCategory);
                    AccountCommon.SetExamChoice(this, examChoice);
                }
            } else {
                // The category is left in examChoice even if this was its last ticked sub-exam.
                lcd.removeSubExamFromLocalDatabase(context, subExamInfo.getSubexamTypeId(), examCategory);
            }
        } catch (Exception ex) {
            DebugHandler.ReportException(context, ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
