/*
 * Plain data for one image linked to a mock test, with its is_equation value.
 */
package com.ixsano.sync.mocktests;

public class MockTestImageUrls {
    public int image_id;
    public int mock_test_id;
    public String image_url;
    public String image_name;
    public int is_equation;
}
