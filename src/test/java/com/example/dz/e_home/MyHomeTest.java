/*
 * Robolectric tests for the "my" area, each started through AppRunner with a signed-in user whose
 * profile, points, level and labels are seeded into preferences and with canned backend answers
 * from the myhome resource folder. Most tests drive a screen by clicks and typing, then check the
 * request the backend recorded, the preferences written back and the screen shown afterwards.
 * Refused ("false") or missing (null) answers are set just before the step they affect, to show
 * what a screen keeps or undoes. Small helpers read text views, label chips and list rows by
 * title.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.dz.e_home.myhome.Personality_labelActivity;
import com.example.dz.e_home.myhome.Wo_ChushouActivity;
import com.example.dz.e_home.myhome.Wo_DuiHanActivity;
import com.example.dz.e_home.myhome.Wo_HuodongActivity;
import com.example.dz.e_home.myhome.Wo_HuodongDetailActivity;
import com.example.dz.e_home.myhome.Wo_MiaoshaActivity;
import com.example.dz.e_home.myhome.Wo_ShequtaoActivity;
import com.example.dz.e_home.myhome.Wo_TeGongActivity;
import com.example.dz.e_home.myhome.Wo_baoliaoActivity;
import com.example.dz.e_home.myhome.WodeActivity;
import com.example.dz.e_home.systemsetting.SystemSettingActivity;
import com.example.dz.e_home.useraddress.WashAddressListActivity;
import android.view.ViewGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.dz.e_home.myhome.Baoliao_detailActivity;
import com.example.dz.e_home.myhome.Baoliao_picdetailActivity;
import com.example.dz.e_home.myhome.GerenZlActivity;
import com.example.dz.e_home.myhome.TouxianActivity;
import com.example.dz.e_home.myhome.UpdateNameActivity;
import com.example.dz.e_home.myhome.UpdatePersonAlizedActivity;
import com.example.dz.e_home.myhome.Wo_QiugouActivity;
import com.example.dz.e_home.myhome.Woyao_BaoliaoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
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
import util.Bimp;

/** The "my" area: tip-offs, buy/sell posts, profile, title and points screens. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeTest {

	/**
	 * Stored under the JSON preference; its community ID is the one the tip-off and flea posts are
	 * expected to send.
	 */
	private static final String USER_JSON = "{\"UserID\":\"13800000000\",\"NickName\":\"小王\",\"QianMing\":\"邻里互助\","
			+ "\"ULabelList\":\"读书,跑步\",\"CommunityID\":\"10000001\",\"UserSex\":\"男\"}";

	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/myhome"));
		app.signIn()
				.pref("NickName", "小王").pref("QianMing", "邻里互助").pref("UserName", "王明")
				.pref("PhoneNumber", "13800000000").pref("UserSex", "男").pref("UPoints", "100")
				.pref("ULevelName", "普通会员").pref("ULabelList", "读书,跑步").pref("JSON", USER_JSON)
				.pref("UserPhotoUrl", "/Upload/photo/13800000000.png");
		// The picked-picture list is static and outlives a test, so it is emptied before each one.
		Bimp.tempSelectBitmap.clear();
	}

	@After
	public void tearDown() {
		app.close();
	}

	private static SharedPreferences prefs() {
		// The app writes updated nickname and labels to this store, which is why the tests read
		// them back from here.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static String text(Activity screen, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is missing from the screen.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aTipoffIsPostedWithItsPictureAndTheScreenCloses() throws Exception {
		Activity home = app.start(MainActivity.class);
		app.click(R.id.tipOff);
		Activity screen = app.current();
		assertTrue(screen instanceof Woyao_BaoliaoActivity);
		app.click(R.id.xuanze);
		AppRunner.pickPicture(screen);
		// One picked picture gives the picture grid exactly one item.
		assertEquals(1, ((GridView) screen.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
		app.type(R.id.content, "楼下路灯坏了");
		// Tapping this toggles anonymity, so the post is sent with IsAnonymous "1"; the next test
		// skips it and gets "0".
		app.click(R.id.niming);
		app.click(R.id.fabu);

		Backend.Request sent = app.backend.last("Helper/AddTipoffInfo");
		assertEquals("楼下路灯坏了", sent.param("TipContent"));
		assertEquals("10000001", sent.param("CommunityID"));
		assertEquals("13800000000", sent.param("UserID"));
		assertEquals("1", sent.param("IsAnonymous"));
		String image = new JSONArray(sent.param("ImageList")).getJSONObject(0).getString("ImageURL");
		Backend.Request upload = app.backend.last("UpLoad/UploadFile");
		String fileName = upload.fileNames.values().iterator().next();
		// The uploaded file's name must end the image URL after the tip-off folder and begin with
		// the tip-off ID sent in the same post.
		assertTrue(image + " / " + fileName, image.endsWith("/Tipoff/" + fileName));
		assertTrue(fileName.startsWith(sent.param("TipoffID")));
		assertTrue(upload.files.get(fileName).length > 0);
		// A successful post closes the tip-off screen and returns to the home screen it was opened
		// from.
		assertEquals(home, app.current());
	}

	@Test
	public void aTipoffNeedsTextAndStaysOpenWhenTheServerRefusesOrIsDown() {
		Activity screen = app.start(Woyao_BaoliaoActivity.class);
		app.click(R.id.fabu);
		// With no content, nothing is sent and only a toast appears.
		assertNull(app.backend.last("Helper/AddTipoffInfo"));
		assertEquals("请输入爆料内容", ShadowToast.getTextOfLatestToast());

		app.backend.answer("Helper/AddTipoffInfo", "false");
		app.type(R.id.content, "电梯异响");
		app.click(R.id.fabu);
		assertEquals("0", app.backend.last("Helper/AddTipoffInfo").param("IsAnonymous"));
		assertFalse(screen.isFinishing());
		// A "false" answer leaves the screen open with its publish button enabled again for
		// another try.
		assertTrue(screen.findViewById(R.id.fabu).isEnabled());

		app.backend.answer("Helper/AddTipoffInfo", null);
		app.click(R.id.fabu);
		assertEquals("爆料失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// A null answer shows the network toast, and no file upload is recorded.
		assertTrue(app.backend.last("UpLoad/UploadFile") == null);
	}

	@Test
	public void aWantedItemIsPostedToTheBuyList() throws Exception {
		Activity screen = app.start(Wo_QiugouActivity.class);
		// The contact name is prefilled from the UserName preference.
		assertEquals("王明", text(screen, R.id.buy_contactor));
		app.type(R.id.buy_name, "婴儿推车");
		app.type(R.id.buy_price, "200");
		app.click(R.id.buy_submit);

		JSONObject main = new JSONObject(app.backend.last("Flea/AddFleaGoods").param("FGoodsMainInfo"));
		// A buy post always goes out with this fixed goods type, whatever the item.
		assertEquals("10000101", main.getString("GoodsTypeID"));
		assertEquals("婴儿推车", main.getString("InfoTitle"));
		assertEquals("200", main.getString("Price"));
		assertEquals("10000001", main.getString("CommunityID"));
		JSONObject detail = new JSONObject(app.backend.last("Flea/AddFleaGoods").param("FGoodDetailInfo"));
		assertEquals("13800000000", detail.getString("ContactPhone"));
		assertTrue(screen.isFinishing());
		// After a saved post the screen finishes with RESULT_OK for its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void aWantedItemNeedsItsFieldsAndStaysWhenNotSaved() {
		Activity screen = app.start(Wo_QiugouActivity.class);
		app.type(R.id.buy_name, "婴儿推车");
		app.click(R.id.buy_submit);
		// A name without a price sends nothing and shows the toast.
		assertNull(app.backend.last("Flea/AddFleaGoods"));
		assertEquals("请填写完整的求购信息", ShadowToast.getTextOfLatestToast());

		app.backend.answer("Flea/AddFleaGoods", null);
		app.type(R.id.buy_price, "200");
		app.click(R.id.buy_submit);
		assertFalse(screen.isFinishing());
		// A null answer keeps the screen open with submit enabled again.
		assertTrue(screen.findViewById(R.id.buy_submit).isEnabled());
	}

	private Intent profileIntent() {
		// These extras match the ones the my page passes when its photo is tapped; the photo URL
		// carries the Helper.urls prefix.
		return new Intent(RuntimeEnvironment.getApplication(), GerenZlActivity.class)
				.putExtra("UserPhotoUrl", Helper.urls + "/Upload/photo/13800000000.png").putExtra("NickName", "小王")
				.putExtra("QianMing", "邻里互助").putExtra("PhoneNumber", "13800000000").putExtra("UserSex", "男");
	}

	@Test
	public void theProfileChangesNicknameAndSignature() throws Exception {
		Activity profile = app.start(profileIntent());
		assertEquals("小王", text(profile, R.id.nickName));
		assertEquals("男", text(profile, R.id.sex));
		assertEquals("13800000000", text(profile, R.id.phonenum));

		app.click(R.id.nickNameLayout);
		assertTrue(app.current() instanceof UpdateNameActivity);
		assertEquals("小王", text(app.current(), R.id.update_name));
		app.type(R.id.update_name, "王大明");
		app.click(R.id.confirm);
		// The update sends the whole user record, so the unchanged signature goes along with the
		// new nickname.
		JSONObject sent = new JSONObject(app.backend.last("User/UpdateUserInfo").param("UserInfo"));
		assertEquals("王大明", sent.getString("NickName"));
		assertEquals("邻里互助", sent.getString("QianMing"));
		assertEquals("王大明", prefs().getString("NickName", ""));
		// The name screen closes back onto the same profile instance, which already shows the new
		// nickname.
		assertTrue(app.current() == profile);
		assertEquals("王大明", text(profile, R.id.nickName));

		app.click(R.id.signature);
		assertTrue(app.current() instanceof UpdatePersonAlizedActivity);
		assertEquals("邻里互助", text(app.current(), R.id.update_personalized));
		app.type(R.id.update_personalized, "远亲不如近邻");
		app.click(R.id.confirm);
		sent = new JSONObject(app.backend.last("User/UpdateUserInfo").param("UserInfo"));
		assertEquals("远亲不如近邻", sent.getString("QianMing"));
		// The second update keeps the nickname saved by the first, so each update builds on the
		// stored record.
		assertEquals("王大明", sent.getString("NickName"));
		assertEquals("远亲不如近邻", text(profile, R.id.signature));
	}

	@Test
	public void aNicknameIsRefusedWhenBadUnchangedOrNotSaved() {
		app.start(profileIntent());
		app.click(R.id.nickNameLayout);
		app.type(R.id.update_name, "9号");
		app.click(R.id.confirm);
		// A name that starts with a digit is refused before any request.
		assertEquals("昵称请以字母或汉字开头", ShadowToast.getTextOfLatestToast());
		app.type(R.id.update_name, "小王");
		app.click(R.id.confirm);
		// Retyping the current nickname counts as no change and is refused too.
		assertEquals("请输入新的昵称", ShadowToast.getTextOfLatestToast());
		assertNull(app.backend.last("User/UpdateUserInfo"));

		app.backend.answer("User/UpdateUserInfo", "false");
		app.type(R.id.update_name, "Tom");
		app.click(R.id.confirm);
		assertEquals("小王", prefs().getString("NickName", ""));
		// On a "false" answer the name screen still closes, but neither the preference nor the
		// profile text changes.
		assertTrue(app.current() instanceof GerenZlActivity);
		assertEquals("小王", text(app.current(), R.id.nickName));
	}

	@Test
	public void theTitleScreenMarksTheUsersLevel() {
		Activity screen = app.start(TouxianActivity.class);
		assertEquals("普通会员", text(screen, R.id.uLevelName));
		// Only the first level slot gets a background for this user's level; the second has none.
		assertTrue(screen.findViewById(R.id.dj1).getBackground() != null);
		assertNull(screen.findViewById(R.id.dj2).getBackground());
	}

	@Test
	public void myPointsLeadToThePointsExchange() {
		Activity screen = app.start(MyIntegralActivity.class);
		// Shown from the UPoints preference.
		assertEquals("100", text(screen, R.id.myIntegral));
		app.click(R.id.button);
		Activity exchange = app.current();
		assertTrue(exchange instanceof JiFen_duihuanActivity);
		assertEquals("100", text(exchange, R.id.points));
		android.widget.ListView list = (android.widget.ListView) exchange.findViewById(R.id.listView_love);
		// Adapter position 0 is the pull-to-refresh header, so the first goods row sits at the
		// header count.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("环保购物袋", ((TextView) row.findViewById(R.id.love_name1)).getText().toString());
		assertEquals("30", ((TextView) row.findViewById(R.id.jifen1)).getText().toString());
		assertEquals("10000001", app.backend.last("Mall/GetGoodsList").param("CommunityID"));

		// a pull-down reloads the goods and closes the header
		long now = SystemClock.uptimeMillis();
		// Down at y=100, then twelve moves from 150 to 700 in 50px steps and up at 700: a 600px
		// drag down that triggers a reload.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 700; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, 100, 700, 0));
		app.settle();
		// One fetch when the screen opened plus one from the pull makes two.
		assertEquals(2, app.backend.count("Mall/GetGoodsList"));
		// After the reload the header's hint returns to its normal text.
		assertEquals(exchange.getString(R.string.xlistview_header_hint_normal),
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
	}

	@Test
	public void aTipoffDetailShowsItsTextAndOpensItsPictures() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Baoliao_detailActivity.class)
				.putExtra("TipTime", "2026-12-08 09:30").putExtra("TipContent", "小区门口井盖松动")
				.putExtra("ImageList", "[{\"ImageURL\":\"/Upload/tipoff/1.png\"},{\"ImageURL\":\"/Upload/tipoff/2.png\"}]");
		Activity detail = app.start(intent);
		assertEquals("小区门口井盖松动", text(detail, R.id.tipdetail_content));
		assertEquals("2026-12-08 09:30", text(detail, R.id.tipdetail_time));
		app.click(R.id.linear_pic);
		assertTrue(app.current() instanceof Baoliao_picdetailActivity);
		ArrayList<String> paths = app.current().getIntent().getStringArrayListExtra("imagePath");
		assertEquals(Helper.urls + "/Upload/tipoff/2.png", paths.get(1));
		assertEquals(2, ((android.support.v4.view.ViewPager) app.current().findViewById(R.id.viewPager_pic)).getAdapter().getCount());
	}

	/** Gives the screen the window focus, as the system does once it is shown. */
	private static void focus(Activity screen) {
		// Both chip tests read the chips only after this call.
		screen.onWindowFocusChanged(true);
	}

	/** The labels shown as chips on the my page. */
	private static List<String> chips(Activity screen) {
		List<String> out = new ArrayList<>();
		// The container holds one child group per line of chips, each holding chip TextViews;
		// texts are trimmed before comparing.
		ViewGroup container = (ViewGroup) screen.findViewById(R.id.container);
		for (int i = 0; i < container.getChildCount(); i++) {
			ViewGroup line = (ViewGroup) container.getChildAt(i);
			for (int j = 0; j < line.getChildCount(); j++) {
				out.add(((TextView) line.getChildAt(j)).getText().toString().trim());
			}
		}
		return out;
	}

	/** The row of a list that shows this title. */
	private static View row(Activity screen, int listId, String title) {
		ListView list = (ListView) screen.findViewById(listId);
		// Scans only attached children, so a row scrolled off screen is not found; a null result
		// is how the tests confirm a row is gone.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.title);
			if (text != null && title.equals(text.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void theMyPageIsReachedFromTheHomeMenuAndShowsTheUser() {
		app.start(MainActivity.class);
		app.click(R.id.relativelayout_shrink);
		app.click(R.id.menu_sleep);
		Activity my = app.current();
		assertTrue(my instanceof WodeActivity);
		assertEquals("小王", text(my, R.id.nickName));
		assertEquals("普通会员", text(my, R.id.uLevelName));
		assertEquals("100", text(my, R.id.uPoints));
		// Comes from the default-address answer requested for the signed-in phone number.
		assertEquals("高新区阳光花园3栋2单元501", text(my, R.id.textAddress));
		assertEquals("13800000000", app.backend.last("User/GetUserDefaultAddress").param("UserID"));
		focus(my);
		assertEquals(Arrays.asList("读书", "跑步"), chips(my));
	}

	@Test
	public void theMyPageOpensEachOfItsScreens() {
		Activity my = app.start(WodeActivity.class);
		app.click(R.id.touxiang);
		assertTrue(app.current() instanceof GerenZlActivity);
		assertEquals("邻里互助", app.current().getIntent().getStringExtra("QianMing"));
		assertEquals(Helper.urls + "/Upload/photo/13800000000.png", app.current().getIntent().getStringExtra("UserPhotoUrl"));
		app.back();
		app.click(R.id.wo_duihuan);
		assertTrue(app.current() instanceof Wo_DuiHanActivity);
		assertEquals("13800000000", app.current().getIntent().getStringExtra("UserID"));
		app.back();
		// rows[i] must open screens[i], so both arrays have to keep the same length and order.
		int[] rows = {R.id.touxian, R.id.jifen_duihuan, R.id.wo_baoliao, R.id.wo_huodong, R.id.wo_tiaozao,
				R.id.wo_miaosha, R.id.wo_tegong, R.id.sys_setting, R.id.address};
		Class<?>[] screens = {TouxianActivity.class, MyIntegralActivity.class, Wo_baoliaoActivity.class,
				Wo_HuodongActivity.class, Wo_ShequtaoActivity.class, Wo_MiaoshaActivity.class, Wo_TeGongActivity.class,
				SystemSettingActivity.class, WashAddressListActivity.class};
		for (int i = 0; i < rows.length; i++) {
			app.click(rows[i]);
			assertEquals(screens[i], app.current().getClass());
			// Finishing and settling must bring back the same my-page instance before the next row
			// is tapped.
			app.current().finish();
			app.settle();
			assertEquals(my, app.current());
		}
	}

	@Test
	public void theDefaultAddressShowsANoteWhenTheAnswerIsNotAnAddress() {
		// A "null" answer is not an address, so the note text is shown instead.
		app.backend.answer("User/GetUserDefaultAddress", "null");
		Activity my = app.start(WodeActivity.class);
		assertEquals("暂无默认地址", text(my, R.id.textAddress));
	}

	@Test
	public void chosenLabelsAreSavedAndShownOnANewMyPage() throws Exception {
		app.start(WodeActivity.class);
		app.click(R.id.uLabelList);
		Activity labels = app.current();
		assertTrue(labels instanceof Personality_labelActivity);
		ListView list = (ListView) labels.findViewById(R.id.listview);
		View first = list.getChildAt(0);
		assertEquals("摄影", ((TextView) first.findViewById(R.id.textview3)).getText().toString());
		// An unchosen label shows imageView1 and hides imageView3; tapping its text turns
		// imageView3 on.
		assertEquals(View.VISIBLE, first.findViewById(R.id.imageView1).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.imageView3).getVisibility());
		first.findViewById(R.id.textview3).performClick();
		app.settle();
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imageView3).getVisibility());
		app.click(R.id.reback);

		JSONObject sent = new JSONObject(app.backend.last("User/UpdateUserInfo").param("UserInfo"));
		// The sent list is joined with a comma and a space, unlike the seeded comma-only
		// preference, and the same string is saved back.
		assertEquals("读书, 跑步, 摄影", sent.getString("ULabelList"));
		assertEquals("小王", sent.getString("NickName"));
		assertEquals("读书, 跑步, 摄影", prefs().getString("ULabelList", ""));
		Activity my = app.current();
		assertTrue(my instanceof WodeActivity);
		focus(my);
		// The reopened my page shows all three labels as chips.
		assertEquals(Arrays.asList("读书", "跑步", "摄影"), chips(my));
	}

	@Test
	public void labelsAreNotSentWhenUnchangedAndKeptWhenRefused() throws Exception {
		app.start(WodeActivity.class);
		app.click(R.id.uLabelList);
		app.click(R.id.reback);
		// Leaving with no change sends no update.
		assertNull(app.backend.last("User/UpdateUserInfo"));
		assertTrue(app.current() instanceof WodeActivity);

		app.backend.answer("User/UpdateUserInfo", "false");
		app.click(R.id.uLabelList);
		Activity labels = app.current();
		((ListView) labels.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.textview1).performClick();
		app.settle();
		app.click(R.id.reback);
		assertEquals("跑步", new JSONObject(app.backend.last("User/UpdateUserInfo").param("UserInfo")).optString("ULabelList"));
		assertEquals("读书,跑步", prefs().getString("ULabelList", ""));
		// A "false" answer keeps the old preference and leaves the labels screen open.
		assertEquals(labels, app.current());
	}

	@Test
	public void myFleaPostsArePausedResumedDeletedAndOpened() {
		Activity screen = app.start(Wo_ShequtaoActivity.class);
		View tablet = row(screen, R.id.list_tiaozao, "九成新平板电脑");
		assertEquals("800", ((TextView) tablet.findViewById(R.id.price)).getText().toString());
		assertEquals("停止", ((TextView) tablet.findViewById(R.id.stop_text)).getText().toString());
		// The arrow shows the row's bottom bar with the stop and delete buttons.
		tablet.findViewById(R.id.arraw).performClick();
		assertEquals(View.VISIBLE, tablet.findViewById(R.id.bottom_layout).getVisibility());
		// A row labelled stop sends a close request for its goods ID and flips its label to
		// resume; the shelf row below does the reverse through the regain request.
		tablet.findViewById(R.id.stop).performClick();
		app.settle();
		assertEquals("9002", app.backend.last("Flea/CloseMyFlea").param("fGoodsId"));
		assertEquals("恢复", ((TextView) tablet.findViewById(R.id.stop_text)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		View shelf = row(screen, R.id.list_tiaozao, "实木书架");
		assertEquals("恢复", ((TextView) shelf.findViewById(R.id.stop_text)).getText().toString());
		shelf.findViewById(R.id.stop).performClick();
		app.settle();
		assertEquals("9001", app.backend.last("Flea/Regain").param("fGoodsId"));
		assertEquals("停止", ((TextView) shelf.findViewById(R.id.stop_text)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		app.backend.answer("Flea/DeleteFGoodsInfo", "false");
		shelf.findViewById(R.id.delete).performClick();
		app.click(R.id.confirm_button);
		assertEquals("9001", app.backend.last("Flea/DeleteFGoodsInfo").param("fGoodsId"));
		ShadowDialog.getLatestDialog().dismiss();
		// A refused delete keeps the row in the list.
		assertTrue(row(screen, R.id.list_tiaozao, "实木书架") != null);
		app.backend.answer("Flea/DeleteFGoodsInfo", "true");
		row(screen, R.id.list_tiaozao, "实木书架").findViewById(R.id.delete).performClick();
		app.click(R.id.confirm_button);
		ShadowDialog.getLatestDialog().dismiss();
		app.settle();
		assertNull(row(screen, R.id.list_tiaozao, "实木书架"));

		// Position 1 opens the sell page for goods 9002.
		app.clickItem(R.id.list_tiaozao, 1);
		assertTrue(app.current() instanceof SellInfoActivity);
		assertEquals("9002", app.current().getIntent().getStringExtra("GoodsInfoID"));
	}

	@Test
	public void noFleaPostsShowTheNoDataPicture() {
		// An empty list shows the no-data picture and hides the list.
		app.backend.answer("User/GetMyFleaList", "[]");
		Activity screen = app.start(Wo_ShequtaoActivity.class);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.list_tiaozao).getVisibility());
	}

	@Test
	public void myExchangesAreListedAndAnEmptyNextPageKeepsThem() {
		Activity screen = app.start(new Intent(RuntimeEnvironment.getApplication(), Wo_DuiHanActivity.class).putExtra("UserID", "13800000000"));
		assertTrue(app.backend.last("User/GetMyBargainLogList").param("UserID").equals("13800000000"));
		View bag = row(screen, R.id.listView, "环保购物袋");
		assertEquals("2026-12-05", ((TextView) bag.findViewById(R.id.time)).getText().toString());
		assertEquals("30", ((TextView) bag.findViewById(R.id.jifen)).getText().toString());

		app.backend.answer("User/GetMyBargainLogList", "[]");
		((Wo_DuiHanActivity) screen).onLoadMore();
		app.settle();
		assertEquals("501", app.backend.last("User/GetMyBargainLogList").param("CurMinBargainID"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.listView).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.nodata).getVisibility());
		// An empty next page neither hides the list nor shows the no-data view, and the rows
		// already loaded stay.
		assertTrue(row(screen, R.id.listView, "环保购物袋") != null);
	}

	@Test
	public void myActivitiesOpenTheirPageAndCanBeDeleted() {
		Activity screen = app.start(Wo_HuodongActivity.class);
		assertEquals("13800000000", app.backend.last("User/GetLifeList_UserCreated").param("UserID"));
		View reading = row(screen, R.id.listView, "周末亲子读书会");
		assertEquals("2026-12-20", ((TextView) reading.findViewById(R.id.time)).getText().toString());

		// A long press asks for confirmation; the positive button deletes activity 800 and removes
		// its row.
		row(screen, R.id.listView, "旧物交换").performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		assertEquals("800", app.backend.last("Life/DeleteLifeInfo").param("LifeID"));
		assertNull(row(screen, R.id.listView, "旧物交换"));

		row(screen, R.id.listView, "周末亲子读书会").performClick();
		app.settle();
		Activity detail = app.current();
		assertTrue(detail instanceof Wo_HuodongDetailActivity);
		// The detail URL is built from the user ID, the activity's ID and its type, and the web
		// view loads that same URL.
		String url = Helper.urls + "/WebViews/LifeDetail?userID=13800000000&lifeID=801&lifeType=1";
		assertEquals(url, detail.getIntent().getStringExtra("DetailUrl"));
		assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void myFlashSaleVouchersShowCodeDateAndPlace() {
		Activity screen = app.start(Wo_MiaoshaActivity.class);
		View voucher = row(screen, R.id.listview, "有机大米5斤");
		assertEquals("A7K3Q9", ((TextView) voucher.findViewById(R.id.exchCode)).getText().toString());
		// The end date and the place are shown with their label prefixes.
		assertEquals("截止日期：2026-12-31", ((TextView) voucher.findViewById(R.id.endTime)).getText().toString());
		assertEquals("兑换地点：物业服务中心", ((TextView) voucher.findViewById(R.id.address)).getText().toString());

		app.backend.answer("SecondKill/Get_My_SecondKill_HistoryLog", "[]");
		// Started afresh so the empty answer applies; the no-data view then shows.
		screen = app.start(Wo_MiaoshaActivity.class);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
	}

	@Test
	public void anItemForSaleGoesOnToItsCategoryAndIsPublishedWithItsPicture() throws Exception {
		Activity market = app.start(CommuntryTaoActivity.class);
		app.click(R.id.wo_chushou);
		Activity sell = app.current();
		assertTrue(sell instanceof Wo_ChushouActivity);
		// The phone number is prefilled from preferences.
		assertEquals("13800000000", text(sell, R.id.sell_phonenumber));
		app.click(R.id.xuanze);
		AppRunner.pickPicture(sell);
		app.type(R.id.sell_name, "儿童自行车");
		app.type(R.id.sell_detail, "八成新");
		app.type(R.id.sell_price, "120");
		app.click(R.id.sell_submit);

		Activity category = app.current();
		assertTrue(category instanceof Xuanze_FenleiActivity);
		// The category screen gets a business ID that is also the goods ID inside the main info,
		// plus one image name for the picked picture.
		String businessID = category.getIntent().getStringExtra("BusinessID");
		JSONObject main = new JSONObject(category.getIntent().getStringExtra("FGoodsMainInfo"));
		assertEquals("儿童自行车", main.getString("InfoTitle"));
		assertEquals(businessID, main.getString("GoodsInfoID"));
		assertEquals(1, category.getIntent().getStringArrayListExtra("ImageListName").size());
		app.click(R.id.jiaotong_gj);
		app.click(R.id.nextstep);

		Backend.Request sent = app.backend.last("Flea/AddFleaGoods");
		main = new JSONObject(sent.param("FGoodsMainInfo"));
		// Choosing this category button sets the goods type sent with the post.
		assertEquals("10000016", main.getString("GoodsTypeID"));
		assertEquals("120", main.getString("Price"));
		assertEquals("10000001", main.getString("CommunityID"));
		JSONObject detail = new JSONObject(sent.param("FGoodDetailInfo"));
		assertEquals("八成新", detail.getString("GoodsDetail"));
		assertEquals("王明", detail.getString("ContactUser"));
		String image = category.getIntent().getStringArrayListExtra("ImageListName").get(0);
		assertTrue(sent.param("ImageList").contains(image));
		String fileName = app.backend.last("UpLoad/UploadFile").fileNames.values().iterator().next();
		assertTrue(image, image.endsWith("/FleaMarket/" + fileName));
		// The uploaded file is named from the business ID plus 01.png, and the image name sent in
		// the post ends with it under the flea-market folder.
		assertEquals(businessID + "01.png", fileName);

		app.click(R.id.know);
		// Confirming returns to the market screen, and the sell screen has finished.
		assertEquals(market, app.current());
		assertTrue(sell.isFinishing());
	}

	@Test
	public void anItemForSaleNeedsNameAndPrice() {
		app.start(Wo_ChushouActivity.class);
		app.type(R.id.sell_name, "儿童自行车");
		app.click(R.id.sell_submit);
		// With no price, submit shows the toast and moves on to no category screen.
		assertEquals("请填写完整的出售信息", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() instanceof Wo_ChushouActivity);
	}
}
