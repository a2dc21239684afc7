package com.ixsano.packages;

import android.os.Bundle;

import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.modules.mocktests.MockTestLaunchListActivity;

/**
 * The list of a product's tests: the mock test launch list, under the name the callers open. A store
 * link hands on the product in its id ("...-i7001.html"), which becomes the product the list reads.
 */
public class NewTestListActivity extends MockTestLaunchListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getIntent().getBooleanExtra("is_deep_link_flag", false)) {
            getIntent().putExtra(IntentConstants.PRODUCT_ID, DeepLinkConstants.parseID(String.valueOf(getIntent().getStringExtra(DeepLinkConstants.ID))));
        }
        super.onCreate(savedInstanceState);
    }
}
