package com.ixsano.launch.activities;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;

import java.util.Arrays;

/**
 * Delegate which delegates routing work to dispatchers for a module.
 */

public final class DeepLinkDelegate extends BaseDeepLinkDelegate {

    /**
     * Routes deep links through the one module loader given; the base class takes a list of
     * loaders.
     */
    public DeepLinkDelegate(AppDeepLinkModuleLoader appDeepLinkModuleLoader) {
        super(Arrays.asList(new AppDeepLinkModuleLoader[]{appDeepLinkModuleLoader}));
    }
}
