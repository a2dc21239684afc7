package com.ixsano.view.rowitems;

/**
 * One user review of a product: the reviewer's name and picture path, the review text, its star
 * rating and when it was written ("yyyy-MM-dd HH:mm:ss"). Strings stay null until set.
 */
public class ReviewsRowItem {

    private String author;
    private String review;
    private float rating;
    private String dateTime;
    private String imagePath;

    public ReviewsRowItem() {

    }

    public ReviewsRowItem(String author, String review, float rating, String dateTime, String imagePath) {
        this.author = author;
        this.review = review;
        this.rating = rating;
        this.dateTime = dateTime;
        this.imagePath = imagePath;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
