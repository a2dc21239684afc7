// Stand-in for MPAndroidChart's Easing (library not served): names the easing curves charts may animate with.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad, EaseInCubic, EaseOutCubic, EaseInOutCubic
    }

    /** Fraction of the animation done at time t (0..1) for the given curve. */
    public static float getInterpolation(EasingOption option, float t) {
        if (t <= 0f) return 0f;
        if (t >= 1f) return 1f;
        switch (option) {
            case EaseInQuad: return t * t;
            case EaseOutQuad: return -t * (t - 2f);
            case EaseInOutQuad: return t < 0.5f ? 2f * t * t : -1f + (4f - 2f * t) * t;
            case EaseInCubic: return t * t * t;
            case EaseOutCubic: { float u = t - 1f; return u * u * u + 1f; }
            case EaseInOutCubic: return t < 0.5f ? 4f * t * t * t : (t - 1f) * (2f * t - 2f) * (2f * t - 2f) + 1f;
            default: return t;
        }
    }
}
