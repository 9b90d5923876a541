/*
 * Collects a newspaper subscription order and hands it to a payment screen. onCreate wires click
 * handlers for the paper-type popup, the start and end period popups, a promotion toggle button, a
 * gift picker and the submit button. The static GetPaperPeriod request fills static fields and
 * views with the allowed period range and a promotion, which the popups and the toggle read later.
 * Submitting validates the form and then chains two POSTs: GetPaperAmountInfo fetches prices, and
 * only after it parses does AddPaperPayInfo send the payment and order JSON, whose non-empty reply
 * becomes the order ID and opens NewsPager_PayActivity. Location values arrive through PublicWay
 * statics, are read in onResume and are cleared on leaving.
 */
package com.example.dz.e_home.ordernewspager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import menu.newdialogwindows.SweetAlertDialog;

import model.PaperOrder;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;
import util.PublicWay;

/**
 * Order state lives in fields shared by the click handlers and the network callbacks: status and
 * io track the promotion toggle, PaperGiftID and resulter/resulter2 hold the chosen gift, and the
 * price strings hold the last amount response.
 */
public class NewsPagerOnlineActivity extends Activity {
    private static final String TAG = "NewsPagerOnlineActivity";
    private View parentView;
    private PopWindow popwindow;
    private LinearLayout choose_time, choose_times;
    /**
     * Static so that the static GetPaperPeriod callback can show or hide the promotion button and
     * the gift row; they point at the views of the most recently created instance.
     */
    private static  LinearLayout btn_visible ,linear_zengpin;
    private TextView datatimes , datatimesd;
    private static TextView linearzengpin;
    private static Button btn1;
    private TextView dbtype,typeID;
    private News_Pager_EndDate_PopWindow endDate_popWindow;
    private LinearLayout linear_pagertype ;
    private News_Pager_Start_timePopWindow start_timePopWindow;
    private EditText addressText;
    private SharedPreferences sharedPreferences;
    private String name, phonenum, lineTelephone, address, houseNumber,cityName,districtName,PaperGiftID;
    private String resulter,resulter2;
    private TextView textViewtime;
    private  TextView aborttextView;
    private  String DiscountAmount,PeriodPrice,HH,PeriodCount,TotalAmount;
    private  LinearLayout root,roots;
    /**
     * Static like the views above: GetPaperPeriod writes BeginDate, EndDate, AllowDiscount, the
     * promotion's own range and NeedGift, and the instance handlers read them later; OrderID is
     * set from the order response.
     */
    private  static String BeginDate,EndDate,NeedGift,OrderID,BeginDatejsonobject1,EndDatejsonobject1,DiscountName,AllowDiscount ,BeginDate2,EndDate2;   //存储从服务器取得日期
    private String GiftName="";//从前一页面传过来的报刊赠品名称
    private String CommunityID="";//小区ID
    /**
     * Sent as IsDiscount and used for the IsFullYear key; onclickbtn sets it to "1" when the
     * promotion is switched on and back to "0" when it is switched off.
     */
    private String io="0";//是否全年订报标识
    /**
     * 0 means the promotion toggle is off and 1 means on; the gift check on submit applies only
     * while it is 1.
     */
    int status=0;
    /**
     * Derived from AllowDiscount inside NewsPaperJson and read afterwards by PaperOrdermenth and
     * by the pay screen extras.
     */
    private boolean IsFullYear=false;
    /**
     * Assigned to PaperGiftID whenever the gift choice is reset; it is never reassigned in this
     * class, so those resets leave the gift ID empty.
     */
    String giftid="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BitMapImage.initColor(NewsPagerOnlineActivity.this);
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.activity_newspager_zaixian, null);
        setContentView(parentView);
        // Registers this activity in a shared PublicWay list; it is added to a second one further
        // down.
        PublicWay.activityTakeNews.add(this);
        GiftName=getIntent().getStringExtra("GiftName");
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
        // Community ID from the default preferences, empty if none is saved; it goes into the
        // payment JSON and is passed on to the pay screen.
        CommunityID=sharedPreferences.getString("CommunityID","");
        datatimes=(TextView)findViewById(R.id.datatimes);
        datatimesd=(TextView)findViewById(R.id.datatimesd);
        dbtype=(TextView)findViewById(R.id.dbtype);
        typeID=(TextView)findViewById(R.id.typeID);
        choose_time=(LinearLayout)findViewById(R.id.choose_datatimes);
        aborttextView=(TextView)parentView.findViewById(R.id.textviewas);
        root=(LinearLayout)parentView.findViewById(R.id.root);
        roots=(LinearLayout)parentView.findViewById(R.id.rootdatas);
        choose_times=(LinearLayout)findViewById(R.id.choose_datatime);
        btn_visible=(LinearLayout)findViewById(R.id.btn_visible);
        linear_zengpin=(LinearLayout)findViewById(R.id.linear_zengpin);
        btn1=(Button)findViewById(R.id.btn1);
        linearzengpin=(TextView)findViewById(R.id.zengpin);
        PublicWay.activitynewspagerback.add(this);
        // Handlers are attached only after every lookup above, because they capture these fields;
        // datePopViews and StartDate put listeners on choose_time and choose_times, which must
        // already be assigned.
        initOnclick();
        datePopViews();
        initPopViewsd();
        StartDate();
        onclickbtn();
    }
   /**
    * Toggles the promotion. Switching it on fixes both periods to the promotion's range from
    * GetPaperPeriod, locks the period choosers and, when NeedGift is "true", shows the gift row.
    * Switching it off clears the periods and unlocks the choosers.
    */
   public void onclickbtn(){
       btn1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(status==0){
                   linearzengpin.setText("请选择赠品");
                   btn1.setBackgroundResource(R.drawable.shap);
                   choose_time.setClickable(false);
                   choose_times.setClickable(false);
                   io="1";
                   // Turns the promotion dates into the six-digit year-month form the period views
                   // use: characters 0-4 are the year and 5-7 the month, so a value shaped
                   // year-dash-month-dash-day becomes four year digits followed by two month
                   // digits.
                   StringBuffer BeginDate=new StringBuffer();
                   String yy=BeginDatejsonobject1.substring(0,4);
                   String mm=BeginDatejsonobject1.substring(5,7);
                   BeginDate.append(yy).append(mm);
                   StringBuffer EndDate=new StringBuffer();
                   String yys=EndDatejsonobject1.substring(0,4);
                   String mms=EndDatejsonobject1.substring(5,7);
                   EndDate.append(yys).append(mms);
                   datatimes.setText(BeginDate);
                   datatimesd.setText(EndDate);
                   // NeedGift is the string from the last promotion entry, and only "true" shows
                   // the gift row; any other value hides it and resets the gift.
                   if(NeedGift.equals("true")){
                       linear_zengpin.setVisibility(View.VISIBLE);
                       choose_time.setClickable(false);
                       choose_times.setClickable(false);
                       linear_zengpin.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               Intent intent=new Intent(NewsPagerOnlineActivity.this,NewsPagerThegifts.class);
                               intent.putExtra("PaperCategory",typeID.getText().toString());
                               // The picker's result arrives in onActivityResult under request
                               // code 1; the category sent is the type ID, not the displayed type
                               // name.
                               startActivityForResult(intent,1);
                           }
                       });
                   }else{
                       linear_zengpin.setVisibility(View.GONE);
                       linearzengpin.setText("");
                       // Without a required gift, the gift ID is reset to giftid, which stays
                       // empty.
                       PaperGiftID=giftid;
                   }
                   status=1;
               }else{
                   btn1.setBackgroundResource(R.drawable.hui);
                   io="0";
                   datatimes.setText(null);
                   datatimesd.setText(null);
                   choose_time.setClickable(true);
                   choose_times.setClickable(true);
                   linear_zengpin.setVisibility(View.GONE);
                   status=0;
               }
           }
       });
   }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without a result delivers no data, so the previous gift choice is kept.
        if(data==null){
            return;
        }
        // When a gift value is stored but no name is, the new result is ignored; otherwise the ID,
        // name and value replace the stored ones. resulter is shown in onResume, which runs after
        // this callback on return.
        if(resulter==null&&resulter2!=null){

        }else{
            PaperGiftID=data.getStringExtra("PaperGiftID");
            resulter=data.getStringExtra("GiftName");
            resulter2=data.getStringExtra("GiftValue");

        }
    }
    @Override
    protected void onResume() {
        // Reloads the address, city and district from PublicWay each time the screen comes back,
        // so values put there while another screen was in front appear here.
        addressText.setText(PublicWay.address);
        cityName=PublicWay.cityName;
        districtName=PublicWay.districtName;
        if(resulter!=null){
            linearzengpin.setText(resulter);
        }
        super.onResume();
    }
    //在线订报获取信息以及网络请求
    public static void GetPaperPeriod(final String test){
        String url = Helper.bases64(Helper.userID, Helper.password, "NewsPaper/GetPaperPeriod", "GetPaperPeriod");
        RequestParams params = new RequestParams();
        params.addBodyParameter("PaperCategory",test);
        final HttpUtils_2 httpUtils=new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Hides the promotion button and the gift row before parsing. The button
                    // reappears only when the list has an entry, so an empty DiscountList or a
                    // parse failure leaves it hidden.
                    linear_zengpin.setVisibility(View.GONE);
                    btn_visible.setVisibility(View.GONE);
                    JSONObject json=new JSONObject(responseInfo.result);
                    BeginDate=json.getString("BeginDate");
                    EndDate=json.getString("EndDate");
                    AllowDiscount=json.getString("AllowDiscount");
                    JSONObject j=new JSONObject(responseInfo.result);
                    JSONArray jlist= j.getJSONArray("DiscountList");
                    // Every entry overwrites the same static fields and the button text, so after
                    // the loop they hold the last entry's values.
                    for(int i=0;i<jlist.length();i++){
                        Map<String, Object> listem=new HashMap<String, Object>();
                        JSONObject jsonObject=(JSONObject)jlist.get(i);
                        listem.put("DiscountName",jsonObject.isNull("DiscountName")? "":jsonObject.getString("DiscountName"));
                        listem.put("BeginDate",jsonObject.isNull("BeginDate")? "" :jsonObject.getString("BeginDate"));
                        listem.put("EndDate",jsonObject.isNull("EndDate")? "":jsonObject.getString("EndDate"));
                        listem.put("NeedGift",jsonObject.isNull("NeedGift") ? "":jsonObject.getString("NeedGift"));
                        if(jsonObject.getString("DiscountName").toString()!=null){
                            btn_visible.setVisibility(View.VISIBLE);
                            linear_zengpin.setVisibility(View.GONE);
                            BeginDatejsonobject1=jsonObject.getString("BeginDate").toString();
                            EndDatejsonobject1=jsonObject.getString("EndDate").toString();
                            btn1.setText(jsonObject.getString("DiscountName").toString());
                            NeedGift=jsonObject.getString("NeedGift").toString();
                        }else{
                            btn_visible.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }
    //报刊类型选择界面
    public  void initPopViewsd(){
        // Choosing a paper type resets the promotion toggle and the gift and clears both periods,
        // since these belong to the previously chosen type.
        linear_pagertype=(LinearLayout)findViewById(R.id.choose_time);
        linear_pagertype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1.setBackgroundResource(R.drawable.hui);
                choose_time.setClickable(true);
                choose_times.setClickable(true);
                linearzengpin.setText("");
                PaperGiftID=giftid;
                status=0;
                datatimes.setText(null);
                datatimesd.setText(null);
                final View view = NewsPagerOnlineActivity.this.getLayoutInflater().inflate(R.layout.listview_pagertype, null);
                Date date=new Date();
                // The current month in yyyyMM form is passed to PopWindow along with dbtype and
                // typeID, which the submit checks and the requests read afterwards.
                DateFormat df=new SimpleDateFormat("yyyyMM");
                popwindow=new PopWindow(NewsPagerOnlineActivity.this,dbtype,typeID,view,df.format(date));
                popwindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                popwindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                popwindow.setFocusable(true);
                // The popup is focusable and is not dismissed by outside touches; instead, a tap
                // on the root "all" layout of its view dismisses it.
                popwindow.setOutsideTouchable(false);
                RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.all);
                linearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popwindow.dismiss();
                    }
                });
                AnimationUtils.loadAnimation(NewsPagerOnlineActivity.this, R.anim.popup_enter);
                popwindow.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
            }
        });
    }
    //结束时间选择界面
    public  void  datePopViews(){
        // The end-period chooser requires a type first. It gets datatimesd as its target and the
        // BeginDate/EndDate range from GetPaperPeriod, which are still null if no reply has
        // arrived.
        choose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dbtype.getText().toString().equals("")){
                    Toast.makeText(NewsPagerOnlineActivity.this,"请先选择报刊类型",1).show();
                }else{
                    final View view = NewsPagerOnlineActivity.this.getLayoutInflater().inflate(R.layout.wheel_date_newspager_endtime,null);
                    textViewtime=(TextView)parentView.findViewById(R.id.textviewa);
                    endDate_popWindow=new News_Pager_EndDate_PopWindow(NewsPagerOnlineActivity.this,datatimesd,view,BeginDate,EndDate);
                    endDate_popWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                    endDate_popWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    endDate_popWindow.setFocusable(true);
                    endDate_popWindow.setOutsideTouchable(true);
                    RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.all);
                    linearLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            endDate_popWindow.dismiss();
                        }
                    });
                    AnimationUtils.loadAnimation(NewsPagerOnlineActivity.this, R.anim.popup_enter);
                    endDate_popWindow.showAtLocation(parentView,Gravity.BOTTOM,10,10);
                }
            }
        });
    }
    //开始时间选择界面
    public  void StartDate(){
        choose_times.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Same guard as the end chooser. Picking a start period also clears the gift
                    // name and ID, so a gift chosen earlier must be picked again.
                    if(dbtype.getText().toString().equals("")){
                        Toast.makeText(NewsPagerOnlineActivity.this,"请先选择报刊类型",1).show();
                    }else{
                        linearzengpin.setText(null);
                        PaperGiftID=giftid;
                        final View view = NewsPagerOnlineActivity.this.getLayoutInflater().inflate(R.layout.wheel_date_newspager_time, null);
                        start_timePopWindow=new News_Pager_Start_timePopWindow(NewsPagerOnlineActivity.this,datatimes,view,BeginDate,EndDate);
                        start_timePopWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                        start_timePopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                        start_timePopWindow.setFocusable(true);
                        start_timePopWindow.setOutsideTouchable(true);
                        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.all);
                        parent.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                start_timePopWindow.dismiss();
                            }
                        });
                        AnimationUtils.loadAnimation(NewsPagerOnlineActivity.this, R.anim.popup_enter);
                        start_timePopWindow.showAtLocation(parentView,Gravity.BOTTOM,10,10);
                }
            }
        });
    }
    //页面加载的点击事件（按钮）
    public void initOnclick(){
        TextView explain=(TextView)findViewById(R.id.newsPagerTime);
        explain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewsPagerOnlineActivity.this,NewspaperExplainActivity.class));
            }
        });

        final EditText nameText = (EditText) findViewById(R.id.name);
        final EditText phonenumText = (EditText) findViewById(R.id.phonenum);
        final EditText lineTelephoneText = (EditText) findViewById(R.id.lineTelephone);
        addressText = (EditText) findViewById(R.id.address);
        final EditText houseNumberText = (EditText) findViewById(R.id.houseNumber);
        LinearLayout communityChoose = (LinearLayout) findViewById(R.id.communityChoose);
        // Kept for PaperOrdermenth and AddPaperPayInfo, which read UserID from it and fall back to
        // an empty string.
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
        communityChoose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsPagerOnlineActivity.this,NewsPagerDistrictActivity.class);
                startActivity(intent);
            }
        });
        final Button submit = (Button) findViewById(R.id.submit);
        /**
         * 确认提交按钮
         */
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inputs are copied into instance fields so that the later asynchronous
                // callbacks build the order from the values as they were at submit time.
                name = nameText.getText().toString().trim();
                phonenum = phonenumText.getText().toString().trim();
                lineTelephone = lineTelephoneText.getText().toString().trim();
                address=addressText.getText().toString().trim();
                houseNumber=houseNumberText.getText().toString().trim();
                // The checks run in a fixed order and only the first failure is shown: name, paper
                // type, both periods, an 11-character mobile number, address, then house number.
                if ("".equals(name)) {
                    SweetAlertDialog warndlg= new SweetAlertDialog(NewsPagerOnlineActivity.this,SweetAlertDialog.WARNING_TYPE).setTitleText("请输入姓名").setConfirmText("确定");
                    warndlg.show();
                    submit.setClickable(true);
                }
                else if(dbtype.getText().toString().equals("")){
                    SweetAlertDialog warndlg= new SweetAlertDialog(NewsPagerOnlineActivity.this,SweetAlertDialog.WARNING_TYPE).setTitleText("请选择报刊类型").setConfirmText("确定");
                    warndlg.show();
                    submit.setClickable(true);
                }
                else if(datatimes.getText().toString().equals("") || datatimesd.getText().toString().equals("")){
                    SweetAlertDialog warndlg= new SweetAlertDialog(NewsPagerOnlineActivity.this,SweetAlertDialog.WARNING_TYPE).setTitleText("请选择报刊期数年月").setConfirmText("确定");
                    warndlg.show();
                    submit.setClickable(true);
                }
                else if(phonenum.length() != 11) {
                    SweetAlertDialog warndlg= new SweetAlertDialog(NewsPagerOnlineActivity.this,SweetAlertDialog.WARNING_TYPE).setTitleText("请输入正确的手机号").setConfirmText("确定");
                    warndlg.show();
                    submit.setClickable(true);
                }
                else if(("").equals(address)) {
                    SweetAlertDialog warndlg= new SweetAlertDialog(NewsPagerOnlineActivity.this,SweetAlertDialog.WARNING_TYPE).setTitleText("请选择地址").setConfirmText("确定");
                    warndlg.show();
                    submit.setClickable(true);
                }
                else if(("").equals(houseNumber)) {
                    SweetAlertDialog warndlg= new SweetAlertDialog(NewsPagerOnlineActivity.this,SweetAlertDialog.WARNING_TYPE).setTitleText("请输入门牌号").setConfirmText("确定");
                    warndlg.show();
                    submit.setClickable(true);
                }else{
                    // Both periods are six-digit year-month numbers, so integer order matches
                    // calendar order: month 12 of one year is smaller than month 01 of the next.
                    int beg= Integer.parseInt(datatimes.getText().toString());
                    int end=Integer.parseInt(datatimesd.getText().toString());
                    if(beg>end){
                        SweetAlertDialog warndlg= new SweetAlertDialog(NewsPagerOnlineActivity.this,SweetAlertDialog.WARNING_TYPE).setTitleText("开始时间不能大于结束时间").setConfirmText("确定");
                        warndlg.show();
                        submit.setClickable(true);
                    }else{
                        try {
                           // A null gift ID becomes empty so the checks and the later toString
                           // calls work. The warning appears only with the promotion on and
                           // NeedGift "true"; if NeedGift is null, equals throws, the catch logs
                           // it and submission continues.
                           PaperGiftID=PaperGiftID==null?"":PaperGiftID;
                            if((NeedGift.equals("true")&&PaperGiftID.toString()=="")&&status==1){
                                SweetAlertDialog warndlg= new SweetAlertDialog(NewsPagerOnlineActivity.this,SweetAlertDialog.WARNING_TYPE).setTitleText("请选择赠品").setConfirmText("确定");
                                warndlg.show();
                                submit.setClickable(true);
                                return;
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        // Starts the two-request chain; nothing more happens here because the
                        // results arrive in callbacks.
                        GetPaperAmountInfo();
                    }
                }
            }
        });
        // Leaving through the back icon clears the shared location fields so that the next order
        // starts without them, then closes the screen.
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicWay.address="";
                PublicWay.cityName="";
                PublicWay.deliveryState="";
                PublicWay.deliverySection="";
                PublicWay.roadName="";
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same clearing, including districtName, then finishes; the
        // method returns false for every key.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            PublicWay.address="";
            PublicWay.cityName="";
            PublicWay.districtName="";
            PublicWay.deliveryState="";
            PublicWay.deliverySection="";
            PublicWay.roadName="";
            finish();

        }
        return false;
    }
    //报刊支付信息JSON
    public String NewsPaperJson(){
        JSONObject json_object=new JSONObject();
        Double Discoun=Double.valueOf(10.2);
        Discoun=Double.parseDouble(DiscountAmount);
        if(AllowDiscount.equals("true")){
            IsFullYear=true;
        }else{
            IsFullYear=false;
        }
        try {
            json_object.put("OrderID","");
            json_object.put("UserID", Helper.userID);
            json_object.put("PaymentWay","");
            json_object.put("IsPaySuccess",0);
            json_object.put("PaymentID",Helper.userID);
            json_object.put("PaySuccessTime","");
            json_object.put("PaymentAmount",Discoun);
            json_object.put("CommunityID",CommunityID);
            // io is "1" only while the promotion is on, which gives true here; this key does not
            // depend on the IsFullYear field.
            json_object.put("IsFullYear",io=="1"?true:false);
            json_object.put("IFHaveGift",NeedGift);
            json_object.put("PaperGiftID",PaperGiftID.toString());//赠品
            json_object.put("GiftName",linearzengpin.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonstring=json_object.toString();
        return jsonstring;
    }
    /**
     * Fills a PaperOrder and serializes it with Gson. The start date is the first day of the start
     * month and the end date is the last day of the end month.
     */
    public String PaperOrdermenth(){
        JSONObject jsonObject = new JSONObject();
        PaperOrder obj=new PaperOrder();
        obj.setPaperGiftID(PaperGiftID);
        obj.setCustomerName(name);
        obj.setPaperCategory(dbtype.getText().toString());
        obj.setPhoneNum(phonenum);
        obj.setTelNum(lineTelephone);
        obj.setCityName(cityName);
        obj.setUserID(sharedPreferences.getString("UserID",""));
        obj.setPaperCardID("");
        obj.setOrderID(OrderID);
        boolean needgift= Boolean.parseBoolean(NeedGift);
        obj.setIFHaveGift(needgift);//有无赠品
        obj.setIsFullYear(IsFullYear);//是否全年订阅
        obj.setDistrictName(districtName);
        obj.setOrderType("在线支付");
        obj.setSubscribeType("在线支付");
        SimpleDateFormat s=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        obj.setOrderDatetime(s.format(new Date()));
        obj.setRoadName(PublicWay.roadName);
        obj.setDoorPlate(houseNumber.toString());
        // Points textViewtime at the start view and aborttextView at the end view for the parsing
        // below; AddPaperPayInfo swaps these two fields later.
        if(datatimes.getText().toString()!="" || datatimesd.getText().toString()!=""){
            aborttextView=datatimesd;
            textViewtime=datatimes;
        }
        // The start period yyyyMM becomes yyyy-MM-01, with characters 0-4 as the year and 4-6 as
        // the month.
        StringBuffer star=new StringBuffer();
        String w=textViewtime.getText().toString().substring(0,4);
        String KK=textViewtime.getText().toString().substring(4,6);
        String append="-01";
        star.append(w).append("-").append(KK).append(append);
        obj.setStartDate(star.toString());
        Calendar calendar = Calendar.getInstance();
        String ioe=aborttextView.getText().toString().substring(0,4);
        int ok= Integer.parseInt(ioe);
        String hh=aborttextView.getText().toString().substring(4,6);
        int yy=Integer.parseInt(hh);
        // The day is set to 1 before the year and month so that a current day such as 31 can't
        // roll the date into the following month when a shorter month is set.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, ok);
        // Calendar months are zero-based
        calendar.set(Calendar.MONTH, yy - 1);
        // Last day of the end month: month 04 gives 30 and month 02 gives 28 or 29 depending on
        // the leap year, so the end date reads, for example, yyyy-04-30; the value is always at
        // least 28, so it is two digits.
        int maxDate =calendar.getActualMaximum(Calendar.DATE);
        StringBuffer st =new StringBuffer();
        String gg="-";
        st.append(ioe).append(gg).append(hh).append(gg).append(maxDate);
        obj.setEndDate(st.toString());
        // PeriodCount comes from the amount response; this code runs only after GetPaperAmountInfo
        // has parsed it.
        int periodcount=Integer.parseInt(PeriodCount);
        obj.setNumber(periodcount);
        obj.setOffType("赠阅");
        obj.setAmount(DiscountAmount);
        obj.setDeliveryState(PublicWay.deliveryState);
        obj.setDeliverySection(PublicWay.deliverySection);
        obj.setDeliveryMode("");
        obj.setDeliveryType("");
        obj.setNote("");
        obj.setPaperTypeName(dbtype.getText().toString());

        Gson gson=new Gson();
        String content=gson.toJson(obj,PaperOrder.class);
        return content;
    }
    //报刊支付金额
    public void  GetPaperAmountInfo(){
        if(datatimes.getText().toString()!="" || datatimesd.getText().toString()!=""){
            aborttextView=datatimesd;
            textViewtime=datatimes;
        }
        // The URL comes from Helper.bases64 with the credentials and endpoint name, in the same
        // way as in the other two requests.
        String url = Helper.bases64(Helper.userID, Helper.password, "NewsPaper/GetPaperAmountInfo", "GetPaperAmountInfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("PaperCategory",typeID.getText().toString());
        params.addBodyParameter("BeginPeriod",textViewtime.getText().toString());
        params.addBodyParameter("EndPeriod",aborttextView.getText().toString());
        params.addBodyParameter("IsDiscount",io);
        params.addBodyParameter("DiscountName",HH);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // All four values must parse before the order is posted; a missing key is
                    // logged and stops the flow here, so no order is sent and no message appears.
                    // A network failure is silent as well.
                    JSONObject json = new JSONObject(responseInfo.result);
                    PeriodPrice=json.getString("PeriodPrice");
                    PeriodCount=json.getString("PeriodCount");
                    TotalAmount=json.getString("TotalAmount");
                    DiscountAmount=json.getString("DiscountAmount");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The order is posted only when the amount response was parsed.
                AddPaperPayInfo();
            }
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
    /**
     * Posts the payment and order JSON together. NewsPaperJson runs first because it sets
     * IsFullYear for PaperOrdermenth. The order JSON carries the OrderID stored by an earlier
     * successful submission, or null the first time.
     */
    public void  AddPaperPayInfo(){
        String mPaperPayInfo=NewsPaperJson();
        String mPaperOrder=PaperOrdermenth();
        String url = Helper.bases64(Helper.userID, Helper.password, "NewsPaper/AddPaperPayInfoAndOrderInfo", "AddPaperPayInfoAndOrderInfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("PaperPayInfo", mPaperPayInfo);
        params.addBodyParameter("PaperOrder",mPaperOrder);
        final HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A non-empty body is taken as the new order ID; an empty one shows a retry
                // message instead.
                if(!"".equals(responseInfo.result)){
                    OrderID =responseInfo.result;
                    // Swaps the two view fields so that aborttextView is the start view and
                    // textViewtime the end view, matching the StartDate and EndDate extras below,
                    // which stay in yyyyMM form.
                    if(datatimes.getText().toString()!="" || datatimesd.getText().toString()!=""){
                        aborttextView=datatimes;
                        textViewtime=datatimesd;
                    }
                    Intent intent=new Intent(NewsPagerOnlineActivity.this,NewsPager_PayActivity.class);
                    intent.putExtra("PeriodPrice",PeriodPrice);
                    intent.putExtra("PeriodCount",PeriodCount);
                    intent.putExtra("TotalAmount",TotalAmount);
                    intent.putExtra("DiscountAmount",DiscountAmount);
                    intent.putExtra("addressText",addressText.getText().toString());
                    intent.putExtra("DoorPlate",houseNumber.toString());
                    intent.putExtra("OrderID",OrderID);
                    intent.putExtra("CustomerName",name);
                    intent.putExtra("CommunityID",CommunityID);
                    intent.putExtra("PhoneNum",phonenum);
                    intent.putExtra("TelNum",lineTelephone);
                    intent.putExtra("CityName",cityName);
                    intent.putExtra("DistrictName",districtName);
                    intent.putExtra("UserID",sharedPreferences.getString("UserID",""));
                    intent.putExtra("OrderType","在线支付");
                    intent.putExtra("PaperTypeName",dbtype.getText().toString());
                    intent.putExtra("PaperCategory",typeID.getText().toString());
                    intent.putExtra("StartDate",aborttextView.getText().toString());
                    intent.putExtra("EndDate",textViewtime.getText().toString());
                    intent.putExtra("IFHaveGift",NeedGift);
                    // The pay screen receives IsFullYear as a string and GiftValue from the gift
                    // picker, which is null if no gift was picked.
                    String IsFullYeart =String.valueOf(IsFullYear);
                    intent.putExtra("IsFullYear",IsFullYeart);
                    intent.putExtra("PaperGiftID",PaperGiftID);
                    intent.putExtra("GiftName",linearzengpin.getText());
                    intent.putExtra("GiftValue",resulter2);
                    intent.putExtra("IIG","true");
                    startActivity(intent);
                }else{
                    SweetAlertDialog succdlg= new SweetAlertDialog(NewsPagerOnlineActivity.this,SweetAlertDialog.ERROR_TYPE).setTitleText("订报失败，请重试！").setConfirmText("确定");
                    succdlg.show();
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure shows a plain error message, and OrderID keeps its previous
                // value.
                SweetAlertDialog succdlg= new SweetAlertDialog(NewsPagerOnlineActivity.this,SweetAlertDialog.ERROR_TYPE).setTitleText("订报失败").setConfirmText("确定");
                succdlg.show();
            }
        });
    }
}
