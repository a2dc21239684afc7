package com.ixsano.ui.slidingtabscommon;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The common title strip as used by the screens of this kind.
 */
public class SlidingTabLayoutCommonForProfile extends SlidingTabLayoutCommon {

    public SlidingTabLayoutCommonForProfile(Context context) {
        super(context);
    }

    public SlidingTabLayoutCommonForProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
