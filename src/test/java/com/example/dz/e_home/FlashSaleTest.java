/*
 * Drives the one-yuan flash sale screens end to end under Robolectric, using an AppRunner built
 * over the d2shop resource folder. It checks both what the screens show and which backend requests
 * they send, with which parameters. Each test opens the list from MainActivity and reaches an
 * item's detail through the row's grab label or its picture. From there it grabs the item and pays
 * through WXPayEntryActivity, whose static answerForTest decides the payment outcome. Backend
 * answers are overridden per endpoint with answer, and requests are read back with last and count.
 * The static payment answer and the UMSocialService call log are reset in setUp so no outcome
 * carries over between tests.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.secondkillcontroller.FailActivity;
import com.example.dz.e_home.secondkillcontroller.KiWiActivity;
import com.example.dz.e_home.secondkillcontroller.KiWitzActivity;
import com.example.dz.e_home.secondkillcontroller.MiaoSha_CGActivity;
import com.example.dz.e_home.secondkillcontroller.MiaoSha_XqActivity;
import com.example.dz.e_home.secondkillcontroller.MiaoSha_failActivity;
import com.example.dz.e_home.secondkillcontroller.PayActivity;
import com.example.dz.e_home.secondkillcontroller.Yiyuan_MiaoshaActivity;
import com.example.dz.e_home.wxapi.WXPayEntryActivity;
import com.umeng.socialize.controller.UMSocialService;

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

/** The one-yuan flash sale: the list, the detail with its grab button and share, and payment. */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest {
	/**
	 * One runner per test, created in setUp over the d2shop folder and closed in tearDown.
	 */
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/d2shop"));
		app.signIn();
		// Payments fail unless a test switches this static answer, so the default path is the
		// failure one.
		WXPayEntryActivity.answerForTest = "fail";
		UMSocialService.calls.clear();
	}

	@After
	public void tearDown() {
		// Reset again after the test as well, because the field is static and outlives the runner.
		WXPayEntryActivity.answerForTest = "fail";
		app.close();
	}

	/**
	 * Builds the view for a data row; the header count is added so position 0 is the first sale
	 * item, not the list header.
	 */
	private View row(int position) {
		ListView list = (ListView) app.view(R.id.listView);
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * The list is reached the way a user does: from the home screen through its flash sale entry.
	 */
	private void openList() {
		app.start(MainActivity.class);
		app.click(R.id.miaosha);
	}

	@Test
	public void aWonItemIsPaidForAndTheReceiptShown() throws Exception {
		openList();
		// The list request carries the signed-in user and asks for up to 100 items at once.
		Backend.Request list = app.backend.last("SecondKill/Get_SecondKill_Goods_List");
		assertEquals("13800000000", list.param("UserID"));
		assertEquals("100", list.param("QueryCount"));

		// Row 0 is the open item whose label reads 可秒, as
		// eachRowAndDetailShowsWhetherItCanBeGrabbed checks; tapping that label opens its detail
		// page.
		row(0).findViewById(R.id.miaosha).performClick();
		app.settle();
		assertTrue(app.current() instanceof MiaoSha_XqActivity);
		// The detail page's URL carries the sale ID 9003, the running app's version code and the
		// user.
		assertTrue(((WebView) app.view(R.id.webview)).getUrl().endsWith("/WebViews/SKDetail?SecKillID=9003&androidVersion="
				+ Helper.getAppversionCode(app.current()) + "&UserID=13800000000"));

		// Set before the grab so the coming WeChat payment reports success.
		WXPayEntryActivity.answerForTest = "success";
		app.click(R.id.goumai);
		// A grab sends the sale, the sale goods and its sold count; the result for the same sale
		// is then asked for before the pay page opens.
		Backend.Request grab = app.backend.last("SecondKill/Do_SecondKill_Goods");
		assertEquals("9003", grab.param("SecKillID"));
		assertEquals("301", grab.param("SecGoodsID"));
		assertEquals("12", grab.param("SoldCount"));
		assertEquals("9003", app.backend.last("SecondKill/Get_SecondKill_Result").param("SecKillID"));
		assertTrue(app.current() instanceof PayActivity);
		assertEquals("东北大米5kg", ((TextView) app.view(R.id.SKGoodsName)).getText().toString());

		app.click(R.id.weixin);
		// The amount is in hundredths of the price: the ¥9.90 item is charged as 990.
		JSONObject payment = new JSONObject(app.backend.last("Payment/GetCharges").param("payment"));
		assertEquals("wx", payment.getString("channel"));
		assertEquals("990", payment.getString("amount"));
		assertEquals("713800000000SKB2000112", payment.getString("order_no"));
		// The outcome is logged with the charge ID before the receipt page opens with that same ID
		// in its URL.
		JSONObject log = new JSONObject(app.backend.last("SecondKill/Save_SecondKill_PayInfo").param("SKPaymentLog"));
		assertEquals("success", log.getString("PaymentResult"));
		assertEquals("ch_test_1", log.getString("PaymentID"));
		assertTrue(app.current() instanceof MiaoSha_CGActivity);
		assertTrue(((WebView) app.view(R.id.webview)).getUrl().endsWith("/WebViews/SKPaySuccessful?SKBargainID=SKB20001"
				+ "&PaymentWay=wx&UserID=13800000000&SecKillID=9003&Chargeid=ch_test_1"));
		// A paid win never releases the item.
		assertNull(app.backend.last("SecondKill/Cancel_SecondKill_Goods"));
		WebView receipt = (WebView) app.view(R.id.webview);
		// A link back to the detail page is handed to the page's client, as a tap inside the page
		// would be, before leaving.
		shadowOf(receipt).getWebViewClient().shouldOverrideUrlLoading(receipt, app.backend.url() + "/WebViews/SKDetail");

		// Back from the receipt leads to the list, not to the pay or detail page.
		app.click(R.id.reback);
		assertTrue(app.current() instanceof Yiyuan_MiaoshaActivity);
	}

	@Test
	public void anUnpaidWinIsCancelledAndShownAsFailed() throws Exception {
		openList();
		row(0).findViewById(R.id.miaosha).performClick();
		app.settle();
		// With the default "fail" answer, paying by Alipay fails, so the item is released and the
		// failure logged.
		app.click(R.id.goumai);
		app.click(R.id.zhifub);
		assertEquals("alipay", new JSONObject(app.backend.last("Payment/GetCharges").param("payment")).getString("channel"));
		assertEquals("9003", app.backend.last("SecondKill/Cancel_SecondKill_Goods").param("SecKillID"));
		assertEquals("fail", new JSONObject(app.backend.last("SecondKill/Save_SecondKill_PayInfo").param("SKPaymentLog"))
				.getString("PaymentResult"));
		assertTrue(app.current() instanceof MiaoSha_failActivity);
		WebView page = (WebView) app.view(R.id.webview);
		assertTrue(page.getUrl().endsWith("/WebViews/LifeUserPayFailed"));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, app.backend.url() + "/WebViews/SKDetail");
		app.click(R.id.reback);
		assertTrue(app.current() instanceof Yiyuan_MiaoshaActivity);
	}

	@Test
	public void aCancelledPaymentKeepsThePayPageAndGivingUpReleasesTheItem() throws Exception {
		openList();
		row(0).findViewById(R.id.miaosha).performClick();
		app.settle();
		// "cancel" stands for the user backing out of the payment app.
		WXPayEntryActivity.answerForTest = "cancel";
		app.click(R.id.goumai);
		app.click(R.id.zhifub);
		// A cancelled payment is logged as quxiao, and the item is released once.
		assertEquals("quxiao", new JSONObject(app.backend.last("SecondKill/Save_SecondKill_PayInfo").param("SKPaymentLog"))
				.getString("PaymentResult"));
		assertEquals(1, app.backend.count("SecondKill/Cancel_SecondKill_Goods"));
		// the cancel answered "true", so the pay page closes
		assertFalse(app.current() instanceof PayActivity);

		// With the release now refused, the pay page has to stay open.
		app.backend.answer("SecondKill/Cancel_SecondKill_Goods", "false");
		openList();
		row(0).findViewById(R.id.miaosha).performClick();
		app.settle();
		app.click(R.id.goumai);
		assertTrue(app.current() instanceof PayActivity);
		// Back on the pay page tries the release; this makes the second cancel request, counting
		// the one from the first run.
		app.back();
		// not released: the pay page stays
		assertEquals(2, app.backend.count("SecondKill/Cancel_SecondKill_Goods"));
		assertTrue(app.current() instanceof PayActivity);
		// Once the release is accepted, a second back leaves the pay page.
		app.backend.answer("SecondKill/Cancel_SecondKill_Goods", "true");
		app.back();
		assertFalse(app.current() instanceof PayActivity);
	}

	@Test
	public void eachRowAndDetailShowsWhetherItCanBeGrabbed() {
		openList();
		// Row 0 is open for grabbing, row 1 has not started, row 2 is sold out and row 3 was
		// already grabbed by this user.
		View open = row(0);
		assertEquals("东北大米5kg", text(open, R.id.title));
		assertEquals("¥9.90", text(open, R.id.nowPrice));
		assertEquals("¥39.90", text(open, R.id.oldPrice));
		// The old price is struck through.
		assertTrue((((TextView) open.findViewById(R.id.oldPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("共20袋", text(open, R.id.allNum));
		assertEquals("仅剩8袋", text(open, R.id.extraNum));
		assertEquals("可秒", text(open, R.id.miaosha));
		// 1 day 2 h 30 min to go, counted down each second
		assertTrue(text(row(1), R.id.miaosha), text(row(1), R.id.miaosha).matches("01:02:(30:00|29:5\\d)"));
		assertEquals("没有喽", text(row(2), R.id.miaosha));
		assertEquals("已秒", text(row(3), R.id.miaosha));

		String[] expected = { "即将开始", "已售罄", "您已秒杀过" };
		// Rows 1 to 3 open their detail through the picture; on each, the button names why
		// grabbing is closed, and pressing it sends no grab.
		for (int i = 1; i <= 3; i++) {
			row(i).findViewById(R.id.pic1).performClick();
			app.settle();
			Button goumai = (Button) app.view(R.id.goumai);
			assertEquals(expected[i - 1], goumai.getText().toString());
			goumai.performClick();
			app.settle();
			assertNull(app.backend.last("SecondKill/Do_SecondKill_Goods"));
			app.click(R.id.reback);
		}
	}

	@Test
	public void aLostGrabShowsTheFailPageAndMarksTheItemSoldOut() {
		openList();
		row(0).findViewById(R.id.miaosha).performClick();
		app.settle();
		// The grab itself succeeds, but its result says the item was lost.
		app.backend.answer("SecondKill/Get_SecondKill_Result", "false");
		app.click(R.id.goumai);
		assertTrue(app.current() instanceof FailActivity);
		app.click(R.id.reback);
		// After the lost grab, the detail's button reads sold out on return.
		assertEquals("已售罄", ((Button) app.view(R.id.goumai)).getText().toString());

		app.click(R.id.reback);
		row(0).findViewById(R.id.miaosha).performClick();
		app.settle();
		// Here the grab request itself is refused.
		app.backend.answer("SecondKill/Do_SecondKill_Goods", "false");
		app.click(R.id.goumai);
		assertTrue(app.current() instanceof FailActivity);
		// A refused grab skips the result query, so the count stays at the one from the first try.
		assertEquals(1, app.backend.count("SecondKill/Get_SecondKill_Result"));
	}

	@Test
	public void shareOffersTheItemWithItsPageAndPicture() {
		openList();
		row(0).findViewById(R.id.miaosha).performClick();
		app.settle();
		app.click(R.id.share_button);
		// The share panel opens from the detail screen.
		assertTrue(UMSocialService.calls.contains("openShare MiaoSha_XqActivity"));
		String url = ((WebView) app.view(R.id.webview)).getUrl();
		// The shared text is the goods description followed directly by the detail page's URL.
		assertEquals("五常稻花香大米" + url, UMSocialService.opened.shareContent);
		assertEquals(3, UMSocialService.opened.shareMedia.size());
	}

	@Test
	public void loadMoreAppendsTheNextItemsWithTheirCountdowns() {
		openList();
		// The next page holds one item, sale 8999, starting in ten minutes.
		app.backend.answer("SecondKill/Get_SecondKill_Goods_List", "[{\"SKGoodsobj\":{\"SKGoodsName\":\"鸡蛋30枚\",\"MEASUNIT\":\"盒\","
				+ "\"Price\":\"29.00\",\"GoodsDetail\":\"土鸡蛋\"},\"SKGoodsID\":\"305\",\"SKPrice\":\"1.00\",\"ShortImageUrl\":\"/Upload/305.png\","
				+ "\"GoodsCount\":\"5\",\"SurplusCount\":\"5\",\"SecKillID\":\"8999\",\"IfKill\":\"0\",\"SoldCount\":\"0\","
				+ "\"BeginTimeSpan\":\"00:00:10:00\",\"SecGoodsID\":\"505\",\"TopOrderNum\":\"5\"}]");
		((Yiyuan_MiaoshaActivity) app.current()).onLoadMore();
		app.settle();
		// Load more asks for items below the smallest sale ID already shown, 9000 among the four
		// initial items.
		assertEquals("9000", app.backend.last("SecondKill/Get_SecondKill_Goods_List").param("curMinSecKillID"));
		// The new item is appended as row 4 and counts down from 00:00:10:00, while row 1 keeps
		// its own countdown.
		assertTrue(text(row(4), R.id.miaosha), text(row(4), R.id.miaosha).matches("00:00:(10:00|09:5\\d)"));
		assertTrue(text(row(1), R.id.miaosha), text(row(1), R.id.miaosha).matches("01:02:(30:00|29:5\\d)"));
	}

	@Test
	public void aFailedListRequestShowsTheNoNetworkPicture() {
		// A null answer makes the list request fail.
		app.backend.answer("SecondKill/Get_SecondKill_Goods_List", null);
		openList();
		assertEquals(View.VISIBLE, app.view(R.id.no_NetConn).getVisibility());
		assertEquals(View.GONE, app.view(R.id.listView).getVisibility());
	}

	private void openKiWi() {
		app.start(MainActivity.class);
		// nothing in the app opens this payment page: started with the extras it reads
		app.start(new Intent(RuntimeEnvironment.getApplication(), KiWiActivity.class).putExtra("SecKillID", "9003")
				.putExtra("namexq", "东北大米5kg").putExtra("ordertype", "支付").putExtra("sptype", "5kg")
				.putExtra("spsum", "1").putExtra("zong", "9.90").putExtra("spxq", "五常稻花香大米").putExtra("bigurl", "/Upload/301.png"));
	}

	@Test
	public void theLifeServicePaymentShowsItsResultPage() throws Exception {
		openKiWi();
		// The amount field shows the zong extra as given.
		assertEquals("9.90", ((TextView) app.view(R.id.setmoney)).getText().toString());
		WXPayEntryActivity.answerForTest = "success";
		app.click(R.id.weixin);
		JSONObject payment = new JSONObject(app.backend.last("Payment/GetCharges").param("payment"));
		// zong 9.90 becomes 990.
		assertEquals("990", payment.getString("amount"));
		assertEquals("东北大米5kg", payment.getString("subject"));
		// The order number begins with the user's ID.
		assertTrue(payment.getString("order_no").startsWith("13800000000"));
		assertTrue(app.current() instanceof KiWitzActivity);
		WebView page = (WebView) app.view(R.id.webview);
		// The success page gets the bigurl extra, the channel and the charge ID in its URL.
		assertTrue(page.getUrl().endsWith("/WebViews/LifeUserPaySuccessful?bigurl=/Upload/301.png&PaymentWay=wx&PaymentID=ch_test_1"));
		// the page's links: the first opens in place, the next "appcan:" one is shown as text
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, app.backend.url() + "/WebViews/LifeUserPaySuccessful");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "appcan:%E9%A2%84%E7%BA%A6%E6%88%90%E5%8A%9F");
		assertEquals("预约成功", ((TextView) app.view(R.id.yuyue)).getText().toString());

		WXPayEntryActivity.answerForTest = "fail";
		// Opened again to try a failing payment, with the answer back at "fail".
		openKiWi();
		app.click(R.id.zhifub);
		assertTrue(app.current() instanceof KiWitzActivity);
		assertTrue(((WebView) app.view(R.id.webview)).getUrl().endsWith("/WebViews/LifeUserPayFailed"));
		// On this page a failed payment releases the sale named by the SecKillID extra, for the
		// signed-in user.
		Backend.Request cancel = app.backend.last("SecondKill/Cancel_SecondKill_Goods");
		assertEquals("9003", cancel.param("SecKillID"));
		assertEquals("13800000000", cancel.param("UserID"));
	}
}
