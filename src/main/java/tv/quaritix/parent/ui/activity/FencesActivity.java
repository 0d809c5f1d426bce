/*
 * Lists a child's fences (parent/location/list/{id}/) in MainAdapter's "fence" rows. A row's menu
 * deletes the fence (parent/location/delete/{id}/) or opens AddFenceActivity in edit mode; the add
 * button opens it for a new fence. Back returns "boolean": whether any fence changed.
 */
package tv.quaritix.parent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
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
import tv.quaritix.parent.util.models.response.DefaultResponse;
import tv.quaritix.parent.util.models.response.FenceResponse;

public class FencesActivity extends DaggerAppCompatActivity implements AdapterCallback, PDCallBack {
    private static final String TAG = "FencesActivity";
    private static final int FENCE_CODE = 43;
    @Inject
    APIInterface apiInterface;
    @Inject
    Gson gson;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;
    Map<String, String> headerMap = new HashMap<>();
    private String profileID;
    private double lat, lng;
    private boolean shouldUpdate;
    List<FenceObject> fenceList = new ArrayList<>();
    private MainAdapter fenceAdapter;
    CustomProgressDialog customProgressDialog;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fences);
        bgDrawableInstance.into((ImageView) findViewById(R.id.mainBG));
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.addCallback(this);
        String authHeader = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
        headerMap.put(Constants.LILU_TOKEN_KEY, authHeader);
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);
        shouldUpdate = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            profileID = bundle.getString("profileID");
            lat = bundle.getDouble("lat");
            lng = bundle.getDouble("lng");
        }
        findViewById(R.id.backbtn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.addFenceBtn).setOnClickListener(v -> {
            Intent intent = new Intent(this, AddFenceActivity.class);
            intent.putExtra("profileID", profileID);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("isEdit", false);
            startActivityForResult(intent, FENCE_CODE);
        });
        RecyclerView recyclerView = findViewById(R.id.fenceRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fenceAdapter = new MainAdapter(this, this, "fence", this, sharedPreferences);
        fenceAdapter.setFenceList(fenceList);
        recyclerView.setAdapter(fenceAdapter);
        fetchFences();
    }

    private void dismissDialog() {
        if (!isFinishing() && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    private void showNetworkError(Throwable e) {
        Log.e(TAG, "onError: " + e.getMessage());
        if (e instanceof IOException) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void fetchFences() {
        apiInterface.getFenceList(headerMap, profileID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FenceResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(FenceResponse fenceResponse) {
                        if (!fenceResponse.isHasError() && fenceResponse.getItems() != null) {
                            fenceList.clear();
                            fenceList.addAll(fenceResponse.getItems());
                            fenceAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showNetworkError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteFence(FenceObject fenceObject) {
        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);
        if (!isFinishing()) {
            customProgressDialog.show();
        }
        apiInterface.deleteFenceObject(headerMap, String.valueOf(fenceObject.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DefaultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(DefaultResponse response) {
                        dismissDialog();
                        if (!response.isHasError()) {
                            shouldUpdate = true;
                            fenceList.remove(fenceObject);
                            fenceAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        showNetworkError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * MainAdapter's fence row passes the fence id, its centre, its distance, its label and its
     * address here.
     */
    @Override
    public void editFence(String fenceId, double latitude, double longitude, double radius, String label, String address) {
        Intent intent = new Intent(this, AddFenceActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("fenceID", fenceId);
        intent.putExtra("profileID", profileID);
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);
        intent.putExtra("distance", radius);
        intent.putExtra("label", label);
        intent.putExtra("address", address);
        startActivityForResult(intent, FENCE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press from AddFenceActivity also returns RESULT_OK, but without "json".
        if (requestCode == FENCE_CODE && resultCode == Activity.RESULT_OK
                && data != null && data.getStringExtra("json") != null) {
            shouldUpdate = true;
            fetchFences();
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("boolean", shouldUpdate);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }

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
    public void durationSelected(String duration) {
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
