/*
 * Shows one laundry order read from the static PublicWay.washingInfo: the contact name, phone and
 * address, the order number, the pickup and return times, and a four-stage progress track driven
 * by the order's state code. onCreate applies BitMapImage.initColor and inflates the layout. It
 * then starts an asynchronous POST that fetches the user's default address into the address field,
 * and only after that fills the views, so the views never wait on that request. washingInfo must
 * already be set when the activity starts, because every getter is called on it without a null
 * check.
 */
package com.example.dz.e_home.washclothes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import model.Address;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;
import util.PublicWay;

public class WashOrderDetailActivity extends Activity {
    /**
     * Filled in place by the getDefaultAddress callback; until a reply parses, it holds whatever a
     * new Address starts with.
     */
    private Address address = new Address();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(WashOrderDetailActivity.this);
        setContentView(R.layout.activity_wash_order_detail);
        // The request is only started here; its result reaches address later, after initFace has
        // already run.
        getDefaultAddress();
        initFace();
    }

    /**
     * Binds every view from washingInfo once; nothing here refreshes the screen if washingInfo
     * changes while it is open.
     */
    private void initFace() {
        TextView name= (TextView) findViewById(R.id.name);
        name.setText(PublicWay.washingInfo.getUserName());
        TextView phone= (TextView) findViewById(R.id.phoneNum);
        phone.setText(PublicWay.washingInfo.getUserPhone());
        TextView myAddress= (TextView) findViewById(R.id.myAddress);
        myAddress.setText("我的地址："+PublicWay.washingInfo.getUAddress());
        ImageView reback= (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView orderID= (TextView) findViewById(R.id.orderID);
        orderID.setText("订单编号"+String.valueOf(PublicWay.washingInfo.getOrderID()));
        TextView quyi_time= (TextView) findViewById(R.id.quyi_time);
        quyi_time.setText(PublicWay.washingInfo.getBeginTime());
        TextView gohome_time= (TextView) findViewById(R.id.gohome_time);
        gohome_time.setText(PublicWay.washingInfo.getFinishDate());
        ImageView call= (ImageView) findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null counts as missing; an empty string still builds a bare tel: URI and
                // goes on to start the call.
                if(PublicWay.washingInfo.getFamilyShopTel() == null){
                    Toast.makeText(WashOrderDetailActivity.this,"服务电话为空",Toast.LENGTH_SHORT).show();
                }
                else{
                    // ACTION_CALL places the call directly instead of opening the dialer, so the
                    // app needs the CALL_PHONE permission for startActivity to succeed.
                    Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+PublicWay.washingInfo.getFamilyShopTel()));
                    startActivity(intent);
                }
            }
        });
        ImageView wash_Progress= (ImageView) findViewById(R.id.wash_Progress);
        ImageView quyi_pic1= (ImageView) findViewById(R.id.quyi_pic1);
        ImageView quyi_pic2= (ImageView) findViewById(R.id.quyi_pic2);
        ImageView quyi_pic3= (ImageView) findViewById(R.id.quyi_pic3);
        ImageView quyi_pic4= (ImageView) findViewById(R.id.quyi_pic4);
        TextView wash_state1= (TextView) findViewById(R.id.wash_state1);
        TextView wash_state2= (TextView) findViewById(R.id.wash_state2);
        TextView wash_state3= (TextView) findViewById(R.id.wash_state3);
        TextView wash_state4= (TextView) findViewById(R.id.wash_state4);
        TextView wash_des1= (TextView) findViewById(R.id.wash_des1);
        TextView wash_des2= (TextView) findViewById(R.id.wash_des2);
        TextView wash_des3= (TextView) findViewById(R.id.wash_des3);
        TextView wash_des4= (TextView) findViewById(R.id.wash_des4);
        // State codes 0 to 3 are cumulative: code n lights stages 1 through n+1, so code 2 colours
        // stages 1, 2 and 3 red and fills their descriptions. Calling equals on the constant means
        // a null or unknown code matches no branch and leaves the layout's default look without
        // throwing.
        String ustate=PublicWay.washingInfo.getUState();
        if("0".equals(ustate)){
            // wash_Progress is set again in each later block of the same branch, so the last image
            // set wins; for code 3 the bar ends on jddi4.
            wash_Progress.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.jddi1));
            quyi_pic1.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.smqy));
            wash_state1.setTextColor(Color.RED);
            // The pickup courier's phone is appended only when it is non-null; the stage 1 text is
            // built the same way in all four branches.
            if(PublicWay.washingInfo.getRecCourierPhone()==null){
                wash_des1.setText(PublicWay.washingInfo.getUStateInfo0());
            }else{
                wash_des1.setText(PublicWay.washingInfo.getUStateInfo0()+",联系电话"+PublicWay.washingInfo.getRecCourierPhone());
            }

        } else if("1".equals(ustate)){
            wash_Progress.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.jddi1));
            quyi_pic1.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.smqy));
            wash_state1.setTextColor(Color.RED);
            if(PublicWay.washingInfo.getRecCourierPhone()==null){
                wash_des1.setText(PublicWay.washingInfo.getUStateInfo0());
            }else{
                wash_des1.setText(PublicWay.washingInfo.getUStateInfo0()+",联系电话"+PublicWay.washingInfo.getRecCourierPhone());
            }

            // Stage 2 has no courier phone, so its text is just the second state message.
            wash_Progress.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.jddi2));
            quyi_pic2.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.zzxy));
            wash_state2.setTextColor(Color.RED);
            wash_des2.setText(PublicWay.washingInfo.getUStateInfo1());

        } else if("2".equals(ustate)){
            wash_Progress.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.jddi1));
            quyi_pic1.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.smqy));
            wash_state1.setTextColor(Color.RED);
            if(PublicWay.washingInfo.getRecCourierPhone()==null){
                wash_des1.setText(PublicWay.washingInfo.getUStateInfo0());
            }else{
                wash_des1.setText(PublicWay.washingInfo.getUStateInfo0()+",联系电话"+PublicWay.washingInfo.getRecCourierPhone());
            }

            wash_Progress.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.jddi2));
            quyi_pic2.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.zzxy));
            wash_state2.setTextColor(Color.RED);
            wash_des2.setText(PublicWay.washingInfo.getUStateInfo1());

            wash_Progress.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.jdd3));
            quyi_pic3.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.hjtz));
            wash_state3.setTextColor(Color.RED);
            // Stage 3 uses the delivery courier's phone rather than the pickup one, with the same
            // null check.
            if(PublicWay.washingInfo.getSendCourierPhone()==null){
                wash_des3.setText(PublicWay.washingInfo.getUStateInfo2());
            }else{
                wash_des3.setText(PublicWay.washingInfo.getUStateInfo2()+",联系电话"+PublicWay.washingInfo.getSendCourierPhone());
            }

        } else if("3".equals(ustate)){
            wash_Progress.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.jddi1));
            quyi_pic1.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.smqy));
            wash_state1.setTextColor(Color.RED);
            if(PublicWay.washingInfo.getRecCourierPhone()==null){
                wash_des1.setText(PublicWay.washingInfo.getUStateInfo0());
            }else{
                wash_des1.setText(PublicWay.washingInfo.getUStateInfo0()+",联系电话"+PublicWay.washingInfo.getRecCourierPhone());
            }

            wash_Progress.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.jddi2));
            quyi_pic2.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.zzxy));
            wash_state2.setTextColor(Color.RED);
            wash_des2.setText(PublicWay.washingInfo.getUStateInfo1());

            wash_Progress.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.jdd3));
            quyi_pic3.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.hjtz));
            wash_state3.setTextColor(Color.RED);
            if(PublicWay.washingInfo.getSendCourierPhone()==null){
                wash_des3.setText(PublicWay.washingInfo.getUStateInfo2());
            }else{
                wash_des3.setText(PublicWay.washingInfo.getUStateInfo2()+",联系电话"+PublicWay.washingInfo.getSendCourierPhone());
            }

            // Only code 3 reaches stage 4, which gets a picture and a message but no phone.
            wash_Progress.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.jddi4));
            quyi_pic4.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.shcg));
            wash_state4.setTextColor(Color.RED);
            wash_des4.setText(PublicWay.washingInfo.getUStateInfo3());

        }
    }
    /**
     * Posts the user ID to the default-address endpoint and copies Address, ContactPhone and
     * ContactUser from the JSON reply into the address field; the URL comes from Helper.bases64
     * using the shared userID and password.
     */
    public void getDefaultAddress(){
        String url= Helper.bases64(Helper.userID, Helper.password, "/User/GetUserDefaultAddress", "GetUserDefaultAddress");
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID",Helper.userID);
        HttpUtils_2 httpUtils=new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str= responseInfo.result.toString();
                try {
                    JSONObject jsonObject=new JSONObject(str);
                    // isNull is true for a missing key or a JSON null, so either case stores an
                    // empty string instead of throwing or storing the text null.
                    address.setAddress(jsonObject.isNull("Address")?"":jsonObject.getString("Address"));
                    address.setContactPhone(jsonObject.isNull("ContactPhone")?"":jsonObject.getString("ContactPhone"));
                    address.setContactUser(jsonObject.isNull("ContactUser")?"":jsonObject.getString("ContactUser"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Any transport failure gives a short toast asking the user to check the network,
                // and address stays as it was.
                Toast.makeText(WashOrderDetailActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
