/*
 * Public-field record of one model test: its ids, status, name, launch start and end dates as
 * text, modification date, template id and demo text.
 */
package com.ixsano.model.data;

public class TestModelData {

    public int model_test_id;
    public int test_type_id;
    public int status;

    public String model_test_name;
    public String test_launch_date;
    public String test_launch_end_date;
    public String date_modified;
    public String template_id;
    public String demo;


}
