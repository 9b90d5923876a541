/*
 * Drives the family shop screen against the recording backend, with a new signed-in AppRunner for
 * each test that tearDown closes. One test reaches an open shop from the main menu and checks its
 * photos, text and call intent. The other two answer the shop request with CLOSED_SHOP to check
 * the voting screen: one vote is taken, and a repeat vote is refused.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The family shop: an open shop's page, or the vote for opening one. */
@RunWith(RobolectricTestRunner.class)
public class TabFamilyShopTest {

	/**
	 * Tests compare its FamilyShopID 801 with the familyShopID the app sends, and its VoteCount 36
	 * with the num view.
	 */
	private static final String CLOSED_SHOP = "{\"FamilyShopID\":\"801\",\"CommunityID\":\"10000001\",\"VoteCount\":\"36\",\"State\":\"0\"}";

	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/tabs"));
		app.signIn();
	}

	@After
	public void tearDown() {
		app.close();
	}

	/**
	 * Throws ClassCastException if the view with that id is not a TextView.
	 */
	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	@Test
	public void openShopShowsPhotosAndCalls() {
		app.start(MainActivity.class);
		app.click(R.id.relativelayout_shrink);
		app.click(R.id.menu_people);
		assertTrue(app.current() instanceof FamilyShopActivity);
		// The shop is looked up by community, using the signed-in user's community.
		assertEquals("10000001", app.backend.last("FamilyShop/GetFamilyShop").param("CommunityID"));
		assertEquals(2, ((ViewGroup) app.view(R.id.image_view)).getChildCount());
		assertEquals("代收快递、干洗收衣、生活用品", text(R.id.shopInfo));
		assertEquals("阳光花园3号楼底商", text(R.id.location));
		app.view(R.id.phoneImage).performClick();
		// ACTION_CALL places the call directly, unlike the flea market's ACTION_DIAL, which only
		// opens the dialer.
		Intent call = shadowOf(app.current()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02088886666", call.getDataString());
	}

	@Test
	public void closedShopTakesOneVote() {
		// Set before start so that the first GetFamilyShop request, sent as the screen opens,
		// already gets the closed shop.
		app.backend.answer("FamilyShop/GetFamilyShop", CLOSED_SHOP);
		app.start(FamilyShopActivity.class);
		assertEquals("36", text(R.id.num));
		app.click(R.id.kt);
		Backend.Request vote = app.backend.last("FamilyShop/FamilyShopVote");
		assertEquals("13800000000", vote.param("userID"));
		assertEquals("801", vote.param("familyShopID"));
		// After the vote the count reads 36 + 1 and kt stops taking clicks, so a second vote
		// cannot be sent.
		assertEquals("37", text(R.id.num));
		assertFalse(app.view(R.id.kt).isClickable());
	}

	@Test
	public void userWhoVotedCannotVoteAgain() {
		app.backend.answer("FamilyShop/GetFamilyShop", CLOSED_SHOP);
		// A "false" validation reply is what marks this user as having voted already.
		app.backend.answer("FamilyShop/FamilyShopVoteValidate", "false");
		app.start(FamilyShopActivity.class);
		assertEquals("801", app.backend.last("FamilyShop/FamilyShopVoteValidate").param("familyShopID"));
		assertEquals("您已投票", text(R.id.kt));
		app.click(R.id.kt);
		// last gives null when no request to that path was recorded, so this shows the click sent
		// no vote.
		assertEquals(null, app.backend.last("FamilyShop/FamilyShopVote"));
	}
}
