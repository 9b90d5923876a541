/*
 * Shows the user's neighbor friends as a list read from the local database, plus three header rows
 * that open the new-friend, new-group and my-groups screens. onCreateView only inflates the layout
 * and wires the views; onResume reloads every EntityList row into mFriendList and builds a fresh
 * MyBaseAdapter over it, so rows saved since the last resume appear. The adapter and the
 * item-click handler both read mFriendList at the time they run, so a list position is an index
 * into that field. Tapping a row starts a private RongIM chat with that friend.
 */
package com.example.dz.e_home.lalagua;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.example.dz.e_home.lalagua.common.EntityList;
import com.example.dz.e_home.lalagua.ui.MyGroupActivity;
import com.example.dz.e_home.lalagua.ui.NewFrinendActivity;
import com.example.dz.e_home.lalagua.ui.NewGroupActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

import briletra.Helper;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 *  邻友
 */
public class NeighborFragMent extends Fragment{

    private ListView mListView;
    /**
     * Replaced wholesale on each resume by the database query result; it starts empty so the
     * adapter has a list before the first query.
     */
    private List<EntityList> mFriendList = new ArrayList<EntityList>();
    private MyBaseAdapter mAdapter;
    private TextView mNoFriend;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nergbhors, container, false);
        LinearLayout newNeighbor = (LinearLayout) view.findViewById(R.id.newNeighbor);
        newNeighbor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewFrinendActivity.class));
            }
        });
        LinearLayout newNeighborCircle = (LinearLayout) view.findViewById(R.id.newNeighborCircle);
        newNeighborCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewGroupActivity.class));
            }
        });
        LinearLayout MyNeighborCircle = (LinearLayout) view.findViewById(R.id.MyNeighborCircle);
        MyNeighborCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyGroupActivity.class));
            }
        });
        // The list and the empty-state text are only looked up here; onResume decides which one is
        // visible.
        mListView = (ListView) view.findViewById(R.id.listview);
        mNoFriend = (TextView) view.findViewById(R.id.noFriend);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // A new DbUtils is created and closed on every resume, so no database handle outlives this
        // method.
        DbUtils dbUtils = DbUtils.create(getActivity());
        try {
            // Reading in onResume rather than onCreateView means friends saved elsewhere, such as
            // by the agree handler of the notification list, show up the next time this fragment
            // resumes.
            mFriendList = dbUtils.findAll(EntityList.class);
            
            dbUtils.close();
            // When the query yields null, no adapter is set and the views keep whatever visibility
            // they already had.
            if (mFriendList != null ) {
                mNoFriend.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAdapter = new MyBaseAdapter();
                mListView.setAdapter(mAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    //点击某一项的时候，开始单聊
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The friend's user ID is the chat target and the nickname is the title
						// passed to RongIM.
						RongIM.getInstance().startPrivateChat(getActivity(), mFriendList.get(position).getFriendUserID(), mFriendList.get(position).getFriendNickName());
					}
				});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds mFriendList rows to de_item_friend views; it reads the outer field directly, so it is
     * rebuilt after each reload instead of being notified.
     */
    public class MyBaseAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mFriendList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the EntityList at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null){
               // Views are inflated only when the ListView has none to recycle; recycled views
               // reuse the holder stored in their tag.
               convertView = getActivity().getLayoutInflater().inflate(R.layout.de_item_friend, null);
                holder = new ViewHolder();
                holder.liearn = (LinearLayout) convertView.findViewById(R.id.linearLayout);
                holder.index = (TextView) convertView.findViewById(R.id.index);
                // Each holder gets its own BitmapUtils, with the default portrait shown when a
                // load fails.
                holder.bitMapUtils = new BitmapUtils(getActivity());
                holder.bitMapUtils.configDefaultLoadFailedImage(R.drawable.rc_default_portrait);
                holder.userPic = (ImageView) convertView.findViewById(R.id.friend_portrait);
                holder.friend_username = (TextView) convertView.findViewById(R.id.friend_username);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The displayed name is the note field; the nickname is only used as the chat title.
            holder.friend_username.setText(mFriendList.get(position).getNote());
            // Stored photo URLs are relative: the agree handler strips Helper.urls before saving,
            // so a sent URL of Helper.urls + "a.jpg" is stored as "a.jpg" and shown here as
            // Helper.urls + "a.jpg" again.
            holder.bitMapUtils.display(holder.userPic, Helper.urls + mFriendList.get(position).getFriendPhotoUrl());
            return convertView;
        }
        class  ViewHolder{
            TextView index;
            LinearLayout liearn;
            TextView friend_username;
            ImageView userPic;
            BitmapUtils bitMapUtils;
        }
    }

}
