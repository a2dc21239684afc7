package com.ixsano.modules.performance;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The comparison tab of the performance screen. The pager shows only its first two tabs, so this
 * page is built but not reached.
 */
public class ComparisonFragment extends Fragment {

    public static Fragment newInstance(Context context, int position)
    {
        ComparisonFragment f = new ComparisonFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }
}
