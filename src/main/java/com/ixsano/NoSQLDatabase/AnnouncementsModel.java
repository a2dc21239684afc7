/*
 * Holds one announcement as AnnouncementsWrapper rebuilds it with Gson from the productModel JSON
 * string, so each field is filled from the JSON key of exactly the same name, such as tag_id or
 * mock_test_id, and keys that are absent leave the Java defaults of 0, false or null. Getters and
 * setters expose the fields, and compareTo orders instances by timeStamp with the largest first.
 */
package com.ixsano.NoSQLDatabase;

import java.io.Serializable;

public class AnnouncementsModel implements Serializable, Comparable<AnnouncementsModel> {

    /**
     * ebookId and the other int ids stay 0 when the JSON lacks them, so 0 cannot be told apart
     * from a missing value.
     */
    private int ebookId;

    private int notifid;

    private int productId;

    private int tgcnriCount;

    private int tgnnriCount;

    private int tgnriCount;

    private int qcId;

    private int ebookType;

    private int ebookPrice;

    private int tag_id;

    private int tag_group_id;

    private int test_type_id;

    private int mock_test_id;

    private int mock_test_run_type;

    /**
     * Gson matches the JSON keys isRead and isImage to these field names, not to the getter names
     * getIsRead and getIsImage.
     */
    private boolean isRead;

    private String imageSummary;

    private boolean isImage;

    private String productName;

    private String productType;

    private String contentText;

    /**
     * isSample is an int, so a JSON true or false here makes Gson throw, and
     * AnnouncementsWrapper.getAllDoc then skips the whole entry in its catch.
     */
    private int isSample;

    private int mock_test_finished_status;

    private boolean isLiveTestSeries;


    private String title;

    /**
     * The only sort key used by compareTo; as a long it also holds JSON numbers beyond int range.
     */
    private long timeStamp;


    public String getContentText() {
        return contentText;
    }

    public int getEbookId() {
        return ebookId;
    }

    public int getEbookPrice() {
        return ebookPrice;
    }

    public int getEbookType() {
        return ebookType;
    }

    public String getImageSummary() {
        return imageSummary;
    }

    public boolean getIsImage() {
        return isImage;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public int getIsSample() {
        return isSample;
    }

    public int getMock_test_finished_status() {
        return mock_test_finished_status;
    }

    public int getMock_test_id() {
        return mock_test_id;
    }

    public int getNotifid() {
        return notifid;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public int getQcId() {
        return qcId;
    }

    public int getTag_group_id() {
        return tag_group_id;
    }

    public int getTag_id() {
        return tag_id;
    }

    public int getTest_type_id() {
        return test_type_id;
    }

    public int getTgcnriCount() {
        return tgcnriCount;
    }

    public int getTgnnriCount() {
        return tgnnriCount;
    }

    public int getTgnriCount() {
        return tgnriCount;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLiveTestSeries() {
        return isLiveTestSeries;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setEbookId(int ebookId) {
        this.ebookId = ebookId;
    }

    public void setEbookPrice(int ebookPrice) {
        this.ebookPrice = ebookPrice;
    }

    public void setEbookType(int ebookType) {
        this.ebookType = ebookType;
    }

    public void setImageSummary(String imageSummary) {
        this.imageSummary = imageSummary;
    }

    public void setIsImage(boolean isImage) {
        this.isImage = isImage;
    }

    public void setIsLiveTestSeries(boolean isLiveTestSeries) {
        this.isLiveTestSeries = isLiveTestSeries;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setIsSample(int isSample) {
        this.isSample = isSample;
    }

    public void setMock_test_finished_status(int mock_test_finished_status) {
        this.mock_test_finished_status = mock_test_finished_status;
    }

    public void setMock_test_id(int mock_test_id) {
        this.mock_test_id = mock_test_id;
    }

    public void setMock_test_run_type(int mock_test_run_type) {
        this.mock_test_run_type = mock_test_run_type;
    }

    public void setNotifid(int notifid) {
        this.notifid = notifid;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setQcId(int qcId) {
        this.qcId = qcId;
    }

    public void setTag_group_id(int tag_group_id) {
        this.tag_group_id = tag_group_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setTest_type_id(int test_type_id) {
        this.test_type_id = test_type_id;
    }

    public void setTgcnriCount(int tgcnriCount) {
        this.tgcnriCount = tgcnriCount;
    }

    public void setTgnnriCount(int tgnnriCount) {
        this.tgnnriCount = tgnnriCount;
    }

    public void setTgnriCount(int tgnriCount) {
        this.tgnriCount = tgnriCount;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // newest first
    @Override
    public int compareTo(AnnouncementsModel announcementsModel) {
        // Explicit comparisons keep the result right for any pair of longs, whereas a difference
        // cast to int could overflow and flip the sign. Example: this 200 against other 100 gives
        // -1, so a sort places the 200 entry first; equal stamps give 0 and keep their relative
        // order in a stable sort.
        if(this.timeStamp > announcementsModel.timeStamp) {
            return -1;
        } else if (this.timeStamp == announcementsModel.timeStamp) {
            return 0;
        } else {
            return 1;
        }
    }
}
