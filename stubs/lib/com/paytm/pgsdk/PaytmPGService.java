// Stand-in for the Paytm PG SDK's PaytmPGService (billing): a plain gateway screen where no payment can be made, so every transaction answers unpaid.
package com.paytm.pgsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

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
     * Shows the gateway's screen over the app: a plain dialog with the order's amount. Pay answers with a
     * response bundle for the order carrying the gateway's status; back leaves the screen, and the
     * gateway reports the order cancelled.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader,
                                        boolean sendAllChecksumResponseParametersToPGServer,
                                        final PaytmPaymentTransactionCallback callback) {
        final PaytmOrder paytmOrder = order;
        if (paytmOrder == null) {
            callback.someUIErrorOccurred("Order not initialized");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Paytm")
                .setMessage("Amount: \u20B9" + paytmOrder.getRequestParamMap().get("TXN_AMOUNT"))
                .setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onTransactionResponse(answer(paytmOrder.getRequestParamMap()));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onBackPressedCancelTransaction();
                    }
                })
                .show();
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
