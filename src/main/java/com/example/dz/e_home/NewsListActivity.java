/*
 * Shows a paged list of news items for the community saved in preferences and opens
 * NewsDetailActivity for a tapped item. AddItemToContainer checks the network, builds the list URL
 * and starts a ContentTask unless one is already running. The task downloads and parses the JSON
 * array off the UI thread into newsLists; onPostExecute then replaces the rows (type 1, refresh)
 * or appends them (type 2, load more) through StaggeredAdapter, whose data is mInfos. The last
 * parsed item's NewsID becomes CurMinNewsID, the cursor for the next page. XListView's
 * pull-to-refresh and load-more callbacks both go through AddItemToContainer.
 */
package com.example.dz.e_home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.myhome.Woyao_BaoliaoActivity;
import com.lidroid.xutils.BitmapUtils;

import briletra.Helper;
import briletra.widget.ScaleImageView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import model.ImageInfo;
import model.NewsList;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;

import view.XListView;

public class NewsListActivity extends FragmentActivity implements
        XListView.IXListViewListener {
    private XListView mAdapterView = null;
    private StaggeredAdapter mAdapter = null;
    /**
     * Backing list of the adapter; created in the StaggeredAdapter constructor and changed only
     * through addItemTop and addItemLast.
     */
    private LinkedList<NewsList> mInfos;
    /**
     * Last downloaded response body. It is kept between loads, so when parseNewsJSON finds no
     * connection it parses the previous body again.
     */
    private String json = "";
    /**
     * This field holds the latest load task. The RUNNING check in AddItemToContainer reads it, so
     * a new load is not started while a previous one is still running.
     */
    ContentTask task = new ContentTask(NewsListActivity.this, 1);
    private ProgressDialog progressDialog;
    /**
     * The page most recently parsed; parseNewsJSON replaces it at the start of each load and
     * onPostExecute reads its last item for the cursor.
     */
    private List<NewsList> newsLists;

    private String CommunityID;
    /**
     * null until a page with at least one item arrives; it is only read by onLoadMore.
     */
    private String CurMinNewsID;

    private void AddItemToContainer(String CommunityID, String CurMinNewsID,
                                    int type) {
        // Offline: the list is hidden, the no-network image is shown and the first-load dialog is
        // closed.
        if (!Helper.checkConnection(this)) {
            mAdapterView.setVisibility(View.GONE);
            ImageView imageView = (ImageView) findViewById(R.id.nodata);
            imageView.setImageBitmap(BitMapImage.readBitMap(
                    NewsListActivity.this, R.drawable.nonetwork));
            imageView.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        } else {
            mAdapterView.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) findViewById(R.id.nodata);
            imageView.setVisibility(View.GONE);
            // While a task is running, a new request is dropped and only the spinner for this
            // request type is stopped.
            if (task.getStatus() != AsyncTask.Status.RUNNING) {
                // Pages hold 10 items. Java turns a null cursor into the text "null", e.g.
                // CommunityID "7" on a refresh gives
                // "News/GetNewsList?CommunityID=7&QueryCount=10&CurMinNewsID=null".
                String method = "News/GetNewsList?CommunityID=" + CommunityID
                        + "&QueryCount=10&CurMinNewsID=" + CurMinNewsID;
                String methodname = "GetNewsList";
                String url = Helper.base64(Helper.userID, Helper.password,
                        method, methodname);
                // The type passed here decides whether onPostExecute replaces or appends the rows.
                task = new ContentTask(NewsListActivity.this, type);
                task.execute(url);
            } else if (type == 1) {
                mAdapterView.stopRefresh();
            } else {
                mAdapterView.stopLoadMore();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_xinwen);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据加载中...");
        // Shown only once here; it is closed by onPostExecute, by the offline branch, or in
        // onDestroy.
        progressDialog.show();

        mAdapterView = (XListView) findViewById(R.id.list);
        mAdapterView.setPullLoadEnable(true);
        mAdapterView.setXListViewListener(this);
        // The adapter constructor creates mInfos, so this must run before the first load is
        // started.
        mAdapter = new StaggeredAdapter();
        mAdapterView.setAdapter(mAdapter);

        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(NewsListActivity.this);
        CommunityID = sp.getString("CommunityID", "");
        // The first load is a refresh with no cursor; a missing CommunityID preference is sent as
        // "".
        AddItemToContainer(CommunityID, null, 1);

        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout tipOff = (LinearLayout) findViewById(R.id.tipOff);
        tipOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewsListActivity.this,
                        Woyao_BaoliaoActivity.class));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A task cancelled this way does not call onPostExecute, so no list or dialog updates run
        // after the activity is gone.
        task.cancel(true);
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from the newest page by passing a null cursor.
        AddItemToContainer(CommunityID, null, 1);
    }

    @Override
    public void onLoadMore() {
        // Load more asks for the page after the last item received, using CurMinNewsID.
        AddItemToContainer(CommunityID, CurMinNewsID, 2);
    }


    public class StaggeredAdapter extends BaseAdapter {

        public StaggeredAdapter() {
            mInfos = new LinkedList<NewsList>();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final int position_n = position;
            final NewsList newsLists = mInfos.get(position_n);
            ViewHolder holder = null;
            // Rows are recycled: a new row gets its own BitmapUtils and view references in a
            // ViewHolder, with empty_photo as both the loading and the failure image.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.infos_list, null);
                holder = new ViewHolder();
                holder.bitmapUtils = new BitmapUtils(NewsListActivity.this);
                holder.imageView = (ScaleImageView) convertView
                        .findViewById(R.id.news_pic);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.news_title);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.news_time);
                holder.bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
                holder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();
            // Width is fixed at 200 and height comes from ImageY. An item without image info makes
            // getMImageInfo() return null, so the call throws, is caught, and the image step is
            // skipped for that row.
            holder.imageView.setImageWidth(200);
            holder.contentView.setText(newsLists.getNewsTitle());
            // The second text view shows the item's DiscussCount string.
            holder.timeView.setText(newsLists.getDiscussCount());
            try {
                holder.imageView.setImageHeight(newsLists.getMImageInfo()
                        .getImageY());
                holder.bitmapUtils.display(holder.imageView, newsLists.getMImageInfo().getImageURL());

            } catch (Exception e) {
                e.printStackTrace();
            }


            // The listener is set again on each bind, so a recycled row opens the item for its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    String newsID = mInfos.get(position_n).getNewsID();
                    try {
                        // Creator and title are URL-encoded because they go into the detail page's
                        // query string; the raw title goes separately into the Intent for sharing.
                        String creator = URLEncoder.encode(mInfos.get(
                                position_n).getCreator(), "UTF-8");
                        String newsTitle = URLEncoder.encode(mInfos.get(
                                position_n).getNewsTitle(), "UTF-8");
                        // Keeps the first 11 characters of CreateDate. A shorter date is used as
                        // it is.
                        String createDate = mInfos.get(position_n).getCreateDate();
                        String date = createDate.length() > 11 ? createDate.substring(0, 11)
                                : createDate;

                        String NewsTitle = mInfos.get(position_n).getNewsTitle();
                        // A news item with no image info is shared without an image.
                        String NewsUrl = mInfos.get(position_n).getMImageInfo() == null ? ""
                                : mInfos.get(position_n).getMImageInfo().getImageURL();
                        String url = Helper
                                .bases64(Helper.userID, Helper.password,
                                        "WebViews/NewsDetail", "NewsDetail")
                                + "&userID="
                                + Helper.userID
                                + "&newsID="
                                + newsID
                                + "&newsCreator="
                                + creator
                                + "&newsName="
                                + newsTitle + "&newsDate=" + date;
                        // The extra keys here must match the names NewsDetailActivity reads in
                        // onCreate.
                        intent.putExtra("NewsDetailURL", url);
                        intent.putExtra("newsID", newsID);
                        intent.putExtra("NewsTitle", NewsTitle);
                        intent.putExtra("NewsUrl", NewsUrl);

                        intent.setClass(NewsListActivity.this, NewsDetailActivity.class);
                        startActivity(intent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mInfos.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Used for load more: the new page is added after the existing rows.
         */
        public void addItemLast(List<NewsList> datas) {
            mInfos.addAll(datas);
        }

        /**
         * Used for refresh: the old rows are all dropped and the new page replaces them.
         */
        public void addItemTop(List<NewsList> datas) {
            mInfos.clear();
            for (NewsList info : datas) {
                mInfos.add(info);
            }
        }

        class ViewHolder {
            ScaleImageView imageView;
            TextView contentView;
            TextView timeView;
            BitmapUtils bitmapUtils;
        }
    }

    private class ContentTask extends
            AsyncTask<String, Integer, List<NewsList>> {
        private Context mContext;
        /**
         * 1 means refresh (replace rows), 2 means load more (append rows).
         */
        private int mType = 1;

        public ContentTask(Context context, int type) {
            super();
            mContext = context;
            mType = type;
        }

        @Override
        protected List<NewsList> doInBackground(String... params) {
            // null is returned only if parseNewsJSON throws IOException.
            List<NewsList> info = null;
            try {
                info = parseNewsJSON(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPostExecute(List<NewsList> result) {
            if (mType == 1) {
                if (result == mInfos) {
                    mAdapterView.stopRefresh();
                    return;
                } else {
                    // A refresh replaces all rows, closes the header spinner and records the
                    // refresh time.
                    mAdapter.addItemTop(result);
                    mAdapter.notifyDataSetChanged();
                    mAdapterView.stopRefresh();
                    XListView.setRefreshTime();
                }

            } else if (mType == 2) {
                // Load more appends the page; an empty page leaves the rows as they are and shows
                // the "no more data" toast.
                mAdapterView.stopLoadMore();
                mAdapter.addItemLast(result);
                mAdapter.notifyDataSetChanged();
                if (result.size() == 0) {
                    Toast.makeText(NewsListActivity.this, "没有更多数据了",
                            Toast.LENGTH_SHORT).show();
                }

            }
            // The last item of the page becomes the cursor, e.g. a page ending with NewsID "41"
            // makes the next load request CurMinNewsID=41; an empty page keeps the old cursor.
            int count = newsLists.size() - 1;
            if (count >= 0) {
                CurMinNewsID = newsLists.get(count).getNewsID();
            }
            progressDialog.dismiss();
        }

        public List<NewsList> parseNewsJSON(String url) throws IOException {
            // A new list is created for each load, so earlier results are never changed in place.
            newsLists = new ArrayList<NewsList>();
            if (Helper.checkConnection(mContext)) {
                // On an IOException an empty list is returned at once, without parsing the old
                // body.
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    return newsLists;
                }
            }
            try {
                if (json != null) {
                    // A body that is not a JSON array throws, is caught below, and yields an empty
                    // list.
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        NewsList newsList = new NewsList();
                        ImageInfo imageInfo = new ImageInfo();
                        // org.json's isNull is true for both a missing key and JSON null, so each
                        // text field defaults to "".
                        newsList.setNewsID(jsonObject.isNull("NewsID") ? ""
                                : jsonObject.getString("NewsID"));
                        newsList.setNewsTitle(jsonObject.isNull("NewsTitle") ? ""
                                : jsonObject.getString("NewsTitle"));
                        newsList.setNewsTypeID(jsonObject.isNull("NewsTypeID") ? ""
                                : jsonObject.getString("NewsTypeID"));
                        newsList.setCreator(jsonObject.isNull("Creator") ? ""
                                : jsonObject.getString("Creator"));
                        newsList.setCreateDate(jsonObject.isNull("CreateDate") ? ""
                                : jsonObject.getString("CreateDate"));
                        newsList.setDiscussCount(jsonObject
                                .isNull("DiscussCount") ? "" : jsonObject
                                .getString("DiscussCount"));
                        newsList.setNewsSource(jsonObject.isNull("NewsSource") ? ""
                                : jsonObject.getString("NewsSource"));
                        newsList.setCommunityName(jsonObject
                                .isNull("CommunityName") ? "" : jsonObject
                                .getString("CommunityName"));

                        // Image info is set only when MImageInfo is present; otherwise the item
                        // has none.
                        if (!jsonObject.isNull("MImageInfo")) {
                            JSONObject jsonObjectImage = jsonObject
                                    .getJSONObject("MImageInfo");
                            // The relative ImageURL is prefixed with Helper.urls; a null value
                            // becomes "".
                            imageInfo
                                    .setImageURL(jsonObjectImage.isNull("ImageURL") ? ""
                                            : Helper.urls
                                            + jsonObjectImage
                                            .getString("ImageURL"));
                            // ImageY arrives as a string and is parsed to int; a missing value
                            // gives 0. A non-numeric value throws, which ends parsing of the rest
                            // of the page.
                            imageInfo
                                    .setImageY(jsonObjectImage.isNull("ImageY") ? 0
                                            : Integer.parseInt(jsonObjectImage
                                            .getString("ImageY")));
                            newsList.setMImageInfo(imageInfo);
                        }
                        newsLists.add(newsList);
                    }
                }
            } catch (Exception e) {
                // Any parse error stops the loop, and the items added before it are still
                // returned.
                e.printStackTrace();
            }
            return newsLists;
        }
    }
}
