/*
 * Lets a parent edit a weekly blocking schedule for one profile, given as calendar JSON and a
 * profile id in the launch extras. onCreate builds the day strip, loads the existing calendar into
 * the selection lists and fetches the blockable apps. Only when that fetch succeeds does
 * processBlockables call init to build the app grid. TimeAdapter and AppsAdapter callbacks then
 * edit selectedDaysList, editedDays and blockedAppIDS. Back or save runs postCalendar, which
 * creates the calendar, deletes it, or asks before exiting without saving. All three requests
 * share retryCount and one CompositeDisposable that onDestroy disposes.
 */
package tv.quaritix.parent.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.json.JSONObject;

import retrofit2.HttpException;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.adapters.AppsAdapter;
import tv.quaritix.parent.util.adapters.TimeAdapter;
import tv.quaritix.parent.util.callbacks.AdapterCallback;
import tv.quaritix.parent.util.callbacks.CalendarCallback;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;
import tv.quaritix.parent.util.models.CalendarObj;
import tv.quaritix.parent.util.models.DayTimeObj;
import tv.quaritix.parent.util.models.object.AppObject;
import tv.quaritix.parent.util.models.object.CalendarObject;
import tv.quaritix.parent.util.models.object.ChildObject;
import tv.quaritix.parent.util.models.object.DeviceObject;
import tv.quaritix.parent.util.models.object.FenceObject;
import tv.quaritix.parent.util.models.object.PeriodObject;
import tv.quaritix.parent.util.models.response.Blockables;
import tv.quaritix.parent.util.models.response.DefaultResponse;

/**
 * Implements several adapter and dialog callback interfaces so those components can call back into
 * this screen. Only the calendar, app, switch, click and back callbacks do any work here.
 */
public class CalendarActivity extends DaggerAppCompatActivity implements AdapterCallback,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, TextWatcher, PDCallBack, CalendarCallback {

    private static final String TAG = "Calendar";
    /**
     * Holds the day keys ("mon".."sun") that have at least one selected hour. This list is passed
     * to topcukAdapter, and calendarTimeSelected and processCalendarObject keep it in step with
     * selectedDaysList.
     */
    private List<String> editedDays = new ArrayList<>();
    /**
     * Holds the ids of the apps to block. It is seeded from the calendar's apps and then changed
     * by appSelected and appDeselected. getAppIds joins it into the comma list that createCalendar
     * sends.
     */
    private List<Integer> blockedAppIDS = new ArrayList<>();
    private List<AppObject> blockedAppsList = new ArrayList<>();
    /**
     * Holds "on" or "off". postCalendar rereads it from the switch before sending, because
     * toggling the switch only updates the adapter.
     */
    private String blockAllString;
    /**
     * Read from the "id" extra, so it is 0 when the extra is missing (Bundle.getInt default).
     * Every request sends it as a string.
     */
    private int profileID;
    @Inject
    Gson gson;
    /**
     * resultIntent carries the result back in calendarCreated; launchIntent is the launch
     * intent the extras are read from.
     */
    private Intent resultIntent, launchIntent;
    private Disposable postDisposable;
    @Inject
    APIInterface apiInterface;
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Shared by the retryWhen logic of all three requests. It is reset to 0 when a retry chain
     * gives up, and in the fetch and delete observers.
     */
    private int retryCount ;
    private String restTask;

    private Map<String, String> groupHash = new HashMap<>();

    private RecyclerView recyclerView, calDayRecycler, dayRecycler, nightRecycler;
    private Switch blockAllSwitch;
    private ImageView backBtn;
    private RelativeLayout hiddenPztesi;
    /**
     * topcukAdapter shows the seven day cells. dayAdapter and nightAdapter are rebuilt each time a
     * day is chosen and show that day's hours.
     */
    TimeAdapter topcukAdapter, dayAdapter, nightAdapter;
    /**
     * Runs the deferred adapter setup in init. onDestroy clears it so a pending post cannot touch
     * views after the activity is gone.
     */
    private Handler handler;
    private AppsAdapter adapter;
    /**
     * Each entry pairs a day key with an hour string. Both hour adapters share this list, and
     * getPeriodMapList turns it into the "day:hour" periods that are sent.
     */
    private List<CalendarObj> selectedDaysList = new ArrayList<>();
    /**
     * The day whose hours the two grids show. It starts at "mon" and is changed by inflateCalLay
     * before the grids are rebuilt.
     */
    private String currentDay;
    /**
     * Saved to preferences on back. It becomes true when a calendar is loaded and false when the
     * calendar is deleted or the user exits without one.
     */
    boolean isCustomCalOn;
    private Bundle bundle;
    /**
     * Read from preferences in onCreate and written back unchanged in onBackPressed.
     */
    private String isOn;
    CustomProgressDialog customProgressDialog;
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;

    private JSONObject bed_time = null;
    private List<AppObject> itemsCopy = new ArrayList<>();
    /**
     * Only blockable items whose type is "app". processBlockables fills it before init hands it to
     * AppsAdapter.
     */
    private List<AppObject> appList = new ArrayList<>();
    private Blockables blockableResponse;
    /**
     * Starts as the calendar parsed from the extras and is replaced by the server's reply after a
     * successful post. postCalendar uses whether it is null to decide between deleting and showing
     * the empty-calendar dialog.
     */
    private CalendarObject calendarObject;

    /**
     * The token header and the fixed key header that every request in this class sends.
     */
    Map<String, String> headerMap = new HashMap<>();

    /**
     * Does not call super, so the activity closes only through a finish() in the request callbacks
     * or in the empty-calendar dialog. The two flags are saved first so they persist whatever
     * postCalendar decides.
     */
    @Override
    public void onBackPressed() {
        sharedPreferences.edit().putBoolean(Constants.IS_CUSTOM_CAL_ON, isCustomCalOn).apply();
        sharedPreferences.edit().putString(Constants.IS_BEDTIME_ON, isOn).apply();
        postCalendar();
    }

    @Override
    protected void onDestroy() {
        // Cancels the posted adapter setup so it cannot run against a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Dismissing here keeps the dialog window from outliving the activity.
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        // Disposing cancels any request still running, so none of their callbacks run after
        // destruction.
        if(compositeDisposable != null)
        {
            if (! compositeDisposable.isDisposed()){
                compositeDisposable.dispose();
            }
        }

        super.onDestroy();
    }
    private Disposable blockablesDisposable;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window content-transitions feature must be requested before setContentView, which is
        // why this block comes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setAllowEnterTransitionOverlap(false);
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

            getWindow().setExitTransition(new Fade());
            getWindow().setEnterTransition(new Fade());
        }
        setContentView(R.layout.activity_calendar);
        ImageView image = findViewById(R.id.mainBG);
        // Loads the injected Glide request for the background into the main image view.
        bgDrawableInstance.into(image);
        retryCount = 0;
        handler = new Handler();
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.addCallback(this);
        customProgressDialog.setTitle("");
        // Uses an empty token when none is stored; the header is still sent.
        String token = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
        headerMap.put(Constants.LILU_TOKEN_KEY, token);
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);

        sharedPreferences.getString(Constants.PARENT_LANGUAGE, "en");
        isOn = sharedPreferences.getString(Constants.IS_BEDTIME_ON, "off");
        isCustomCalOn = sharedPreferences.getBoolean(Constants.IS_CUSTOM_CAL_ON, false);

        // If the "calendar" extra is absent, calendarObject stays null. An empty selection then
        // shows the dialog instead of deleting anything.
        String calJson = null;
        if (getIntent() != null) {
            launchIntent = getIntent();
            bundle = launchIntent.getExtras();
            if (bundle != null) {
                calJson = bundle.getString("calendar");
                profileID = bundle.getInt("id");
                if (calJson != null) {
                    calendarObject = gson.fromJson(calJson, CalendarObject.class);
                } else {
                    Log.e(TAG, "onCreate: CALENDAR NULL");
                }
            }
        }

        // Matches the showDayHourLay("mon") call in init, so the first grids shown belong to
        // Monday.
        currentDay = "mon";
        blockAllString = "off";
        preInit();
    }

    /**
     * Binds the views, builds the day strip, and starts the app fetch. The rest of the setup waits
     * for that fetch to succeed, because init is reached only through processBlockables.
     */
    public void preInit() {
        backBtn = findViewById(R.id.backbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        blockAllSwitch = findViewById(R.id.lockAllSwitch);

        hiddenPztesi = findViewById(R.id.hiddenPztesi);
        nightRecycler = findViewById(R.id.nightRecycler);
        dayRecycler = findViewById(R.id.dayRecycler);

        recyclerView = findViewById(R.id.appsRecycler);

        calDayRecycler = findViewById(R.id.marbles);

        // These three-letter keys are the same ones used as CalendarObj days, in editedDays, and
        // in the periods sent to the server.
        List<String> dayText = new ArrayList<>();
        dayText.add("mon");
        dayText.add("tue");
        dayText.add("wed");
        dayText.add("thu");
        dayText.add("fri");
        dayText.add("sat");
        dayText.add("sun");

        // Runs in "topcuk" mode with editedDays passed in. The seven-column grid puts all days in
        // one row.
        topcukAdapter = new TimeAdapter(dayText, null, this, null, "topcuk", this, this, null,null,editedDays);
        calDayRecycler.setLayoutManager(new GridLayoutManager(this, 7));
        calDayRecycler.setAdapter(topcukAdapter);
        findViewById(R.id.saveBtn).setOnClickListener(this);

        processCalendarObject();
        fetchApps();
    }

    /**
     * Reached only from processBlockables, after the app list and the saved selections are
     * loaded.
     */
    public void init() {

        topcukAdapter.notifyDataSetChanged();
        showDayHourLay("mon");
        Log.e(TAG, "onCreate: " + appList.size());
        Log.e(TAG, "init: SETTING ADAPTER");
        // Stays invisible until appsFinished reveals it.
        recyclerView.setVisibility(View.INVISIBLE);
        // Building the adapter in a posted runnable defers it to a later main-loop pass, after the
        // current response callback has returned.
        handler.post(() -> {
            Log.e(TAG, "run: RUNNABLE");
            // Uses the block-all state that processCalendarObject took from the calendar, or "off"
            // when there is no calendar.
            boolean allBlocked = blockAllString.equals("on");
            adapter = new AppsAdapter(appList, blockedAppIDS, getApplicationContext(), CalendarActivity.this, allBlocked, true);

            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            recyclerView.setAdapter(adapter);
            // Clears any other runnables still queued on this handler after the adapter is
            // attached.
            handler.removeCallbacksAndMessages(null);
        });
    }

    private Disposable deleteDisposable;

    // Drops a single trailing c from s, if present
    public String removeTrailingChar(String s, char c) {
        if (s != null && s.length() > 0 && s.charAt(s.length() - 1) == c) {
            return s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Example: entries {tue, "07"} and {sat, "15"} become ["tue:07", "sat:15"], in selection
     * order. When selectedDaysList is empty this returns an empty list.
     */
    public List<String> getPeriodMapList() {
        List<String> periodMap = new ArrayList<>();
        if (selectedDaysList != null) {
            for (int i = 0; i < selectedDaysList.size(); i++) {
                periodMap.add(selectedDaysList.get(i).getDay() + ":" + selectedDaysList.get(i).getHour());
            }

        }
        return periodMap;
    }

    /**
     * Example: [12, 40] builds "12,40," and removeTrailingChar trims it to "12,40". An empty
     * list gives "", which postCalendar treats as no app chosen.
     */
    private String getAppIds() {
        String ids = "";
        for (int i = 0; i < blockedAppIDS.size(); i++) {
            ids = ids + String.valueOf(blockedAppIDS.get(i)) + ",";
        }

        return removeTrailingChar(ids, ',');
    }

    public void postCalendar() {


        // Reads the switch directly, since onCheckedChanged does not update blockAllString.
        if (blockAllSwitch.isChecked()) {
            blockAllString = "on";
        } else {
            blockAllString = "off";
        }
        // Saves only when there is at least one hour and either some app or block-all. Otherwise
        // it deletes an existing calendar, or asks the user before exiting if there is none.
        if(!selectedDaysList.isEmpty()) {
            String ids = getAppIds();
            if(!ids.isEmpty() || blockAllString.equals("on")) {
                // The dialog cannot be cancelled while the request runs, so the user cannot leave
                // halfway through a save.
                customProgressDialog.setCancelable(false);
                customProgressDialog.dontAllowDismiss();
                if(!isFinishing()) {
                    customProgressDialog.show();
                }

                // Sends the request on the IO scheduler and delivers results on the main thread,
                // where the dialog and finish() calls must run.
                apiInterface.createCalendar(headerMap, String.valueOf(profileID), getPeriodMapList(), ids, null, null, blockAllString).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        // Network failures are retried up to three times, three seconds apart
                        .retryWhen(errors -> errors.flatMap(throwable -> {
                            if ((throwable instanceof SocketTimeoutException) || (throwable instanceof IOException)) {
                                Log.e(TAG, "addFence: TIMED OUT RETRY");
                                if (retryCount < 3) {
                                    retryCount++;
                                    return io.reactivex.Observable.just(new Object()).delay(3, TimeUnit.SECONDS);
                                }
                            }
                            retryCount = 0;
                            return io.reactivex.Observable.error(throwable);
                        }))
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Observer<CalendarObject>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept so onNext can remove this subscription from the composite
                                // once the reply arrives.
                                postDisposable = d;
                                compositeDisposable.add(postDisposable);
                            }

                            @Override
                            public void onNext(CalendarObject calendarResponse) {
                                dismissDialog();
                                Log.e(TAG, "onNext: " + gson.toJson(calendarResponse));
                                // On success the reply replaces calendarObject and is returned to
                                // the caller. If the reply has an error, only the dialog is closed
                                // and the user stays on the screen.
                                if (!calendarResponse.isHasError()) {
                                    calendarObject = calendarResponse;
                                    calendarCreated();
                                }
                                compositeDisposable.remove(postDisposable);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log.e(TAG, "onError: " + throwable.getMessage());
                                dismissDialog();
                                // Only the "missing_param" error message from the body is acted
                                // on; it opens the empty-calendar dialog. Any other message, or a
                                // body that cannot be parsed, is only logged.
                                if (throwable instanceof HttpException) {
                                    try {
                                        String response = ((HttpException) throwable).response().errorBody().string();
                                        try {
                                            DefaultResponse errorObj = gson.fromJson(response, DefaultResponse.class);
                                            if (errorObj != null) {
                                                String errorMsg = errorObj.getError_msg();
                                                if(errorMsg != null) {
                                                    switch (errorMsg) {
                                                        case "missing_param":
                                                            calendarEmptyError();
                                                            break;
                                                    }
                                                }
                                            }
                                        } catch (JsonParseException e) {
                                            Log.e(TAG, "onError: " + e);
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Log.e(TAG, "onError: " + null);
                                } else if (throwable instanceof SocketTimeoutException) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                                    setResult(RESULT_OK);
                                    finish();
                                    Log.e(TAG, "socket");
                                } else if (throwable instanceof IOException) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                                    setResult(RESULT_OK);
                                    finish();
                                    Log.e(TAG, "network error: ");
                                } else {
                                    Log.e(TAG, "onError: else");
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }else{
                Log.e(TAG, "postCalendar: NOT BLOCK ALL OR NO APP");
                if(calendarObject != null) {
                    deleteCalendar();

                }else{
                    calendarEmptyError();
                }

            }

        }else{
            Log.e(TAG, "postCalendar: DAYS EMPTY");
            if(calendarObject != null) {
                deleteCalendar();
            }else{
                calendarEmptyError();
            }

        }
    }

    /**
     * Turns the schedule off on the server. It is used when the user leaves with no hours, or with
     * no apps while block-all is off, but a calendar already exists.
     */
    void deleteCalendar() {

        restTask = Constants.URL_CALENDAR_OFF + String.valueOf(profileID) + "/";
        customProgressDialog.setTitle(getResources().getString(R.string.saving_cal));
        customProgressDialog.setCancelable(false);

        // Shows the dialog only if the activity is still alive and the dialog is not already open.
        // Any exception from show() is caught and printed.
        if(!isFinishing() && !customProgressDialog.isShowing()) {
            try {
                customProgressDialog.show();
            }catch (Exception e){
                System.out.print(e);
            }
        }

        apiInterface.deleteCalendar(headerMap, String.valueOf(profileID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors.flatMap(throwable -> {
                    if ((throwable instanceof SocketTimeoutException) || (throwable instanceof IOException)) {
                        Log.e(TAG, "addFence: TIMED OUT RETRY");
                        if (retryCount < 3) {
                            retryCount++;
                            return io.reactivex.Observable.just(new Object()).delay(3, TimeUnit.SECONDS);
                        }
                    }
                    retryCount = 0;
                    return io.reactivex.Observable.error(throwable);
                }))
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<DefaultResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        deleteDisposable = d;
                        compositeDisposable.add(deleteDisposable);
                    }

                    @Override
                    public void onNext(DefaultResponse defaultResponse) {
                        // A reply arrived, so the shared retry counter starts fresh for the next
                        // request.
                        retryCount = 0;
                        Log.e(TAG, "onNext: DELETED " + gson.toJson(defaultResponse));
                        dismissDialog();
                        // Success clears the custom-calendar flag and finishes. An error reply
                        // opens the dialog that offers to exit anyway.
                        if (! defaultResponse.isHasError() ) {
                            calendarDisabled();
                        } else {
                            calendarEmptyError();
                        }
                        compositeDisposable.remove(deleteDisposable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                        retryCount = 0;
                        // Only the "location_already_exist" message from the body produces a
                        // toast. The activity stays open on every HTTP error.
                        if (throwable instanceof HttpException) {
                            try {
                                String response = ((HttpException) throwable).response().errorBody().string();
                                try {
                                    DefaultResponse errorObj = gson.fromJson(response, DefaultResponse.class);
                                    if(errorObj != null) {
                                        String errorMsg = errorObj.getError_msg();
                                        if (errorMsg != null) {
                                            switch (errorMsg) {
                                                case "location_already_exist":
                                                    Toast.makeText(getApplicationContext(), "Location already exists", Toast.LENGTH_LONG).show();
                                                    break;
                                            }

                                        }
                                    }
                                } catch (JsonParseException e) {
                                    Log.e(TAG, "onError: " + e);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "onError: " + null);
                        } else if (throwable instanceof SocketTimeoutException) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            Log.e(TAG, "socket");
                        } else if (throwable instanceof IOException) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();

                            Log.e(TAG, "network error: ");
                        } else {
                            Log.e(TAG, "onError: else");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds 24 unselected slots. lowerTime holds "12".."23". upperTime holds "00".."09", padded
     * with a leading 0 while the loop counter is below 10, then "10" and "11". Which day the grids
     * show comes from currentDay, which the adapters receive in inflateCustomCal.
     */
    public void showDayHourLay(String day) {
        List<DayTimeObj> lowerTime = new ArrayList<>();
        List<DayTimeObj> upperTime = new ArrayList<>();
        int lowerHour = 12;
        for (int i = 12; i < 24; i++) {
            DayTimeObj dayTimeObj = new DayTimeObj();
            dayTimeObj.setTime(String.valueOf(lowerHour));
            dayTimeObj.setSelected(false);
            lowerTime.add(dayTimeObj);
            lowerHour++;
        }
        int upperHour = 0;
        for (int i = 0; i < 10; i++) {
            DayTimeObj dayTimeObj = new DayTimeObj();
            dayTimeObj.setTime("0" + String.valueOf(upperHour));
            dayTimeObj.setSelected(false);
            upperTime.add(dayTimeObj);
            upperHour++;
        }
        for (int i = 10; i < 12; i++) {
            DayTimeObj dayTimeObj = new DayTimeObj();
            dayTimeObj.setTime(String.valueOf(upperHour));
            dayTimeObj.setSelected(false);
            upperTime.add(dayTimeObj);
            upperHour++;
        }
        inflateCustomCal(lowerTime, upperTime);
    }

    /**
     * Rebuilds both hour grids for currentDay. Both adapters share selectedDaysList, so a change
     * made through either is seen by both.
     */
    public void inflateCustomCal(List<DayTimeObj> lowerTime, List<DayTimeObj> upperTime) {


        Log.e(TAG, "inflateCustomCal: " + selectedDaysList.size());
        // dayRecycler gets lowerTime (hours 12–23) and nightRecycler gets upperTime (00–11). Six
        // columns lay each set of twelve out in two rows.
        dayAdapter = new TimeAdapter(null, lowerTime, CalendarActivity.this, "none", "calendar", CalendarActivity.this, this, selectedDaysList, currentDay, null);
        dayRecycler.setLayoutManager(new GridLayoutManager(CalendarActivity.this, 6));
        dayRecycler.setAdapter(dayAdapter);

        nightAdapter = new TimeAdapter(null, upperTime, CalendarActivity.this, "none", "calendar", CalendarActivity.this, this, selectedDaysList, currentDay, null);
        nightRecycler.setLayoutManager(new GridLayoutManager(CalendarActivity.this, 6));
        nightRecycler.setAdapter(nightAdapter);


    }

    /**
     * The callbacks from here to bedtimeSaved belong to the shared interfaces and are left empty,
     * because this screen does not use them.
     */
    @Override
    public void hourSelected(String hour) {
    }

    @Override
    public void durationSelected(String duration) {
    }

    @Override
    public void scheduleSelected(String schedule, String fenceID) {
    }

    @Override
    public void startHistory(String profileID) {
    }

    @Override
    public void startMaps(Double longitude, Double latitude) {
    }

    @Override
    public void editProfile(ChildObject childObject, int pos) {
    }

    @Override
    public void callProfile(JSONObject jsonObject) {
    }

    @Override
    public void profileSelected(ChildObject childObject) {
    }

    @Override
    public void addDevice() {
    }

    @Override
    public void scrollToPosition(int pos) {
    }

    @Override
    public void bedtimeSaved(String bedTime) {
    }

    @Override
    public void onClick(View view) {
        // The save button takes the same path as back. A tap on customAppsHeadLay does nothing.
        switch (view.getId()) {
            case R.id.customAppsHeadLay:
                break;
            case R.id.saveBtn:
                postCalendar();
                break;
        }
    }

    @Override
    public void inflateCalLay(String day) {
        // currentDay must be set before showDayHourLay, because inflateCustomCal builds the new
        // adapters with it.
        currentDay = day;
        showDayHourLay(day);
    }

    @Override
    public void appsFinished() {
        // Shows the grid that init hid and closes the progress dialog that fetchApps opened.
        recyclerView.setVisibility(View.VISIBLE);
        dismissDialog();
        Log.e(TAG, "appsFinished: ");

    }

    /**
     * Not cancellable, so the user must choose. "Still exit" clears the custom-calendar flag and
     * finishes with RESULT_OK without saving. The neutral button just returns to editing. Both
     * buttons close the progress dialog, which may still be showing from a save or delete.
     */
    private void calendarEmptyError() {
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom)).create();
        alertDialog.setTitle(getString(R.string.alert_title));
        alertDialog.setIcon(R.drawable.lilu_24dp);
        alertDialog.setMessage(getString(R.string.alert_dialog));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.still_exit),
                (dialog, which) -> {
                    if(customProgressDialog != null && customProgressDialog.isShowing())
                        customProgressDialog.dismiss();
                    dialog.dismiss();
                    isCustomCalOn = false;
                    sharedPreferences.edit().putBoolean(Constants.IS_CUSTOM_CAL_ON, isCustomCalOn).apply();
                    setResult(RESULT_OK);
                    finish();
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.iptal_btn),
                (dialog, which) ->
                {
                    if(customProgressDialog != null && customProgressDialog.isShowing())
                        customProgressDialog.dismiss();
                    dialog.dismiss();
                });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    @Override
    public void calendarTimeSelected(CalendarObj calendarObj, boolean remove, int position) {
        // The removal loop repeats while contains still finds a match, so all matching entries are
        // dropped. Matching uses CalendarObj.equals.
        if (remove) {

            while (selectedDaysList.contains(calendarObj)) {
                selectedDaysList.remove(calendarObj);
            }

            // A day stays in editedDays only while another hour for it remains. Example: with
            // mon:08 and mon:09 selected, removing mon:08 keeps "mon"; removing mon:09 afterwards
            // drops it.
            boolean selected = false;
            for(int i = 0; i < selectedDaysList.size(); i++) {
                CalendarObj selection = selectedDaysList.get(i);
                if (calendarObj.getDay().equals(selection.getDay())) {
                    selected = true;
                }
            }

            if(!selected){
                editedDays.remove(calendarObj.getDay());
            }

        } else {
            // An entry that is already present is ignored, and the day is recorded at most once in
            // editedDays.
            if (!selectedDaysList.contains(calendarObj)) {
                if(!editedDays.contains(calendarObj.getDay())) {
                    editedDays.add(calendarObj.getDay());
                }
                Log.e(TAG, "calendarTimeSelected: " + calendarObj.getHour() + calendarObj.getDay());
                selectedDaysList.add(calendarObj);
            }
        }

        // Both grids are refreshed, since the shared selection list may affect either one.
        if (nightAdapter != null) {
            nightAdapter.notifyDataSetChanged();
        }
        if (dayAdapter != null) {
            dayAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Converts the loaded calendar into screen state: the block-all switch, one CalendarObj per
     * stored hour, the edited days, and the blocked app ids. It runs before the apps are fetched,
     * so leaving early sends the saved selection back. With no calendar, nothing is set.
     */
    public void processCalendarObject() {
        if (calendarObject != null) {
            PeriodObject periodObject = calendarObject.getPeriods();
            calendarObject.isIs_inuse();
            boolean allIsOnAppBlocker = calendarObject.isBlockall_switch();
            // The switch is set here while it has no listener yet, so onCheckedChanged does not
            // fire while adapter is still null.
            if (allIsOnAppBlocker) {
                blockAllSwitch.setChecked(true);
                blockAllString = "on";
            } else {
                blockAllSwitch.setChecked(false);
                blockAllString = "off";
            }
            // Any loaded calendar, even one with no periods, marks the custom calendar as on.
            isCustomCalOn = true;
            if (periodObject != null) {
                List<String> dayHours = new ArrayList<>();
                List<String> mon = periodObject.getMon();
                // A day with hours is marked edited, and each non-null hour string becomes one
                // selection for that day.
                if (mon.size() > 0) {
                    editedDays.add("mon");
                    for (int i = 0; i < mon.size(); i++) {
                        String time = mon.get(i);
                        if (time != null) {
                            CalendarObj selection = new CalendarObj();
                            selection.setDay("mon");
                            selection.setHour(time);
                            selectedDaysList.add(selection);
                        }

                    }
                }
                // After its hours are copied, the day's list inside calendarObject is emptied, and
                // from then on selectedDaysList holds the selections.
                mon.clear();
                List<String> tue = periodObject.getTue();
                if (tue.size() > 0) {
                    editedDays.add("tue");
                    for (int i = 0; i < tue.size(); i++) {
                        String time = tue.get(i);
                        if (time != null) {
                            CalendarObj selection = new CalendarObj();
                            selection.setDay("tue");
                            selection.setHour(time);
                            selectedDaysList.add(selection);
                        }

                    }
                }
                tue.clear();
                List<String> wed = periodObject.getWed();
                if (wed.size() > 0) {
                    editedDays.add("wed");
                    for (int i = 0; i < wed.size(); i++) {
                        String time = wed.get(i);
                        if (time != null) {
                            CalendarObj selection = new CalendarObj();
                            selection.setDay("wed");
                            selection.setHour(time);
                            selectedDaysList.add(selection);
                        }

                    }
                }
                wed.clear();
                List<String> thu = periodObject.getThu();
                if (thu.size() > 0) {
                    editedDays.add("thu");
                    for (int i = 0; i < thu.size(); i++) {
                        String time = thu.get(i);
                        if (time != null) {
                            CalendarObj selection = new CalendarObj();
                            selection.setDay("thu");
                            selection.setHour(time);
                            selectedDaysList.add(selection);
                        }

                    }
                }
                thu.clear();
                List<String> fri = periodObject.getFri();
                if (fri.size() > 0) {
                    editedDays.add("fri");
                    for (int i = 0; i < fri.size(); i++) {
                        String time = fri.get(i);
                        if (time != null) {
                            CalendarObj selection = new CalendarObj();
                            selection.setDay("fri");
                            selection.setHour(time);
                            selectedDaysList.add(selection);
                        }

                    }
                }
                fri.clear();
                List<String> sat = periodObject.getSat();
                if (sat.size() > 0) {
                    editedDays.add("sat");
                    for (int i = 0; i < sat.size(); i++) {
                        String time = sat.get(i);
                        if (time != null) {
                            CalendarObj selection = new CalendarObj();
                            selection.setDay("sat");
                            selection.setHour(time);
                            selectedDaysList.add(selection);
                        }

                    }
                }
                sat.clear();
                List<String> sun = periodObject.getSun();
                if (sun.size() > 0) {
                    editedDays.add("sun");
                    for (int i = 0; i < sun.size(); i++) {
                        String time = sun.get(i);
                        if (time != null) {
                            CalendarObj selection = new CalendarObj();
                            selection.setDay("sun");
                            selection.setHour(time);
                            selectedDaysList.add(selection);
                        }

                    }
                }
            }

            // The calendar's blocked apps become the initial id list that AppsAdapter receives in
            // init.
            blockedAppsList = calendarObject.getApps();
            if (blockedAppsList != null) {
                for (AppObject app : blockedAppsList) {
                    blockedAppIDS.add(app.getId());
                }
            }

        }

    }

    /**
     * Keeps only items whose type is "app", then builds the app grid. On Android N and later, the
     * stream result replaces appList. On older versions, matches are appended to appList, which
     * starts empty. Both give the same list.
     */
    public void processBlockables() {
        if (blockableResponse != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                appList = blockableResponse.getApps().getItems().stream().filter(new Predicate<AppObject>() {
                    @Override
                    public boolean test(AppObject app) {
                        return app.getType().equals("app");
                    }
                }).collect(Collectors.toList());
            } else {
                for (AppObject app : blockableResponse.getApps().getItems()) {
                    if (app.getType().equals("app")) {
                        appList.add(app);
                    }
                }
            }
            // The listener is attached only after the programmatic setChecked in
            // processCalendarObject, and before the adapter that it drives is created in init.
            blockAllSwitch.setOnCheckedChangeListener(this);
            init();
        }
    }

    /**
     * Finishes with RESULT_OK and no data, so the caller gets no calendar back.
     */
    private void calendarDisabled() {
        isCustomCalOn = false;
        sharedPreferences.edit().putBoolean(Constants.IS_CUSTOM_CAL_ON, isCustomCalOn).apply();
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Returns the saved calendar as JSON under "calendar", the same key onCreate reads, so the
     * caller can pass it back in next time.
     */
    private void calendarCreated() {
        resultIntent = new Intent();
        resultIntent.putExtra("calendar", gson.toJson(calendarObject));
        setResult(RESULT_OK, resultIntent);
        finish();
    }


    /**
     * The first request. A successful reply goes on to processBlockables, then
     * init. The progress dialog shown here stays open until
     * appsFinished or an error closes it.
     */
    public void fetchApps() {
        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);

        if(!isFinishing()) {
            customProgressDialog.show();
        }
        apiInterface.getBlockables(headerMap, String.valueOf(profileID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors.flatMap(throwable -> {
                    if ((throwable instanceof SocketTimeoutException) || (throwable instanceof IOException)) {
                        Log.e(TAG, "addFence: TIMED OUT RETRY");
                        if (retryCount < 3) {
                            retryCount++;
                            return io.reactivex.Observable.just(new Object()).delay(3, TimeUnit.SECONDS);
                        }
                    }
                    retryCount = 0;
                    return io.reactivex.Observable.error(throwable);
                }))
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Blockables>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        blockablesDisposable = d;
                        compositeDisposable.add(blockablesDisposable);
                    }
                    @Override
                    public void onNext(Blockables res) {
                        Log.e(TAG, "onNext: " + gson.toJson(res));
                        retryCount = 0;
                        // Only a reply without an error flag moves setup forward. An error reply
                        // ends the screen with RESULT_OK, as onError does for a server error.
                        if (!res.isHasError()) {
                            Log.e(TAG, "onNext: no error");
                            blockableResponse = res;
                            processBlockables();
                        } else {
                            Log.e(TAG, "onNext: " + res.getError_msg());
                            dismissDialog();
                            setResult(RESULT_OK);
                            finish();
                        }
                        compositeDisposable.remove(blockablesDisposable);
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "onError: " + throwable.getMessage());
                        dismissDialog();
                        retryCount = 0;
                        // An HTTP error whose body has an error message ends the screen with
                        // RESULT_OK. A body that cannot be parsed is only logged.
                        if (throwable instanceof HttpException) {
                            try {
                                String response = ((HttpException) throwable).response().errorBody().string();
                                try {
                                    DefaultResponse errorObj = gson.fromJson(response, DefaultResponse.class);
                                    if(errorObj != null) {
                                        if (errorObj.getError_msg() != null) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }
                                } catch (JsonParseException e) {
                                    Log.e(TAG, "onError: " + e);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "onError: " + null);
                        } else if (throwable instanceof SocketTimeoutException) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            Log.e(TAG, "socket");
                        } else if (throwable instanceof IOException) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();

                            Log.e(TAG, "network error: ");
                        } else {
                            Log.e(TAG, "onError: else");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Skipped while the activity is finishing. The null and isShowing checks let the many callers
     * invoke it on any path.
     */
    private void dismissDialog() {
        if (!isFinishing()){
            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
        }

    }

    /**
     * The int received is appended to blockedAppIDS as an app id, without checking for duplicates.
     */
    @Override
    public void appSelected(int appId) {
        blockedAppIDS.add(appId);
    }

    /**
     * The cast picks List.remove(Object) over remove(int index). Example: with [12, 5],
     * appDeselected(5) removes the value 5 instead of trying index 5, which would throw.
     */
    @Override
    public void appDeselected(int app) {
        if (blockedAppIDS.contains(app)) {
            blockedAppIDS.remove((Integer) app);
        }
    }

    /**
     * Pushes the switch state to the app grid only. blockAllString is refreshed from the switch at
     * save time in postCalendar.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.lockAllSwitch) {
            if (blockAllSwitch.isChecked()) {
                Log.e(TAG, "onCheckedChanged: true");
                adapter.allBlocked(true);
            } else {
                Log.e(TAG, "onCheckedChanged: false");
                adapter.allBlocked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Lets the progress dialog's back callback take the same save-on-exit path as the system back
     * button.
     */
    @Override
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void deleteProfile(ChildObject childObject) {

    }

    @Override
    public void editFence(String fenceId, double latitude, double longitude, double radius, String label, String address) {

    }

    @Override
    public void deleteFence(FenceObject fenceObject) {

    }

    @Override
    public void openWebPage(String url) {

    }

    @Override
    public void startApplocker(String profileId) {

    }

    @Override
    public void deleteDevice(DeviceObject deviceObject) {

    }

    @Override
    public void periodSelected(String period, String fencID) {

    }

    @Override
    public void timeSelected(boolean isBedTime24, String time) {

    }
}
