/*
 * Shows the goods that can be redeemed with points, with the user's stored point balance at the
 * top. AddItemToContainer builds the query URL and runs a ContentTask. The task's background step
 * downloads the JSON, parses it into maps and stores them in the lists field. onPostExecute then
 * binds the maps through MySimpleAdapter, which also loads each row's picture with ImageFetcher.
 * Pulling down repeats the query, while load-more only closes its footer.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import briletra.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;
import util.ImageFetcher;

import view.XListView;

public class JiFen_duihuanActivity extends Activity implements XListView.IXListViewListener{

    /**
     * Community id sent with every goods query; nothing in this class changes it.
     */
    private String CommunityID="10000001";
    private XListView listView;
    private ImageFetcher mImageFetcher;
    /**
     * Last parsed goods list; MySimpleAdapter reads picture URLs from it by row position, so it
     * must be the same list the adapter was built from.
     */
    private List<Map<String, Object>> lists;
    ContentTask task = new ContentTask(this);

    /**
     * Runs from onCreate and from each refresh, so the back listener is set again each time,
     * replacing the earlier one.
     */
    private void AddItemToContainer(String CommunityID) {
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiFen_duihuanActivity.this.finish();
            }
        });

        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            // Asks for up to 10 goods of the given community.
            String method="Mall/GetGoodsList?CommunityID="+CommunityID+"&QueryCount=10";
            String methodname="GetGoodsList";
            // Helper.base64 combines the stored user id, password, path and method name into the
            // request URL, which is passed on unchanged.
            String get=Helper.base64(Helper.userID, Helper.password,method,methodname);
            String url = get;
            // A fresh task is created for each request, because an AsyncTask instance can be
            // executed only once.
            ContentTask task = new ContentTask(this);
            task.execute(new String[] { url });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_aixinduihuan);
        try {
            SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
            // Balance saved earlier under UPoints; shows "0" if none has been stored.
            String userPoints=sharedPreferences.getString("UPoints","0");
            TextView textView=(TextView) findViewById(R.id.points);
            textView.setText(userPoints);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mImageFetcher = new ImageFetcher(this, 240);
        // Placeholder bitmap shown in each row until its picture has loaded.
        mImageFetcher.setLoadingImage(BitMapImage.readBitMap(this,
                R.drawable.empty_photo));


        listView = ((XListView) findViewById(R.id.listView_love));

        // Load-more is enabled, but onLoadMore only stops the footer, so the list holds only what
        // a refresh fetched.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        AddItemToContainer(CommunityID);


    }

    @Override
    public void onRefresh() {
        AddItemToContainer(CommunityID);
    }

    @Override
    public void onLoadMore() {
        listView.stopLoadMore();
    }

    public class MySimpleAdapter extends SimpleAdapter {
        ViewHolder holder;
        View view;

        public MySimpleAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            super(context, data, resource, from, to);

        }

        class ViewHolder {
            ImageView imageView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Holder reuse: a new row is built by SimpleAdapter and its picture view is cached in
            // the tag, while a recycled row gets its cached holder back. holder and view are
            // fields, overwritten on every call.
            if (convertView == null) {
                view = super.getView(position, convertView, parent);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.lovepic_1);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }	try {

                // Requests the picture for the current position on every call, recycled rows
                // included; a missing MImageUrl arrives as the empty string.
                mImageFetcher.loadImage(lists.get(position).get(
                        "MImageUrl"), holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });


            return view;
        }


    }


    private class ContentTask extends
            AsyncTask<String, Integer, List<Map<String, Object>>> {

        private Context mContext;

        public ContentTask(Context context) {
            super();
            mContext = context;
        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            // The outer lists field and the return value refer to the same list, so onPostExecute
            // binds exactly what MySimpleAdapter later reads pictures from.
            List<Map<String, Object>> lists = null;
            try {
                JiFen_duihuanActivity.this.lists = parseNewsJSON(params[0]);
                lists = JiFen_duihuanActivity.this.lists;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return lists;
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // Each refresh builds a new adapter that replaces the old one; InfoTitle,
            // TotalQuantity and NeedPoints fill the text views, and the picture is set in getView.
            MySimpleAdapter simpleAdapter_sh = new MySimpleAdapter(
                    JiFen_duihuanActivity.this,
                    result,
                    R.layout.listview_item_axdh, new String[] { "InfoTitle", "TotalQuantity", "NeedPoints"},
                    new int[] { R.id.love_name1,R.id.number1,
                            R.id.jifen1 });
            listView.setAdapter(simpleAdapter_sh);
            // Closes the pull-to-refresh header once the data is bound.
            listView.stopRefresh();
        }


        public List<Map<String, Object>> parseNewsJSON(String url)
                throws IOException {
            List<Map<String, Object>> newsLists = new ArrayList<Map<String, Object>>();
            String json = "";


            // Without a connection, json stays the empty string, which fails to parse below and
            // yields an empty list.
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A download error also yields an empty list rather than null.
                    return newsLists;
                }
            }


            if (json != null) {
                try {
                    JSONArray jsonArray = new JSONArray(json);

                    // A parse error partway through keeps the entries built before it, since the
                    // catch sits outside the loop.
                    for (int i=0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // isNull is true for a missing key as well as for JSON null, so absent
                        // fields become empty strings; image and detail paths get Helper.urls
                        // prepended only when present.
                        map.put("GoodsInfoID", jsonObject.isNull("GoodsInfoID") ? ""
                                : jsonObject.getString("GoodsInfoID"));
                        map.put("GoodsTypeName", jsonObject.isNull("GoodsTypeName") ? ""
                                : jsonObject.getString("GoodsTypeName"));
                        map.put("InfoTitle", jsonObject.isNull("InfoTitle") ? ""
                                : jsonObject.getString("InfoTitle"));
                        map.put("NeedPoints", jsonObject.isNull("NeedPoints") ? ""
                                : jsonObject.getString("NeedPoints"));
                        map.put("MImageUrl",  jsonObject.isNull("MImageUrl") ? ""
                                : Helper.urls + jsonObject
                                .getString("MImageUrl"));
                        map.put("DetailUrl", jsonObject.isNull("DetailUrl") ? ""
                                : Helper.urls+jsonObject.getString("DetailUrl"));
                        map.put("CommunityName", jsonObject.isNull("CommunityName") ? ""
                                : jsonObject.getString("CommunityName"));
                        map.put("CommunityID", jsonObject.isNull("CommunityID") ? ""
                                : jsonObject.getString("CommunityID"));
                        map.put("TotalQuantity", jsonObject.isNull("TotalQuantity") ? ""
                                : jsonObject.getString("TotalQuantity"));
                        map.put("SaleQuantity", jsonObject.isNull("SaleQuantity") ? ""
                                : jsonObject.getString("SaleQuantity"));
                        map.put("State", jsonObject.isNull("State") ? ""
                                : jsonObject.getString("State"));

                        newsLists.add(map);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return newsLists;

        }

    }
}
