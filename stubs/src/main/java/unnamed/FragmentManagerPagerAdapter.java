// Stand-in for a minified pager adapter base: an androidx FragmentPagerAdapter over the given FragmentManager.
package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class FragmentManagerPagerAdapter extends FragmentPagerAdapter {

    public FragmentManagerPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
