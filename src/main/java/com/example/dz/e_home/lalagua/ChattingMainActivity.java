/*
 * Hosts three tabs, messages, neighbours and posts, as fragments stacked in one container and
 * switched by hiding and showing rather than replacing, so each keeps its state. onCreate adds or
 * recovers the fragments, hides them all, then select(0) shows the first. The tab rows call select
 * with their index, and the plus button opens a menu for starting a group chat or adding a friend.
 * The conversation list is rebuilt from the IM client's conversations on every switch to tab 0 and
 * on every resume while tab 0 is current.
 */
package com.example.dz.e_home.lalagua;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.example.dz.e_home.lalagua.common.GroupList;
import com.example.dz.e_home.lalagua.ui.CreateGroupActivity;
import com.example.dz.e_home.lalagua.ui.MyGroupActivity;
import com.example.dz.e_home.lalagua.ui.NewFrinendActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

import briletra.widget.PagerSlidingTabStrip;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import util.BitMapImage;

/**
 * 邻里：消息、邻居、动态
 */
public class ChattingMainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Indexed the same as icons, texts, ICON_ON, ICON_OFF and TITLES: position 0 is messages, 1
     * neighbours, 2 posts.
     */
    private Fragment[] fragments;
    private ImageView[] icons;
    private TextView[] texts;
    private static final int[] ICON_ON = {R.drawable.tab_newsb, R.drawable.tab_linjub, R.drawable.tab_starb};
    private static final int[] ICON_OFF = {R.drawable.tab_newsh, R.drawable.tab_linjuh, R.drawable.tab_starh};
    private static final String[] TITLES = {"消息", "邻居", "动态"};
    private TextView title;
    /**
     * Index of the visible tab; it stays -1 until the first select, which means no fragment needs
     * hiding yet.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_chatting_main);
        title = (TextView) findViewById(R.id.title);
        findViewById(R.id.reback).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.re_news).setOnClickListener(this);
        findViewById(R.id.re_contact_list).setOnClickListener(this);
        findViewById(R.id.re_find).setOnClickListener(this);
        icons = new ImageView[]{(ImageView) findViewById(R.id.ib_weixin), (ImageView) findViewById(R.id.ib_contact_list), (ImageView) findViewById(R.id.ib_find)};
        texts = new TextView[]{(TextView) findViewById(R.id.tv_weixin), (TextView) findViewById(R.id.tv_contact_list), (TextView) findViewById(R.id.tv_find)};
        fragments = new Fragment[]{new ConversationListFragment(), new NeighborFragMent(), new DynamicStateFragment()};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After the activity is recreated, the fragment manager already holds fragments under
            // the tags tab0 to tab2; reusing them instead of adding fresh ones keeps duplicate
            // copies out of the container.
            Fragment f = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (f == null) {
                ft.add(R.id.fragment_container, fragments[i], "tab" + i);
            } else {
                fragments[i] = f;
            }
            // Every fragment starts hidden, so select alone decides which one is visible.
            ft.hide(fragments[i]);
        }
        ft.commit();
        select(0);
    }

    private void select(int index) {
        // The list is refreshed even when tab 0 is already current, so tapping it again reloads
        // conversations. Right after onCreate the transaction has not run yet and the fragment has
        // no view, so refresh returns early and the fragment loads its list in onCreateView
        // instead.
        if (index == 0) {
            ((ConversationListFragment) fragments[0]).refresh();
        }
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        ft.show(fragments[index]);
        ft.commit();
        for (int i = 0; i < fragments.length; i++) {
            // Only the selected tab gets its highlighted icon and highlight text colour; the
            // others get the plain icon and the grey colour.
            icons[i].setImageResource(i == index ? ICON_ON[i] : ICON_OFF[i]);
            texts[i].setTextColor(i == index ? 0xFF1E9BE9 : 0xFF888888);
        }
        title.setText(TITLES[index]);
        current = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user returns from a chat or another screen while messages is visible, the list
        // is reloaded so new conversations and names appear.
        if (current == 0) {
            ((ConversationListFragment) fragments[0]).refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback:
                finish();
                break;
            case R.id.add:
                showAddMenu(v);
                break;
            case R.id.re_news:
                select(0);
                break;
            case R.id.re_contact_list:
                select(1);
                break;
            case R.id.re_find:
                select(2);
                break;
        }
    }

    /** 右上角“+”：发起群聊、添加好友 */
    private void showAddMenu(View anchor) {
        View view = getLayoutInflater().inflate(R.layout.item_popupwindow_addfriend, null);
        // The last argument makes the popup focusable, and with outside touches enabled a tap
        // outside closes it.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        view.findViewById(R.id.qunliao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option closes the popup before starting its screen, so the popup is not
                // still open on return.
                pop.dismiss();
                startActivity(new Intent(ChattingMainActivity.this, CreateGroupActivity.class));
            }
        });
        view.findViewById(R.id.haoyou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                startActivity(new Intent(ChattingMainActivity.this, NewFrinendActivity.class));
            }
        });
        pop.showAsDropDown(anchor);
    }

    /** 会话列表：好友申请合为一条“系统通知”，点开进入通知列表；其余点开进入会话 */
    public static class ConversationListFragment extends Fragment {
        private ListView listView;
        private TextView empty;
        /**
         * items and names are parallel lists: entry i of names is the label shown for conversation
         * i, and a null in items stands for the merged system notice row.
         */
        private final List<Conversation> items = new ArrayList<Conversation>();
        private final List<String> names = new ArrayList<String>();
        /**
         * Backed directly by names, so a refresh only has to change that list and call
         * notifyDataSetChanged.
         */
        private ArrayAdapter<String> adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.conversationlist, container, false);
            listView = (ListView) view.findViewById(R.id.conversationlist);
            empty = (TextView) view.findViewById(R.id.noData);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Conversation c = items.get(position);
                    if (c == null) {
                        startActivity(new Intent(getActivity(), SubConversationListActivtiy.class));
                    } else if (c.getConversationType() == Conversation.ConversationType.GROUP) {
                        // the group's details read these, as when the chat opens from 我的邻里圈
                        try {
                            // Looks up the locally stored group by its id and copies its name and
                            // info. If no row matches, the resulting exception is caught here
                            // along with any database error, and the chat still opens with the
                            // static fields left as they were.
                            GroupList group = DbUtils.create(getActivity()).findFirst(Selector.from(GroupList.class).where("GroupID", "=", c.getTargetId()));
                            MyGroupActivity.groupName = group.getGroupName();
                            MyGroupActivity.groupInfo = group.getGroupInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The chat title is the label the list showed, which may be the bare
                        // target id when no group info was found.
                        RongIM.getInstance().startGroupChat(getActivity(), c.getTargetId(), names.get(position));
                    } else {
                        RongIM.getInstance().startPrivateChat(getActivity(), c.getTargetId(), names.get(position));
                    }
                }
            });
            refresh();
            return view;
        }

        public void refresh() {
            // When called before the view exists, for example from select during the activity's
            // onCreate, this does nothing; onCreateView calls it once the list is in place.
            if (listView == null) {
                return;
            }
            items.clear();
            names.clear();
            boolean system = false;
            for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList()) {
                // Any conversation with the object name RC:ContactNtf is left out of the list and
                // only raises the flag for a single system row.
                if ("RC:ContactNtf".equals(c.getObjectName())) {
                    system = true;
                } else if (c.getConversationType() == Conversation.ConversationType.GROUP) {
                    Group g = RongIM.groupInfoProvider == null ? null : RongIM.groupInfoProvider.getGroupInfo(c.getTargetId());
                    items.add(c);
                    // Without a group info provider, or when the provider knows no such group, the
                    // target id itself is shown as the name.
                    names.add(g == null ? c.getTargetId() : g.getName());
                } else {
                    UserInfo u = RongIM.userInfoProvider == null ? null : RongIM.userInfoProvider.getUserInfo(c.getTargetId());
                    items.add(c);
                    // A user name falls back to the target id when there is no provider, no user,
                    // or an empty name.
                    names.add(u == null || u.getName().length() == 0 ? c.getTargetId() : u.getName());
                }
            }
            // The system row goes first. Example: conversations [contact notice, private u1 with
            // no known user, group g1 not known to the provider] give items [null, u1, g1] and
            // names [系统通知, u1, g1].
            if (system) {
                items.add(0, null);
                names.add(0, "系统通知");
            }
            adapter.notifyDataSetChanged();
            // The noData text shows only when there are neither conversations nor a system row.
            empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** 邻里圈：社区、邻里、动态三栏 */
    public static class DynamicStateFragment extends Fragment {
        /**
         * Fixes both the page count and the tab titles of the three inner pages.
         */
        private static final String[] PAGES = {"社区", "邻里", "动态"};

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_dynamicstate, container, false);
            ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
            PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
            pager.setAdapter(new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // A new page fragment is built on each call; any position from 2 upward gets
                    // the third one, though getCount keeps positions between 0 and 2.
                    switch (position) {
                        case 0:
                            return new Dynamic_FragMent1Fragment();
                        case 1:
                            return new Dynamic_FragMent2Fragment();
                        default:
                            return new Dynamic_FragMent3Fragment();
                    }
                }

                @Override
                public int getCount() {
                    return PAGES.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return PAGES[position];
                }
            });
            tabs.setViewPager(pager);
            return view;
        }
    }
}
