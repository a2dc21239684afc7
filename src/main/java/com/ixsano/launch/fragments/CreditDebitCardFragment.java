/*
 * Collects card payment details in a fragment, checks them, and hands them to the hosting payment
 * activity. As the card number is typed, ccWatcher detects the issuer and shows its icon, hiding
 * expiry and CVV for Maestro-type cards. expiryWatcher inserts the month/year slash. Pressing pay
 * checks connectivity, then validateFields, which relies on validateCardNumber, getIssuer and
 * luhn. setCreditCardData then stores the fields in PaymentSingleton and calls the host activity.
 * Issuer, icon and the Maestro flag are fields shared by the watcher and validation, so validation
 * uses whatever the watcher last detected.
 */
package com.ixsano.launch.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.payment.PDPaymentOptionsActivity;
import com.ixsano.modules.payment.PaymentOptionsActivity;
import com.ixsano.modules.payment.PaymentSingleton;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.payu.india.Payu.PayuUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreditDebitCardFragment extends Fragment implements View.OnClickListener
{
    /**
     * getIssuer reports SMAE instead of MAES only when a number's first six digits are in this
     * set; while it stays empty as initialised, Maestro-range numbers are always MAES.
     */
    public static Set<String> SBI_MAES_BIN = new HashSet<>();
    private Context context;
    private EditText creditDebitNo, expiryDate, cvvNo, cardName;
    private Button payNow;
    /**
     * Icon for the detected issuer; while non-null the watcher does not look it up again, and it
     * is reset when the number drops to five characters or fewer.
     */
    Drawable issuerDrawable;
    /**
     * Expiry text after the previous edit, compared with the new length to tell typing from
     * deleting.
     */
    private String expiryDateText = "";
    private PayuUtils payuUtils;
    /**
     * Issuer code from PayuUtils, computed once per number prefix; validateFields reads it for the
     * AMEX four-digit CVV rule.
     */
    String issuer;
    /**
     * Set by the watcher for MAES/SMAE issuers; it lifts the CVV and expiry checks, since those
     * fields are hidden.
     */
    private boolean maestroCard=false;

    /**
     * Returns a fragment with an empty argument bundle; neither parameter is stored.
     */
    public static CreditDebitCardFragment newInstance(Context context, int position)
    {
        CreditDebitCardFragment creditDebitCardFragment = new CreditDebitCardFragment();
        Bundle args = new Bundle();
        creditDebitCardFragment.setArguments(args);
        return creditDebitCardFragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept for resources, toasts, the connectivity check and the cast to the host activity in
        // setCreditCardData.
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Any inflation or lookup failure is logged and the view returned may be null.
        getArguments();

        View view = null;
        try
        {
            view = inflater.inflate(R.layout.credit_debit_card_fragment, container, false);

            creditDebitNo = (EditText) view.findViewById(R.id.credit_debit_card_number_et);
            expiryDate = (EditText) view.findViewById(R.id.expiry_date_et);
            cvvNo = (EditText) view.findViewById(R.id.cvv_et);
            cardName = (EditText) view.findViewById(R.id.credit_debit_card_name_et);
            payNow = (Button) view.findViewById(R.id.pay_now_button);

            // payuUtils is assigned just after, but before any text can change, so ccWatcher
            // always finds it set.
            creditDebitNo.addTextChangedListener(ccWatcher);
            expiryDate.addTextChangedListener(expiryWatcher);
            payuUtils = new PayuUtils();
            payNow.setOnClickListener(this);

            // Forces upper-case letters in the cardholder name as it is typed.
            cardName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        }
        catch(Exception e)
        { DebugHandler.LogException(e);}
        return view;
    }

    private TextWatcher ccWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Detection starts at the sixth character, for example "411111", and the result is
            // kept while more digits are added. An issuer of length one or less gets no icon and
            // is not looked up again until the text shrinks.
            if(s.length()> 5) {
                if(issuer==null)
                    issuer = payuUtils.getIssuer(s.toString());

                if (issuer != null && issuer.length() > 1 && issuerDrawable==null) {
                    issuerDrawable = getIssuerDrawable(issuer);
                    if(issuer.contentEquals("SMAE") || issuer.contentEquals("MAES")) {
                        expiryDate.setVisibility(View.GONE);
                        cvvNo.setVisibility(View.GONE);
                        maestroCard = true;
                    }
                    else {
                        expiryDate.setVisibility(View.VISIBLE);
                        cvvNo.setVisibility(View.VISIBLE);
                        maestroCard = false;
                    }
                }
            }
            else{
                // Clearing both at five characters or fewer lets an edited prefix be detected
                // afresh.
                issuer = null;
                issuerDrawable = null;
            }

            if (issuerDrawable != null) {
                creditDebitNo.setCompoundDrawablesWithIntrinsicBounds(null, null, issuerDrawable, null);
            } else {
                // Without a recognised issuer the generic card placeholder icon is shown.
                creditDebitNo.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.card_ph), null);
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher expiryWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void afterTextChanged(Editable et) {
            // Only growth triggers the slash, so typing "1" then "2" gives "12/", while deleting
            // back past the slash does not re-add it. The insert fires this method again, which
            // finds length 3 and does nothing.
            if (expiryDateText.length() < et.length()) {
                switch(et.length()){
                    case 2:et.insert(2, "/");break;
                }

            }
            expiryDateText = et.toString();
        }
    };

    /**
     * Maps an issuer code to an index 0 to 9 and then to a card icon, with MAES and SMAE sharing
     * the maestro image. Unknown codes keep index -1 and return null, as does any exception, which
     * is logged.
     */
    private Drawable getIssuerDrawable(String issuer) {

        Drawable d = null;
        try{
            //IssuerMapping : 0 : visa, 1: laser, 2 : discover, 3: maestro, 4: mastercard, 5 : amex, 6: diner, 7: JCB, 8 : SMAE, 9 : RUPAY

        int mappingIssuer = -1;
        // Below API 21 the one-argument getDrawable is used; from 21 the themed overload is called
        // with a null theme.
        if(Build.VERSION.SDK_INT<21){
        switch(issuer){
            case "VISA": mappingIssuer = 0;
                break;
            case "LASER": mappingIssuer = 1;
                break;
            case "DISCOVER": mappingIssuer = 2;
                break;
            case "MAES": mappingIssuer = 3;
                break;
            case "MAST": mappingIssuer = 4;
                break;
            case "AMEX": mappingIssuer = 5;
                break;
            case "DINR": mappingIssuer  = 6;
                break;
            case "JCB": mappingIssuer = 7;
                break;
            case "SMAE": mappingIssuer = 8;
                break;
            case "RUPAY" : mappingIssuer = 9;
                break;
        }

        switch(mappingIssuer) {
            case 0:
                d = getResources().getDrawable(R.drawable.visa);
                break;
            case 1:
                d = getResources().getDrawable(R.drawable.laser);
                break;
            case 2:
                d = getResources().getDrawable(R.drawable.discover);
                break;
            case 3:
                d = getResources().getDrawable(R.drawable.maestro);
                break;
            case 4:
                d = getResources().getDrawable(R.drawable.master);
                break;
            case 5:
                d = getResources().getDrawable(R.drawable.amex);
                break;
            case 6:
                d = getResources().getDrawable(R.drawable.diner);
                break;
            case 7:
                d = getResources().getDrawable(R.drawable.jcb);
                break;
            case 8:
                d = getResources().getDrawable(R.drawable.maestro);
                break;
            case 9:
                d = getResources().getDrawable(R.drawable.rupay);
                break;
        }
    }
    else{
        switch(issuer){
            case "VISA": mappingIssuer = 0;
                break;
            case "LASER": mappingIssuer = 1;
                break;
            case "DISCOVER": mappingIssuer = 2;
                break;
            case "MAES": mappingIssuer = 3;
                break;
            case "MAST": mappingIssuer = 4;
                break;
            case "AMEX": mappingIssuer = 5;
                break;
            case "DINR": mappingIssuer  = 6;
                break;
            case "JCB": mappingIssuer = 7;
                break;
            case "SMAE": mappingIssuer = 8;
                break;
            case "RUPAY" : mappingIssuer = 9;
                break;
        }


        switch(mappingIssuer) {
            case 0:
                d = getResources().getDrawable(R.drawable.visa,null);
                break;
            case 1:
                d = getResources().getDrawable(R.drawable.laser,null);
                break;
            case 2:
                d = getResources().getDrawable(R.drawable.discover,null);
                break;
            case 3:
                d = getResources().getDrawable(R.drawable.maestro,null);
                break;
            case 4:
                d = getResources().getDrawable(R.drawable.master,null);
                break;
            case 5:
                d = getResources().getDrawable(R.drawable.amex,null);
                break;
            case 6:
                d = getResources().getDrawable(R.drawable.diner,null);
                break;
            case 7:
                d = getResources().getDrawable(R.drawable.jcb,null);
                break;
            case 8:
                d = getResources().getDrawable(R.drawable.maestro,null);
                break;
            case 9:
                d = getResources().getDrawable(R.drawable.rupay,null);
                break;
        }


    }//check for 21 version

            }catch(Exception e){DebugHandler.LogException(e);}


        return d;
    }



    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.pay_now_button:
            {
                // Without a network connection only a toast is shown and no field is validated.
                if(!NetworkCommon.IsConnected(context))
                    UICommon.ShowToast(context, context.getString(R.string.no_internet_connection));
                else
                {
                    if(validateFields())
                    {
                        setCreditCardData();
                    }
                }
            }
            break;
            default:
            break;
        }
    }

    /**
     * Runs every check without stopping early, so each bad field shows its own error; any
     * exception makes the result false.
     */
    public boolean validateFields()
    {
        boolean valid = true;

        try {

        // CVV needs at least three digits, and four for AMEX, unless the card is Maestro-type.
        if(cvvNo.getText().length()<3 && !maestroCard){ cvvNo.setError(context.getString(R.string.enter_valid_cvv_number)); valid = false;}
        if(issuer !=null && issuer.contentEquals("AMEX") && cvvNo.getText().length()< 4){cvvNo.setError(context.getString(R.string.enter_valid_cvv_number)); valid = false;}


        Pattern pattern = Pattern.compile("\\d*/\\d*");
        Matcher matcher = pattern.matcher(expiryDate.getText());
        // Because && binds tighter than ||, a Maestro card passes regardless of expiry. Otherwise
        // the text must be at least seven characters of digits around one slash with month up to
        // 12, e.g. "12/2025", before PayuUtils checks the date. "/123456" passes the pattern, but
        // parsing its empty month throws, so the catch returns false.
        if(!(expiryDate.getText().length()>=7 && matcher.matches() && Integer.parseInt(expiryDate.getText().toString().split("/")[0])<=12 && new PayuUtils().validateExpiry(Integer.parseInt(expiryDate.getText().toString().split("/")[0]), Integer.parseInt(expiryDate.getText().toString().split("/")[1])) || maestroCard)){ expiryDate.setError(context.getString(R.string.enter_valid_date)); valid = false;}
        else expiryDate.setError(null);

        if(!(validateCardNumber(String.valueOf(creditDebitNo.getText())) && creditDebitNo.getText().length()>= 5))
        {
            creditDebitNo.setError(context.getString(R.string.enter_valid_card_number)); valid = false;
        }
        else
            creditDebitNo.setError(null);

        if(cardName.getText().length()==0)
        {
            cardName.setError(context.getString(R.string.enter_valid_name)); valid = false;
        }
        else
            cardName.setError(null);

        }catch(Exception e){
            DebugHandler.LogException(e);
            valid = false;
        }

        return valid;
    }



    /**
     * Uses this class's getIssuer, not PayuUtils, and requires an exact length per issuer: 16 for
     * RUPAY, VISA, MAST and JCB, 12 to 19 for MAES/SMAE, 14 for DINR and 15 for AMEX. Any other
     * issuer, or fewer than 12 characters, is invalid without a Luhn check.
     */
    public boolean validateCardNumber(String creditcardNo)
    {
        boolean valid = false;
        if(creditcardNo.length()<12)return valid;
        if(getIssuer(creditcardNo).contentEquals("RUPAY")&& creditcardNo.length()==16) valid = luhn(creditcardNo);
        else if(getIssuer(creditcardNo).contentEquals("VISA") && creditcardNo.length()==16) valid = luhn(creditcardNo);
        else if(getIssuer(creditcardNo).contentEquals("MAST") && creditcardNo.length() == 16) valid = luhn(creditcardNo);
        else if((getIssuer(creditcardNo).contentEquals("MAES") || getIssuer(creditcardNo).contentEquals("SMAE")) && creditcardNo.length()>=12 && creditcardNo.length()<=19) valid = luhn(creditcardNo);
        else if(getIssuer(creditcardNo).contentEquals("DINR") && creditcardNo.length() ==14) valid = luhn(creditcardNo);
        else if(getIssuer(creditcardNo).contentEquals("AMEX") && creditcardNo.length() == 15) valid = luhn(creditcardNo);
        else if(getIssuer(creditcardNo).contentEquals("JCB") && creditcardNo.length() ==16) valid= luhn(creditcardNo);
        return valid;
    }

    /**
     * Walks from the rightmost digit and doubles every second one. For results above 9, digit%10+1
     * equals digit minus 9 (16 becomes 7). "79927398713" sums to 70 and passes. A non-digit
     * character throws NumberFormatException, which validateFields catches.
     */
    public boolean luhn(String cardNo) {
        int i = cardNo.length() - 1;
        int oddeven = 0, sum = 0;
        boolean valid = true;
        while ( i >= 0 ){
        int digit = Integer.parseInt(cardNo.substring(i, i + 1));
        if(oddeven!=0){
        digit = digit*2;
        if(digit > 9)digit = (digit%10) + 1;
        }
        sum = sum + digit;oddeven = oddeven==0?1:0;
        i--;
        }

        if(sum % 10!=0)return  false;

        return valid;
        }

     /*
       Checks for MAES and Unionpay; returns SMAE when the bin is in SBI_MAES_BIN,
       otherwise MAES.
        */
    public String getIssuer(String creditCardNumber) {
        // An empty result means no issuer matched; callers compare with contentEquals, so they
        // never receive null.
        String credCardType = "";
        // Branch order decides overlaps: any number starting with 4 is VISA before other patterns
        // are tried, and RuPay and LASER are tried before the broad Maestro prefixes.
        if (creditCardNumber.startsWith("4")) {
            credCardType = "VISA";
        } else if (creditCardNumber.matches("^508[5-9][0-9][0-9]|60698[5-9]|60699[0-9]|607[0-8][0-9][0-9]|6079[0-7][0-9]|60798[0-4]|(?!608000)608[0-4][0-9][0-9]|608500|6521[5-9][0-9]|652[2-9][0-9][0-9]|6530[0-9][0-9]|6531[0-4][0-9]")){
            credCardType = "RUPAY";
        }
        else if(creditCardNumber.matches("^((6304)|(6706)|(6771)|(6709))[\\d]+")){
            credCardType = "LASER";
        }
        else if(creditCardNumber.matches("6(?:011|5[0-9]{2})[0-9]{12}[\\d]+")){
            credCardType = "LASER";
        }
        else if(creditCardNumber.matches("(5[06-8]|6\\d)\\d{14}(\\d{2,3})?[\\d]+")
                || creditCardNumber.matches("(5[06-8]|6\\d)[\\d]+")
                || creditCardNumber.matches("((504([435|645|774|775|809|993]))|(60([0206]|[3845]))|(622[018])\\d)[\\d]+")){
            //Maestro and Unionpay bins.
            if (creditCardNumber.length() >= 6 && SBI_MAES_BIN.contains(creditCardNumber.substring(0, 6)))
                credCardType = "SMAE";
            else
                credCardType = "MAES";
        }
        else if (creditCardNumber.matches("^5[1-5][\\d]+")) {

            credCardType = "MAST";
        } else if (creditCardNumber.matches("^3[47][\\d]+")) {

            credCardType = "AMEX";
        } else if (creditCardNumber.startsWith("36") || creditCardNumber.matches("^30[0-5][\\d]+") ||
                creditCardNumber.matches("2(014|149)[\\d]+")) {

            // Prefix 36, 300 to 305, or 2014/2149 are treated as Diners.
            credCardType = "DINR";
        } else if (creditCardNumber.matches("^35(2[89]|[3-8][0-9])[\\d]+")) {
            credCardType = "JCB";
        }
        return credCardType;
    }

    /**
     * Appending "/" before splitting with limit -1 guarantees two parts: "12/2025" gives month
     * "12" and year "2025", and an empty field on a Maestro card gives two empty strings. The name
     * is passed twice, and a host that is not PaymentOptionsActivity is cast to
     * PDPaymentOptionsActivity, with any exception logged.
     */
    public void setCreditCardData()
    {
        try
        {
            PaymentSingleton paymentSingleton = PaymentSingleton.getInstance();
            paymentSingleton.setCreditCardParams(creditDebitNo.getText().toString(), cardName.getText().toString(),
                    cardName.getText().toString(), expiryDate.getText().toString().concat("/").split("/", -1)[0], expiryDate.getText().toString().concat("/").split("/", -1)[1],cvvNo.getText().toString());
             if(this.context instanceof
                    PaymentOptionsActivity)
                 ((PaymentOptionsActivity)this.context).callWebPaymentByOptions(9);
            else
                 ((PDPaymentOptionsActivity)this.context).callWebPaymentByOptions(9);
        }
        catch(Exception e) { DebugHandler.LogException(e);}

    }

}
