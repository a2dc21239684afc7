/*
 * Groups two enums of named constants and has no behavior of its own.
 */
package com.google.firebase.inappmessaging;

public interface i_2 {

    public enum a_2 {
        UNKNOWN_DISMISS_TYPE,
        AUTO,
        CLICK,
        SWIPE
    }

    public enum b_2 {
        UNSPECIFIED_RENDER_ERROR,
        IMAGE_FETCH_ERROR,
        IMAGE_DISPLAY_ERROR,
        IMAGE_UNSUPPORTED_FORMAT
    }
}
