/*
 * Holds app-wide string constants and one keyboard helper. The URL fields join BASE_URL with
 * relative paths, many of them the same paths APIInterface declares. The remaining fields are
 * short identifier strings and header values. Every field is public static and not final, so any
 * code can reassign it.
 */
package tv.quaritix.parent.util;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

@SuppressWarnings("unused")
public class Constants {
    /**
     * Every URL field below is computed once, when the class initializes, from the value BASE_URL
     * has at that moment. For example, URL_LOGIN becomes BASE_URL followed by parent/login/.
     * Assigning BASE_URL later does not update any of them.
     */
    public static String BASE_URL="https://parentapp.example/rest/";
    public static String LILU_KEY="LILU-MOBILE";
    public static String LILU_VALUE="1";
    public static String URL_LOGIN = BASE_URL+"parent/login/";
    public static String URL_PROFILES = BASE_URL+"parent/profile/list/";
    public static String URL_OPENTOK_SESSION = BASE_URL+"opentok/parent/";
    public static String URL_ME = BASE_URL+"parent/me/";
    public static String URL_CONFIG = BASE_URL+"parent/config/";
    public static String URL_PAUSE_INTERNET = BASE_URL+"parent/internet-pause/";
    public static String URL_RESUME_INTERNET = BASE_URL+"parent/internet-resume/";
    public static String URL_WAKE_CHILD = BASE_URL+"parent/device/wakeup/";
    public static String URL_PUSH_SERVICE = BASE_URL+"parent/push-register/";
    public static String URL_RECOVER_PASS = BASE_URL+"parent/recover-password/";
    public static String URL_BLOCKABLES = BASE_URL+"parent/blockables/";
    public static String URL_WEB_DELETE = BASE_URL+"parent/website/delete/";
    public static String URL_DELETE_PROFILE = BASE_URL+"parent/profile/delete/";
    public static String URL_DEVICES = BASE_URL+"parent/device/list/";
    public static String URL_DEVICES_DELETE = BASE_URL+"parent/device/delete/";
    /**
     * URL_CALENDAR_OFF, URL_CREATE_CALENDAR, URL_FENCE_LIST and URL_ADD_FENCE stop where
     * APIInterface inserts a profile id. A caller building the full URL from them must append the
     * id and a closing slash.
     */
    public static String URL_CALENDAR_OFF = BASE_URL+"parent/calendar/deactivate/";
    public static String URL_CREATE_CALENDAR = BASE_URL+"parent/calendar/create/";
    public static String URL_CALENDAR = BASE_URL+"parent/calendar/";
    public static String URL_BED_TIME = BASE_URL+"parent/bed-time/";
    /**
     * DELETE_PARENT_BED, EDIT_CHILD_PROFILE and the two INSTANT_RULE fields break the URL_ naming
     * pattern, but they are built from BASE_URL in the same way.
     */
    public static String DELETE_PARENT_BED = BASE_URL+"parent/bed-time/delete/";
    public static String URL_TOUR_TAKEN = BASE_URL+"parent/tour-taken/";
    public static String URL_PROFILE_DETAIL = BASE_URL+"parent/profile/detail/";
    public static String URL_EDIT_PROFILE = BASE_URL+"parent/account/edit/";
    public static String URL_CHANGE_PASSWORD = BASE_URL+"parent/change-password/";
    public static String URL_NOTIFICATION_CONF = BASE_URL+"parent/notification-switch/";
    public static String URL_NOTIF_LIST = BASE_URL+"parent/notification-feed/";
    public static String URL_REGISTER = BASE_URL+"parent/register/";
    public static String URL_FENCE_LIST = BASE_URL+"parent/location/list/";
    public static String URL_ADD_FENCE = BASE_URL+"parent/location/add/";
    public static String URL_EDIT_FENCE = BASE_URL+"parent/location/edit/";
    public static String URL_DELETE_FENCE = BASE_URL+"parent/location/delete/";
    public static String URL_HISTORY = BASE_URL+"parent/profile/history/";
    public static String URL_ADD_PROFILE = BASE_URL+"parent/profile/add/";
    public static String URL_DELETE_RULE = BASE_URL+"parent/instant-rule/delete/";
    public static String EDIT_CHILD_PROFILE = BASE_URL+"parent/profile/edit/";
    public static String URL_PURCHASE = BASE_URL+"parent/account/purchase/";
    public static String INSTANT_RULE_POST_URL = BASE_URL+"parent/instant-rule/create/";
    public static String INSTANT_RULE_GET_URL = BASE_URL+"parent/instant-rule/";
    public static String CONTACT_NUMBER = "+905550000000";
    public static String PLACE_HOLDER_IMG = "https://parentapp.example/static/schooldash/img/apps/app.png";
    /**
     * From here on the values are plain identifier strings, not URLs. They are matched by content,
     * so two fields must keep distinct values to refer to different things.
     */
    public static String LAST_APP_JSON = "lastAppJson";
    public static String APP_LAUNCHED = "appLaunched";
    public static String PAUSED_PROFILES = "pausedProfiles";
    public static String ARE_ALL_PAUSED = "areAllPaused";
    public static String RULED_PROFILES = "ruledProfiles";
    public static String LOCKED_APPS_SET = "appsSet";
    public static String LOCKED_APP_JSON = "lockedJSON";
    public static String INSTANT_RULE_ID = "instantRuleID";
    public static String IS_LOGGED_IN = "isLoggedIn";
    public static String ACCOUNT_ID = "accountID";
    /**
     * This value is the standard HTTP Authorization header name, which makes it usable as a key in
     * the header maps APIInterface methods take.
     */
    public static String LILU_TOKEN_KEY = "Authorization";
    public static String PARENT_NAME = "parentName";
    public static String PARENT_IMG_URL = "parentImgUrl";
    public static String HAS_PUSH_SENT = "hasPushSent";
    public static String HAS_TOKEN_SENT = "hasTokenSent";
    public static String RULE_IDS = "ruleIDS";
    public static String HAS_TOUR_TAKEN = "hasTourTaken";
    public static String TOUR_STEP = "tourStepInt";
    public static String TOUR_PROFILE_NAME = "tourProfileName";
    public static String HAS_PARTNER_CHOSEN = "hasPartnerChosen";
    public static String ENTERANCE_TOUR_TAKEN = "hasEnteranceTaken";
    public static String TOKEN_AND_ID = "tokenAndID";
    public static String CONSTANT_TIME_ZONES = "timeZones";
    public static String CONSTANT_LANGUAGES = "languages";
    public static String PARENT_LANGUAGE = "languageString";
    public static String PARENT_TIME_ZONE = "timeZoneString";
    public static String SUBS_ARRAY = "subsArray";
    public static String CONSTANT_RULE_EXPIRE = "rulePeriodExpire";
    public static String PAUSE_INTERNET_EXPIRE = "pauseInternetExp";
    public static String IS_BEDTIME_ON = "ISBEDTIMEON";
    public static String RULE_CREATED = "ruleCreated";
    public static String BEDTIME_CREATED = "bedtimeCreated";
    public static String ID_TO_EDIT = "idToEdit";
    public static String SELECTED_TIMES = "selectedTimes";
    public static String IS_CUSTOM_CAL_ON = "IScustomCalOn";
    public static String EDITED_DAYS="editedDays";
    public static String IS_CUSTOM_ON = "isCustomOn";
    public static String APP_COUNT = "appCount";
    public static String NEVER_RATE = "neverRate";
    public static String REMIND_RATE = "remindRate";

    public static String PUSH_TOKEN = "pushToken";
    public static String RULE_ID_HASHED = "profileRuleID";
    public static String IS_PURCHASE_SENT = "isPurchaseSent";
    public static String PURCHASE_OBJ_STRING = "purchaseString";
    public static String PURCHASE_SIGN = "purchaseSigniture";
    public static String IS_PURCHASE_MADE = "isPurcaseMade";
    public static String STEP_ONE_OK = "isStepOneOk";


    /**
     * The activity must be non-null because its methods are called directly. Passing 0 as the flag
     * asks for no special hide behaviour.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden. The check
        // guards the second getCurrentFocus call, which supplies that token.
        if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
}
