/*
 * Checks the phone directory and the payment waiting screen over the homeinfo fixtures for a
 * signed-in user. findText walks the view tree depth-first and returns the first TextView whose
 * trimmed text matches, or null. A tapped group opens the detail list, whose rows place a call
 * intent, and empty answers switch both screens to their no-data pictures. The last test reads
 * app.shown by index to follow the waiting screen as it hands its extras on.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.secondkillcontroller.PayActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The phone directory (号码通 and its lists) and the payment wait animation. */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/homeinfo"));
		app.signIn();
	}

	@After
	public void tearDown() {
		app.close();
	}

	/** The directory's group entries are built in code without ids: find one by its text. */
	private static TextView findText(View view, String text) {
		// Trimmed, so spaces around the built entries' text do not stop a match.
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aGroupOfTheDirectoryListsItsNumbersAndATapCallsOne() {
		app.start(MainActivity.class);
		app.click(R.id.xiaomi);
		Activity directory = app.current();
		assertTrue(directory instanceof HaoMaTongActivity);
		assertNotNull(app.backend.last("Tel/GetTelTypeList"));
		View main = directory.findViewById(R.id.main_linelayout);
		assertNotNull(findText(main, "生活常用"));
		assertNotNull(findText(main, "紧急求助"));
		// The 物业 group has id 11, which the list request sends together with the community id.
		findText(main, "物业").performClick();
		app.settle();

		Activity list = app.current();
		assertTrue(list instanceof HaoMaTongDetailActivity);
		assertEquals("11", app.backend.last("Tel/GetTelList").param("TelGroupID"));
		assertEquals("10000001", app.backend.last("Tel/GetTelList").param("CommunityID"));
		ListView numbers = (ListView) list.findViewById(R.id.listview_hmtd);
		assertEquals(2, numbers.getAdapter().getCount());
		// Row 1 is the second of the two numbers; its address is shown with a label prefix.
		View row = numbers.getAdapter().getView(1, null, numbers);
		assertEquals("社区居委会", ((TextView) row.findViewById(R.id.phonename)).getText().toString());
		assertEquals("地址：社区活动中心二楼", ((TextView) row.findViewById(R.id.address)).getText().toString());

		// A tap places an ACTION_CALL intent with the row's number as a tel: URI.
		numbers.performItemClick(row, 1, 1);
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0531-88880002", call.getDataString());
	}

	@Test
	public void aFullRowOfGroupsIsDrawnOnce() {
		app.backend.answer("Tel/GetTelTypeList", "[{\"TelTypeName\":\"紧急求助\",\"TelGroupList\":[{\"TelGroupName\":\"报警\",\"TelGroupID\":\"21\"},"
				+ "{\"TelGroupName\":\"医院\",\"TelGroupID\":\"22\"},{\"TelGroupName\":\"消防\",\"TelGroupID\":\"23\"}]}]");
		Activity directory = app.start(HaoMaTongActivity.class);
		// Three groups exactly fill one row, so no second row may follow inside the type's block.
		ViewGroup block = (ViewGroup) ((ViewGroup) directory.findViewById(R.id.main_linelayout)).getChildAt(0);
		// the title, its line and one row of three
		assertEquals(3, block.getChildCount());
	}

	@Test
	public void emptyDirectoriesShowTheNoDataPicture() {
		// An empty type list shows the picture and adds no blocks at all.
		app.backend.answer("Tel/GetTelTypeList", "[]");
		Activity directory = app.start(HaoMaTongActivity.class);
		assertEquals(View.VISIBLE, directory.findViewById(R.id.nodate_pic_hmt).getVisibility());
		assertEquals(0, ((ViewGroup) directory.findViewById(R.id.main_linelayout)).getChildCount());

		app.backend.answer("Tel/GetTelList", "[]");
		// The detail list is started directly with a group id, without going through the
		// directory.
		Activity list = app.start(new Intent(RuntimeEnvironment.getApplication(), HaoMaTongDetailActivity.class).putExtra("TelGroupID", "12"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.nodate_pic_hmtd).getVisibility());
	}

	@Test
	public void theWaitAnimationHandsTheOrderToThePaymentScreen() {
		// The waiting screen must finish itself and start PayActivity, passing on the goods extras
		// and adding the signed-in UserID.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
				.putExtra("SKGoodsName", "电饭煲").putExtra("SKPrice", "1").putExtra("SKBargainID", "B1")
				.putExtra("SecKillID", "S1").putExtra("SecGoodsID", "G1").putExtra("SKGoodsID", "K1")
				.putExtra("GoodsDetail", "3升").putExtra("SoldCount", "5").putExtra("GoodsCount", "10");
		app.start(intent);
		Activity waiting = app.shown.get(0);
		assertTrue(waiting instanceof TestActivity);
		assertTrue(waiting.isFinishing());
		Activity pay = app.shown.get(1);
		assertTrue(String.valueOf(app.shown), pay instanceof PayActivity);
		assertEquals("13800000000", pay.getIntent().getStringExtra("UserID"));
		assertEquals("B1", pay.getIntent().getStringExtra("SKBargainID"));
		assertEquals("电饭煲", pay.getIntent().getStringExtra("SKGoodsName"));
		assertEquals("10", pay.getIntent().getStringExtra("GoodsCount"));
	}
}
