/*
 * Popup that lets the user pay for a newspaper order with Alipay or WeChat and then reports the
 * outcome to the server. The constructor parses the order's pay info from JSON and wires the two
 * payment rows. A tap calls getCharges, which posts a payment object built by getPayMentObject,
 * keeps the returned charge id in paymentID, and hands the raw charge JSON to the app's
 * wxapi.WXPayEntryActivity for a result. UpdatePaperPayInfo later posts the order id, paymentID,
 * amount, channel and result, so it relies on getPayMentObject having set payment first.
 * PaperOrder separately turns the pay info into an order JSON.
 */
package com.example.dz.e_home.ordernewspager;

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
import java.util.Date;

import model.PaperOrder;
import model.PaperPayInfo;
import model.PayMentObject;

import org.json.JSONObject;

import util.PublicWay;

public class News_pager_PayWindow extends PopupWindow{
    private Activity mContext;
    private PaperPayInfo mPaperPayInfo;
    private View mView;
    private String mOrderID;
    private LinearLayout weixin,zhifub;
    private SimpleDateFormat formatter ;
    private PayMentObject payment ;
    private PaperOrder paperOrder ;
    private String paymentID ;
    /**
     * Request code handed to startActivityForResult, so the host activity can tell the payment
     * result apart from its other results in onActivityResult.
     */
    private int REQUEST_CODE_PAYMENT = 101;
    /**
     * Set to 1 once a tap has started a charge request and back to 0 when that request ends;
     * getCharges sends nothing while it is 1.
     */
    private int flag =0 ;
    public  News_pager_PayWindow(Activity context, View view, String orderID ,String spGoodsOrder){
        mContext =context ;
        mView=view ;
        mOrderID=orderID ;
        // spGoodsOrder must be PaperPayInfo JSON; its amount and paper type name feed the charge,
        // and its other fields feed PaperOrder.
        mPaperPayInfo = new Gson().fromJson(spGoodsOrder,PaperPayInfo.class);
        this.setContentView(view);
        initPopuwindow();
    }
    private void initPopuwindow() {
        zhifub = (LinearLayout) mView.findViewById(R.id.zhifub);
        zhifub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCharges("alipay");
                // Set only after getCharges has already checked flag, so this request still goes
                // out, and any further tap before a callback resets flag is ignored.
                flag = 1 ;
            }
        });
        weixin = (LinearLayout) mView.findViewById(R.id.weixin);
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCharges("wx");
                flag = 1 ;
            }
        });
    }
    public void getCharges(String payway) {
        // Both rows stay disabled while the request is in flight; each callback branch below
        // re-enables them.
        weixin.setClickable(false);
        zhifub.setClickable(false);
        if(flag != 1){
            String url = Helper.bases64(Helper.userID,Helper.password,"Payment/GetCharges","GetCharges");
            RequestParams params = new RequestParams();
            params.addBodyParameter("payment", getPayMentObject(payway));
            HttpUtils_2 httpUtils = new HttpUtils_2();
            httpUtils.send(HttpRequest.HttpMethod.POST,url,params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(responseInfo.result);
                            // A missing or null id gives an empty paymentID; a body that is not
                            // JSON is only logged, paymentID keeps its previous value, and the
                            // charge body is still forwarded below.
                            paymentID = jsonObject1.isNull("id") ? "" : jsonObject1.getString("id");
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        String packageName = mContext.getPackageName();
                        // The target is resolved inside this app's own package, e.g. package
                        // com.example.app gives com.example.app.wxapi.WXPayEntryActivity.
                        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");//一个不变的路劲
                        intent.setComponent(componentName);
                        // The whole server response is passed as the charge under this extra key,
                        // not just the id parsed above.
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", responseInfo.result);//服务器回传的值
                        mContext.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                        flag = 0 ;
                        weixin.setClickable(true);
                        zhifub.setClickable(true);
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    // On a network failure no payment screen opens; flag and the rows are reset so
                    // the user can try again.
                    android.widget.Toast.makeText(mContext,"请求失败",android.widget.Toast.LENGTH_SHORT).show();
                    weixin.setClickable(true);
                    zhifub.setClickable(true);
                    flag = 0 ;
                }
            });
        }
    }
    //Payment的JsonobjeCt
    public String getPayMentObject(String payway){
        formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        payment = new PayMentObject();
        payment.setChannel(payway);
        // Turns the decimal amount string into whole hundredths, e.g. "12.5" -> 12.5f * 100 = 1250
        // -> "1250"; rounding absorbs float error in values like 19.99. A non-numeric amount
        // throws NumberFormatException.
        payment.setAmount(Math.round(Float.parseFloat(mPaperPayInfo.getAmount())*100)+"");
        payment.setAppID("YOUR_PINGPP_APP_ID");
        payment.setBody(mPaperPayInfo.getPaperTypeName().toString());//订单标头
        payment.setClient_ip("203.0.113.1");
        payment.setSubject(mPaperPayInfo.getPaperTypeName().toString());
        // Order number is "7" + user id + order id + "10", e.g. user 5 and order 123 give
        // "7512310".
        payment.setOrder_no("7"+Helper.userID+mOrderID+"10");
        return new Gson().toJson(payment,PayMentObject.class);
    }
    //更新
    public void UpdatePaperPayInfo(final String IsPaySuccess){
        String url = Helper.bases64(Helper.userID,Helper.password,"NewsPaper/UpdatePaperPayInfoAndOrderInfo", "UpdatePaperPayInfoAndOrderInfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("OrderID", mOrderID);
        // paymentID holds whatever the last charge response set, or null if no charge has returned
        // yet.
        params.addBodyParameter("PaymentID", paymentID);
        params.addBodyParameter("PaymentAmount", mPaperPayInfo.getAmount());
        // payment is only created by getPayMentObject, so that method must have run on this window
        // before this call.
        params.addBodyParameter("PaymentWay", payment.getChannel());
        params.addBodyParameter("PaymentResult", IsPaySuccess);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success closes the host activity without passing the payment result back to it.
                mContext.finish();
                Toast.makeText(mContext,"保存订单成功",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the main newspaper screen is opened with the payment result as its
                // RESULT extra, and then the host activity closes.
                Intent intent = new Intent();
                intent.setClass(mContext, NewsPagerMainActivity.class);
                intent.putExtra("RESULT", IsPaySuccess);
                mContext.startActivity(intent);
                mContext.finish();
                android.widget.Toast.makeText(mContext,"保存订单失败",android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }
    //保存 覆盖封装对象
    public String PaperOrder(){
        // Formats the current time as year-month-day and 24-hour hour:minute:second for
        // OrderDatetime.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        paperOrder = new PaperOrder() ;
        paperOrder.setPaperGiftID(mPaperPayInfo.getPaperGiftID());
        paperOrder.setCustomerName(mPaperPayInfo.getCustomerName());
        paperOrder.setPaperCategory(mPaperPayInfo.getPaperTypeName());
        paperOrder.setPhoneNum(mPaperPayInfo.getPhoneNum());
        paperOrder.setTelNum(mPaperPayInfo.getTelNum());
        paperOrder.setCityName(mPaperPayInfo.getCityName());
        paperOrder.setUserID(mPaperPayInfo.getUserID());
        paperOrder.setPaperCardID(mPaperPayInfo.getPaperCardID());
        paperOrder.setOrderID(mPaperPayInfo.getOrderID());
        paperOrder.setIFHaveGift(mPaperPayInfo.isIFHaveGift());
        paperOrder.setIsFullYear(mPaperPayInfo.isFullYear());
        paperOrder.setDistrictName(mPaperPayInfo.getDistrictName());
        // Order and subscription type are fixed to the online-subscription label, and OffType
        // below is fixed to the gift label.
        paperOrder.setOrderType("在线订报");
        paperOrder.setSubscribeType("在线订报");
        paperOrder.setOrderDatetime(sdf.format(new Date()));
        // Road name and the two delivery fields come from static state in PublicWay rather than
        // from the pay info, so they hold whatever was last stored there.
        paperOrder.setRoadName(PublicWay.roadName);
        paperOrder.setDoorPlate(mPaperPayInfo.getDoorPlate());
        paperOrder.setStartDate(mPaperPayInfo.getStartDate());
        paperOrder.setEndDate(mPaperPayInfo.getEndDate());
        paperOrder.setNumber(mPaperPayInfo.getNumber());
        paperOrder.setOffType("赠阅");
        paperOrder.setAmount(mPaperPayInfo.getAmount());
        paperOrder.setDeliveryState(PublicWay.deliveryState);
        paperOrder.setDeliverySection(PublicWay.deliverySection);
        paperOrder.setDeliveryMode("");
        paperOrder.setDeliveryType("");
        paperOrder.setNote(mPaperPayInfo.getNote());
        paperOrder.setPaperTypeName(mPaperPayInfo.getPaperTypeName());
        return new Gson().toJson(paperOrder,PaperOrder.class);
    }
}
