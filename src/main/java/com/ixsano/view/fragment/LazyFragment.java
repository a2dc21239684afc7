package com.ixsano.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * A pager page that loads its data only when it is shown to the user. lazyLoad runs each time the
 * page becomes visible; subclasses use isLoaded to load only once.
 */
public abstract class LazyFragment extends Fragment {

    protected boolean isVisible;
    protected boolean isLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    public abstract void lazyLoad();
}
