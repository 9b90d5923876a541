/*
 * Robolectric tests that drive the matchmaking screens through AppRunner with the fixtures in
 * src/test/resources/love, signed in with a phone number and a sex stored as preferences. They
 * open the card list from the home tile, open a card's details, and fill the three-step profile
 * form through wheel popups set by turn. They then check the JSON parts of the Love/AddLoveInfo
 * request, the picture upload and the toasts. turn and assertDrawnAgainWhenNamesArrive also
 * exercise WheelView's scroll-listener and data-observer paths.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.GridView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.dz.e_home.matchmaker.LoveMainActivity;
import com.example.dz.e_home.matchmaker.LoveMainDetailActivity;
import com.example.dz.e_home.matchmaker.Xiangqin_basicActivity;
import com.example.dz.e_home.matchmaker.Xiangqin_choosemateActivity;
import com.example.dz.e_home.matchmaker.Xiangqin_seniorActivity;
import com.example.dz.e_home.wheelview.WheelView;
import com.example.dz.e_home.wheelview.adapter.AbstractWheelTextAdapter;
import com.example.dz.e_home.wheelview.adapter.Blind_datemoneyAdapter;
import com.example.dz.e_home.wheelview.adapter.Blind_datemoneyAdapter2;
import com.example.dz.e_home.wheelview.adapter.Blind_dateschoolingAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import backend.Backend;
import util.Bimp;

@RunWith(RobolectricTestRunner.class)
public class MatchmakingTest {
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner(new File("src/test/resources/love"));
        app.signIn()
                .pref("PhoneNumber", "13800000000").pref("UserSex", "男");
        // tempSelectBitmap is a static list, so pictures picked in an earlier test in the same
        // process would otherwise still count; fillOwnProfile expects exactly one.
        Bimp.tempSelectBitmap.clear();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** The matchmaking screen as the home page's hongniang tile opens it. */
    private void openLove() {
        app.start(MainActivity.class);
        app.click(R.id.hongniang);
        assertTrue(app.current() instanceof LoveMainActivity);
    }

    private String text(int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Turns a wheel to a row as a finger would, so its scroll listeners hear of it. */
    static void turn(WheelView wheel, int row) {
        // setCurrentItem picks the row and tells the change listeners but not the scroll
        // listeners, so a drag follows: down at y 100, a move to 200, then up. While the slop is
        // under 100 px the move starts a drag, which fires onScrollingStarted. Because lastY is
        // reset to 200 at that point, dy is 0 and the row stays put. The up then fires
        // onScrollingFinished.
        wheel.setCurrentItem(row);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200, 0));
    }

    /** Turns the popup's wheel to a row, then taps the popup's confirm. */
    private void choose(int row, int wheelId, int confirmId) {
        turn((WheelView) app.view(wheelId), row);
        // The confirm button is clicked only after turn has ended the drag and zeroed the offset.
        app.click(confirmId);
    }

    /** A wheel showing this adapter, as the popups set it up, draws again once the adapter's names arrive. */
    private void assertDrawnAgainWhenNamesArrive(AbstractWheelTextAdapter adapter) {
        WheelView wheel = new WheelView(app.current());
        // setViewAdapter invalidates the wheel itself, so the flag is cleared after it. A later
        // invalidation is expected from the data observer, once the adapter calls
        // notifyDataChangedEvent after its names load during settle.
        wheel.setViewAdapter(adapter);
        shadowOf(wheel).clearWasInvalidated();
        app.settle();
        // The adapter's class name is the failure message, so a failure shows which adapter did
        // not notify.
        assertTrue(adapter.getClass().getSimpleName(), shadowOf(wheel).wasInvalidated());
    }

    @Test
    public void incomeAndEducationWheelsDrawTheNamesWhenTheyArrive() {
        openLove();
        assertDrawnAgainWhenNamesArrive(new Blind_datemoneyAdapter(app.current()));
        assertDrawnAgainWhenNamesArrive(new Blind_datemoneyAdapter2(app.current()));
        assertDrawnAgainWhenNamesArrive(new Blind_dateschoolingAdapter(app.current()));
    }

    @Test
    public void aProfileCardOpensItsDetails() {
        openLove();
        assertEquals("男", app.backend.last("Love/GetLoveMainList").param("UserSex"));
        // The fixtures give two cards; clicking the first one opens its details, and its LoveID is
        // the one sent to GetLoveMainInfo.
        assertEquals(2, ((ViewPager) app.view(R.id.view_pager)).getAdapter().getCount());
        View card = ((ViewPager) app.view(R.id.view_pager)).getChildAt(0);
        assertEquals("刘女士", ((TextView) card.findViewById(R.id.love_name)).getText().toString());
        card.performClick();
        app.settle();

        assertTrue(app.current() instanceof LoveMainDetailActivity);
        assertEquals("20261201090000", app.backend.last("Love/GetLoveMainInfo").param("LoveID"));
        assertEquals("教师", text(R.id.love_job));
        assertEquals("本科", text(R.id.love_xueli));
    }

    /** Fills step 1 (with one picture) and step 2, and arrives at step 3. */
    private void fillOwnProfile() throws Exception {
        openLove();
        app.click(R.id.tipOff);
        assertTrue(app.current() instanceof Xiangqin_basicActivity);
        app.type(R.id.name, "王明");
        // With only a name filled in, the next step is refused with a toast and the screen stays.
        app.click(R.id.xiayibu);
        assertEquals("请填写完整的资料", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof Xiangqin_basicActivity);
        app.click(R.id.choose_datahome);
        choose(2, R.id.day, R.id.complete);
        assertEquals("槐荫区", text(R.id.textviewhome));
        app.click(R.id.sex);
        choose(1, R.id.day, R.id.complete);
        app.click(R.id.birthday);
        // Completing without turning a wheel keeps the date the wheels opened at; row 10 of the
        // year wheel, chosen next, is what the posted UBirthday later reflects.
        app.click(R.id.complete);
        // completed without turning a wheel: the date the wheels opened at
        assertEquals("1990-01", text(R.id.birthday));
        app.click(R.id.birthday);
        choose(10, R.id.year, R.id.complete);
        app.type(R.id.zy, "工程师");
        app.click(R.id.add);
        // One picked picture is expected in the grid; it is later uploaded under the LoveID
        // followed by "01.png".
        AppRunner.pickPicture(app.current());
        assertEquals(1, ((GridView) app.view(R.id.noScrollgridview)).getAdapter().getCount());
        app.click(R.id.xiayibu);

        assertTrue(app.current() instanceof Xiangqin_seniorActivity);
        app.click(R.id.choose_timexl);
        choose(3, R.id.day, R.id.completexl);
        assertEquals("本科", text(R.id.textviewxl));
        app.click(R.id.choose_timefc);
        choose(0, R.id.day, R.id.completefc);
        app.click(R.id.choose_timemoney);
        choose(3, R.id.day, R.id.completemoney);
        app.click(R.id.choose_timemarriage);
        choose(0, R.id.day, R.id.completemarriage);
        app.type(R.id.jieshao, "喜欢运动");
        app.click(R.id.gjxiayibu);
        assertTrue(app.current() instanceof Xiangqin_choosemateActivity);
    }

    private void fillWanted() {
        app.click(R.id.choose_timenl);
        choose(1, R.id.day, R.id.completeage);
        app.click(R.id.choose_timesh);
        choose(2, R.id.day, R.id.completeheight);
        app.click(R.id.choose_timemoney);
        choose(3, R.id.day, R.id.completemoney);
        app.click(R.id.choose_timefc);
        choose(0, R.id.day, R.id.completefc);
        app.click(R.id.choose_timexl);
        choose(3, R.id.day, R.id.completexl);
        app.click(R.id.choose_timemarriage);
        choose(0, R.id.day, R.id.completemarriage);
    }

    @Test
    public void aProfileIsPostedInThreeSteps() throws Exception {
        fillOwnProfile();
        app.click(R.id.blinecommit);
        // Committing before the wanted fields are filled is refused with a toast and sends nothing
        // further.
        assertEquals("年龄不可为空", ShadowToast.getTextOfLatestToast());
        fillWanted();
        app.click(R.id.blinecommit);

        Backend.Request sent = app.backend.last("Love/AddLoveInfo");
        JSONObject main = new JSONObject(sent.param("LoveMainInfo"));
        JSONObject self = new JSONObject(sent.param("SelectInfo"));
        JSONObject wanted = new JSONObject(sent.param("StandardInfo"));
        assertEquals("王明", main.getString("UName"));
        assertEquals("男", main.getString("USex"));
        assertEquals("13800000000", main.getString("UPhone"));
        // Row 10 of the year wheel is expected to give the current year minus 30, with the month
        // the wheels opened at.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 30) + "-01", main.getString("UBirthday"));
        assertEquals("槐荫区", main.getString("UAddress"));
        assertEquals("工程师", main.getString("UJob"));
        assertEquals("13800000000", main.getString("CreatorID"));
        // The same LoveID ties the main info to the SelectInfo part and names the uploaded
        // picture, whose path is built from the year and that id.
        assertEquals(main.getString("LoveID"), self.getString("LoveID"));
        assertEquals("00000004", self.getString("EducationID"));
        assertEquals("喜欢运动", self.getString("AboutMe"));
        // Row 2 of the height wheel is expected to send a range of 170 to 175.
        assertEquals(170, wanted.getInt("Beginheight"));
        assertEquals(175, wanted.getInt("Endheight"));
        assertEquals("本科", wanted.getString("EducationName"));
        String picture = "/Images/" + Calendar.getInstance().get(Calendar.YEAR) + "/Love/" + main.getString("LoveID") + "01.png";
        assertEquals(picture, main.getString("MainImageUrl"));
        assertEquals("[" + picture + "]", sent.param("ImageList"));
        Backend.Request upload = app.backend.last("UpLoad/UploadFile");
        assertEquals("15", upload.param("biztype"));
        assertTrue(upload.files.containsKey(main.getString("LoveID") + "01.png"));
        assertTrue(app.current() instanceof LoveMainActivity);
    }

    @Test
    public void aRefusedOrFailedSaveStaysOnTheLastStep() throws Exception {
        fillOwnProfile();
        fillWanted();
        app.click(R.id.choose_timesh);
        choose(4, R.id.day, R.id.completeheight);
        // Row 4 is the open-ended height choice, which is sent as a range of 180 to 500.
        assertEquals("180以上", text(R.id.textviewsh));
        app.backend.answer("Love/AddLoveInfo", "false");
        app.click(R.id.blinecommit);
        JSONObject wanted = new JSONObject(app.backend.last("Love/AddLoveInfo").param("StandardInfo"));
        assertEquals(180, wanted.getInt("Beginheight"));
        assertEquals(500, wanted.getInt("Endheight"));
        // A "false" answer shows the answer itself as the toast. The later null answer shows a
        // save-failed message instead, and both keep the last step open.
        assertEquals("false", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof Xiangqin_choosemateActivity);

        app.backend.answer("Love/AddLoveInfo", null);
        app.click(R.id.blinecommit);
        assertEquals("保存用户信息失败", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof Xiangqin_choosemateActivity);
    }
}
