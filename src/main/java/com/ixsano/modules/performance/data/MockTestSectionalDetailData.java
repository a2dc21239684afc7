package com.ixsano.modules.performance.data;

/**
 * One child row of a section group in the mock test performance screen's sectional list.
 */
public class MockTestSectionalDetailData {
}
