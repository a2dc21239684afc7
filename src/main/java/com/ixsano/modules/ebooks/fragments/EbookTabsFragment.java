/*
 * Shows an ebook's details as three swipeable tabs: book info, author info and reviews. onCreate
 * reads the product id and exam category from the fragment arguments and builds the tab list. That
 * list sets the pager's page count, the tab titles and the tab strip's indicator and divider
 * colors. onViewCreated connects a ViewPager, fed by a child-fragment pager adapter, to the
 * sliding tab strip. The adapter passes the product id to each page fragment through its
 * arguments, and passes the exam category only to the first page.
 */
package com.ixsano.modules.ebooks.fragments;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.product.fragments.ProductReviewsFragment;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.ui.slidingtabscommon.SlidingTabLayoutCommonForMockTests;
import com.ixsano.view.ui.PagerItem;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class EbookTabsFragment extends Fragment {

    private ViewPager mViewPager;
    private SlidingTabLayoutCommonForMockTests mSlidingTabLayout;
    /**
     * Tab descriptors in page order. getCount, getPageTitle and the colorizer all index this list
     * by page position, so entry i must match case i in getItem.
     */
    private List<PagerItem> mTabs = new ArrayList<PagerItem>();
    int product_id;
    int examCategory;

    public EbookTabsFragment() {
        DebugHandler.Log("in fragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null or this throws; a missing key makes Bundle.getInt return
        // 0.
        product_id = getArguments().getInt(IntentConstants.PRODUCT_ID);
        examCategory = getArguments().getInt("exam_category");

        // All three tabs share one indicator color and a black divider; the order of these adds
        // fixes the titles for positions 0, 1 and 2.
        mTabs.add(new PagerItem(getString(R.string.book_info),
                Color.parseColor("#1E90FF"),
                Color.BLACK
        ));

        mTabs.add(new PagerItem(getString(R.string.author_info),
                Color.parseColor("#1E90FF"),
                Color.BLACK
        ));

        mTabs.add(new PagerItem(getString(R.string.reviews),
                Color.parseColor("#1E90FF"),
                Color.BLACK
        ));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout holding the tab strip and the pager.
        return inflater.inflate(R.layout.mock_test_fragment_init, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugHandler.Log("on view created");
        // Get the ViewPager and set its PagerAdapter so that it can display items
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Any page among three has at most two neighbours, so a limit of 3 keeps every created
        // page fragment attached while swiping.
        mViewPager.setOffscreenPageLimit(3);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        mViewPager.setAdapter(new EbookTabsPagerAdapter(
                getChildFragmentManager()));

        // Give the SlidingTabLayout the ViewPager
        mSlidingTabLayout = (SlidingTabLayoutCommonForMockTests) view.findViewById(R.id.sliding_tabs);

        // Attach the view pager to the tab strip
        mSlidingTabLayout.setViewPager(mViewPager);

        // Set a TabColorizer to customize the indicator and divider colors. Here we just retrieve
        // the tab at the position, and return its set color
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayoutCommonForMockTests.TabColorizer() {


            @Override
            public int getIndicatorColor(int position) {
                // Reads the colors set in onCreate; a position past the end of mTabs would throw
                // IndexOutOfBoundsException.
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }

        });
    }


    /**
     * Pager adapter that supplies the book info, description and reviews pages.
     * {@link #getPageTitle(int)} gives the titles shown in the
     * {@link SlidingTabLayoutCommonForMockTests}.
     */
    class EbookTabsPagerAdapter extends FragmentPagerAdapter {

        EbookTabsPagerAdapter(FragmentManager fm) {
            super(fm);
            DebugHandler.Log("sample fragment pager adapeter");
        }

        /**
         * Builds a new page fragment for position i; FragmentPagerAdapter calls this only when its
         * manager holds no fragment for that position yet.
         */
        @Override
        public Fragment getItem(int i) {

            // Stays null for any position other than 0, 1 or 2.
            Fragment fragment = null;

            Bundle bundle;

            switch (i) {
                case 0:
                    fragment = new EbookInfoTabFragment();
                    bundle = new Bundle();
                    bundle.putInt(IntentConstants.PRODUCT_ID, product_id);
                    // Only the info page also receives the exam category.
                    bundle.putInt("exam_category", examCategory);

                    fragment.setArguments(bundle);
                    break;

                case 1:
                    fragment = new EbookDescriptionTabFragment();
                    bundle = new Bundle();
                    bundle.putInt(IntentConstants.PRODUCT_ID, product_id);
                    fragment.setArguments(bundle);
                    break;

                case 2:
                    fragment = new ProductReviewsFragment();
                    bundle = new Bundle();
                    bundle.putInt(IntentConstants.PRODUCT_ID, product_id);
                    fragment.setArguments(bundle);
                    break;
            }

            return fragment;

        }

        @Override
        public int getCount() {
            // The count comes from the tab list, so a new tab also needs a matching case in
            // getItem, or its page is null.
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }
    }

}
