/*
 * Lets a fragment ask its host to show another fragment, with animation, add and reset-password
 * flags.
 */
package com.ixsano.modules.newlogin.interfaces;

import androidx.fragment.app.Fragment;

public interface PushFragmentListener {
    void pushFragments(Fragment fragment, String fromFragmentTag, boolean shouldAnimate, boolean shouldAdd,boolean isResetPassword, String toFragmentTag);
}
