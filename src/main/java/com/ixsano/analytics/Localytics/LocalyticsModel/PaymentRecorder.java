/*
 * Holds one shared, lazily created record of a payment flow. Its public fields cover publisher,
 * exam and product details, language, payment method, success status, exit point and time values,
 * and callers set them directly. destroyInstance drops the record so the next getInstance returns
 * a fresh object.
 */
package com.ixsano.analytics.Localytics.LocalyticsModel;

public class PaymentRecorder {

    private static PaymentRecorder instance;
    public String publisherName;
    public String examName;
    public String productName;
    public int langId;
    public int productId;
    public int productCategory;
    public int productPrice;
    public int paymentMethod;
    public int paymentSuccessStatus;
    public int exitFrom;
    public long timeSpent;
    public long timeTotal;
    private PaymentRecorder() {
    }

    public static void destroyInstance() {
        instance = null;
    }

    public static PaymentRecorder getInstance() {
        try {
            if (instance == null) {
                instance = new PaymentRecorder();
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
}
