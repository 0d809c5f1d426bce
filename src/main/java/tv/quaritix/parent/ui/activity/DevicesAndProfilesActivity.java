/*
 * The intent extras fix the mode once in onCreate, and one MainAdapter is then drawn over either
 * the device list or the profile list. Row callbacks from the adapter call the server or start
 * AddProfileActivity. On success the same list object the adapter holds is changed in place and
 * the adapter is told to redraw. Each change calls changed(), which sets the activity result
 * without finishing, so the result is delivered whenever the user leaves. Server calls show a
 * progress dialog that cannot be dismissed, and only the latest subscription is kept for disposal
 * in onDestroy.
 */
package tv.quaritix.parent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.adapters.MainAdapter;
import tv.quaritix.parent.util.callbacks.AdapterCallback;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;
import tv.quaritix.parent.util.models.CalendarObj;
import tv.quaritix.parent.util.models.object.ChildObject;
import tv.quaritix.parent.util.models.object.DeviceObject;
import tv.quaritix.parent.util.models.object.FenceObject;
import tv.quaritix.parent.util.models.object.ProfileObject;
import tv.quaritix.parent.util.models.response.DefaultResponse;

/**
 * Lists either the devices or the child profiles handed over by MainActivity under "json"
 * ("isDeviceList" tells which), through MainAdapter's "device" or "profile" rows. A row's menu
 * deletes a device or a profile, or edits a profile in AddProfileActivity; the button below adds
 * a device (AddDeviceTour) or a child (AddProfileActivity). After any change the caller gets
 * RESULT_OK with "boolean" true, so it reloads the account.
 */
public class DevicesAndProfilesActivity extends DaggerAppCompatActivity implements AdapterCallback, PDCallBack {
    private static final String TAG = "DevicesAndProfiles";
    /**
     * The two request codes are accepted in the same way by onActivityResult, where the "isEdit"
     * extra decides between replace and add.
     */
    private static final int ADD_PROFILE_CODE = 401;
    private static final int EDIT_PROFILE_CODE = 402;

    @Inject
    APIInterface apiInterface;
    @Inject
    Gson gson;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    Resources resources;
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;

    /**
     * shouldUpdate starts false and only changed() sets it; isFromTour is only passed on to
     * AddDeviceTour.
     */
    private boolean isDeviceList, isFromTour, shouldUpdate;
    /**
     * These values, along with count, are read only to be passed on to AddDeviceTour.
     */
    private String label, profileID, config, email;
    private int count;
    /**
     * These start empty so the adapter gets a non-null list when "json" is missing; otherwise the
     * parsed list replaces them.
     */
    private List<DeviceObject> devices = new ArrayList<>();
    private List<ChildObject> profiles = new ArrayList<>();
    private MainAdapter adapter;
    private RecyclerView recyclerView;
    private CustomProgressDialog customProgressDialog;
    /**
     * Only the most recent subscription is kept; a newer delete overwrites it, so onDestroy
     * disposes only that one.
     */
    private Disposable disposable;
    Map<String, String> headerMap = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices_and_profiles);
        ImageView mainBg = findViewById(R.id.mainBG);
        bgDrawableInstance.into(mainBg);
        shouldUpdate = false;
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.addCallback(this);
        String token = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
        headerMap.put(Constants.LILU_TOKEN_KEY, token);
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);

        Intent intent = getIntent();
        String json = null;
        if (intent != null) {
            // The default of false means a missing extra shows the profile list.
            isDeviceList = intent.getBooleanExtra("isDeviceList", false);
            isFromTour = intent.getBooleanExtra("isFromTour", false);
            json = intent.getStringExtra("json");
            label = intent.getStringExtra("label");
            profileID = intent.getStringExtra("id");
            config = intent.getStringExtra("config");
            count = intent.getIntExtra("count", 0);
            email = intent.getStringExtra("email");
        }

        TextView titleText = findViewById(R.id.titleText);
        Button addBtn = findViewById(R.id.addBtn);
        findViewById(R.id.backbtn).setOnClickListener(v -> onBackPressed());
        recyclerView = findViewById(R.id.listRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (isDeviceList) {
            if (json != null) {
                // The anonymous TypeToken keeps the element type, so Gson builds DeviceObject
                // items and not plain maps.
                devices = gson.fromJson(json, new TypeToken<List<DeviceObject>>() {}.getType());
            }
            titleText.setText(R.string.devices_title);
            addBtn.setText(R.string.add_device);
            // The mode string selects the kind of rows MainAdapter draws; the profile branch below
            // passes "profile".
            adapter = new MainAdapter(this, this, "device", this, sharedPreferences);
            adapter.setDeviceList(devices);
        } else {
            if (json != null) {
                profiles = gson.fromJson(json, new TypeToken<List<ChildObject>>() {}.getType());
            }
            titleText.setText(R.string.profiles_title);
            addBtn.setText(R.string.add_child);
            adapter = new MainAdapter(this, this, "profile", this, sharedPreferences);
            adapter.setProfileList(profiles);
        }
        // The add button goes through the same addDevice method the adapter can call, which
        // branches on isDeviceList.
        addBtn.setOnClickListener(v -> addDevice());
        recyclerView.setAdapter(adapter);
    }

    private void dismissDialog() {
        if (!isFinishing()) {
            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
        }
    }

    private void showDialog() {
        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);
        // Besides being non-cancelable, the dialog is set so it cannot be dismissed while a delete
        // runs.
        customProgressDialog.dontAllowDismiss();
        if (!isFinishing()) {
            customProgressDialog.show();
        }
    }

    /** Tells the caller to reload once something here has changed. */
    private void changed() {
        // The result is set again on each change with the same content, and stays until the
        // activity finishes.
        shouldUpdate = true;
        Intent returnIntent = new Intent();
        returnIntent.putExtra("boolean", shouldUpdate);
        setResult(Activity.RESULT_OK, returnIntent);
    }

    /** The add button: a device through the pairing tour, or a child through AddProfileActivity. */
    @Override
    public void addDevice() {
        if (isDeviceList) {
            Intent intent = new Intent(this, AddDeviceTour.class);
            intent.putExtra("label", label);
            intent.putExtra("email", email);
            intent.putExtra("config", config);
            intent.putExtra("tour", isFromTour);
            intent.putExtra("id", profileID);
            intent.putExtra("count", count);
            // This is started without a result, so a device added in the tour does not call
            // changed() or update this list.
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AddProfileActivity.class);
            intent.putExtra("editProfile", false);
            // "editProfile" false opens AddProfileActivity in add mode; its answer arrives with
            // ADD_PROFILE_CODE.
            startActivityForResult(intent, ADD_PROFILE_CODE);
        }
    }

    @Override
    public void editProfile(ChildObject childObject, int position) {
        Intent intent = new Intent(this, AddProfileActivity.class);
        intent.putExtra("editProfile", true);
        // The id is passed as a String under "profileID", along with the name and picture to
        // prefill.
        intent.putExtra("profileID", String.valueOf(childObject.getId()));
        intent.putExtra("profileName", childObject.getLabel());
        intent.putExtra("picture", childObject.getPicture());
        startActivityForResult(intent, EDIT_PROFILE_CODE);
    }

    @Override
    public void deleteProfile(final ChildObject childObject) {
        showDialog();
        apiInterface.deleteChildObject(headerMap, String.valueOf(childObject.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ProfileObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ProfileObject value) {
                        dismissDialog();
                        // Only a successful answer removes the row; an answer with the error flag
                        // just closes the dialog with no message.
                        if (!value.isHasError()) {
                            // List.remove(Object) matches by equals against the object the row
                            // handed to this callback.
                            profiles.remove(childObject);
                            adapter.notifyDataSetChanged();
                            changed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        Log.e(TAG, "deleteProfile: " + e);
                        // Every error, HTTP or not, shows the same network toast after logging.
                        Toast.makeText(getApplicationContext(), resources.getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void deleteDevice(final DeviceObject deviceObject) {
        showDialog();
        // The device id is passed as the device object holds it, with no conversion.
        apiInterface.deleteDevice(headerMap, deviceObject.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<DefaultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(DefaultResponse value) {
                        dismissDialog();
                        // On success the local list drops the device; on an error flag nothing
                        // changes and no message shows.
                        if (!value.isHasError()) {
                            devices.remove(deviceObject);
                            adapter.notifyDataSetChanged();
                            changed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        Log.e(TAG, "deleteDevice: " + e);
                        Toast.makeText(getApplicationContext(), resources.getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * AddProfileActivity answers with the saved child under "json", "isEdit" and "boolean" true;
     * a back press answers without data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only used when it is OK, carries data and has "boolean" true; a back press
        // from AddProfileActivity fails this test and changes nothing.
        if ((requestCode == ADD_PROFILE_CODE || requestCode == EDIT_PROFILE_CODE)
                && resultCode == RESULT_OK && data != null && data.getBooleanExtra("boolean", false)) {
            ChildObject child = gson.fromJson(data.getStringExtra("json"), ChildObject.class);
            // A missing "json" extra parses to null and is ignored.
            if (child == null) {
                return;
            }
            if (data.getBooleanExtra("isEdit", false)) {
                // Matches by id and replaces every match; an edited child whose id is not in the
                // list changes no row, but still redraws and marks the result changed.
                for (int i = 0; i < profiles.size(); i++) {
                    if (profiles.get(i).getId() == child.getId()) {
                        profiles.set(i, child);
                    }
                }
            } else {
                // A new child is appended, so it shows last.
                profiles.add(child);
            }
            adapter.notifyDataSetChanged();
            changed();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Lets the adapter scroll the list, for example to bring a row into view.
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void onBackPress() {
        // The progress dialog's back callback is routed to the normal back press, which finishes
        // with any result set by changed().
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Only the last stored subscription is disposed here.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    // The rows of this screen call only the methods above.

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
    public void callProfile(JSONObject childObject) {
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
    public void durationSelected(String duration) {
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
    public void profileSelected(ChildObject childObject) {
    }
}
