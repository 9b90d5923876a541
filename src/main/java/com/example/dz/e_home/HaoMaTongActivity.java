/*
 * Builds the phone directory screen from a server response. onCreate posts one request for the
 * list of phone types. Its success callback stores the JSON array in telTypeList and calls
 * initHaoMaTongLayout, which turns each type into a white block inside mainLayout. A block holds a
 * title row (a cycling icon plus the type name), a grey divider, and rows of three group names.
 * Tapping a group name opens HaoMaTongDetailActivity with that group's TelGroupID. An empty,
 * unparsable or failed response shows the no-data picture instead.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import briletra.Helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;
import util.Utils;

public class HaoMaTongActivity extends Activity {
    /**
     * ViewUtils.inject in onCreate fills this field from the layout, so it is null until then;
     * every type block is appended to it.
     */
    @ViewInject(R.id.main_linelayout)
    private LinearLayout mainLayout;

    /**
     * Phone types from the response, one JSONObject per type holding TelTypeName and a
     * TelGroupList array; it stays null if the body never parsed.
     */
    private JSONArray telTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_hao_ma_tong);
        // Must run after setContentView so the annotated view can be found, and before
        // initTelTypeList, whose callback adds blocks to mainLayout.
        ViewUtils.inject(this);
        initTelTypeList();
        initonclick();
    }

    /**
     * Shows the placeholder picture used when there is nothing to list; it is called both for an
     * empty or unparsable body and for a failed request.
     */
    public void setNoDataPic() {
        ImageView nodataPic = (ImageView) findViewById(R.id.nodate_pic_hmt);
        nodataPic.setImageBitmap(BitMapImage.readBitMap(HaoMaTongActivity.this, R.mipmap.alldata));
        nodataPic.setVisibility(View.VISIBLE);
    }

    public void initTelTypeList() {
        String mrshan = "mrdemo";
        String method = "GetTelTypeList";
        String flagMrShanPsw = "#";
        RequestParams params = new RequestParams();
        // The token joins a fixed user name, the encoded password and the method name with '#'
        // separators, then encodes the whole string; the method name inside it matches the path in
        // the URL below.
        params.addBodyParameter("accesstoken", Helper.getBASE64(mrshan + flagMrShanPsw + Helper.getBASE64(Helper.password) + flagMrShanPsw + method));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
        HttpUtils_2 http = new HttpUtils_2();
        http.send(HttpRequest.HttpMethod.POST, Helper.urls + "/Tel/GetTelTypeList", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    // If parsing throws, telTypeList keeps its previous value, which is null on
                    // the first call, so the check below falls through to the no-data picture.
                    telTypeList = new JSONArray(responseInfo.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty array counts as no data too, so a body of [] shows the picture rather
                // than a blank screen.
                if(telTypeList != null && telTypeList.length() != 0){
                    LogUtils.d("initTelTypeList success");
                    initHaoMaTongLayout();
                }else{
                    LogUtils.d("initTelTypeList faileed");
                    setNoDataPic();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                setNoDataPic();
                LogUtils.d("Xuanze_FenleiActivity AddFleaGoods success");
            }
        });
    }

    public void initHaoMaTongLayout() {
        // Blocks are added in response order; an element that is not a JSONObject throws
        // JSONException and only that block is skipped.
        for(int i = 0; i<telTypeList.length(); i++){
            try {
                JSONObject tempJObeject = (JSONObject) telTypeList.get(i);
                LinearLayout blockLayout = new LinearLayout(this);
                // Order matters: the block's own params and orientation come first, then the title
                // and divider, then the content rows, since each addView appends below the
                // previous child.
                initLayoutContentAll(blockLayout,i);
                initLayoutTitle(tempJObeject,i,blockLayout);
                initLayoutContent(tempJObeject,blockLayout);
                mainLayout.addView(blockLayout);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    public void initonclick(){
        ImageView reback = (ImageView)findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HaoMaTongActivity.this.finish();
            }
        });
            }

    /**
     * 初始化每块快的布局
     * @param tempLayoutBlock
     */
    public void initLayoutContentAll(LinearLayout tempLayoutBlock,int index){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only blocks after the first get a 10dp top margin, so the first block sits flush with
        // the container's top while later ones are spaced apart.
        if(index!=0) {
            int pxLeft = Utils.dip2px(HaoMaTongActivity.this, 10);
            int pxOther = Utils.dip2px(HaoMaTongActivity.this, 0);
            layoutParams.setMargins(pxOther, pxLeft, pxOther, pxOther);
        }
        int nDp = Utils.dip2px(HaoMaTongActivity.this, 10);
        tempLayoutBlock.setPadding(nDp, nDp, nDp, nDp);
        tempLayoutBlock.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tempLayoutBlock.setOrientation(LinearLayout.VERTICAL);
        tempLayoutBlock.setLayoutParams(layoutParams);
    }

    /**
     * 初始化每块头部的布局
     * @param paramJson
     * @param paramIndex
     * @param blockLayout
     */
    public void initLayoutTitle(JSONObject paramJson,int paramIndex,LinearLayout blockLayout){
        LinearLayout tempLayoutTitle = new LinearLayout(HaoMaTongActivity.this);
        tempLayoutTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tempLayoutTitle.setOrientation(LinearLayout.HORIZONTAL);
        ImageView tempImageTitle = new ImageView(HaoMaTongActivity.this);
        LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int pWidth = Utils.dip2px(HaoMaTongActivity.this,24);
        int pHeight = Utils.dip2px(HaoMaTongActivity.this,24);
        LogUtils.d("pwidth : "+pWidth+" pheight:"+pHeight+" index:"+paramIndex);
        // The icon is a fixed 24dp square, overriding the MATCH_PARENT sizes given just above.
        image_params.width = pWidth;
        image_params.height = pHeight;
        // The icon cycles through three drawables by block index: indexes 0, 3, 6 get the first,
        // 1, 4, 7 the second, and for example index 5 (5 % 3 == 2) gets the third.
        if(paramIndex%3==0){
            tempImageTitle.setImageResource(R.drawable.shenghuochangy);
        }
        if(paramIndex%3==1){
            tempImageTitle.setImageResource(R.drawable.q6);
        }
        if(paramIndex%3==2){
            tempImageTitle.setImageResource(R.drawable.q2);
        }
        tempImageTitle.setLayoutParams(image_params);
        TextView tempTextTitle = new TextView(HaoMaTongActivity.this);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int nPxLeft = Utils.dip2px(HaoMaTongActivity.this, 5);
        int nPxOther = Utils.dip2px(HaoMaTongActivity.this,0);
        textLayoutParams.setMargins(nPxLeft, nPxOther, nPxOther, nPxOther);
        tempTextTitle.setGravity(Gravity.CENTER);
        tempTextTitle.setTextSize(15);
        // A type without TelTypeName leaves the title text empty instead of dropping the block.
        try {
            tempTextTitle.setText(paramJson.getString("TelTypeName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tempTextTitle.setLayoutParams(textLayoutParams);
        tempLayoutTitle.addView(tempImageTitle);
        tempLayoutTitle.addView(tempTextTitle);
        blockLayout.addView(tempLayoutTitle);

        // A 2dp grey bar under the title row separates it from the group rows.
        View tempViewTitle = new View(HaoMaTongActivity.this);
        LinearLayout.LayoutParams sp_params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        int pxHight = Utils.dip2px(HaoMaTongActivity.this,2);
        sp_params.height =  pxHight;
        int pxLeft = Utils.dip2px(HaoMaTongActivity.this,0);
        tempImageTitle.setPadding(pxLeft , pxLeft, pxLeft, pxLeft);
        tempViewTitle.setLayoutParams(sp_params);
        tempViewTitle.setBackgroundColor(Color.parseColor("#E6E6E6"));
        blockLayout.addView(tempViewTitle);
    }

    /**
     * 初始化布局的内容
     * @param paramJSONObject
     * @param blockLayout
     */
    public void initLayoutContent(JSONObject paramJSONObject,LinearLayout blockLayout){
        try {
            // A missing TelGroupList throws here, and the block then keeps only its title and
            // divider.
            JSONArray tempJSONArray = paramJSONObject.getJSONArray("TelGroupList");
            // Rows of three; the last row is filled up with empty placeholders
            for(int j = 0;j<tempJSONArray.length();j++){
                JSONArray tempJSONArrayThree = new JSONArray();
                // k is the 1-based count of items passed so far; a full row is drawn each time k
                // reaches a multiple of 3, using the three items just passed (k-3 to k-1).
                int k = j + 1;
                if(k%3==0&&k!=1){
                    tempJSONArrayThree.put(tempJSONArray.get(k-3));
                    tempJSONArrayThree.put(tempJSONArray.get(k-2));
                    tempJSONArrayThree.put(tempJSONArray.get(k-1));
                    drawOneLine(tempJSONArrayThree,blockLayout);
                }
                // At the last item, leftovers that do not fill a row are padded with empty
                // JSONObjects. With 4 items, k=3 draws items 0 to 2, then k=4 meets (4-1)%3==0 and
                // draws item 3 plus two blanks. With 5 items, k=5 meets (5-2)%3==0 and draws items
                // 3 and 4 plus one blank. An empty TelGroupList draws no rows.
                if(k==tempJSONArray.length()&&k%3!=0){
                    if((k-1)%3==0){
                        tempJSONArrayThree.put(tempJSONArray.get(k-1));
                        tempJSONArrayThree.put(new JSONObject());
                        tempJSONArrayThree.put(new JSONObject());
                    }
                    if((k-2)%3==0){
                        tempJSONArrayThree.put(tempJSONArray.get(k-2));
                        tempJSONArrayThree.put(tempJSONArray.get(k-1));
                        tempJSONArrayThree.put(new JSONObject());
                    }
                    drawOneLine(tempJSONArrayThree,blockLayout);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one horizontal row from a three-entry array, with 8dp top padding to space rows apart;
     * each entry becomes one weighted cell.
     */
    public void drawOneLine(JSONArray tempJSONArrayThree,LinearLayout blockLayout){
        LinearLayout tempLayoutContent = new LinearLayout(HaoMaTongActivity.this);
        LinearLayout.LayoutParams tempLayoutParam  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int pxMohter = Utils.dip2px(HaoMaTongActivity.this,0);
        int pxPa = Utils.dip2px(HaoMaTongActivity.this,8);
        tempLayoutContent.setPadding(pxMohter,pxPa, pxMohter, pxMohter);
        tempLayoutContent.setLayoutParams(tempLayoutParam);

        for(int m = 0 ;m<tempJSONArrayThree.length();m++){
            try {
                JSONObject tempJSON = (JSONObject)tempJSONArrayThree.get(m);
                if(m != tempJSONArrayThree.length()-1) {
                    drawLayoutContentDetail(tempJSON, tempLayoutContent);
                }else{
                    drawLayoutContentDetail(tempJSON, tempLayoutContent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        blockLayout.addView(tempLayoutContent);
    }

    /**
     * Adds one cell to the row: a real group becomes a clickable name, while an empty placeholder
     * JSONObject becomes an invisible cell.
     */
    public void drawLayoutContentDetail(JSONObject paramJSONObject,LinearLayout paramLinerLayout){
        LinearLayout.LayoutParams tempTextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // All cells get the same weight, so the three cells of a row split its width equally.
        tempTextParam.weight = 15;
        int pxM = Utils.dip2px(HaoMaTongActivity.this,1);
        int pxMother = Utils.dip2px(HaoMaTongActivity.this,0);
        tempTextParam.gravity = Gravity.CENTER;

        TextView tempText1 = new TextView(HaoMaTongActivity.this);
        tempText1.setTextSize(15);
        tempText1.setGravity(Gravity.CENTER_HORIZONTAL);
        tempText1.setPadding(pxMother, pxM, pxMother, pxMother);
        // Placeholders are the empty JSONObjects added in initLayoutContent, and a length() of 0
        // is what marks them.
        if(paramJSONObject.length() !=0) {
            try {
                String groupName = paramJSONObject.getString("TelGroupName");
                groupName = groupName.replace("/r/n","");
                // Kept final so the click listener can pass it to the detail screen as the
                // TelGroupID extra, which that screen reads in onCreate.
                final String TelGroupID = paramJSONObject.getString("TelGroupID");
                tempText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent tempIntet = new Intent(HaoMaTongActivity.this,HaoMaTongDetailActivity.class);
                        tempIntet.putExtra("TelGroupID",TelGroupID);
                        startActivity(tempIntet);
                    }
                });
                // Right-pads short names to at least four characters, for example "ab" becomes "ab
                // "; longer names are left unchanged.
                while(groupName.length()<4){
                    groupName += " ";
                }
                tempText1.setText(groupName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // INVISIBLE rather than GONE keeps the cell's share of the row, so a lone item in the
            // last row stays in the first third instead of stretching across.
            tempText1.setText("暂不显示");
            tempText1.setVisibility(View.INVISIBLE);
        }
        tempText1.setLayoutParams(tempTextParam);
        paramLinerLayout.addView(tempText1);
    }

    public void drawLayoutContentDetailView(LinearLayout paramLinerLayout,boolean isVis){
        TextView tempViewTitle = new TextView(HaoMaTongActivity.this);
        LinearLayout.LayoutParams sp_params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        sp_params.weight =  1;
        tempViewTitle.setLayoutParams(sp_params);
        tempViewTitle.setText(" | ");
        tempViewTitle.setTextSize(15);
        tempViewTitle.setTextColor(Color.parseColor("#FF0000"));
        paramLinerLayout.addView(tempViewTitle);
    }

}
