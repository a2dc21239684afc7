/*
 * Shows a group of wallet radio buttons inside a payment options screen and forwards a selection
 * to whichever of two host activities it is attached to. onAttach stores the host as the context,
 * onCreateView binds the buttons and runs setup specific to the host, and onCheckedChanged turns
 * each newly checked button into a callWebPaymentByOptions call with a per-button code. The ipayy
 * option and the other four buttons exclude each other, which the code enforces by unchecking. The
 * host can also toggle the ipayy layout and the extra wallet option through two public methods,
 * which need onCreateView to have bound the views first.
 */
package com.ixsano.launch.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.payment.PDPaymentOptionsActivity;
import com.ixsano.modules.payment.PaymentOptionsActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;

public class WalletsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {



    /**
     * Host activity captured in onAttach; onCheckedChanged relies on it for the connectivity
     * check, toasts and payment calls, so it needs attachment to have happened first.
     */
    private Context context;

    private LinearLayout mobilePayLyt;

    private RadioButton paytmBtn, payUBtn, mobikWikBtn, ot_wallet;

    private RadioButton ipayy;

    public static WalletsFragment newInstance(Context context,int paymentType){
        WalletsFragment walletsFragment = new WalletsFragment();
        Bundle args = new Bundle();
        walletsFragment.setArguments(args);
        return walletsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // An exception thrown during inflation or setup is logged and swallowed, in which case the
        // method may return null or a view with only some listeners set.
        try {
            getArguments();

            v = inflater.inflate(R.layout.wallets_fragment, container,
                    false);
            paytmBtn = (RadioButton) v.findViewById(R.id.paytm_wallet);
            payUBtn = (RadioButton) v.findViewById(R.id.payu_wallet);
            mobikWikBtn = (RadioButton) v.findViewById(R.id.mobikwik_wallet);
            ot_wallet = (RadioButton) v.findViewById(R.id.ot_wallet);
            mobilePayLyt = (LinearLayout) v.findViewById(R.id.mobilePay_lyt);

            ipayy = (RadioButton) v.findViewById(R.id.ipayy);

            // This fragment is the single listener for all five buttons; onCheckedChanged tells
            // them apart by view id.
            paytmBtn.setOnCheckedChangeListener(this);
            payUBtn.setOnCheckedChangeListener(this);
            mobikWikBtn.setOnCheckedChangeListener(this);
            ipayy.setOnCheckedChangeListener(this);
            ot_wallet.setOnCheckedChangeListener(this);

            //If it comes through PDPaymentOptionsActivity
            if(isAdded() && context instanceof PDPaymentOptionsActivity){
                ((PDPaymentOptionsActivity)context).handleIPayy();
                // When hosted by PDPaymentOptionsActivity, the extra wallet option is hidden after
                // the host's handleIPayy callback has run.
                ot_wallet.setVisibility(View.GONE);
            }

            //Called from PaymentOptionsActivity
            if(isAdded() && context instanceof PaymentOptionsActivity){
                ((PaymentOptionsActivity)context).handleOTWallet();


            }


        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
        return v;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        try{
            // Offline, the method returns before any payment call, and the button is unchecked.
            if (!NetworkCommon.IsConnected(context)) {
                if (isChecked) {
                    UICommon.ShowToast(
                            context,
                            context.getString(R.string.no_internet_connection));
                    // Unchecking re-enters this method with isChecked false; while still offline,
                    // that call takes this branch again and returns without a second toast.
                    buttonView.setChecked(false);
                }
                return;
            }

            // Each case acts only when isChecked is true, so the unchecks done in code below
            // re-enter this method and pass through without calling any payment method.
            switch (buttonView.getId()) {

                case R.id.paytm_wallet:
                    if (isChecked) {

                        try {

                            DebugHandler.Log("PayTm");
                            // Selecting a wallet clears ipayy to keep the two kinds exclusive; the
                            // integer passed on is an option code defined by the host.
                            ipayy.setChecked(false);
                            // A host that is not PaymentOptionsActivity is cast to
                            // PDPaymentOptionsActivity; if the host is neither type, that cast
                            // throws and the inner catch logs it.
                            if(context instanceof PaymentOptionsActivity){
                                ((PaymentOptionsActivity)context).callWebPaymentByOptions(3);

                            } else {
                                //Called from PDPaymentOptionsActivity
                                ((PDPaymentOptionsActivity)context).callWebPaymentByOptions(3);
                            }

                        } catch (Exception ex) {
                            DebugHandler.LogException(ex);
                        }
                    }
                    break;
                case R.id.payu_wallet:
                    if (isChecked) {

                        try {
                            DebugHandler.Log("PayU Money Wallet");

                            ipayy.setChecked(false);
                            if(context instanceof PaymentOptionsActivity){
                                ((PaymentOptionsActivity)context).callWebPaymentByOptions(8);
                            } else {
                                //Called from PDPaymentOptionsActivity
                                ((PDPaymentOptionsActivity)context).callWebPaymentByOptions(8);
                            }
                        } catch (Exception ex) {
                            DebugHandler.LogException(ex);
                        }
                    }
                    break;

                case R.id.mobikwik_wallet:
                    if (isChecked) {

                        try {

                            ipayy.setChecked(false);
                            DebugHandler.Log("MobikWIk Wallet");
                            if (context instanceof PaymentOptionsActivity) {
                                ((PaymentOptionsActivity)context).callWebPaymentByOptions(7);
                            } else {
                                //Called from PDPaymentOptionsActivity
                                ((PDPaymentOptionsActivity)context).callWebPaymentByOptions(7);
                            }
                        } catch (Exception ex) {
                            DebugHandler.LogException(ex);
                        }
                    }
                    break;

                case R.id.ot_wallet:
                    // Unlike the other wallets, this option has no PDPaymentOptionsActivity
                    // branch, consistent with onCreateView hiding it for that host.
                    if (isChecked) {

                        try {
                            ipayy.setChecked(false);
                            if(context instanceof PaymentOptionsActivity){
                                ((PaymentOptionsActivity)context).callWebPaymentByOptions(5);
                            }
                        } catch (Exception ex) {
                            DebugHandler.LogException(ex);
                        }
                    }
                    break;

                case R.id.ipayy:
                    if (isChecked) {

                        try {

                            DebugHandler.Log("MobikWIk Wallet");
                            // Choosing ipayy clears all four wallet buttons, the reverse of the
                            // unchecks done in the wallet cases.
                            mobikWikBtn.setChecked(false);
                            payUBtn.setChecked(false);
                            paytmBtn.setChecked(false);
                            ot_wallet.setChecked(false);
                            if(context instanceof PaymentOptionsActivity){
                                ((PaymentOptionsActivity)context).callWebPaymentByOptions(4);

                            } else {
                                ((PDPaymentOptionsActivity)context).callWebPaymentByOptions(4);

                            }

                        } catch (Exception ex) {

                            DebugHandler.LogException(ex);
                        }

                    }

                    break;



            }

        } catch (Exception ex){
            DebugHandler.LogException(ex);
        }

    }

    /**
     * Shows mobilePayLyt only when the remote config flag and the caller's status are both true,
     * and hides it when either is false; it dereferences mobilePayLyt, so onCreateView must have
     * run first.
     */
    public void showHideIpayy(boolean status){
        RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
        if(remoteConfigCommon.IsIpayyEnabled() && status){
            mobilePayLyt.setVisibility(View.VISIBLE);
        } else {
            mobilePayLyt.setVisibility(View.GONE);
        }
    }

    /**
     * The label is replaced only when showing; hiding leaves the previous text in place.
     */
    public void showHideOTWallet(boolean status, String otText){
        if(status){
            ot_wallet.setText(otText);
            ot_wallet.setVisibility(View.VISIBLE);
        }
        else{
            ot_wallet.setVisibility(View.GONE);
        }

    }


}
