package com.ixsano.ui.slidingtabscommon;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The common title strip as used by the screens of this kind.
 */
public class SlidingTabLayoutCommonForQBankProduct extends SlidingTabLayoutCommon {

    public SlidingTabLayoutCommonForQBankProduct(Context context) {
        super(context);
    }

    public SlidingTabLayoutCommonForQBankProduct(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
