/*
 * Holds the values shown for one store product: names, images, dates, instructor details, ratings,
 * counts, two prices, bookmark and subscription state, and ad flags and link. It also carries an
 * Android Context. Most fields are private with plain getters and setters. product_id and context
 * are also public, so they can be read or written directly as well as through their accessors.
 */
package com.ixsano.model.data.product;

import android.content.Context;

public class NewStoreProductInfo
{
    /**
     * Public as well as having accessors, so direct writes and setProduct_id change the same
     * value.
     */
    public int product_id;
    private String featuredImage;
    private String productName;
    private String date;
    private String description;
    private String topics;
    private int instructorId;
    /**
     * The average rating is stored as an int, so any fractional part is gone by the time it is
     * set.
     */
    private int averageRating;
    private int reviewsCount;
    private String instructorName;
    private String image;
    /**
     * physicalPrice is a double, while price is an int.
     */
    private double physicalPrice;
    /**
     * Stored as an int rather than a boolean; the getter returns the raw number that was set.
     */
    private int isBookmarked;
    private boolean isStoreAds;
    private String adLink;
    /**
     * Public field with accessors as well; the object keeps a reference to whatever Context is
     * set, for as long as it lives.
     */
    public Context context;
    /**
     * All related product ids are held together in one string; this class does not split them.
     */
    private String similar_product_ids;
    /**
     * Starts as an empty string, so getInstructorImage returns "" rather than null until a value
     * is set.
     */
    private String instructorImage = "";
    private String howWorks;
    /**
     * Both flags start false, so a product is neither subscribed nor a DFP ad unless a setter
     * changes it.
     */
    private boolean isSubscribed = false;
    private boolean isDfpAds = false;
    public void setAdLink(String adLink)
    {
        this.adLink = adLink;
    }

    public String getInstructorImage()
    {
        return instructorImage;
    }

    public void setInstructorImage(String instructorImage)
    {
        this.instructorImage = instructorImage;
    }
    /**
     * These three counts are declared after the methods above but behave like the other fields and
     * default to zero.
     */
    private int totalUsers;
    private int price;
    private int totalLikes;

    public String getAdLink()
    {
        return adLink;
    }

    public boolean isStoreAds()
    {
        return isStoreAds;
    }

    /**
     * The setter is named setIsStoreAds while the getter is isStoreAds; both act on the same
     * field.
     */
    public void setIsStoreAds(boolean isStoreAds)
    {
        this.isStoreAds = isStoreAds;
    }

    public int getIsBookmarked()
    {
        return isBookmarked;
    }

    /**
     * Accepts any int; this class does not limit it to particular values.
     */
    public void setIsBookmarked(int isBookmarked)
    {
        this.isBookmarked = isBookmarked;
    }

    public String getInstructorName() {
        return instructorName;
    }

    public void setInstructorName(String instructorName) {
        this.instructorName = instructorName;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public void setTotalUsers(int totalUsers) {
        this.totalUsers = totalUsers;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public double getPhysicalPrice() {
        return physicalPrice;
    }

    public void setPhysicalPrice(double physicalPrice) {
        this.physicalPrice = physicalPrice;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getReviewsCount() {
        return reviewsCount;
    }

    public void setReviewsCount(int reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public int getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(int averageRating) {
        this.averageRating = averageRating;
    }

    public String getHowWorks()
    {
        return howWorks;
    }

    public void setHowWorks(String howWorks)
    {
        this.howWorks = howWorks;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public int getInstructorId() {
        return instructorId;
    }

    public void setInstructorId(int instructorId) {
        this.instructorId = instructorId;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }
    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }
    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public String getSimilar_product_ids() {
        return similar_product_ids;
    }

    public void setSimilar_product_ids(String similar_product_ids) {
        this.similar_product_ids = similar_product_ids;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    /**
     * Returns the same reference held in the public context field.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isDfpAds() {
        return isDfpAds;
    }

    public void setDfpAds(boolean isDfpAds) {
        this.isDfpAds = isDfpAds;
    }
}
