/*
 * Lets the user pick personal labels from a server-supplied list and saves the choice back to the
 * server. onCreate checks the connection, starts an asynchronous fetch of all labels, and loads
 * the stored comma-separated selection into two lists: mark, which taps edit, and flag, which
 * keeps the starting selection. When the fetch returns, getData packs the label names three to a
 * row into list and attaches MyAdapter, which shows a check image for each label in mark and
 * toggles a label in or out of mark when tapped. Pressing back or tapping the return image calls
 * updateLabel. If nothing changed it goes straight to WodeActivity; otherwise it posts the new
 * selection inside the stored user JSON, and on a "true" reply it saves the selection and opens
 * WodeActivity.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;
import briletra.HttpPostUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import model.UserLabel;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;

public class Personality_labelActivity extends Activity {
    /**
     * Trimmed label names, by the same index as lists, filled by fillTags(), which sizes the
     * array to match lists.
     */
    private String[] tag=new String[100];
    /**
     * The current selection of trimmed label names; cell taps add and remove entries, and
     * updateLabel sends it.
     */
    private List<String> mark=new ArrayList<>();
    /**
     * The selection as loaded in onCreate and not changed afterwards; updateLabel compares it with
     * mark to detect edits.
     */
    private List<String> flag=new ArrayList<>();
    private SharedPreferences sharedPreferences;
    /**
     * Created in getData; the cell tap handlers call notifyDataSetChanged on it.
     */
    private BaseAdapter Adapter;
    /**
     * One map per row, with keys text1, text2 and text3 holding up to three label names and "" for
     * empty cells; getData appends to it and never clears it.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * The reply to the update POST, written on the worker thread and read in the handler post.
     */
    private String results;
    private ListView listView;
    /**
     * The stored user JSON with ULabelList replaced, built in updateLabel and saved under "JSON"
     * on success.
     */
    private String getJson="";
    /**
     * Used to bring the POST result from the worker thread back to the thread that created the
     * activity.
     */
    private Handler handler=new Handler();
    /**
     * The labels parsed from the GetUserLabelList response, replaced in onSuccess.
     */
    private List<UserLabel> lists =new ArrayList<>();

    /*将lists存入tag，供getData()中使用*/
    public void fillTags(){
        tag=new String[lists.size()];
        for(int i=0;i<lists.size();i++){
            tag[i]=lists.get(i).getUserLabelName().trim();
        }
    }

    /*获取listView的所有数据*/
    public List<Map<String, Object>> getData() {
        // i moves three labels per row, through the loop's i++ plus the two below; 7 labels give
        // rows (0,1,2), (3,4,5) and (6,"","").
        fillTags();
        for (int i=0;i<lists.size();i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text1", tag[i]);
            if(i+1>=lists.size())
                map.put("text2", "");
            else
                map.put("text2", tag[i + 1]);

            if(i+2>=lists.size())
                map.put("text3", "");
            else
                map.put("text3", tag[i + 2]);

            i++;
            i++;
            list.add(map);
        }
        // The list view is disabled; taps are handled by the listeners set on each cell's TextView
        // in MyAdapter.
        listView.setEnabled(false);
        // listView is looked up in onCreate after the fetch has started, and getData needs it to
        // be set when the response arrives.
        Adapter = new MyAdapter(this);
        listView.setAdapter(Adapter);
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_gexing_bq);
        // Offline, only a toast is shown: mark and flag stay empty, so a back press's updateLabel
        // finds "[]" equal to "[]" and just opens WodeActivity.
        if(!Helper.checkConnection(this)){
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }else{
            getUserLabelList();
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String labelList=sharedPreferences.getString("ULabelList",null);
            if(labelList!=null){
                // The format is the one updateLabel saves, e.g. "a, b"; splitting on "," and
                // trimming gives "a" and "b".
                String labeLists[] = labelList.split(",");
                for(int i=0;i<labeLists.length;i++){
                    mark.add(labeLists[i].trim());
                }
                // The same values fill flag as the baseline for change detection.
                for(int i=0;i<labeLists.length;i++){
                    flag.add(labeLists[i].trim());
                }
            }

            listView = (ListView) findViewById(R.id.listview);
            onClick();
        }
    }


    /*标签的选中和未选中的自定义的listView适配器*/
    public class MyAdapter extends BaseAdapter {
        View view;
        ViewHolder viewHolder;
        /**
         * Inside the adapter this int shadows the outer flag list: 1 means the tap should add the
         * label, and 2 means the tap removed it; it is reset to 1 after each tap.
         */
        int flag=1;
        Context context;

        public MyAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.listview_item_chooselab, null);

                viewHolder = new ViewHolder();
                viewHolder.textView1 = (TextView) view.findViewById(R.id.textview1);
                viewHolder.textView2 = (TextView) view.findViewById(R.id.textview2);
                viewHolder.textView3 = (TextView) view.findViewById(R.id.textview3);
                viewHolder.imageView1=(ImageView)view.findViewById(R.id.imageView1);
                viewHolder.imageView2=(ImageView)view.findViewById(R.id.imageView2);
                viewHolder.imageView3=(ImageView)view.findViewById(R.id.imageView3);


                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();

            }
            try{
                // All check images are hidden first because a recycled view may still show the
                // previous row's checks.
                viewHolder.imageView1.setVisibility(View.GONE);
                viewHolder.imageView2.setVisibility(View.GONE);
                viewHolder.imageView3.setVisibility(View.GONE);
                // Each selected label is matched against the row's three cells and turns on the
                // check of the first cell it equals.
                for(int i=0;i<mark.size();i++){
                    if(mark.get(i).equals(list.get(position).get("text1").toString())){
                        viewHolder.imageView1.setVisibility(View.VISIBLE);
                    }else if(mark.get(i).equals(list.get(position).get("text2").toString())){
                        viewHolder.imageView2.setVisibility(View.VISIBLE);
                    }else if(mark.get(i).equals(list.get(position).get("text3").toString())) {
                        viewHolder.imageView3.setVisibility(View.VISIBLE);
                    }
                }
                // A new random color is picked on every bind, so the colors change whenever the
                // list redraws, e.g. after each tap.
                viewHolder.textView1.setBackgroundColor(color());
                viewHolder.textView1.setText(list.get(position).get("text1").toString());

                viewHolder.textView2.setBackgroundColor(color());
                viewHolder.textView2.setText(list.get(position).get("text2").toString());

                viewHolder.textView3.setBackgroundColor(color());
                viewHolder.textView3.setText(list.get(position).get("text3").toString());

                viewHolder.textView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a selected label removes it from mark; otherwise flag stays 1
                        // and the label is appended, and the redraw rebuilds the checks from mark.
                        for (int i = 0; i < mark.size(); i++) {
                            if (list.get(position).get("text1").toString().equals(mark.get(i))) {
                                mark.remove(i);
                                viewHolder.imageView1.setVisibility(View.GONE);
                                flag=2;
                            }
                        }
                        if(flag==1){
                            mark.add(list.get(position).get("text1").toString());
                            viewHolder.imageView1.setVisibility(View.VISIBLE);
                        }
                        Adapter.notifyDataSetChanged();
                        listView.setAdapter(Adapter);
                        // Reset so the next tap starts in add mode.
                        flag=1;
                    }
                });
                viewHolder.textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < mark.size(); i++) {
                            if(list.get(position).get("text2").toString().equals(mark.get(i))){
                                mark.remove(i);
                                viewHolder.imageView2.setVisibility(View.GONE);
                                flag=2;
                            }
                        }
                        if(flag==1){
                            mark.add(list.get(position).get("text2").toString());
                            viewHolder.imageView1.setVisibility(View.VISIBLE);
                        }
                        Adapter.notifyDataSetChanged();
                        listView.setAdapter(Adapter);
                        flag=1;
                    }
                });
                viewHolder.textView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < mark.size(); i++) {
                            if(list.get(position).get("text3").toString().equals(mark.get(i))){
                                mark.remove(i);
                                viewHolder.imageView3.setVisibility(View.GONE);
                                flag=2;
                            }
                        }
                        if(flag==1){
                            mark.add(list.get(position).get("text3").toString());
                            viewHolder.imageView1.setVisibility(View.VISIBLE);
                        }
                        Adapter.notifyDataSetChanged();
                        listView.setAdapter(Adapter);
                        flag=1;
                    }
                });
            }catch (Exception e){
                // If binding throws, the trace is printed and the row view is returned as it
                // stands.
                e.printStackTrace();
            }

            return view;
        }


        class ViewHolder {
            TextView textView1, textView2, textView3;
            ImageView imageView1,imageView2,imageView3;
        }


    }

    /*用于生成一个随机颜色*/
    public static int color(){
        Random random=new Random();
        int red=random.nextInt(250);
        int green=random.nextInt(250);
        int blue=random.nextInt(250);
        return Color.rgb(red,green,blue);
    }


    /*选取标签后，向服务器发送请求*/
    public void updateLabel(){
        // Comparing the toString forms makes order count: toggling a off and on turns [a, b] into
        // [b, a], which is treated as a change and sent.
        if(flag.toString().equals(mark.toString())){
            Intent intent=new Intent(this,WodeActivity.class);
            startActivity(intent);
            finish();
        }else{
            try {
                getJson=sharedPreferences.getString("JSON","");
                // Strips the brackets: "[a, b]" becomes "a, b", the format onCreate splits; an
                // empty mark gives "".
                final String lable=mark.toString().substring(1,mark.toString().length()-1);
                // A stored "JSON" that is empty or not a JSON object throws here; the catch below
                // prints it, nothing is sent, and the screen stays open.
                final JSONObject jsonObject= new JSONObject(getJson);
                jsonObject.put("ULabelList",lable);
                getJson=jsonObject.toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String url= Helper.urls+"/User/UpdateUserInfo"+Helper.token(Helper.userID,Helper.password,"UpdateUserInfo");
                        try {
                            // If the POST throws, results keeps its earlier value, null at first,
                            // which is not "true".
                            results=HttpPostUtils.readContentFromPost(getJson,url,"UserInfo=");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On any reply other than "true" the screen stays open and no
                                // message is shown.
                                if ("true".equals(results)) {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // Saving both keys means the next visit loads this selection
                                    // as both mark and flag.
                                    editor.putString("ULabelList", lable);
                                    editor.putString("JSON", getJson);
                                    editor.commit();
                                    Intent intent = new Intent(Personality_labelActivity.this, WodeActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                    }
                }).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*点击事件监听*/
    public void onClick(){
        ImageView imageView=(ImageView)findViewById(R.id.reback);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLabel();
            }
        });

    }
    /*获得所有tag*/
    public void getUserLabelList(){
        String url= Helper.bases64(Helper.userID,Helper.password,"User/GetUserLabelList","GetUserLabelList");
        HttpUtils_2 httpUtils=new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                Gson json=new Gson();
                // Gson parses the response array into UserLabel objects, and getData then builds
                // the rows from them.
                lists=json.fromJson(result,new TypeToken<List<UserLabel>>(){}.getType());
                getData();
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /*按下返回键时，更新用户tag*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After updateLabel starts, the key event is still passed to the default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            updateLabel();
        }
        return super.onKeyDown(keyCode, event);
    }

}
