/*
 * Lets the user pick friends for a new group. onCreate reads every cached EntityList row from the
 * local database, then either shows the empty-state text or binds the rows through MyBaseAdapter.
 * The adapter's checkboxes add entries to and remove entries from mSelectFriendList, which is
 * shared between the adapter and the confirm handler. Confirm passes that selection to
 * CreateGroupNextActivity as a Parcelable list extra named FriendList and then finishes this
 * screen.
 */
package com.example.dz.e_home.lalagua.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.example.dz.e_home.lalagua.common.EntityList;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import util.BitMapImage;

public class CreateGroupActivity extends Activity {
    private MyBaseAdapter mAdapter;
    private ListView mListView;
    private TextView mNoFriend;
    /**
     * Starts empty so the field is never null before the query. findAll may replace it with null,
     * which onCreate checks before any adapter is created.
     */
    private List<EntityList> mFriendList = new ArrayList<>();
    /**
     * Holds the checked friends in the order they were tapped, matched by EntityList.equals in
     * contains and remove. It is typed ArrayList because putParcelableArrayListExtra only accepts
     * an ArrayList.
     */
    private ArrayList<EntityList> mSelectFriendList = new ArrayList<>();

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_create_group);
        this.mListView = (ListView) findViewById(R.id.listview);
        this.mNoFriend = (TextView) findViewById(R.id.noFriend);
        try {
            // Opens the database with the default configuration and closes it right after this
            // single read. The loaded list stays in memory for the adapter.
            DbUtils dbUtils = DbUtils.create(this);
            this.mFriendList = dbUtils.findAll(EntityList.class);
            dbUtils.close();
            // A null result and an empty result both show the noFriend view and hide the list, and
            // no adapter is set in either case.
            if (this.mFriendList == null || this.mFriendList.size() == 0) {
                this.mNoFriend.setVisibility(View.VISIBLE);
                this.mListView.setVisibility(View.GONE);
            } else {
                this.mAdapter = new MyBaseAdapter();
                this.mListView.setAdapter(this.mAdapter);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the back and confirm buttons are wired even when the query
        // threw a DbException.
        initView();
    }

    private void initView() {
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                CreateGroupActivity.this.finish();
            }
        });
        TextView confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The selection size is not checked here. With nothing checked, an empty list is
                // sent to the next screen.
                Intent intent = new Intent();
                intent.setClass(CreateGroupActivity.this, CreateGroupNextActivity.class);
                intent.putParcelableArrayListExtra("FriendList", CreateGroupActivity.this.mSelectFriendList);
                CreateGroupActivity.this.startActivity(intent);
                CreateGroupActivity.this.finish();
            }
        });
    }

    /**
     * Binds mFriendList rows by position. getItem and getItemId both return the position itself
     * rather than the entity.
     */
    public class MyBaseAdapter extends BaseAdapter {
        /**
         * Holder for the row currently being bound. Every getView call reassigns it, either from a
         * new holder or from the recycled view's tag.
         */
        ViewHolder holder;

        @Override // android.widget.Adapter
        public int getCount() {
            return CreateGroupActivity.this.mFriendList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered. Its child views, plus a
            // per-row BitmapUtils that falls back to rc_default_portrait, are stored in the tag
            // for reuse.
            if (convertView == null) {
                convertView = CreateGroupActivity.this.getLayoutInflater().inflate(R.layout.de_item_create_group, null);
                this.holder = new ViewHolder();
                this.holder.cheakBox = (CheckBox) convertView.findViewById(R.id.isSelect);
                this.holder.liearn = (LinearLayout) convertView.findViewById(R.id.linearLayout);
                this.holder.index = (TextView) convertView.findViewById(R.id.index);
                this.holder.userPic = (ImageView) convertView.findViewById(R.id.friend_portrait);
                this.holder.friend_username = (TextView) convertView.findViewById(R.id.friend_username);
                this.holder.bitMapUtils = new BitmapUtils(CreateGroupActivity.this);
                this.holder.bitMapUtils.configDefaultLoadFailedImage(R.drawable.rc_default_portrait);
                convertView.setTag(this.holder);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }
            // The listener is replaced on every bind so a recycled checkbox acts on the current
            // position. The checked state is restored from the selection on every bind.
            this.holder.cheakBox.setChecked(CreateGroupActivity.this.mSelectFriendList.contains(CreateGroupActivity.this.mFriendList.get(position)));
            this.holder.cheakBox.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        CreateGroupActivity.this.mSelectFriendList.add(CreateGroupActivity.this.mFriendList.get(position));
                    } else {
                        CreateGroupActivity.this.mSelectFriendList.remove(CreateGroupActivity.this.mFriendList.get(position));
                    }
                }
            });
            // The photo URL is Helper.urls followed by the friend's stored photo path.
            this.holder.bitMapUtils.display(this.holder.userPic, Helper.urls + CreateGroupActivity.this.mFriendList.get(position).getFriendPhotoUrl());
            // The name shown for each row comes from getNote.
            this.holder.friend_username.setText(CreateGroupActivity.this.mFriendList.get(position).getNote());
            return convertView;
        }

        /**
         * Caches one row's child views and its image loader, so recycled rows skip findViewById.
         */
        class ViewHolder {
            BitmapUtils bitMapUtils;
            CheckBox cheakBox;
            TextView friend_username;
            TextView index;
            LinearLayout liearn;
            ImageView userPic;
        }
    }
}
