// Stand-in for the PayU SDK details: names this stand-in as the SDK in use.
package com.payu.india.Extras;

public class PayUSdkDetails {

    public String getSdkVersionName() {
        return "stand-in";
    }
}
