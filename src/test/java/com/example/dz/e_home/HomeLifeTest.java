/*
 * Covers the community activity screens against the homeinfo resources: the list and its paging,
 * the detail screen's comment and share, and the publish form. Tests reach a screen from home, by
 * starting it directly or, for the detail, with the extras the list would send. They then check
 * requests through app.backend and messages through ShadowToast. The signed-in user's nickname and
 * photo are set in preferences, and the last opened share panel is reset before each test.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import briletra.Helper;

/** Community activities: the list (5 a page), an activity's detail with comment and share, publishing one. */
@RunWith(RobolectricTestRunner.class)
public class HomeLifeTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/homeinfo"));
		app.signIn()
				.pref("NickName", "小王").pref("UserPhotoUrl", "/Upload/photo/13800000000.png");
		// Static, so it is reset before the share test reads it.
		UMSocialService.opened = null;
	}

	@After
	public void tearDown() {
		app.close();
	}

	@Test
	public void theListShowsActivitiesAndATapOpensTheDetail() {
		app.start(MainActivity.class);
		app.click(R.id.more);
		assertTrue(app.current() instanceof CommunityLifeActivity);
		Backend.Request sent = app.backend.last("Life/GetLifeList");
		assertEquals("10000001", sent.param("CommunityID"));
		// The first page asks from an empty ID, for five items in state 1.
		assertEquals("", sent.param("CurMinLifeID"));
		assertEquals("5", sent.param("QueryCount"));
		assertEquals("1", sent.param("State"));
		assertEquals(2, app.rows(R.id.listView));
		ListView list = (ListView) app.view(R.id.listView);
		// Adapter positions count the list header, so position 1 is the first activity.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("周末亲子读书会", ((TextView) row.findViewById(R.id.lifeName)).getText().toString());
		assertEquals("12", ((TextView) row.findViewById(R.id.peopleNum)).getText().toString());

		// Item 2 is the second activity, ID 302, of type 02.
		app.clickItem(R.id.listView, 2);
		Activity detail = app.current();
		assertTrue(detail instanceof CommunityLifeDetailActivity);
		Intent intent = detail.getIntent();
		assertEquals("302", intent.getStringExtra("LifeID"));
		// The detail URL is built from the server root, the user, the activity ID and its type.
		assertEquals(Helper.urls + "/WebViews/LifeDetail?userID=13800000000&lifeID=302&lifeType=02", intent.getStringExtra("DetailUrl"));
		assertEquals("小区环境清洁志愿者招募", intent.getStringExtra("LifeTitle"));
		assertEquals("一起清理楼道和草坪", intent.getStringExtra("LifeContent"));
		assertEquals(Helper.urls + "/Upload/life/2.png", intent.getStringExtra("LifeImageUrl"));
		// The detail web view loads exactly the URL passed in.
		assertEquals(intent.getStringExtra("DetailUrl"), shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void loadMoreAsksAfterTheLastActivityAndEmptyPagesKeepTheList() {
		CommunityLifeActivity life = (CommunityLifeActivity) app.start(CommunityLifeActivity.class);
		// Every later list request now gets an empty page.
		app.backend.answer("Life/GetLifeList", "[]");
		life.onLoadMore();
		app.settle();
		// Load more asks from the ID of the last activity shown.
		assertEquals("302", app.backend.last("Life/GetLifeList").param("CurMinLifeID"));
		// An empty page keeps the two rows and only reports that there is no more data.
		assertEquals(2, app.rows(R.id.listView));
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

		life.onRefresh();
		app.settle();
		// Refresh starts again from an empty ID and, with the empty answer, the list becomes
		// empty.
		assertEquals("", app.backend.last("Life/GetLifeList").param("CurMinLifeID"));
		assertEquals(0, app.rows(R.id.listView));
	}

	/**
	 * Opens the detail as the list would, with the extras it reads.
	 */
	private Activity openDetail() {
		return app.start(new Intent(RuntimeEnvironment.getApplication(), CommunityLifeDetailActivity.class)
				.putExtra("LifeID", "301")
				.putExtra("DetailUrl", Helper.urls + "/WebViews/LifeDetail?userID=13800000000&lifeID=301&lifeType=01")
				.putExtra("LifeTitle", "周末亲子读书会")
				.putExtra("LifeContent", "带上孩子一起来社区活动室读书")
				.putExtra("LifeImageUrl", Helper.urls + "/Upload/life/1.png"));
	}

	@Test
	public void aCommentOnTheActivityIsSentAndEmptyOrRefusedOnesAreReported() throws Exception {
		openDetail();
		// An empty comment is refused on the phone without a request.
		app.click(R.id.send_button);
		assertNull(app.backend.last("Life/AddLifeDiscuss"));
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

		app.type(R.id.write, "我报名参加");
		app.click(R.id.send_button);
		// The comment carries the activity ID, the text, the user and the nickname from
		// preferences.
		JSONObject comment = new JSONObject(app.backend.last("Life/AddLifeDiscuss").param("LifeDiscuss"));
		assertEquals("301", comment.getString("LifeID"));
		assertEquals("我报名参加", comment.getString("DisInfo"));
		assertEquals("13800000000", comment.getString("DisUserID"));
		assertEquals("小王", comment.getString("NickName"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		// A null answer makes the request fail.
		app.backend.answer("Life/AddLifeDiscuss", null);
		app.type(R.id.write, "再来一条");
		app.click(R.id.send_button);
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
		// On failure the typed text stays in the box.
		assertEquals("再来一条", ((TextView) app.view(R.id.write)).getText().toString());
	}

	@Test
	public void shareOffersTheActivityToWeChat() {
		openDetail();
		app.click(R.id.share_button);
		WeiXinShareContent weixin = null;
		// If several WeChat items are shared, the last one is kept.
		for (Object media : UMSocialService.opened.shareMedia) {
			if (media instanceof WeiXinShareContent) {
				weixin = (WeiXinShareContent) media;
			}
		}
		// The WeChat item takes the title, content, URL and picture from the detail's extras.
		assertEquals("周末亲子读书会", weixin.title);
		assertEquals("带上孩子一起来社区活动室读书", weixin.shareContent);
		assertEquals(Helper.urls + "/WebViews/LifeDetail?userID=13800000000&lifeID=301&lifeType=01", weixin.targetUrl);
		assertEquals(Helper.urls + "/Upload/life/1.png", weixin.shareImage.url);
	}

	@Test
	public void publishingAnActivityNeedsEveryFieldAndReturnsToTheList() throws Exception {
		app.start(CommunityLifeActivity.class);
		app.click(R.id.fabu);
		assertTrue(app.current() instanceof Fabu_HuodActivity);
		app.type(R.id.life_title, "楼道大扫除");
		app.type(R.id.life_content, "周六上午一起打扫楼道");
		app.type(R.id.life_number, "20");
		app.type(R.id.date_start, "2016-12-24");
		app.type(R.id.date_end, "2016-12-24");
		app.type(R.id.life_contactor, "王明");
		// Everything is filled except the phone number, so nothing is sent.
		app.click(R.id.ti_jiao);
		assertNull(app.backend.last("Life/AddLifeInfo"));
		assertEquals("请填写完整的活动信息", ShadowToast.getTextOfLatestToast());

		app.type(R.id.life_phonenumber, "13800000000");
		app.backend.answer("Life/AddLifeInfo", "false");
		app.click(R.id.ti_jiao);
		// A refused publication keeps the form open.
		assertEquals("活动发布失败", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() instanceof Fabu_HuodActivity);

		Activity fabu = app.current();
		app.backend.answer("Life/AddLifeInfo", "true");
		app.click(R.id.ti_jiao);
		// Only the fields shown here are checked; the community and user come from the signed-in
		// state.
		JSONObject info = new JSONObject(app.backend.last("Life/AddLifeInfo").param("LifeInfo"));
		assertEquals("楼道大扫除", info.getString("LifeName"));
		assertEquals("周六上午一起打扫楼道", info.getString("ShortContent"));
		assertEquals("20", info.getString("JoinedCountLimit"));
		assertEquals("2016-12-24", info.getString("BeginTime"));
		assertEquals("13800000000", info.getString("ContactPhone"));
		assertEquals("10000001", info.getString("CommunityID"));
		assertEquals("13800000000", info.getString("UserID"));
		// A published activity closes the form.
		assertTrue(fabu.isFinishing());
	}
}
