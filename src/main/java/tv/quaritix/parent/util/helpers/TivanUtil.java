/*
 * Holds names for an event-tracking service: its base address, header names and values,
 * user-parameter keys and a set of action names. tivanAction builds a JSON request body for one
 * named action. It reads the user's IP and email from the default shared preferences under the
 * same keys it then writes into the JSON. All fields are public static and not final, so any class
 * can reassign them.
 */
package tv.quaritix.parent.util.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.quaritix.parent.util.callbacks.HttpCallback;

public class TivanUtil {

    public static String URL_TIVAN = "http://www.tivanproject.com/";
    public static String TIVAN_VALUE = "YOUR_PROJECT_ID";
    public static String TIVAN_KEY = "tivan-project";
    public static String TIVAN_AUTH_TOKEN = "YOUR_AUTH_TOKEN";
    /**
     * "Authorization" is the standard HTTP header name for credentials.
     */
    public static String TIVAN_AUTH_KEY = "Authorization";

    // User Flow Params
    public static String param_tivan_ip = "tivan_ip";
    public static String param_email = "email";
    public static String param_language = "language";
    public static String param_subs = "current_subscription";
    /**
     * The literal keys "app" and "platform" written in tivanAction match the values of param_app
     * and param_platform.
     */
    public static String param_app = "app";
    public static String param_platform = "platform";

    // User Tracking
    public static String tivan_identify = "identify";
    public static String tivan_act_time = "tivan_act_time";

    // User Actions
    public static String ss_logged_in = "ss_logged_in";
    public static String login_initiate = "login_initiate";
    public static String forgot_pass = "forgot_pass";
    public static String register_button = "register_button";
    public static String register_child = "register_child";
    public static String create_account = "create_account";
    public static String radius_ip_assigned = "radius_ip_assigned";
    public static String parent_use = "parent_use";
    public static String child_use = "child_use";

    //CP
    public static String cp_age_selected = "cp_age_selected";
    public static String cp_create_profile = "cp_create_profile";
    public static String cp_add_image = "cp_add_image";
    public static String finish_enterance_tour = "finish_enterance_tour";
    public static String skip_enterance_tour = "skip_enterance_tour";

    //ADD DEV
    public static String ss_downloaded_child = "ss_downloaded_child";
    public static String download_child = "download_child";
    public static String ss_device_connected = "ss_device_connected";
    /**
     * add_device_later is the only action that tivanAction tags with platform "android" and app
     * "parent".
     */
    public static String add_device_later = "add_device_later";

    //DASH
    public static String dash_menu = "dash_menu";
    public static String dash_logout = "dash_logout";
    public static String dash_add_device = "dash_add_device";
    public static String dash_bedtime = "dash_bedtime";
    public static String dash_profile_list = "dash_profile_list";
    public static String dash_add_profile = "dash_add_profile";
    public static String dash_recent_history = "dash_recent_history";
    public static String dash_most_visited = "dash_most_visited";
    public static String dash_schedule = "dash_schedule";
    public static String dash_device_list = "dash_device_list";

    //NTF
    public static String dash_notifications = "dash_notifications";
    public static String dash_profile = "dash_profile";

    //Account
    public static String dash_my_account = "dash_my_account";

    //DASH 2
    public static String dash_help = "dash_help";
    public static String dash_block = "dash_block";
    public static String dash_location = "dash_location";
    public static String dash_contact = "dash_contact";
    public static String dash_whatsapp = "dash_whatsapp";

    //Other
    public static String help_whatsapp = "help_whatsapp";
    public static String ss_whatsapp_support = "ss_whatsapp_support";
    public static String ss_email_support = "ss_email_support";

    //Reg Page
    public static String rp_doga = "rp_doga";
    public static String rp_sencard = "rp_sencard";
    public static String rp_odeabank = "rp_odeabank";
    public static String rp_skip = "rp_skip";
    public static String place_deleted = "place_deleted";

    public static String made_affiliate_purchase = "made_affiliate_purchase";


    /**
     * Builds {"identify":{"email":...},"actions":[{actionName:{"tivan_act_time":...,
     * "tivan_ip":...}}]}. actionName must not be null, because equals is called on it. The
     * assembled requestJson is kept in a local variable and is not returned.
     */
    public static void tivanAction(String actionName, Activity mActivity, Context mContext, HttpCallback hCallback) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject actionJson = new JSONObject();
        JSONObject actionItem = new JSONObject();
        JSONObject requestJson = new JSONObject();

        // Milliseconds are truncated to whole seconds before narrowing to int. For example,
        // 1,700,000,123,456 ms becomes 1,700,000,123, which is below the int limit of
        // 2,147,483,647.
        Long itemTime = System.currentTimeMillis() / 1000;
        int actTime = itemTime.intValue();

        // Without stored values, the IP defaults to the loopback address and the email to an empty
        // string.
        String ip = prefs.getString(param_tivan_ip, "127.0.0.1");
        String email = prefs.getString(param_email, "");

        try {
            actionItem.put(tivan_act_time, actTime);

            if (actionName.equals(add_device_later)) {
                actionItem.put("platform", "android");
                actionItem.put("app", "parent");
            }

            actionItem.put(param_tivan_ip, ip);
            actionJson.put(param_email, email);
            // The action object is wrapped under its name and placed as the single element of the
            // "actions" array.
            json.put(actionName, actionItem);
            array.put(json);
            requestJson.put(tivan_identify, actionJson);
            requestJson.put("actions", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
