/*
 * Shows community life items for the stored CommunityID. onCreateView reads CommunityID and UserID
 * from default shared preferences and starts SQ_LifeTask with a URL asking for 10 items; the task
 * fetches JSON off the main thread and turns each element into a map. onPostExecute then binds the
 * maps to MySimpleAdapter, sets the activity's pager visibility and wires row taps to
 * CommunityLifeDetailActivity. parseLifesJSON is shared: written by the background fetch and read
 * by the adapter for row images.
 */
package com.example.dz.e_home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.dz.e_home.CommunityLifeActivity;
import com.example.dz.e_home.CommunityLifeDetailActivity;
import com.example.dz.e_home.R;

import briletra.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;
import util.ImageFetcher;

public class ActivitysFragMent extends Fragment {


    private ListView listView_sh;
    private TextView more;
    private ViewPager pager;
    private ImageFetcher mImageFetcher;

    /**
     * Latest parsed list, assigned on the worker thread in doInBackground and indexed by position
     * in MySimpleAdapter.getView.
     */
    private List<Map<String, Object>> parseLifesJSON;
    /**
     * Set to the displayed list when a row is tapped; onPostExecute skips any result that is the
     * same reference.
     */
    private List<Map<String, Object>> flagJSON;

    private String CommunityID;
    private String userID;
    private View view;

    SQ_LifeTask lifeTask = new SQ_LifeTask(getActivity());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_activitys_frag_ment, container, false);

        mImageFetcher = new ImageFetcher(getActivity(), 240);
        listView_sh = (ListView) view.findViewById(R.id.listView_huodong);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        CommunityID = sharedPreferences.getString("CommunityID", "");
        // The task starts before UserID and the pager are read, which holds because onPostExecute
        // runs on the main thread only after onCreateView has returned.
        AddItemToContainer(CommunityID);
        userID = sharedPreferences.getString("UserID", "");

        // Looked up in the activity's layout, not this fragment's view, so the host must contain
        // R.id.pager for onPostExecute to set its visibility.
        pager = (ViewPager) getActivity().findViewById(R.id.pager);

        mImageFetcher.setLoadingImage(BitMapImage.readBitMap(getActivity(), R.drawable.empty_photo));

        more=(TextView)view.findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(),
                        CommunityLifeActivity.class));
            }
        });

        return view;
    }

    private void AddItemToContainer(String CommunityID) {
        if (lifeTask.getStatus() != AsyncTask.Status.RUNNING) {
            // With CommunityID 12 this gives Life/GetLifeList?CommunityID=12&QueryCount=10.
            String method = "Life/GetLifeList?CommunityID=" + CommunityID + "&QueryCount=" + 10;
            String methodname = "GetLifeList";
            // Helper.base64 combines Helper's credentials with the method path and name into the
            // URL handed to the task.
            String urlLife = Helper.base64(Helper.userID, Helper.password, method, methodname);
            SQ_LifeTask task = new SQ_LifeTask(getActivity());
            task.execute(urlLife);
        }
    }

    /**
     * SimpleAdapter binds the mapped strings to the row views; this subclass also loads the pic
     * URL into the row's image through the fragment's ImageFetcher.
     */
    public class MySimpleAdapter extends SimpleAdapter {

        public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View views;
            ViewHolder viewHolder;
            if (convertView == null) {
                // The super call inflates only a new row; recycled rows are rebound and reuse their holder.
                views = super.getView(position, convertView, parent);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) views.findViewById(R.id.pic);
                views.setTag(viewHolder);
            } else {
                views = super.getView(position, convertView, parent);
                viewHolder = (ViewHolder) views.getTag();
            }
            // The list doInBackground returns is this same field, so positions line up with the
            // adapter's data.
            String url = parseLifesJSON.get(position).get("pic").toString();
            mImageFetcher.loadImage(url, viewHolder.imageView);
            return views;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }

    private class SQ_LifeTask extends AsyncTask<String, Integer, List<Map<String, Object>>> {
        private Context mContext;

        public SQ_LifeTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            List<Map<String, Object>> list = null;
            try {
                // The field is written here on the worker thread before the same list is returned
                // to onPostExecute.
                parseLifesJSON = parseLifeJSON(params[0]);
                list = parseLifesJSON;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(final List<Map<String, Object>> parseLifesJSON) {
            // Reference comparison, not equals: both values start null, so a null result from
            // doInBackground returns here before size() is called, and a result that is the very
            // list set on tap is not rebound.
            if (flagJSON == parseLifesJSON) {
                return;
            }
            // The fragment may have been detached while the fetch ran.
            if (getActivity() == null) {
                return;
            }
            // An empty result hides the activity's pager; any items show it again.
            if (parseLifesJSON.size() == 0) {
                pager.setVisibility(View.GONE);
            } else {
                pager.setVisibility(View.VISIBLE);
            }

            MySimpleAdapter simpleAdapter_sh = new MySimpleAdapter(getActivity(), parseLifesJSON,
                    R.layout.listview_item_sqsh, new String[]{"pic", "title", "content", "time"},
                    new int[]{R.id.pic, R.id.title, R.id.content, R.id.time});

            listView_sh.setAdapter(simpleAdapter_sh);
            listView_sh.setFocusable(false);

            // The listener closes over this result, so taps read the list that was bound, not the
            // shared field.
            listView_sh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    flagJSON = parseLifesJSON;
                    Intent intent = new Intent();

                    String detailUrl = parseLifesJSON.get(position).get("DetailUrl").toString();
                    String lifeID = parseLifesJSON.get(position).get("LifeID").toString();
                    String lifeType = parseLifesJSON.get(position).get("LifeType").toString();
                    // 拼接完整的url访问路径
                    String url = detailUrl + "?userID=" + userID + "&lifeID=" + lifeID+ "&lifeType=" + lifeType;
                    // With DetailUrl base/d, userID u1, LifeID 7 and LifeType 2, the url above is
                    // base/d?userID=u1&lifeID=7&lifeType=2; it goes in DetailUrl while the bare
                    // LifeID is sent separately.
                    intent.putExtra("LifeID", lifeID);
                    intent.putExtra("DetailUrl", url);
                    intent.putExtra("LifeTitle", parseLifesJSON.get(position).get("title").toString());
                    intent.putExtra("LifeContent", parseLifesJSON.get(position).get("content").toString());
                    intent.putExtra("LifeImageUrl", parseLifesJSON.get(position).get("pic").toString());
                    intent.setClass(getActivity(), CommunityLifeDetailActivity.class);
                    startActivity(intent);
                }
            });
            super.onPostExecute(parseLifesJSON);
        }

        /**
         * Fetches only when Helper.checkConnection passes; fetch errors are caught and leave
         * jsonLife at its initial value. A JSONException stops the loop and the maps built so far
         * are returned, so the result is never null.
         */
        public List<Map<String, Object>> parseLifeJSON(String url) throws IOException {
            List<Map<String, Object>> lifeMainInfos = new ArrayList<>();
            String jsonLife = "";
            if (Helper.checkConnection(mContext)) {
                try {
                    jsonLife = Helper.getStringFromUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (jsonLife != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonLife);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // isNull is true for absent keys and for JSON null, so every map has all
                        // seven keys, with missing values as empty strings.
                        map.put("LifeType", jsonObject.isNull("LifeType") ? "" : jsonObject.getString("LifeType"));
                        map.put("LifeID", jsonObject.isNull("LifeID") ? "" : jsonObject.getString("LifeID"));
                        map.put("title", jsonObject.isNull("LifeName") ? "" : jsonObject.getString("LifeName"));
                        map.put("content", jsonObject.isNull("ShortContent") ? "" : jsonObject.getString("ShortContent"));
                        // Only pic and DetailUrl are prefixed with Helper.urls; a missing value
                        // stays empty and gets no prefix.
                        map.put("pic", jsonObject.isNull("ThumbnailUrl") ? "" : Helper.urls + jsonObject.getString("ThumbnailUrl"));
                        map.put("time", jsonObject.isNull("BeginTime") ? "" : jsonObject.getString("BeginTime"));
                        map.put("DetailUrl", jsonObject.isNull("DetailUrl") ? "" : Helper.urls + jsonObject.getString("DetailUrl"));
                        lifeMainInfos.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return lifeMainInfos;
        }
    }
}
