/*
 * Supplies a pager with three payment-option pages: net banking, card and wallets, each titled
 * from string resources. getItem builds each page through that fragment's newInstance, passing the
 * adapter's context and the page position. It also keeps the created fragment in a field of its
 * type. The public helpers pass calls from the hosting screen on to those kept fragments. Each
 * helper acts only once the pager has created that page, and until then it does nothing or returns
 * false.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.launch.fragments.CreditDebitCardFragment;
import com.ixsano.launch.fragments.NetBankingFragment;
import com.ixsano.launch.fragments.WalletsFragment;
import com.payu.india.Model.PayuResponse;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class PaymentOptionTabAdapter extends FragmentStatePagerAdapter
{
    /**
     * Passed to every fragment factory and used to read each tab's title from resources.
     */
    private Context context;
    private PayuResponse payuResponse;
    private NetBankingFragment netBankingFragment;
    private CreditDebitCardFragment creditDebitCardFragment;
    private WalletsFragment walletsFragment;

    public PaymentOptionTabAdapter(Context mContext, FragmentManager supportFragmentManager, PayuResponse response)
    {
        super(supportFragmentManager);
        context = mContext;
        payuResponse = response;
    }

    /**
     * Each call builds a new fragment and overwrites the field for its type, so each field holds
     * the latest instance made for that page. For example, a call with position 1 replaces
     * creditDebitCardFragment.
     */
    @Override
    public Fragment getItem(int position)
    {
        Fragment newfragment;
        switch (position)
        {
            case 0:
                netBankingFragment = NetBankingFragment.newInstance(context,position);
                newfragment = netBankingFragment;
                break;
            case 1:
                creditDebitCardFragment = CreditDebitCardFragment.newInstance(context,position);
                newfragment = creditDebitCardFragment;
                break;
            case 2:
                walletsFragment = WalletsFragment.newInstance(context,position);
                newfragment = walletsFragment;
                break;
            // Positions outside 0 to 2 get another net banking page.
            default:
                netBankingFragment = NetBankingFragment.newInstance(context,position);
                newfragment = netBankingFragment;
                break;
        }
            return newfragment;
    }

    /**
     * Fixed at three to match cases 0 to 2 in getItem and getPageTitle, so adding a tab means
     * changing all three methods together.
     */
    @Override
    public int getCount()
    {
        return 3;
    }

    /**
     * Titles follow the same position order as getItem, and any other position falls back to the
     * net banking title.
     */
    @Override
    public CharSequence getPageTitle(int position)
    {
        String tabLayoutTitle;
        switch (position)
        {
            case 0:
                tabLayoutTitle = context.getResources().getString(R.string.netbanking);
                break;
            case 1:
                tabLayoutTitle = context.getResources().getString(R.string.credit_debit_card);
                break;
            case 2:
                tabLayoutTitle = context.getResources().getString(R.string.wallets_mobile);
                break;
            default:
                tabLayoutTitle = context.getResources().getString(R.string.netbanking);
                break;
        }
        return tabLayoutTitle;
    }

    public void updateNetBankingList()
    {
        if(netBankingFragment != null)
        {
            netBankingFragment.addNetBankingList();
        }
    }

    public void setCreditDebitCardData()
    {
        if(creditDebitCardFragment != null)
        {
            creditDebitCardFragment.setCreditCardData();
        }
    }
    /**
     * Returns false while the card page has not been created, so callers see a missing page the
     * same as a failed check.
     */
    public boolean validateCreditDebitData()
    {

        if(creditDebitCardFragment != null)
        {
            return creditDebitCardFragment.validateFields();
        }
        return false;
    }
    public void setNetBankingData()
    {
        if(netBankingFragment != null)
        {
            netBankingFragment.setNetBankingData();
        }
    }

    /**
     * Passes the flag to the wallets fragment's showHideIpayy and is ignored until the wallets
     * page exists.
     */
    public void showHideMobilePay(boolean show)
    {
        if(walletsFragment != null)
        {
            walletsFragment.showHideIpayy(show);
        }
    }
    /**
     * Passes both the visibility flag and the payment code to the wallets fragment and does
     * nothing if that page is not built yet.
     */
    public void showHideOTWallet(boolean show, String paymentcode)
    {
        if(walletsFragment != null)
        {
            walletsFragment.showHideOTWallet(show, paymentcode);
        }
    }
}
