/*
 * Exercises the feeds tab of the neighbour screen. Each test opens the tab from the home page
 * menu, then reads, likes, comments on and replies to posts, opens pictures and sends new posts.
 * Checks cover the recorded backend requests, the views and the toasts. The feed list sits inside
 * a ViewPager, so feed finds the page on screen and row lays the list out before taking a child.
 * The before field counts the requests made before the tab was clicked, so a test can look only at
 * the ones the tab caused.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.lalagua.AddCofMessageActivity;
import com.example.dz.e_home.lalagua.ChattingMainActivity;
import com.example.dz.e_home.lalagua.DynamicDetail;
import com.example.dz.e_home.lalagua.DynamicPicDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import backend.Backend;
import briletra.Helper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class NeighbourCircleTest {
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner(new File("src/test/resources/chat"));
        app.signIn()
                .pref("NickName", "小王").pref("UserPhotoUrl", "/Upload/photo/13800000000.png").pref("UserToken", "token-13800000000");
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** The feeds tab of the neighbour screen, opened from the home page's "+" menu. */
    private int before;

    private void openFeeds() {
        app.start(MainActivity.class);
        app.click(R.id.relativelayout_shrink);
        ((ViewGroup) app.view(R.id.menus_wrapper)).getChildAt(2).performClick();
        app.settle();
        assertTrue(app.current() instanceof ChattingMainActivity);
        // The count is taken before re_find is clicked. Later scans start here and skip the
        // requests from the home page and the chat tab.
        before = app.backend.requests().size();
        app.click(R.id.re_find);
    }

    private View row(ListView list, int position) {
        // The list is laid out at an exact 480 by 2000 so the ListView builds its children. The
        // child index is the adapter position minus the first visible position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The feed list on the page the tab strip shows. */
    private ListView feed() {
        ViewPager pager = (ViewPager) app.view(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen, and
            // a single child is taken outright. If no page matches, the first child is used.
            if (page.getLeft() - pager.getScrollX() == 0 || pager.getChildCount() == 1) {
                return (ListView) page.findViewById(R.id.listview_dt);
            }
        }
        return (ListView) pager.getChildAt(0).findViewById(R.id.listview_dt);
    }

    private JsonObject sentDiscuss() {
        // Parses the CofDiscuss parameter of the latest AddCofDiscuss request as a JSON object.
        return JsonParser.parseString(app.backend.last("CircleOfFriends/AddCofDiscuss").param("CofDiscuss")).getAsJsonObject();
    }

    private static String type(Backend.Request r) {
        return r.param("MessageType");
    }

    @Test
    public void eachFeedTabAsksForItsOwnKindOfPost() {
        openFeeds();
        List<Backend.Request> asked = app.backend.requests();
        int first = -1;
        // Only requests after before are scanned, and the index of the first GetCofMessageList
        // among them is kept. If none was sent, first stays -1 and get throws.
        for (int i = before; i < asked.size(); i++) {
            if (asked.get(i).path.endsWith("GetCofMessageList")) {
                first = first < 0 ? i : first;
            }
        }
        assertEquals("1", type(asked.get(first)));
        assertEquals("10000001", asked.get(first).param("CommunityID"));
        assertEquals("", asked.get(first).param("CurCurMinMesID"));

        ((ViewPager) app.view(R.id.pager)).setCurrentItem(2, false);
        app.settle();
        assertEquals("3", type(app.backend.last("CircleOfFriends/GetCofMessageList")));
    }

    @Test
    public void aPostIsLikedCommentedAndRepliedTo() {
        openFeeds();
        // Row 1 of the feed opens the detail screen, which asks for the comments of post 1002.
        row(feed(), 1).performClick();
        app.settle();
        assertTrue(app.current() instanceof DynamicDetail);
        assertEquals("小区花园的月季开了，欢迎大家来看看", ((TextView) app.view(R.id.text_messageinfo)).getText().toString());
        assertEquals("1002", app.backend.last("CircleOfFriends/GetCofMessageDisList").param("MessageID"));

        app.click(R.id.lin_dz);
        assertEquals("1002", app.backend.last("CircleOfFriends/AddGoodLog").param("MessageID"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The request count is taken after the first like. The second tap can then be shown to
        // send nothing, only the repeat toast.
        int likes = app.backend.requests().size();
        app.click(R.id.lin_dz);
        assertEquals("已点赞，不能重复点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(likes, app.backend.requests().size());

        app.click(R.id.img_senddiscuss);
        assertEquals("不能输入空的评论", ShadowToast.getTextOfLatestToast());
        app.type(R.id.edit_discuss, "真好看");
        app.click(R.id.img_senddiscuss);
        JsonObject comment = sentDiscuss();
        assertEquals("1", comment.get("DisLevel").getAsString());
        assertEquals("真好看", comment.get("DisInfo").getAsString());
        assertEquals("13800000000", comment.get("DisUserID").getAsString());
        assertEquals("13800000001", comment.get("ReplayUserID").getAsString());
        assertEquals("", ((EditText) app.view(R.id.edit_discuss)).getText().toString());

        // Tapping the first comment turns the box into a reply: DisLevel becomes 2, and the reply
        // goes to that comment's author instead of 13800000001.
        row((ListView) app.view(R.id.list_view), 0).performClick();
        app.type(R.id.edit_discuss, "一起去看");
        app.click(R.id.img_senddiscuss);
        JsonObject reply = sentDiscuss();
        assertEquals("2", reply.get("DisLevel").getAsString());
        assertEquals("13800000002", reply.get("ReplayUserID").getAsString());
        assertEquals("老张", reply.get("ReplayUserNickName").getAsString());
    }

    @Test
    public void aPostsPicturesOpenFullSize() {
        openFeeds();
        row(feed(), 1).performClick();
        app.settle();
        app.click(R.id.lin_img);
        assertTrue(app.current() instanceof DynamicPicDetailActivity);
        // The picture screen receives full URLs, made of Helper.urls plus the stored path.
        List<String> paths = app.current().getIntent().getStringArrayListExtra("imagePath");
        assertEquals(Helper.urls + "/Upload/circle/1.png", paths.get(0));
        assertEquals(2, ((ViewPager) app.view(R.id.viewPager_pic)).getAdapter().getCount());
    }

    @Test
    public void aNewPostIsSentFromThePostScreen() {
        openFeeds();
        row(feed(), 1).performClick();
        app.settle();
        app.click(R.id.add);
        assertTrue(app.current() instanceof AddCofMessageActivity);
        app.click(R.id.img_fs);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // With an empty box, no AddCofMessage request is sent at all, so last returns null.
        assertNull(app.backend.last("CircleOfFriends/AddCofMessage"));

        app.type(R.id.edit_discuss, "今晚小区广场有电影");
        app.click(R.id.img_fs);
        Backend.Request sent = app.backend.last("CircleOfFriends/AddCofMessage");
        assertEquals("今晚小区广场有电影", sent.param("MessageInfo"));
        assertEquals("10000001", sent.param("CommunityID"));
        assertEquals("13800000000", sent.param("UserID"));
        assertTrue(app.current() instanceof DynamicDetail);
    }

    @Test
    public void anEmptyOrFailedFeedShowsTheNoDataPicture() {
        app.backend.answer("CircleOfFriends/GetCofMessageList", "[]");
        openFeeds();
        // nodata is a sibling of the list inside the page, so it is found through the list's
        // parent.
        assertEquals(View.VISIBLE, ((View) feed().getParent()).findViewById(R.id.nodata).getVisibility());

        // With null as the list answer, switching to page index 2 shows the network failure toast.
        app.backend.answer("CircleOfFriends/GetCofMessageList", null);
        ((ViewPager) app.view(R.id.pager)).setCurrentItem(2, false);
        app.settle();
        assertEquals("获取数据失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
