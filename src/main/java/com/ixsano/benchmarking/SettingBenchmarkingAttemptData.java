/*
 * Builds one benchmarking attempt record from a mock test's parent model and adds it to the stored
 * user profile for that test and language. setCompleteData is the entry point. It loads the
 * profile, creates a fresh AttemptData and AttemptDataOverall, then runs saveQuestionData,
 * saveSectionData and saveOverallData, all of which write into those new objects. The attempt is
 * keyed by the current time in milliseconds, and the whole profile is serialized with Gson and
 * written back. The save methods and setCompleteData swallow every exception, so a failure leaves
 * the record partly filled or unsaved with no signal to the caller.
 */
package com.ixsano.benchmarking;

import android.content.Context;

import com.google.gson.Gson;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.mocktests.QuestionAttemptData;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualParentModel;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualSubModel;
import com.ixsano.modules.mocktests.model.MockTestSectionInfo;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.mocktests.TestQuestionsInfo;
import com.ixsano.utils.DateTimeHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class SettingBenchmarkingAttemptData {

    /**
     * Created in setCompleteData; the save methods dereference these, so calling a save method
     * first throws a NullPointerException that is then swallowed.
     */
    private AttemptDataOverall newAttemptDataOverall;
    private AttemptData newAttemptData;
    private QuestionData questionData;
    private SectionData sectionData;
    private UserProfile userProfile;
    private int mockTestId;
    private Context context;
    private boolean isFinished;
    private MockTestMultilingualParentModel mockTestMultilingualParentModel;
    private LinkedHashMap<Integer, QuestionTimeTracker> tracker;
    /**
     * Key into the multilingual sub-model map, used to look up the questions, marks and sections.
     */
    private int userOptedLangWhenEntered;
    /**
     * Used with mockTestId to read and write the stored profile; separate from the language used
     * to look up questions.
     */
    private int langId;

    /**
     * Only stores the arguments; no work is done until setCompleteData runs.
     */
    public SettingBenchmarkingAttemptData(int mockTestId, Context context, boolean isFinished, MockTestMultilingualParentModel mockTestMultilingualParentModel, int userOptedLangWhenEntered, LinkedHashMap<Integer, QuestionTimeTracker> tracker, int mockTestLangId) {
        this.mockTestId = mockTestId;
        this.context = context;
        this.isFinished = isFinished;
        this.mockTestMultilingualParentModel = mockTestMultilingualParentModel;
        this.tracker = tracker;
        this.userOptedLangWhenEntered = userOptedLangWhenEntered;
        this.langId = mockTestLangId;

    }

    /**
     * Maps isFinished to 1 or 0 and attaches the overall object to the attempt.
     */
    public void saveOverallData() {
        try {
            if (isFinished) {
                newAttemptDataOverall.setIs_finished(1);
            } else {
                newAttemptDataOverall.setIs_finished(0);
            }

            newAttemptData.setOverall(newAttemptDataOverall);
        } catch (Exception ex) {

        }

    }

    /**
     * Builds the question map and the test's total marks. Each question gets its attempt state
     * from the attempt map and its marks from the test type, overridden by a section whose range
     * contains it.
     */
    public void saveQuestionData() {
        try {
            LinkedHashMap<String, QuestionData> data = new LinkedHashMap<>();
            double totalTestMarks = 0;
            for (Map.Entry<String, TestQuestionsInfo> entry : mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLangWhenEntered).getSyncMockTestData().questions_info.entrySet()) {
                QuestionData questionData = new QuestionData();
                // A question counts as attempted only when the attempt map holds a non-null entry
                // under its id. A key that is not numeric throws NumberFormatException and
                // abandons the whole method.
                if (mockTestMultilingualParentModel.getAttemptMap() != null && mockTestMultilingualParentModel.getAttemptMap().size() > 0 && mockTestMultilingualParentModel.getAttemptMap().get(Integer.valueOf(entry.getKey())) != null) {
                    questionData.setAttempted(true);
                    questionData.setSelectedOption(mockTestMultilingualParentModel.getAttemptMap().get(Integer.valueOf(entry.getKey())).Q_option);
                    // Correct when the chosen option equals q_correct_option; choosing option 2
                    // when the correct option is 2 sets true.
                    if (mockTestMultilingualParentModel.getAttemptMap().get(Integer.valueOf(entry.getKey())).Q_option == entry.getValue().q_correct_option) {
                        questionData.setCorrect(true);
                    } else {
                        questionData.setCorrect(false);
                    }
                } else {
                    questionData.setAttempted(false);

                }

                // default marks details
                questionData.setCorr_marks(Double.parseDouble(mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLangWhenEntered).getMultiLangTestRunInfoModel().getTestTypeInfo().mark_right));
                questionData.setNegative_marks(Double.parseDouble(mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLangWhenEntered).getMultiLangTestRunInfoModel().getTestTypeInfo().mark_wrong));
                // if there is a section with defined values for markings then choose it , choose by range
                if (mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLangWhenEntered).getMockTestTemplateData() != null && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLangWhenEntered).getMockTestTemplateData().getSectionInfo() != null && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLangWhenEntered).getMockTestTemplateData().getSectionInfo().size() > 0) {
                    for (MockTestSectionInfo mockTestSectionInfo : mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLangWhenEntered).getMockTestTemplateData().getSectionInfo()) {
                        // Inclusive at both ends, so q_num 12 matches a section covering 11 to 20.
                        // Each match overwrites the marks, so if ranges overlap the last matching
                        // section wins.
                        if (mockTestSectionInfo.question_start <= entry.getValue().q_num && mockTestSectionInfo.question_end >= entry.getValue().q_num) {
                            questionData.setCorr_marks(mockTestSectionInfo.marks_right);
                            questionData.setNegative_marks(mockTestSectionInfo.marks_wrong);
                            int questionNumber = entry.getValue().q_num;
                            double corr_marks = questionData.getCorr_marks();
                            double neg_marks = questionData.getNegative_marks();

                        }
                    }
                }

                // Sums right-answer marks over every question whether attempted or not; 100
                // questions at 2 marks each gives 200.
                totalTestMarks += questionData.getCorr_marks();
                data.put(String.valueOf(entry.getKey()), questionData);
            }

            // overall data
            newAttemptDataOverall.setTotalMarksTest(totalTestMarks);
            newAttemptData.setQuestions(data);


        } catch (Exception ex) {

        }

    }

    public void saveSectionData() {
        try {

            LinkedHashMap<String, SectionData> sectionDataHashMap = new LinkedHashMap<>();
            // Sections come from the language the user had when entering, the same key
            // saveQuestionData uses. If that language has no entry, the exception
            // leaves the sections unset.
            for (MockTestSectionInfo mockTestSectionInfo : mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLangWhenEntered).getMockTestTemplateData().getSectionInfo()) {
                // Only the identity and question range are set; counts, averages and topper
                // figures keep their default zero.
                SectionData data = new SectionData();
                data.setSectionId(mockTestSectionInfo.getSection_id());
                data.setSectionName(mockTestSectionInfo.getSection_name());
                data.setQuestionStart(mockTestSectionInfo.getQuestion_start());
                data.setQuestionEnd(mockTestSectionInfo.getQuestion_end());
                // Keyed by section id, so if two sections share an id only the later one remains.
                sectionDataHashMap.put(String.valueOf(mockTestSectionInfo.getSection_id()), data);
            }

            newAttemptData.setSections(sectionDataHashMap);


        } catch (Exception ex) {

        }
    }

    public void setCompleteData() {

        try {
            BenchmarkingCommonDB benchmarkingCommonDB = new BenchmarkingCommonDB(context);
            // get existing user profile
            userProfile = benchmarkingCommonDB.getUserProfile(mockTestId, langId);

            // Fresh objects on each call, so every run adds a new attempt instead of changing an
            // earlier one.
            newAttemptData = new AttemptData();
            newAttemptDataOverall = new AttemptDataOverall();


            // With no parent model the attempt is still saved, but without questions or sections
            // and with a default overall object.
            if (mockTestMultilingualParentModel != null) {
                saveQuestionData();
                saveSectionData();
                saveOverallData();

            }

            // This second lookup repeats the first query with the same arguments before falling
            // back to a new profile.
            if (userProfile == null) {
                // seems like very first attempt
                userProfile = benchmarkingCommonDB.getUserProfile(mockTestId, langId);

                // if still user profile is null then create a new object
                if (userProfile == null) {
                    userProfile = new UserProfile();
                }
            }


            // A profile read from storage or newly created may have no attempts map yet.
            if (userProfile.getAttempts() == null) {
                userProfile.setAttempts(new LinkedHashMap<String, AttemptData>());
            }

            // Two attempts saved within the same millisecond would share this key, and the later
            // would replace the earlier.
            long timestamp = DateTimeHelper.getCurrentTimeMilliSeconds();
            LinkedHashMap<String, AttemptData> attempts = userProfile.getAttempts();
            // Set again here so the overall object is attached even when the parent model is null
            // or saveOverallData failed.
            newAttemptData.setOverall(newAttemptDataOverall);
            attempts.put(String.valueOf(timestamp), newAttemptData);
            userProfile.setAttempts(attempts);

            // now save changed user profile
            if (userProfile != null) {
                // Serializes the whole profile, with every attempt so far, to JSON and stores it
                // under the same test and language keys it was read from.
                Gson gson = new Gson();
                String userProfileString = gson.toJson(userProfile);
                benchmarkingCommonDB.setUserProfileProfile(mockTestId, userProfileString, langId);
            }
        } catch (Exception ex) {

        }


    }
}
