/*
 * Lists the activities created by the user, with paging, long-press deletion behind a confirmation
 * dialog, and a tap that opens Wo_HuodongDetailActivity. When connected, onCreate reads UserID
 * from default SharedPreferences, builds the dialog and loads the first page. getMyHuoDong posts
 * to /User/GetLifeList_UserCreated. Direction 1 clears and reloads, and direction 2 appends the
 * page after lasthuodongId. Parsed rows go into myLifeLists, which both the adapter and the delete
 * callback read and change. Deletion posts the LifeID of the row whose index the long-press stored
 * in position_map, and it removes that row when the server answers "true".
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import briletra.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;

import view.XListViewSingle;

public class Wo_HuodongActivity extends Activity implements view.XListViewSingle.IXListViewListener {

    private XListViewSingle listView;
    private ImageView nodata_pic;
    private boolean stopButton=false;
    /**
     * Shared row store: filled by getMyHuoDong, shrunk by deleteHuoDong, and read directly by
     * MySimpleAdapter.
     */
    private List<Map<String, Object>> myLifeLists=new ArrayList<>();
    private String userID;
    MySimpleAdapter simpleAdapter;
    /**
     * Page size sent as QueryCount on every list request.
     */
    private  int queryCount=10;
    /**
     * Carries the long-pressed row index from the adapter to the dialog's confirm button under the
     * key "position".
     */
    private Map position_map;
    /**
     * A single builder, reused so that every long press shows the same confirmation dialog.
     */
    private AlertDialog.Builder builder;
    /**
     * LifeID of the last row in the most recent non-empty page, sent as CurMinLifeID when loading
     * more.
     */
    private String lasthuodongId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_wo__huodong);
        ViewUtils.inject(this);
        listView= (XListViewSingle) findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        nodata_pic = (ImageView) findViewById(R.id.image_view);
        // Offline start: the nonetwork image is shown, no request is sent, and userID, builder and
        // position_map stay unset; only the back button is wired.
        if(!Helper.checkConnection(Wo_HuodongActivity.this)){
            nodata_pic.setVisibility(View.VISIBLE);
            nodata_pic.setImageBitmap(BitMapImage.readBitMap(Wo_HuodongActivity.this, R.drawable.nonetwork));
        }else {
            SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(this);
            userID= sp.getString("UserID","");
            myLifeLists=new ArrayList<>();
            position_map=new HashMap();
            builder= new AlertDialog.Builder(this);
            builder.setMessage("你确定要删除活动吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // onLongClick stores an Integer, so toString followed by parseInt recovers the
                    // index.
                    int position=Integer.parseInt(position_map.get("position").toString());
                    deleteHuoDong(position);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    //点击取消按钮，Dialog消失
                }
            });
            builder.create();
            //第一次加载数据，将方向标志为1
            getMyHuoDong(1);
        }
        ImageView rebak= (ImageView) findViewById(R.id.reback);
        rebak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Wo_HuodongActivity.this.finish();
            }
        });
    }
    private void deleteHuoDong(final int position){
        // The index is captured when the request is sent; on success the row at that index is
        // removed.
        final  int delPosition=position;
        RequestParams params = new RequestParams();
        // The token is the base64 of a fixed prefix, the base64 of Helper.password and the server
        // method name, joined with '#'; accessid is the base64 of Helper.userID.
        params.addBodyParameter("accesstoken", Helper.getBASE64("YOUR_TOKEN_PREFIX#"+Helper.getBASE64(Helper.password)+"#DeleteLifeInfo"));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
        params.addBodyParameter("LifeID",myLifeLists.get(position).get("LifeID").toString());
        HttpUtils_2 http = new HttpUtils_2();
        http.send(HttpRequest.HttpMethod.POST, Helper.urls+"/Life/DeleteLifeInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only a body of exactly "true" counts as success; any other body shows the
                // failure toast.
                if(responseInfo.result.equals("true")){
                    Toast.makeText(Wo_HuodongActivity.this, "删除活动成功",Toast.LENGTH_SHORT).show();
                    // The row is removed and then the adapter notified, since it reads myLifeLists
                    // directly; an emptied list shows the alldata image.
                    myLifeLists.remove(delPosition);
                    if(myLifeLists.size()==0){
                        setNodataVis(false);
                    }
                    simpleAdapter.notifyDataSetChanged();

                }else {
                    Toast.makeText(Wo_HuodongActivity.this, "删除活动失败请检查网络", Toast.LENGTH_SHORT).show();
                }
                // Stops both pull indicators after any successful response.
                onLoad();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The log message text does not describe this deletion failure.
                Toast.makeText(Wo_HuodongActivity.this, "删除活动失败请检查网络", Toast.LENGTH_SHORT).show();
                LogUtils.d("Wo_QiugouActivity picture upload success");
            }
        });
    }
    @Override
    public void onRefresh() {
        // Direction 1 clears the list and requests the first page.
        getMyHuoDong(1);

    }

    @Override
    public void onLoadMore() {

        // Direction 2 requests the page after lasthuodongId and appends it.
        getMyHuoDong(2);
    }

    public void getMyHuoDong(final int direction) {
        //下载我创建的活动，每页queryCount条
        RequestParams params = new RequestParams();
        params.addBodyParameter("accesstoken", Helper.getBASE64("YOUR_TOKEN_PREFIX#"+Helper.getBASE64(Helper.password)+"#GetLifeList_UserCreated"));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
        // The server receives Helper.userID here, while detail URLs built in the adapter use the
        // userID read from preferences.
        params.addBodyParameter("UserID", Helper.userID);
        params.addBodyParameter("QueryCount",""+queryCount);
        // Only load-more sends the cursor, so a refresh starts again from the newest rows.
        if(direction==2){
            params.addBodyParameter("CurMinLifeID", ""+ lasthuodongId);
        }
        if(direction==1){
            // Cleared before the request is sent, so a refresh response rebuilds the list from
            // scratch.
            myLifeLists.clear();
        }
        HttpUtils_2 http = new HttpUtils_2();
        http.send(HttpRequest.HttpMethod.POST, Helper.urls+"/User/GetLifeList_UserCreated", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The row count before parsing shows whether load-more added anything; for
                // example, 10 rows and an empty page leave both counts at 10 and trigger the "no
                // more data" toast.
                int beforL=myLifeLists.size();
                try {
                    JSONArray jsonArray = new JSONArray(responseInfo.result);
                    for(int i=0; i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        if(!jsonObject.isNull("TipState")) {
                            jsonObject.getString("TipState");
                        }

                        map.put("LifeID", jsonObject.isNull("LifeID")?"":jsonObject.getString("LifeID"));
                        // Keeps the first ten characters; a shorter non-null value throws, leaving
                        // the rows parsed so far and skipping the adapter setup below.
                        map.put("BeginTime", jsonObject.isNull("BeginTime")?"":jsonObject.getString("BeginTime").substring(0,10));
                        map.put("LifeName", jsonObject.isNull("LifeName")?"":jsonObject.getString("LifeName"));
                        map.put("ImageUrl", jsonObject.isNull("ImageUrl")?"":Helper.urls+jsonObject.getString("ImageUrl"));
                        map.put("DetailUrl", jsonObject.isNull("DetailUrl")?"":Helper.urls+jsonObject.getString("DetailUrl"));
                        map.put("State", jsonObject.isNull("State")?"":jsonObject.getString("State"));
                        map.put("ShortContent", jsonObject.isNull("ShortContent")?"":jsonObject.getString("ShortContent"));
                        map.put("CommunityID",  jsonObject.isNull("CommunityID")?"":jsonObject.getString("CommunityID"));
                        map.put("Area",  jsonObject.isNull("Area")?"":jsonObject.getString("Area"));
                        map.put("Source",  jsonObject.isNull("Source")?"":jsonObject.getString("Source"));
                        map.put("LifeType",  jsonObject.isNull("LifeType")?"":jsonObject.getString("LifeType"));
                        map.put("EndTime",  jsonObject.isNull("EndTime")?"":jsonObject.getString("EndTime"));
                        myLifeLists.add(map);
                        // Only the last element of the page updates the cursor; for example, a
                        // page of 10 takes the tenth row's LifeID.
                        if(i==jsonArray.length()-1){
                            lasthuodongId= jsonObject.isNull("LifeID")?"":jsonObject.getString("LifeID");
                        }

                    }
                    if(myLifeLists.size()>0){
                        // A new adapter is attached on every non-empty response instead of
                        // notifying the old one, and deleteHuoDong then notifies this latest
                        // instance.
                        simpleAdapter=new MySimpleAdapter();
                        listView.setAdapter(simpleAdapter);
                    }else{
                        setNodataVis(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(direction==2){
                    if(beforL==myLifeLists.size()) {
                        Toast.makeText(Wo_HuodongActivity.this, "没有更多数据了",Toast.LENGTH_SHORT).show();
                    }
                }
                onLoad();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(Wo_HuodongActivity.this, "请求数据失败请检查网络", Toast.LENGTH_SHORT).show();
                // A network failure shows the alldata image, not the nonetwork one.
                setNodataVis(false);
                onLoad();

            }

        });


    }
    private void onLoad() {
        listView.stopLoadMore();
        listView.stopRefresh();
    }
    /**
     * 设置nodata_pic 是否显示
     * @param visable
     */
    public  void setNodataVis(boolean visable){
        // Passing false shows the alldata image and passing true hides it, which is the reverse of
        // what the parameter name suggests.
        if(visable==false){
            nodata_pic.setImageBitmap(BitMapImage.readBitMap(Wo_HuodongActivity.this, R.mipmap.alldata));
            nodata_pic.setVisibility(View.VISIBLE);
        }else {
            nodata_pic.setVisibility(View.GONE);
        }
    }

    /**
     * Each row shows name, start date and short text; long press asks to delete, and a tap opens
     * the detail screen.
     */
    public class MySimpleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return myLifeLists.size();
        }

        @Override
        public Object getItem(int position) {
            return myLifeLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // convertView is ignored and a new row is inflated on every call, so listeners always
            // bind the current position.
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_myhuodong, null);
            holder.huodongTitle= (TextView) convertView.findViewById(R.id.title);
            holder.huodongTime = (TextView) convertView.findViewById(R.id.time);
            holder.huodongContent = (TextView) convertView.findViewById(R.id.content);
            holder.huodongTitle.setText(myLifeLists.get(position).get("LifeName").toString());
            holder.huodongTime.setText(myLifeLists.get(position).get("BeginTime").toString());
            holder.huodongContent.setText(myLifeLists.get(position).get("ShortContent").toString());
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog is shown before the index is stored, but the index is read only
                    // when the confirm button is pressed.
                    builder.show();
                    position_map.put("position",position);
                    return true;
                }

            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    String detailUrl = myLifeLists.get(position).get("DetailUrl").toString();
                    String lifeID = myLifeLists.get(position).get("LifeID").toString();
                    String lifeType = myLifeLists.get(position).get("LifeType").toString();
                    // For example, LifeID 7 and LifeType 1 give
                    // DetailUrl?userID=<userID>&lifeID=7&lifeType=1, passed to the detail activity
                    // as DetailUrl.
                    String url = detailUrl+"?userID="+ userID+"&lifeID="+lifeID+"&lifeType="+lifeType;
                    intent.putExtra("LifeID", lifeID);
                    intent.putExtra("DetailUrl", url);
                    intent.setClass(Wo_HuodongActivity.this, Wo_HuodongDetailActivity.class);
                    startActivity(intent);
                }
            });
            convertView.setTag(holder);
            return convertView;
        }

        class ViewHolder{
            TextView huodongTitle, huodongTime, huodongContent;

        }
    }

}
