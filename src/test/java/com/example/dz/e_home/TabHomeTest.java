/*
 * Drives the home screen through AppRunner against canned backend answers from the tabs resources,
 * after a sign-in with preferences set. The tests check the parameters of the requests sent when
 * the screen starts and when a list loads more. They also check what the rows of the activity and
 * neighbour lists show, and which screen and extras a row tap opens. Each test builds its own
 * runner and closes it afterwards.
 */
package com.example.dz.e_home;

import static com.example.dz.e_home.TabListsTest.all;
import static com.example.dz.e_home.TabListsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.dz.e_home.lalagua.DynamicDetail;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/** The home screen's two tabs: the community activities and the neighbour feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TabHomeTest {

	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		// A new runner per test keeps the answers one test overrides away from the others.
		app = new AppRunner(new File("src/test/resources/tabs"));
		// These preferences are set before any start so the activity sees them on its first
		// launch.
		app.signIn()
				.pref("CommunityName", "阳光花园").pref("LoginState", "1").pref("FirstLogin", "1");
	}

	@After
	public void tearDown() {
		app.close();
	}

	@Test
	public void activitiesAreListedAndOpened() {
		app.start(MainActivity.class);
		// The activity list is requested during start, so no click is needed before checking it;
		// QueryCount 10 is its page size.
		Backend.Request asked = app.backend.last("Life/GetLifeList");
		assertEquals("10000001", asked.param("CommunityID"));
		assertEquals("10", asked.param("QueryCount"));
		View list = app.view(R.id.listView_huodong);
		assertEquals(Arrays.asList("周末亲子读书会", "楼道清洁志愿者招募"), texts(list, R.id.title));
		// A row without content shows an empty string instead of losing its slot, so titles and
		// contents stay index-aligned.
		assertEquals(Arrays.asList("带上孩子一起来社区活动室读书", ""), texts(list, R.id.content));

		app.clickItem(R.id.listView_huodong, 0);
		assertTrue(app.current() instanceof CommunityLifeDetailActivity);
		Intent sent = app.current().getIntent();
		assertEquals("301", sent.getStringExtra("LifeID"));
		// The detail URL and the image URL are both built on the backend's base URL, the first
		// from user, life ID 301 and life type, the second from the item's relative image path.
		assertEquals(app.backend.url() + "/WebViews/LifeDetail?userID=13800000000&lifeID=301&lifeType=01", sent.getStringExtra("DetailUrl"));
		assertEquals("周末亲子读书会", sent.getStringExtra("LifeTitle"));
		assertEquals(app.backend.url() + "/Upload/life/1.png", sent.getStringExtra("LifeImageUrl"));
		// Going back returns to the home screen so the more button can be clicked.
		app.back();

		app.click(R.id.more);
		assertTrue(app.current() instanceof CommunityLifeActivity);
	}

	@Test
	public void neighbourFeedShowsPostsAndOpensOne() throws Exception {
		app.start(MainActivity.class);
		Backend.Request asked = app.backend.last("CircleOfFriends/GetCofMessageList");
		assertEquals("10000001", asked.param("CommunityID"));
		// The feed asks for five posts of message type 3 on behalf of the signed-in user, a
		// smaller page than the activity list.
		assertEquals("3", asked.param("MessageType"));
		assertEquals("5", asked.param("QueryCount"));
		assertEquals("13800000000", asked.param("UserId"));

		View feed = app.view(R.id.listview_dt);
		assertEquals(Arrays.asList("李姐", "老张"), texts(feed, R.id.text_nickname));
		assertEquals(Arrays.asList("养花", "跑步"), texts(feed, R.id.text_bq0));
		// The second post has only one tag, so its second tag view is present but empty.
		assertEquals(Arrays.asList("摄影", ""), texts(feed, R.id.text_bq1));
		assertEquals(Arrays.asList("2", "1"), texts(feed, R.id.text_goodcount));
		// The two rows must show different like icons, so the icon follows data in each post
		// rather than being fixed.
		assertEquals(R.drawable.dtdz, shadowOf(((ImageView) all(feed, R.id.img_good).get(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dtdzh, shadowOf(((ImageView) all(feed, R.id.img_good).get(1)).getDrawable()).getCreatedFromResId());
		// The empty-feed notice stays hidden while posts exist; emptyFeedSaysSo covers the other
		// case.
		assertEquals(View.GONE, app.view(R.id.text_llq).getVisibility());

		all(feed, R.id.xlistview_footer_content).get(0).performClick();
		app.settle();
		// The load-more request carries 1001 as its lower bound and is expected to add two posts.
		assertEquals("1001", app.backend.last("CircleOfFriends/GetCofMessageList").param("CurCurMinMesID"));
		assertEquals("the header, four posts and the footer", 6, ((android.widget.ListView) feed).getCount());

		((View) all(feed, R.id.img_user).get(0).getParent()).performClick();
		app.settle();
		assertTrue(app.current() instanceof DynamicDetail);
		// The detail screen receives the whole post serialised as a JSON string in the cof extra.
		JSONObject cof = new JSONObject(app.current().getIntent().getStringExtra("cof"));
		assertEquals("1002", cof.getString("MessageID"));
		// The image URL is passed on still relative, unlike the activity image URL, which is made
		// absolute.
		assertEquals("/Upload/circle/1.png", cof.getJSONArray("ImageList").getJSONObject(0).getString("ImageURL"));
	}

	@Test
	public void emptyFeedSaysSo() {
		// The override must come before start, because the feed is fetched while the activity
		// starts.
		app.backend.answer("CircleOfFriends/GetCofMessageList", "[]");
		app.start(MainActivity.class);
		assertEquals(View.VISIBLE, app.view(R.id.text_llq).getVisibility());
	}
}
