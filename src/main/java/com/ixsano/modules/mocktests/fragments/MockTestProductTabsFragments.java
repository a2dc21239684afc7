package com.ixsano.modules.mocktests.fragments;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.product.fragments.InstructorInfoFragment;
import com.ixsano.modules.product.fragments.ProductReviewsFragment;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.ui.slidingtabscommon.SlidingTabLayoutCommonForQBank;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Shows the tabs of a mock test product in a {@link android.support.v4.view.ViewPager}
 * with a {@link com.ixsano.ui.slidingtabscommon.SlidingTabLayoutCommonForQBank} title strip.
 */
public class MockTestProductTabsFragments extends Fragment {

    /**
     * Both ids are read from the arguments in onCreate; a missing key leaves 0, which is then
     * passed on to the tab fragments.
     */
    int productId;
    int examCategory;
    private ViewPager mViewPager;
    /**
     * A custom {@link ViewPager} title strip which looks much like Tabs present in Android v4.0 and
     * above, but is designed to give continuous feedback to the user when scrolling.
     */
    private SlidingTabLayoutCommonForQBank mSlidingTabLayout;

    /**
     * List of {@link TabInfo} which represent our tab's.
     */
    private List<TabInfo> mTabs = new ArrayList<TabInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the arguments are null, the exception is logged before any tab is added, mTabs stays
        // empty and the pager shows no pages.
        try{
            Bundle data = this.getArguments();
            productId = data.getInt(IntentConstants.PRODUCT_ID);
            examCategory = data.getInt("exam_category");
            // The order of these adds must match the cases in getItem (0 info, 1 instructor, 2
            // test list, 3 reviews), since titles and colors are looked up by the same position.
            mTabs.add(new TabInfo(getString(R.string.course_info),
                    Color.parseColor("#1E90FF") , 0));

            mTabs.add(new TabInfo(getString(R.string.course_ii),
                    Color.parseColor("#1E90FF") , 0));

            mTabs.add(new TabInfo(getString(R.string.course_content),
                    Color.parseColor("#1E90FF") , 0));

            mTabs.add(new TabInfo(getString(R.string.reviews),
                    Color.parseColor("#1E90FF"), 0));
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout holding the pager and the tab strip.
        return inflater.inflate(R.layout.qbgs_fragment_init, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Get the ViewPager and set it's PagerAdapter so that it can display items
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With four tabs, a limit of 4 keeps every tab fragment alive, so swiping never recreates
        // one.
        mViewPager.setOffscreenPageLimit(4);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        mViewPager.setAdapter(new MockTestProductFragmentPagerAdapter(getChildFragmentManager()));

        // Give the SlidingTabLayoutCommonForQBank the ViewPager once its PagerAdapter is set.
        mSlidingTabLayout = (SlidingTabLayoutCommonForQBank) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);

        // Set a TabColorizer to customize the indicator and divider colors. Here we just retrieve
        // the tab at the position, and return it's set color
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayoutCommonForQBank.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Position comes from the pager, whose count is mTabs.size(), so it is always a
                // valid index here.
                return mTabs.get(position).getIndicatorColor3();
            }

            @Override
            public int getDividerColor(int position) {
                // Every tab is built with a divider color of 0, so this returns 0 for all tabs.
                return mTabs.get(position).getDividerColor3();
            }

        });
    }

    /**
     * The {@link FragmentPagerAdapter} that will provide
     * fragments for each of the product tabs.
     */
    public class MockTestProductFragmentPagerAdapter extends FragmentPagerAdapter {

        MockTestProductFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Each call builds a new fragment carrying its own copy of the ids.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch(position)
            {
                case 0:
                    fragment = new MockTestProductInfoTabFragment();
                    Bundle args = new Bundle();
                    args.putInt(IntentConstants.PRODUCT_ID, productId);
                    args.putInt("exam_category", examCategory);

                    fragment.setArguments(args);
                    break;
                case 1:
                    fragment = new InstructorInfoFragment();
                    // args declared in case 0 is in scope here but not assigned, so it must be
                    // assigned again.
                    args = new Bundle();
                    args.putInt(IntentConstants.PRODUCT_ID, productId);
                    args.putInt("exam_category", examCategory);

                    fragment.setArguments(args);

                    break;
                case 2:
                    fragment = new MockTestListTabFragment();
                    // The test list and reviews tabs receive only the product id, not the exam
                    // category.
                    args = new Bundle();
                    args.putInt(IntentConstants.PRODUCT_ID, productId);
                    fragment.setArguments(args);
                    break;
                case 3:
                    fragment = new ProductReviewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(IntentConstants.PRODUCT_ID, productId);
                    fragment.setArguments(bundle);
                    break;
                default:
                    // Reached only if mTabs has more than four entries; this fragment gets no
                    // arguments.
                    fragment = new MockTestProductInfoTabFragment();
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }
    }

    /**
     * This class represents a tab to be displayed by {@link ViewPager} and it's associated
     * {@link SlidingTabLayoutCommonForQBank}.
     */
    static class TabInfo {
        private final CharSequence title;
        private final int indicatorColor;
        private final int dividerColor;

        TabInfo(CharSequence title, int indicatorColor, int dividerColor) {
            this.title = title;
            this.indicatorColor = indicatorColor;
            this.dividerColor = dividerColor;
        }

        CharSequence getTitle() {
            return title;
        }

        int getIndicatorColor3() {
            return indicatorColor;
        }

        int getDividerColor3() {
            return dividerColor;
        }

    }
}
