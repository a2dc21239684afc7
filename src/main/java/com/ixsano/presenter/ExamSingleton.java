/*
 * Holds one shared exam selection, an item id starting at -1 and a selected flag starting false,
 * through the single object that getInstance creates on first use.
 */
package com.ixsano.presenter;

public class ExamSingleton {

    private static ExamSingleton instance = null;
    private int selectedItemId = -1;
    private boolean isSelected = false;

    // Prevents the creation of objects anywhere but within the class
    private ExamSingleton() {

    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static ExamSingleton getInstance() {
        if (instance == null) {
            instance = new ExamSingleton();
        }
        return instance;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
    }
}
