// Stand-in for the Paytm PG SDK's PaytmPGService (billing: the Paytm gateway cannot be reached here).
// It answers unpaid: onTransactionResponse gets STATUS "TXN_FAILURE" and the order's ORDERID. Only a
// test's own call to answerPaidForTests(true) makes it answer "TXN_SUCCESS".
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    private static boolean answerPaid = false;
    private static int transactions = 0;
    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** For tests only: whether later transactions answer paid. */
    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    /** The certificate (callers pass null) is not used. */
    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    /** Answers on the main thread, as the SDK's payment page would when it closes. */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final PaytmOrder order = this.order;
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (order == null) {
                    callback.someUIErrorOccurred("Order is not initialized");
                    return;
                }
                Bundle response = new Bundle();
                String orderId = order.getRequestParamMap().get("ORDER_ID");
                response.putString("ORDERID", orderId);
                response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
                if (paid) {
                    response.putString("TXNID", "TEST" + orderId + "-" + (++transactions));
                    response.putString("STATUS", "TXN_SUCCESS");
                    response.putString("RESPCODE", "01");
                    response.putString("RESPMSG", "Txn Success");
                } else {
                    response.putString("STATUS", "TXN_FAILURE");
                    response.putString("RESPCODE", "227");
                    response.putString("RESPMSG", "Payment could not be made: the payment gateway is not available.");
                }
                callback.onTransactionResponse(response);
            }
        });
    }
}
