/*
 * Hosts a product page as three swipeable tabs under a sliding tab strip:
 * QBProductInfoTabFragment, InstructorInfoFragment and ProductReviewsFragment. onCreate reads the
 * product id and exam category and builds mTabs, the list of tab titles and colours. onViewCreated
 * attaches the pager adapter and the tab strip. mTabs sets the tab count, titles and colours,
 * while the switch in getItem picks the fragment for each position, so the two must stay in the
 * same order.
 */
package com.ixsano.modules.questionbank.fragments;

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
import com.ixsano.ui.slidingtabscommon.SlidingTabLayoutCommonForQBankProduct;
import com.ixsano.view.ui.PagerItem;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class QuestionBankProductFragment extends Fragment
{

    private List<PagerItem> mTabs = new ArrayList<PagerItem>();
    private ViewPager mViewPager;
    private SlidingTabLayoutCommonForQBankProduct mSlidingTabLayout;
    int productId;
    int examCategory;

    public QuestionBankProductFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Unlike the info tab, this has no try, so a fragment created without arguments throws
        // here.
        productId = bundle.getInt(IntentConstants.PRODUCT_ID);
        this.examCategory = bundle.getInt("exam_category");

        // The order of these entries must match the cases in getItem: position 0 is info, 1 is the
        // instructor fragment and 2 is reviews. All three use the same colour.
        mTabs.add(new PagerItem(getString(R.string.course_info), Color.parseColor("#1E90FF"),0));
        mTabs.add(new PagerItem(getString(R.string.course_ii), Color.parseColor("#1E90FF"),0));
        mTabs.add(new PagerItem(getString(R.string.reviews), Color.parseColor("#1E90FF"),0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.q_bank_product_fragment_init, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        this.mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of 3 pages on each side is at least the two needed, so once all three tabs are
        // built none is destroyed while swiping.
        this.mViewPager.setOffscreenPageLimit(3);

        DebugHandler.Log("QuestionBankProduct 5");
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than the activity.
        this.mViewPager.setAdapter(new QBProductFragmentPagerAdapter(getChildFragmentManager()));

        DebugHandler.Log("QuestionBankProduct 7");
        this.mSlidingTabLayout = (SlidingTabLayoutCommonForQBankProduct) view.findViewById(R.id.sliding_tabs);
        DebugHandler.Log("QuestionBankProduct 8");
        mSlidingTabLayout.setViewPager(this.mViewPager);
        DebugHandler.Log("QuestionBankProduct 9");
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayoutCommonForQBankProduct.TabColorizer()
        {
            @Override
            public int getIndicatorColor(int position)
            {
                // Both colour lookups index mTabs by pager position, so a position past its size
                // would throw.
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position)
            {
                return mTabs.get(position).getDividerColor();
            }
        });
    }

    public class QBProductFragmentPagerAdapter extends FragmentPagerAdapter
    {

        QBProductFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {

            Fragment fragment = null;
            android.os.Bundle bundle;

            switch(position)
            {
                case 0:
                    fragment = new QBProductInfoTabFragment();
                    DebugHandler.Log("QuestionBankProduct 6");
                    bundle = new android.os.Bundle();
                    bundle.putInt(IntentConstants.PRODUCT_ID, productId);
                    bundle.putInt("exam_category", examCategory);
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new InstructorInfoFragment();
                    bundle = new android.os.Bundle();
                    bundle.putInt(IntentConstants.PRODUCT_ID, productId);
                    bundle.putInt("exam_category", examCategory);
                    fragment.setArguments(bundle);
                    break;
                case 2:
                    fragment = new ProductReviewsFragment();
                    bundle = new android.os.Bundle();
                    bundle.putInt(IntentConstants.PRODUCT_ID, productId);
                    fragment.setArguments(bundle);
                    break;

            }

            return fragment;
        }

        @Override
        public int getCount()
        {
            // Returns 3 while mTabs holds three entries; adding a tab also needs a new case in
            // getItem.
            return QuestionBankProductFragment.this.mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mTabs.get(position).getTitle();
        }

    }
}
