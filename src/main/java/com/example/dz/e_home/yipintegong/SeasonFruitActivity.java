/*
 * Shows a list screen of seasonal goods with a back button. onCreate inflates the layout, gives
 * the pull-to-load list its adapter and wires the back image. getSpGoodsMainInfoList fetches the
 * goods list for the current community into the list field. The adapter reports a fixed five rows,
 * fills none of their fields from list, and opens GoodsDeatilActivity from any row.
 */
package com.example.dz.e_home.yipintegong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import model.SpGoodsMainInfo;

import util.BitMapImage;

import view.XListViewSingle;

public class SeasonFruitActivity extends Activity {
    private Activity activity;
    /**
     * Starts empty in onCreate and is replaced wholesale by a successful goods-list request.
     */
    private List<SpGoodsMainInfo> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        BitMapImage.initColor(activity);
        setContentView(R.layout.activity_seaon_fruit);
        list = new ArrayList<>();
        MyAdapter adapter = new MyAdapter();
        XListViewSingle listview = (XListViewSingle) findViewById(R.id.listView);
        listview.setPullLoadEnable(true);
        listview.setPullLoadEnable(true);
        listview.setAdapter(adapter);

        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Posts the community id from default preferences, which is "" when unset, with empty type,
     * cursor and count fields. A success swaps in the parsed list; a failure is ignored and the
     * old list stays.
     */
    public void getSpGoodsMainInfoList(){
        String url = Helper.bases64(Helper.userID, Helper.password, "SpecialGoods/GstSpGoodsMainInfoList", "GstSpGoodsMainInfoList");
        RequestParams params = new RequestParams();
        params.addBodyParameter("CommunityID",PreferenceManager.getDefaultSharedPreferences(this).getString("CommunityID",""));
        params.addBodyParameter("GoodsTypeID","");
        params.addBodyParameter("CurMinGoodsID","");
        params.addBodyParameter("QueryCount","");
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                // Gson returns null for a null or empty body, so list can become null here.
                list = gson.fromJson(responseInfo.result, new TypeToken<List<SpGoodsMainInfo>>() {}.getType());

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }






    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed at five rows, independent of the size of list.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the list view offers no recycled view. The ViewHolder
            // stored as the tag spares repeat findViewById lookups on reuse.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.listview_item_daily_supplies,null);
                holder = new ViewHolder();
                holder.mainPic = (ImageView) convertView.findViewById(R.id.mainPic);
                holder.goodsTitle = (TextView) convertView.findViewById(R.id.goodsTitle);
                holder.nowPrice = (TextView) convertView.findViewById(R.id.nowPrice);
                holder.oldPrice = (TextView) convertView.findViewById(R.id.oldPrice);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Applied on every bind, so the old price is struck through whether the row is new or
            // recycled.
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The listener is replaced on each bind so the toast shows the row's current position;
            // for example, tapping the third row shows "2". The detail screen then opens with no
            // extras.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(activity, ""+position, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(activity,GoodsDeatilActivity.class));
                }
            });
            return convertView;
        }

        class ViewHolder{
            ImageView mainPic;
            TextView goodsTitle;
            TextView nowPrice;
            TextView oldPrice;
        }
    }
}
