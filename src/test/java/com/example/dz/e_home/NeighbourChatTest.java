/*
 * Drives the neighbour chat screens from end to end under Robolectric. Each test signs in and
 * opens the chat screen through the home page menu. It then clicks through contacts,
 * conversations, groups and friend requests. Setup seeds the signed-in user's preferences and
 * empties the static state held on RongIM and PublicWay. Those statics live across tests, so
 * without the reset, calls, conversations and listeners from one test would show up in the next.
 * Each test checks three things: the visible views, the requests the runner's backend recorded,
 * and the rows stored through xUtils DbUtils.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.lalagua.ChattingMainActivity;
import com.example.dz.e_home.lalagua.ConversationActivity;
import com.example.dz.e_home.lalagua.GroupDetailActivity;
import com.example.dz.e_home.lalagua.SubConversationListActivtiy;
import com.example.dz.e_home.lalagua.common.AskForFriend;
import com.example.dz.e_home.lalagua.common.Blacklist;
import com.example.dz.e_home.lalagua.common.EntityList;
import com.example.dz.e_home.lalagua.common.GroupList;
import com.example.dz.e_home.lalagua.ui.CreateGroupActivity;
import com.example.dz.e_home.lalagua.ui.CreateGroupNextActivity;
import com.example.dz.e_home.lalagua.ui.DeleteFriendActivity;
import com.example.dz.e_home.lalagua.ui.MyGroupActivity;
import com.example.dz.e_home.lalagua.ui.NewFrinendActivity;
import com.example.dz.e_home.lalagua.ui.NewGroupActivity;
import com.example.dz.e_home.lalagua.ui.PersonZLActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import backend.Backend;
import briletra.Helper;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import util.PublicWay;

@RunWith(RobolectricTestRunner.class)
public class NeighbourChatTest {
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        // The same resource directory is passed by NeighbourCircleTest, so both suites see the
        // same backend answers unless a test overrides one with backend.answer.
        app = new AppRunner(new File("src/test/resources/chat"));
        // These preferences describe the signed-in user. The photo path and token carry the same
        // id, 13800000000, that later assertions expect as the sender, creator and owner.
        app.signIn()
                .pref("NickName", "小王").pref("UserPhotoUrl", "/Upload/photo/13800000000.png").pref("UserToken", "token-13800000000")
                .pref("FirstLogin", "fistLogin").pref("CommunityName", "阳光花园");
        // RongIM keeps its recorded calls, conversations, blacklist and messages in static fields.
        // Without this reset, checks such as calls.contains would also match entries left by
        // earlier tests.
        RongIM.calls.clear();
        RongIM.conversations.clear();
        RongIM.blacklist.clear();
        RongIM.messages.clear();
        // The providers and the receive listener are nulled, so any that exist during a test are
        // the ones registered by that test's openChat.
        RongIM.userInfoProvider = null;
        RongIM.groupInfoProvider = null;
        RongIM.receiveMessageListener = null;
        // PublicWay.activityConversation is static as well. The first test expects the opened chat
        // at index 0, and that only holds if the list starts empty.
        PublicWay.activityConversation.clear();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** The neighbour screen as the home page's "+" menu opens it; the home page registers the IM listeners. */
    private void openChat() {
        // The shrink button opens the menu, and the third child (index 2) of menus_wrapper is the
        // neighbour entry. settle lets the started activity come up before the instanceof check.
        app.start(MainActivity.class);
        app.click(R.id.relativelayout_shrink);
        ((ViewGroup) app.view(R.id.menus_wrapper)).getChildAt(2).performClick();
        app.settle();
        assertTrue(app.current() instanceof ChattingMainActivity);
    }

    private static DbUtils db() {
        // The database is opened on the Robolectric application context, the same one the
        // activities use. Rows saved here reach the screens, and rows the app saves can be queried
        // here.
        return DbUtils.create(RuntimeEnvironment.getApplication());
    }

    /**
     * Saves a friend row owned by the signed-in user. The note copies the name, and the photo path
     * is built from the id: id 13800000001 gives /Upload/photo/13800000001.png. Tests that need a
     * friend call this before openChat.
     */
    private static void saveFriend(String id, String name) throws Exception {
        EntityList friend = new EntityList();
        friend.setUserID("13800000000");
        friend.setFriendUserID(id);
        friend.setFriendNickName(name);
        friend.setNote(name);
        friend.setFriendPhotoUrl("/Upload/photo/" + id + ".png");
        friend.setOrderBy("");
        db().save(friend);
    }

    /**
     * Builds the JSON payload carried by a ContactNotificationMessage. The tests pass state 01 for
     * a new request and 02 for an acceptance. The ask id is empty. Only the receiver photo gets
     * the Helper.urls prefix; the sender photo stays a bare path.
     */
    private static String ask(String state, String sender, String senderName, String receiver, String receiverName) {
        AskForFriend a = new AskForFriend();
        a.setAskID("");
        a.setSendUserID(sender);
        a.setSendNickName(senderName);
        a.setRecUserID(receiver);
        a.setRecNickName(receiverName);
        a.setState(state);
        a.setAskDate("2026-12-12 09:00:00");
        a.setSendPhotoUrl("/Upload/photo/" + sender + ".png");
        a.setRecPhotoUrl(Helper.urls + "/Upload/photo/" + receiver + ".png");
        return new Gson().toJson(a);
    }

    /**
     * A ListView only creates child views during layout, so the list is measured and laid out at
     * an exact 480 by 2000 before a child is taken. The child index is the adapter position minus
     * the first visible position: position 1 with first visible 0 gives child 1. A position
     * outside the laid-out range gives null.
     */
    private View row(int listId, int position) {
        ListView list = (ListView) app.view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Clicks the laid-out row view itself instead of using clickItem, then settles so any activity
     * it starts becomes current.
     */
    private void tapRow(int listId, int position) {
        row(listId, position).performClick();
        app.settle();
    }

    private String text(int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    @Test
    public void aFriendFromTheListOpensAPrivateChat() throws Exception {
        saveFriend("13800000001", "李姐");
        openChat();
        app.click(R.id.re_contact_list);
        // The hidden noFriend view shows that the row saved by saveFriend was read into the
        // contact list.
        assertEquals(View.GONE, app.view(R.id.noFriend).getVisibility());
        app.clickItem(R.id.listview, 0);

        assertTrue(app.current() instanceof ConversationActivity);
        assertEquals("李姐", text(R.id.title));
        // The opened chat must also be recorded as a startPrivateChat call and stored first in
        // PublicWay.activityConversation. With no messages yet, the list's empty view is visible.
        assertTrue(RongIM.calls.contains("startPrivateChat 13800000001 李姐"));
        assertEquals(app.current(), PublicWay.activityConversation.get(0));
        assertEquals(View.VISIBLE, app.view(android.R.id.empty).getVisibility());
    }

    @Test
    public void withNoFriendTheListSaysSoAndAGroupCannotBeStarted() {
        openChat();
        app.click(R.id.re_contact_list);
        assertEquals(View.VISIBLE, app.view(R.id.noFriend).getVisibility());
        assertEquals(View.GONE, app.view(R.id.listview).getVisibility());

        // add followed by qunliao opens group creation. With no friends saved, that screen shows
        // its own noFriend view too.
        app.click(R.id.add);
        app.click(R.id.qunliao);
        assertTrue(app.current() instanceof CreateGroupActivity);
        assertEquals(View.VISIBLE, app.view(R.id.noFriend).getVisibility());
    }

    /** The conversation screen's messages, oldest first. */
    private String messages() {
        ListView list = (ListView) app.view(android.R.id.list);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Each item's toString is followed by ';'. Two texts give "a;b;", and an empty list
            // gives "".
            texts.append(list.getItemAtPosition(i)).append(";");
        }
        return texts.toString();
    }

    @Test
    public void aPrivateChatShowsDeliveredAndSentTextsAndBecomesTheLatest() throws Exception {
        saveFriend("13800000001", "李姐");
        openChat();
        // This message is delivered before the chat is opened, yet it must still come first in the
        // list. The second message arrives while the chat is open.
        RongIM.deliverForTest(Message.obtain("13800000001", Conversation.ConversationType.PRIVATE, new TextMessage("晚上好", null)), 0);
        app.click(R.id.re_contact_list);
        app.clickItem(R.id.listview, 0);
        assertTrue(app.current() instanceof ConversationActivity);
        RongIM.deliverForTest(Message.obtain("13800000001", Conversation.ConversationType.PRIVATE, new TextMessage("明天见", null)), 0);
        assertEquals("晚上好;明天见;", messages());
        assertEquals(View.GONE, app.view(android.R.id.empty).getVisibility());

        // Pressing send with an empty edit box must not lead to any sendMessage call.
        app.click(android.R.id.button1);
        assertFalse(String.valueOf(RongIM.calls), String.valueOf(RongIM.calls).contains("sendMessage"));
        // A text from a different user, 13800000002, arrives while this chat is open. The later
        // list check shows it must not appear here.
        RongIM.deliverForTest(Message.obtain("13800000002", Conversation.ConversationType.PRIVATE, new TextMessage("在吗", null)), 0);
        app.type(android.R.id.edit, "好的");
        app.click(android.R.id.button1);
        assertEquals("晚上好;明天见;好的;", messages());
        assertTrue(RongIM.calls.contains("sendMessage PRIVATE 13800000001 好的"));
        assertEquals("", text(android.R.id.edit));

        // Back on the messages tab, row 0 is this chat. RongIM's first conversation holds the sent
        // text as its latest message.
        app.back();
        app.click(R.id.re_news);
        assertEquals("李姐", ((TextView) row(R.id.conversationlist, 0)).getText().toString());
        assertEquals("好的", ((TextMessage) RongIM.conversations.get(0).getLatestMessage()).getContent());
    }

    @Test
    public void aGroupChatFromTheMessagesTabShowsThatGroupsDetails() throws Exception {
        // The group row is saved before opening, so the chat title and the detail screen can come
        // from it. MyGroupActivity's static name and info are nulled so values left by another
        // test cannot supply what is shown.
        GroupList group = new GroupList();
        group.setGroupID("2002");
        group.setGroupName("楼下邻居");
        group.setGroupInfo("三号楼的邻居们");
        group.setImageUrl("/Upload/circle/group2.png");
        db().save(group);
        MyGroupActivity.groupName = null;
        MyGroupActivity.groupInfo = null;
        openChat();
        // A GROUP message for 2002 creates the conversation row that the messages tab lists at
        // position 0.
        RongIM.deliverForTest(Message.obtain("2002", Conversation.ConversationType.GROUP, new TextMessage("周六聚餐", null)), 0);
        app.click(R.id.re_news);
        app.clickItem(R.id.conversationlist, 0);
        assertTrue(app.current() instanceof ConversationActivity);
        assertEquals("楼下邻居", text(R.id.title));
        assertEquals("周六聚餐;", messages());
        app.type(android.R.id.edit, "我去");
        app.click(android.R.id.button1);
        assertEquals("周六聚餐;我去;", messages());
        assertTrue(RongIM.calls.contains("sendMessage GROUP 2002 我去"));

        // On a group chat, more opens GroupDetailActivity, which shows the stored name and
        // description.
        app.click(R.id.more);
        assertTrue(app.current() instanceof GroupDetailActivity);
        assertEquals("楼下邻居", text(R.id.groupName));
        assertEquals("三号楼的邻居们", text(R.id.groupDes));
    }

    @Test
    public void aNeighbourFoundByLabelGetsAFriendRequest() {
        openChat();
        app.click(R.id.re_contact_list);
        app.click(R.id.newNeighbor);
        assertTrue(app.current() instanceof NewFrinendActivity);
        assertEquals("10000001", app.backend.last("CircleOfFriends/GetUserList").param("CommunityID"));

        // The answer is set before typing, so the label search gets this one-user list. The test
        // then opens that user at row position 1.
        app.backend.answer("CircleOfFriends/GetUserList", "[{\"UserID\":\"13800000001\",\"NickName\":\"李姐\",\"UserSex\":\"女\","
                + "\"QianMing\":\"爱生活爱养花\",\"ULabelList\":\"养花,摄影\",\"UserPhotoUrl\":\"/Upload/photo/13800000001.png\",\"RegDate\":\"2026-10-02 10:00:00\"}]");
        app.type(R.id.search_edit, "养花");
        app.settle();
        assertEquals("养花", app.backend.last("CircleOfFriends/GetUserList").param("UserLabelName"));

        tapRow(R.id.listview, 1);
        assertTrue(app.current() instanceof PersonZLActivity);
        assertEquals("李姐", text(R.id.nickName));
        app.click(R.id.addFriend);

        // The request body is read back from the AskForFriend parameter as JSON. State 01 matches
        // what ask uses for a new request.
        AskForFriend sent = new Gson().fromJson(app.backend.last("CircleOfFriends/AskForFriend").param("AskForFriend"), AskForFriend.class);
        assertEquals("13800000000", sent.getSendUserID());
        assertEquals("13800000001", sent.getRecUserID());
        assertEquals("01", sent.getState());
        assertEquals("请求已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedOrFailedFriendRequestCanBeSentAgain() {
        openChat();
        app.click(R.id.re_contact_list);
        app.click(R.id.newNeighbor);
        tapRow(R.id.listview, 1);
        // When AskForFriend answers false, the busy toast appears and the add button stays
        // clickable, so the request can be sent again.
        app.backend.answer("CircleOfFriends/AskForFriend", "false");
        app.click(R.id.addFriend);
        assertEquals("服务器正忙，请稍后再试..", ShadowToast.getTextOfLatestToast());
        assertTrue(app.view(R.id.addFriend).isClickable());

        // An empty list answer for the next label search makes the nodata view visible.
        app.backend.answer("CircleOfFriends/GetUserList", "[]");
        app.back();
        app.type(R.id.search_edit, "钓鱼");
        app.settle();
        assertEquals(View.VISIBLE, app.view(R.id.nodata).getVisibility());
    }

    @Test
    public void anAgreedRequestMakesAFriend() throws Exception {
        openChat();
        // Two SYSTEM notifications with different target ids, a request (01) and an acceptance
        // (02), must fold into a single row on the messages tab. That row opens
        // SubConversationListActivtiy.
        RongIM.deliverForTest(Message.obtain("10000", Conversation.ConversationType.SYSTEM, new ContactNotificationMessage("好友请求", ask("01", "13800000001", "李姐", "13800000000", "小王"))), 0);
        RongIM.deliverForTest(Message.obtain("10001", Conversation.ConversationType.SYSTEM, new ContactNotificationMessage("已同意",
                ask("02", "13800000000", "小王", "13800000002", "老张"))), 0);
        app.click(R.id.re_news);
        assertEquals(1, ((ListView) app.view(R.id.conversationlist)).getCount());
        app.clickItem(R.id.conversationlist, 0);
        assertTrue(app.current() instanceof SubConversationListActivtiy);
        // The acceptance, delivered second, is row 0 and has no agree button. The request is row
        // 1.
        View accepted = row(R.id.listview, 0);
        assertEquals("老张:已同意你的好友请求", ((TextView) accepted.findViewById(R.id.userName)).getText().toString());
        assertEquals(View.GONE, accepted.findViewById(R.id.agree).getVisibility());
        View row = row(R.id.listview, 1);
        assertEquals("李姐：请求添加你为好友", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        // Agreeing sends ConfirmForFriend with state 02, stores the requester as a friend whose
        // note is their nickname, and records a removeFromBlacklist call for them.
        row.findViewById(R.id.agree).performClick();
        app.settle();

        AskForFriend sent = new Gson().fromJson(app.backend.last("CircleOfFriends/ConfirmForFriend").param("AskForFriend"), AskForFriend.class);
        assertEquals("02", sent.getState());
        assertEquals("13800000001", sent.getSendUserID());
        EntityList friend = db().findFirst(Selector.from(EntityList.class).where("FriendUserID", "=", "13800000001"));
        assertEquals("李姐", friend.getNote());
        assertTrue(RongIM.calls.contains("removeFromBlacklist 13800000001"));

        // The contact list then holds both friends: the one from the acceptance at row 0 and the
        // one just agreed at row 1.
        app.back();
        app.click(R.id.re_contact_list);
        assertEquals("老张", ((TextView) row(R.id.listview, 0).findViewById(R.id.friend_username)).getText().toString());
        assertEquals("李姐", ((TextView) row(R.id.listview, 1).findViewById(R.id.friend_username)).getText().toString());
    }

    @Test
    public void deliveredAcceptancesAndGroupNoticesAreStored() throws Exception {
        openChat();
        String accepted = ask("02", "13800000000", "小王", "13800000002", "老张");
        // The same acceptance is delivered twice but must leave one friend row. Its receiver
        // photo, sent as Helper.urls plus /Upload/photo/13800000002.png, is stored as
        // /Upload/photo/13800000002.png, so the prefix is removed before saving.
        RongIM.deliverForTest(Message.obtain("13800000002", Conversation.ConversationType.PRIVATE, new ContactNotificationMessage("已同意", accepted)), 0);
        RongIM.deliverForTest(Message.obtain("13800000002", Conversation.ConversationType.PRIVATE, new ContactNotificationMessage("已同意", accepted)), 0);
        List<EntityList> friends = db().findAll(EntityList.class);
        assertEquals(1, friends.size());
        assertEquals("/Upload/photo/13800000002.png", friends.get(0).getFriendPhotoUrl());

        // A GROUP information notification carries the group as JSON. It must store the group, so
        // the group is listed under MyNeighborCircle, and add a conversation titled with the group
        // name after the system notice row.
        RongIM.deliverForTest(Message.obtain("2001", Conversation.ConversationType.GROUP, new InformationNotificationMessage("你已加入群组",
                "{\"GroupID\":\"2001\",\"GroupName\":\"跑步爱好者\",\"GroupInfo\":\"每周末一起晨跑\",\"ImageUrl\":\"/Upload/circle/group1.png\"}")), 0);
        app.click(R.id.re_news);
        assertEquals("系统通知", ((TextView) row(R.id.conversationlist, 0)).getText().toString());
        assertEquals("跑步爱好者", ((TextView) row(R.id.conversationlist, 1)).getText().toString());
        app.click(R.id.re_contact_list);
        app.click(R.id.MyNeighborCircle);
        assertTrue(app.current() instanceof MyGroupActivity);
        assertEquals("跑步爱好者", ((TextView) row(R.id.listview, 0).findViewById(R.id.groupTitle)).getText().toString());
    }

    @Test
    public void joiningAGroupStoresItAndItsChatOpensFromMyGroups() throws Exception {
        openChat();
        app.click(R.id.re_contact_list);
        app.click(R.id.newNeighborCircle);
        assertTrue(app.current() instanceof NewGroupActivity);
        // The add button on row 1 of the new-group list joins group 2001. After JoinGroup, the
        // screen returns to ChattingMainActivity and the group's name is stored.
        row(R.id.listview, 1).findViewById(R.id.addGroup).performClick();
        app.settle();

        Backend.Request join = app.backend.last("CircleOfFriends/JoinGroup");
        assertEquals("2001", join.param("GroupID"));
        assertEquals("13800000000", join.param("UserID"));
        assertTrue(app.current() instanceof ChattingMainActivity);
        assertEquals("跑步爱好者", db().<GroupList>findFirst(Selector.from(GroupList.class).where("GroupID", "=", "2001")).getGroupName());

        app.click(R.id.MyNeighborCircle);
        app.clickItem(R.id.listview, 0);
        // Opening the stored group from My Groups records a startGroupChat call with its id and
        // name.
        assertTrue(app.current() instanceof ConversationActivity);
        assertTrue(RongIM.calls.contains("startGroupChat 2001 跑步爱好者"));
    }

    @Test
    public void aMemberQuitsAGroupFromItsChat() throws Exception {
        openChat();
        app.click(R.id.re_contact_list);
        app.click(R.id.newNeighborCircle);
        row(R.id.listview, 1).findViewById(R.id.addGroup).performClick();
        app.settle();
        app.click(R.id.MyNeighborCircle);
        app.clickItem(R.id.listview, 0);
        // The chat is kept so the test can check that it is finished once a quit succeeds.
        Activity chat = app.current();
        app.click(R.id.more);

        assertTrue(app.current() instanceof GroupDetailActivity);
        assertEquals("2001", app.backend.last("CircleOfFriends/GetGroupUserInfo").param("GroupID"));
        assertEquals("跑步爱好者", text(R.id.groupName));
        // The member grid holds two entries for the GetGroupUserInfo answer of group 2001.
        assertEquals(2, ((GridView) app.view(R.id.pic)).getAdapter().getCount());

        // A false QuitGroup reply keeps the detail screen and the stored group. A true reply then
        // finishes the chat, deletes the group row and removes the GROUP conversation.
        app.backend.answer("CircleOfFriends/QuitGroup", "false");
        app.click(R.id.deleteGroup);
        app.click(R.id.confirm_button);
        assertTrue(app.current() instanceof GroupDetailActivity);
        assertNotNull(db().findFirst(Selector.from(GroupList.class).where("GroupID", "=", "2001")));

        app.backend.answer("CircleOfFriends/QuitGroup", "true");
        app.click(R.id.deleteGroup);
        app.click(R.id.confirm_button);
        assertTrue(chat.isFinishing() || chat.isDestroyed());
        assertNull(db().findFirst(Selector.from(GroupList.class).where("GroupID", "=", "2001")));
        assertTrue(RongIM.calls.contains("removeConversation GROUP 2001"));
    }

    @Test
    public void aFriendIsDeletedFromTheChat() throws Exception {
        saveFriend("13800000001", "李姐");
        openChat();
        app.click(R.id.re_contact_list);
        app.clickItem(R.id.listview, 0);
        Activity chat = app.current();
        app.click(R.id.more);

        assertTrue(app.current() instanceof DeleteFriendActivity);
        // On a private chat, more opens DeleteFriendActivity, which fetches the friend through
        // User/GetUserInfo by UserID.
        assertEquals("13800000001", app.backend.last("User/GetUserInfo").param("UserID"));
        assertEquals("李姐", text(R.id.nickName));
        // On this screen the addFriend button leads to the confirm dialog that sends
        // RemoveForFriend.
        app.click(R.id.addFriend);
        app.click(R.id.confirm_button);

        Backend.Request removed = app.backend.last("CircleOfFriends/RemoveForFriend");
        assertEquals("13800000001", removed.param("FriendUserID"));
        // A delete finishes the chat and empties the friend table. It also stores a Blacklist row,
        // adds the id to RongIM's blacklist and removes the PRIVATE conversation.
        assertTrue(chat.isFinishing() || chat.isDestroyed());
        assertTrue(db().findAll(EntityList.class).isEmpty());
        assertEquals("13800000001", db().<Blacklist>findAll(Blacklist.class).get(0).getFriendUserID());
        assertTrue(RongIM.blacklist.contains("13800000001"));
        assertTrue(RongIM.calls.contains("removeConversation PRIVATE 13800000001"));
    }

    @Test
    public void aGroupIsCreatedWithTheTickedFriends() throws Exception {
        // Two friends are saved but only row 1 is ticked. The request must list 13800000002 and
        // not 13800000001, so only the ticked friend is sent.
        saveFriend("13800000001", "李姐");
        saveFriend("13800000002", "老张");
        openChat();
        app.click(R.id.add);
        app.click(R.id.qunliao);
        ((CheckBox) row(R.id.listview, 1).findViewById(R.id.isSelect)).performClick();
        app.click(R.id.confirm);

        assertTrue(app.current() instanceof CreateGroupNextActivity);
        app.type(R.id.groupName, "楼下邻居");
        app.type(R.id.groupDes, "三号楼的邻居们");
        app.click(R.id.confirm);

        Backend.Request sent = app.backend.last("CircleOfFriends/CreateGroup");
        assertEquals("楼下邻居", sent.param("GroupName"));
        assertEquals("三号楼的邻居们", sent.param("GroupInfo"));
        assertEquals("13800000000", sent.param("CreateUserID"));
        assertTrue(sent.param("UserList").contains("13800000002"));
        assertFalse(sent.param("UserList").contains("13800000001"));
        assertNotNull(db().findFirst(Selector.from(GroupList.class).where("GroupID", "=", "2003")));
    }
}
