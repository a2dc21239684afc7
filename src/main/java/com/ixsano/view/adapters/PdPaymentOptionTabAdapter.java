/*
 * Builds a payment-option pager with an optional cash-on-delivery page placed first. The
 * isCodAvailable flag, set once in the constructor, decides the page count (4 or 3) and which
 * fragment each position gets. With the flag on, every other page moves one position right: net
 * banking to 1, card to 2 and wallets to 3. getItem stores each created fragment in a field, and
 * the public helpers pass calls from the hosting screen on to those stored fragments. A helper
 * does nothing while its page has not been created.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.launch.fragments.CODFragment;
import com.ixsano.launch.fragments.CreditDebitCardFragment;
import com.ixsano.launch.fragments.NetBankingFragment;
import com.ixsano.launch.fragments.WalletsFragment;
import com.payu.india.Model.PayuResponse;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class PdPaymentOptionTabAdapter extends FragmentStatePagerAdapter
{
    private Context context;
    private PayuResponse payuResponse;

    /**
     * Only the constructor sets this flag, and getItem, getCount and getPageTitle all branch on it
     * to agree on the page layout.
     */
    private boolean isCodAvailable = false;
    private NetBankingFragment netBankingFragment;
    private CreditDebitCardFragment creditDebitCardFragment;
    private WalletsFragment walletsFragment;
    /**
     * Set only when the cash page is created, which can only happen with isCodAvailable true. None
     * of the helpers below forwards to it.
     */
    private CODFragment codFragment;

    public PdPaymentOptionTabAdapter(Context mContext, FragmentManager supportFragmentManager, PayuResponse response, boolean isCodAvailable)
    {
        super(supportFragmentManager);
        context = mContext;
        payuResponse = response;
        this.isCodAvailable = isCodAvailable;
    }

    /**
     * The position reaches newInstance unchanged, so the same fragment type receives a different
     * number depending on the flag. For example, the card page gets 2 with cash on delivery and 1
     * without.
     */
    @Override
    public Fragment getItem(int position)
    {
        Fragment newfragment;
        if(isCodAvailable)
        {
            switch (position) {
                case 0:
                    codFragment = CODFragment.newInstance(context,position);
                    newfragment = codFragment;
                    break;
                case 1:
                    netBankingFragment = NetBankingFragment.newInstance(context,position);
                    newfragment = netBankingFragment;
                    break;
                case 2:
                    creditDebitCardFragment = CreditDebitCardFragment.newInstance(context,position);
                    newfragment = creditDebitCardFragment;
                    break;
                case 3:
                    walletsFragment = WalletsFragment.newInstance(context,position);
                    newfragment = walletsFragment;
                    break;
                // Positions outside 0 to 3 get another cash page.
                default:
                    codFragment = CODFragment.newInstance(context,position);
                    newfragment = codFragment;
                    break;
            }
        }
        else
        {
            switch (position) {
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
                // Without cash on delivery, positions outside 0 to 2 get another net banking page.
                default:
                    netBankingFragment = NetBankingFragment.newInstance(context,position);
                    newfragment = netBankingFragment;
                    break;
            }
        }
        return newfragment;
    }

    /**
     * Returns four pages with cash on delivery and three without, which must match the cases
     * handled in getItem and getPageTitle.
     */
    @Override
    public int getCount()
    {
        if(isCodAvailable)
        {
            return 4;
        }
        else
        {
            return 3;
        }
    }

    /**
     * Titles mirror getItem's order for each flag value. With cash on, position 0 reads the cash
     * string and position 1 the net banking string. Without it, position 0 reads the net banking
     * string.
     */
    @Override
    public CharSequence getPageTitle(int position)
    {
        String tabLayoutTitle;
        if(isCodAvailable)
        {
            switch (position) {
                case 0:
                    tabLayoutTitle = context.getResources().getString(R.string.cash);
                    break;
                case 1:
                    tabLayoutTitle = context.getResources().getString(R.string.netbanking);
                    break;
                case 2:
                    tabLayoutTitle = context.getResources().getString(R.string.credit_debit_card);
                    break;
                case 3:
                    tabLayoutTitle = context.getResources().getString(R.string.wallets_mobile);
                    break;
                default:
                    tabLayoutTitle = context.getResources().getString(R.string.cash);
                    break;
            }
        }
        else
        {
            switch (position) {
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
        }
        return tabLayoutTitle;
    }

    /**
     * Asks the stored net banking fragment to add its bank list, and is skipped while that page is
     * not created.
     */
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
     * Returns false while the card page has not been created, the same result as a failed check.
     */
    public boolean validateCreditDebitData()
    {

        if(creditDebitCardFragment != null)
        {
            return creditDebitCardFragment.validateFields();
        }
        return false;
    }
    /**
     * Pushes the stored net banking fragment's data through its own setNetBankingData, if that
     * page exists.
     */
    public void setNetBankingData()
    {
        if(netBankingFragment != null)
        {
            netBankingFragment.setNetBankingData();
        }
    }

    /**
     * Passes the flag to showHideIpayy on the wallets fragment, if that page exists.
     */
    public void showHideMobilePay(boolean show)
    {
        if(walletsFragment != null)
        {
            walletsFragment.showHideIpayy(show);
        }
    }

}
