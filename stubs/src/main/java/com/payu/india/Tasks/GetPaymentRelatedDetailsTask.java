// Stand-in for the PayU payment details request: no PayU server here, so the answer lists no options.
package com.payu.india.Tasks;

import android.os.AsyncTask;

import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;

public class GetPaymentRelatedDetailsTask extends AsyncTask<PayuConfig, Void, PayuResponse> {

    private final PaymentRelatedDetailsListener listener;

    public GetPaymentRelatedDetailsTask(PaymentRelatedDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    protected PayuResponse doInBackground(PayuConfig... configs) {
        return new PayuResponse();
    }

    @Override
    protected void onPostExecute(PayuResponse payuResponse) {
        if (listener != null) {
            listener.onPaymentRelatedDetailsResponse(payuResponse);
        }
    }
}
