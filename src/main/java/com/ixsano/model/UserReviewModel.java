/*
 * Holds one user review and one reviewer name in each of three languages, Hindi, English and
 * Marathi, as six independent strings with getters and setters. Nothing checks or links the pairs,
 * so any value not set stays null and callers choose the language to read.
 */
package com.ixsano.model;

public class UserReviewModel
{
    private String userReviewHindi;
    private String userNameHindi;
    private String userReviewEnglish;
    private String userNameEnglish;
    private String userReviewMarathi;
    private String userNameMarathi;

    public String getUserNameHindi()
    {
        return userNameHindi;
    }

    public String getUserNameMarathi() {
        return userNameMarathi;
    }

    public String getUserReviewMarathi() {
        return userReviewMarathi;
    }

    public String getUserNameEnglish() {
        return userNameEnglish;
    }

    public String getUserReviewEnglish() {
        return userReviewEnglish;
    }

    public String getUserReviewHindi() {
        return userReviewHindi;
    }

    /**
     * The parameter is called userName, but it fills only the Hindi name; the English and Marathi
     * names have their own setters.
     */
    public void setUserNameHindi(String userName)
    {
        this.userNameHindi = userName;
    }

    public void setUserNameMarathi(String userNameMarathi) {
        this.userNameMarathi = userNameMarathi;
    }

    public void setUserNameEnglish(String userNameEnglish) {
        this.userNameEnglish = userNameEnglish;
    }

    public void setUserReviewHindi(String userReviewHindi) {
        this.userReviewHindi = userReviewHindi;
    }

    public void setUserReviewMarathi(String userReviewMarathi) {
        this.userReviewMarathi = userReviewMarathi;
    }

    public void setUserReviewEnglish(String userReviewEnglish) {
        this.userReviewEnglish = userReviewEnglish;
    }
}
