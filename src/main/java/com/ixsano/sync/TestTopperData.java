package com.ixsano.sync;

import java.util.Comparator;

/**
 * One leaderboard row of a test: the user and the marks scored. Marks come from the server as a
 * string and read as a number; an empty or bad value reads 0.
 */
public class TestTopperData {

    private int user_id;

    private String user_name;

    private String customer_image;

    private String marks;

    public TestTopperData() {
    }

    public TestTopperData(String marks, int userId, String userName) {
        this.marks = marks;
        this.user_id = userId;
        this.user_name = userName;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCustomer_image() {
        return customer_image;
    }

    public void setCustomer_image(String customer_image) {
        this.customer_image = customer_image;
    }

    public double getMarks() {
        try {
            return Double.parseDouble(marks);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    /**
     * Highest marks first.
     */
    public static Comparator<TestTopperData> getByMarks() {
        return new Comparator<TestTopperData>() {
            @Override
            public int compare(TestTopperData first, TestTopperData second) {
                return Double.compare(second.getMarks(), first.getMarks());
            }
        };
    }
}
