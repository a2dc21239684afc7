package com.ixsano.interfaces;

/**
 * Interface class for On Back Pressed For Filter Interface
 */
public interface OnResetFilter {
    /**
     * A single callback; each implementer decides what happens on back.
     */
    void OnBackPressedForFilter();
}
