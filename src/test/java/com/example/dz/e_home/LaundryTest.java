/*
 * Robolectric tests that drive the laundry screens through AppRunner, started on the fixtures in
 * src/test/resources/laundry, signed in before each test and closed after it. They click views,
 * set answers for named backend calls, read the last request of a given name, and check the
 * current activity, toasts, dialog titles and the JSON order that was sent. touchRow and
 * MatchmakingTest.turn send real MotionEvents where a view reacts to touches rather than to
 * performClick.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.washclothes.LaundryAndaixiActivity;
import com.example.dz.e_home.washclothes.LaundryAnjianxiActivity;
import com.example.dz.e_home.washclothes.LaundryExplainActivity;
import com.example.dz.e_home.washclothes.WashOrderDetailActivity;
import com.example.dz.e_home.washclothes.WashingActivity;
import com.example.dz.e_home.washclothes.WashingHtmlActivity;
import com.example.dz.e_home.wheelview.WheelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import briletra.Helper;
import menu.newdialogwindows.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaundryTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/laundry"));
		app.signIn();
	}

	@After
	public void tearDown() {
		app.close();
	}

	/** Taps a list row with a real touch, as a finger would (address rows react to touches). */
	static void touchRow(ListView list, int position) {
		// A ListView has children only for the rows on screen, so the child index is the position
		// minus the first visible position; a row scrolled off would give null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// 20 px in from the left edge and halfway down lies inside the row. A down and an up at
		// the same point 50 ms apart, with no move between, form a tap.
		float x = row.getLeft() + 20;
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		list.dispatchTouchEvent(down);
		list.dispatchTouchEvent(up);
	}

	/** The laundry tile of the home screen, as a user opens it. */
	private void openLaundry() {
		app.start(MainActivity.class);
		app.click(R.id.xiyi);
		assertTrue(app.current() instanceof WashingActivity);
	}

	private static String tomorrow(String pattern) {
		// This uses the default time zone and locale, as the order's times are compared against
		// it.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	@Test
	public void laundryHomeShowsBannersAndOpensTheExplanationAndABanner() {
		openLaundry();
		assertEquals(2, ((android.view.ViewGroup) app.view(R.id.viewGroup)).getChildCount());

		app.click(R.id.laundry_xyshuoming);
		assertTrue(app.current() instanceof LaundryExplainActivity);
		// The explanation page loads a URL built on Helper.urls.
		assertEquals(Helper.urls + "/WebViews/WashingMain", shadowOf((WebView) app.view(R.id.webview)).getLastLoadedUrl());
		app.back();

		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) app.view(R.id.viewPager);
		// Clicking the first pager page is expected to open the banner page with an id in its URL.
		pager.getChildAt(0).performClick();
		app.settle();
		assertTrue(app.current() instanceof WashingHtmlActivity);
		assertTrue(shadowOf((WebView) app.view(R.id.webview)).getLastLoadedUrl().startsWith(Helper.urls + "/WebViews/WashingBanner?id="));
	}

	@Test
	public void aPerPieceOrderIsSentWithTheChosenTimeAndTheDefaultAddress() throws Exception {
		openLaundry();
		app.click(R.id.laundry_anjianxi);
		assertEquals("王明", ((TextView) app.view(R.id.name)).getText().toString());

		app.click(R.id.choose_time);
		// The wheels live in the latest popup window the application showed. The day wheel opens
		// at row 1 and the time wheel at row 9, and completing without turning them gives the
		// tomorrow window asserted below.
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(1, ((WheelView) wheels.findViewById(R.id.day)).getCurrentItem());
		assertEquals(9, ((WheelView) wheels.findViewById(R.id.time)).getCurrentItem());
		app.click(R.id.complete);
		assertEquals(View.VISIBLE, app.view(R.id.time).getVisibility());
		app.type(R.id.Description, "两件衬衫");
		app.click(R.id.Wash_confirm);

		// The order is the JSON in the WashingOrder parameter of the last AddWashingOrder request.
		// OrderType is "1" from this screen and "0" from the per-bag screen in the later test.
		JSONObject order = new JSONObject(app.backend.last("Washing/AddWashingOrder").param("WashingOrder"));
		assertEquals("1", order.getString("OrderType"));
		assertEquals("王明", order.getString("UserName"));
		assertEquals("13800000000", order.getString("UserPhone"));
		assertEquals("和平区阳光花园3号楼2单元501", order.getString("UAddress"));
		assertEquals("10000001", order.getString("CommunityID"));
		assertEquals("两件衬衫", order.getString("Description"));
		assertEquals(tomorrow("yyyy-MM-dd") + " 09:00:00", order.getString("BeginTime"));
		assertEquals(tomorrow("yyyy-MM-dd") + " 10:00:00", order.getString("EndTime"));
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() instanceof WashingActivity);
	}

	@Test
	public void anOrderNeedsAnAddressAndATimeAndStaysOpenWhenRefused() {
		// With "null" as the default-address answer, the noAddress view shows and confirming
		// brings a dialog instead of an order.
		app.backend.answer("User/GetUserDefaultAddress", "null");
		app.start(LaundryAnjianxiActivity.class);
		assertEquals(View.VISIBLE, app.view(R.id.noAddress).getVisibility());
		app.click(R.id.Wash_confirm);
		assertEquals("请选择洗衣地址", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		app.backend.answer("User/GetUserDefaultAddress", null);
		// On the per-bag screen no time has been chosen, so confirming stops at a dialog;
		// assertNull shows that no order request was made.
		app.backend.answer("Washing/AddWashingOrder", "false");
		app.start(LaundryAndaixiActivity.class);
		app.click(R.id.Wash_confirm);
		assertEquals("请选择取衣时间", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());
		assertNull(app.backend.last("Washing/AddWashingOrder"));
		ShadowDialog.getLatestDialog().dismiss();

		// With a time chosen the order is sent, and the "false" answer leads to a failure toast
		// while the screen stays open.
		app.start(LaundryAnjianxiActivity.class);
		app.click(R.id.choose_time);
		app.click(R.id.complete);
		app.click(R.id.Wash_confirm);
		assertEquals("订单提交失败", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() instanceof LaundryAnjianxiActivity);
	}

	@Test
	public void aPerBagOrderGoesToAnAddressPickedFromTheList() throws Exception {
		openLaundry();
		app.click(R.id.laundry_andaixi);
		app.click(R.id.washAddress);
		ListView list = (ListView) app.view(R.id.list);
		assertEquals(2, list.getCount());
		// Row 1 is the second address in the list; picking it returns to the order screen with
		// that address's details.
		touchRow(list, 1);
		app.settle();

		assertTrue(app.current() instanceof LaundryAndaixiActivity);
		assertEquals("李娟", ((TextView) app.view(R.id.name)).getText().toString());
		app.click(R.id.choose_time);
		// The last slot of the day, turned to as a finger would.
		MatchmakingTest.turn((WheelView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.time), 23);
		app.click(R.id.complete);
		app.click(R.id.Wash_confirm);

		// Row 23 of the time wheel is expected to give a window that ends at 23:59 rather than an
		// hour later.
		Backend.Request sent = app.backend.last("Washing/AddWashingOrder");
		JSONObject order = new JSONObject(sent.param("WashingOrder"));
		assertEquals("0", order.getString("OrderType"));
		assertEquals("李娟", order.getString("UserName"));
		assertEquals("13900000000", order.getString("UserPhone"));
		assertEquals("河西区翠湖小区8号楼1单元302", order.getString("UAddress"));
		assertEquals("10000002", order.getString("CommunityID"));
		assertEquals(tomorrow("yyyy-MM-dd") + " 23:00:00", order.getString("BeginTime"));
		assertEquals(tomorrow("yyyy-MM-dd") + " 23:59:00", order.getString("EndTime"));
		assertTrue(app.current() instanceof WashingActivity);
	}

	@Test
	public void aWashOrderShowsItsProgressAndCallsTheShop() {
		openLaundry();
		app.click(R.id.laundry_wodexidan);
		// The order row is the parent of xiyi_tb, and clicking it opens that order's details.
		View row = (View) app.view(R.id.xiyi_tb).getParent();
		row.performClick();
		app.settle();
		assertTrue(app.current() instanceof WashOrderDetailActivity);
		assertEquals("订单编号W20261212001", ((TextView) app.view(R.id.orderID)).getText().toString());
		assertEquals("已洗好，待送回,联系电话13700000002", ((TextView) app.view(R.id.wash_des3)).getText().toString());
		// The third state text is expected to be red and the fourth not.
		assertEquals(Color.RED, ((TextView) app.view(R.id.wash_state3)).getCurrentTextColor());
		assertTrue(Color.RED != ((TextView) app.view(R.id.wash_state4)).getCurrentTextColor());

		app.view(R.id.call).performClick();
		// The call button's intent is read from the shadow's next started activity, so nothing is
		// dialled. It must be ACTION_CALL with the shop's tel: URI.
		Intent call = shadowOf(app.current()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:022-23456789", call.getDataString());
	}

	static String dialogTitle() {
		// This reads the title of the latest dialog; confirmDialog below clicks that dialog's
		// confirm button.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString();
	}

	static void confirmDialog() {
		((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
	}
}
