/*
 * Lists the groups saved in the local GroupList table and opens a RongIM group chat when a row is
 * tapped. onCreate only binds views and the back button. onResume reloads the table each time the
 * screen becomes visible, so a group saved by CreateGroupNextActivity appears on return. Before
 * the chat starts, the tapped group's name and description are copied into the public static
 * fields groupName and groupInfo, which keep their values after this activity ends.
 */
package com.example.dz.e_home.lalagua.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.example.dz.e_home.lalagua.common.GroupList;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import util.BitMapImage;

public class MyGroupActivity extends Activity {
    /**
     * Set from the last tapped group and null until a row has been tapped in this process.
     */
    public static String groupInfo;
    public static String groupName;
    private MyBaseAdapter mAdapter;
    private ListView mListView;
    private List<GroupList> mGroupListList = new ArrayList<>();
    private ImageView mNoGroup;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_my_group);
        this.mListView = (ListView) findViewById(R.id.listview);
        this.mNoGroup = (ImageView) findViewById(R.id.nodata);
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                MyGroupActivity.this.finish();
            }
        });
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // Queries the table with the default DbUtils configuration on every resume.
        DbUtils dbUtils = DbUtils.create(this);
        try {
            this.mGroupListList = dbUtils.findAll(GroupList.class);
            // A null result and an empty result both fall through to the empty-state image.
            if (this.mGroupListList != null && !this.mGroupListList.isEmpty()) {
                this.mNoGroup.setVisibility(View.GONE);
                this.mListView.setVisibility(View.VISIBLE);
                // A fresh adapter and click listener are set on each resume that finds data, so
                // the list reflects the newly loaded mGroupListList.
                this.mAdapter = new MyBaseAdapter();
                this.mListView.setAdapter(this.mAdapter);
                this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override // android.widget.AdapterView.OnItemClickListener
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The click position indexes mGroupListList directly. This holds because
                        // the adapter maps rows one-to-one and no header views are added here.
                        MyGroupActivity.groupName = MyGroupActivity.this.mGroupListList.get(position).getGroupName();
                        MyGroupActivity.groupInfo = MyGroupActivity.this.mGroupListList.get(position).getGroupInfo();
                        RongIM.getInstance().startGroupChat(MyGroupActivity.this, MyGroupActivity.this.mGroupListList.get(position).getGroupID(), MyGroupActivity.this.mGroupListList.get(position).getGroupName());
                    }
                });
            } else {
                this.mNoGroup.setVisibility(View.VISIBLE);
                this.mListView.setVisibility(View.GONE);
                // The empty-state image is decoded from the alldata mipmap on each resume that
                // finds no groups.
                this.mNoGroup.setImageBitmap(BitMapImage.readBitMap(this, R.mipmap.alldata));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MyBaseAdapter extends BaseAdapter {
        @Override // android.widget.Adapter
        public int getCount() {
            return MyGroupActivity.this.mGroupListList.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; otherwise the holder is
            // taken back from the recycled view's tag.
            if (convertView == null) {
                convertView = MyGroupActivity.this.getLayoutInflater().inflate(R.layout.listview_item_mygroup, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Group image URLs are used exactly as stored, without the Helper.urls prefix applied
            // to friend photos, and failed loads show the logo drawable.
            holder.bitmapUtils.display(holder.groupPic, MyGroupActivity.this.mGroupListList.get(position).getImageUrl());
            holder.groupTitle.setText(MyGroupActivity.this.mGroupListList.get(position).getGroupName());
            holder.groupDes.setText(MyGroupActivity.this.mGroupListList.get(position).getGroupInfo());
            return convertView;
        }

        class ViewHolder {
            BitmapUtils bitmapUtils;
            ImageView groupPic;
            TextView groupTitle;
            TextView groupDes;

            /**
             * Looks up the three row views once and gives each row its own BitmapUtils.
             */
            public ViewHolder(View convertView) {
                this.groupPic = (ImageView) convertView.findViewById(R.id.groupPic);
                this.groupTitle = (TextView) convertView.findViewById(R.id.groupTitle);
                this.groupDes = (TextView) convertView.findViewById(R.id.groupDes);
                this.bitmapUtils = new BitmapUtils(MyGroupActivity.this);
                this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo);
            }
        }
    }
}
