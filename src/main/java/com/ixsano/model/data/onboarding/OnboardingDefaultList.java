/*
 * Holds an onboarding configuration as nested insertion-ordered maps. The outer map goes from
 * string keys to OnboardingData. Each OnboardingData carries a status flag, a language name and
 * its own map of ExamStateData. Each ExamStateData holds an exam map, a state map and an exam
 * intention string. Only the status flag has a setter, so the other values can only be filled in
 * from outside the getters, such as by field-level deserialization.
 */
package com.ixsano.model.data.onboarding;

import java.util.LinkedHashMap;

public class OnboardingDefaultList
{
    public LinkedHashMap<String, OnboardingData> configurationData;
    public String expiry;

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * OnboardingDefaultList.
     */
    public class ExamStateData
    {
        private LinkedHashMap<String, String> examMap;
        private LinkedHashMap<String, String> stateMap;
        private String examIntention;

        public String getExamIntention()
        {
            return examIntention;
        }

        public LinkedHashMap<String, String> getExamMap()
        {
            return examMap;
        }

        public LinkedHashMap<String, String> getStateMap()
        {
            return stateMap;
        }
    }

    /**
     * Also a non-static inner class; its examStateData map keeps the insertion order of its
     * entries.
     */
    public class OnboardingData
    {
        private boolean status;
        private LinkedHashMap<String, ExamStateData> examStateData;
        private String languageName;

        public LinkedHashMap<String, ExamStateData> getExamStateData()
        {
            return examStateData;
        }

        public String getLanguageName()
        {
            return languageName;
        }

        public boolean isStatus()
        {
            return status;
        }

        public void setStatus(boolean status)
        {
            this.status = status;
        }
    }

    /**
     * Returns the same map object held in the public configurationData field, so a change made
     * through either one is seen through both.
     */
    public LinkedHashMap<String, OnboardingData> getDefaultList()
    {
        return configurationData;
    }

    public String getExpiry()
    {
        return this.expiry;
    }
}
