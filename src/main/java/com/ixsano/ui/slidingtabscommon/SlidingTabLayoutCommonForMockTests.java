package com.ixsano.ui.slidingtabscommon;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The common title strip as used by the screens of this kind.
 */
public class SlidingTabLayoutCommonForMockTests extends SlidingTabLayoutCommon {

    public SlidingTabLayoutCommonForMockTests(Context context) {
        super(context);
    }

    public SlidingTabLayoutCommonForMockTests(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
