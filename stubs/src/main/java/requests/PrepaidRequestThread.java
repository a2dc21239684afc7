// Stand-in for a minified request thread of the prepaid (scratch card) screen: verifies a code or
// creates the order paid by it, and posts the result on the given EventBus tagged with its type.
package requests;

import android.content.Context;

import com.ixsano.modules.payment.PaymentConstants;
import com.ixsano.premium.PrepaidResponse;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.sync.ResponseData;

import de.greenrobot.event.EventBus;

public class PrepaidRequestThread extends Thread {

    // The same action codes as the prepaid screen.
    private static final int CREATE_ORDER_CODE = 15;
    private static final int VERIFY_USER_ENTERED_CODE = 17;

    private final int threadType;
    private final Context context;
    private final EventBus eventBus;
    private String code;
    private int productId;

    public PrepaidRequestThread(int threadType, Context context, String code, EventBus eventBus) {
        this.threadType = threadType;
        this.context = context;
        this.code = code;
        this.eventBus = eventBus;
    }

    public PrepaidRequestThread(int threadType, Context context, int productId, String code, EventBus eventBus) {
        this(threadType, context, code, eventBus);
        this.productId = productId;
    }

    @Override
    public void run() {
        try {
            if (threadType == VERIFY_USER_ENTERED_CODE) {
                PrepaidResponse response = AccountCommon.verifyPrepaidCode(context, code);
                if (response == null) {
                    // No answer from the server: shown as a refusal.
                    response = new PrepaidResponse();
                    response.valid = 0;
                    response.msg = "";
                }
                eventBus.post(new EventBusContext(VERIFY_USER_ENTERED_CODE, response));
            } else if (threadType == CREATE_ORDER_CODE) {
                // Argument order as the other callers use it: product, pay type, wallet, coupon
                // (the scratch code), exam, address, order id, gateway, referral.
                ResponseData rd = AccountCommon.CreateOrderOnServer(context, productId, PaymentConstants.SCRATCH_CARD, false, code,
                        AccountCommon.getSelectedExamExamId(context), 0, "", 0, 0);
                if (rd == null) {
                    rd = new ResponseData();
                }
                eventBus.post(new EventBusContext(CREATE_ORDER_CODE, rd));
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
}
