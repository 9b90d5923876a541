/*
 * Runs the payment step for one seckill bargain. onCreate reads the bargain and goods data from
 * the launching Intent, shows the name and price, and builds a fixed order number. Tapping either
 * payment layout locks both layouts and calls PaymenyTast. PaymenyTast posts a charge request and
 * passes the server's reply to a payment activity started for a result. onActivityResult then logs
 * the outcome through SaveJson and either opens a result screen or unlocks the layouts and calls
 * cancel_SecondKill. The field id links these steps: it is filled from the charge reply and read
 * by SaveJson and by the success URL.
 */
package com.example.dz.e_home.secondkillcontroller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pingplusplus.android.PingppLog;

import briletra.Helper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;

public class PayActivity extends Activity implements View.OnClickListener {

    private LinearLayout zhifu;
    private LinearLayout weixin;
    /**
     * Computed once when the activity is constructed from the current Helper.userID and
     * Helper.password. URL holds the same value, and PaymenyTast posts the charge request to it.
     */
    private String YOUR_URL = Helper.bases64(Helper.userID, Helper.password, "Payment/GetCharges", "GetCharges");
    public final String URL = YOUR_URL;
    /**
     * Ties the startActivityForResult call in PaymenyTast to the check in onActivityResult.
     */
    private final static int REQUEST_CODE_PAYMENT = 1;
    private String PaymentResult;
    private String PaymentWay;
    private TextView SKGoodsNames;
    private TextView SKprices;
    private String SKBargainID;
    private String SecKillID;
    private String SKGoodsName="";
    private String SKPrice;
    private String SecGoodsID;
    private String SKGoodsID;
    private String GoodsDetail;
    private String SoldCount;
    private String GoodsCount;
    private int amount;
    private String strs;
    /**
     * Charge id taken from the charge reply. It is empty when the reply's "id" is null and stays
     * null until a reply has been parsed.
     */
    private String id;
    private String isSuccess;
    private String UserID;
    private String Order_no;
    private String appID;
    private String client_ip;
    private String SKPric;
    public Button revoke;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_fukuan_com);
        appID = "YOUR_PINGPP_APP_ID";
        Intent intent = this.getIntent();
        UserID = Helper.userID;
        SKBargainID = intent.getStringExtra("SKBargainID");
        SecKillID=intent.getStringExtra("SecKillID");
        SKGoodsName=intent.getStringExtra("SKGoodsName");
        SKPrice=intent.getStringExtra("SKPrice");
        SecGoodsID = intent.getStringExtra("SecGoodsID");
        SKGoodsID=intent.getStringExtra("SKGoodsID");
        GoodsDetail = intent.getStringExtra("GoodsDetail");
         SoldCount=intent.getStringExtra("SoldCount");
         GoodsCount=intent.getStringExtra("GoodsCount");
        SKGoodsNames= (TextView) findViewById(R.id.SKGoodsName);
        SKGoodsNames.setText(SKGoodsName);
        SKprices=(TextView)findViewById(R.id.SKprice);
        SKprices.setText(SKPrice);
        zhifu = (LinearLayout) findViewById(R.id.zhifub);
        weixin = (LinearLayout) findViewById(R.id.weixin);
        weixin.setOnClickListener(this);
        zhifu.setOnClickListener(this);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        strs = formatter.format(curDate);
        // Sets the Ping++ SDK's debug log flag.
        PingppLog.DEBUG = true;
        revoke= (Button)findViewById(R.id.revoke);
        // Sends the cancel request and then finishes at once, without waiting for the server's
        // answer.
        revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_SecondKill();
                finish();
            }
        });
        // Built only from the user and bargain ids, so every attempt for the same bargain reuses
        // it. For example, user "5" and bargain "33" give "7" + "5" + "33" + "12" = "753312".
        Order_no="7"+Helper.userID+SKBargainID+"12";
        client_ip = "203.0.113.10";
    }

        @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back sends a cancel request, and cancel_SecondKill closes the activity only on a "true"
        // reply. Because true is returned for every key, the default handling of back and of all
        // other keys is consumed.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            cancel_SecondKill();
        }
        return true;
    }

    /**
     * Posts SecKillID and the user id to the cancel endpoint. The call is asynchronous, so callers
     * continue before the reply arrives.
     */
    public void cancel_SecondKill()
    {
        String urls= Helper.bases64(Helper.userID,Helper.password,"SecondKill/Cancel_SecondKill_Goods","Cancel_SecondKill_Goods");
        RequestParams PayInparams = new RequestParams();
        PayInparams.addBodyParameter("SecKillID",SecKillID);
        PayInparams.addBodyParameter("UserID",Helper.userID);
        HttpUtils_2 httpUtilsPayIn=new HttpUtils_2();
        httpUtilsPayIn.send(HttpRequest.HttpMethod.POST, urls,PayInparams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only the exact body "true" closes the activity. Any other body, and any network
                // failure, leave it open.
                if ("true".equals(responseInfo.result))
                {

                    finish();

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {


            }
        });
    }
    @Override
    public void onClick(View view) {
        // The price is read from the TextView, not from SKPrice. When that text is empty, the
        // click does nothing.
        String s = SKprices.getText().toString();
        if(!s.equals("") ){
            // strip currency symbol, separators and decimal point from the displayed price
            String replaceable = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
            String cleanString = s.toString().replaceAll(replaceable, "");
            BigDecimal parsed = new BigDecimal(cleanString);
            String formatted = parsed.toString();
            amount=Integer.valueOf(formatted);
            if(view.getId() == R.id.zhifub){
                PaymentWay="alipay";
                // Both layouts are locked before the request so a second charge cannot start.
                // onActivityResult unlocks them only for a cancel or an unrecognised result.
                zhifu.setClickable(false);
                weixin.setClickable(false);
                PaymenyTast();

            }else if(view.getId() == R.id.weixin){
                PaymentWay="wx";
                 weixin.setClickable(false);
                zhifu.setClickable(false);
                PaymenyTast();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK with the payment request code is handled; any other result code
                // leaves the screen as it is.
                String result = data.getExtras().getString("pay_result");
                // 处理返回值
                if (result.equals("success")) {
                    // On success, the payment is logged and MiaoSha_CGActivity opens with a URL
                    // that carries the bargain, payment way, user, seckill id and charge id.
                    SaveJson(result);
                    Intent intent = new Intent();
                    String URL = Helper.urls + "/WebViews/SKPaySuccessful?SKBargainID="+SKBargainID+"&PaymentWay="+PaymentWay+"&UserID="+UserID+"&SecKillID="+SecKillID+"&Chargeid="+id;
                    intent.putExtra("MXurl", URL);
                    intent.putExtra("SecGoodsID", SecGoodsID);
                    intent.putExtra("SKGoodsID", SKGoodsID);
                    intent.setClass(this, MiaoSha_CGActivity.class);
                    startActivity(intent);
                    finish();

                } else if (result.equals("fail")) {
                    // On failure, the seckill is cancelled, the result is logged and the failure
                    // page opens. The layouts stay locked because the activity finishes.
                    PaymentResult ="fail";
                    cancel_SecondKill();
                    SaveJson(result);
                    Intent intent = new Intent();
                    String URL = Helper.urls + "/WebViews/LifeUserPayFailed";
                    intent.putExtra("MXurl", URL);
                    intent.setClass(this, MiaoSha_failActivity.class);
                    startActivity(intent);
                    finish();

                } else if (result.equals("cancel")) {
                    // On cancel, the layouts are unlocked so the user can choose again, the
                    // seckill is cancelled, and "cancel" is logged.
                    zhifu.setClickable(true);
                    weixin.setClickable(true);
                    cancel_SecondKill();

                    SaveJson(result);

                } else {
                    // Any other pay_result string unlocks and cancels in the same way, but nothing
                    // is logged.
                    zhifu.setClickable(true);
                    weixin.setClickable(true);
                    cancel_SecondKill();
                }
            }
        }
    }

    public void PaymenyTast(){
        // The body is cut to 60 characters and the subject to 15 characters. Because the fields
        // themselves are overwritten, the shortened text stays for later attempts.
        int L=GoodsDetail.length();
        if(L>60){
            GoodsDetail=GoodsDetail.substring(0,60);
        }
        int a=SKGoodsName.length();
        if(a>15){
            SKGoodsName=SKGoodsName.substring(0,15);
        }
        // Converts the price to an integer count of hundredths. For example, "12.5" becomes 1250.
        // Rounding absorbs float error: 0.29f * 100 is slightly below 29 but rounds to 29.
        float i=Float.parseFloat(SKPrice);
        int m=Math.round(i*100);
        SKPric=String.valueOf(m);
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is printed and the request still goes out with whatever
        // keys were added before it.
        try {
            jsonObject.put("channel", PaymentWay);
            jsonObject.put("appID",appID);
            jsonObject.put("amount",SKPric);
            jsonObject.put("subject", SKGoodsName);
            jsonObject.put("body", GoodsDetail);
            jsonObject.put("order_no",Order_no);
            jsonObject.put("client_ip",client_ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        RequestParams PayInparams = new RequestParams();
        PayInparams.addBodyParameter("payment",json);
        HttpUtils_2 httpUtilsPayIn=new HttpUtils_2();
        httpUtilsPayIn.send(HttpRequest.HttpMethod.POST,URL,PayInparams,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A non-null reply is passed unchanged as the charge extra to the payment
                // activity. id is parsed only after that activity is launched, and a reply that is
                // not a JSON object leaves id as it was.
                if (responseInfo.result != null) {
                    Log.d("charge", responseInfo.result);
                      Intent intent2 = new Intent();
                    String packageName = getPackageName();
                    // The same component is started for both the "alipay" and the "wx" channel.
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent2.setComponent(componentName);
                    intent2.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", responseInfo.result);
                    startActivityForResult(intent2, REQUEST_CODE_PAYMENT);

                    try {
                        JSONObject jsonChargeID = new JSONObject(responseInfo.result);
                        id = jsonChargeID.isNull("id") ? "" : jsonChargeID.getString("id");
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed charge request shows a toast and cancels the seckill. The layouts stay
                // locked, and the activity closes only if the cancel reply is "true".
                Toast.makeText(PayActivity.this, "请稍等！",Toast.LENGTH_SHORT).show();
                cancel_SecondKill();
            }
        });
    }


    /**
     * Posts one payment-log record to the save endpoint, stamped with the local time as yyyy-MM-dd
     * HH:mm:ss. The record uses the current id, so a success or failure reported before the charge
     * reply was parsed logs a null PaymentID.
     */
    public void SaveJson(String PaymentResult){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        JSONObject jsonObject = new JSONObject();
        try {
            String result = PaymentResult;
            // "cancel" is stored as "quxiao"; "success" and "fail" are stored unchanged.
            if(result.equals("cancel")){
                result="quxiao";
            }
            jsonObject.put("SKBargainID",SKBargainID);
            jsonObject.put("PaymentID",id);
            jsonObject.put("PaymentDate",str);
            // The amount is the raw SKPrice string from the Intent, not the hundredths value sent
            // in the charge request.
            jsonObject.put("PaymentAmount",SKPrice);
            jsonObject.put("PaymentResult",result);
            jsonObject.put("PaymentWay", PaymentWay);

            if(SKBargainID.equals("true")){
                Toast.makeText(PayActivity.this, "truetre", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        String url = Helper.bases64(Helper.userID,Helper.password,"SecondKill/Save_SecondKill_PayInfo","Save_SecondKill_PayInfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("SKPaymentLog", json);
        HttpUtils_2 http = new HttpUtils_2();
        http.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The reply is inspected but changes neither the state nor the UI, and a network
                // failure is silently ignored.
                if (!responseInfo.result.equals("true"))
                {
                    if (responseInfo.result.equals("false")){
                    }

                }

            }


            @Override
            public void onFailure(HttpException error, String msg) {




            }
        });


    }

}
