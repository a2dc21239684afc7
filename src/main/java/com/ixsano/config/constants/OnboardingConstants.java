/*
 * Holds onboarding values: one mutable static flag shared by every reader of the class, exam
 * category codes stored as digit strings, and numeric result codes.
 */
package com.ixsano.config.constants;

public class OnboardingConstants {

    /* Onboarding flow state and constants */
    public static boolean isExamSelectionVisible = false;

    public static final String Chooose_Language_hindi = "भाषा चुनें";

    public static final String GOVT_JOBS_EXAM = "1";
    public static final String PSU_JOBS_EXAM = "2";
    public static final String ENTRANCE_EXAM = "3";
    public static final int CHANGE_EXAM_NAME_NAV = 102;

    public static final int UPLOAD_SUCCESSFUL = 100;
    public static final int UPLOAD_UNSUCCESSFUL = 101;


}
