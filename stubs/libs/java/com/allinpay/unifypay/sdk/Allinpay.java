package com.allinpay.unifypay.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Allinpay unified payment plugin (com.allinpay.unifypay.sdk), which no registry
 * here serves. It takes the transaction request and logs it; it starts no payment page and never
 * reports a payment back to the activity.
 */
public class Allinpay {

    private static final String TAG = "Allinpay";

    public static void createPayment(Activity activity, Map<String, String> trxMap, boolean isDebug) {
        Log.i(TAG, "payment request taken, not paid: " + trxMap);
    }
}
