/*
 * Four times live in one array whose slots match the four rows, and a single half-hour list serves
 * whichever row was tapped last. Tapping a row points the list at that row, and a pick from the
 * list writes back into the array and that row's label. Nothing reaches the server until save.
 * Save and remove each show a blocking progress dialog, call the server on an io thread and handle
 * the answer on the main thread. On success they store the bedtime on/off flag in preferences and
 * finish; on failure the screen stays open. Every subscription is gathered in one
 * CompositeDisposable, which onDestroy disposes.
 */
package tv.quaritix.parent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.android.support.DaggerAppCompatActivity;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;
import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.adapters.TimeAdapter;
import tv.quaritix.parent.util.callbacks.AdapterCallback;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;
import tv.quaritix.parent.util.models.CalendarObj;
import tv.quaritix.parent.util.models.object.BedtimeObject;
import tv.quaritix.parent.util.models.object.ChildObject;
import tv.quaritix.parent.util.models.object.CreateBedResponse;
import tv.quaritix.parent.util.models.object.DeviceObject;
import tv.quaritix.parent.util.models.object.FenceObject;
import tv.quaritix.parent.util.models.response.DefaultResponse;

/**
 * Sets one profile's bedtime: a start and a stop time for weekdays and for weekends. Launched with
 * the profile's bedtime as JSON under "bed_time" (or none), its "id" and "name". Save posts the four
 * times to parent/bed-time/ and returns the saved bedtime as JSON under "bedtime"; remove deletes
 * it and returns RESULT_OK without data; back leaves without a change.
 */
public class BedtimeActivity extends DaggerAppCompatActivity implements AdapterCallback, PDCallBack, View.OnClickListener {
    private static final String TAG = "BedtimeActivity";
    @Inject
    APIInterface apiInterface;
    @Inject
    Gson gson;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;

    /**
     * Built once in onCreate from the stored token and reused by both the save and the delete
     * request; with no stored token the header carries an empty string.
     */
    Map<String, String> headerMap = new HashMap<>();
    CustomProgressDialog customProgressDialog;
    /**
     * Holds the subscriptions of both requests, so onDestroy can drop any that are still pending.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Stays 0 when the screen is launched without extras, since it is only set from the bundle.
     */
    private int profileID;
    /**
     * Null when there are no extras or no "bed_time" extra, because Gson returns null for a null
     * JSON string; the delete button's visibility depends on this.
     */
    private BedtimeObject bedtimeObject;
    /** The times in the order of the four rows: weekday start, weekday stop, weekend start, weekend stop. */
    private String[] times = {"21:00", "07:00", "22:00", "09:00"};
    private TextView[] timeTexts;
    /** The row whose time the list below picks. */
    private int editedRow;
    private RecyclerView timeRecycler;
    /**
     * Filled once in onCreate with 48 entries and shared by every adapter that showTimes builds.
     */
    private final List<String> timeList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bedtime);
        ImageView bg = findViewById(R.id.mainBG);
        bgDrawableInstance.into(bg);
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.addCallback(this);
        customProgressDialog.setTitle("");
        String token = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
        headerMap.put(Constants.LILU_TOKEN_KEY, token);
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            profileID = bundle.getInt("id");
            // A missing "bed_time" extra leaves bedtimeObject null, so the default times stay and
            // the delete button is hidden.
            bedtimeObject = gson.fromJson(bundle.getString("bed_time"), BedtimeObject.class);
            String name = bundle.getString("name");
            if (name != null) {
                ((TextView) findViewById(R.id.bedtimeTitle)).setText(getString(R.string.bedtime_title) + " - " + name);
            }
        }
        // All four times must be present; if even one is null, all four defaults are kept, so
        // saved and default values are never mixed.
        if (bedtimeObject != null && bedtimeObject.getWday_start() != null && bedtimeObject.getWday_stop() != null
                && bedtimeObject.getWend_start() != null && bedtimeObject.getWend_stop() != null) {
            times = new String[]{bedtimeObject.getWday_start(), bedtimeObject.getWday_stop(),
                    bedtimeObject.getWend_start(), bedtimeObject.getWend_stop()};
        }
        // Half-hour steps over the whole day, "00:00" to "23:30".
        for (int i = 0; i < 48; i++) {
            // Each step adds half an hour, e.g. i = 19 gives hour 19 / 2 = 9 and minute (19 % 2) *
            // 30 = 30, so "09:30"; i = 47 gives "23:30".
            timeList.add(String.format("%02d:%02d", i / 2, (i % 2) * 30));
        }
        // Index i ties together times[i], timeTexts[i] and rows[i], so these three arrays must
        // keep the same order.
        timeTexts = new TextView[]{findViewById(R.id.wdayStartText), findViewById(R.id.wdayStopText),
                findViewById(R.id.wendStartText), findViewById(R.id.wendStopText)};
        int[] rows = {R.id.wdayStartLay, R.id.wdayStopLay, R.id.wendStartLay, R.id.wendStopLay};
        for (int i = 0; i < rows.length; i++) {
            // A final copy of the loop index is needed so that each row's lambda captures its own
            // row number.
            final int row = i;
            findViewById(rows[i]).setOnClickListener(v -> showTimes(row));
            timeTexts[i].setText(times[i]);
        }
        findViewById(R.id.backbtn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.saveBtn).setOnClickListener(this);
        findViewById(R.id.deleteBtn).setOnClickListener(this);
        // Removing needs a saved bedtime.
        findViewById(R.id.deleteBtn).setVisibility(bedtimeObject != null ? View.VISIBLE : View.GONE);
        timeRecycler = findViewById(R.id.timeRecycler);
        timeRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The screen opens with the weekday start row being edited.
        showTimes(0);
    }

    /** Lists the times in "time" mode with the row's current time checked. */
    private void showTimes(int row) {
        editedRow = row;
        // A fresh adapter is built on every call, so the time it is handed is always the current
        // value of the row just chosen.
        timeRecycler.setAdapter(new TimeAdapter(timeList, null, this, times[row], "time", null, this, null, null, null));
        // indexOf returns -1 for a time that is not on the half-hour grid, e.g. "21:15" from the
        // server; the list is then left where it is.
        int position = timeList.indexOf(times[row]);
        if (position >= 0) {
            timeRecycler.scrollToPosition(position);
        }
    }

    @Override
    public void durationSelected(String duration) {
        // editedRow was set by the last showTimes call, so a pick always goes to the row tapped
        // last. The change is local until save sends it.
        times[editedRow] = duration;
        timeTexts[editedRow].setText(duration);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveBtn:
                saveBedtime();
                break;
            case R.id.deleteBtn:
                deleteBedtime();
                break;
        }
    }

    private void showDialog() {
        // The dialog cannot be cancelled, so the user waits for the answer; it is not shown once
        // the activity is finishing.
        customProgressDialog.setCancelable(false);
        if (!isFinishing()) {
            customProgressDialog.show();
        }
    }

    private void dismissDialog() {
        // The dismiss is skipped once the activity is finishing or when the dialog is not showing.
        if (!isFinishing() && customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    private void saveBedtime() {
        showDialog();
        // The times are sent in array order, weekday start, weekday stop, weekend start, weekend
        // stop, together with the state "on".
        apiInterface.createBedtime(headerMap, profileID, "on", times[0], times[1], times[2], times[3])
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<CreateBedResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(CreateBedResponse response) {
                        dismissDialog();
                        List<BedtimeObject> items = response.getBedtimeObjects();
                        // Success needs both no error flag and at least one returned bedtime; the
                        // first item is taken as the saved one. Anything else is only logged, so
                        // the dialog closes and the screen stays with no message.
                        if (!response.isHasError() && items != null && !items.isEmpty()) {
                            // The flag is written before finish, so whatever reads it next sees
                            // "on".
                            sharedPreferences.edit().putString(Constants.IS_BEDTIME_ON, "on").apply();
                            Intent intent = new Intent();
                            // The caller receives the server's copy of the bedtime, not the local
                            // times array.
                            intent.putExtra("bedtime", gson.toJson(items.get(0)));
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            Log.e(TAG, "onNext: " + response.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // Dismissing first means that even an error that only gets logged leaves
                        // the screen usable.
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void deleteBedtime() {
        showDialog();
        // Unlike the save request, this call takes the profile id as a String.
        apiInterface.deleteBedtime(headerMap, String.valueOf(profileID))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<DefaultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(DefaultResponse response) {
                        dismissDialog();
                        if (!response.isHasError()) {
                            // An error flag in the answer skips this branch and only logs, so the
                            // flag stays as it was and the screen stays open.
                            sharedPreferences.edit().putString(Constants.IS_BEDTIME_ON, "off").apply();
                            // No data tells the dashboard the bedtime is gone.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            Log.e(TAG, "onNext: " + response.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** A server refusal for missing times or a network failure shows a toast; the screen stays. */
    private void showError(Throwable e) {
        if (e instanceof HttpException) {
            try {
                // The error body is read once and parsed as a DefaultResponse; a failed read
                // (IOException) or bad JSON (JsonParseException) is caught and logged.
                String errorBody = ((HttpException) e).response().errorBody().string();
                DefaultResponse defaultResponse = gson.fromJson(errorBody, DefaultResponse.class);
                // Only "missing_param" produces a toast; any other HTTP error body is dropped
                // silently.
                if (defaultResponse != null && "missing_param".equals(defaultResponse.getError_msg())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.field_error), Toast.LENGTH_LONG).show();
                }
            } catch (IOException | JsonParseException ex) {
                Log.e(TAG, "onError: " + ex);
            }
        } else if (e instanceof IOException) {
            // An IOException that is not an HTTP error shows the network toast.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
        } else {
            Log.e(TAG, "onError: " + e);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending requests, so no callback runs against the destroyed activity.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPress() {
        // The progress dialog's back callback is routed to the activity's normal back handling.
        onBackPressed();
    }

    /**
     * Left empty; this screen acts only on durationSelected and onBackPress.
     */
    @Override
    public void appSelected(int id) {
    }

    @Override
    public void appDeselected(int id) {
    }

    @Override
    public void startApplocker(String profileId) {
    }

    @Override
    public void startMaps(Double longitude, Double latitude) {
    }

    @Override
    public void startHistory(String date) {
    }

    @Override
    public void editProfile(ChildObject childObject, int position) {
    }

    @Override
    public void callProfile(JSONObject childObject) {
    }

    @Override
    public void deleteProfile(ChildObject childObject) {
    }

    @Override
    public void appsFinished() {
    }

    @Override
    public void scheduleSelected(String startTime, String endTime) {
    }

    @Override
    public void timeSelected(boolean isStartTime, String timeText) {
    }

    @Override
    public void calendarTimeSelected(CalendarObj calendarObj, boolean remove, int position) {
    }

    @Override
    public void periodSelected(String count, String type) {
    }

    @Override
    public void openWebPage(String url) {
    }

    @Override
    public void editFence(String fenceId, double latitude, double longitude, double radius, String label, String address) {
    }

    @Override
    public void deleteFence(FenceObject fenceObject) {
    }

    @Override
    public void inflateCalLay(String day) {
    }

    @Override
    public void scrollToPosition(int position) {
    }

    @Override
    public void addDevice() {
    }

    @Override
    public void deleteDevice(DeviceObject deviceObject) {
    }

    @Override
    public void profileSelected(ChildObject childObject) {
    }
}
