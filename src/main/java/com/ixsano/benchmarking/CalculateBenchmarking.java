/*
 * Derives per-attempt statistics for a mock test from the answered questions, and estimates a rank
 * from the test's marks distribution. calculateCompleteData loads the user's profile, picks the
 * last attempt and keeps it in the attemptData and attemptDataOverall fields. calculateOverAllData
 * and calculateSectionalData then read and update those fields, in that order, and the sectional
 * pass ends by choosing the best and worst sections by accuracy. calculateRank stands apart and
 * works only from its arguments. Every method swallows exceptions, leaving whatever partial
 * results were already set.
 */
package com.ixsano.benchmarking;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CalculateBenchmarking {
    /**
     * Key of the attempt being processed, kept so the updated attempt can be stored back under the
     * same key.
     */
    private String key;
    private int mockTestId;
    /**
     * Working state shared by the calculate methods and set by calculateCompleteData; if those
     * methods are called before it, they fail into their own catch blocks.
     */
    private AttemptData attemptData;
    private AttemptDataOverall attemptDataOverall;

    public CalculateBenchmarking(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    /**
     * calulates the score , time and other details
     * @param userProfileData
     * @return
     */
    public UserProfile calculateCompleteData(UserProfile userProfileData, int userId) {
        try {
            // The incoming profile is discarded and replaced by the stored one for this test and
            // user.
            userProfileData = new BenchmarkingCommonDB(IxsaNoApp.getCustomAppContext()).getUserProfile(this.mockTestId, userId);
            if(userProfileData != null && userProfileData.getAttempts() != null && userProfileData.getAttempts().size() > 0) {
                // LinkedHashMap keeps insertion order, so the last key belongs to the attempt
                // inserted most recently; for keys "1", "2", "3" it is "3".
                key = String.valueOf(userProfileData.getAttempts().keySet().toArray()[userProfileData.getAttempts().size() - 1]);
                attemptData = userProfileData.getAttempts().get(key);
                if (attemptData != null) {
                    // The overall object is computed only when its marks read -1.0; any other
                    // value is taken as already computed.
                    if((attemptDataOverall = attemptData.getOverall()) == null) {
                        attemptDataOverall = new AttemptDataOverall();
                    }

                    // Order matters: the sectional pass ends in calculateGoodBadSection, which
                    // writes into the overall object that calculateOverAllData has just set on the
                    // attempt.
                    calculateOverAllData();
                    calculateSectionalData();
                    LinkedHashMap<String, AttemptData> attempts = userProfileData.getAttempts();
                    attempts.put(key,this.attemptData);
                    userProfileData.setAttempts(attempts);
                    return  userProfileData;
                }
            }
            // Null when the profile or its attempts are missing or empty, or when the last attempt
            // is null.
            return null;
        } catch (Exception e) {

        }
        // Reached only after an exception; returns the loaded profile, or the argument if loading
        // itself threw.
        return userProfileData;
    }


    /**
     * calculate the good bad section. In case total sectional attempted is more than 2
     * @param attemptData
     * @return
     */
    public AttemptData calculateGoodBadSection(AttemptData attemptData) {
        try {
            // More than two sections are needed so that, after skipping one entry with id -1, the
            // good and bad picks can still come from different sections.
            if(attemptData.getSections().size() > 2) {
                ArrayList<SectionData> sections = new ArrayList<>(attemptData.getSections().values());
                // The best section is read from index 0 and the worst from the end, so this relies
                // on getByAccuracy putting the highest accuracy first.
                Collections.sort(sections, SectionData.getByAccuracy());
                // For example, sorted ids [-1, 4, 7, 2] give good section 4, and sorted ids [4, 7,
                // 2, -1] give bad section 7.
                if(sections.get(0).getSectionId() == -1) {
                    attemptData.getOverall().setGoodSectionId(sections.get(1).getSectionId());
                } else {
                    attemptData.getOverall().setGoodSectionId(sections.get(0).getSectionId());
                }
                if(sections.get(sections.size() - 1).getSectionId() == -1) {
                    attemptData.getOverall().setBadSectionId(sections.get(sections.size() - 2).getSectionId());
                } else {
                    attemptData.getOverall().setBadSectionId(sections.get(sections.size() - 1).getSectionId());
                }
            }
        } catch (Exception e) {

        }
        return attemptData;
    }

    /**
     * Calculate the overall user data
     */
    public void calculateOverAllData() {
        try {
            int tot_ques_attempts = 0, tot_ques_corr_attempts = 0, tot_ques_wrong_attempts = 0;
            double tot_marks_scored = 0, neg_marks_scored = 0;
            long tot_time_spent = 0;
            // Marks of -1.0 mean not yet computed; any other value is reused as it stands and
            // nothing is recounted.
            if (attemptDataOverall.getTot_marks_scored() != -1.0) {
                attemptData.setOverall(attemptDataOverall);
                return;
            }
            if (attemptDataOverall.getTot_marks_scored() == -1.0 && attemptData.getQuestions() != null && attemptData.getQuestions().size() > 0) {
                Iterator it = attemptData.getQuestions().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    // Unattempted questions add no marks, but their time is still counted below.
                    if (((QuestionData) pair.getValue()).isAttempted()) {
                        tot_ques_attempts++;
                        if (((QuestionData) pair.getValue()).isCorrect()) {
                            tot_ques_corr_attempts++;
                            tot_marks_scored=tot_marks_scored + ((QuestionData)pair.getValue()).getCorr_marks();
                        } else {
                            tot_ques_wrong_attempts++;
                            neg_marks_scored=neg_marks_scored + ((QuestionData)pair.getValue()).getNegative_marks();
                        }
                    }
                    tot_time_spent+=((QuestionData)pair.getValue()).getTot_time_spent();
                }
            }
            // Negative marks are subtracted once at the end: for example, 3 right at 2 marks and 2
            // wrong at 0.5 give 6 - 1 = 5.
            tot_marks_scored=tot_marks_scored-neg_marks_scored;
            attemptDataOverall.setTot_marks_scored(tot_marks_scored);
            attemptDataOverall.setTot_ques_attempts(tot_ques_attempts);
            attemptDataOverall.setTot_ques_corr_attempts(tot_ques_corr_attempts);
            attemptDataOverall.setTot_ques_wrong_attempts(tot_ques_wrong_attempts);
            // The unattempted count is every question in the map minus the attempted ones.
            attemptDataOverall.setTot_ques_unattempted(attemptData.getQuestions().size() - tot_ques_attempts);
            // With zero attempts, 0/0f is NaN, which fails the > 100 test and casts to 0, so
            // accuracy becomes 0; otherwise 7 right out of 10 attempted gives 70.
            double accuracyRate=(tot_ques_corr_attempts / (float)tot_ques_attempts)*100;
            if(accuracyRate>100)
                accuracyRate=100;
            attemptDataOverall.setAccuracy_rate((int)accuracyRate);
            attemptDataOverall.setTot_time_spent(tot_time_spent);
            attemptData.setOverall(attemptDataOverall);

        } catch (Exception e) {

        }
    }

    /**
     * calculates the rank of user based on total users who attempted the test and marks secured
     * @param attemptData
     * @param mockTestProfile
     * @return
     */
    public int calculateRank(AttemptData attemptData, MockTestProfile mockTestProfile) {
        // Returns 0 when no profile is given or when anything throws.
        if(mockTestProfile != null){
            try{
                int lowerRanks = 0;
                if(mockTestProfile.getMarks() != null && mockTestProfile.getMarks().size() > 0){
                    Iterator it = mockTestProfile.getMarks().entrySet().iterator();
                    while(it.hasNext()){
                        Map.Entry pair = (Map.Entry) it.next();
                        // Distribution keys are marks times 100 as strings, each mapped to a user
                        // count; users under a key below this attempt's scaled score count as
                        // ranked lower, so a score of 45.5 compares against 4550.
                        if(Integer.parseInt((String)pair.getKey()) < (attemptData.getOverall().getTot_marks_scored()*100)){
                            lowerRanks=lowerRanks+(int) pair.getValue();
                        }
                    }
                }
                // The percentage of users below, capped at 100, becomes the share at or above: 150
                // below out of 200 users gives 75, so (100 - 75)/100 = 0.25 and the rank is 0.25 *
                // 200 = 50.
                double percentile = (100-Utils.round(Math.min((lowerRanks/(float)mockTestProfile.getTot_users_attempted())*100, 100.0F)))/100;
                double rank = percentile*(float)mockTestProfile.getTot_users_attempted();
                return (int) Math.round(rank);
            } catch(Exception e){

            }
        }
        return 0;
    }

    /**
     * calculates the sectional data at user level
     */
    public void calculateSectionalData() {

        try {
            // A missing section map becomes empty, so the loop does nothing but the good/bad step
            // still runs.
            if(attemptData.getSections() == null) {
                attemptData.setSections(new LinkedHashMap<String, SectionData>());
            }
            LinkedHashMap<String, SectionData> sectionData = attemptData.getSections();

            for (Map.Entry<String, SectionData> entry : attemptData.getSections().entrySet()) {
                // Sections with id -1 are left untouched.
                if(entry.getValue().getSectionId() != -1) {
                    int tot_ques_corr_attempts = 0, tot_ques_attempts = 0, tot_ques_wrong_attempts = 0;
                    double tot_marks_scored = 0, total_sectional_marks = 0;

                    long tot_time_spent = 0;
                    // Question keys are the numbers questionStart through questionEnd inclusive,
                    // as strings; a missing key throws and ends the whole pass in the catch.
                    for (int i = entry.getValue().getQuestionStart(); i <= entry.getValue().getQuestionEnd(); i++) {
                        if (attemptData.getQuestions().get(String.valueOf(i)).isAttempted()) {
                            tot_ques_attempts++;
                            if (attemptData.getQuestions().get(String.valueOf(i)).isCorrect()) {
                                tot_ques_corr_attempts++;
                                tot_marks_scored = tot_marks_scored + attemptData.getQuestions().get(String.valueOf(i)).getCorr_marks();
                            } else {
                                tot_ques_wrong_attempts++;
                                // Unlike the overall pass, negative marks are subtracted per
                                // question here.
                                tot_marks_scored = tot_marks_scored - attemptData.getQuestions().get(String.valueOf(i)).getNegative_marks();
                            }
                        }
                        tot_time_spent = tot_time_spent + attemptData.getQuestions().get(String.valueOf(i)).getTot_time_spent();
                        // The section total adds every question's correct marks, attempted or not.
                        total_sectional_marks= total_sectional_marks + attemptData.getQuestions().get(String.valueOf(i)).getCorr_marks();
                    }
                    sectionData.get(entry.getKey()).setTot_ques_corr_attempts(tot_ques_corr_attempts);
                    sectionData.get(entry.getKey()).setTot_ques_attempts(tot_ques_attempts);
                    sectionData.get(entry.getKey()).setTot_marks_scored(tot_marks_scored);
                    sectionData.get(entry.getKey()).setTot_ques_wrong_attempts(tot_ques_wrong_attempts);
                    // Range size minus attempts: questions 11 to 20 with 6 attempted leave 20 - 11
                    // + 1 - 6 = 4.
                    sectionData.get(entry.getKey()).setTot_ques_unattempted(entry.getValue().getQuestionEnd() - entry.getValue().getQuestionStart() + 1 - tot_ques_attempts);
                    // Zero attempts give NaN and an accuracy of 0, as in the overall pass.
                    double accuracyRate=(tot_ques_corr_attempts/(float)tot_ques_attempts)*100;
                    if(accuracyRate>100)
                        accuracyRate=100;
                    sectionData.get(entry.getKey()).setAccuracy_rate((int)accuracyRate);
                    sectionData.get(entry.getKey()).setTot_time_spent(tot_time_spent);
                    sectionData.get(entry.getKey()).setTotalSectionMarks(total_sectional_marks);
                    sectionData.get(entry.getKey()).setTotalSectionMarks(total_sectional_marks);

                }
            }
            attemptData.setSections(sectionData);
            // Runs after the section stats because the good/bad choice sorts on their accuracy.
            attemptData = calculateGoodBadSection(attemptData);
        } catch (Exception exception) {

        }
    }

}
