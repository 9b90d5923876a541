/*
 * Shows the user's second-kill history log. onCreate sets up the list and an adapter, then posts
 * the user ID to the server. Gson parses the JSON reply into the shared lists field, which the
 * adapter reads for every row. An empty reply swaps the list for a placeholder image. Each row
 * fetches its picture on its own thread and hands it back to the main thread through the handler,
 * and a position tag stops recycled rows from showing stale pictures.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import model.My_SecondKill;

import util.BitMapImage;

public class Wo_MiaoshaActivity extends Activity {
    private ListView listview;
    /**
     * onSuccess replaces this list wholesale and the adapter keeps no copy, so getCount and
     * getView always read the current list.
     */
    private List<My_SecondKill> lists = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread where views may be touched.
     */
    private  Handler handler = new Handler();
    private MyBaseAdpter adpter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_wo__miaosha);
        listview = (ListView) findViewById(R.id.listview);
        adpter = new MyBaseAdpter();
        Get_My_SecondKill_HistoryLog();
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });
    }


    public void Get_My_SecondKill_HistoryLog()
    {
        // The URL comes from Helper.bases64, built from the stored user ID and password plus the
        // service path and method name; the same user ID is sent again as the UserID form field.
        String url = briletra.Helper.bases64(briletra.Helper.userID, briletra.Helper.password, "SecondKill/Get_My_SecondKill_HistoryLog", "Get_My_SecondKill_HistoryLog");
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", briletra.Helper.userID);
        HttpUtils_2 httpUtils = new HttpUtils_2();

        httpUtils.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        Gson json = new Gson();
                        lists = json.fromJson(result, new TypeToken<List<My_SecondKill>>() {
                        }.getType());
                        // The adapter is attached only after data arrives, so the list shows no
                        // rows until the request succeeds.
                        listview.setAdapter(adpter);
                        // With no records, the placeholder bitmap is decoded and shown, and the
                        // ListView is hidden in its place.
                        if(lists.size()==0)
                        {
                            ImageView nodata = (ImageView) findViewById(R.id.nodata);
                            nodata.setImageBitmap(BitMapImage.readBitMap(Wo_MiaoshaActivity.this,R.mipmap.alldata));
                            nodata.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });

    }



    public class MyBaseAdpter extends BaseAdapter{

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the record; callers that need the data index lists
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,final ViewGroup parent) {
            if (convertView==null)
            {
                ViewHolder holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.listview_item_miaoshaquan,null);
                holder.bitMapImage = new BitmapUtils(Wo_MiaoshaActivity.this);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.exchCode = (TextView) convertView.findViewById(R.id.exchCode);
                holder.endTime = (TextView)convertView.findViewById(R.id.endTime);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(holder);
            }

            // Works for fresh and recycled rows alike, because the holder was stored as the tag
            // when the row was inflated.
            ViewHolder holder = (ViewHolder) convertView.getTag();
                holder.exchCode.setText(lists.get(position).getExchCode());
                holder.title.setText(lists.get(position).getSKGoodsName().trim());
                // Shows only the first ten characters of the end date, so that field must be at
                // least ten characters long.
                holder.endTime.setText("截止日期："+lists.get(position).getExchEndDate().substring(0,10));
                holder.address.setText("兑换地点："+lists.get(position).getExchAddr());

                final View finalConvertView = convertView;
                final int finalposition = position;
                // Tags the image view with this row's position. If a recycled view is rebound, say
                // from position 3 to 12, the tag becomes 12, and the late download for 3 fails the
                // check below and is dropped.
                finalConvertView.findViewById(R.id.pic).setTag(finalposition);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // each row keeps its own bitmap so parallel loads don't overwrite each other
                        final Bitmap bm = BitMapImage.getHttpBitmap(briletra.Helper.urls+lists.get(finalposition).getShortImageUrl());
                        // The download runs off the main thread, but setting the image must happen
                        // on the UI thread, so the result is posted through the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ImageView pic = (ImageView) finalConvertView.findViewById(R.id.pic);
                                    // Boxes the position so it can be compared by value with the
                                    // Object tag; only a row still showing this position gets the
                                    // rounded bitmap.
                                    if (Integer.valueOf(finalposition).equals(pic.getTag())) {
                                        pic.setImageBitmap(BitMapImage.toRoundBitmap(bm));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
            return convertView;
        }

        /**
         * Holds the row's views so a recycled row is refilled without repeating the findViewById
         * lookups.
         */
        class ViewHolder
        {
            BitmapUtils bitMapImage;
            TextView title;
            TextView endTime;
            TextView address;
            TextView exchCode;
        }
    }

}
