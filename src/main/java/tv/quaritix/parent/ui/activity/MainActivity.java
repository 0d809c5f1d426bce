/*
 * Runs the parent dashboard from launch to logout. Startup shows a splash, fetches the config with
 * retries until it arrives, then calls initRest. initRest sends a logged-out user to a login
 * screen, or starts a profile request that repeats 20 seconds after each success. Each profile
 * result passes through createHandler to the UI thread: the first goes to initFlow, which may
 * route to a setup screen, and later ones go to processJson, which picks a child and starts or
 * restarts that child's history request, repeated 300 seconds after each result. History results
 * build the dashboard once through initMainContent and refresh it through setupViews after that,
 * with flags such as hasFlowInit, isHistoryObserved, fromSwipe and profileChanged choosing the
 * branch, while onActivityResult folds sub-screen results back into the cards or reloads the
 * profile.
 */
package tv.quaritix.parent.ui.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.TivanAPI;
import tv.quaritix.parent.util.adapters.HistoryAdapter;
import tv.quaritix.parent.util.adapters.MainAdapter;
import tv.quaritix.parent.util.adapters.TimeAdapter;
import tv.quaritix.parent.util.callbacks.AdapterCallback;
import tv.quaritix.parent.util.callbacks.CalendarCallback;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.TextHelper;
import tv.quaritix.parent.util.helpers.TivanUtil;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;
import tv.quaritix.parent.util.helpers.ui.InterceptTouchCardView;
import tv.quaritix.parent.util.helpers.ui.TextDrawable;
import tv.quaritix.parent.util.models.CalendarObj;
import tv.quaritix.parent.util.models.object.AffiliateObject;
import tv.quaritix.parent.util.models.object.BaseSubscriptionObject;
import tv.quaritix.parent.util.models.object.BedtimeObject;
import tv.quaritix.parent.util.models.object.CalendarObject;
import tv.quaritix.parent.util.models.object.ChildInstantRule;
import tv.quaritix.parent.util.models.object.ChildObject;
import tv.quaritix.parent.util.models.object.ConfigObject;
import tv.quaritix.parent.util.models.object.DeviceObject;
import tv.quaritix.parent.util.models.object.FenceObject;
import tv.quaritix.parent.util.models.object.HistoryLogObject;
import tv.quaritix.parent.util.models.object.LanguageObject;
import tv.quaritix.parent.util.models.object.LastActivityObject;
import tv.quaritix.parent.util.models.object.NotificationObject;
import tv.quaritix.parent.util.models.object.OrganizationObject;
import tv.quaritix.parent.util.models.object.PeriodObject;
import tv.quaritix.parent.util.models.object.ProfileObject;
import tv.quaritix.parent.util.models.object.SubscriptionObject;
import tv.quaritix.parent.util.models.response.DefaultResponse;
import tv.quaritix.parent.util.models.response.HistoryResponse;
import tv.quaritix.parent.util.models.response.NotificationResponse;

/**
 * Acts as the callback target for the profile and history adapters, the calendar time adapter and
 * the progress dialog, each of which is given this instance when it is created below; the
 * dashboard state lives in the fields that follow and is shared by the request observers and the
 * view code.
 */
public class MainActivity extends DaggerAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, AdapterCallback, CalendarCallback, PDCallBack {

    private ImageView menuBtn;
    private NavigationView navigationView;
    private CardView lockerFrame, mapFrame, bedtimeFrame;
    private InterceptTouchCardView calendarFrame;
    private RelativeLayout profilesLay, outerLay, containerLay, calendarInnerView, mostLay, recentLay,
            rootLay, backGroundlay, dialogView, dialogRoot;
    private TextView mostText, recentText, deviceNameText, profileNameText, lockerText, bedtimeText, mapText,
            noDeviceText, noHistoryText, dialogText, bedtimeTitle, calendarTitle, lockerTitle, mapTitle;
    private ImageView selectedImg, nextProfileImg, batteryImg, dialogImg, navTopImg, dimLay, outerRingImg;
    private HistoryAdapter historyAdapter;
    private MainAdapter profilesAdapter;
    private DrawerLayout drawer;
    private Button subsBtn, dialogBtn;
    private RecyclerView profilesRecycler, historyRecycler, calendarInterval;
    private ImageView helpBtn, splashImg;
    /**
     * Flow flags. isProfileObserved and isHistoryObserved turn true on the first result of each
     * request; hasFlowInit marks that initFlow has run; fromSwipe turns true at the end of the
     * first setupViews, after which history results refresh the views instead of building the
     * layout; profileChanged makes selectProfile restart the history request; isResuming lets one
     * wake request go out after each resume.
     */
    private boolean isLoggedIn, isProfileObserved, isHistoryObserved, hasFlowInit, isTrial, hasSubsShown, hasPartnerChosen,
            profilesHasDevice, isMost, hasSubsEnded, hasTourTaken, initilized, fromSwipe, isFencingReady, isResuming,
            profileChanged, profileHasAndroid, isPurchaseMade, isPurchaseSent;
    /**
     * selectedProfileID holds the chosen child's id as a string, and null means the first child is
     * taken; the next* fields describe the neighbour child shown in the second avatar. versionName
     * goes out with the profile request and into the feedback mail body. Colour fields carry a
     * leading '#' once they are set from a child.
     */
    private String parentEmail, nextProfileID, sessionToken, shortName, profileColor, nextProfilePic,
            selectedProfileName, nextName, nextColor, selectedProfileImg, parentLanguage, bedtimeString, timezone,
            versionName = "4.3.0", selectedProfileID, tivanIP, organizationID, mail, subsArray;

    private SubscriptionObject subscriptionObject;
    private BaseSubscriptionObject baseSubscriptionObject;
    private List<BaseSubscriptionObject> subscriptionObjects;
    /**
     * retryCount is one counter shared by the retry handlers of every request except the config
     * request. Any success or final error resets it to 0, and while it is below 4 a network
     * failure earns another try 10 seconds later. historyWidth and historyHeight are the measured
     * size of the history area, 0 until the first layout pass.
     */
    private int profileDeviceCount, historyWidth, historyHeight, retryCount;
    private List<ChildObject> sessionChildList;
    private List<NotificationObject> sessionNotifList;
    private List<HistoryLogObject> sessionHistoryMost, sessionHistoryRecent;
    /**
     * times holds the duration labels added in initActivity. calDays is the fixed list of seven
     * weekday keys the calendar strip shows; editedDays holds the keys of the days that have
     * periods, is rebuilt by processCalendarobj and is handed to the TimeAdapter, with
     * notifyDataSetChanged called whenever it is cleared.
     */
    private List<String> times = new ArrayList<>(), timezoneStringList, calDays = new ArrayList<>(),
            editedDays = new ArrayList<>();
    private ProfileObject sessionProfileObject;
    private CustomProgressDialog customProgressDialog;
    private OrganizationObject sessionOrganization;
    private HistoryResponse sessionHistoryObject;
    private ChildObject selectedChildObject;
    private List<AffiliateObject> affiliateObjectList;
    private CalendarObject sessionCalendarObject;
    private List<LanguageObject> languageObjects;
    private ConfigObject appConfig;
    private BedtimeObject sessionBedtimeObject;
    private Bundle bundle;
    private Intent intent;
    private TimeAdapter calAdapter;
    private Animation rotation;
    /**
     * Headers for every app API call: initVariables adds the fixed key pair, and initRest adds the
     * session token once the user is logged in, so requests built after that carry it.
     */
    private Map<String, String> headerMap = new HashMap<>();
    /**
     * Headers for the event posts sent by tivanAction, filled once in initVariables.
     */
    private Map<String, String> tivanHeader = new HashMap<>();
    /**
     * Every subscription is added here so onDestroy can end all requests and polls at once; some
     * requests remove themselves when they finish.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Handles kept per request, so the profile and history polls can be taken out of the composite
     * and disposed before a fresh request replaces them.
     */
    private Disposable configDisposable, profileDisposable, historyDisposable, pushDisposable, wakeChildDisposable,
        tivanDisposable, purchaseDisposable, notificationDisposable;
    /**
     * Number of apps in the selected child's instant rule, shown on the locker card; it keeps its
     * last value when a child has no rule.
     */
    private int lockedAppCount = 0;
    /**
     * Never assigned, so it holds 0, and onActivityResult treats a request code of 0 as the tour
     * result.
     */
    private static int TOUR_FEEDBACK;
    private View sep1, sep2;
    Resources resources;
    private Purchase purchase;
    /**
     * Last known position of the selected child; updateActivity resets both to null and fills them
     * from the last activity when there is one.
     */
    private Double lat, lng;
    private Observer<ConfigObject> configObjectObserver;
    private Observable<HistoryResponse> historyObservable;
    private Observable<ProfileObject> profileObservable;
    /**
     * Request codes of the screens whose results can ask for a profile reload; onActivityResult
     * handles these four the same way.
     */
    private static int NOTIFICATIONS_CODE = 310;
    private static int DEVICE_LIST_CODE = 311;
    private static int PROFILE_LIST_CODE = 321;
    private static int SETTINGS_CODE = 322;
    /**
     * Request codes of the bedtime, calendar and app locker screens, whose results update the
     * matching card directly.
     */
    private static final int BEDTIME_CODE = 10;
    private static final int CALENDAR_CODE = 20;
    private static final int INSTANT_CODE = 23;
    private static final String TAG = "MainActivity";

    @Inject
    TivanAPI tivanAPI;

    @Inject
    APIInterface apiInterface;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    SharedPreferences.Editor editor;

    @Inject
    Gson gson;

    @Inject
    RequestManager requestManager;

    @Inject
    RequestManager glideManager;

    /**
     * A prepared image request for the dashboard background, loaded into both background views in
     * initMainContent.
     */
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Dagger base class injects the @Inject fields during this call, so it must come
        // before the first use of sharedPreferences below.
        super.onCreate(savedInstanceState);
        // The shared retry counter starts at 0 for this activity instance.
        retryCount = 0;
        // The splash layout stays up until the first history result makes initMainContent inflate
        // the dashboard, or until another screen replaces this one.
        setContentView(R.layout.splash_screen);
        resources = getResources();
        // The saved language, or en when none is saved, is applied to the resources before any
        // strings are read, so later layouts and getString calls use it.
        parentLanguage = sharedPreferences.getString(Constants.PARENT_LANGUAGE, "en");
        updateConfigurations(parentLanguage);
        splashImg = findViewById(R.id.splashImg);
        requestManager.load(R.drawable.lilu_bg).into(splashImg);
        // Firebase is initialised before initActivity asks it for a push token.
        FirebaseApp.initializeApp(this);
        // Observer for the config request started in observeConfigObject. A config result is
        // stored, its subscription list and IP are saved to preferences, and startup continues in
        // initRest.
        configObjectObserver = new Observer<ConfigObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                configDisposable = d;
                compositeDisposable.add(configDisposable);
            }

            @Override
            public void onNext(ConfigObject configObject) {
                Log.e(TAG, "onNextConfigsdfsdfd: ");

                // appConfig is later serialised into the extras of the tour, device, payment and
                // settings screens.
                appConfig = configObject;
                tivanIP = appConfig.getYour_ip();
                affiliateObjectList = appConfig.getAffiliates();
                subscriptionObjects = appConfig.getSubscriptions();
                // Each putString is applied at once; the subscription list is saved as JSON, and
                // the IP is saved under TivanUtil.param_tivan_ip.
                editor.putString(Constants.SUBS_ARRAY, gson.toJson(subscriptionObjects)).apply();
                editor.putString(TivanUtil.param_tivan_ip, tivanIP).apply();
                // Timezones and languages are kept for initRest, which passes them to the login
                // screens when the user is logged out.
                timezoneStringList = appConfig.getTimezones();
                languageObjects = appConfig.getLanguages();
                // initRest decides between the login screens and the profile request.
                initRest();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: " + e.getMessage());
                if (e instanceof HttpException) {
                    try {
                        // The error body is read once into a string and then parsed as
                        // DefaultResponse; a body that is not valid JSON is logged and dropped.
                        String errBody = ((HttpException) e).response().errorBody().string();
                        try {
                            DefaultResponse defaultResponse = gson.fromJson(errBody, DefaultResponse.class);

                            if (defaultResponse != null) {
                                String defError = defaultResponse.getError_msg();
                                if (defError != null) {
                                    switch (defError) {
                                        case "location_already_exist":
                                            break;
                                    }
                                }
                            }
                        } catch (JsonParseException ex) {
                            Log.e(TAG, "onError: " + ex);
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    Log.e(TAG, "onError: null");

                } else if (e instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again),
                            Toast.LENGTH_LONG).show();
                    Log.e(TAG, "socket");
                } else if (e instanceof IOException) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again),
                            Toast.LENGTH_LONG).show();
                    Log.e(TAG, "network error: ");
                } else {
                    Log.e(TAG, "onError: else");
                }
            }

            @Override
            public void onComplete() {
                Log.e(TAG, "complete: ");
                // The finished subscription leaves the composite so it is not held until
                // onDestroy.
                compositeDisposable.remove(configDisposable);
            }
        };


        // The progress dialog cannot be cancelled by the user; updateProfileObserver and
        // updateHistoryList show it, and the next history result or error dismisses it.
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.addCallback(this);
        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);
        // initVariables reads saved state and then starts either the pending purchase upload or
        // the config request.
        initVariables();
    }

    private void initVariables() {

        // Fixed key header used by every app API call, including the config request made before
        // login.
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);
        tivanHeader.put(TivanUtil.TIVAN_KEY, TivanUtil.TIVAN_VALUE);
        tivanHeader.put(TivanUtil.TIVAN_AUTH_KEY, TivanUtil.TIVAN_AUTH_TOKEN);
        isProfileObserved = false;
        isHistoryObserved = false;
        hasFlowInit = false;
        profileHasAndroid = false;
        parentEmail = null;
        isResuming = true;
        isFencingReady = false;
        isMost = false;
        profileChanged = false;
        initilized = false;
        fromSwipe = false;
        hasSubsShown = false;
        hasSubsEnded = false;
        isPurchaseMade = false;
        // isPurchaseSent defaults to true so that, with no saved purchase, processInitVariables
        // goes straight to appInit.
        isPurchaseSent = true;
        subsArray = "";
        hasPartnerChosen = sharedPreferences.getBoolean(Constants.HAS_PARTNER_CHOSEN, false);
        // The saved flag replaces the false set above.
        isPurchaseMade = sharedPreferences.getBoolean(Constants.IS_PURCHASE_MADE, false);

        // A saved purchase is rebuilt from its stored JSON and signature. The Purchase constructor
        // parses the JSON and throws JSONException on bad input, which leaves purchase null and
        // sends processInitVariables to appInit.
        if (isPurchaseMade) {
            // Without a saved value the purchase counts as sent.
            isPurchaseSent = sharedPreferences.getBoolean(Constants.IS_PURCHASE_SENT, true);
            String pObject = sharedPreferences.getString(Constants.PURCHASE_OBJ_STRING, "");
            String pSign = sharedPreferences.getString(Constants.PURCHASE_SIGN, "");
            try {
                purchase = new Purchase(pObject, pSign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Login state decides in initRest between the login screens and the profile request; the
        // tour flag read here is replaced by the server value in initFlow.
        isLoggedIn = sharedPreferences.getBoolean(Constants.IS_LOGGED_IN, false);
        hasTourTaken = sharedPreferences.getBoolean(Constants.HAS_TOUR_TAKEN, false);

        processInitVariables();
    }

    private void processInitVariables() {
        // A purchase that was made but not yet reported is uploaded first; otherwise startup
        // continues with the config request. This method starts only one of the two.
        if (isPurchaseMade && !isPurchaseSent && purchase != null) {
            handlePurchase(purchase);
        } else {
            appInit();
        }
    }

    /**
     * Runs each time the config observer receives a config.
     */
    private void initRest() {
        Log.e(TAG, "initRest: ");

        // A logged-in user gets the saved token in the header map and then the profile request,
        // whose first result continues startup in initFlow.
        if (isLoggedIn) {
            sessionToken = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
            headerMap.put(Constants.LILU_TOKEN_KEY, sessionToken);
            Log.e(TAG, "initRest: isloggedIn" + parentLanguage);
            fetchMe();

        } else {
            Log.e(TAG, "initRest: notlogged in");
            // A logged-out user is sent to a login screen. The languages and timezones from the
            // config go along as JSON extras and are also saved, so the logout path can pass them
            // on later.
            String languageString = gson.toJson(languageObjects);
            String timezoneString = gson.toJson(timezoneStringList);
            boolean isEnteranceTaken = sharedPreferences.getBoolean(Constants.ENTERANCE_TOUR_TAKEN, false);
            Bundle bundle = new Bundle();
            bundle.putString("languages", languageString);
            bundle.putString("timezones", timezoneString);
            // This put has no apply of its own; the apply on the next line commits it, because
            // both go through the same editor.
            editor.putString(Constants.CONSTANT_LANGUAGES, languageString);
            editor.putString(Constants.CONSTANT_TIME_ZONES, timezoneString).apply();

            Intent loginIntent;
            // The entrance screen comes first until its flag is saved; after that the welcome
            // screen is shown. Either way this activity finishes.
            if (!isEnteranceTaken) {
                loginIntent = new Intent(this, EnteranceActivity.class);
                loginIntent.putExtras(bundle);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                finish();
            } else {
                loginIntent = new Intent(this, WelcomeActivity.class);
                loginIntent.putExtras(bundle);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                finish();
            }
        }
    }

    /**
     * The config request is the first network call on both the logged-in and the logged-out path.
     */
    private void appInit() {
        observeConfigObject();
    }

    private void observeConfigObject() {
        Log.e(TAG, "observeConfigObject: ");
        // retryWhen comes after observeOn, so the retry handler sees each error on the main
        // thread, where the toast can be shown.
        apiInterface.getConfigObject(headerMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors ->
                        errors.flatMap(error -> {
                            if (error instanceof SocketTimeoutException || error instanceof IOException
                                    || error instanceof HttpException) {
                                Log.e(TAG, "addFence: TIMED OUT RETRY");
                                // Connection failures (timeouts and other IOExceptions) and HTTP
                                // errors, which are shown, retry without limit, 10 seconds apart.
                                // Any other error goes straight to the observer's onError. The
                                // splash screen stays up until a config arrives.
                                if (error instanceof HttpException) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again),
                                            Toast.LENGTH_LONG).show();
                                }
                                return Observable.just(new Object()).delay(10, TimeUnit.SECONDS);
                            } else {
                                return Observable.error(error);
                            }
                        }))
                .unsubscribeOn(Schedulers.io())
                .subscribe(configObjectObserver);
    }

    // Runs the follow-up work from a short-lived looper thread on the UI thread, where the views
    // and the fields they read are changed.
    private void createHandler(boolean isFromProfile) {
        // A new thread gets its own looper and posts one runnable to it; that runnable hands the
        // real work to the UI thread and then quits the looper, so the thread ends.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> {
                            // Profile results: the first goes to initFlow, which may route to
                            // another screen, and later ones go to processJson. History results:
                            // once setupViews has run, fromSwipe is true and the views are
                            // refreshed; before that, initMainContent builds the dashboard.
                            if (isFromProfile) {
                                if (!hasFlowInit) {
                                    Log.e(TAG, "onNext: initFlow");
                                    initFlow();
                                } else {
                                    Log.e(TAG, "onNext: processJSON");
                                    processJson();

                                }
                            } else if (fromSwipe) {
                                Log.e(TAG, "onNext: HISTORY FROM SWIPE");
                                // One wake request is sent per resume, because observeWakeChild
                                // clears isResuming and onResume sets it again.
                                if (isResuming) {
                                    observeWakeChild();
                                }
                                setupViews();
                            } else {
                                initMainContent();
                            }
                        });

                        // Quitting the looper makes Looper.loop below return, which ends the
                        // thread.
                        handler.removeCallbacks(this);
                        Looper.myLooper().quit();
                    }
                });
                // Blocks this thread until the posted runnable quits the looper.
                Looper.loop();
            }
        };
        thread.start();

    }

    private void observeProfileObject() {
        Log.e(TAG, "observeProfileObject: ");
        // Network errors earn up to four more tries through the shared counter, each starting 10
        // seconds after the last failure; any other error, or a fifth failed try, ends the request
        // in onError. With the counter at 0 and every try timing out, the counter climbs 1, 2, 3,
        // 4 and the fifth failure reaches onError. After each successful result the request runs
        // again 20 seconds later, so the profile keeps refreshing while subscribed.
        profileObservable = apiInterface.getProfileObject(headerMap,
                versionName).retryWhen(errors ->
                errors.flatMap(error -> {
                    if (error instanceof SocketTimeoutException || error instanceof IOException) {
                        Log.e(TAG, "addFence: TIMED OUT RETRY");
                        if (retryCount < 4) {
                            retryCount++;
                            return Observable.just(new Object()).delay(10, TimeUnit.SECONDS);
                        }
                    }
                    retryCount = 0;
                    return Observable.error(error);
                })).repeatWhen(errors ->
                errors.delay(20, TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
        profileObservable.subscribe(new Observer<ProfileObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e(TAG, "onSubscribe: ");
                // Kept so updateProfileObserver can dispose this poll before starting a new one.
                profileDisposable = d;
                compositeDisposable.add(profileDisposable);
            }

            @Override
            public void onNext(ProfileObject pObj) {
                // A result clears the shared counter so later failures get their full four
                // retries.
                retryCount = 0;
                Log.e(TAG, "onNext: " + pObj.getEmail());
                // With this set, initActivity does not start a second profile request.
                isProfileObserved = true;

                sessionProfileObject = pObj;
                // The subscription and its base plan are read by checkForSubs after processJson.
                subscriptionObject = sessionProfileObject.getSubscription();
                baseSubscriptionObject = subscriptionObject.getBase_subscription();
                parentEmail = sessionProfileObject.getEmail();
                // The email is saved under the event-post email key; tivanAction sends the
                // parentEmail field as the identity.
                editor.putString(TivanUtil.param_email, parentEmail).apply();
                String langString = sessionProfileObject.getLanguage();
                // A language set on the server replaces the local one. The resources switch at
                // once, and the field and the saved value change together, so onResume does not
                // recreate the activity for this change.
                if (!langString.equals(parentLanguage)) {
                    Log.e(TAG, "onNext: not equals" + langString);
                    updateConfigurations(langString);
                    parentLanguage = langString;
                    editor.putString(Constants.PARENT_LANGUAGE, langString).apply();
                }
                // Work that touches views continues on the UI thread through createHandler.
                createHandler(true);
            }

            @Override
            public void onError(Throwable e) {
                // An error ends this poll; it starts again only when observeProfileObject is
                // called anew, from fetchMe, from initActivity while no profile has arrived, or
                // from updateProfileObserver.
                retryCount = 0;
                Log.e(TAG, "onError: " + e.getMessage());
                if (e instanceof HttpException) {
                    try {
                        String errBody = ((HttpException) e).response().errorBody().string();
                        try {
                            DefaultResponse defaultResponse = gson.fromJson(errBody, DefaultResponse.class);

                            if (defaultResponse != null) {
                                String defError = defaultResponse.getError_msg();
                                if (defError != null) {
                                    switch (defError) {
                                        case "location_already_exist":
                                            Toast.makeText(getApplicationContext(), "Location already exists",
                                                    Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                            }
                        } catch (JsonParseException ex) {

                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    Log.e(TAG, "onError: null");

                } else if (e instanceof SocketTimeoutException) {
                    Log.e(TAG, "socket");
                } else if (e instanceof IOException) {
                    Log.e(TAG, "network error: ");
                } else {
                    Log.e(TAG, "onError: else");
                }
            }

            @Override
            public void onComplete() {
                Log.e(TAG, "onComplete: historycomplete");
            }

        });

    }

    private void observeHistoryObject() {
        Log.e(TAG, "observeHistoryObject: ");
        // The profile id is read when the request is built, so a different child needs a new
        // subscription, which updateHistoryList makes. Retries follow the same four-try rule as
        // the profile request, and after each successful result the history is fetched again 300
        // seconds later.
        historyObservable = apiInterface.getHistoryList(headerMap,
                selectedProfileID).retryWhen(errors ->
                errors.flatMap(error -> {
                    if (error instanceof SocketTimeoutException || error instanceof IOException) {
                        Log.e(TAG, "addFence: TIMED OUT RETRY");
                        if (retryCount < 4) {
                            retryCount++;
                            return Observable.just(new Object()).delay(10, TimeUnit.SECONDS);
                        }
                    }
                    retryCount = 0;
                    return Observable.error(error);
                })).repeatWhen(errors ->
                errors.delay(300, TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());

        historyObservable.subscribe(new Observer<HistoryResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e(TAG, "onSubscribe: historycomplete");
                historyDisposable = d;
                compositeDisposable.add(historyDisposable);
            }

            @Override
            public void onNext(HistoryResponse response) {
                retryCount = 0;
                Log.e(TAG, "onNext: " + response.getCount());
                // Dismisses the dialog that updateProfileObserver or updateHistoryList showed for
                // a reload or a profile switch.
                if (customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }
                // From now on selectProfile refreshes through updateActivity or updateHistoryList
                // instead of starting a first request.
                isHistoryObserved = true;
                sessionHistoryObject = response;
                // getLogs feeds the most-used tab and getRecent the recent tab; setupViews and the
                // tab actions choose between them by isMost.
                sessionHistoryMost = response.getLogs();
                sessionHistoryRecent = response.getRecent();
                // false routes the UI work to initMainContent the first time and to setupViews
                // after that.
                createHandler(false);

            }

            @Override
            public void onError(Throwable e) {
                retryCount = 0;
                Log.e(TAG, "onError: " + e.getMessage());
                // The dialog is dismissed on failure too, so a failed reload does not leave the
                // screen blocked.
                if (customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }
                if (e instanceof HttpException) {
                    try {
                        String errBody = ((HttpException) e).response().errorBody().string();
                        try {
                            DefaultResponse defaultResponse = gson.fromJson(errBody, DefaultResponse.class);

                            if (defaultResponse != null) {
                                String defError = defaultResponse.getError_msg();
                                if (defError != null) {
                                    switch (defError) {
                                        case "location_already_exist":
                                            Toast.makeText(getApplicationContext(), "Location already exists",
                                                    Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                            }
                        } catch (JsonParseException ex) {
                            Log.e(TAG, "onError: " + ex);
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    Log.e(TAG, "onError: null");

                } else if (e instanceof SocketTimeoutException) {
                    Log.e(TAG, "socket");
                } else if (e instanceof IOException) {
                    Log.e(TAG, "network error: ");
                } else {
                    Log.e(TAG, "onError: else");
                }
            }

            @Override
            public void onComplete() {
                Log.e(TAG, "onComplete: historycomplete");
            }
        });

    }

    private void observePushRegister(String fcmToken) {
        Log.e(TAG, "observePushRegister: ");
        // The device id sent with the token is the hardware serial below Android 8.0 and the
        // ANDROID_ID setting from 8.0 on.
        String androidId = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            androidId = Build.SERIAL;
        } else {
            androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The platform name, device id and push token are sent with the session headers; retries
        // use the shared counter.
        apiInterface.pushRegister(headerMap,
                "android", androidId, fcmToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors ->
                        errors.flatMap(error -> {
                            if (error instanceof SocketTimeoutException || error instanceof IOException) {
                                Log.e(TAG, "addFence: TIMED OUT RETRY");
                                if (retryCount < 4) {
                                    retryCount++;
                                    return Observable.just(new Object()).delay(10, TimeUnit.SECONDS);
                                }
                            }
                            retryCount = 0;
                            return Observable.error(error);
                        })).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<DefaultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e(TAG, "onSubscribe: ");
                        pushDisposable = d;
                        compositeDisposable.add(pushDisposable);
                    }

                    @Override
                    public void onNext(DefaultResponse response) {
                        retryCount = 0;
                        if (response != null) {
                            Log.e(TAG, "onPushNext: " + response);
                        }
                        // Once this is saved, initActivity skips push registration on later
                        // launches; logout clears it with the rest of the preferences.
                        editor.putBoolean(Constants.HAS_PUSH_SENT, true).apply();
                    }

                    @Override
                    public void onError(Throwable e) {
                        retryCount = 0;
                        Log.e(TAG, "onError: " + e.getMessage());
                        if (e instanceof HttpException) {
                            try {
                                String errBody = ((HttpException) e).response().errorBody().string();
                                try {
                                    DefaultResponse defaultResponse = gson.fromJson(errBody, DefaultResponse.class);

                                    if (defaultResponse != null) {
                                        String defError = defaultResponse.getError_msg();
                                        if (defError != null) {
                                            switch (defError) {
                                                case "location_already_exist":
                                                    Toast.makeText(getApplicationContext(), "Location already exists",
                                                            Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        }
                                    }
                                } catch (JsonParseException ex) {
                                    Log.e(TAG, "onError: " + ex);
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }

                            Log.e(TAG, "onError: null");

                        } else if (e instanceof SocketTimeoutException) {
                            Log.e(TAG, "socket");
                        } else if (e instanceof IOException) {
                            Log.e(TAG, "network error: ");
                        } else {
                            Log.e(TAG, "onError: else");
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "onComplete: historycomplete");

                    }
                });

    }

    private void observeWakeChild() {
        Log.e(TAG, "observeWakeChild: ");
        // Cleared before the call so the refresh path sends only one wake request until onResume
        // sets the flag again.
        isResuming = false;
        // Only the session headers are sent; the response is logged and not otherwise used.
        apiInterface.wakeChildDevice(headerMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors ->
                        errors.flatMap(error -> {
                            if (error instanceof SocketTimeoutException || error instanceof IOException) {
                                Log.e(TAG, "addFence: TIMED OUT RETRY");
                                if (retryCount < 4) {
                                    retryCount++;
                                    return Observable.just(new Object()).delay(10, TimeUnit.SECONDS);
                                }
                            }
                            retryCount = 0;
                            return Observable.error(error);
                        })).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<DefaultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e(TAG, "onSubscribe: wake Child");
                        wakeChildDisposable = d;
                        compositeDisposable.add(wakeChildDisposable);
                    }

                    @Override
                    public void onNext(DefaultResponse response) {
                        retryCount = 0;
                        if (response != null) {
                            Log.e(TAG, "onWakeNext: " + response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        retryCount = 0;
                        Log.e(TAG, "onError: " + e.getMessage());
                        if (e instanceof HttpException) {
                            try {
                                String errBody = ((HttpException) e).response().errorBody().string();
                                try {
                                    DefaultResponse defaultResponse = gson.fromJson(errBody, DefaultResponse.class);

                                    if (defaultResponse != null) {
                                        String defError = defaultResponse.getError_msg();
                                        if (defError != null) {
                                            switch (defError) {
                                                case "location_already_exist":
                                                    Toast.makeText(getApplicationContext(), "Location already exists",
                                                            Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        }
                                    }
                                } catch (JsonParseException ex) {
                                    Log.e(TAG, "onError: " + ex);
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }

                            Log.e(TAG, "onError: null");

                        } else if (e instanceof SocketTimeoutException) {
                            Log.e(TAG, "socket");
                        } else if (e instanceof IOException) {
                            Log.e(TAG, "network error: ");
                        } else {
                            Log.e(TAG, "onError: else");
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "onComplete: historycomplete");

                    }
                });

    }

    /**
     * Runs when the help button is tapped. A result opens the notification feed, and a network
     * error shows the retry message.
     */
    private void observeNotifications() {
        Log.e(TAG, "observeNotificationList: ");
        apiInterface.getNotificationFeed(headerMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors ->
                        errors.flatMap(error -> {
                            if (error instanceof SocketTimeoutException || error instanceof IOException) {
                                Log.e(TAG, "addFence: TIMED OUT RETRY");
                                if (retryCount < 4) {
                                    retryCount++;
                                    return Observable.just(new Object()).delay(10, TimeUnit.SECONDS);
                                }
                            }
                            retryCount = 0;
                            return Observable.error(error);
                        })).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<NotificationResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e(TAG, "onSubscribe: historycomplete");
                        notificationDisposable = d;
                        compositeDisposable.add(notificationDisposable);
                    }

                    @Override
                    public void onNext(NotificationResponse response) {
                        retryCount = 0;
                        Log.e(TAG, "onNext: Notifications");
                        if (response != null) {
                            // A null response keeps the previous list, and the feed still opens
                            // with it.
                            sessionNotifList = response.getNotificationObjects();
                        }
                        startNotifFeedActivity();

                    }

                    @Override
                    public void onError(Throwable e) {
                        retryCount = 0;
                        Log.e(TAG, "onError: " + e.getMessage());
                        if (e instanceof HttpException) {
                            try {
                                String errBody = ((HttpException) e).response().errorBody().string();
                                try {
                                    DefaultResponse defaultResponse = gson.fromJson(errBody, DefaultResponse.class);

                                    if (defaultResponse != null) {
                                        String defError = defaultResponse.getError_msg();
                                        if (defError != null) {
                                            switch (defError) {
                                                case "location_already_exist":
                                                    Toast.makeText(getApplicationContext(), "Location already exists",
                                                            Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        }
                                    }
                                } catch (JsonParseException ex) {
                                    Log.e(TAG, "onError: " + ex);
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }

                            Log.e(TAG, "onError: null");

                        } else if (e instanceof SocketTimeoutException) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again),
                                    Toast.LENGTH_LONG).show();
                            Log.e(TAG, "socket");
                        } else if (e instanceof IOException) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again),
                                    Toast.LENGTH_LONG).show();
                            Log.e(TAG, "network error: ");
                        } else {
                            Log.e(TAG, "onError: else");
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "onComplete: historycomplete");

                    }
                });
    }

    private void observePurchase(String receiptObject) throws UnsupportedEncodingException {
        // The receipt JSON is encoded as UTF-8 and then as Base64 with the DEFAULT flag, which
        // wraps lines every 76 characters; getBytes with a charset name is what declares
        // UnsupportedEncodingException.
        String receipt = Base64.encodeToString(receiptObject.getBytes("UTF-8"), Base64.DEFAULT);
        // The store name and the encoded receipt go out with the session headers; retries use the
        // shared counter.
        apiInterface.validatePurchase(headerMap, "google", receipt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors ->
                        errors.flatMap(error -> {
                            if (error instanceof SocketTimeoutException || error instanceof IOException) {
                                Log.e(TAG, "addFence: TIMED OUT RETRY");
                                if (retryCount < 4) {
                                    retryCount++;
                                    return Observable.just(new Object()).delay(10, TimeUnit.SECONDS);
                                }
                            }
                            retryCount = 0;
                            return Observable.error(error);
                        })).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<SubscriptionObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e(TAG, "onSubscribe: historycomplete");
                        notificationDisposable = d;
                        compositeDisposable.add(notificationDisposable);
                    }

                    @Override
                    public void onNext(SubscriptionObject response) {
                        // The returned subscription is not read here; only the retry counter is
                        // reset.
                        retryCount = 0;
                    }

                    @Override
                    public void onError(Throwable e) {
                        retryCount = 0;
                        Log.e(TAG, "onError: " + e.getMessage());
                        if (e instanceof HttpException) {
                            try {
                                String errBody = ((HttpException) e).response().errorBody().string();
                                try {
                                    DefaultResponse defaultResponse = gson.fromJson(errBody, DefaultResponse.class);

                                    if (defaultResponse != null) {
                                        String defError = defaultResponse.getError_msg();
                                        if (defError != null) {
                                            switch (defError) {
                                                case "location_already_exist":
                                                    Toast.makeText(getApplicationContext(), "Location already exists",
                                                            Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        }
                                    }
                                } catch (JsonParseException ex) {
                                    Log.e(TAG, "onError: " + ex);
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }

                            Log.e(TAG, "onError: null");

                        } else if (e instanceof SocketTimeoutException) {
                            Log.e(TAG, "socket");
                        } else if (e instanceof IOException) {
                            Log.e(TAG, "network error: ");
                        } else {
                            Log.e(TAG, "onError: else");
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "onComplete: historycomplete");

                    }
                });

    }

    /**
     * Reloads everything after a sub-screen reports a change. The current profile poll is dropped,
     * the selection is cleared so the first child is chosen again, and profileChanged makes
     * selectProfile restart the history request. The next history result or error dismisses the
     * dialog shown here.
     */
    private void updateProfileObserver() {
        Log.e(TAG, "updateProfileObserver: ");
        if (!isFinishing()) {
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        }
        // CompositeDisposable.remove also disposes a member it removes; the explicit dispose below
        // covers a handle that was not in the composite.
        compositeDisposable.remove(profileDisposable);

        selectedProfileID = null;
        profileChanged = true;
        if (!profileDisposable.isDisposed()) {
            Log.e(TAG, "profileSelected: not disposed!");
            profileDisposable.dispose();
        }
        // No new poll starts while the activity is finishing.
        if (!isFinishing()) {
            observeProfileObject();
        }

    }

    /**
     * Saves the purchase so a later launch can resend it, then builds the receipt JSON the server
     * validates and sends it through observePurchase.
     */
    private void handlePurchase(Purchase mPurchase) {
        // These three values are what initVariables reads on the next launch to rebuild the
        // Purchase.
        editor.putBoolean(Constants.IS_PURCHASE_MADE, true).apply();
        editor.putString(Constants.PURCHASE_SIGN, mPurchase.getSignature()).apply();
        editor.putString(Constants.PURCHASE_OBJ_STRING, mPurchase.getOriginalJson()).apply();
        JSONObject purchaseObj = new JSONObject();
        JSONObject receiptObj = new JSONObject();
        // Each put sits in its own try, so a failure on one key leaves the other keys in the
        // receipt.
        try {
            receiptObj.put("orderId", mPurchase.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            receiptObj.put("packageName", mPurchase.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            receiptObj.put("productId", mPurchase.getSku());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            receiptObj.put("purchaseTime", mPurchase.getPurchaseTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The purchase state is written as the constant 0.
            receiptObj.put("purchaseState", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            receiptObj.put("purchaseToken", mPurchase.getPurchaseToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            receiptObj.put("autoRenewing", mPurchase.isAutoRenewing());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            purchaseObj.put("receipt", receiptObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            purchaseObj.put("signature", mPurchase.getSignature());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            purchaseObj.put("transactionId", mPurchase.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            purchaseObj.put("type", "subs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            purchaseObj.put("productType", "subs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            purchaseObj.put("productId", mPurchase.getSku());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Only the receipt object is passed to observePurchase, as its JSON text.
            observePurchase(receiptObj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void fetchMe() {
        observeProfileObject();
    }

    /**
     * Runs for the first profile result. A profile passed as JSON in the launching intent replaces
     * the fetched one. A parent who has not taken the tour is then routed to a setup screen and
     * this activity finishes, while a parent who has taken it goes on to processJson.
     */
    private void initFlow() {
        if (getIntent() != null) {
            intent = getIntent();
            bundle = intent.getExtras();
            if (bundle != null) {
                // The jsonObj extra, when present, takes precedence over the profile just fetched.
                String prObj = bundle.getString("jsonObj");
                if (prObj != null) {
                    sessionProfileObject = gson.fromJson(prObj, ProfileObject.class);
                    subscriptionObject = sessionProfileObject.getSubscription();
                    baseSubscriptionObject = subscriptionObject.getBase_subscription();

                }
            }
        }

        if (sessionProfileObject != null) {
            Log.e(TAG, "initRest: login json not null");
            mail = sessionProfileObject.getEmail();
            // The server's tour flag replaces the saved one read in initVariables.
            hasTourTaken = sessionProfileObject.isTour_taken();

            if (!hasTourTaken) {
                Log.e(TAG, "initRest: tour not taken");
                sessionChildList = sessionProfileObject.getProfiles();
                ChildObject nonParentChild = null;
                boolean hasDevice = false;
                if (sessionChildList != null) {
                    // Finds the last non-parent profile and whether any profile has a device. A
                    // missing device list counts as no devices.
                    for (int i = 0; i < sessionChildList.size(); i++) {
                        ChildObject element = sessionChildList.get(i);
                        if (element != null) {
                            Log.e(TAG, "initRest: element!");
                            if (!element.isIs_parent()) {
                                nonParentChild = element;

                            }
                            if (element.getMobile_devices() != null && element.getMobile_devices().size() > 0) {
                                hasDevice = true;
                            }
                        }
                    }
                }

                // Routing: a child profile with no device on any profile goes to the device setup
                // tour, a child plus a device goes to the affiliate screen, and no child profile
                // at all goes to the onboarding tour. For example, profiles [parent with no
                // device, child A with no device] send A to AddDeviceTour with count 0 and tour
                // true.
                if (nonParentChild != null) {
                    if (!hasDevice) {
                        Log.e(TAG, "initRest: device is not bound");
                        String json = gson.toJson(nonParentChild);
                        String id = String.valueOf(nonParentChild.getId());

                        Intent devIntent = new Intent(this, AddDeviceTour.class);
                        devIntent.putExtra("label", "");
                        devIntent.putExtra("email", mail);
                        if (appConfig != null) {
                            devIntent.putExtra("config", gson.toJson(appConfig));
                        }
                        devIntent.putExtra("json", json);
                        devIntent.putExtra("tour", true);
                        devIntent.putExtra("id", id);
                        devIntent.putExtra("count", 0);
                        startActivity(devIntent);
                        finish();
                    } else {
                        Bundle bundle = new Bundle();
                        if (affiliateObjectList != null) {
                            String json = gson.toJson(affiliateObjectList);
                            bundle.putString("affiliates", json);
                        }
                        Intent affiliateIntent = new Intent(this, AffiliateActivity.class);
                        affiliateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        affiliateIntent.putExtras(bundle);
                        startActivity(affiliateIntent);
                        finish();
                    }
                } else {
                    Log.e(TAG, "initRest: profile is null");
                    Bundle bundle = new Bundle();
                    String configString = gson.toJson(appConfig);
                    String parentString = gson.toJson(sessionProfileObject);
                    bundle.putString("config", configString);
                    bundle.putString("parent", parentString);
                    bundle.putBoolean("isEdit", false);

                    Intent tourIntent = new Intent(this, TourActivity.class);
                    tourIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    tourIntent.putExtras(bundle);
                    startActivity(tourIntent);
                    finish();
                }
            } else {
                processJson();
            }

            // Set even when a route above finished the activity, so any later profile result goes
            // to processJson.
            hasFlowInit = true;
        }
    }

    /**
     * Turns a profile into dashboard state: it drops parent entries from the child list, reads the
     * organization, selects a child and rechecks the subscription.
     */
    private void processJson() {
        sessionChildList = sessionProfileObject.getProfiles();
        sessionOrganization = sessionProfileObject.getOrganizationObject();
        // organizationID is later passed to the app locker screen.
        organizationID = String.valueOf(sessionOrganization.getId());

        if (sessionChildList != null) {
            // For [parent, parent, A], index 0 removes the first parent; stepping back makes index
            // 0 see the second parent, which is removed too, leaving [A].
            for (int i = 0; i < sessionChildList.size(); i++) {
                ChildObject child = sessionChildList.get(i);
                if (child != null) {
                    if (child.isIs_parent()) {
                        Log.e(TAG, "showMainItems: removed");
                        sessionChildList.remove(child);
                        // The next entry moved into this index, so it is checked next.
                        i--;
                    }
                }
            }
        }

        // profileChanged is cleared only after selectProfile has read it, so a changed profile
        // still takes the updateHistoryList path there.
        if (fromSwipe) {
            if (profileChanged) {
                selectProfile(true);
                profileChanged = false;
            } else {
                selectProfile(false);
            }
        } else {
            selectProfile(true);
        }
        // The subscription is checked after every profile result, including repeats from the poll.
        checkForSubs();
    }

    /**
     * Resolves selectedChildObject from selectedProfileID, or takes the first child when the id is
     * null, fills the fields for the neighbour avatar, and then starts, restarts or reuses the
     * history request.
     */
    private void selectProfile(boolean startHistory) {
        // These are cleared on each call so values from a previously selected child do not carry
        // over.
        nextProfilePic = null;
        selectedProfileImg = null;
        profilesHasDevice = false;
        Log.e(TAG, "selectProfile: SEELECTING PROFILES");
        if (sessionChildList != null) {
            if (selectedProfileID == null) {
                // With no selection, the first child is taken. A parent with no child profiles is
                // sent to the tour (initActivity's check is only reached with a selected child).
                if (sessionChildList.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("config", gson.toJson(appConfig));
                    bundle.putString("parent", gson.toJson(sessionProfileObject));
                    bundle.putBoolean("isEdit", false);
                    Intent tourIntent = new Intent(this, TourActivity.class);
                    tourIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    tourIntent.putExtras(bundle);
                    startActivity(tourIntent);
                    finish();
                    return;
                }
                selectedChildObject = sessionChildList.get(0);
                appendProfileVariables();
                nextColor = null;
                nextName = null;
                if (selectedChildObject != null) {
                    // With more than one child, the second child is the neighbour shown in the
                    // second avatar.
                    if (sessionChildList.size() > 1) {
                        ChildObject nextChild = sessionChildList.get(1);
                        nextProfilePic = nextChild.getPicture();
                        nextColor = nextChild.getBackground_color();
                        if (nextColor != null) {
                            // Colours arrive without a leading '#'; it is added so
                            // Color.parseColor can read them later.
                            nextColor = "#" + nextColor;
                        }
                        nextName = nextChild.getShort_name();
                        nextProfileID = String.valueOf(nextChild.getId());
                    }

                    // The first selection starts the history poll; after that, a changed profile
                    // restarts it and an unchanged one only refreshes the last-activity line.
                    if (!isHistoryObserved) {
                        observeHistoryObject();
                    } else {
                        if (profileChanged) {
                            updateHistoryList();
                        } else {
                            updateActivity();
                        }
                    }

                }

            } else {

                for (int i = 0; i < sessionChildList.size(); i++) {
                    ChildObject child = sessionChildList.get(i);
                    // Ids are compared in string form because selectedProfileID is stored as a
                    // string.
                    if (String.valueOf(child.getId()).equals(selectedProfileID)) {
                        selectedChildObject = child;
                        appendProfileVariables();
                        nextColor = null;
                        nextName = null;
                        if (sessionChildList.size() > 1) {
                            ChildObject nextChild;
                            // The neighbour is the next child, or the previous one when the
                            // selection is last. For children [A, B, C] with C selected at index
                            // 2, index 3 does not exist, so B is shown.
                            if (sessionChildList.size() > (i + 1)) {
                                nextChild = sessionChildList.get(i + 1);
                            } else {
                                nextChild = sessionChildList.get(i - 1);
                            }

                            nextProfileID = String.valueOf(nextChild.getId());
                            nextColor = nextChild.getBackground_color();
                            if (nextColor != null) {
                                nextColor = "#" + nextColor;
                            }
                            nextName = nextChild.getShort_name();
                            nextProfilePic = nextChild.getPicture();
                        } else {
                            // A single child leaves no neighbour, so the second avatar shows the
                            // add icon and opens the profile list when tapped.
                            nextProfileID = null;
                            nextProfilePic = null;
                        }
                        if (!isHistoryObserved) {
                            observeHistoryObject();
                        } else {
                            if (profileChanged) {
                                updateHistoryList();
                            } else {
                                updateActivity();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the selected child's label, id, calendar, bedtime, locked-app count and device state
     * into fields that the cards and sub-screens read.
     */
    private void appendProfileVariables() {
        Log.e(TAG, "appendProfileVariables: ");
        selectedProfileName = selectedChildObject.getLabel();
        selectedProfileID = String.valueOf(selectedChildObject.getId());
        sessionCalendarObject = selectedChildObject.getCalendar();
        // A calendar that is not in use is treated as none, so no days are marked and
        // startCalendar sends an empty string for it.
        if (sessionCalendarObject != null && !sessionCalendarObject.isIs_inuse()) {
            sessionCalendarObject = null;
        }
        sessionBedtimeObject = selectedChildObject.getBed_time();
        ChildInstantRule childInstantRule = selectedChildObject.getInstant_rule();
        // lockedAppCount changes only when the child has an instant rule; otherwise the earlier
        // value stays.
        if (childInstantRule != null) {
            lockedAppCount = childInstantRule.getApp_count();
        }
        List<DeviceObject> devices = selectedChildObject.getMobile_devices();
        // A null device list is handled as an empty one.
        if (devices == null) {
            devices = new ArrayList<>();
        }

        sessionBedtimeObject = selectedChildObject.getBed_time();

        // profileDeviceCount is updated only when the child has devices.
        if (!devices.isEmpty()) {
            profilesHasDevice = true;
            profileDeviceCount = devices.size();
        } else {
            profilesHasDevice = false;
        }
    }

    /**
     * Called for the first history result. A parent who has taken the tour gets the dashboard
     * layout and initActivity. Otherwise the tour screen opens when a partner was chosen, or the
     * affiliate screen when not, and this activity finishes.
     */
    public void initMainContent() {
        Log.e(TAG, "startActivity: " + hasTourTaken);

        if (hasTourTaken) {
            setContentView(R.layout.activity_main);
            ImageView profilesBg = findViewById(R.id.profilesBG);
            // The same prepared request is loaded into both background views.
            bgDrawableInstance.into(profilesBg);

            ImageView mainBg = findViewById(R.id.mainBG);
            bgDrawableInstance.into(mainBg);

            initActivity();
        } else {
            if (hasPartnerChosen) {
                Bundle bundle = new Bundle();
                String configString = gson.toJson(appConfig);
                String parentString = gson.toJson(sessionProfileObject);
                bundle.putString("config", configString);
                bundle.putString("parent", parentString);
                bundle.putBoolean("isEdit", false);

                Intent tourIntent = new Intent(this, TourActivity.class);
                tourIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                tourIntent.putExtras(bundle);
                startActivity(tourIntent);
                finish();
            } else {
                Intent affiliateIntent = new Intent(this, AffiliateActivity.class);
                affiliateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(affiliateIntent);
                finish();
            }
        }
        // Set on every path, so onResume starts checking the language from now on.
        initilized = true;
    }


    private void initActivity() {
        // Push registration is sent once, until HAS_PUSH_SENT is set. If no token is stored yet,
        // it is fetched, saved and registered here.
        if (!sharedPreferences.getBoolean(Constants.HAS_PUSH_SENT, false)) {
            String fcmToken = sharedPreferences.getString(Constants.PUSH_TOKEN, "");
            if (!fcmToken.isEmpty()) {
                observePushRegister(fcmToken);
            } else {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                String newToken = instanceIdResult.getToken();
                                editor.putString(Constants.PUSH_TOKEN, newToken).apply();
                                observePushRegister(newToken);
                            }
                        });
            }
        }
        // Starts the profile poll only if no profile result has arrived yet.
        if (!isProfileObserved) {
            observeProfileObject();
        }

        dialogView = findViewById(R.id.dialogView);
        // Weekday keys in the order the calendar strip shows them, matching the keys
        // processCalendarobj adds to editedDays.
        calDays.add("mon");
        calDays.add("tue");
        calDays.add("wed");
        calDays.add("thu");
        calDays.add("fri");
        calDays.add("sat");
        calDays.add("sun");
        dialogText = findViewById(R.id.dialogExp);
        mostLay = findViewById(R.id.mostLay);
        // fillAfter keeps the view in the animation's end state once the animation finishes.
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setFillAfter(true);
        recentLay = findViewById(R.id.recentLay);
        mostText = findViewById(R.id.mostText);
        recentText = findViewById(R.id.recentText);
        bedtimeFrame = findViewById(R.id.bedtimeFrame);
        calendarFrame = findViewById(R.id.calendarFrame);
        calendarInnerView = findViewById(R.id.calendarInnerView);
        calendarInnerView.setOnClickListener(this);
        lockerFrame = findViewById(R.id.lockerFrame);
        mapFrame = findViewById(R.id.mapFrame);
        bedtimeFrame.setOnClickListener(this);
        calendarFrame.setOnClickListener(this);
        lockerFrame.setOnClickListener(this);
        mapFrame.setOnClickListener(this);
        bedtimeText = findViewById(R.id.bedtimeInterval);
        bedtimeTitle = findViewById(R.id.bedtimeTitle);
        outerRingImg = findViewById(R.id.outerRingImg);
        requestManager.load(R.drawable.ring_bg).into(outerRingImg);

        lockerTitle = findViewById(R.id.lockerTitle);
        mapTitle = findViewById(R.id.mapInterval);
        calendarTitle = findViewById(R.id.calendarTitle);
        mapText = findViewById(R.id.mapText);
        calendarInterval = findViewById(R.id.calendarInterval);
        // setOnClickListener makes a view clickable, so setClickable(false) has to follow it;
        // swipes on this strip are handled by the scroll listener set in init.
        calendarInterval.setOnClickListener(this);
        calendarInterval.setClickable(false);
        calendarInterval.setFocusable(false);
        recentLay.setOnClickListener(this);
        mostLay.setOnClickListener(this);
        dialogRoot = findViewById(R.id.dialogRoot);
        dialogRoot.bringToFront();
        noHistoryText = findViewById(R.id.noHistoryText);
        noHistoryText.setAlpha(0.5f);
        noDeviceText = findViewById(R.id.noDeviceText);
        lockerText = findViewById(R.id.lockerText);
        noHistoryText.setVisibility(View.GONE);
        noDeviceText.setVisibility(View.GONE);
        noDeviceText.setOnClickListener(this);
        dialogImg = findViewById(R.id.dialogImg);
        requestManager.load(R.drawable.dialog_check).into(dialogImg);
        dialogBtn = findViewById(R.id.dialogBtn);
        dialogBtn.setOnClickListener(this);
        dialogView.setVisibility(View.GONE);
        menuBtn = findViewById(R.id.menuBtn);
        selectedImg = findViewById(R.id.selectedImgView);
        selectedImg.setOnClickListener(this);

        nextProfileImg = findViewById(R.id.secondImgView);
        outerLay = findViewById(R.id.outerLay);
        nextProfileImg.setOnClickListener(this);
        profileNameText = findViewById(R.id.profileNameText);
        deviceNameText = findViewById(R.id.deviceNameText);
        deviceNameText.setAlpha(0.7f);
        profilesLay = findViewById(R.id.profilesLay);
        // Moves the profile sheet down by its own height and hides it. Before the first layout
        // pass the height is 0, and showProfilesLay sets the offset again before sliding the sheet
        // in.
        profilesLay.animate().translationY(profilesLay.getHeight()).setDuration(10);
        profilesLay.setVisibility(View.INVISIBLE);
        batteryImg = findViewById(R.id.batteryImg);
        containerLay = findViewById(R.id.containerLay);
        historyRecycler = findViewById(R.id.historyRecycler);
        helpBtn = findViewById(R.id.helpBtn);
        helpBtn.setOnClickListener(this);
        dimLay = findViewById(R.id.dimLay);
        dimLay.setOnClickListener(this);
        dimLay.setVisibility(View.GONE);
        rootLay = findViewById(R.id.rootLay);
        backGroundlay = findViewById(R.id.backgroundLay);
        backGroundlay.setOnClickListener(this);
        profilesRecycler = findViewById(R.id.profileRecycler);
        drawer = findViewById(R.id.drawer_layout);
        menuBtn.setOnClickListener(this);
        // Duration labels: unlimited first, then the minute steps from 5 to 120.
        times.add(getString(R.string.unlimited));
        times.add(getString(R.string.mins_5));
        times.add(getString(R.string.mins_10));
        times.add(getString(R.string.mins_15));
        times.add(getString(R.string.mins_30));
        times.add(getString(R.string.mins_45));
        times.add(getString(R.string.mins_60));
        times.add(getString(R.string.mins_120));
        // The selected avatar's container is raised above the neighbour avatar so the two overlap
        // in that order.
        ViewCompat.setTranslationZ(outerLay, 1);
        ViewCompat.setTranslationZ(nextProfileImg, 0.5f);
        outerLay.bringToFront();
        nextProfileImg.invalidate();
        outerLay.invalidate();
        Log.e(TAG, "initActivity: " + String.valueOf(times.size()));

        // A default timezone from preferences; setupViews replaces it with the profile's timezone.
        timezone = sharedPreferences.getString(Constants.PARENT_TIME_ZONE, "Europe/Istanbul");
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        subsBtn = headerView.findViewById(R.id.becomePremiumBtn);
        // The upgrade button in the drawer header shows during a trial or after the subscription
        // has ended; checkForSubs updates it later.
        if (isTrial || hasSubsEnded) {
            subsBtn.setVisibility(View.VISIBLE);
        } else {
            subsBtn.setVisibility(View.GONE);
        }
        subsBtn.setOnClickListener(view -> openPaymentPage());
        navTopImg = headerView.findViewById(R.id.imageView);
        requestManager.load(R.drawable.lilu_new_logo).into(navTopImg);
        // Fills the dashboard for the selected child.
        setupViews();

        Log.e(TAG, "initActivity: " + hasTourTaken);

        // A parent without child profiles is sent to the onboarding tour even after the dashboard
        // was filled.
        if (sessionChildList.size() == 0) {
            Bundle bundle = new Bundle();
            String configString = gson.toJson(appConfig);
            String parentString = gson.toJson(sessionProfileObject);
            bundle.putString("config", configString);
            bundle.putString("parent", parentString);
            bundle.putBoolean("isEdit", false);

            Intent tourIntent = new Intent(this, TourActivity.class);
            tourIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tourIntent.putExtras(bundle);
            startActivity(tourIntent);
            finish();
        }

        // Rating prompt: once both a bedtime and an app rule have been created, each dashboard
        // launch raises the counter until it reaches 4, and every launch after that asks for a
        // rating unless the user opted out. Starting from 0, launches one to four raise it to 4
        // and launch five asks.
        int launchCount = sharedPreferences.getInt(Constants.APP_LAUNCHED, 0);
        Log.e(TAG, "APP LAUNCHED: " + launchCount);

        if (sharedPreferences.getBoolean(Constants.BEDTIME_CREATED, false) &&
                sharedPreferences.getBoolean(Constants.RULE_CREATED, false)) {
            if (launchCount < 4) {
                editor.putInt(Constants.APP_LAUNCHED, launchCount + 1).apply();
            } else {
                if (!sharedPreferences.getBoolean(Constants.NEVER_RATE, false)) {
                    rateLilu();
                }
            }

        }
        // Fonts are set after all text views have been found.
        setTextFonts();
    }

    /**
     * Shows the selected child's last position time, battery level and device name. With no last
     * activity, lat and lng stay null and the device name is cleared.
     */
    private void updateActivity() {
        LastActivityObject lastActObj = selectedChildObject.getLast_activity();
        lat = null;
        lng = null;
        if (lastActObj != null) {
            lat = lastActObj.getLat();
            lng = lastActObj.getLng();
            String geoupdated = lastActObj.getGeo_updated();

            // Both formats use the device's default timezone, so the clock shown matches the time
            // part of the server string; a value whose time part is 18:05:00 shows as 18:05.
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            Date parsedDate = null;
            if (geoupdated != null) {
                try {
                    // A parse failure leaves parsedDate null, and the map text then keeps its
                    // previous value.
                    parsedDate = dateTimeFormat.parse(geoupdated);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            DeviceObject deviceObject = lastActObj.getMobile_device();
            // A battery level of 0, or no device, counts as unknown and leaves the battery icon
            // hidden.
            int batteryLevel = 0;
            if (deviceObject != null) {
                batteryLevel = deviceObject.getBattery_level();
            }

            Date finalDate = parsedDate;
            int finalBatteryLevel = batteryLevel;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (geoupdated != null) {
                        if (finalDate != null) {
                            String updateAtPrefix = getResources().getString(R.string.map_text);
                            updateAtPrefix += " ";
                            updateAtPrefix += ifNull(timeFormat.format(finalDate));
                            mapText.setText(updateAtPrefix);
                        }
                    }

                    if (deviceObject != null) {
                        if (finalBatteryLevel != 0) {
                            batteryImg.setVisibility(View.VISIBLE);
                            int batteryLevel = finalBatteryLevel;
                            // Battery bands are below 15, below 40, below 70, and 70 or more; a
                            // level of 55 picks the third icon.
                            if (batteryLevel < 15) {
                                requestManager.load(R.drawable.battery_1).into(batteryImg);
                            } else if (batteryLevel < 40) {
                                requestManager.load(R.drawable.battery_2).into(batteryImg);

                            } else if (batteryLevel < 70) {
                                requestManager.load(R.drawable.battery_3).into(batteryImg);

                            } else {
                                requestManager.load(R.drawable.battery_4).into(batteryImg);

                            }
                        }
                        String label = deviceObject.getLabel();
                        // ifNull turns both null and the text "null" into an empty label.
                        deviceNameText.setText(ifNull(label));
                    } else {
                        deviceNameText.setText("");
                    }
                }
            });
        } else {
            runOnUiThread(() -> deviceNameText.setText(""));
        }
    }

    /**
     * Fills the dashboard for the selected child: the avatars, the profile list, the history area
     * and, through updateActivity and processCalendarobj, the cards. It is called from
     * initActivity and from each later history result.
     */
    private void setupViews() {

        // The two spellings of the Istanbul zone name, with a dotted or a dotless i, become the
        // fixed offset GMT+03.
        timezone = sessionProfileObject.getTimezone();
        if (timezone.toLowerCase().equals("europe/istanbul") || timezone.toLowerCase().equals("europe/ıstanbul")) {
            timezone = "GMT+03";
        }
        String profilePic = selectedChildObject.getPicture();
        shortName = null;
        shortName = selectedChildObject.getShort_name();
        profileColor = null;
        profileColor = selectedChildObject.getBackground_color();
        if (profileColor != null) {
            profileColor = "#" + profileColor;
        }

        // Avatar choice: an empty picture loads nothing new. A picture path containing the checked
        // default-image name becomes a round letter image when both the short name and the colour
        // are known, and is loaded as a URL otherwise. Any other picture is loaded as a URL.
        boolean useLetterImage = false;
        if (!profilePic.equals("")) {
            if (profilePic.contains("lilu.png")) {
                if (shortName != null && profileColor != null) {
                    useLetterImage = true;
                } else {
                    selectedProfileImg = profilePic;
                }
            } else {
                selectedProfileImg = profilePic;
            }
        }

        TextDrawable drawable = null;
        if (useLetterImage) {
            drawable = TextDrawable.builder().buildRound(shortName,
                    Color.parseColor(profileColor));
        }
        Log.e(TAG, "setupViews: " + gson.toJson(selectedChildObject));

        boolean useNextLetterImage = false;

        // The neighbour gets a letter image only under the same default-image test; otherwise its
        // picture or the add icon is loaded below.
        if (nextProfileID != null && nextProfilePic != null && !nextProfilePic.equals("")) {
            if (nextProfilePic.contains("lilu.png")) {
                if (nextName != null && nextColor != null) {
                    useNextLetterImage = true;
                }
            }
        }

        // When the child has a device, both history lists are refreshed from the latest history
        // response.
        if (profilesHasDevice) {
            Log.e(TAG, "setupViews: profilehasdevice and " + gson.toJson(sessionHistoryObject));
            sessionHistoryMost = sessionHistoryObject.getLogs();
            sessionHistoryRecent = sessionHistoryObject.getRecent();
        }

        TextDrawable finalDrawable = drawable;
        boolean finalUseNextLetterImage = useNextLetterImage;
        TextDrawable nextDrawable = null;

        if (useNextLetterImage) {
            nextDrawable = TextDrawable.builder().buildRound(nextName,
                    Color.parseColor(nextColor));
        }

        final boolean finalUseLetterImage = useLetterImage;
        final TextDrawable finalNextDrawable = nextDrawable;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a device, the card texts and the calendar marks are cleared.
                if (!profilesHasDevice) {
                    if (mapText != null && lockerText != null && bedtimeText != null) {
                        mapText.setText("");
                        lockerText.setText("");
                        bedtimeText.setText("");
                        if (calAdapter != null) {
                            editedDays.clear();
                            calAdapter.notifyDataSetChanged();
                        }
                    }

                }
                // Everything in the history area starts hidden; the checks below show the part
                // that fits the data.
                historyRecycler.setVisibility(View.GONE);
                noHistoryText.setVisibility(View.GONE);
                noDeviceText.setVisibility(View.GONE);
                containerLay.setAlpha(1);

                if (sep1 != null && sep2 != null) {
                    sep1.setVisibility(View.VISIBLE);
                    sep2.setVisibility(View.VISIBLE);
                }
                batteryImg.setVisibility(View.INVISIBLE);

                if (finalUseLetterImage) {
                    if (finalDrawable != null) {
                        selectedImg.setImageDrawable(finalDrawable);

                    }
                } else {
                    if (selectedProfileImg != null) {
                        Log.e(TAG, "setupViews: " + selectedProfileImg);
                        requestManager.load(selectedProfileImg)
                                .apply(RequestOptions.circleCropTransform()).into(selectedImg);
                    }
                }

                if (finalUseNextLetterImage) {
                    if (finalNextDrawable != null) {
                        nextProfileImg.setImageDrawable(finalNextDrawable);
                    }
                } else {
                    // The next profile's picture, or the add icon when there is no next profile.
                    if (nextProfilePic != null) {
                        requestManager.load(nextProfilePic)
                                .apply(RequestOptions.circleCropTransform())
                                .into(nextProfileImg);

                    } else {
                        requestManager.load(R.drawable.ic_add_circle_outline)
                                .apply(RequestOptions.circleCropTransform())
                                .into(nextProfileImg);
                    }
                }

                profileNameText.setText(ifNull(selectedProfileName));
                // A new profile adapter is created on each call with the current child list, and
                // this activity receives its callbacks.
                profilesAdapter = new MainAdapter(MainActivity.this, MainActivity.this, "mainProfiles",
                        MainActivity.this, sharedPreferences);
                profilesAdapter.setProfileList(sessionChildList);
                profilesAdapter.notifyDataSetChanged();
                profilesRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                profilesRecycler.setAdapter(profilesAdapter);

                if (sessionHistoryObject != null) {

                    // Waits for the history area to be measured, then adds two 1-pixel separators
                    // and builds the history list with the measured size. The listener removes
                    // itself, so it runs once per call. For a 700 by 300 area, the first separator
                    // sits 100 pixels down with 100-pixel side margins, and the second sits 200
                    // pixels down with 140-pixel side margins.
                    containerLay.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    containerLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    historyWidth = containerLay.getMeasuredWidth();
                                    historyHeight = containerLay.getMeasuredHeight();
                                    sep1 = new View(MainActivity.this);
                                    sep2 = new View(MainActivity.this);
                                    sep2.setBackgroundColor(getResources().getColor(R.color.white));
                                    sep1.setBackgroundColor(getResources().getColor(R.color.white));
                                    // An alpha of 20 out of 255 makes the separators faint.
                                    sep1.getBackground().setAlpha(20);
                                    sep2.getBackground().setAlpha(20);

                                    LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            1);
                                    sepParams.setMargins(historyWidth / 7, historyHeight / 3, historyWidth / 7,
                                            0);

                                    sep1.setLayoutParams(sepParams);

                                    LinearLayout.LayoutParams sepParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            1);
                                    sepParams2.setMargins(historyWidth / 5, (historyHeight * 2) / 3, historyWidth / 5, 0);
                                    sep2.setLayoutParams(sepParams2);

                                    containerLay.addView(sep1);
                                    containerLay.addView(sep2);

                                    if (profilesHasDevice) {
                                        // isMost picks the most-used list and otherwise the recent
                                        // list is used; it starts false, so the recent list shows
                                        // first.
                                        if (isMost) {
                                            if (sessionHistoryMost != null) {
                                                historyAdapter = new HistoryAdapter(sessionHistoryMost, getApplicationContext(),
                                                        MainActivity.this, MainActivity.this, historyHeight, historyWidth, isMost);
                                            }
                                        } else {
                                            if (sessionHistoryRecent != null) {
                                                historyAdapter = new HistoryAdapter(sessionHistoryRecent, getApplicationContext(),
                                                        MainActivity.this, MainActivity.this, historyHeight, historyWidth, isMost);
                                            }
                                        }
                                        historyRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                        historyRecycler.bringToFront();
                                        historyRecycler.setAdapter(historyAdapter);
                                    }
                                }
                            });

                    // With both lists empty, a child with a device gets the no-history text and a
                    // dimmed area, and one without a device gets the add-device prompt. With data,
                    // the list shows only when there is a device.
                    if (sessionHistoryMost.size() == 0 && sessionHistoryRecent.size() == 0) {
                        //hide recycler and show text
                        if (profilesHasDevice) {
                            historyRecycler.setVisibility(View.GONE);
                            Log.e(TAG, "setupViews: HIDE HISTORY");
                            noHistoryText.setVisibility(View.VISIBLE);
                            if (sep1 != null && sep2 != null) {
                                sep1.setVisibility(View.GONE);
                                sep2.setVisibility(View.GONE);
                            }
                            containerLay.setAlpha(0.6f);
                        } else {
                            noDeviceText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (profilesHasDevice) {
                            historyRecycler.setVisibility(View.VISIBLE);
                            noHistoryText.setVisibility(View.GONE);
                            if (sep1 != null && sep2 != null) {
                                sep1.setVisibility(View.VISIBLE);
                                sep2.setVisibility(View.VISIBLE);
                                sep1.getBackground().setAlpha(20);
                                sep2.getBackground().setAlpha(20);
                            }

                            containerLay.setAlpha(1f);
                            Log.e(TAG, "setupViews: notnull");
                        } else {
                            noHistoryText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Log.e(TAG, "setupViews: null");
                }
            }
        });

        // Called on the UI thread, where the runOnUiThread calls inside run at once.
        updateActivity();
        processCalendarobj();
        // From now on, history results refresh the dashboard through setupViews instead of
        // building it again.
        fromSwipe = true;
    }

    /**
     * Locker card text: a count of 1 uses the singular string, 3 gives "3 " plus the plural
     * string, and 0 clears the text.
     */
    private void updateLockerText() {
        if (lockedAppCount > 0) {
            String lockerString = String.valueOf(lockedAppCount) + " ";
            if (lockedAppCount == 1) {
                lockerString += getResources().getString(R.string.locker_text_single);
            } else {
                lockerString += getResources().getString(R.string.locker_text);
            }
            lockerText.setText(lockerString);
        } else {
            lockerText.setText("");
        }
    }

    /**
     * Redraws the calendar strip, the bedtime text and the locker text for a child with a device;
     * it does nothing when the child has no device.
     */
    private void init() {
        if (profilesHasDevice) {
            String weekStart = null;
            String weekStop = null;
            String weekendStart = null;
            String weekendStop = null;
            if (sessionBedtimeObject != null) {
                Log.e(TAG, "preInit: isnotnul");
                if (timezone.toLowerCase().equals("europe/istanbul") || timezone.toLowerCase().equals("europe/ıstanbul")) {
                    timezone = "GMT+03";
                }
                // Bedtime times are shown as the server sends them, with weekdays and weekends
                // each as start - stop.
                weekStart = sessionBedtimeObject.getWday_start();
                weekStop = sessionBedtimeObject.getWday_stop();
                weekendStart = sessionBedtimeObject.getWend_start();
                weekendStop = sessionBedtimeObject.getWend_stop();
            }
            final String finalWeekStart = weekStart;
            final String finalWeekStop = weekStop;
            final String finalWeekendStart = weekendStart;
            final String finalWeekendStop = weekendStop;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sessionCalendarObject != null) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this,
                                LinearLayoutManager.HORIZONTAL, false);
                        calendarInterval.setLayoutManager(layoutManager);
                        // A new calendar adapter over the weekday keys, with editedDays marking
                        // the days that have periods.
                        calAdapter = new TimeAdapter(calDays, null, MainActivity.this, null, "menu",
                                MainActivity.this, null, null, "", editedDays);
                        calendarInterval.setAdapter(calAdapter);
                        // init runs on every refresh: the listener of the last run is replaced.
                        calendarInterval.clearOnScrollListeners();
                        calendarInterval.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // A swipe towards the right, with dx above 0, is treated like a
                                // tap on the calendar card.
                                if (dx > 0) {
                                    tivanAction(TivanUtil.dash_schedule);
                                    if (hasSubsEnded) {
                                        startSubsPage();
                                    } else if (profilesHasDevice) {
                                        startCalendar();
                                    } else {
                                        addDevice();
                                    }
                                }
                            }
                        });
                        Log.e(TAG, "BlockMenu: " + profilesHasDevice);
                    } else {
                        editedDays.clear();
                        if (calAdapter != null) {
                            calAdapter.notifyDataSetChanged();
                        }
                    }

                    // The bedtime text appears only when all four times are present.
                    if (finalWeekStart != null && finalWeekStop != null && finalWeekendStart != null
                            && finalWeekendStop != null) {
                        bedtimeText.setText(resources.getString(R.string.weekdays) + " " + finalWeekStart + " - "
                                + finalWeekStop + "\n" + resources.getString(R.string.weekends) + " "
                                + finalWeekendStart + " - " + finalWeekendStop);
                    } else {
                        Log.e(TAG, "run: smt is null");
                        bedtimeText.setText("");
                    }
                    updateLockerText();
                }
            });
        }
    }

    /**
     * A free base plan counts as ended and opens the subscription page once per activity instance;
     * a default base plan counts as a trial. Either case shows the upgrade button.
     */
    private void checkForSubs() {
        if (sessionProfileObject != null) {
            boolean isFree = baseSubscriptionObject.isIs_free();
            isTrial = baseSubscriptionObject.isIs_default();
            if (isFree) {
                hasSubsEnded = true;
                if (!hasSubsShown) {
                    startSubsPage();
                }
            } else {
                hasSubsEnded = false;
            }

            // subsBtn is null until initActivity has run, so before that only the flags are set.
            if (subsBtn != null) {
                // Profile polls run this on the UI thread too; the button is changed there.
                boolean showSubsBtn = isTrial || hasSubsEnded;
                runOnUiThread(() -> subsBtn.setVisibility(showSubsBtn ? View.VISIBLE : View.GONE));
            }
        }
    }

    /**
     * Opens the account screen in payment mode, with "from" set to true, plus the expiry flag and
     * the parent and config JSON. The result comes back through SETTINGS_CODE, so a refresh flag
     * in it reloads the profile.
     */
    private void openPaymentPage() {
        Intent paymentIntent;
        Bundle bundle = new Bundle();
        bundle.putBoolean("from", true);
        String parentJson = "";
        String configObj = "";
        paymentIntent = new Intent(this, ProfileActivity.class);
        parentJson = gson.toJson(sessionProfileObject);
        if (parentJson == null) {
            parentJson = "";
        }
        if (appConfig != null) {
            configObj = gson.toJson(appConfig, ConfigObject.class);
        }
        bundle.putBoolean("hasSubsExpired", hasSubsEnded);
        bundle.putString("parent", parentJson);
        bundle.putString("config", configObj);
        paymentIntent.putExtras(bundle);
        startActivityForResult(paymentIntent, SETTINGS_CODE);
    }

    /**
     * Opens the subscription-ended screen with the parent and config JSON and records that it was
     * shown, which stops checkForSubs from opening it again.
     */
    private void startSubsPage() {
        Intent subsIntent = new Intent(this, SubsEndedActivity.class);
        Bundle bundle = new Bundle();
        String parentJson = gson.toJson(sessionProfileObject);
        if (parentJson == null) {
            parentJson = "";
        }
        String configObj = "";
        if (appConfig != null) {
            configObj = gson.toJson(appConfig, ConfigObject.class);
        }
        bundle.putString("parent", parentJson);
        bundle.putString("config", configObj);
        subsIntent.putExtras(bundle);
        startActivity(subsIntent);
        hasSubsShown = true;
    }

    /**
     * Opens the bedtime screen for the selected child with its bedtime JSON, id and name; the
     * result returns through BEDTIME_CODE.
     */
    private void startBedtime() {
        Bundle bundle = new Bundle();
        if (sessionBedtimeObject != null) {
            Log.e(TAG, "startBedtime: NOT NULL");

            bedtimeString = gson.toJson(sessionBedtimeObject);
        } else {
            Log.e(TAG, "startBedtime: is NULL");
        }
        bundle.putString("bed_time", bedtimeString);
        bundle.putInt("id", selectedChildObject.getId());
        bundle.putString("name", selectedProfileName);
        Intent bedtimeIntent = new Intent(this, BedtimeActivity.class);
        bedtimeIntent.putExtras(bundle);

        // Scene transition options exist from Lollipop on; older versions start the screen without
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(bedtimeIntent, BEDTIME_CODE,
                    ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivityForResult(bedtimeIntent, BEDTIME_CODE);
        }
    }

    private void setTextFonts() {
        TextHelper.setMyriadNormal(this, deviceNameText);
        TextHelper.setMyriadBold(this, profileNameText);
        TextHelper.setMyriadNormal(this, dialogText);
        TextHelper.setMyriadBold(this, noHistoryText);
        TextHelper.setMyriadBold(this, bedtimeTitle);
        TextHelper.setMyriadBold(this, calendarTitle);
        TextHelper.setMyriadBold(this, lockerTitle);
        TextHelper.setMyriadBold(this, mapTitle);
        TextHelper.setMyriadBold(this, recentText);
        TextHelper.setMyriadBold(this, mostText);
        TextHelper.setMyriadNormal(this, bedtimeText);
        TextHelper.setMyriadNormal(this, mapText);
        TextHelper.setMyriadNormal(this, lockerText);
    }

    /**
     * null and the literal text "null" both become an empty string; any other value, including an
     * empty one, is returned unchanged.
     */
    private String ifNull(String val) {
        return val != null ? !val.equals("null") ? val : "" : "";
    }

    /**
     * Rebuilds editedDays from the calendar periods and then redraws the cards through init. For
     * periods on Monday and Saturday only, editedDays becomes [mon, sat].
     */
    private void processCalendarobj() {
        // Cleared first, so days that lost their periods, or a child without a calendar or device,
        // show no marks.
        editedDays.clear();
        if (sessionCalendarObject != null && profilesHasDevice) {
            PeriodObject periods = sessionCalendarObject.getPeriods();
            if (periods != null) {
                if (periods.getMon().size() > 0) {
                    editedDays.add("mon");
                }
                if (periods.getTue().size() > 0) {
                    editedDays.add("tue");
                }
                if (periods.getWed().size() > 0) {
                    editedDays.add("wed");
                }
                if (periods.getThu().size() > 0) {
                    editedDays.add("thu");
                }
                if (periods.getFri().size() > 0) {
                    editedDays.add("fri");
                }
                if (periods.getSat().size() > 0) {
                    editedDays.add("sat");
                }
                if (periods.getSun().size() > 0) {
                    editedDays.add("sun");
                }
            }
        }
        Log.e(TAG, "success: INITING");
        init();
    }

    /**
     * Folds each sub-screen's result back into the dashboard, chosen by request code; only
     * RESULT_OK results change anything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tour result: with no child profiles the parent is sent back to the onboarding tour;
        // otherwise the current child is selected again.
        if (requestCode == TOUR_FEEDBACK) {
            if (resultCode == Activity.RESULT_OK) {
                if (sessionChildList != null) {
                    if (sessionChildList.size() == 0) {
                        Log.e(TAG, "initRest: profile is null");
                        Bundle bundle = new Bundle();
                        String configString = gson.toJson(appConfig);
                        String parentString = gson.toJson(sessionProfileObject);
                        bundle.putString("config", configString);
                        bundle.putString("parent", parentString);
                        bundle.putBoolean("isEdit", false);

                        Intent tourIntent = new Intent(this, TourActivity.class);
                        tourIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        tourIntent.putExtras(bundle);
                        startActivity(tourIntent);
                        finish();
                    } else {
                        selectProfile(true);
                    }
                } else {
                    Log.e(TAG, "initRest: profile is null");
                    Bundle bundle = new Bundle();
                    String configString = gson.toJson(appConfig);
                    String parentString = gson.toJson(sessionProfileObject);
                    bundle.putString("config", configString);
                    bundle.putString("parent", parentString);
                    bundle.putBoolean("isEdit", false);

                    Intent tourIntent = new Intent(this, TourActivity.class);
                    tourIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    tourIntent.putExtras(bundle);
                    startActivity(tourIntent);
                    finish();
                }
            }
        } else if (requestCode == BEDTIME_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Returned bedtime JSON replaces the current bedtime, and no data clears it. A
                // saved bedtime marks bedtime as created for the rating prompt and shows the
                // confirmation overlay; init then redraws the bedtime text.
                if (data != null) {
                    bedtimeString = data.getStringExtra("bedtime");
                    if (bedtimeString != null) {
                        sessionBedtimeObject = gson.fromJson(bedtimeString, BedtimeObject.class);
                    }
                } else {
                    sessionBedtimeObject = null;
                    bedtimeString = null;
                }

                if (sessionBedtimeObject != null) {
                    Log.e(TAG, "onActivityResult: bedtime created show dialog");
                    editor.putBoolean(Constants.BEDTIME_CREATED, true).apply();
                    showDialogView("bedtime");
                }
                init();
            }
        } else if (requestCode == CALENDAR_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e(TAG, "onActivityResult: RESULT:" + data);
                // New calendar JSON replaces the calendar, shows the confirmation and recomputes
                // the marked days; no data clears the calendar and its marks.
                if (data != null) {
                    String calJson = data.getStringExtra("calendar");
                    if (calJson != null) {
                        sessionCalendarObject = gson.fromJson(calJson, CalendarObject.class);
                        showDialogView("calendar");

                        Log.e(TAG, "onActivityResult: " + sessionCalendarObject);
                        processCalendarobj();
                    }
                } else {
                    sessionCalendarObject = null;
                    editedDays.clear();
                    if (calAdapter != null) {
                        calAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == INSTANT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e(TAG, "onActivityResult: RESULT:" + data);
                if (data != null) {
                    // The locked-app count comes back as "count". A positive count marks a rule as
                    // created for the rating prompt and shows the confirmation, and 0 clears the
                    // locker text.
                    int appCount = data.getIntExtra("count", 0);
                    lockedAppCount = appCount;
                    if (appCount > 0) {
                        editor.putBoolean(Constants.RULE_CREATED, true).apply();
                        updateLockerText();
                        showDialogView("instant");
                    } else {
                        lockerText.setText("");
                    }
                }
            }
        } else if (requestCode == SETTINGS_CODE || requestCode == PROFILE_LIST_CODE ||
                requestCode == DEVICE_LIST_CODE || requestCode == NOTIFICATIONS_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // These screens ask for a reload by returning true under the "boolean" key.
                    boolean isRefresh = data.getBooleanExtra("boolean", false);
                    if (isRefresh) {
                        updateProfileObserver();
                    }
                }
            }
        }
    }


    /**
     * Fills the confirmation overlay for a bedtime, calendar or app-rule change and shows it.
     * Without a selected profile name the text is left as it was, but the overlay still shows.
     */
    private void showDialogView(String dialogType) {
        if (selectedProfileName != null) {
            Log.e(TAG, "showDialogView not null: " + dialogType);
            switch (dialogType) {
                case "bedtime": {
                    if (sessionBedtimeObject != null) {
                        Log.e(TAG, "showDialogView: session bedtime not null");
                        Log.e(TAG, "showDialogView: " + gson.toJson(sessionBedtimeObject));

                        if (timezone.toLowerCase().equals("europe/istanbul") || timezone.toLowerCase().equals("europe/ıstanbul")) {
                            timezone = "GMT+03";
                        }
                        String weekStart = sessionBedtimeObject.getWday_start();
                        String weekStop = sessionBedtimeObject.getWday_stop();
                        String weekendStart = sessionBedtimeObject.getWend_start();
                        String weekendStop = sessionBedtimeObject.getWend_stop();

                        // The bedtime message lists the two start times first and the two stop
                        // times after, each tagged weekday or weekend.
                        if (weekStart != null && weekStop != null && weekendStart != null && weekendStop != null) {
                            Log.e(TAG, "showDialogView: nothing null !!!");
                            String exString = getString(R.string.dialog_bedtime_one) + " " + selectedProfileName + " " +
                                    getString(R.string.dialog_bedtime_two) + "\n " + "\n" + weekStart + " " +
                                    getString(R.string.dialog_bedtime_weekday) + "\n" + weekendStart + " " +
                                    getString(R.string.dialog_bedtime_weekend);

                            exString = exString + getString(R.string.dialog_bedtime_three) + "\n" +
                                    weekStop + " " + getString(R.string.dialog_bedtime_weekday) + "\n" + weekendStop + " " +
                                    getString(R.string.dialog_bedtime_weekend);

                            dialogText.setText(exString);
                        }
                    } else {
                        Log.e(TAG, "showDialogView: is null");
                    }
                    break;
                }
                case "calendar": {
                    String exString = getString(R.string.dialog_calendar_one) + " " + selectedProfileName + " " +
                            getString(R.string.dialog_calendar_two);
                    dialogText.setText(exString);
                    break;
                }
                case "instant": {
                    String exString = getString(R.string.dialog_instant_one) + " " + selectedProfileName + " " +
                            getString(R.string.dialog_instant_two);
                    dialogText.setText(exString);
                }
            }
        } else {
            Log.e(TAG, "showDialogView is null: " + dialogType);

        }
        // Brought to the front so it sits above the dashboard; dialogBtn or the dim layer hides it
        // again.
        dialogView.setVisibility(View.VISIBLE);
        dialogView.bringToFront();
    }

    @Override
    protected void onDestroy() {
        // Disposes every subscription still in the composite, which stops the profile and history
        // polls with the activity.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Rating dialog: the negative button resets the launch counter, so the prompt returns after
     * four more qualifying launches, while the positive button opens the store page and, like the
     * neutral button, stops future prompts.
     */
    private void rateLilu() {
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.EmirAlertDialog)).create();
        alertDialog.setTitle(getString(R.string.rate_title));
        alertDialog.setIcon(R.drawable.lilu_24dp);
        alertDialog.setMessage(getString(R.string.rate_msg));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.rate_nat), (dialog, which) -> {
            editor.putInt(Constants.APP_LAUNCHED, 0).apply();
            dialog.dismiss();
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.rate_pos), (dialog, which) -> {
            // Opens the app's listing through a market: URI.
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=tv.lilu.parent"));
            startActivity(appIntent);
            editor.putBoolean(Constants.NEVER_RATE, true).apply();
            dialog.dismiss();
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.rate_neg), (dialog, which) -> {
            editor.putBoolean(Constants.NEVER_RATE, true).apply();
            dialog.dismiss();
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
        // AlertDialog creates its buttons only when shown, so getButton is called after show.
        Button negButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getApplicationContext().getResources().getDimension(R.dimen.text12));
        negButton.setTextColor(getResources().getColor(R.color.gray_border));

        Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getApplicationContext().getResources().getDimension(R.dimen.text12));
        neutralButton.setTextColor(getResources().getColor(R.color.gray_border));

        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.white));
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getApplicationContext().getResources().getDimension(R.dimen.text12));
        positiveButton.setPadding((int) getResources().getDimension(R.dimen.margin10), 0, (int) getResources().getDimension(R.dimen.margin10)
                , 0);
        positiveButton.setBackgroundResource(R.drawable.welcome_btn);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer before leaving the screen.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles drawer items. Most report an event through tivanAction and open a screen for a
     * result, whose refresh flag reloads the profile.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (drawer != null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
        Log.e(TAG, "onNavigationItemSelected: " + String.valueOf(id));

        if (id == R.id.devicesBtn) {
            String json = null;
            tivanAction(TivanUtil.dash_device_list);
            Intent devIntent = new Intent(this, DevicesAndProfilesActivity.class);
            devIntent.putExtra("isDeviceList", true);
            devIntent.putExtra("label", selectedProfileName);
            devIntent.putExtra("isFromTour", false);
            devIntent.putExtra("id", selectedProfileID);
            List<DeviceObject> alldevices = new ArrayList<>();

            // The devices of every profile are gathered into one list for the device screen; the
            // selected profile's label, id and device count go along with it.
            List<ChildObject> allChilds = sessionProfileObject.getProfiles();
            for (ChildObject c : allChilds) {
                // A missing device list counts as no devices.
                if (c.getMobile_devices() != null) {
                    alldevices.addAll(c.getMobile_devices());
                }
            }
            json = gson.toJson(alldevices);
            devIntent.putExtra("json", json);

            if (appConfig != null) {
                String configString = gson.toJson(appConfig, ConfigObject.class);
                devIntent.putExtra("config", configString);
            }
            devIntent.putExtra("count", profileDeviceCount);
            devIntent.putExtra("email", parentEmail);
            startActivityForResult(devIntent, DEVICE_LIST_CODE);
        } else if (id == R.id.profilesBtn) {
            tivanAction(TivanUtil.dash_profile_list);
            String json;
            Intent intent = new Intent(this, DevicesAndProfilesActivity.class);
            intent.putExtra("isDeviceList", false);
            json = gson.toJson(sessionProfileObject.getProfiles());
            intent.putExtra("json", json);
            startActivityForResult(intent, PROFILE_LIST_CODE);
        } else if (id == R.id.nav_notifications) {
            tivanAction(TivanUtil.dash_notifications);
            String json = null;
            Intent notifIntent = new Intent(this, Notifications.class);
            if (sessionOrganization != null) {
                json = gson.toJson(sessionOrganization);
            }
            notifIntent.putExtra("json", json);
            startActivityForResult(notifIntent, NOTIFICATIONS_CODE);
        } else if (id == R.id.nav_help) {
            tivanAction(TivanUtil.dash_help);
            Intent helpIntent = new Intent(this, HelpActivity.class);
            startActivity(helpIntent);
        } else if (id == R.id.nav_whatsapp) {
            whatsappClicked();
        } else if (id == R.id.nav_exit) {
            tivanAction(TivanUtil.dash_logout);
            // Logout wipes all prefs except the tour flag, which is written back. The welcome
            // screen needs the saved languages and timezones as extras, so they are read first.
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.putExtra("languages", sharedPreferences.getString(Constants.CONSTANT_LANGUAGES, ""));
            intent.putExtra("timezones", sharedPreferences.getString(Constants.CONSTANT_TIME_ZONES, ""));
            editor.clear().apply();
            editor.putBoolean(Constants.HAS_TOUR_TAKEN, hasTourTaken).apply();
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_settings) {
            tivanAction(TivanUtil.dash_my_account);
            Intent settingsIntent = null;
            Bundle bundle = new Bundle();
            String parentJson = "";
            String configObj = "";
            settingsIntent = new Intent(this, ProfileActivity.class);
            parentJson = gson.toJson(sessionProfileObject);
            if (parentJson == null) {
                parentJson = "";
            }
            if (appConfig != null) {
                configObj = gson.toJson(appConfig, ConfigObject.class);
            }
            bundle.putBoolean("hasSubsExpired", hasSubsEnded);
            bundle.putString("parent", parentJson);

            bundle.putString("config", configObj);
            bundle.putBoolean("from", false);

            settingsIntent.putExtras(bundle);
            startActivityForResult(settingsIntent, SETTINGS_CODE);
        } else if (id == R.id.nav_feedback) {
            tivanAction(TivanUtil.dash_contact);
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@support.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Lilu");

            // The mail body lists the model, OS version, manufacturer and the app version from
            // versionName, each on its own line, and leaves a line empty when its value is null.
            String osVersion = Build.VERSION.RELEASE;
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;

            if (model != null) {
                model = "Model: " + model;
            } else {
                model = "";
            }

            if (manufacturer != null) {
                manufacturer = "Manufacturer: " + manufacturer;
            } else {
                manufacturer = "";
            }

            if (osVersion != null) {
                osVersion = "Version: " + osVersion;
            } else {
                osVersion = "";
            }

            String appVersion = "Lilu Parent v" + versionName;

            String emailBody = model + "\n" + osVersion + "\n" + manufacturer + "\n" + appVersion;

            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    emailBody);
            // A chooser lets the user pick the mail app.
            startActivity(Intent.createChooser(emailIntent, "Send Email"));
        }
        drawer.closeDrawer(GravityCompat.START);
        // Returning false leaves the tapped item unselected in the drawer.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: " + initilized);
        // Runs only after the dashboard was set up. A language saved by another screen that
        // differs from parentLanguage recreates the activity, and isResuming lets the next refresh
        // send a wake request.
        if (initilized) {
            String currentLanguage = sharedPreferences.getString(Constants.PARENT_LANGUAGE, "en");
            if (!parentLanguage.equals(currentLanguage)) {
                recreate();
            }
            isResuming = true;

        }
    }

    /**
     * Opens a chat with the support number in a messaging app through its send URL, with the
     * message text URL-encoded. setPackage limits the intent to that app, and nothing starts when
     * no activity resolves.
     */
    private void whatsappClicked() {
        tivanAction(TivanUtil.help_whatsapp);
        PackageManager pm = getPackageManager();
        Intent waIntent = new Intent(Intent.ACTION_VIEW);

        try {
            String text = getString(R.string.whatsapp_msg_dash);
            String toNumber = Constants.CONTACT_NUMBER;
            String encodedText = URLEncoder.encode(text, "UTF-8");
            String whatsappUrl = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + encodedText;

            waIntent.setPackage("com.whatsapp");
            waIntent.setData(Uri.parse(whatsappUrl));
            if (waIntent.resolveActivity(pm) != null) {
                startActivity(waIntent);
            } else {
                Log.e(TAG, "whatsappClicked: null");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Card taps share one rule: an ended subscription opens the subscription page, a child with a
     * device opens the feature, and a child without a device opens the add-device tour. The map
     * card skips the subscription check and goes to startMaps.
     */
    @Override
    public void onClick(View v) {
        Log.e(TAG, "onClick: " + String.valueOf(v.getId()));
        switch (v.getId()) {
            case R.id.bedtimeFrame:
                tivanAction(TivanUtil.dash_bedtime);
                if (hasSubsEnded) {
                    startSubsPage();
                } else {
                    if (profilesHasDevice) {
                        startBedtime();
                    } else {
                        addDevice();
                    }
                }
                break;
            case R.id.calendarFrame:
                tivanAction(TivanUtil.dash_schedule);
                if (hasSubsEnded) {
                    startSubsPage();
                } else {
                    if (profilesHasDevice) {
                        startCalendar();
                    } else {
                        addDevice();
                    }
                }
                break;
            case R.id.calendarInnerView:
                tivanAction(TivanUtil.dash_schedule);
                if (hasSubsEnded) {
                    startSubsPage();
                } else {
                    if (profilesHasDevice) {
                        startCalendar();
                    } else {
                        addDevice();
                    }
                }
                break;
            case R.id.calendarInterval:
                if (hasSubsEnded) {
                    startSubsPage();
                } else {
                    if (profilesHasDevice) {
                        startCalendar();
                    } else {
                        addDevice();
                    }
                }
                break;
            case R.id.dialogBtn:
                dialogView.setVisibility(View.GONE);
                break;
            case R.id.dimLay:
                hideProfilesLay();
                dialogView.setVisibility(View.GONE);
                break;
            case R.id.helpBtn:
                tivanAction(TivanUtil.dash_help);
                fetchNotifList();
                break;
            case R.id.locationBtn:
                // lng and lat are passed in that order because startMaps takes the longitude
                // first.
                startMaps(lng, lat);
                break;
            case R.id.locationText:
                startMaps(lng, lat);
                break;
            case R.id.lockerFrame:
                tivanAction(TivanUtil.dash_block);
                if (hasSubsEnded) {
                    startSubsPage();
                } else {
                    if (profilesHasDevice) {
                        startApplocker(selectedProfileID);
                    } else {
                        addDevice();
                    }
                }
                break;
            case R.id.mapFrame:
                tivanAction(TivanUtil.dash_location);
                startMaps(lng, lat);
                break;
            case R.id.menuBtn:
                tivanAction(TivanUtil.dash_menu);
                drawer.openDrawer(GravityCompat.START);
                break;
            case R.id.mostLay:
                mostAction();
                break;
            case R.id.noDeviceBack:
                onBackPressed();
                break;
            case R.id.noDeviceText:
                tivanAction(TivanUtil.dash_add_device);
                addDevice();
                break;
            case R.id.recentLay:
                recentAction();
                break;
            case R.id.secondImgView:
                // With a neighbour profile, the second avatar toggles the profile sheet; without
                // one, it opens the profile list.
                if (nextProfilePic != null) {
                    if (profilesLay.getVisibility() != View.VISIBLE) {
                        showProfilesLay();
                    } else {
                        hideProfilesLay();
                    }
                } else {
                    Intent intent = new Intent(this, DevicesAndProfilesActivity.class);
                    String json = gson.toJson(sessionProfileObject.getProfiles());
                    intent.putExtra("json", json);
                    intent.putExtra("isDeviceList", false);
                    startActivityForResult(intent, PROFILE_LIST_CODE);
                }
                break;
            case R.id.selectedImgView:
                if (profilesLay.getVisibility() != View.VISIBLE) {
                    showProfilesLay();
                } else {
                    hideProfilesLay();
                }
                break;
        }
    }

    /**
     * Opens the call screen for the profile id in the JSON as an outgoing call; when the id is
     * missing, nothing opens.
     */
    private void startCallerActivity(JSONObject obj) {
        if (obj != null) {
            String profileID = null;
            boolean isCallIncoming = false;
            Bundle bundle = new Bundle();
            try {
                profileID = obj.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (profileID != null) {
                bundle.putString("id", profileID);
                bundle.putBoolean("incoming", isCallIncoming);
                Intent callIntent = new Intent(this, CallChildActivity.class);
                callIntent.putExtras(bundle);
                startActivity(callIntent);
            }
        }
    }

    @Override
    public void appSelected(int position) {

    }

    @Override
    public void appDeselected(int position) {

    }

    @Override
    public void appsFinished() {

    }

    @Override
    public void startApplocker(String profileId) {
        Intent intent = new Intent(this, AppLockerActivity.class);
        // The numeric id comes from selectedChildObject. The profileId argument is not used.
        intent.putExtra("id", selectedChildObject.getId());
        intent.putExtra("hasAndroid", profileHasAndroid);
        intent.putExtra("organizationID", organizationID);
        intent.putExtra("instant_rule", gson.toJson(selectedChildObject.getInstant_rule()));
        // The app locker screen returns the locked-app count through INSTANT_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(intent, INSTANT_CODE,
                    ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivityForResult(intent, INSTANT_CODE);
        }
    }

    /**
     * Switches to the most-used tab: its label dims and its background clears while the recent tab
     * is highlighted, and then the list is rebuilt.
     */
    private void mostAction() {
        tivanAction(TivanUtil.dash_most_visited);
        isMost = true;
        mostLay.setBackgroundResource(R.color.trans);
        mostText.setAlpha(0.5f);
        recentText.setAlpha(1.0f);
        recentLay.setBackgroundResource(R.drawable.dash_highlight);
        // Missing lists are filled from the last history response before the adapter is rebuilt.
        if (sessionHistoryMost == null || sessionHistoryRecent == null) {
            if (sessionHistoryObject != null) {
                sessionHistoryMost = sessionHistoryObject.getLogs();
                sessionHistoryRecent = sessionHistoryObject.getRecent();
            }
        }
        updateHistory();
    }


    /**
     * Mirror of mostAction for the recent tab.
     */
    private void recentAction() {
        tivanAction(TivanUtil.dash_recent_history);
        isMost = false;
        recentText.setAlpha(0.5f);
        mostText.setAlpha(1.0f);
        recentLay.setBackgroundResource(R.color.trans);
        mostLay.setBackgroundResource(R.drawable.dash_highlight);
        if (sessionHistoryMost == null || sessionHistoryRecent == null) {
            if (sessionHistoryObject != null) {
                sessionHistoryMost = sessionHistoryObject.getLogs();
                sessionHistoryRecent = sessionHistoryObject.getRecent();
            }
        }
        updateHistory();
    }

    /**
     * Builds a new history adapter for the chosen tab with the measured area size; with no history
     * response nothing changes.
     */
    private void updateHistory() {
        Log.e(TAG, "updateHistory: wILL UPDATE HISTORY");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sessionHistoryObject != null) {
                    if (isMost) {
                        if (sessionHistoryMost != null) {
                            historyAdapter = new HistoryAdapter(sessionHistoryMost, getApplicationContext(),
                                    MainActivity.this, MainActivity.this, historyHeight, historyWidth,
                                    isMost);
                        }
                    } else {
                        if (sessionHistoryRecent != null) {
                            historyAdapter = new HistoryAdapter(sessionHistoryRecent, getApplicationContext(),
                                    MainActivity.this, MainActivity.this, historyHeight, historyWidth,
                                    isMost);
                        }
                    }
                    historyRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    historyRecycler.bringToFront();
                    historyRecycler.setAdapter(historyAdapter);
                }
            }
        });
    }

    @Override
    public void startHistory(String json) {
    }

    @Override
    public void startMaps(Double longitude, Double latitude) {
        // Without a device, the add-device tour opens instead of the map.
        if (profilesHasDevice) {
            Intent mapIntent = new Intent(this, MapActivity.class);
            Bundle bundle = new Bundle();
            // putDouble unboxes the values, so they are put only when known; MapActivity reads
            // missing ones as 0.
            if (longitude != null && latitude != null) {
                bundle.putDouble("lng", longitude);
                bundle.putDouble("lat", latitude);
            }
            bundle.putString("shortname", shortName);
            bundle.putBoolean("isFencingReady", isFencingReady);
            Log.e(TAG, "startMaps: isReady:" + isFencingReady);
            bundle.putString("profileColor", profileColor);
            bundle.putString("picture", selectedProfileImg);
            bundle.putBoolean("hasDevice", profilesHasDevice);
            bundle.putBoolean("hasAndroid", profileHasAndroid);
            bundle.putInt("count", profileDeviceCount);
            bundle.putString("name", selectedProfileName);
            bundle.putString("profileID", selectedProfileID);
            mapIntent.putExtras(bundle);
            startActivity(mapIntent);
        } else {
            addDevice();
        }
    }

    /**
     * Opens the calendar screen with the calendar JSON, or an empty string when there is none, and
     * the child id; the result returns through CALENDAR_CODE.
     */
    private void startCalendar() {
        Intent calIntent = null;
        Bundle bundle = new Bundle();
        String calendarString = "";
        if (sessionCalendarObject != null) {
            calendarString = gson.toJson(sessionCalendarObject);
        }
        bundle.putString("calendar", calendarString);
        bundle.putInt("id", selectedChildObject.getId());
        calIntent = new Intent(this, CalendarActivity.class);

        calIntent.putExtras(bundle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(calIntent, CALENDAR_CODE,
                    ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivityForResult(calIntent, CALENDAR_CODE);
        }
    }

    /**
     * The same launch as startCalendar, reachable from outside this class.
     */
    public void calendarSelected() {
        Intent calIntent = null;
        Bundle bundle = new Bundle();
        String calendarString = "";
        if (sessionCalendarObject != null) {
            calendarString = gson.toJson(sessionCalendarObject);
        }
        bundle.putString("calendar", calendarString);
        bundle.putInt("id", selectedChildObject.getId());
        calIntent = new Intent(this, CalendarActivity.class);

        calIntent.putExtras(bundle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(calIntent, CALENDAR_CODE,
                    ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivityForResult(calIntent, CALENDAR_CODE);
        }
    }

    @Override
    public void openWebPage(String url) {
        if (url != null && !url.equals("")) {
            String webUrl = url;
            if (!url.startsWith("https://")) {
                webUrl = "https://" + url;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    @Override
    public void addDevice() {
        Intent intent = null;
        Bundle bundle = new Bundle();
        bundle.putString("label", selectedProfileName);
        bundle.putString("id", selectedProfileID);
        Log.e(TAG, "addDevice: " + parentEmail);
        bundle.putString("config", gson.toJson(appConfig));
        bundle.putString("email", parentEmail);
        bundle.putInt("count", profileDeviceCount);
        intent = new Intent(this, AddDeviceTour.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void editFence(String fenceId, double latitude, double longitude, double radius, String label,
                          String address) {

    }

    @Override
    public void deleteFence(FenceObject fence) {

    }

    @Override
    public void timeSelected(boolean isStart, String item) {

    }

    @Override
    public void scheduleSelected(String cal, String id) {
        Intent calIntent = null;
        Bundle bundle = new Bundle();
        bundle.putString("bed_time", cal);
        bundle.putString("id", id);
        calIntent = new Intent(this, CalendarActivity.class);

        calIntent.putExtras(bundle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(calIntent, CALENDAR_CODE,
                    ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivityForResult(calIntent, CALENDAR_CODE);
        }
    }

    @Override
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    public void calendarTimeSelected(CalendarObj calendarObj, boolean remove, int position) {

    }

    @Override
    public void periodSelected(String from, String to) {

    }

    @Override
    public void bedtimeSaved(String obj) {
    }

    @Override
    public void durationSelected(String minutes) {

    }

    /**
     * Called by the profile list when a child is picked: the selection changes, the sheet slides
     * away, and profileChanged makes processJson restart the history request for the new child.
     */
    @Override
    public void profileSelected(ChildObject childObject) {
        selectedChildObject = childObject;
        selectedProfileID = String.valueOf(childObject.getId());
        hideProfilesLay();
        profileChanged = true;
        processJson();
    }

    /**
     * Drops the current history poll and starts one for the current selectedProfileID behind the
     * progress dialog; nothing starts while the activity is finishing.
     */
    private void updateHistoryList() {
        compositeDisposable.remove(historyDisposable);
        if (!historyDisposable.isDisposed()) {
            Log.e(TAG, "profileSelected: not disposed!");
            historyDisposable.dispose();
        }
        if (!isFinishing()) {
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
            observeHistoryObject();
        }
    }

    @Override
    public void callProfile(JSONObject obj) {
        startCallerActivity(obj);
    }

    @Override
    public void deleteDevice(DeviceObject deviceObject) {

    }

    @Override
    public void hourSelected(String hour) {

    }

    @Override
    public void deleteProfile(ChildObject childObject) {

    }

    @Override
    public void editProfile(ChildObject childObject, int position) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void inflateCalLay(String day) {
    }

    @Override
    public void scrollToPosition(int position) {
    }

    /**
     * Shows the dim layer and slides the profile sheet up from its own height to 0 over 500 ms.
     */
    private void showProfilesLay() {
        tivanAction(TivanUtil.dash_profile);
        dimLay.setVisibility(View.VISIBLE);
        profilesLay.setVisibility(View.VISIBLE);
        profilesLay.setTranslationY(profilesLay.getHeight());
        profilesLay.animate().translationY(0).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Slides the sheet down by its height over 500 ms and sets it GONE only when the animation
     * ends.
     */
    private void hideProfilesLay() {
        dimLay.setVisibility(View.GONE);
        profilesLay.animate().translationY(profilesLay.getHeight()).setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        profilesLay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * Opens the notification feed with the fetched list as JSON and drops the finished request
     * from the composite.
     */
    private void startNotifFeedActivity() {
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("json", gson.toJson(sessionNotifList));
        Intent notifIntent = new Intent(this, NotificationFeedActivity.class);
        notifIntent.putExtras(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(notifIntent,
                    ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivity(notifIntent);
        }
        compositeDisposable.remove(notificationDisposable);
    }

    private void fetchNotifList() {
        observeNotifications();
    }

    /**
     * Posts one usage event: an identity object with the parent email, and an actions array
     * holding one object keyed by the status, with a time in seconds and the config IP. The post
     * is fire-and-forget, and errors are only logged.
     */
    public void tivanAction(String status) {
        Log.e(TAG, "tivanAction: " + status);
        // Seconds since the epoch, narrowed to int for the payload.
        long now = System.currentTimeMillis() / 1000L;
        int timestamp = (int) now;
        JSONObject actionObj = new JSONObject();
        JSONObject timeStampObj = new JSONObject();
        JSONObject identifyObj = new JSONObject();
        JSONArray actionArray = new JSONArray();

        JSONObject parent = new JSONObject();

        try {
            timeStampObj.put(TivanUtil.tivan_act_time, timestamp);
            // Only the add-device-later event also carries the platform and app names.
            if (status.equals(TivanUtil.add_device_later)) {
                timeStampObj.put("platform", "android");
                timeStampObj.put("app", "parent");
            }
            timeStampObj.put(TivanUtil.param_tivan_ip, tivanIP);
            identifyObj.put(TivanUtil.param_email, parentEmail);
            actionObj.put(status, timeStampObj);
            actionArray.put(actionObj);
            parent.put(TivanUtil.tivan_identify, identifyObj);
            parent.put("actions", actionArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // If a put throws before the action is added to the array, the array stays empty and
        // nothing is sent.
        if (actionArray.length() > 0) {
            Log.e(TAG, "tivanAction: array > 0");
            // The JSON goes out as a plain-text body.
            MediaType type = MediaType.parse("text/plain");
            RequestBody requestBody = RequestBody.create(type, parent.toString());
            tivanAPI.postTivan(tivanHeader, requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Observer<DefaultResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            tivanDisposable = d;
                            compositeDisposable.add(tivanDisposable);
                        }

                        @Override
                        public void onNext(DefaultResponse defaultResponse) {
                            Log.e(TAG, "onNextTivan: " + gson.toJson(defaultResponse));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onErrorTivan: " + e.getLocalizedMessage());
                            compositeDisposable.remove(tivanDisposable);
                        }

                        @Override
                        public void onComplete() {
                            compositeDisposable.remove(tivanDisposable);
                        }
                    });

        }
    }

    /**
     * Only tr gets its own locale; every other code falls back to English, so de shows English
     * strings. The change is written into the activity's Resources object, which later layouts and
     * getString calls read.
     */
    public void updateConfigurations(String locale) {
        if (resources == null) {
            resources = getResources();
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        if (locale.equals("tr")) {
            configuration.setLocale(new Locale(locale.toLowerCase()));
            resources.updateConfiguration(configuration, displayMetrics);
        } else {
            configuration.setLocale(new Locale("en"));
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }
}
