/*
 * Test type with an id, a name and a count of model tests, all fixed by the constructor because
 * there are no setters.
 */
package com.ixsano.model.data;

public class TestTypeInfo {
    private int test_type_id;
    private String test_type_name;
    private int num_model_tests;


    /**
     * modelCount is stored as num_model_tests and returned by GetModelTestCount.
     */
    public TestTypeInfo(int test_type_id, String test_type_name, int modelCount) {
        super();

        this.test_type_id = test_type_id;
        this.test_type_name = test_type_name;
        this.num_model_tests = modelCount;
    }

    public int GetModelTestCount() {
        return num_model_tests;
    }

    public int GetTestTypeId() {
        return test_type_id;
    }

    public String GetTestTypeName() {
        return test_type_name;
    }
}
