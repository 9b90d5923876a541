/*
 * First step of the matchmaking profile form: it collects name, sex, birth month, phone, living
 * area, job and photos, then passes them all as intent extras to Xiangqin_seniorActivity. Sex and
 * area are chosen in a bottom wheel popup through showWheel, the birth month in a DatePopWindow,
 * and photos through PicturePicker, whose result comes back in onActivityResult. The picked
 * pictures live in the static Bimp.tempSelectBitmap list, which both the grid adapter and next()
 * read.
 */
package com.example.dz.e_home.matchmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.DatePopWindow;
import com.example.dz.e_home.R;
import com.example.dz.e_home.myhome.PicturePicker;
import com.example.dz.e_home.wheelview.WheelView;
import com.example.dz.e_home.wheelview.adapter.WheelViewAdapter;
import com.example.dz.e_home.wheelview.adapter.Blind_dategenderAdapter;
import com.example.dz.e_home.wheelview.adapter.Blind_datehomeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import util.Bimp;

/**
 * 相亲资料第一步：姓名、性别、出生年月、电话、居住区域、职业和照片
 */
public class Xiangqin_basicActivity extends Activity {
    private static final int PICK_PICTURE = 1;
    /**
     * The inflated root, kept so popups can be anchored to the bottom of this window.
     */
    private View parentView;
    private EditText name, phone, job;
    private TextView sex, birthday, home;
    private PicturePicker pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.blind_date_basic, null);
        setContentView(parentView);
        // The picture list is static and shared, so it is emptied here, and Bimp.max reset to 0,
        // so that a new form never starts with pictures from an earlier visit.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.iphone);
        job = (EditText) findViewById(R.id.zy);
        sex = (TextView) findViewById(R.id.sex);
        birthday = (TextView) findViewById(R.id.birthday);
        home = (TextView) findViewById(R.id.textviewhome);
        // Phone and sex are prefilled from the stored profile, with sex defaulting to 男 when none
        // is stored; the birth month starts at a fixed default.
        phone.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("PhoneNumber", ""));
        sex.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("UserSex", "男"));
        birthday.setText("1990-01");

        findViewById(R.id.reback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWheel(R.layout.bllind_date_gender, new Blind_dategenderAdapter(Xiangqin_basicActivity.this), sex, null);
            }
        });
        findViewById(R.id.choose_datahome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the area picker passes a hint view, so only it hides roothome and shows
                // timehome once a value is chosen.
                showWheel(R.layout.blind_date_home, new Blind_datehomeAdapter(Xiangqin_basicActivity.this), home, findViewById(R.id.roothome));
            }
        });
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate();
            }
        });
        pictures = new PicturePicker(this);
        ((GridView) findViewById(R.id.noScrollgridview)).setAdapter(pictures);
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicturePicker.pick(Xiangqin_basicActivity.this, PICK_PICTURE);
            }
        });
        ((Button) findViewById(R.id.xiayibu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /** 滚轮弹窗：点“完成”时把当前项写入 target */
    private void showWheel(int layout, final WheelViewAdapter adapter, final TextView target, final View hint) {
        View view = getLayoutInflater().inflate(layout, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        // Both wheel layouts must contain a WheelView with the id day and the views all and
        // complete.
        final WheelView wheel = (WheelView) view.findViewById(R.id.day);
        wheel.setViewAdapter(adapter);
        // Tapping all closes the popup and leaves the target unchanged.
        view.findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        view.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen value is the trimmed text of the view the adapter builds for the
                // current item, so the adapter's getItem must return a TextView.
                target.setText(((TextView) adapter.getItem(wheel.getCurrentItem(), null, null)).getText().toString().trim());
                if (hint != null) {
                    hint.setVisibility(View.GONE);
                    findViewById(R.id.timehome).setVisibility(View.VISIBLE);
                }
                pop.dismiss();
            }
        });
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    private void showDate() {
        View view = getLayoutInflater().inflate(R.layout.wheel_date_pickertime, null);
        // The picker gets the current text with its dashes removed as its starting value, so a
        // YYYY-MM value becomes YYYYMM.
        final DatePopWindow pop = new DatePopWindow(this, birthday.getText().toString().replace("-", ""), view);
        view.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen value is read from the static DatePopWindow.birthday field when
                // complete is tapped.
                birthday.setText(DatePopWindow.birthday);
                pop.dismiss();
            }
        });
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    private void next() {
        String uName = name.getText().toString().trim();
        String uPhone = phone.getText().toString().trim();
        // Name, phone and area are required; job may be empty, and sex and birth month always hold
        // a value.
        if (uName.length() == 0 || uPhone.length() == 0 || home.getText().length() == 0) {
            Toast.makeText(this, "请填写完整的资料", Toast.LENGTH_SHORT).show();
            return;
        }
        // A timestamp to the second serves as the business id and as the base of every picture
        // name.
        String businessID = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // All picture names share the suffix of the first picked picture; with no pictures the
        // suffix is empty and the list stays empty.
        String prex = Bimp.tempSelectBitmap.isEmpty() ? "" : PicturePicker.suffix(0);
        ArrayList<String> imageList = new ArrayList<String>();
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            // Builds one server path per picture; for two pictures:
            // /Images/<year>/Love/<businessID>01.<prex> and
            // /Images/<year>/Love/<businessID>02.<prex>.
            imageList.add("/Images/" + year + "/Love/" + businessID + "0" + (i + 1) + "." + prex);
        }
        Intent intent = new Intent(this, Xiangqin_seniorActivity.class);
        intent.putExtra("UName", uName);
        intent.putExtra("USex", sex.getText().toString());
        intent.putExtra("UBirthday", birthday.getText().toString());
        intent.putExtra("UPhone", uPhone);
        intent.putExtra("UAddress", home.getText().toString());
        intent.putExtra("UJob", job.getText().toString().trim());
        intent.putExtra("BusinessID", businessID);
        intent.putStringArrayListExtra("ImageList", imageList);
        intent.putExtra("prex", prex);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The grid is redrawn only when the pick returned RESULT_OK and PicturePicker.add reports
        // that it stored the picture.
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && PicturePicker.add(this, data)) {
            pictures.notifyDataSetChanged();
        }
    }
}
