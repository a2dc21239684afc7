/*
 * Describes one test type offered as a product, extending ProductRowItem, which receives the
 * product id. It adds id, name, instructor, model test count, price, user total, average review
 * and a subscribed flag. It overrides the base class's instructor, price, users and reviews
 * accessors to read these local fields. All of these fields except the name are public.
 */
package com.ixsano.view.rowitems;

public class TestTypeRowItem extends ProductRowItem {

    public int test_type_id;
    private String test_type_name;
    public String instructor_name;
    public int num_model_tests;
    public int price;
    public int total_users;
    public int avg_review;

    /**
     * Read and written through getStatus and setStatus; starts false.
     */
    public boolean subscribed_status;

    public TestTypeRowItem(int productId) {
        super(productId);
    }

    public boolean getStatus() {
        return subscribed_status;
    }

    public void setStatus(boolean status) {
        this.subscribed_status = status;
    }

    @Override
    public String getInstructorName() {
        return instructor_name;
    }
    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public void setPrice(int price) {
        this.price = price;
    }

    public int getTestTypeId() {
        return test_type_id;
    }

    public void setTestTypeId(int test_type_id) {
        this.test_type_id = test_type_id;
    }

    /**
     * total_users and avg_review have no setters here, so they stay 0 until assigned through the
     * public fields.
     */
    @Override
    public int getUsers() {
        return total_users;
    }

    @Override
    public int getReviews() {
        return avg_review;
    }

    public String getTestTypeName() {
        return test_type_name;
    }

    public void setTestTypeName(String test_type_name) {
        this.test_type_name = test_type_name;
    }

    public int getModelTestCount() {
        return num_model_tests;
    }

    public void setModelTestCount(int num_model_tests) {
        this.num_model_tests = num_model_tests;
    }
}
