/*
 * Drives the system settings screen. Each row opens another screen or shows a toast, the back
 * arrow closes the screen, and the quit button leads the user through a confirm dialog that logs
 * them out. onCreate wires the rows and then calls onClick() for the back and quit buttons.
 * Logging out wipes the default shared preferences and finishes every activity registered in
 * PublicWay.activityListAll, so this screen registers itself there when it is created.
 */
package com.example.dz.e_home.systemsetting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.dz.e_home.LoginActivity;
import com.example.dz.e_home.R;

import menu.newdialogwindows.SweetAlertDialog;

import util.BitMapImage;
import util.PublicWay;

/**
 * 系统设置
 */

public class SystemSettingActivity extends Activity {


    /**
     * Clickable row layouts looked up in onCreate; each one only holds its click listener.
     */
    private LinearLayout aboutLay, qingLay, yiLay, xiaoLay;
    /**
     * Default shared preferences of the app; the logout path clears them.
     */
    private SharedPreferences sharedPreferences; // 退出账户信息

    /**
     * Holds the logout confirmation dialog; a new one is built on every quit tap.
     */
    private SweetAlertDialog sweetAlertDialog; // 警告框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_system_setting);
        // Registers this screen so the logout loop below can finish it along with every other
        // registered activity.
        PublicWay.activityListAll.add(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // 关于我们
        aboutLay = (LinearLayout) findViewById(R.id.aboutus_id);
        aboutLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SystemSettingActivity.this, AboutUsActivity.class);
                SystemSettingActivity.this.startActivity(intent);
            }
        });

        qingLay = (LinearLayout) findViewById(R.id.qingkong);
        qingLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SystemSettingActivity.this, "清空缓存成功", Toast.LENGTH_SHORT).show();
            }
        });

        yiLay = (LinearLayout) findViewById(R.id.yijian);
        yiLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SystemSettingActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });

        xiaoLay = (LinearLayout) findViewById(R.id.tishi);
        xiaoLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SystemSettingActivity.this, NewsReminderActivity.class));
            }
        });


        // Attaches the back and quit handlers; the views must already exist, so this runs after
        // setContentView.
        onClick();
    }

    private void onClick() {
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        Button button = (Button) findViewById(R.id.quit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog goes through two states: first a warning asking the user to confirm,
                // then a success state whose own confirm button performs the actual logout.
                sweetAlertDialog = new SweetAlertDialog(SystemSettingActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("你确定要退出当前账户吗？")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Cancelling does not close the dialog; it turns it into a success
                                // notice with both listeners removed and the cancel button hidden.
                                sDialog.setTitleText("取消成功!")
                                        .setConfirmText("确定")
                                        .showCancelButton(false)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Confirming only changes the dialog text and installs a new
                                // confirm listener; nothing is cleared until the user taps confirm
                                // a second time.
                                sDialog.setTitleText("退出成功!")
                                        .setConfirmText("确定")
                                        .showCancelButton(false)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                // clear() wipes every key in the default
                                                // preferences, including the UserID that
                                                // WashLocationAddActivity reads. FirstLogin is
                                                // written afterwards, so it is the one value left.
                                                editor.clear();
                                                editor.putString("FirstLogin", "fistLogin");
                                                // commit() writes synchronously, so the cleared
                                                // preferences are stored before the login screen
                                                // starts.
                                                editor.commit();
                                                // The login screen is started before the loop
                                                // finishes the registered activities, this one
                                                // included.
                                                startActivity(new Intent(SystemSettingActivity.this, LoginActivity.class));
                                                for (int j = 0; j < PublicWay.activityListAll.size(); j++) { // 销毁全部Activity
                                                    PublicWay.activityListAll.get(j).finish();
                                                }
                                                // Emptying the list drops the references to the
                                                // finished activities, so the next session starts
                                                // with a fresh registry.
                                                PublicWay.activityListAll.clear();
                                                // Here sweetAlertDialog is the listener parameter,
                                                // meaning the dialog that was clicked, not the
                                                // field.
                                                sweetAlertDialog.dismiss();

                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            }
                        });
                sweetAlertDialog.show();
                // Tapping outside the dialog is disabled, so the user must choose one of its
                // buttons.
                sweetAlertDialog.setCanceledOnTouchOutside(false);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
