/*
 * Lists the net-banking banks held by OTPreferenceManager as tappable text rows. When a row is
 * tapped, its bank code goes into PaymentSingleton and the host payment activity is asked to start
 * the web payment. onCreateView inflates the layout and fills the list once, and a missing or
 * empty bank list shows a failure message instead. setNetBankingData treats the attached context
 * as PaymentOptionsActivity or PDPaymentOptionsActivity, so only those activities can host this
 * fragment.
 */
package com.ixsano.launch.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.payment.PDPaymentOptionsActivity;
import com.ixsano.modules.payment.PaymentOptionsActivity;
import com.ixsano.modules.payment.PaymentSingleton;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.payu.india.Model.PaymentDetails;

import java.util.LinkedList;

public class NetBankingFragment extends Fragment implements View.OnClickListener {

    Button pay_now_btn;
    Context context;
    /**
     * Starts empty and is replaced by the preference manager's list when that list has entries.
     */
    private LinkedList<PaymentDetails> netBankingList;
    private LinearLayout netBankingGroup;
    /**
     * Code of the bank tapped most recently; setNetBankingData reads it and refuses to pay while
     * it is null or empty.
     */
    private String bankcode;
    private TextView netBankingFailureTv;
    /**
     * The arguments are an empty bundle, so getArguments() returns a non-null value for fragments
     * created here.
     */
    public static NetBankingFragment newInstance(Context context , int pos) {
        NetBankingFragment fragment = new NetBankingFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getArguments();
        View rootView=null;
         rootView = inflater.inflate(R.layout.netbanking_fragment, container, false);
        try {
            pay_now_btn = (Button) rootView.findViewById(R.id.pay_now_button);
            netBankingGroup = (LinearLayout) rootView.findViewById(R.id.netbanking_btn_grp);
            netBankingFailureTv = (TextView) rootView.findViewById(R.id.netbanking_list_failure_tv);
            pay_now_btn.setOnClickListener(this);
            netBankingList=new LinkedList<PaymentDetails>();

            // addBanks inflates rows through getActivity(), which needs the fragment to be
            // attached.
            if(isAdded()) {
                addNetBankingList();
            }
        }

        catch (Exception e){
            DebugHandler.LogException(e);
        }
        return rootView;
    }

    public void addNetBankingList() {

        try {
            // A null or empty list shows netBankingFailureTv and adds no rows; otherwise the text
            // is hidden and the rows are built.
            if(OTPreferenceManager.instance().getNetBankingList()!=null && OTPreferenceManager.instance().getNetBankingList().size()!=0) {
                netBankingFailureTv.setVisibility(View.GONE);
                netBankingList=OTPreferenceManager.instance().getNetBankingList();
                addBanks();
            }else {
                netBankingFailureTv.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    /**
     * Inflates one row per PaymentDetails, rendering the bank name as HTML. Each click listener
     * captures its own PaymentDetails, so a tap always reports that row's bank code.
     */
    public void addBanks()
    {
        try {
            for (final PaymentDetails a : netBankingList) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.single_textview_list, null);
                final TextView dynamicTextView = (TextView) view.findViewById(R.id.dynamicTextView);

                dynamicTextView.setText(Html.fromHtml(a.getBankName()));
                dynamicTextView.setId(view.getId());
                dynamicTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code here executes on main thread after user presses button
                        if (!NetworkCommon.IsConnected(context)) {
                            UICommon.ShowToast(context, context.getString(R.string.no_internet_connection));
                        } else {
                            bankcode = a.getBankCode();
                            setNetBankingData();
                        }
                    }
                });
                netBankingGroup.addView(view);
            }

        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    @Override
    public void onClick(View v) {
        int id= v.getId();
    }

    public void setNetBankingData()
    {
        try {
            PaymentSingleton instance = PaymentSingleton.getInstance();
            // With no bank chosen, a dialog that cannot be cancelled explains the problem and no
            // payment starts.
            if (bankcode==null || bankcode.equalsIgnoreCase("")) {
                try {
                    AlertDialog.Builder dig = new AlertDialog.Builder(context);
                    dig.setCancelable(false);
                    dig.setMessage(context.getString(R.string.select_bank_first));
                    dig.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    dig.show();
                }catch (Exception e){
                    DebugHandler.LogException(e);
                }
            } else {
                // The code is stored in the shared PaymentSingleton before the host is asked to
                // pay. Any host other than PaymentOptionsActivity is cast to
                // PDPaymentOptionsActivity, and the outer catch logs the ClassCastException this
                // throws for any other activity.
                instance.setNetBankingParams(bankcode);
                if(context instanceof PaymentOptionsActivity) {
                    ((PaymentOptionsActivity) context).callWebPaymentByOptions(10);
                }else {
                    ((PDPaymentOptionsActivity)context).callWebPaymentByOptions(10);
                }
            }
        }catch (Exception e){
            DebugHandler.LogException(e);
        }

    }

}
