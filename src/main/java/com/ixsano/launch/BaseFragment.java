package com.ixsano.launch;

import androidx.fragment.app.Fragment;

/**
 * Common parent of the home screen's tab fragments.
 */
public class BaseFragment extends Fragment {
}
