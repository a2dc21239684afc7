/*
 * Holds one shared, lazily created record of a product-detail visit. It covers product and exam
 * details, flags for reading the description or reviews, subscribing and using a sample, a share
 * value and time values. Every field except the instance is public; timeSpent and isSampleDownload
 * also have accessors, and their setters simply overwrite. destroyInstance resets the record for
 * the next getInstance.
 */
package com.ixsano.analytics.Localytics.LocalyticsModel;

public class ProductInfoRecorder {

    private static ProductInfoRecorder instance;
    public int productId;
    public String examName;
    public int productCategory;
    public String publisherName;
    public int productPrice;
    public long timeTotal;
    public String productName;
    public int exitFrom;
    public boolean readDescription;
    public boolean readReviews;
    public boolean isBuySubscribed;
    public String share;
    public boolean isSampleConfigured;
    public int langId;
    public boolean isSampleDownload;
    public boolean isSampleUse;
    public long timeSpent;

    private ProductInfoRecorder() {
    }

    public static void destroyInstance() {
        instance = null;
    }

    public static ProductInfoRecorder getInstance() {
        try {
            if (instance == null) {
                instance = new ProductInfoRecorder();
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public long getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }

    public boolean isSampleDownload() {
        return isSampleDownload;
    }

    public void setSampleDownload(boolean isSampleDownload) {
        this.isSampleDownload = isSampleDownload;
    }
}
