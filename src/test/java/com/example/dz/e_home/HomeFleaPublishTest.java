/*
 * Publishes a flea-market sale end to end. The sell form is filled with a name and a price, and
 * one picture is put straight into Bimp.tempSelectBitmap. Submitting leads to the category screen,
 * and choosing a category and going on sends the goods and uploads the picture. Timed steps are
 * passed with waitFor, which moves the main looper's clock forward. Static lists used by the
 * screens are emptied around each test.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.dz.e_home.myhome.Wo_ChushouActivity;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import backend.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import util.Bimp;
import util.ImageItem;
import util.PublicWay;

/** Selling on the flea market: the category is chosen, then the goods and each picture are published. */
@RunWith(RobolectricTestRunner.class)
public class HomeFleaPublishTest {
	private AppRunner app;
	private Activity home;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/homeinfo"));
		app.signIn()
				.pref("UserName", "王明").pref("PhoneNumber", "13800000000");
		// Emptied so each test starts without activities from an earlier one in the static list.
		PublicWay.activityList.clear();
	}

	@After
	public void tearDown() {
		app.close();
		// The selected pictures are static, so they are cleared for the next test.
		Bimp.tempSelectBitmap.clear();
	}

	/** From 我要出售 with one picture to the category screen. */
	private Activity chooseCategory(String picturePath) {
		home = app.start(MainActivity.class);
		Activity sell = app.start(Wo_ChushouActivity.class);
		app.type(R.id.sell_name, "九成新自行车");
		app.type(R.id.sell_price, "200");
		ImageItem picture = new ImageItem();
		picture.setImagePath(picturePath);
		picture.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// The picture is handed over through the static selection list rather than picked in a
		// gallery.
		Bimp.tempSelectBitmap.add(picture);
		app.click(R.id.sell_submit);
		assertTrue(app.current() instanceof Xuanze_FenleiActivity);
		return sell;
	}

	private void waitFor(long millis) {
		// Moves the main looper clock by the given time so delayed posts fall due, then lets the
		// app settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		app.settle();
	}

	@Test
	public void theGoodsAndItsPictureArePublishedUnderTheChosenCategory() throws Exception {
		Activity sell = chooseCategory("IMG_2016.12.01.png");
		Activity category = app.current();
		app.click(R.id.jiaotong_gj);
		assertEquals("[交通工具]", ((TextView) app.view(R.id.leixing)).getText().toString());
		app.click(R.id.nextstep);
		// Two seconds are enough for the publication to go through.
		waitFor(2000);

		Backend.Request goods = app.backend.last("Flea/AddFleaGoods");
		JSONObject main = new JSONObject(goods.param("FGoodsMainInfo"));
		assertEquals("10000016", main.getString("GoodsTypeID"));
		assertEquals("九成新自行车", main.getString("InfoTitle"));
		String id = main.getString("GoodsInfoID");
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// The picture is named after the goods ID plus 01 and the suffix after the path's last
		// dot, so IMG_2016.12.01.png gives <id>01.png under this year's folder.
		assertEquals("[/Images/" + year + "/FleaMarket/" + id + "01.png]", goods.param("ImageList"));
		Backend.Request upload = app.backend.last("UpLoad/UploadFile");
		assertEquals("2", upload.param("biztype"));
		assertTrue(upload.fileNames.toString(), upload.fileNames.containsValue(id + "01.png"));

		assertEquals(View.VISIBLE, app.view(R.id.success).getVisibility());
		app.click(R.id.know);
		// Closing the success notice finishes both the category and the sell screens but keeps
		// home.
		assertTrue(category.isFinishing());
		assertTrue(sell.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void backstepSendsNothingAndARefusedPublicationIsReportedAfterTenSeconds() {
		chooseCategory("bike.jpg");
		Activity category = app.current();
		app.click(R.id.qita_es);
		// Going back a step sends nothing and keeps the category screen.
		app.click(R.id.backstep);
		assertNull(app.backend.last("Flea/AddFleaGoods"));
		assertFalse(category.isFinishing());

		app.backend.answer("Flea/AddFleaGoods", "false");
		app.click(R.id.shouji_sm);
		app.click(R.id.nextstep);
		// The failure is reported only after ten seconds, so eleven are waited.
		waitFor(11000);
		assertEquals("您的出售信息发布失败,请检查网络", ShadowToast.getTextOfLatestToast());
		assertTrue(category.isFinishing());
	}
}
