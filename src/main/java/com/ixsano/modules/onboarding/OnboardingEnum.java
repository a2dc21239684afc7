/*
 * Names the onboarding screens; each constant carries the string used as its fragment tag and
 * back-stack name.
 */
package com.ixsano.modules.onboarding;

public enum OnboardingEnum {
    LANGUAGE_FRAGMENT("language_fragment"),
    LOGIN_FRGMENT("login_fragment"),
    EXAM_SELECTION_FRAGMENT("exam_selection_fragment");

    private String value;

    OnboardingEnum(String value) {
        this.value = value;
    }

    public String getString() {
        return this.value;
    }
}
