/*
 * Displays one order's goods, amounts, payment type, date and four-step delivery progress, all
 * read from the shared PublicWay.spGoodsOrder rather than from intent extras. onCreate finishes at
 * once if that order is unset; otherwise initFace fills the views. Leaving through the back image
 * or the back key clears PublicWay.spGoodsOrder, so it must be set again before the next launch.
 * GoodsDeatilActivity, when opened from here, reads the same field while it is still set.
 */
package com.example.dz.e_home.yipintegong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.lidroid.xutils.BitmapUtils;

import briletra.Helper;

import util.BitMapImage;
import util.PublicWay;

public class LogisticsInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Guard for a launch without an order, such as after a previous visit has cleared it.
        if (PublicWay.spGoodsOrder == null) {
            finish ();
            return;
        }
        BitMapImage.initColor (this);
        setContentView (R.layout.activity_logistics_info);
        initFace();
    }

    private void initFace() {
        //商品详情
        LinearLayout goodsDetail= (LinearLayout) findViewById (R.id.goodsDetail);
        goodsDetail.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // Started without extras, so GoodsDeatilActivity falls back to
                // PublicWay.spGoodsOrder and hides its buy button.
                startActivity (new Intent (LogisticsInfoActivity.this,GoodsDeatilActivity.class));
            }
        });
        //图片
        BitmapUtils bitmapUtils=new BitmapUtils (this);
        ImageView mainPic  = (ImageView) findViewById (R.id.mainPic);
        bitmapUtils.display (mainPic,Helper.urls+PublicWay.spGoodsOrder.getSpGoodsImageUrl ());
        TextView goodsName= (TextView) findViewById (R.id.goodsName);
        goodsName.setText (PublicWay.spGoodsOrder.getSpGoodsName ());
        //总价与已支付价格
        TextView goodsPrice= (TextView) findViewById (R.id.goodsPrice);
        goodsPrice.setText ("商品总价："+PublicWay.spGoodsOrder.getTotalAmount ()+"    "+"已支付价格："+PublicWay.spGoodsOrder.getPaymentAmount ());
        TextView zhifuWay= (TextView) findViewById (R.id.zhifuWay);
        // OrderType "0" is shown as appointment (预约); any other value, including null, is shown as
        // payment.
        if("0".equals (PublicWay.spGoodsOrder.getOrderType ())){
            zhifuWay.setText ("支付方式：预约");
        }else {
            zhifuWay.setText ("支付方式：支付");
        }

        TextView orderTime= (TextView) findViewById (R.id.orderTime);
        orderTime.setText ("订单时间："+PublicWay.spGoodsOrder.getOrderDate ());




        //状态
        TextView state1= (TextView) findViewById (R.id.state1);
        // The state list must hold at least four entries, because indexes 0 to 3 are read
        // unconditionally.
        state1.setText (PublicWay.spGoodsOrder.getStateInfoList ().get (0).getStateInfo ());
        TextView state2= (TextView) findViewById (R.id.state2);
        // The second step also carries the courier's name and phone number on a new line.
        state2.setText (PublicWay.spGoodsOrder.getStateInfoList ().get (1).getStateInfo ()+"\n"+"快递员："+PublicWay.spGoodsOrder.getSendCourierName ()+"联系电话："+PublicWay.spGoodsOrder.getSendCourierPhone ());
        TextView state3= (TextView) findViewById (R.id.state3);
        state3.setText (PublicWay.spGoodsOrder.getStateInfoList ().get (2).getStateInfo ());
        TextView state4= (TextView) findViewById (R.id.state4);
        state4.setText (PublicWay.spGoodsOrder.getStateInfoList ().get (3).getStateInfo ());
        ImageView zhou= (ImageView) findViewById (R.id.zhou);
        // OrderState decides how many steps turn green and which progress image is shown. For
        // example, "2" colours state1 and state2 and shows ypsecond, while any value other than
        // "1", "2" or "3", null included, colours all four steps.
        String state =PublicWay.spGoodsOrder.getOrderState ();
        if("1".equals (state)){
            state1.setTextColor (Color.parseColor ("#0A9420"));
            zhou.setImageBitmap (BitMapImage.readBitMap (this,R.mipmap.ypfirst));

        }else if("2".equals (state)){
            state1.setTextColor (Color.parseColor ("#0A9420"));
            state2.setTextColor (Color.parseColor ("#0A9420"));
            zhou.setImageBitmap (BitMapImage.readBitMap (this,R.mipmap.ypsecond));
        }else if("3".equals (state)){
            state1.setTextColor (Color.parseColor ("#0A9420"));
            state2.setTextColor (Color.parseColor ("#0A9420"));
            state3.setTextColor (Color.parseColor ("#0A9420"));
            zhou.setImageBitmap (BitMapImage.readBitMap (this,R.mipmap.ypthird));
        }else {
            state1.setTextColor (Color.parseColor ("#0A9420"));
            state2.setTextColor (Color.parseColor ("#0A9420"));
            state3.setTextColor (Color.parseColor ("#0A9420"));
            state4.setTextColor (Color.parseColor ("#0A9420"));
            zhou.setImageBitmap (BitMapImage.readBitMap (this,R.mipmap.ypfour));
        }

        //拨打电话
        Button callPhone= (Button) findViewById (R.id.callPhone);
        callPhone.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials immediately rather than opening the dialer, which needs the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+PublicWay.spGoodsOrder.getFamilyShopTel ()));
                startActivity(intent);
            }
        });

        //返回
        ImageView reback= (ImageView) findViewById (R.id.reback);
        reback.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                finish ();
                // After clearing, a new launch without a freshly set order finishes straight away
                // in onCreate.
                PublicWay.spGoodsOrder=null;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears the order the same way as the back image, and the event is still
        // passed to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            PublicWay.spGoodsOrder=null;
        }
        return super.onKeyDown(keyCode, event);
    }
}
