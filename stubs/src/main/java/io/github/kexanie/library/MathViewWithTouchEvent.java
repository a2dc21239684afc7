// Stand-in for the kexanie MathView variant that lets touch listeners see taps: a MathView passing touches on to its listener.
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;

public class MathViewWithTouchEvent extends MathView {

    public MathViewWithTouchEvent(Context context) {
        super(context);
    }

    public MathViewWithTouchEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MathViewWithTouchEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
