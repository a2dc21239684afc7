package com.ixsano.model.data;

/**
 * A language of the language picker and whether it is the selected one.
 */
public class LanguageInfo {

    private String languageName;

    private boolean isSelected;

    public LanguageInfo(String languageName, boolean isSelected) {
        this.languageName = languageName;
        this.isSelected = isSelected;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
