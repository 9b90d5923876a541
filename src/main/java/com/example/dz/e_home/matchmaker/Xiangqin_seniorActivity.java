/*
 * Second step of a profile form. It collects education, house/car status, monthly income, marital
 * status and a self-description, then forwards them with the details received from the previous
 * screen. Each of the four choices follows one pattern: a popup is built once in onCreate, and a
 * row tap shows it at the bottom. Tapping the popup's background dismisses it. Its complete button
 * copies that popup class's static choice into a label, reveals the filled row and hides the empty
 * one. The next button gathers all labels plus the received extras into an intent for
 * Xiangqin_choosemateActivity. Selections are read only through each popup class's static choice
 * field.
 */
package com.example.dz.e_home.matchmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dz.e_home.R;

import java.util.ArrayList;

import model.SelectInfo;

public class Xiangqin_seniorActivity extends Activity {
    /**
     * Root of the inflated layout. Popups are anchored to it, and the filled and empty rows are
     * looked up inside it.
     */
    private View parentView;
    //布局控件
    private LinearLayout choose_timexl;
    /**
     * Reassigned by the house/car, income and marriage setups in turn, so after onCreate it refers
     * to the marriage row. Each row keeps its own click listener.
     */
    private LinearLayout choose_timefc;
    private Button gjxiayibu;
    private EditText AboutMe;
    private TextView EducationName;
    private TextView HouseCar;
    private TextView MonthlyIncome;
    private TextView Married;
    //间接收到的值
    private String UName;
    private String UBirthday;
    private String UJob;
    private String UPhone;
    private String USex;
    private String UAddress;
    private String BusinessID;
    /**
     * Stays null if the previous screen sent no image list, and is forwarded as is.
     */
    private ArrayList<String> ImageList = null;
    private String prex;
    private String EducationID;
    //组建
    private Xiangqin_schoolingPopWindow seniorPopWindow;
    private Xiangqin_motorPopWindow motorPopWindow;
    private Xiangqin_moneyPopWindow moneyPopWindow;
    private Xiangqin_marriagePopWindow marriagePopWindow;
    private SelectInfo selectInfo;
    private String Car;
    private String House;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parentView = getLayoutInflater().inflate(R.layout.blind_date_senior, null);
        setContentView(parentView);
        /**从intent取得上一页传来的值*/
        Intent intent = getIntent();
        // A missing extra gives null. Every value read here is passed on unchanged by the next
        // button.
        UName = intent.getStringExtra("UName");
        USex = intent.getStringExtra("USex");
        UBirthday = intent.getStringExtra("UBirthday");
        UPhone = intent.getStringExtra("UPhone");
        UAddress = intent.getStringExtra("UAddress");
        UJob = intent.getStringExtra("UJob");
        BusinessID = intent.getStringExtra("BusinessID");
        ImageList = intent.getStringArrayListExtra("ImageList");
        prex = intent.getStringExtra("prex");
        // init must run after setContentView because it looks views up in the shown layout. The
        // popup setups follow. Building the education popup resets its shared choice and starts
        // its list request each time the activity is created.
        init();
        initPopView();
        mortorPopView();
        moneyPopView();
        marriagePopView();

        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void init() {
        // AboutMe is found through the activity window and the labels through parentView. Both
        // search the same content view.
        AboutMe = (EditText) findViewById(R.id.jieshao);
        EducationName = (TextView) parentView.findViewById(R.id.textviewxl);
        HouseCar = (TextView) parentView.findViewById(R.id.textviewfc);
        MonthlyIncome = (TextView) parentView.findViewById(R.id.textviewmoney);
        Married = (TextView) parentView.findViewById(R.id.textviewmarriage);
        gjxiayibu = (Button) findViewById(R.id.gjxiayibu);
        gjxiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Xiangqin_seniorActivity.this, Xiangqin_choosemateActivity.class);
                // The next button overwrites the education label with the full shared choice, not
                // the two-character form shown after confirming. With "AB3" selected, the label
                // shows "AB" but "AB3" is sent. If the popup was never used, the constructor's
                // default label is sent.
                EducationName.setText(Xiangqin_schoolingPopWindow.choice);
                intent.putExtra("EducationName", EducationName.getText().toString());
                // These labels carry whatever their popups last confirmed, or their unchanged text
                // if nothing was confirmed.
                intent.putExtra("HouseCar", HouseCar.getText().toString());
                intent.putExtra("MonthlyIncome", MonthlyIncome.getText().toString());
                intent.putExtra("Married", Married.getText().toString());
                intent.putExtra("AboutMe", AboutMe.getText().toString());

                // Values received from the previous screen are passed through unchanged, so the
                // next screen gets both steps' data.
                intent.putExtra("prex", prex);
                intent.putExtra("BusinessID", BusinessID);
                intent.putExtra("UName", UName);
                intent.putExtra("USex", USex);
                intent.putExtra("UBirthday", UBirthday);
                intent.putExtra("UPhone", UPhone);
                intent.putExtra("UAddress", UAddress);
                intent.putExtra("UJob", UJob);
                intent.putExtra("ImageList",ImageList);

                startActivity(intent);
            }
        });
    }

    public void initPopView() {
        View view = getLayoutInflater().inflate(R.layout.blind_date_schooling, null);
        seniorPopWindow = new Xiangqin_schoolingPopWindow(Xiangqin_seniorActivity.this, view);
        // Height becomes WRAP_CONTENT, overriding the MATCH_PARENT set inside the popup, so the
        // popup sizes to its wheel. Outside touches dismiss it.
        seniorPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        seniorPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        seniorPopWindow.setFocusable(true);
        seniorPopWindow.setOutsideTouchable(true);

        // Tapping the popup's background closes it without copying the choice, so the label keeps
        // its earlier text.
        RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.allxl);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seniorPopWindow.dismiss();
            }
        });
        TextView button = (TextView) view.findViewById(R.id.completexl);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirming reveals the filled row and hides the placeholder row rootxl.
                LinearLayout timexl = (LinearLayout) parentView.findViewById(R.id.timexl);
                timexl.setVisibility(View.VISIBLE);
                // Only the first two characters are shown, dropping the appended ID, e.g. "AB3"
                // becomes "AB". The full value is sent later by the next button.
                EducationName.setText(Xiangqin_schoolingPopWindow.choice.substring(0, 2));

                LinearLayout rootxl = (LinearLayout) parentView.findViewById(R.id.rootxl);
                rootxl.setVisibility(View.GONE);
                seniorPopWindow.dismiss();
            }
        });
        choose_timexl = (LinearLayout) parentView.findViewById(R.id.choose_timexl);
        choose_timexl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.loadAnimation(Xiangqin_seniorActivity.this, R.anim.activity_translate_in);
                // Shown at the bottom of parentView's window, offset 10 pixels on each axis.
                seniorPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
            }
        });
    }

    public void mortorPopView() {
        View view = getLayoutInflater().inflate(R.layout.blind_date_motor, null);
        motorPopWindow = new Xiangqin_motorPopWindow(Xiangqin_seniorActivity.this, view);
        motorPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        motorPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        motorPopWindow.setFocusable(true);
        motorPopWindow.setOutsideTouchable(true);

        // Same show, dismiss and confirm pattern as the education popup, using the fc ids.
        RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.allfc);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                motorPopWindow.dismiss();
            }
        });
        TextView button = (TextView) view.findViewById(R.id.completefc);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LinearLayout timefc = (LinearLayout) parentView.findViewById(R.id.timefc);
                timefc.setVisibility(View.VISIBLE);
                // The house/car, income and marriage popups also publish their choice through a
                // static choice field. Each is copied here as is, with no trimming.
                HouseCar.setText(Xiangqin_motorPopWindow.choice);

                LinearLayout rootfc = (LinearLayout) parentView.findViewById(R.id.rootfc);
                rootfc.setVisibility(View.GONE);
                motorPopWindow.dismiss();
            }
        });
        choose_timefc = (LinearLayout) parentView.findViewById(R.id.choose_timefc);
        choose_timefc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.loadAnimation(Xiangqin_seniorActivity.this, R.anim.activity_translate_in);
                motorPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
            }
        });
    }

    /**
     * Third popup. Confirming copies the income choice into MonthlyIncome.
     */
    public void moneyPopView() {
        View view = getLayoutInflater().inflate(R.layout.blind_date_money, null);
        moneyPopWindow = new Xiangqin_moneyPopWindow(Xiangqin_seniorActivity.this, view);
        moneyPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        moneyPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        moneyPopWindow.setFocusable(true);
        moneyPopWindow.setOutsideTouchable(true);

        RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.allmoney);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyPopWindow.dismiss();
            }
        });
        TextView button = (TextView) view.findViewById(R.id.completemoney);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The local names reuse the fc wording but look up the income rows.
                LinearLayout timefc = (LinearLayout) parentView.findViewById(R.id.timemoney);
                timefc.setVisibility(View.VISIBLE);
                MonthlyIncome.setText(Xiangqin_moneyPopWindow.choice);

                LinearLayout rootfc = (LinearLayout) parentView.findViewById(R.id.rootmoney);
                rootfc.setVisibility(View.GONE);
                moneyPopWindow.dismiss();
            }
        });
        // Reassigns choose_timefc. The house/car row keeps the listener it was already given.
        choose_timefc = (LinearLayout) parentView.findViewById(R.id.choose_timemoney);
        choose_timefc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.loadAnimation(Xiangqin_seniorActivity.this, R.anim.activity_translate_in);
                moneyPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
            }
        });
    }

    /**
     * Fourth popup with the same pattern. Its confirmed value is copied into Married.
     */
    public void marriagePopView() {
        View view = getLayoutInflater().inflate(R.layout.blind_date_marriage, null);
        marriagePopWindow = new Xiangqin_marriagePopWindow(Xiangqin_seniorActivity.this, view);
        marriagePopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        marriagePopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        marriagePopWindow.setFocusable(true);
        marriagePopWindow.setOutsideTouchable(true);

        RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.allmarriage);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marriagePopWindow.dismiss();
            }
        });
        TextView button = (TextView) view.findViewById(R.id.completemarriage);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LinearLayout timefc = (LinearLayout) parentView.findViewById(R.id.timemarriage);
                timefc.setVisibility(View.VISIBLE);
                Married.setText(Xiangqin_marriagePopWindow.choice);

                LinearLayout rootfc = (LinearLayout) parentView.findViewById(R.id.rootmarriage);
                rootfc.setVisibility(View.GONE);
                marriagePopWindow.dismiss();
            }
        });
        // Last reassignment of choose_timefc, which therefore ends on the marriage row.
        choose_timefc = (LinearLayout) parentView.findViewById(R.id.choose_timemarriage);
        choose_timefc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.loadAnimation(Xiangqin_seniorActivity.this, R.anim.activity_translate_in);
                marriagePopWindow.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
            }
        });
    }


}
