/*
 * Holds one ask-answer category with its id, name and a selection flag; id and name stay fixed
 * after construction, while setCategorySelected can change the flag.
 */
package com.ixsano.view.rowitems;

public class AskAnswerCategoryRowItem {

    private int category_id;
    private String category_name;
    /**
     * Starts from the constructor argument; only setCategorySelected changes it.
     */
    private boolean isSelected;

    public AskAnswerCategoryRowItem(int category_id, String category_name, boolean isSelected) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.isSelected = isSelected;
    }

    public int getCategoryId() {
        return category_id;
    }

    public String getCategoryName() {
        return category_name;
    }

    /**
     * Returns whether this category is selected.
     *
     * @return - boolean value true or false
     */
    public boolean getCategorySelected() {
        return isSelected;
    }

    public void setCategorySelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
