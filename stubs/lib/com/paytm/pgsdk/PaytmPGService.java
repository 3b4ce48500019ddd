// Stand-in for the Paytm PG SDK's PaytmPGService (billing): no payment can be made here, so every transaction answers unpaid.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PaytmPGService {

    private static final String TXN_SUCCESS = "TXN_SUCCESS";

    /** The gateway's answer. Main code never changes it; only a test may set it to TXN_SUCCESS by reflection. */
    private static String status = "TXN_FAILURE";

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** The certificate (the app passes null) is not used. */
    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    /**
     * Answers on the main looper, as the gateway's screen would after it closes: a response bundle
     * for the initialized order carrying the gateway's status.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader,
                                        boolean sendAllChecksumResponseParametersToPGServer,
                                        final PaytmPaymentTransactionCallback callback) {
        final PaytmOrder paytmOrder = order;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paytmOrder == null) {
                    callback.someUIErrorOccurred("Order not initialized");
                    return;
                }
                callback.onTransactionResponse(answer(paytmOrder.getRequestParamMap()));
            }
        });
    }

    private static Bundle answer(Map<String, String> params) {
        boolean paid = TXN_SUCCESS.equals(status);
        Bundle bundle = new Bundle();
        bundle.putString("MID", params.get("MID"));
        bundle.putString("ORDERID", params.get("ORDER_ID"));
        bundle.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        bundle.putString("CURRENCY", "INR");
        bundle.putString("TXNID", UUID.randomUUID().toString().replace("-", ""));
        bundle.putString("STATUS", status);
        bundle.putString("RESPCODE", paid ? "01" : "227");
        bundle.putString("RESPMSG", paid ? "Txn Success" : "Txn Failure: no payment was made");
        bundle.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date()));
        return bundle;
    }
}
