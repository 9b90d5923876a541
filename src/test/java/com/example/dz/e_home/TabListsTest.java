/*
 * Exercises the list screens reached from the home screen through AppRunner: express parcels,
 * tip-offs, special-goods orders and laundry orders. Each list is checked for what its rows show
 * and for the requests sent on load-more, confirm, delete or cancel. The test also checks which
 * screen a row opens. The static helpers all and texts walk a view tree by id and are shared with
 * TabHomeTest. Tests that need special backend behaviour set their answers before starting a
 * screen, since the lists are fetched on start. Two tests read the static order that PublicWay
 * holds after a row is opened.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dz.e_home.myhome.Baoliao_detailActivity;
import com.example.dz.e_home.myhome.Wo_TeGongActivity;
import com.example.dz.e_home.myhome.Wo_baoliaoActivity;
import com.example.dz.e_home.myhome.WodeActivity;
import com.example.dz.e_home.washclothes.WashOrderActivity;
import com.example.dz.e_home.washclothes.WashOrderDetailActivity;
import com.example.dz.e_home.yipintegong.LogisticsInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import util.PublicWay;

/** The tabbed lists: express, tip-offs, special-goods orders and laundry orders in their host screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TabListsTest {

	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/tabs"));
		app.signIn()
				.pref("CommunityName", "阳光花园");
		// MainActivity sets these at its start.
		PublicWay.spGoodsOrder = null;
		// These fields are static and outlive a single test, so they are cleared to stop one
		// test's opened order from satisfying the next test's check.
		PublicWay.washingInfo = null;
	}

	@After
	public void tearDown() {
		app.close();
	}

	/** Every view with this id below root, in tree order. */
	static List<View> all(View root, int id) {
		// The result is empty when no view matches; callers that call get(0) then fail with an
		// index error.
		List<View> found = new ArrayList<>();
		collect(root, id, found);
		return found;
	}

	/**
	 * Depth-first, pre-order: the view itself is checked before its children, so a parent comes
	 * ahead of its descendants and rows come in list order.
	 */
	private static void collect(View view, int id, List<View> found) {
		if (view.getId() == id) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}

	/**
	 * Each match must be a TextView or the cast fails; the texts follow the order of all.
	 */
	static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<>();
		for (View v : all(root, id)) {
			out.add(((TextView) v).getText().toString());
		}
		return out;
	}

	/**
	 * Takes the pager's child at that index, relying on both tab pages being attached, with the
	 * first tab at child 0.
	 */
	private View page(int position) {
		return ((ViewGroup) app.view(R.id.pager)).getChildAt(position);
	}

	/** The "my" page, from the home screen's "+" menu. */
	private void openMyPage() {
		app.start(MainActivity.class);
		app.click(R.id.relativelayout_shrink);
		app.click(R.id.menu_sleep);
		assertTrue(app.current() instanceof WodeActivity);
	}

	/** The laundry orders, from the home screen's laundry tile. */
	private void openLaundryOrders() {
		app.start(MainActivity.class);
		app.click(R.id.xiyi);
		app.click(R.id.laundry_wodexidan);
		assertTrue(app.current() instanceof WashOrderActivity);
	}

	private void confirmAlert() {
		// This is the last alert shown; if none was shown the lookup yields null and the click
		// fails.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
	}

	@Test
	public void expressListPagesAndConfirmsReceipt() {
		app.start(MainActivity.class);
		app.click(R.id.kuaidi);
		assertTrue(app.current() instanceof Kuaidi_DshouActivity);
		View list = app.view(R.id.listView);
		assertEquals(Arrays.asList("顺丰速运", "申通快递"), texts(list, R.id.expressName));
		assertEquals("13800000000", app.backend.last("Express/GetExpressReceivedList").param("UserID"));
		assertEquals("02088886666", ((TextView) app.view(R.id.phonenum)).getText().toString());
		assertEquals("阳光花园3号楼底商", ((TextView) app.view(R.id.address)).getText().toString());

		all(list, R.id.telPhone).get(0).performClick();
		// Reading the next started activity also consumes it, so the following check sees the
		// phone button's call and not this one.
		assertEquals("tel:13800000000", shadowOf(app.current()).getNextStartedActivity().getDataString());
		app.view(R.id.phone).performClick();
		assertEquals("tel:02088886666", shadowOf(app.current()).getNextStartedActivity().getDataString());

		View confirm = all(list, R.id.confirm).get(0);
		assertEquals(View.VISIBLE, confirm.getVisibility());
		confirm.performClick();
		app.settle();
		// Confirming sends the first parcel's ID and, once settled, swaps its confirm button for
		// the completed mark in place.
		assertEquals("501", app.backend.last("Express/FinishExpress").param("ExpressID"));
		assertEquals(View.GONE, confirm.getVisibility());
		assertEquals(View.VISIBLE, all(list, R.id.conplete).get(0).getVisibility());

		// A different answer is set before load-more so the added row can be told apart from the
		// first page.
		app.backend.answer("Express/GetExpressReceivedList",
				"[{\"ExpressID\":\"499\",\"ExpCompanyName\":\"圆通速递\",\"ExpCode\":\"YT1\",\"RecDate\":\"2016-12-01\",\"State\":\"1\"}]");
		all(list, R.id.xlistview_footer_content).get(0).performClick();
		app.settle();
		// The next page is bounded by 500, and the new row is appended after the existing two.
		assertEquals("500", app.backend.last("Express/GetExpressReceivedList").param("CurMinExpressID"));
		assertEquals(Arrays.asList("顺丰速运", "申通快递", "圆通速递"), texts(list, R.id.expressName));
	}

	@Test
	public void expressRefusedConfirmAndEmptyList() {
		// A false answer to the finish request must leave the confirm button showing.
		app.backend.answer("Express/FinishExpress", "false");
		app.start(Kuaidi_DshouActivity.class);
		View confirm = all(app.view(R.id.listView), R.id.confirm).get(0);
		confirm.performClick();
		app.settle();
		assertEquals(View.VISIBLE, confirm.getVisibility());

		app.back();
		app.backend.answer("Express/GetExpressReceivedList", "[]");
		app.start(Kuaidi_DshouActivity.class);
		// An empty list hides the list view and shows the no-data view instead.
		assertEquals(View.VISIBLE, app.view(R.id.no_NetConn).getVisibility());
		assertEquals(View.GONE, app.view(R.id.listView).getVisibility());
	}

	@Test
	public void tipoffsAreSplitByStateOpenedAndDeleted() {
		openMyPage();
		app.click(R.id.wo_baoliao);
		assertTrue(app.current() instanceof Wo_baoliaoActivity);
		// Tip-offs are split by state: one goes to the first tab and the other to the second.
		assertEquals(Arrays.asList("5号楼门口路灯坏了，晚上很黑"), texts(page(0), R.id.tipoff_title));
		assertEquals(Arrays.asList("小区东门垃圾没有及时清理"), texts(page(1), R.id.tipoff_title));

		View row = (View) all(page(0), R.id.tipoff_title).get(0).getParent();
		row.performClick();
		app.settle();
		assertTrue(app.current() instanceof Baoliao_detailActivity);
		assertEquals("2016-12-09 18:30", app.current().getIntent().getStringExtra("TipTime"));
		// A tip-off without images still passes an ImageList extra, as an empty JSON array.
		assertEquals("[]", app.current().getIntent().getStringExtra("ImageList"));
		app.back();

		// A long press asks for confirmation; confirming sends RemoveTipoffInfo for ID 61 and
		// drops the row from the first tab.
		row.performLongClick();
		confirmAlert();
		assertEquals("61", app.backend.last("Helper/RemoveTipoffInfo").param("TipoffID"));
		assertTrue(texts(page(0), R.id.tipoff_title).isEmpty());

		all(page(0), R.id.xlistview_footer_content).get(0).performClick();
		app.settle();
		// Load-more still sends 60 as its bound even though the first tab is now empty.
		assertEquals("60", app.backend.last("User/GetMyTipoffList").param("CurMinTipoffID"));
	}

	@Test
	public void specialGoodsOrderIsReceivedAndOpened() {
		openMyPage();
		app.click(R.id.wo_tegong);
		assertTrue(app.current() instanceof Wo_TeGongActivity);
		assertEquals(Arrays.asList("赣南脐橙 5斤装"), texts(page(0), R.id.goodsTitle));
		assertEquals(Arrays.asList("已收货"), texts(page(1), R.id.confirm));
		// The quantity line is rendered as count times unit price, here 1 × 60.0.
		assertEquals(Arrays.asList("1件 × ￥60.0"), texts(page(1), R.id.goodsNum));

		all(page(0), R.id.confirm).get(0).performClick();
		app.settle();
		// Confirming receipt takes two steps: the row's confirm button, then the confirm_button of
		// the screen it brings up.
		app.click(R.id.confirm_button);
		assertEquals("901", app.backend.last("SpecialGoods/FinishSpGoodsOrder").param("OrderID"));
		// Once its only order is received, the first tab swaps its list for the no-data view.
		assertEquals(View.GONE, all(page(0), R.id.listview).get(0).getVisibility());
		assertEquals(View.VISIBLE, all(page(0), R.id.nodata).get(0).getVisibility());

		((View) all(page(1), R.id.goodsTitle).get(0).getParent().getParent().getParent()).performClick();
		app.settle();
		assertTrue(app.current() instanceof LogisticsInfoActivity);
		// The chosen order is handed to the logistics screen through PublicWay's static field, not
		// through an intent extra.
		assertEquals("900", PublicWay.spGoodsOrder.getOrderID());
	}

	@Test
	public void laundryOrderIsCancelledAndOpened() {
		openLaundryOrders();
		assertEquals(Arrays.asList("W20161210001"), texts(page(0), R.id.wash_order));
		assertEquals(Arrays.asList("W20161201002"), texts(page(1), R.id.wash_order));
		assertEquals(Arrays.asList("已提交"), texts(page(0), R.id.state));

		all(page(0), R.id.cancel).get(0).performClick();
		confirmAlert();
		Backend.Request sent = app.backend.last("Washing/UpdateOrderState");
		assertEquals("W20161210001", sent.param("OrderIDList"));
		// Cancelling sends state 9 for the listed order IDs, here a single one.
		assertEquals("9", sent.param("WashServerState"));
		assertEquals(View.GONE, all(page(0), R.id.listview).get(0).getVisibility());
		assertEquals(View.VISIBLE, all(page(0), R.id.nodata).get(0).getVisibility());

		((View) all(page(1), R.id.wash_order).get(0).getParent().getParent()).performClick();
		app.settle();
		assertTrue(app.current() instanceof WashOrderDetailActivity);
		assertEquals("W20161201002", PublicWay.washingInfo.getOrderID());
	}

	@Test
	public void completedLaundryOrdersAreReachedPastAPageWithoutAny() {
		app.backend.answer("Washing/GetMyWashingOrderList", "[{\"OrderID\":\"W20161210001\",\"OrderType\":\"0\",\"ServerState\":\"1\"}]");
		openLaundryOrders();
		// The answer holds only an order in state 1, so the completed tab starts with no rows, yet
		// its no-data view stays hidden and its footer can still load more.
		assertEquals(View.GONE, all(page(1), R.id.nodata).get(0).getVisibility());

		app.backend.answer("Washing/GetMyWashingOrderList", "[{\"OrderID\":\"W20161201002\",\"OrderType\":\"1\",\"ServerState\":\"5\"}]");
		all(page(1), R.id.xlistview_footer_content).get(0).performClick();
		app.settle();
		// The bound for the completed tab's next page is the ID of that earlier order, though the
		// tab never showed it.
		assertEquals("W20161210001", app.backend.last("Washing/GetMyWashingOrderList").param("CurMinWashingID"));
		assertEquals(Arrays.asList("W20161201002"), texts(page(1), R.id.wash_order));
	}

	@Test
	public void laundryOrdersThatCannotBeReadOrComeTooLateChangeNothing() {
		app.backend.answer("Washing/GetMyWashingOrderList", "");
		openLaundryOrders();
		// An empty, unreadable answer leads to the connection-failure toast.
		assertEquals("连接失败", ShadowToast.getTextOfLatestToast());

		app.backend.answer("Washing/GetMyWashingOrderList", "[]");
		ActivityController<WashOrderActivity> left = Robolectric.buildActivity(WashOrderActivity.class).setup();
		// This second screen is destroyed before settling, so its answers arrive after it is gone.
		left.pause().stop().destroy();
		app.settle();
		// Four requests are expected across both screens, and the late answers must pass without a
		// failure.
		assertEquals(4, app.backend.count("Washing/GetMyWashingOrderList"));
	}
}
