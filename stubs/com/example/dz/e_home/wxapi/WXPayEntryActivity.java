// Stand-in for the Ping++ payment screen (billing): nothing is paid, so it answers "fail" unless a test sets answerForTest.
package com.example.dz.e_home.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    /** Only a test sets this (e.g. to "success"); main code never does. */
    public static String answerForTest = "fail";
    /** The charge JSON of the last payment asked for. */
    public static String lastCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastCharge = getIntent().getStringExtra(EXTRA_CHARGE);
        Intent data = new Intent();
        data.putExtra("pay_result", answerForTest);
        data.putExtra("error_msg", "success".equals(answerForTest) ? "" : "no payment service");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
