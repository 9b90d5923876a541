/*
 * Drives the special-goods shop end to end under Robolectric against the d2shop stub backend: the
 * goods list and its paging, the detail page, the cashier desk with quantity, order type and
 * address, the payment step and order tracking. Each test opens screens through AppRunner, steers
 * backend answers with app.backend.answer before the click that sends the request, then reads the
 * recorded request back with app.backend.last. Two static values outlive each test and are reset
 * on both sides of it: the WeChat payment answer in WXPayEntryActivity and the order held in
 * PublicWay.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.myhome.Wo_TeGongActivity;
import com.example.dz.e_home.useraddress.WashAddressListActivity;
import com.example.dz.e_home.wxapi.WXPayEntryActivity;
import com.example.dz.e_home.yipintegong.CashierDeskActivity;
import com.example.dz.e_home.yipintegong.DailySuppliesActivity;
import com.example.dz.e_home.yipintegong.GoodsDeatilActivity;
import com.example.dz.e_home.yipintegong.LogisticsInfoActivity;
import com.example.dz.e_home.yipintegong.OrderDetailActivity;
import com.example.dz.e_home.yipintegong.PayResultActivity;
import com.example.dz.e_home.yipintegong.TopTasteMainActivity;

import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import model.SpGoodsOrder;
import util.PublicWay;

/** The special-goods shop: daily specials, goods detail, the cashier desk with payment, order tracking. */
@RunWith(RobolectricTestRunner.class)
public class SpecialShopTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/d2shop"));
		app.signIn();
		// Static fields keep their values from one test to the next, so each test starts with a
		// failing payment answer and no held order unless it sets otherwise.
		WXPayEntryActivity.answerForTest = "fail";
		PublicWay.spGoodsOrder = null;
	}

	@After
	public void tearDown() {
		WXPayEntryActivity.answerForTest = "fail";
		PublicWay.spGoodsOrder = null;
		app.close();
	}

	/**
	 * The adapter counts header rows, so position 0 here means the first goods row after any
	 * headers.
	 */
	private View row(int position) {
		ListView list = (ListView) app.view(R.id.listView);
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private void openShop() {
		app.start(MainActivity.class);
		app.click(R.id.jifen);
	}

	/**
	 * Reaches the desk by the normal path (shop list, first goods, its detail page, then the buy
	 * button), so the desk holds the first listed goods at 9.90.
	 */
	private void openCashierDesk() {
		openShop();
		row(0).performClick();
		app.settle();
		app.click(R.id.button);
	}

	@Test
	public void goodsAreOrderedAndPaidFor() throws Exception {
		openShop();
		Backend.Request list = app.backend.last("SpecialGoods/GetSpGoodsMainInfoList");
		assertEquals("10000001", list.param("CommunityID"));
		assertEquals("10", list.param("QueryCount"));
		// The first page is asked for with an empty CurMinGoodsID; later pages send an ID.
		assertEquals("", list.param("CurMinGoodsID"));
		View first = row(0);
		assertEquals("赣南脐橙5斤装", ((TextView) first.findViewById(R.id.goodsTitle)).getText().toString());
		assertEquals("¥9.90", ((TextView) first.findViewById(R.id.nowPrice)).getText().toString());
		assertEquals("水果", ((TextView) first.findViewById(R.id.biaozhi)).getText().toString());

		first.performClick();
		app.settle();
		assertTrue(app.current() instanceof GoodsDeatilActivity);
		assertTrue(((WebView) app.view(R.id.webview)).getUrl().endsWith("/WebViews/SPDetail?spID=702&UserID=13800000000"));

		app.click(R.id.button);
		assertTrue(app.current() instanceof CashierDeskActivity);
		assertEquals("赣南脐橙5斤装", text(R.id.goodsName));
		assertEquals("王明", text(R.id.name));
		assertEquals("我的地址：和平区阳光花园3号楼2单元501", text(R.id.myAddress));
		// Two increments and one decrement from the starting quantity of 1 leave 2, and 2 × 9.90
		// gives 19.80.
		app.click(R.id.jia);
		app.click(R.id.jia);
		app.click(R.id.jian);
		assertEquals("2", text(R.id.goodsNum));
		assertEquals("19.80", text(R.id.goodsPrice));

		// Must be set before the payment channel is chosen, because that step reads the answer and
		// reports paymentResult 1 here.
		WXPayEntryActivity.answerForTest = "success";
		app.click(R.id.zhifu);
		// The order travels as one JSON form parameter, decoded here with Gson into the same model
		// the app sends; orderType 1 is the full purchase, as opposed to 0 for a reservation
		// below.
		SpGoodsOrder order = new Gson().fromJson(app.backend.last("SpecialGoods/AddSpGoodsOrder").param("SpGoodsOrder"), SpGoodsOrder.class);
		assertEquals("702", order.getSpGoodsID());
		assertEquals("2", order.getQuantity());
		assertEquals("19.80", order.getPaymentAmount());
		assertEquals("1", order.getOrderType());
		assertEquals("王明", order.getContactName());
		assertEquals("和平区阳光花园3号楼2单元501", order.getUAddress());
		assertEquals("10000001", order.getCommunityID());

		app.click(R.id.weixin);
		JSONObject payment = new JSONObject(app.backend.last("Payment/GetCharges").param("payment"));
		assertEquals("wx", payment.getString("channel"));
		// The charge amount is in hundredths: 19.80 becomes 1980.
		assertEquals("1980", payment.getString("amount"));
		assertEquals("7138000000005001" + "19", payment.getString("order_no"));
		// After the charge, the desk reports the payment against order 5001 and the charge ID the
		// stub returns, then opens the success page.
		Backend.Request update = app.backend.last("SpecialGoods/UpdateOrderPaymentInfo");
		assertEquals("5001", update.param("orderID"));
		assertEquals("ch_test_1", update.param("paymentID"));
		assertEquals("1", update.param("paymentResult"));
		assertTrue(app.current() instanceof PayResultActivity);
		assertTrue(((WebView) app.view(R.id.webview)).getUrl().endsWith("/WebViews/LifeUserPaySuccessful"));
	}

	@Test
	public void anUnpaidOrderIsMarkedSoAndAReservationPaysItsDeposit() throws Exception {
		openCashierDesk();
		// The order type is picked from an AlertDialog list; item 0 switches to the reservation
		// type.
		app.click(R.id.payType);
		AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(options).clickOnItem(0);
		app.settle();
		assertEquals("预约", text(R.id.orderType));
		// With the reservation type, one item costs 2.00 instead of 9.90, and that amount is what
		// the order and the charge carry.
		assertEquals("2.00", text(R.id.goodsPrice));
		app.click(R.id.zhifu);
		SpGoodsOrder order = new Gson().fromJson(app.backend.last("SpecialGoods/AddSpGoodsOrder").param("SpGoodsOrder"), SpGoodsOrder.class);
		assertEquals("0", order.getOrderType());
		assertEquals("2.00", order.getPaymentAmount());
		app.click(R.id.zhifub);
		// 2.00 becomes 200 in hundredths; zhifub is the second payment channel.
		assertEquals("200", new JSONObject(app.backend.last("Payment/GetCharges").param("payment")).getString("amount"));
		// answerForTest is still "fail" from setUp, so the update reports 0 and the failure page
		// opens.
		assertEquals("0", app.backend.last("SpecialGoods/UpdateOrderPaymentInfo").param("paymentResult"));
		assertTrue(app.current() instanceof PayResultActivity);
		assertTrue(((WebView) app.view(R.id.webview)).getUrl().endsWith("/WebViews/LifeUserPayFailed"));
	}

	@Test
	public void threeAtADecimalPriceTotalExactly() {
		openCashierDesk();
		app.click(R.id.jia);
		app.click(R.id.jia);
		app.click(R.id.zhifu);
		SpGoodsOrder order = new Gson().fromJson(app.backend.last("SpecialGoods/AddSpGoodsOrder").param("SpGoodsOrder"), SpGoodsOrder.class);
		assertEquals("3", order.getQuantity());
		// 3 × 9.90 must total exactly 29.70; the quantity starts at 1 and two increments make 3.
		assertEquals("29.70", order.getTotalAmount());
	}

	@Test
	public void withoutAnAddressNoOrderIsSentUntilOneIsPicked() {
		// A JSON null for the default address leaves the desk in its no-address state.
		app.backend.answer("User/GetUserDefaultAddress", "null");
		openCashierDesk();
		assertEquals(View.VISIBLE, app.view(R.id.noAddress).getVisibility());
		assertEquals(View.GONE, app.view(R.id.haveAddress).getVisibility());
		app.click(R.id.zhifu);
		assertEquals("请选择收货地址", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());
		// The pay click is stopped by the dialog, so no order request is recorded.
		assertNull(app.backend.last("SpecialGoods/AddSpGoodsOrder"));
		ShadowDialog.getLatestDialog().dismiss();

		app.click(R.id.washAddress);
		assertTrue(app.current() instanceof WashAddressListActivity);
		assertEquals("Washing", app.current().getIntent().getStringExtra("Address"));
		// The list is tapped with real touch events rather than performClick, and the chosen
		// address comes back to the desk.
		tapFirstRow((ListView) app.view(R.id.list));
		assertTrue(app.current() instanceof CashierDeskActivity);
		assertEquals("李丽", text(R.id.name));
		assertEquals("13900000000", text(R.id.phoneNum));
		assertEquals(View.VISIBLE, app.view(R.id.haveAddress).getVisibility());
		app.click(R.id.zhifu);
		SpGoodsOrder order = new Gson().fromJson(app.backend.last("SpecialGoods/AddSpGoodsOrder").param("SpGoodsOrder"), SpGoodsOrder.class);
		assertEquals("李丽", order.getContactName());
		assertEquals("和平区阳光花园5号楼101", order.getUAddress());
	}

	/**
	 * Sends a touch down and up at one point inside the first row after the headers.
	 */
	private void tapFirstRow(ListView list) {
		View first = list.getChildAt(list.getHeaderViewsCount());
		// Row bounds are relative to the list, so 20 right and 10 down from the row's corner lands
		// inside that row.
		float x = first.getLeft() + 20, y = first.getTop() + 10;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down, at the same point, forming a tap; settle then
		// runs what the tap queued.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		app.settle();
	}

	@Test
	public void aRefusedOrderShowsBusyAndOpensNoPayment() {
		// A "false" answer to the order request is a refusal.
		app.backend.answer("SpecialGoods/AddSpGoodsOrder", "false");
		openCashierDesk();
		app.click(R.id.zhifu);
		assertEquals("服务器正忙，请稍后...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());
		// No popup window is open and no charge is requested, so no payment is offered after a
		// refused order.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertEquals(0, app.backend.count("Payment/GetCharges"));
	}

	@Test
	public void theListShowsNoDataOrNoNetworkAndLoadsMoreAfterTheLastItem() {
		openShop();
		// Later list requests get an empty page, while the first page, already shown, stays
		// loaded.
		app.backend.answer("SpecialGoods/GetSpGoodsMainInfoList", "[]");
		app.click(R.id.xlistview_footer_content);
		// The footer click asks for the next page with 701, where the first request sent an empty
		// ID.
		assertEquals("701", app.backend.last("SpecialGoods/GetSpGoodsMainInfoList").param("CurMinGoodsID"));
		// the end of the list: what is shown stays
		assertEquals(View.VISIBLE, app.view(R.id.listView).getVisibility());
		assertEquals("土鸡蛋30枚", ((TextView) row(1).findViewById(R.id.goodsTitle)).getText().toString());

		// Reopening the shop with the empty answer still set makes the first page empty, so nodata
		// replaces the list.
		openShop();
		assertEquals(View.VISIBLE, app.view(R.id.nodata).getVisibility());
		assertEquals(View.GONE, app.view(R.id.listView).getVisibility());

		// A null answer ends in the same nodata state as an empty list.
		app.backend.answer("SpecialGoods/GetSpGoodsMainInfoList", null);
		openShop();
		assertEquals(View.VISIBLE, app.view(R.id.nodata).getVisibility());
		assertEquals(View.GONE, app.view(R.id.listView).getVisibility());
	}

	@Test
	public void anOrderIsTrackedStepByStep() {
		app.start(MainActivity.class);
		app.start(Wo_TeGongActivity.class); // "my special goods", opened from the "my" page
		ListView orders = (ListView) app.view(R.id.listview);
		// The first order row is clicked through its adapter view, as row() does for the shop
		// list.
		orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders).performClick();
		app.settle();
		assertTrue(app.current() instanceof LogisticsInfoActivity);
		assertEquals("商品总价：19.8    已支付价格：4.00", text(R.id.goodsPrice));
		assertEquals("支付方式：预约", text(R.id.zhifuWay));
		assertEquals("配送中\n快递员：张师傅联系电话：13700000000", text(R.id.state2));
		// Only the reached step is drawn in this green; the next step, state3, is not.
		assertEquals(Color.parseColor("#0A9420"), ((TextView) app.view(R.id.state2)).getCurrentTextColor());
		assertTrue(Color.parseColor("#0A9420") != ((TextView) app.view(R.id.state3)).getCurrentTextColor());

		app.view(R.id.callPhone).performClick();
		// Robolectric records the started intent instead of placing a call, so its action and
		// number can be read back.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02412345678", call.getDataString());

		app.click(R.id.goodsDetail);
		assertTrue(app.current() instanceof GoodsDeatilActivity);
		assertTrue(((WebView) app.view(R.id.webview)).getUrl().endsWith("/WebViews/SPDetail?spID=702&UserID=13800000000"));
		// Opened from tracking, the detail page hides its buy button.
		assertEquals(View.GONE, app.view(R.id.button).getVisibility());
		app.click(R.id.reback);
		app.click(R.id.reback);
		// After leaving the detail page and the tracking page, no order is left in PublicWay.
		assertNull(PublicWay.spGoodsOrder);
	}

	@Test
	public void bannersOpenTheirPageOnTheHomeScreenAndNotInTheShop() {
		app.start(MainActivity.class);
		ViewPager home = (ViewPager) app.view(R.id.viewPager);
		// The home screen and the shop both show two children in viewGroup from the stub data; an
		// empty banner list gives none.
		assertEquals(2, ((ViewGroup) app.view(R.id.viewGroup)).getChildCount());
		home.getChildAt(0).performClick();
		app.settle();
		assertTrue(app.current() instanceof BannerDetailActivity);
		String lifeID = app.current().getIntent().getStringExtra("LifeID");
		// The banner's LifeID serves as both bannerID and lifeID in the URL, which is built on the
		// backend's base URL.
		assertEquals(app.backend.url() + "/WebViews/BannerDetail?bannerID=" + lifeID + "&userID=13800000000&lifeID=" + lifeID,
				app.current().getIntent().getStringExtra("BannerUrl"));
		assertEquals("/Upload/b" + lifeID + ".png", app.current().getIntent().getStringExtra("LifeImageUrl"));

		app.start(TopTasteMainActivity.class);
		assertEquals("10000001", app.backend.last("Banner/GetBannerList").param("CommunityID"));
		assertEquals("10000001", app.backend.last("SpecialGoods/GstSpMainInfo").param("CommunityID"));
		assertEquals(2, ((ViewGroup) app.view(R.id.viewGroup)).getChildCount());
		ViewPager pager = (ViewPager) app.view(R.id.viewPager);
		pager.getChildAt(0).performClick();
		app.settle();
		// In the shop a banner click opens nothing, so the shop screen stays current.
		assertTrue(app.current() instanceof TopTasteMainActivity);
		app.click(R.id.daily_supplies);
		assertTrue(app.current() instanceof DailySuppliesActivity);

		// a community without banners
		app.backend.answer("Banner/GetBannerList", "[]");
		app.start(TopTasteMainActivity.class);
		assertEquals(0, ((ViewGroup) app.view(R.id.viewGroup)).getChildCount());
		assertTrue(app.current() instanceof TopTasteMainActivity);
	}

	@Test
	public void anOrderPageLoadsOnlyWhenOnline() {
		app.start(MainActivity.class);
		// nothing in the app opens this page: started with the extra it reads
		Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("GoodsID", "/WebViews/SPDetail?spID=702");
		app.start(open);
		assertTrue(((WebView) app.view(R.id.webview)).getUrl().endsWith("/WebViews/SPDetail?spID=702"));
		assertEquals(View.GONE, app.view(R.id.no_NetConn).getVisibility());

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the page shows no_NetConn and hides the webview instead of
		// loading.
		shadowOf(manager).setActiveNetworkInfo(null);
		app.start(open);
		assertEquals(View.VISIBLE, app.view(R.id.no_NetConn).getVisibility());
		assertEquals(View.GONE, app.view(R.id.webview).getVisibility());
	}
}
