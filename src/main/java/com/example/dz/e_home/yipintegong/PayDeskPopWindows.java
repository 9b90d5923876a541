/*
 * Shows a payment-channel popup for one order, turns the chosen channel into a charge request, and
 * reports the outcome back to the server. The constructor parses the order JSON and wires the two
 * channel rows. A tap calls getCharges, which builds the charge body with getPayMentObject and
 * posts it. It then keeps the returned charge id and hands the whole response to a payment
 * activity started for result. Later, updateOrderPaymentInfo reuses the stored order, charge id
 * and channel to post the final result and open PayResultActivity. The flag field and the
 * clickability of both rows keep a second tap from sending another request while one is in flight.
 */
package com.example.dz.e_home.yipintegong;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.text.SimpleDateFormat;

import model.PayMentObject;
import model.SpGoodsOrder;

import org.json.JSONObject;

public class PayDeskPopWindows extends PopupWindow {
    /**
     * Charge id from the last GetCharges response, sent back to the server by
     * updateOrderPaymentInfo.
     */
    private  String paymentID;

    private View mView;
    private Activity mContext;

    private LinearLayout zhifub,weixin;

    /**
     * Rebuilt by getPayMentObject on each charge request and read later by updateOrderPaymentInfo
     * for the channel, so it stays null until a charge body has been made.
     */
    private PayMentObject payment;
    private SimpleDateFormat formatter;
    private int REQUEST_CODE_PAYMENT = 101;
    private SpGoodsOrder mSpGoodOrder;
    private String mOrderID;
    /**
     * Is 0 while idle and 1 once a charge request has gone out. getCharges sends nothing while it
     * is 1, and the failure callback or a non-null success puts it back to 0.
     */
    private int flag=0;



    /**
     * spGoodsOrder is the order as a JSON string. The view becomes the popup content and must
     * contain the zhifub and weixin rows, since initPopuwindow looks them up and uses them without
     * null checks.
     */
    public PayDeskPopWindows(Activity context, View view,String orderID,String spGoodsOrder){
      this.mContext = context;
        this.mView = view;
        this.mOrderID = orderID;
        mSpGoodOrder = new Gson().fromJson(spGoodsOrder,SpGoodsOrder.class);
        setContentView(view);
        initPopuwindow();
    }

    private void initPopuwindow() {
        zhifub = (LinearLayout) mView.findViewById(R.id.zhifub);
        zhifub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel strings sent are "alipay" here and "wx" for the other row.
                getCharges("alipay");
                // Set only after getCharges returns, so the check inside getCharges still sees 0
                // on the first tap and the request is sent.
                flag =1;
            }
        });
        weixin = (LinearLayout) mView.findViewById(R.id.weixin);
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCharges("wx");
                flag =1;
            }
        });

    }

    public void getCharges(String payway){
        // Both rows stop taking clicks before the flag check, so further taps do nothing until a
        // callback re-enables them.
        weixin.setClickable(false);
        zhifub.setClickable(false);
        if(flag != 1){
        String url = Helper.bases64(Helper.userID, Helper.password, "Payment/GetCharges", "GetCharges");
        RequestParams params = new RequestParams();
        params.addBodyParameter("payment",getPayMentObject(payway));
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(responseInfo.result!=null){
                    try {
                        JSONObject jsonObject1 = new JSONObject(responseInfo.result);

                    // A missing or null id leaves paymentID as the empty string. A body that is
                    // not JSON is only logged: paymentID keeps its earlier value and the payment
                    // activity is still started below.
                    paymentID = jsonObject1.isNull("id")?"":jsonObject1.getString("id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent();
                    String packageName = mContext.getPackageName();
                    // The target is addressed by class name inside this app's own package; for
                    // example, package a.b gives a.b.wxapi.WXPayEntryActivity. The raw response
                    // body goes in unchanged as the charge extra, and request code 101 lets the
                    // host activity recognise the result.
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", responseInfo.result);
                    mContext.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                    flag =0;
                    weixin.setClickable(true);
                    zhifub.setClickable(true);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(mContext,"请求失败",Toast.LENGTH_SHORT).show();
                weixin.setClickable(true);
                zhifub.setClickable(true);
                flag =0;
            }
        });
        }

    }


    /**
     * 生成支付请求的JSON
     * @return
     */

    public String getPayMentObject(String payway){

        formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        payment = new PayMentObject();
       payment.setChannel(payway);
       // The amount is sent in hundredths as a whole-number string: "12.5" parses to 12.5, times
       // 100 is 1250, giving "1250". A null or non-numeric paymentAmount throws here.
       payment.setAmount(""+Math.round(Float.parseFloat(mSpGoodOrder.getPaymentAmount())*100));
       payment.setAppID("YOUR_PINGPP_APP_ID");
       payment.setBody(mSpGoodOrder.getSpGoodsName());
       payment.setClient_ip("203.0.113.10");
       payment.setSubject(mSpGoodOrder.getSpGoodsName());
       // The order number is plain concatenation; for example, userID "5" and order "88" give
       // "758819".
       payment.setOrder_no("7"+Helper.userID+mOrderID+"19");
       Gson gson = new Gson();
       return gson.toJson(payment,PayMentObject.class);

    }

   /**
    * getPayMentObject must have run first, because payment is dereferenced for the channel.
    * paymentID is whatever the last charge response left, possibly null or empty. IsPaySuccess
    * goes both to the server and to PayResultActivity, which treats "0" as failure.
    */
   public void updateOrderPaymentInfo(String IsPaySuccess){
        final String url = Helper.bases64(Helper.userID, Helper.password, "SpecialGoods/UpdateOrderPaymentInfo", "UpdateOrderPaymentInfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderID",mOrderID);
        params.addBodyParameter("paymentID",paymentID);
        params.addBodyParameter("paymentAmount",mSpGoodOrder.getPaymentAmount());
        params.addBodyParameter("paymentWay",payment.getChannel());
        params.addBodyParameter("paymentResult",IsPaySuccess);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success and failure both open PayResultActivity with the same result and close
                // the host activity, so the outcome page appears even when this report fails. Only
                // the toast text differs.
                Intent intent = new Intent();
                intent.setClass(mContext,PayResultActivity.class);
                intent.putExtra("RESULT",IsPaySuccess);
                mContext.startActivity(intent);
                mContext.finish();
                Toast.makeText(mContext,"成功",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Intent intent = new Intent();
                intent.setClass(mContext,PayResultActivity.class);
                intent.putExtra("RESULT",IsPaySuccess);
                mContext.startActivity(intent);
                mContext.finish();
                Toast.makeText(mContext,"失败",Toast.LENGTH_SHORT).show();
            }
        });
    }


}
