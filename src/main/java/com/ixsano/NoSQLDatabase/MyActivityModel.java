/*
 * Holds one activity record as plain getter and setter properties, and orders records by their
 * time stamp. The time stamp is kept as text and is parsed to a long only when two records are
 * compared. Sorting a list of these records therefore puts the smallest parsed stamp first, and
 * any stamp that does not parse is treated as zero.
 */
package com.ixsano.NoSQLDatabase;

/**
 * One recent activity of the user on a product (e.g. read an ebook, attempted a test), stored as
 * JSON. Activities order by their time stamp, oldest first.
 */
public class MyActivityModel implements Comparable<MyActivityModel> {

    private int product_id;
    private int product_category_type;
    private String product_name;
    private String activity_type;
    private String time_stamp;
    private String language;
    private String customer_id;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getProduct_category_type() {
        return product_category_type;
    }

    public void setProduct_category_type(int product_category_type) {
        this.product_category_type = product_category_type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    /**
     * Parses time_stamp as a decimal long. A null, empty or non-numeric stamp, such as "12:30",
     * throws inside the try and gives 0, so a sort does not fail on it. Such records sort before
     * every record whose stamp is positive.
     */
    private long timeStampValue() {
        try {
            return Long.parseLong(time_stamp);
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public int compareTo(MyActivityModel other) {
        // Long.compare cannot overflow the way subtracting two stamps could. For stamps 1700 and
        // 1650 the result is positive, so this record sorts after the other one. Two unparsable
        // stamps compare as equal.
        return Long.compare(timeStampValue(), other.timeStampValue());
    }
}
