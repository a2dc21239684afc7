// Stand-in for the support library's ViewPropertyAnimatorUpdateListener (not served), used by served AARs built against android.support.
package android.support.v4.view;

import android.view.View;

public interface ViewPropertyAnimatorUpdateListener {

    void onAnimationUpdate(View view);
}
