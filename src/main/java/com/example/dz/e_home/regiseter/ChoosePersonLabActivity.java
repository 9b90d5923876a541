/*
 * Shows twelve fixed personal tags as a list of four rows with three randomly coloured cells each,
 * lets the user toggle tags by tapping a cell, and on the next-step button writes the chosen tags
 * and a points value into the stored user JSON before opening the community position screen.
 * getData splits the tag array into row maps. MyAdapter draws those rows and edits the shared mark
 * list from its cell listeners, and the next-step handler reads mark when saving. The skip button
 * opens the same screen without saving anything.
 */
package com.example.dz.e_home.regiseter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;
import util.PublicWay;

public class ChoosePersonLabActivity extends Activity {
    private ListView listView;
    private BaseAdapter Adapter;
    /**
     * Tags picked so far, in tap order; the cell listeners add and remove entries and the
     * next-step handler joins them for saving.
     */
    private List<String> mark=new ArrayList<String>();
    /**
     * One map per list row with keys text1, text2 and text3, filled once by getData in onCreate
     * before the adapter is created.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Twelve labels that getData reads three at a time, so the count has to stay a multiple of
     * three or the last row reads past the end of the array.
     */
    private String [] tag = new String[]{
            "萌妹子","技术控","壹家人","公益姐",
            "公益哥","辣妈","阳光大姐","文艺青年",
            "御姐","家政女王","志愿者","红领巾"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_choose_person_lab);
        // Registered so that CommunityChooseActivity can finish every activity of this flow at
        // once after a successful update.
        PublicWay.activityList.add(this);
        getData();
        listView =(ListView)findViewById(R.id.listview);
        // The list itself takes no item clicks; selection goes only through the listeners that
        // getView sets on each cell.
        listView.setEnabled(false);
        Adapter = new MyAdapter(this);
        listView.setAdapter(Adapter);
        onclick();
    }
    private void onclick() {
        LinearLayout jump =(LinearLayout)findViewById(R.id.jumpover);
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping leaves the stored JSON and preferences untouched.
                startActivity(new Intent(ChoosePersonLabActivity.this,CommunityPositionActivity.class));
            }
        });
        LinearLayout next =(LinearLayout)findViewById(R.id.nextstep);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object;
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ChoosePersonLabActivity.this);
                    String getJson=sp.getString("JSON",""); // 遵照Json object的格式 
                    SharedPreferences.Editor editor= sp.edit();
                    // If the stored value does not parse as a JSON object, the JSONException skips
                    // every write below, yet the screen change after the catch still happens.
                    object = new JSONObject(getJson);
                    // List.toString gives the form [a, b], and cutting the first and last
                    // character leaves a comma-separated string, e.g. [x, y] becomes x, y; with no
                    // picks the result is empty.
                    String lab=mark.toString();
                    lab=lab.substring(1,lab.length()-1);
                        object.put("ULabelList", lab);
                    // The points value is written both inside the JSON object and as its own
                    // preference key, next to the tag list.
                    object.put("UPoints", "30");
                    editor.putString("UPoints", "30");
                    editor.putString("ULabelList", lab);
                    getJson=object.toString();
                    editor.putString("JSON", getJson);
                    // commit writes the preferences synchronously, before the next activity is
                    // started.
                    editor.commit();
                }  catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(ChoosePersonLabActivity.this, CommunityPositionActivity.class));
            }
        });
    }
    //初始化安卓列表的List<Map<String, object>>
    public List<Map<String, Object>> getData(){
        int index =tag.length%3;
        // The body reads i, i+1 and i+2, and the extra i=i+2 plus the loop's i++ advance by three,
        // so i takes 0, 3, 6 and 9 and the twelve tags make four rows.
        for(int i=0;i<tag.length;i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text1",tag[i]);
            map.put("text2",tag[i+1]);
            map.put("text3",tag[i+2]);
            list.add(map);
            i=i+2;
        }
        return list;
    }
    /**
     * Caches the three text cells and three marker images of one row layout; it is stored in the
     * row view's tag so a recycled row skips findViewById.
     */
    class ViewHolder{
        TextView textView1;
        TextView textView2;
        TextView textView3;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
    }
    public class MyAdapter extends BaseAdapter{
        Context context;
        /**
         * Shared by all rows: each getView call reassigns it, and the click listeners read
         * whichever holder it refers to at click time.
         */
        ViewHolder viewHolder;
        public  MyAdapter(Context context){
            this.context = context;
        }
        @Override
        public int getCount() {
            return list.size();
        }
        /**
         * Scratch marker for the click listeners: set to 2 when a tap removes an existing pick,
         * which suppresses the add, and reset to 1 at the end of each click.
         */
        int flag =1;
        @Override
        public Object getItem(int position) {
            // Returns the row index itself, not the row map.
            return  position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        View view;
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A new row is inflated and its holder wired only when nothing is recycled; otherwise
            // the holder stored in the recycled view's tag is reused.
            if(convertView ==null){
                view = LayoutInflater.from(context).inflate(R.layout.listview_item_chooselab,null);
                viewHolder =new ViewHolder();
                viewHolder.textView1=(TextView)view.findViewById(R.id.textview1);
                viewHolder.textView2=(TextView)view.findViewById(R.id.textview2);
                viewHolder.textView3=(TextView)view.findViewById(R.id.textview3);
                viewHolder.imageView1=(ImageView)view.findViewById(R.id.imageView1);
                viewHolder.imageView2=(ImageView)view.findViewById(R.id.imageView2);
                viewHolder.imageView3=(ImageView)view.findViewById(R.id.imageView3);
                view.setTag(viewHolder);
            }else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            try {
                // Shows the marker of any cell in this row whose text is a pick; the comparison is
                // by reference, which matches because both sides come from the same entries of the
                // tag array.
                for (int i = 0; i < mark.size(); i++) {
                    if (mark.get(i) ==  list.get(position).get("text1").toString())
                        viewHolder.imageView1.setVisibility(View.VISIBLE);
                    else if (mark.get(i) ==  list.get(position).get("text2").toString())
                        viewHolder.imageView2.setVisibility(View.VISIBLE);
                    else if (mark.get(i) ==  list.get(position).get("text3").toString())
                        viewHolder.imageView3.setVisibility(View.VISIBLE);
                }
                // Colours are drawn afresh from color() on every getView call, so the cells change
                // colour whenever the list redraws.
                viewHolder.textView1.setBackgroundColor(color());
                viewHolder.textView1.setText(list.get(position).get("text1").toString());
                viewHolder.textView2.setBackgroundColor(color());
                viewHolder.textView2.setText(list.get(position).get("text2").toString());
                viewHolder.textView3.setBackgroundColor(color());
                viewHolder.textView3.setText(list.get(position).get("text3").toString());

                viewHolder.textView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a picked tag removes it from mark and hides its marker; tapping
                        // an unpicked one appends it and shows the marker.
                        for(int i=0;i < mark.size();i++) {
                            if (list.get(position).get("text1").toString() == mark.get(i)) {
                                mark.remove(i);
                                viewHolder.imageView1.setVisibility(v.GONE);
                                flag = 2;
                            }
                        }
                        if (flag == 1) {
                            mark.add(list.get(position).get("text1").toString());
                            viewHolder.imageView1.setVisibility(v.VISIBLE);
                        }
                        // Notifying and re-setting the adapter redraws the rows from the updated
                        // mark list.
                        Adapter.notifyDataSetChanged();
                        listView.setAdapter(Adapter);
                        flag = 1;
                    }
                });
                viewHolder.textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for(int i=0;i < mark.size();i++) {
                            if (list.get(position).get("text2").toString() == mark.get(i)) {
                                mark.remove(i);
                                viewHolder.imageView2.setVisibility(v.GONE);
                                flag = 2;
                            }
                        }
                        if (flag == 1) {
                            mark.add(list.get(position).get("text2").toString());
                            viewHolder.imageView2.setVisibility(v.VISIBLE);
                        }
                        Adapter.notifyDataSetChanged();
                        listView.setAdapter(Adapter);
                        flag = 1;
                    }
                });
                viewHolder.textView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for(int i=0;i < mark.size();i++) {
                            if (list.get(position).get("text3").toString() == mark.get(i)) {
                                mark.remove(i);
                                viewHolder.imageView3.setVisibility(v.GONE);
                                flag = 2;
                            }
                        }
                        if (flag == 1) {
                            mark.add(list.get(position).get("text3").toString());
                            viewHolder.imageView3.setVisibility(v.VISIBLE);
                        }
                        Adapter.notifyDataSetChanged();
                        listView.setAdapter(Adapter);
                        flag = 1;
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }
            return view;
        }
    }
    //随机生成颜色
    public static int color(){
        // Each channel is drawn from 0 to 249, so no channel ever reaches 255.
        Random random = new Random();
        int r = random.nextInt(250);
        int g = random.nextInt(250);
        int b = random.nextInt(250);
        return Color.rgb(r, g, b);
    }
}
