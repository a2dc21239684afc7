/*
 * Holds one ask-answer group with its id, name and a selection flag; id and name are fixed at
 * construction, and only setGroupSelected changes the flag.
 */
package com.ixsano.view.rowitems;

public class AskAnswerGroupRowItem {

    private int group_id;
    private String group_name;
    /**
     * Read through getGroupSelected rather than an is-style getter.
     */
    private boolean isSelected;

    public AskAnswerGroupRowItem(int group_id, String group_name, boolean isSelected) {
        this.group_id = group_id;
        this.group_name = group_name;
        this.isSelected = isSelected;
    }

    public int getGroupId() {
        return group_id;
    }

    public String getGroupName() {
        return group_name;
    }

    /**
     * Returns whether this group is selected.
     *
     * @return - boolean value true or false
     */
    public boolean getGroupSelected() {
        return isSelected;
    }

    public void setGroupSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
