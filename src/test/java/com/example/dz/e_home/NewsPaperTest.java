/*
 * Walks the newspaper subscription flows that start from the home screen tile. The flows are an
 * online order with its price query, order save and payment; a full-year order that needs a gift;
 * a prepaid-card order; and the my-orders list. Setup clears the static PublicWay address fields
 * and activity lists and sets WXPayEntryActivity.answerForTest to fail, because these statics
 * persist between tests. A test that wants a paid result sets success, and tearDown restores fail.
 * Dialog titles and confirmations are handled by LaundryTest helpers, and popups are read from
 * Robolectric's latest popup window.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.ordernewspager.NewsPagerMainActivity;
import com.example.dz.e_home.ordernewspager.NewsPagerOnlineActivity;
import com.example.dz.e_home.ordernewspager.NewsPagerThegifts;
import com.example.dz.e_home.ordernewspager.NewsPager_PayActivity;
import com.example.dz.e_home.ordernewspager.NewsPaperConfirmActivity;
import com.example.dz.e_home.ordernewspager.NewsPaperPwdCheckActivity;
import com.example.dz.e_home.ordernewspager.News_Pager_WodeActivity;
import com.example.dz.e_home.ordernewspager.News_pager_detailsActivity;
import com.example.dz.e_home.ordernewspager.NewspaperOnlieActivity;
import com.example.dz.e_home.wxapi.WXPayEntryActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import briletra.Helper;
import util.PublicWay;

@RunWith(RobolectricTestRunner.class)
public class NewsPaperTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/newspaper"));
		app.signIn();
		WXPayEntryActivity.answerForTest = "fail";
		PublicWay.activityTakeNews.clear();
		PublicWay.activitynewspagerback.clear();
		// The address parts are filled in as the user picks a district and road. Empty strings
		// keep one test's picks out of another test's address text.
		PublicWay.address = "";
		PublicWay.cityName = "";
		PublicWay.districtName = "";
		PublicWay.roadName = "";
		PublicWay.deliveryState = "";
		PublicWay.deliverySection = "";
	}

	@After
	public void tearDown() {
		WXPayEntryActivity.answerForTest = "fail";
		app.close();
	}

	/** The newspaper tile of the home screen, as a user opens it. */
	private void openNewspaper() {
		app.start(MainActivity.class);
		app.click(R.id.dingbao);
		assertTrue(app.current() instanceof NewsPagerMainActivity);
	}

	/** Taps row `position` of the list in the popup on top (its rows carry their own click listener). */
	private void pickInPopup(int position) {
		// Row views are built straight from the adapter with a null convert view, so no layout is
		// needed. settle lets the chosen value reach the screen.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.type_newspager);
		list.getAdapter().getView(position, null, list).findViewById(R.id.linear_click).performClick();
		app.settle();
	}

	/** The district list comes by a plain background fetch that AppRunner cannot see: wait for it. */
	private void pickDistrict(int position) {
		// Settles up to 40 times and stops as soon as the list has rows. If the list is still
		// empty after that, clickItem runs anyway.
		for (int i = 0; i < 40 && ((ListView) app.view(R.id.listView_location)).getCount() == 0; i++) {
			app.settle();
		}
		app.clickItem(R.id.listView_location, position);
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	/** From the hub: name, phone, the delivery road, door number and a paper type. */
	private void fillOnlineOrder() {
		// District 0 and road row 1 produce the full address checked below, and popup row 0 picks
		// the paper type.
		openNewspaper();
		app.click(R.id.online);
		app.type(R.id.name, "王明");
		app.type(R.id.phonenum, "13800000000");
		app.click(R.id.communityChoose);
		pickDistrict(0);
		assertEquals("和平区", text(R.id.DistrictName));
		app.clickItem(R.id.listview, 1);
		assertTrue(app.current() instanceof NewsPagerOnlineActivity);
		assertEquals("天津市和平区成都道", text(R.id.address));
		app.type(R.id.houseNumber, "5号");
		app.click(R.id.choose_time);
		pickInPopup(0);
		assertEquals("生活日报", text(R.id.dbtype));
	}

	@Test
	public void anOnlineOrderIsSavedAndItsPaymentAnswersUnpaid() throws Exception {
		fillOnlineOrder();
		// Start row 2 and end row 5 give periods 202703 and 202706. The saved order turns these
		// into the first day of the start month and the last day of the end month.
		app.click(R.id.choose_datatime);
		pickInPopup(2);
		app.click(R.id.choose_datatimes);
		pickInPopup(5);
		assertEquals("202703", text(R.id.datatimes));
		assertEquals("202706", text(R.id.datatimesd));
		app.click(R.id.submit);

		// The price query sends the short code rb for the paper type, and IsDiscount 0 for this
		// period.
		Backend.Request amount = app.backend.last("NewsPaper/GetPaperAmountInfo");
		assertEquals("rb", amount.param("PaperCategory"));
		assertEquals("202703", amount.param("BeginPeriod"));
		assertEquals("202706", amount.param("EndPeriod"));
		assertEquals("0", amount.param("IsDiscount"));
		JSONObject order = new JSONObject(app.backend.last("NewsPaper/AddPaperPayInfoAndOrderInfo").param("PaperOrder"));
		assertEquals("生活日报", order.getString("PaperCategory"));
		assertEquals("2027-03-01", order.getString("StartDate"));
		assertEquals("2027-06-30", order.getString("EndDate"));
		assertEquals("成都道", order.getString("RoadName"));
		assertEquals("和平投递站", order.getString("DeliveryState"));
		assertEquals("5号", order.getString("DoorPlate"));

		assertTrue(app.current() instanceof NewsPager_PayActivity);
		assertEquals("天津市和平区成都道", text(R.id.cityName_districtName));
		// The pay screen shows 240.00. The charge request sends that amount in the smallest unit:
		// 240.00 × 100 = 24000.
		assertEquals("240.00", text(R.id.text_DiscountAmount));
		app.click(R.id.submit);
		app.click(R.id.zhifub);

		JSONObject payment = new JSONObject(app.backend.last("Payment/GetCharges").param("payment"));
		assertEquals("alipay", payment.getString("channel"));
		assertEquals("24000", payment.getString("amount"));
		Backend.Request update = app.backend.last("NewsPaper/UpdatePaperPayInfoAndOrderInfo");
		// With answerForTest at fail, the update reports PaymentResult 0 together with the charge
		// id and the order id, and the flow returns to the order form.
		assertEquals("1001", update.param("OrderID"));
		assertEquals("0", update.param("PaymentResult"));
		assertEquals("ch_sample_1001", update.param("PaymentID"));
		assertTrue(app.current() instanceof NewsPagerOnlineActivity);

		// With a null update answer, the two submit clicks go from the form through the pay screen
		// again. The payment then ends on the hub with the not-saved dialog.
		app.backend.answer("NewsPaper/UpdatePaperPayInfoAndOrderInfo", null);
		app.click(R.id.submit);
		app.click(R.id.submit);
		app.click(R.id.zhifub);
		assertTrue(app.current() instanceof NewsPagerMainActivity);
		assertEquals("支付未完成，订单保存失败", LaundryTest.dialogTitle());
	}

	@Test
	public void anEmptyOrderReplyIsAFailureAndOpensNoPayment() {
		// An empty reply to the order save counts as a failure: the form stays open and shows the
		// retry dialog.
		app.backend.answer("NewsPaper/AddPaperPayInfoAndOrderInfo", "");
		fillOnlineOrder();
		app.click(R.id.choose_datatime);
		pickInPopup(2);
		app.click(R.id.choose_datatimes);
		pickInPopup(5);
		app.click(R.id.submit);
		assertTrue(app.current() instanceof NewsPagerOnlineActivity);
		assertEquals("订报失败，请重试！", LaundryTest.dialogTitle());
	}

	@Test
	public void aPaidFullYearOrderNeedsAGiftAndClosesTheFlow() throws Exception {
		// The amount answer is set before the form opens. After filling, the btn_visible row is
		// shown, and btn1 fills a 12-month period from 202701 to 202712.
		app.backend.answer("NewsPaper/GetPaperAmountInfo",
				"{\"PeriodPrice\":\"1.66\",\"PeriodCount\":\"12\",\"TotalAmount\":\"19.92\",\"DiscountAmount\":\"19.90\"}");
		fillOnlineOrder();
		assertEquals(View.VISIBLE, app.view(R.id.btn_visible).getVisibility());
		app.click(R.id.btn1);
		assertEquals("202701", text(R.id.datatimes));
		assertEquals("202712", text(R.id.datatimesd));
		app.click(R.id.submit);
		// A full-year order with no gift stops at the gift dialog, and no price query is sent
		// before it.
		assertEquals("请选择赠品", LaundryTest.dialogTitle());
		assertNull(app.backend.last("NewsPaper/GetPaperAmountInfo"));
		LaundryTest.confirmDialog();

		app.click(R.id.linear_zengpin);
		assertTrue(app.current() instanceof NewsPagerThegifts);
		assertEquals("rb", app.backend.last("NewsPaper/GetPaperGiftList").param("PaperCategory"));
		// Backing out of the gift list keeps the form. Gift row 1 then fills in the gift name.
		app.back();
		assertTrue(app.current() instanceof NewsPagerOnlineActivity);
		app.click(R.id.linear_zengpin);
		app.clickItem(R.id.PagerThegiftlist, 1);
		assertEquals("保温杯", text(R.id.zengpin));

		WXPayEntryActivity.answerForTest = "success";
		app.click(R.id.submit);
		// Once a gift is chosen, the price query sends IsDiscount 1. The pay info carries the gift
		// id and IsFullYear true, and DiscountAmount 19.90 becomes a charge amount of 1990.
		assertEquals("1", app.backend.last("NewsPaper/GetPaperAmountInfo").param("IsDiscount"));
		JSONObject payInfo = new JSONObject(app.backend.last("NewsPaper/AddPaperPayInfoAndOrderInfo").param("PaperPayInfo"));
		assertEquals("2", payInfo.getString("PaperGiftID"));
		assertEquals("保温杯", payInfo.getString("GiftName"));
		assertTrue(payInfo.getBoolean("IsFullYear"));
		assertEquals("保温杯", text(R.id.text_GiftName));
		app.click(R.id.submit);
		app.click(R.id.weixin);

		JSONObject payment = new JSONObject(app.backend.last("Payment/GetCharges").param("payment"));
		assertEquals("wx", payment.getString("channel"));
		assertEquals("1990", payment.getString("amount"));
		// With answerForTest at success, the update reports PaymentResult 1 and the flow closes
		// back to the hub.
		assertEquals("1", app.backend.last("NewsPaper/UpdatePaperPayInfoAndOrderInfo").param("PaymentResult"));
		assertTrue(app.current() instanceof NewsPagerMainActivity);
	}

	@Test
	public void aCardOrderIsCheckedThenSaved() throws Exception {
		// The first card check answers false, which shows the wrong-password dialog. The second
		// answers true, and nextstep opens the confirm screen showing the card's paper type.
		app.backend.answer("NewsPaper/CheckPaperCard", "false");
		openNewspaper();
		app.click(R.id.paycard);
		app.type(R.id.subscriptionNum, "RB20270001");
		app.type(R.id.password, "888888");
		app.click(R.id.nextstep);
		assertEquals("请输入正确的订报卡密码", LaundryTest.dialogTitle());
		assertTrue(app.current() instanceof NewsPaperPwdCheckActivity);
		LaundryTest.confirmDialog();

		app.backend.answer("NewsPaper/CheckPaperCard", "true");
		app.click(R.id.nextstep);
		Backend.Request check = app.backend.last("NewsPaper/CheckPaperCard");
		assertEquals("RB20270001", check.param("CardID"));
		assertEquals("888888", check.param("PassWord"));
		assertTrue(app.current() instanceof NewsPaperConfirmActivity);
		assertEquals("生活日报", text(R.id.newsPapers));

		app.type(R.id.name, "王明");
		// A ten-digit phone number is rejected before any area is chosen; the eleven-digit one
		// typed next passes.
		app.type(R.id.phonenum, "1380000000");
		app.click(R.id.submit);
		assertEquals("请输入正确的手机号", LaundryTest.dialogTitle());
		LaundryTest.confirmDialog();
		app.type(R.id.phonenum, "13800000000");
		app.click(R.id.communityChoose);
		// District 1 and road row 0 supply the district and road sent with the card order.
		pickDistrict(1);
		app.clickItem(R.id.listview, 0);
		app.type(R.id.houseNumber, "12号");
		app.click(R.id.submit);

		JSONObject order = new JSONObject(app.backend.last("NewsPaper/SavePaperOrder").param("PaperOrder"));
		assertEquals("RB20270001", order.getString("PaperCardID"));
		assertEquals("生活日报", order.getString("PaperCategory"));
		assertEquals("河西区", order.getString("DistrictName"));
		assertEquals("南京路", order.getString("RoadName"));
		assertEquals("2027-01-01", order.getString("StartDate"));
		assertEquals("订报成功", LaundryTest.dialogTitle());
		LaundryTest.confirmDialog();
		// After the success dialog is confirmed, settle lets the flow finish so the hub is current
		// again.
		app.settle();
		assertTrue(app.current() instanceof NewsPagerMainActivity);
	}

	@Test
	public void myOrdersListOpensADetailAndAnEmptyListShowsNoData() {
		openNewspaper();
		app.click(R.id.wode_newspaper);
		assertEquals(2, ((ListView) app.view(R.id.wode_list)).getCount());
		ListView list = (ListView) app.view(R.id.wode_list);
		// A fresh adapter row is built, and its background_list child is clicked, because that
		// child handles the tap.
		list.getAdapter().getView(0, null, list).findViewById(R.id.background_list).performClick();
		app.settle();
		assertTrue(app.current() instanceof News_pager_detailsActivity);
		assertEquals("王明", text(R.id.text_name));
		assertEquals("环保购物袋", text(R.id.text_GiftName));
		// Two backs leave the detail screen and the list, returning to the hub.
		app.back();
		app.back();

		// gong opens a WebView screen whose last loaded URL is the online subscription page under
		// Helper.urls.
		app.click(R.id.gong);
		assertTrue(app.current() instanceof NewspaperOnlieActivity);
		assertEquals(Helper.urls + "/H5View/NewsPaper/BookNewsPaperOnline.html",
				shadowOf((WebView) app.view(R.id.explain)).getLastLoadedUrl());
		app.back();

		// An empty order list answer makes the my-orders screen show nodata.
		app.backend.answer("NewsPaper/GetPaperOrderList", "[]");
		app.click(R.id.wode_newspaper);
		assertTrue(app.current() instanceof News_Pager_WodeActivity);
		assertEquals(View.VISIBLE, app.view(R.id.nodata).getVisibility());
	}
}
