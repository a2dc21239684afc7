/*
 * Gathers string keys for profile input fields, together with a few display labels for
 * qualification choices.
 */
package com.ixsano.modules.profile;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;

public class ProfileInputConstants {
    public static final String NAME = "name";
    public static final String  DOB = "dob";
    public static final String  GENDER = "gender";
    public static final String  CITY = "city";
    public static final String  EMAIL = "email";
    public static final String  PASSWORD = "password";
    public static final String  PHONE = "phone";
    public static final String  QUALIFICATION = "qualification";
    /**
     * Unlike the lower-case keys around it, this value is display text rather than a field key.
     */
    public static final String  QUALIFICATION_DEFAULT = "Select qualification";
    public static final String  EMPLOYMENT_STATUS = "employment_status";
    public static final String  STUDY_MODE = "study_mode";
    public static final String  EMAIL_VERIFY = "email_verify";
    public static final String  PHONE_VERIFY = "phone_verify";
    public static final String  ALL_INDIA = "All India";
    public static final String  ATTEMPT_HISTORY = "attempt_history";
    /**
     * These non-final labels are read from string resources once, when the class is first loaded,
     * so IxsaNoApp.getCustomAppContext must already return a context by then, and they keep the
     * text of that moment even if resources later resolve differently.
     */
    public static String QUALIFICATION_TENTH_LEVEL = IxsaNoApp.getCustomAppContext().getString(R.string.tenth_level);
    public static String QUALIFICATION_TWELFTH_LEVEL = IxsaNoApp.getCustomAppContext().getString(R.string.twelfth_level);
    public static String QUALIFICATION_INTERMEDIATE = IxsaNoApp.getCustomAppContext().getString(R.string.intermediate);
    public static String QUALIFICATION_GRADUATE = IxsaNoApp.getCustomAppContext().getString(R.string.graduate);
    public static String QUALIFICATION_POST_GRADUATE = IxsaNoApp.getCustomAppContext().getString(R.string.post_graduate);
}
