/*
 * Walks sign-up, the screens that pick or change a community, and password recovery through
 * AppRunner over the areaA fixtures. setUp marks the first login as done, blanks Helper's static
 * user id and password, empties PublicWay's activity lists and fixes a test location, so each test
 * starts signed out at a known position; tearDown removes the location before closing the runner.
 * Some clicks send their request after the click has returned, so clickAndAwait polls the
 * backend's request log until the expected path appears and then settles. Assertions read both the
 * requests sent and the default SharedPreferences the screens write.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.example.dz.e_home.regiseter.ChoosePersonLabActivity;
import com.example.dz.e_home.regiseter.CommunityChooseActivity;
import com.example.dz.e_home.regiseter.CommunityDistrictActivity;
import com.example.dz.e_home.regiseter.CommunityPositionActivity;
import com.example.dz.e_home.regiseter.RegisetrActivity;
import com.example.dz.e_home.regiseter.RegistrationProtocolActivity;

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
import briletra.widget.ContactItemInterface;
import util.PublicWay;

/** Registration (code, tags, community by location or by hand), changing community, a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class HomeRegistrationTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/areaA"));
		app.pref("FirstLogin", "fistLogin");
		// Helper holds the user id and password in static fields that outlive a test, so they are
		// blanked for a signed-out start.
		Helper.userID = "";
		Helper.password = "";
		// These lists are static too; the first test checks their size at the end, so they must
		// start empty.
		PublicWay.activityList.clear();
		PublicWay.activityListAll.clear();
		// Latitude 39.12 and longitude 117.2 come back as CurY and CurX in the near-community
		// request, and the address string fills the location text.
		LocationManagerProxy.setTestLocation(39.12, 117.2, "天津市和平区南京路");
	}

	@After
	public void tearDown() {
		// Cleared before closing so the fixed location does not carry over into other tests.
		LocationManagerProxy.clearTestLocation();
		app.close();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private void clickAndAwait(int id, String path) throws InterruptedException {
		// Only requests logged after this count are searched for the expected path.
		int before = app.backend.requests().size();
		app.view(id).performClick();
		// Polls up to 100 times at 50 ms, about five seconds; if the request never arrives it
		// carries on and leaves the next assertion to fail.
		for (int i = 0; i < 100 && !sentSince(before, path); i++) {
			Thread.sleep(50);
		}
		app.settle();
	}

	private boolean sentSince(int before, String path) {
		// subList(before, size) is the slice of the log added since the click; when nothing was
		// added it is empty and the result is false.
		for (Backend.Request request : app.backend.requests().subList(before, app.backend.requests().size())) {
			if (request.path.equals(path)) {
				return true;
			}
		}
		return false;
	}

	private String dialogTitle() {
		return ((TextView) app.view(R.id.title_text)).getText().toString();
	}

	/**
	 * Looks up a community's adapter position by its display text, so the test does not hard-code
	 * the list order; an absent name fails the test with that name.
	 */
	private int positionOf(String community) {
		ListView list = (ListView) app.view(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (community.equals(((ContactItemInterface) list.getAdapter().getItem(i)).getDisplayInfo())) {
				return i;
			}
		}
		throw new AssertionError("no " + community);
	}

	/** Taps row `row` of a list whose rows listen themselves (ChoosePersonLab, CommunityPosition). */
	private void tapRow(int listId, int row, int cellId) {
		ListView list = (ListView) app.view(listId);
		// With cellId 0 the whole row is clicked; otherwise only the given child is, as the tag
		// list listens on single cells.
		View view = list.getAdapter().getView(row, null, list);
		(cellId == 0 ? view : view.findViewById(cellId)).performClick();
		app.settle();
	}

	@Test
	public void aNewUserRegistersPicksTagsAndANearbyCommunityAndLandsHome() throws Exception {
		app.start(LoginActivity.class);
		app.click(R.id.resgiter);
		assertTrue(app.current() instanceof RegisetrActivity);
		// The protocol screen opens from the agreement link, and back returns to the form before
		// typing starts.
		app.click(R.id.zhuce);
		assertTrue(app.current() instanceof RegistrationProtocolActivity);
		app.click(R.id.reback);

		app.type(R.id.phonenum, "13800000000");
		clickAndAwait(R.id.getCheckNum, "SendSMSCode/SendSMSCodeForAdd");
		assertEquals("13800000000", app.backend.last("SendSMSCode/SendSMSCodeForAdd").param("PhoneNum"));
		app.type(R.id.checkNum, "5678");
		app.type(R.id.password, "123456");
		// Registering goes on to log in, so the wait is for ValidateLogin, which follows
		// UserRegister.
		clickAndAwait(R.id.registerButton, "Login/ValidateLogin");
		JSONObject user = new JSONObject(app.backend.last("Login/UserRegister").param("userInfo"));
		assertEquals("13800000000", user.getString("UserID"));
		// Both calls get the password Base64-encoded, while the Password preference keeps it as
		// typed.
		assertEquals(Helper.getBASE64("123456"), user.getString("Password"));
		assertEquals(Helper.getBASE64("123456"), app.backend.last("Login/ValidateLogin").param("password"));
		assertTrue(app.current() instanceof ChoosePersonLabActivity);
		assertEquals("123456", prefs().getString("Password", null));

		// textview1 of row 0 and textview3 of row 1 select two tags; the saved list joins them
		// with a comma and a space, and the same string goes into the stored JSON user record.
		tapRow(R.id.listview, 0, R.id.textview1);
		tapRow(R.id.listview, 1, R.id.textview3);
		app.click(R.id.nextstep);
		assertEquals("萌妹子, 辣妈", prefs().getString("ULabelList", null));
		assertEquals("30", prefs().getString("UPoints", null));
		assertEquals("萌妹子, 辣妈", new JSONObject(prefs().getString("JSON", "")).getString("ULabelList"));

		assertTrue(app.current() instanceof CommunityPositionActivity);
		assertEquals("天津市和平区南京路", ((TextView) app.view(R.id.mTextView)).getText().toString());
		Backend.Request near = app.backend.last("Dict/GetNearCommunityList");
		assertEquals("117.2", near.param("CurX"));
		assertEquals("39.12", near.param("CurY"));
		// Row 1 of the nearby list is community 10000002; tapping it saves the user with that id
		// and the chosen tags, stores the id and name, and lands on home.
		tapRow(R.id.nearCommuntry, 1, 0);
		JSONObject updated = new JSONObject(app.backend.last("User/UpdateUserInfo").param("UserInfo"));
		assertEquals("10000002", updated.getString("CommunityID"));
		assertEquals("萌妹子, 辣妈", updated.getString("ULabelList"));
		assertEquals("翠湖小区", prefs().getString("CommunityName", null));
		assertEquals("10000002", prefs().getString("CommunityID", null));
		assertTrue(app.current() instanceof MainActivity);
		assertEquals("翠湖小区", ((TextView) app.view(R.id.communityName)).getText().toString());
		// The chain of registration screens must leave at most two entries in the activity list.
		assertTrue(PublicWay.activityList.size() <= 2);
	}

	@Test
	public void registrationRefusesATakenPhoneAWrongCodeAndNoAgreement() throws Exception {
		app.start(RegisetrActivity.class);
		// A 7-digit number fails the 11-digit check before any request; the dialog title carries
		// the message and confirm_button closes the dialog.
		app.type(R.id.phonenum, "1380000");
		app.click(R.id.getCheckNum);
		assertEquals("请填写正确的11位手机号", dialogTitle());
		app.click(R.id.confirm_button);

		// The answer is a JSON string: "false" means the number is taken, while a code such as
		// "5678" is what the typed code is checked against, so 1111 is refused and 5678 passes.
		app.backend.answer("SendSMSCode/SendSMSCodeForAdd", "\"false\"");
		app.type(R.id.phonenum, "13800000000");
		clickAndAwait(R.id.getCheckNum, "SendSMSCode/SendSMSCodeForAdd");
		assertEquals("该手机号已经注册", dialogTitle());
		app.click(R.id.confirm_button);

		app.backend.answer("SendSMSCode/SendSMSCodeForAdd", "\"5678\"");
		clickAndAwait(R.id.getCheckNum, "SendSMSCode/SendSMSCodeForAdd");
		app.type(R.id.checkNum, "1111");
		app.type(R.id.password, "123456");
		app.click(R.id.registerButton);
		assertEquals("验证码不正确", dialogTitle());
		app.click(R.id.confirm_button);

		app.type(R.id.checkNum, "5678");
		// After this click on the agreement box, registration is refused with the agreement
		// message and UserRegister is never sent.
		app.click(R.id.selected);
		app.click(R.id.registerButton);
		assertEquals("请同意注册服务协议，然后完成注册", dialogTitle());
		assertNull(app.backend.last("Login/UserRegister"));
		assertTrue(app.current() instanceof RegisetrActivity);
	}

	@Test
	public void noCommunityNearbyLeadsToTheDistrictsAndThePinyinFilter() throws Exception {
		// A stored user with an empty community, together with an empty nearby list, puts the
		// position screen into its no-community state.
		app.pref("UserID", "13800000000").pref("Password", "123456")
				.pref("JSON", "{\"UserID\":\"13800000000\",\"CommunityID\":\"\",\"CommunityName\":\"\"}");
		app.backend.answer("Dict/GetNearCommunityList", "[]");
		app.start(CommunityPositionActivity.class);
		assertEquals(View.VISIBLE, app.view(R.id.noCommuntry).getVisibility());
		assertEquals(View.GONE, app.view(R.id.existCommuntry).getVisibility());

		app.click(R.id.manulSeach);
		assertTrue(app.current() instanceof CommunityDistrictActivity);
		// The district list carries the access token in the query string, not as a form parameter.
		assertTrue(app.backend.last("Dict/GetDistrictList").query.containsKey("accesstoken"));
		// District row 1 has id 102, which is passed on as DistrictID.
		app.clickItem(R.id.listView_location, 1);
		assertTrue(app.current() instanceof CommunityChooseActivity);
		assertEquals("102", app.backend.last("Dict/GetCommunityList").query.get("DistrictID"));
		assertEquals(3, ((ListView) app.view(R.id.listview)).getAdapter().getCount());

		// The search box filters by pinyin as well as by Chinese text: a romanised query and a
		// Chinese one each narrow the three communities to one.
		app.type(R.id.input_search_query, "beichen");
		app.settle();
		ListView list = (ListView) app.view(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("北辰家园", ((ContactItemInterface) list.getAdapter().getItem(0)).getDisplayInfo());
		app.type(R.id.input_search_query, "翠湖");
		app.settle();
		list = (ListView) app.view(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("翠湖小区", ((ContactItemInterface) list.getAdapter().getItem(0)).getDisplayInfo());

		// The item click sends UpdateUserInfo later, so the log is polled as clickAndAwait does.
		int before = app.backend.requests().size();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		for (int i = 0; i < 100 && !sentSince(before, "User/UpdateUserInfo"); i++) {
			Thread.sleep(50);
		}
		app.settle();
		assertEquals("10000002", new JSONObject(app.backend.last("User/UpdateUserInfo").param("UserInfo")).getString("CommunityID"));
		assertEquals("10000002", prefs().getString("CommunityID", null));
		assertTrue(app.current() instanceof MainActivity);
	}

	@Test
	public void homeChangesCommunityThroughTheDistrictList() throws Exception {
		// Signed in with community 10000001 in both the name preference and the stored JSON.
		app.signIn().pref("CommunityName", "阳光花园")
				.pref("JSON", "{\"UserID\":\"13800000000\",\"CommunityID\":\"10000001\",\"CommunityName\":\"阳光花园\"}");
		app.start(MainActivity.class);
		app.click(R.id.community);
		app.clickItem(R.id.listView_location, 0);
		assertTrue(app.current() instanceof CommunityChooseActivity);
		int before = app.backend.requests().size();
		app.clickItem(R.id.listview, positionOf("北辰家园"));
		for (int i = 0; i < 100 && !sentSince(before, "User/UpdateUserInfo"); i++) {
			Thread.sleep(50);
		}
		app.settle();
		assertEquals("北辰家园", prefs().getString("CommunityName", null));
		assertTrue(app.current() instanceof MainActivity);
		assertEquals("北辰家园", ((TextView) app.view(R.id.communityName)).getText().toString());
		// After the change, home reloads its banners for the new community id 10000003.
		assertEquals("10000003", app.backend.last("Banner/GetBannerList").param("CommunityID"));

		// When UpdateUserInfo answers false, the user stays on the community list and a
		// network-problem toast shows.
		app.backend.answer("User/UpdateUserInfo", "false");
		app.click(R.id.community);
		app.clickItem(R.id.listView_location, 0);
		before = app.backend.requests().size();
		app.clickItem(R.id.listview, 0);
		for (int i = 0; i < 100 && !sentSince(before, "User/UpdateUserInfo"); i++) {
			Thread.sleep(50);
		}
		app.settle();
		assertEquals("网络出现问题", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() instanceof CommunityChooseActivity);
	}

	@Test
	public void aForgottenPasswordIsChangedAfterTheSmsCode() throws Exception {
		app.start(LoginActivity.class);
		app.click(R.id.losepwd);
		assertTrue(app.current() instanceof ForgetPasswordActivity);
		app.type(R.id.phone, "13800000000");
		clickAndAwait(R.id.checkNum, "SendSMSCode/SendSMSCode");
		assertEquals("13800000000", app.backend.last("SendSMSCode/SendSMSCode").param("PhoneNum"));
		app.type(R.id.validationCode, "1234");
		// Code 1234 does not match, so the mismatch dialog shows; 5678 then passes and opens
		// ConfirmPwdActivity with the number as PhoneNum.
		app.click(R.id.nextstep);
		assertEquals("手机号和验证码不匹配", dialogTitle());
		app.click(R.id.confirm_button);
		app.type(R.id.validationCode, "5678");
		app.click(R.id.nextstep);
		assertTrue(app.current() instanceof ConfirmPwdActivity);
		assertEquals("13800000000", app.current().getIntent().getStringExtra("PhoneNum"));

		app.type(R.id.password, "654321");
		// The fixture's default ChangePsd answer is a failure: the toast shows and the screen
		// stays.
		clickAndAwait(R.id.complete, "Login/ChangePsd");
		assertEquals("密码修改失败", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() instanceof ConfirmPwdActivity);

		// With true answered, the click is made directly and the toast is polled, settling each
		// round, because success ends on the login screen.
		app.backend.answer("Login/ChangePsd", "true");
		((android.app.Activity) app.current()).findViewById(R.id.complete).performClick();
		for (int i = 0; i < 100 && !"密码修改成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			app.settle();
		}
		Backend.Request sent = app.backend.last("Login/ChangePsd");
		assertEquals("13800000000", sent.param("userID"));
		// The new password is sent Base64-encoded, like the registration password.
		assertEquals(Helper.getBASE64("654321"), sent.param("password"));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() instanceof LoginActivity);
	}
}
