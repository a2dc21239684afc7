// Stand-in for the PayU card utilities: expiry check and card issuer from the number's prefix.
package com.payu.india.Payu;

import android.content.Context;

import java.util.Calendar;

public class PayuUtils {

    /** The stand-in sends no device analytics anywhere. */
    public void deviceAnalytics(Context context, String key, String txnId) {
    }

    /** True when the month/year is this month or later. */
    public boolean validateExpiry(int month, int year) {
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int curYear = now.get(Calendar.YEAR);
        int curMonth = now.get(Calendar.MONTH) + 1;
        return year > curYear || (year == curYear && month >= curMonth);
    }

    /** Card network from the leading digits, or null when unknown. */
    public String getIssuer(String cardNumber) {
        if (cardNumber == null) {
            return null;
        }
        String n = cardNumber.replaceAll("[^0-9]", "");
        if (n.isEmpty()) {
            return null;
        }
        if (n.startsWith("4")) return "VISA";
        if (n.matches("^(5[1-5]|2[2-7]).*")) return "MAST";
        if (n.matches("^3[47].*")) return "AMEX";
        if (n.matches("^3(0[0-5]|[68]).*")) return "DINR";
        if (n.matches("^(508[5-9]|60698|60699|607[0-9]|608|6521|6522).*")) return "RUPAY";
        if (n.matches("^(6011|64[4-9]|65).*")) return "DISCOVER";
        if (n.matches("^35(2[89]|[3-8]).*")) return "JCB";
        if (n.matches("^(50|5[6-8]|6[0-9]).*")) return "MAES";
        return null;
    }
}
