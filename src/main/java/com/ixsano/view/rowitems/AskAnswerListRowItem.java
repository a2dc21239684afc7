/*
 * Holds one reply in an ask-answer thread: its id, text, date string, positive and negative
 * ratings, author name, image path, and flags for answer marking, deletion, verification and plus
 * status. Most values are fixed at construction; setters change only the rated, customer, deleted,
 * verified and plus fields. compareTo orders replies by comparing their date strings.
 */
package com.ixsano.view.rowitems;

import androidx.annotation.NonNull;

public class AskAnswerListRowItem implements Comparable<AskAnswerListRowItem> {

    private int r_id;

    private String r_text, r_date, name, image_path;

    /**
     * Positive and negative counts are kept apart; getPRating and getNRating return them
     * separately.
     */
    private int r_p_rating, r_n_rating;

    private boolean isAlreadyRated;

    /**
     * Int flags, returned unchanged by their getters rather than converted to booleans.
     */
    private int marked_as_answer,isDeleted,customer_id;

    private int is_user_verfied,is_plus_user;

    /**
     * Argument order differs from field order: r_date comes third, and isAlreadyRated is a boolean
     * placed between two int flags.
     */
    public AskAnswerListRowItem(int r_id, String r_text, String r_date, int r_p_rating, int r_n_rating, String name, String image_path,
                                int marked_as_answer, boolean isAlreadyRated, int isDeleted, int customer_id, int is_user_verfied,
                                int is_plus_user) {
        this.r_id = r_id;
        this.r_text = r_text;
        this.r_p_rating = r_p_rating;
        this.r_n_rating = r_n_rating;
        this.marked_as_answer = marked_as_answer;
        this.isAlreadyRated = isAlreadyRated;
        this.name = name;
        this.r_date = r_date;
        this.image_path = image_path;
        this.isDeleted = isDeleted;
        this.customer_id = customer_id;
        this.is_user_verfied = is_user_verfied;
        this.is_plus_user = is_plus_user;
    }

    public int getCustomer_id() {
        return customer_id;
    }


    public String getDate() {
        return r_date;
    }

    public String getImagePath() {
        return image_path;
    }

    public boolean getIsAlreadyRated() {
        return isAlreadyRated;
    }

    public int getMarkedAnswer() {
        return marked_as_answer;
    }

    public int getNRating() {
        return r_n_rating;
    }

    public String getName() {
        return name;
    }

    public int getPRating() {
        return r_p_rating;
    }

    public int getRId() {
        return r_id;
    }

    public String getRText() {
        return r_text;
    }

    public void setAlreadyRated(boolean isAlreadyRated) {
        this.isAlreadyRated = isAlreadyRated;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIs_user_verfied() {
        return is_user_verfied;
    }

    public void setIs_user_verfied(int is_user_verfied) {
        this.is_user_verfied = is_user_verfied;
    }

    public int getIs_plus_user() {
        return is_plus_user;
    }

    public void setIs_plus_user(int is_plus_user) {
        this.is_plus_user = is_plus_user;
    }

    @Override
    public int compareTo(@NonNull AskAnswerListRowItem askAnswerListRowItem) {
        // Plain text comparison in ascending order, so r_date must be non-null. Dates sort in time
        // order only if their format puts larger units first at a fixed width, e.g. "09" before
        // "10".
        return r_date.compareTo(askAnswerListRowItem.r_date);
    }
}
