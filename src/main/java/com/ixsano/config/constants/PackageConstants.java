/*
 * Holds package names, package type labels and test list codes, plus an instance method that
 * builds a package list key from an upcoming exam id and the current language medium.
 */
package com.ixsano.config.constants;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.physicalstore.PackageListKey;
import com.ixsano.presenter.LanguageManager;

public class PackageConstants {
    /**
     * Being an instance method, this needs a PackageConstants object, and it returns a new key on
     * each call.
     */
    public PackageListKey getPackageListKey(int upcomingExamId)
    {
        PackageListKey key = new PackageListKey();
        key.setLanguageId(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
        key.setUpcomingExamId(upcomingExamId);
        return key;
    }

    public static final String STARTER = "Mini Package";
    public static final String MEDIUM = "Regular Package";
    public static final String ULTIMATE = "Ultimate Package";
    public static final String FREE = "Free Package";

    public static final String PACKAGE_TYPE_CUSTOM = "Custom";
    public static final String PACKAGE_TYPE_FREE = "Free";
    public static final String PACKAGE_TYPE_STARTER = "Starter";
    public static final String PACKAGE_TYPE_MEDIUM = "Medium";
    public static final String PACKAGE_TYPE_ULTIMATE = "Ultimate";
    public static final String PACKAGE_TYPE_SECTIONAL= "Sectional";

    //TEST LIST TYPES
    public static final int ALL = 0;
    /**
     * Two code sets share numbers here. The list states are ALL 0, FINISHED 1 and PAUSED 2, and
     * the test kinds are FULL_LENGTH 1, SECTIONAL 2 and PREVIOUS_YEAR_PAPER 3.
     */
    public static final int FINISHED = 1;
    public static final int PAUSED = 2;
    public static final int FULL_LENGTH = 1;
    public static final int SECTIONAL = 2;
    public static final int PREVIOUS_YEAR_PAPER = 3;
}
