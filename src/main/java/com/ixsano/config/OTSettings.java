package com.ixsano.config;

public class OTSettings {
    /**
     * This field is not final, so any caller can point the feedback link somewhere else while the
     * app is running.
     */
    public static String HKFeedbackUrl = "market://details?id=com.example.questionbank";
}
