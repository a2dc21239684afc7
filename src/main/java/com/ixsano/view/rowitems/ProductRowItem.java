/*
 * Represents one product row, mixing public fields written directly with private fields reached
 * through accessors. Identity rests only on productId: equals and hashCode both use it, so sets
 * and map keys treat two rows with the same id as one product, whatever their other fields hold.
 */
package com.ixsano.view.rowitems;

public class ProductRowItem {

    public int productId;

    public int languageId;

    public int manufacturerId;

    public int avg_review;

    public int total_users;

    public String image;

    public String instructorName;

    public int price;

    public String productDescription;

    public String productHowWorks;

    /**
     * instructor_image and instructorImage are separate fields that both start empty.
     * getInstructorImage reads only the private instructorImage, so writing the public
     * instructor_image does not change its result.
     */
    public String instructor_image = "";

    private int isBookmarked;

    /**
     * A boxed Integer that starts null, so getInstructorId returns null until it is assigned, and
     * unboxing that result into an int throws NullPointerException.
     */
    private Integer instructorId;

    private int physicalPrice;

    private int mrp;

    private String instructorImage = "";

    private String productName;

    /**
     * subscribed and subscribtionStatus are separate flags: getSubscribed and setSubscribed use
     * the private one, getSubcribtionStatus reads the public one, and neither updates the other.
     */
    private boolean subscribed = false;

    public boolean subscribtionStatus;

    private int totalLikes;

    private int examId;

    public ProductRowItem() {
    }

    public ProductRowItem(int productId) {
        this.productId = productId;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean getSubcribtionStatus()
    {
        return subscribtionStatus;
    }

    public String getProductName() {
        return this.productName;
    }

    public int getPhysicalPrice() {
        return physicalPrice;
    }

    public void setPhysicalPrice(int physicalPrice) {
        this.physicalPrice = physicalPrice;
    }

    public int getMrp() {
        return mrp;
    }

    public void setMrp(int mrp) {
        this.mrp = mrp;
    }

    public Integer getInstructorId() {
        return instructorId;
    }

    public String getInstructorImage() {
        return instructorImage;
    }

    public int getIsBookmarked() {
        return isBookmarked;
    }

    public void setIsBookmarked(int isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    @Override
    public boolean equals(Object o) {
        // The type check comes first, so null or an object of another class returns false before
        // the cast. After that only productId is compared; for example, two rows with productId 12
        // but different names or prices are equal.
        if (!(o instanceof ProductRowItem))
            return false;
        if (o == this)
            return true;
        if (((ProductRowItem) o).productId == this.productId)
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Returning productId keeps hashCode consistent with equals, because rows equal by id
        // always hash alike. Changing productId on a row already held as a HashSet element or
        // HashMap key puts it in a different bucket, so the collection no longer finds it.
        return this.productId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInstructorName() {
        return instructorName;
    }

    public void setInstructorName(String instructorName) {
        this.instructorName = instructorName;
    }

    public boolean getSubscribed() {
        return subscribed;
    }


    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * getUsers and setUsers work on total_users, and getReviews and setReviews work on avg_review,
     * so the accessor names do not match the field names.
     */
    public int getUsers() {
        return total_users;
    }

    public void setUsers(int total_users) {
        this.total_users = total_users;
    }

    public int getReviews() {
        return avg_review;
    }

    public void setReviews(int avg_review) {
        this.avg_review = avg_review;
    }

    public int getLanguageId() {
        return languageId;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }
}
