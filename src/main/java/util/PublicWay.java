/*
 * Holds process-wide mutable state in public static fields that any class can read or overwrite:
 * several separate lists of Activity objects, one SpGoodsOrder created when the class loads, a
 * WashingInfo that starts null, and address-part strings that start empty. Nothing here
 * synchronizes access or resets values.
 */
package util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import model.SpGoodsOrder;
import model.WashingInfo;

public class PublicWay {

    public static List<Activity> activityList = new ArrayList();

    public static List<Activity> activityListAll = new ArrayList();

    public static List<Activity> activityTakeNews = new ArrayList();

    public static List<Activity> activityTakeNewsAddress = new ArrayList();

    public static List<Activity> activityWashingAddress = new ArrayList();

    public static List<Activity> activityConversation = new ArrayList();

    public static List<Activity> activitynewspagerback = new ArrayList();

    /**
     * Created once when the class loads, so readers get a non-null order until some code assigns
     * null.
     */
    public static SpGoodsOrder spGoodsOrder = new SpGoodsOrder();

    public static WashingInfo washingInfo = null;

    public static String address = "";

    public static String cityName = "";

    public static String districtName = "";

    public static String deliveryState = "";

    public static String deliverySection = "";

    public static String roadName = "";

    /**
     * Starts at 4; nothing in this class changes it.
     */
    public static int num = 4;

}
