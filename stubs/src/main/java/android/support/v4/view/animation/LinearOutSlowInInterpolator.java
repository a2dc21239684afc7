// Stand-in for the support library's LinearOutSlowInInterpolator (not served), used by served AARs built against android.support: the AndroidX curve.
package android.support.v4.view.animation;

import android.view.animation.Interpolator;

public class LinearOutSlowInInterpolator implements Interpolator {

    private final Interpolator curve = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
