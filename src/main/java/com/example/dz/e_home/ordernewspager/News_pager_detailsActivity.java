/*
 * Screen that shows a newspaper order's customer name, phone, city, paper type, gift and amount.
 * onCreate reads each value from a string extra of the launching Intent, and detalis writes them
 * into their TextViews; the back icon finishes the activity.
 */
package com.example.dz.e_home.ordernewspager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dz.e_home.R;

import util.BitMapImage;

public class News_pager_detailsActivity extends Activity {
     private String customerName,phoneNum,cityName,paperTypeName,GiftName,Amount ;
    private TextView text_name,text_phonenum,cityName_districtName,text_PaperCategory,text_GiftName,text_DiscountAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(News_pager_detailsActivity.this);
        setContentView(R.layout.activity_news_pager_details);
        Intent intent = this.getIntent();
        customerName = intent.getStringExtra("customerName");
        phoneNum =  intent.getStringExtra("phoneNum");
        cityName = intent.getStringExtra("cityName");
        paperTypeName = intent.getStringExtra("paperTypeName");
        // Only an empty gift name is replaced by "无"; a missing extra stays null, and the TextView
        // then shows nothing.
        GiftName = "".equals(intent.getStringExtra("GiftName")) ?"无":intent.getStringExtra("GiftName");
        Amount = intent.getStringExtra("Amount");
        // Must run after setContentView and after the extras are read, because it looks up the
        // views and copies these fields into them.
        detalis();
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                News_pager_detailsActivity.this.finish();
            }
        });
    }
    public void detalis(){
        text_name = (TextView)findViewById(R.id.text_name);
        text_phonenum = (TextView)findViewById(R.id.text_phonenum);
        cityName_districtName = (TextView)findViewById(R.id.cityName_districtName);
        text_PaperCategory = (TextView)findViewById(R.id.text_PaperCategory);
        text_GiftName = (TextView)findViewById(R.id.text_GiftName);
        text_DiscountAmount = (TextView)findViewById(R.id.text_DiscountAmount);
        text_name.setText(customerName);
        text_phonenum.setText(phoneNum);
        cityName_districtName.setText(cityName);
        text_PaperCategory.setText(paperTypeName);
        text_GiftName.setText(GiftName);
        // The amount is shown exactly as it arrived in the extra, with no formatting.
        text_DiscountAmount.setText(Amount);
    }
}
