/*
 * Shows a child on the map: the camera starts at the child's last location (the "lat" and "lng"
 * extras from the dashboard's map tile), a marker stands there, and each of the child's fences
 * (parent/location/list/{id}/) is drawn as a circle. From here the parent opens the fence list
 * (FencesActivity) or adds a fence (AddFenceActivity); both results redraw the fences.
 */
package tv.quaritix.parent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.helpers.ui.TextDrawable;
import tv.quaritix.parent.util.models.object.FenceObject;
import tv.quaritix.parent.util.models.response.FenceResponse;

public class MapActivity extends DaggerAppCompatActivity implements OnMapReadyCallback, View.OnClickListener {
    private static final String TAG = "MapActivity";
    private static final int ADD_FENCE_CODE = 41;
    private static final int FENCES_CODE = 42;
    /**
     * Zoom the map opens at; AddFenceActivity sizes its circle for zoom 14 to 16.
     */
    private static final float ZOOM = 15f;
    @Inject
    APIInterface apiInterface;
    @Inject
    Gson gson;
    @Inject
    Resources resources;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    RequestManager glideManager;
    Map<String, String> headerMap = new HashMap<>();
    GoogleMap mMap;
    private double lat, lng;
    private String shortName, name, picture, profileColor, profileID;
    private boolean isFencingReady, hasDevice, hasAndroid;
    private int count;
    List<FenceObject> fenceList = new ArrayList<>();
    /**
     * Circles now on the map, one per fence of fenceList, removed before each redraw.
     */
    List<Circle> fenceCircles = new ArrayList<>();
    private Disposable fenceDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        String authHeader = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
        headerMap.put(Constants.LILU_TOKEN_KEY, authHeader);
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lat = bundle.getDouble("lat");
            lng = bundle.getDouble("lng");
            shortName = bundle.getString("shortname");
            name = bundle.getString("name");
            picture = bundle.getString("picture");
            profileColor = bundle.getString("profileColor");
            profileID = bundle.getString("profileID");
            isFencingReady = bundle.getBoolean("isFencingReady");
            hasDevice = bundle.getBoolean("hasDevice");
            hasAndroid = bundle.getBoolean("hasAndroid");
            count = bundle.getInt("count");
        }
        findViewById(R.id.backbtn).setOnClickListener(this);
        findViewById(R.id.fencesBtn).setOnClickListener(this);
        findViewById(R.id.addFenceBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.profileNameText)).setText(name);
        showPicture(findViewById(R.id.profileImg));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * The same choice as the dashboard's profile row: the default "lilu.png" avatar or none shows
     * the initials on the profile colour (which arrives with its "#"), any other picture is loaded.
     */
    private void showPicture(ImageView imageView) {
        if (picture != null && !picture.isEmpty() && !picture.contains("lilu.png")) {
            glideManager.load(picture).apply(RequestOptions.circleCropTransform()).into(imageView);
        } else if (shortName != null && profileColor != null) {
            try {
                imageView.setImageDrawable(TextDrawable.builder().buildRound(shortName, Color.parseColor(profileColor)));
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "showPicture: " + profileColor);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng childLatLng = new LatLng(lat, lng);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(childLatLng, ZOOM));
        mMap.addMarker(new MarkerOptions().position(childLatLng).title(name));
        fetchFences();
    }

    private void fetchFences() {
        apiInterface.getFenceList(headerMap, profileID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FenceResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        fenceDisposable = d;
                    }

                    @Override
                    public void onNext(FenceResponse fenceResponse) {
                        if (!fenceResponse.isHasError() && fenceResponse.getItems() != null) {
                            fenceList = fenceResponse.getItems();
                            drawFences();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        if (e instanceof IOException) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.network_err_try_again),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A fence's distance is in kilometres (the slider's 15 to 80 over 100), the circle radius in
     * metres.
     */
    private void drawFences() {
        if (mMap == null) {
            return;
        }
        for (Circle circle : fenceCircles) {
            circle.remove();
        }
        fenceCircles.clear();
        for (FenceObject fence : fenceList) {
            fenceCircles.add(mMap.addCircle(new CircleOptions()
                    .center(new LatLng(fence.getLat(), fence.getLng()))
                    .radius(fence.getDistance() * 1000)
                    .fillColor(getResources().getColor(R.color.alpha_orange))
                    .strokeColor(getResources().getColor(R.color.black))
                    .strokeWidth(2)));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                onBackPressed();
                break;
            case R.id.fencesBtn: {
                Intent intent = new Intent(this, FencesActivity.class);
                intent.putExtra("profileID", profileID);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivityForResult(intent, FENCES_CODE);
                break;
            }
            case R.id.addFenceBtn: {
                Intent intent = new Intent(this, AddFenceActivity.class);
                intent.putExtra("profileID", profileID);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("isEdit", false);
                startActivityForResult(intent, ADD_FENCE_CODE);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == ADD_FENCE_CODE) {
            // A back press returns RESULT_OK without "json"; only a saved fence is drawn.
            String json = data.getStringExtra("json");
            if (json != null) {
                fenceList.add(gson.fromJson(json, FenceObject.class));
                drawFences();
            }
        } else if (requestCode == FENCES_CODE && data.getBooleanExtra("boolean", false)) {
            fetchFences();
        }
    }

    @Override
    protected void onDestroy() {
        if (fenceDisposable != null) {
            fenceDisposable.dispose();
        }
        super.onDestroy();
    }
}
