/*
 * Robolectric tests for the laundry address screens, driven through AppRunner against canned
 * backend answers from the laundry resource folder. Each test signs in and clears the static
 * picker state first. The tests swipe rows open, follow edit and delete to their backend requests,
 * walk the district and community pickers into a new address, and check the list when it is empty
 * or the fetch fails.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.useraddress.WashAddressListActivity;
import com.example.dz.e_home.useraddress.WashLocationAddActivity;
import com.example.dz.e_home.useraddress.WashLocationModifyActivity;
import com.example.dz.e_home.useraddress.WashStreetActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import util.PublicWay;

@RunWith(RobolectricTestRunner.class)
public class LaundryAddressTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/laundry"));
		app.signIn();
		// These picker fields and the activity list are static, so they outlive one test in the
		// same JVM; resetting them keeps one test's picks out of the next.
		WashStreetActivity.district = "";
		WashStreetActivity.community = "";
		WashStreetActivity.communityID = "";
		PublicWay.activityWashingAddress.clear();
	}

	@After
	public void tearDown() {
		app.close();
	}

	/** Swipes a row to the left, which opens its edit and delete buttons. */
	private static View swipeOpen(ListView list, int position) {
		// getChildAt counts only attached rows, so the adapter position is shifted by the first
		// visible one; the row must be on screen or this is null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// Starts 10px inside the right edge, then ten moves of 30px each carry the finger 300px
		// left, and the up event lands there too. For a 480px row: 470 down to 170, with moves at
		// now+10 through now+100 and the up at now+120.
		float from = row.getWidth() - 10;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, from - step * 30, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, from - 300, y, 0));
		return row;
	}

	/** The district and community lists come by a plain background fetch that AppRunner cannot see: wait for them. */
	private void waitForRows(int id, int rows) {
		// Up to 40 settle rounds, stopping once the list exists and holds exactly the wanted
		// count; it never fails by itself, so a list that never fills shows up in the assertion
		// that follows.
		for (int i = 0; i < 40 && (app.view(id) == null || ((ListView) app.view(id)).getCount() != rows); i++) {
			app.settle();
		}
	}

	@Test
	public void aSwipedRowIsEditedOrDeleted() throws Exception {
		app.start(WashAddressListActivity.class);
		ListView list = (ListView) app.view(R.id.list);
		assertEquals(2, list.getCount());
		assertEquals("[默认]和平区阳光花园3号楼2单元501",
				((TextView) list.getChildAt(0).findViewById(R.id.address)).getText().toString());
		// Touching a row on the managing list must not pick an address, so the screen stays the
		// same.
		LaundryTest.touchRow(list, 1);
		app.settle();
		assertTrue("managing, a tap picks nothing", app.current() instanceof WashAddressListActivity);

		View row = swipeOpen(list, 1);
		// A scroll offset above zero shows the row slid left and uncovered its buttons.
		assertTrue(row.getScrollX() > 0);
		row.findViewById(R.id.edit).performClick();
		app.settle();
		assertTrue(app.current() instanceof WashLocationModifyActivity);
		assertEquals("李娟", ((TextView) app.view(R.id.link_man)).getText().toString());
		assertEquals("河西区翠湖小区", ((TextView) app.view(R.id.commountry)).getText().toString());
		assertFalse(((CheckBox) app.view(R.id.checkBox)).isChecked());
		app.type(R.id.link_man, "李娟娟");
		app.click(R.id.checkBox);
		// With the default box now ticked, one confirm sends both the address update and a
		// separate default-address request, and the test checks both.
		app.click(R.id.confirm);

		JSONObject updated = new JSONObject(app.backend.last("User/UpdateUserAddress").param("UserAddress"));
		assertEquals("2", updated.getString("AddressID"));
		assertEquals("李娟娟", updated.getString("ContactUser"));
		assertEquals("10000002", updated.getString("CommunityID"));
		assertEquals("1", updated.getString("IsDefault"));
		assertEquals("2", app.backend.last("User/UpdateUserDefaultAddress").param("AddressID"));
		LaundryTest.confirmDialog();
		app.settle();

		assertTrue(app.current() instanceof WashAddressListActivity);
		list = (ListView) app.view(R.id.list);
		// Row 0 is deleted only after the positive button of the confirm dialog; the request
		// carries address ID 1 and the list shrinks from two rows to one.
		swipeOpen(list, 0).findViewById(R.id.delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		assertEquals("1", app.backend.last("User/DeleteUserAddress").param("AddressID"));
		assertEquals(1, ((ListView) app.view(R.id.list)).getCount());
	}

	@Test
	public void aNewAddressTakesItsCommunityFromThePickers() throws Exception {
		app.start(WashAddressListActivity.class);
		app.click(R.id.AddLocation);
		assertTrue(app.current() instanceof WashLocationAddActivity);
		app.click(R.id.location);
		// The district list needs two rows and the community list three before picking; typing the
		// search text must narrow the community list to one.
		waitForRows(R.id.listView_location, 2);
		app.clickItem(R.id.listView_location, 1);
		waitForRows(R.id.listview, 3);
		app.type(R.id.input_search_query, "cuihu");
		waitForRows(R.id.listview, 1);
		app.clickItem(R.id.listview, 0);
		assertTrue(app.current() instanceof WashLocationAddActivity);
		assertEquals("河西区翠湖小区", ((TextView) app.view(R.id.commountry)).getText().toString());

		app.type(R.id.edit_Address, "2号楼101");
		app.type(R.id.link_man, "王明");
		// This phone number has ten digits, so confirm shows the contact-number dialog and sends
		// no add request.
		app.type(R.id.phoneNum, "1380000000");
		app.click(R.id.confirm);
		assertEquals("请输入正确的联系方式", LaundryTest.dialogTitle());
		assertNull(app.backend.last("User/AddUserAddress"));
		LaundryTest.confirmDialog();

		app.type(R.id.phoneNum, "13800000000");
		app.click(R.id.confirm);
		Backend.Request sent = app.backend.last("User/AddUserAddress");
		JSONObject address = new JSONObject(sent.param("UserAddress"));
		assertEquals("河西区", address.getString("DistrictName"));
		assertEquals("翠湖小区", address.getString("CommunityName"));
		assertEquals("10000002", address.getString("CommunityID"));
		assertEquals("2号楼101", address.getString("Address"));
		assertEquals("13800000000", address.getString("UserID"));
		// The default box was never touched here, so the new address goes out as not default.
		assertEquals("0", address.getString("IsDefault"));
		assertEquals("添加成功", LaundryTest.dialogTitle());
		LaundryTest.confirmDialog();
		app.settle();
		assertTrue(app.current() instanceof WashAddressListActivity);
	}

	@Test
	public void anEmptyOrFailedListShowsNoRows() {
		// An empty JSON array shows the no-data view and hides the list.
		app.backend.answer("User/GetUserAddressList", "[]");
		app.start(WashAddressListActivity.class);
		assertEquals(View.VISIBLE, app.view(R.id.nodata).getVisibility());
		assertEquals(View.GONE, app.view(R.id.list).getVisibility());

		// A null answer counts as a failed fetch: the server-busy dialog shows and the list holds
		// no rows.
		app.backend.answer("User/GetUserAddressList", null);
		app.start(WashAddressListActivity.class);
		assertEquals("服务器正忙，请稍后再试...", LaundryTest.dialogTitle());
		assertEquals(0, ((ListView) app.view(R.id.list)).getCount());
	}
}
