/*
 * Carries the content of a result push notification, its title, message, call-to-action text and
 * image URL, together with the customer, product, test type, mock test and live test ids it refers
 * to. It is a plain holder with getters and setters and no logic.
 */
package com.ixsano.benchmarking;

public class ResultPushNotification {
    /**
     * Id fields default to 0 when never set, so this class alone cannot tell an unset id from an
     * id of 0.
     */
    private int mock_test_id;
    private String title;
    private String message;
    /**
     * Text for the action button; no setter checks its argument, so this and the other strings may
     * hold null.
     */
    private String ctaText;
    private String imageUrl;
    private int customer_id;
    private int test_type_id;
    private int product_id;
    private int live_test_id;

    public String getCtaText() {
        return ctaText;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLive_test_id() {
        return live_test_id;
    }

    public String getMessage() {
        return message;
    }

    public int getMock_test_id() {
        return mock_test_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getTest_type_id() {
        return test_type_id;
    }

    public String getTitle() {
        return title;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLive_test_id(int live_test_id) {
        this.live_test_id = live_test_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMock_test_id(int mock_test_id) {
        this.mock_test_id = mock_test_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setTest_type_id(int test_type_id) {
        this.test_type_id = test_type_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
