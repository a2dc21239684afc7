// Stand-in for a minified pager adapter base: the androidx PagerAdapter.
package unnamed;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BasePagerAdapter extends PagerAdapter {

    public BasePagerAdapter() {
        super();
    }
}
