/*
 * Holds one community question for display: id, text, author name, date, like and answer counts,
 * image path, category, like and follow flags, customer id, bookmark, deletion and verification
 * values. Text, author, date, image and category are fixed at construction; setters update the
 * counts, the flags and the other int values.
 */
package com.ixsano.view.rowitems;

public class CommunityQuestionInfo {

    private int q_id;
    private String q_text;
    private String user_name;
    private String q_date;
    private int like_number;
    /**
     * No constructor argument sets it; it stays 0 until setAnswer_number is called.
     */
    private int answer_number;
    private String image_path;
    private int category_id;
    private boolean is_already_liked;
    private boolean is_following;
    private int customer_id;
    /**
     * An int rather than a boolean, set at construction and by setBookmarked.
     */
    private int bookmarked;

    private int isDeleted;

    private int isVerified;

    /**
     * isFollowing comes before is_already_liked in the arguments; both are booleans next to each
     * other, so swapping them still compiles.
     */
    public CommunityQuestionInfo(int q_id, String q_text, String user_name, String q_date, int like_number
            , String image_path,int category_id,boolean isFollowing, boolean is_already_liked,int customer_id,
                                 int bookmarked,int isDeleted, int isVerified) {
        this.q_id = q_id;
        this.q_text = q_text;
        this.user_name = user_name;
        this.q_date = q_date;
        this.like_number = like_number;
        this.image_path = image_path;
        this.category_id = category_id;
        this.is_following = isFollowing;
        this.is_already_liked = is_already_liked;
        this.customer_id = customer_id;
        this.bookmarked = bookmarked;
        this.isDeleted = isDeleted;
        this.isVerified = isVerified;
    }

    public String getQueText()
    {
        return this.q_text;
    }

    public int getQueID()
    {
        return this.q_id;
    }
    public String getUserName()
    {
        return this.user_name;
    }
    public String getQuedate()
    {
        return this.q_date;
    }
    public int getLikeNumber()
    {
        return this.like_number;
    }
    public int getAnswer_number()
    {
        return this.answer_number;
    }
    public int getCategoryId() { return this.category_id; }

    /**
     * A plain boolean; setIsFollowing changes it after construction.
     */
    public boolean getIsFollowing() { return this.is_following;}

    public boolean getIsAlreadyLiked() {return this.is_already_liked; }

    public int getCustomer_id() { return customer_id;}

    public int getBookmarked() {
        return bookmarked;
    }

    public String getImagePath() {
        return image_path;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsVerified() {
        return isVerified;
    }


    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }


    /**
     * Replaces the old count with the new one; nothing here adds to it.
     */
    public void setAnswer_number(int ans_number)
    {
        this.answer_number = ans_number;
    }

    /**
     * Sets only the count; the is_already_liked flag changes through its own setter.
     */
    public void setLike_number(int like_num)
    {
        this.like_number = like_num;
    }

    public void setIs_already_liked(boolean is_already_liked)
    {
        this.is_already_liked = is_already_liked;
    }

    public  void setIsFollowing(boolean isFollowing)
    {
        this.is_following = isFollowing;
    }

}
