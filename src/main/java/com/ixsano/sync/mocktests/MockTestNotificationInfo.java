/*
 * Notification entry for one test type.
 */
package com.ixsano.sync.mocktests;

public class MockTestNotificationInfo {
    public int test_type_id;
    public int num_of_tests;
    public int mock_type;
    public String test_type_name;
    /**
     * num_of_tests always starts at 1, whatever the arguments, because the constructor takes no
     * count.
     */
    public MockTestNotificationInfo(int test_type_id, int mock_type, String test_type_name) {
        this.test_type_id=test_type_id;
        this.num_of_tests=1;
        this.mock_type=mock_type;
        this.test_type_name=test_type_name;
    }
}
