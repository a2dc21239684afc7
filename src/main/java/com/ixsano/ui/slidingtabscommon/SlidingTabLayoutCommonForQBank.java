package com.ixsano.ui.slidingtabscommon;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The common title strip as used by the screens of this kind.
 */
public class SlidingTabLayoutCommonForQBank extends SlidingTabLayoutCommon {

    public SlidingTabLayoutCommonForQBank(Context context) {
        super(context);
    }

    public SlidingTabLayoutCommonForQBank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
