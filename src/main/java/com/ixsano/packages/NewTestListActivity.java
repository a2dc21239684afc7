package com.ixsano.packages;

import com.ixsano.modules.mocktests.MockTestLaunchListActivity;

/**
 * The list of a product's tests: the mock test launch list, under the name the callers open.
 */
public class NewTestListActivity extends MockTestLaunchListActivity {
}
