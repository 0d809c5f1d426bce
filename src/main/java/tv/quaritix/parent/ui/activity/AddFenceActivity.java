/*
 * Lets a parent place a circular fence on a Google map, name it, pick enter and exit alerts, and
 * send it to the server as a new location (or, in edit mode, as the changes of the opened fence).
 * The screen has two steps held in step: step 0 shows the search panel with name, address and radius slider, and step 1 shows the alert switches. The
 * fence centre is always the map camera's target, and the orange circle drawn over the map is
 * resized from the slider value and the current zoom. onCreate builds the request headers and
 * views, the map callback then sets up address autocomplete and, when editing, restores the saved
 * fence. The final Next click posts the fence, and the returned FenceObject goes back to the
 * caller as JSON.
 */
package tv.quaritix.parent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.HttpException;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.adapters.PlaceAutocompleteAdapter;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;
import tv.quaritix.parent.util.models.object.FenceObject;
import tv.quaritix.parent.util.models.response.DefaultResponse;

public class AddFenceActivity extends DaggerAppCompatActivity implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, OnMapReadyCallback, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener, PDCallBack {

    /**
     * Tag used for every log line in this activity.
     */
    private static final String TAG = "FenceActivity";
    /**
     * Bounds handed to PlaceAutocompleteAdapter to bias the address suggestions shown under the
     * address field.
     */
    private static final LatLngBounds LAT_LNG_BOUNDS = new LatLngBounds(
            new LatLng(-40, -168), new LatLng(39, 32));
    private GoogleMap mMap;
    private AutoCompleteTextView addressField;
    private EditText nameField;
    @Inject
    Gson gson;
    @Inject
    APIInterface apiInterface;
    @Inject
    SharedPreferences sharedPreferences;
    private SupportMapFragment mapFragment;
    private TextView nextBtn;
    private ImageView backBtn;
    private RelativeLayout searchLay, notificationLay;
    /**
     * isFromTextField is raised by geoLocate just before it moves the camera, so the next camera
     * callback skips reverse geocoding and the typed address is not overwritten.
     */
    private boolean isEdit, isFromTextField;
    /**
     * Fence radius value as sent to the server times 100; updateFence keeps it at slider progress
     * plus 15, so it ranges from 15 to 80.
     */
    private int selectedRadius;
    private LatLng selectedLatlng;
    private String placeName, fenceAddress, profileID, fenceID;
    private GradientDrawable shape;
    private SeekBar seekBar;
    /**
     * Current screen step: 0 is the search panel, 1 is the alert-switch panel; Back and Next both
     * branch on it.
     */
    private int step;
    /**
     * Filled once in onCreate with the token and key headers and sent with every create or edit request.
     */
    Map<String, String> headerMap = new HashMap<>();

    private Switch onEnterSwitch, onExitSwitch;
    private RelativeLayout.LayoutParams params;
    private int screenWidth;
    Intent intent;
    private RelativeLayout mainRoot;
    RelativeLayout circleView;
    /**
     * Last zoom level the fence was sized for; it starts at the map's initial zoom and
     * onCameraMove updates it when the zoom changes.
     */
    float oldZoom = 15.0f;
    private LatLng initialLatLng;
    /**
     * Circle diameter in pixels at zoom 15, one fifth of the screen width, e.g. 216 on a
     * 1080-pixel-wide screen.
     */
    private int baseRadius = 0;
    /**
     * Largest circle diameter allowed, so the fence never grows past the free map area between the
     * panels.
     */
    private int rootHeight = 0;
    /**
     * Shared retry counter for addFence; it is reset on success and on final failure, so each
     * request gets its own three retries.
     */
    private int retryCount;
    private Bundle bundle;
    private PlaceAutocompleteAdapter mPlaceAutocompleteAdapter;
    /**
     * Kept so the pending create request can be cancelled on back press or destroy.
     */
    private Disposable fenceDisposable;
    /** The latest address lookup, which runs off the main thread; disposed in onDestroy. */
    private Disposable geocodeDisposable;
    private ImageView fenceView;
    private ImageView pinIcon;
    CustomProgressDialog customProgressDialog;

    /**
     * Walks the whole view tree recursively and hides the soft keyboard when any non-EditText view
     * is touched.
     */
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Constants.hideSoftKeyboard(AddFenceActivity.this);
                    // Returning false leaves the touch unconsumed, so buttons and the map still
                    // react normally.
                    return false;
                }
            });
        }


        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Binds all views and sets the starting state for step 0, then starts map loading and reads
     * the launch extras.
     */
    private void initActivity() {
        backBtn = findViewById(R.id.backbtn);
        mainRoot = findViewById(R.id.mainRoot);
        setupUI(mainRoot);
        nextBtn = findViewById(R.id.nextBtn);
        selectedLatlng = null;
        isEdit = false;
        backBtn.setOnClickListener(this);
        step = 0;
        seekBar = findViewById(R.id.seekBar);
        seekBar.bringToFront();
        selectedRadius = 15;
        searchLay = findViewById(R.id.searchLay);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Free map height is the screen height minus the fixed panel dimensions; updateFence caps
        // the circle at this value.
        rootHeight = height - (((int) getResources().getDimension(R.dimen.margin240)) + ((int) getResources().getDimension(R.dimen.margin80)) + ((int) getResources().getDimension(R.dimen.margin20)));
        fenceView = findViewById(R.id.fence);
        notificationLay = findViewById(R.id.notifcationLay);
        notificationLay.setVisibility(View.GONE);
        onEnterSwitch = findViewById(R.id.girerkenSwitch);
        onExitSwitch = findViewById(R.id.cikarkenSwitch);
        // Both alerts start on; addFence reads the switches only when the request is built.
        onExitSwitch.setChecked(true);
        onEnterSwitch.setChecked(true);
        onExitSwitch.setOnCheckedChangeListener(this);
        onEnterSwitch.setOnCheckedChangeListener(this);
        // Progress 0 to 65 maps to selectedRadius 15 to 80, which matches the range updateFence's
        // bands cover.
        seekBar.setMax(65);
        // Needs screenWidth and fenceView, so it must run after both are set above.
        initFence();
        placeName = "";
        seekBar.setProgress(0);
        pinIcon = findViewById(R.id.pinIcon);
        pinIcon.bringToFront();
        seekBar.setOnSeekBarChangeListener(this);
        nextBtn.setOnClickListener(this);
        nameField = findViewById(R.id.fenceNameField);
        nameField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // placeName tracks the name field live; setupFence checks it before allowing step
                // 1.
                placeName = s.toString();
            }
        });
        addressField = findViewById(R.id.fenceLocationField);
        addressField.setImeOptions(EditorInfo.IME_ACTION_GO);
        // The map loads asynchronously; onMapReady later needs initialLatLng, which is filled
        // below from the extras.
        initMap();

        intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle != null) {
                isEdit = bundle.getBoolean("isEdit");
                // The starting camera position comes from the lat and lng extras; a missing extra
                // reads as 0.
                double lat = bundle.getDouble("lat");
                double lon = bundle.getDouble("lng");
                initialLatLng = new LatLng(lat, lon);
                profileID = bundle.getString("profileID");
            }
        }
    }

    /**
     * Draws the starting circle: a GradientDrawable whose corner radius is half its size, centred
     * in the parent so it stays under the pin at the map centre.
     */
    private void initFence() {
        baseRadius = screenWidth / 5;
        params = new RelativeLayout.LayoutParams(baseRadius, baseRadius);
        shape = new GradientDrawable();
        shape.setCornerRadius(baseRadius / 2);
        shape.setColor(getResources().getColor(R.color.alpha_orange));
        shape.setStroke(2, getResources().getColor(R.color.black));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        fenceView.setLayoutParams(params);
        fenceView.setBackgroundResource(R.drawable.circle_fence);
        fenceView.bringToFront();
        fenceView.setBackground(shape);
    }


    /**
     * Restores an existing fence into the form: name, address, camera position and slider.
     */
    private void initEdition() {
        nameField.setText(placeName);
        addressField.setText(fenceAddress);
        moveCamera(selectedLatlng, oldZoom);
        // The listener is detached so setting the progress does not run updateFence mid-restore;
        // selectedRadius then holds the progress value until the next updateFence recomputes it as
        // progress plus 15.
        seekBar.setOnSeekBarChangeListener(null);
        // Turns the stored radius back into slider progress, e.g. distance 0.3 gives
        // selectedRadius 30 and progress 15, which updateFence turns back into 30.
        if (selectedRadius >= 15) {
            selectedRadius = selectedRadius - 15;
        } else {
            selectedRadius = 15;
        }

        Log.e(TAG, "initEdition: " + selectedRadius);
        seekBar.setProgress(selectedRadius);
        seekBar.setOnSeekBarChangeListener(this);
        Log.e(TAG, "MOVE: LATLNG=" + selectedLatlng + " radius=" + selectedRadius);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        retryCount = 0;
        setContentView(R.layout.activity_fence);
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.addCallback(this);
        // The header value is read once here, so a token saved while the screen is open is not
        // used until it is reopened.
        String authHeader = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
        headerMap.put(Constants.LILU_TOKEN_KEY, authHeader);
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);
        isFromTextField = false;
        initActivity();
    }

    /**
     * Always returns RESULT_OK; a created fence is attached as JSON under "json", and a null
     * object, as from back press, sends no extra.
     */
    private void finishActivity(FenceObject object) {
        Intent intent = new Intent();
        if (object != null) {
            String json = gson.toJson(object);
            intent.putExtra("json", json);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Handles Next on step 0: with an address present it pins the fence at the camera centre and
     * moves to step 1 if a name is entered, otherwise it flags the empty field.
     */
    private void setupFence() {
        String currentAddress = addressField.getText().toString();
        if (currentAddress == null) {
            currentAddress = "";
        }

        if (!currentAddress.isEmpty()) {
            // The fence centre is taken from the map centre, not from the geocoded address, so
            // panning after a search changes what is saved.
            selectedLatlng = mMap.getCameraPosition().target;

            if (!placeName.equals("")) {
                searchLay.setVisibility(View.GONE);
                notificationLay.setVisibility(View.VISIBLE);
                // Step 1 makes the next Next click send the request and the back button return to
                // the search panel.
                step = 1;
                nextBtn.setText(getString(R.string.finish));
            } else {
                nameField.setError(getString(R.string.field_required));
                nameField.requestFocus();
            }
        } else {
            currentAddress = addressField.getText().toString();
            if (currentAddress != null) {
                if (!currentAddress.equals("")) {
                    geoLocate();
                } else {
                    // Shows the required-field error on the address field and focuses it.
                    addressField.setError(getString(R.string.field_required));
                    addressField.requestFocus();
                }
            } else {
                addressField.setError(getString(R.string.field_required));
                addressField.requestFocus();
            }
        }
    }


    /**
     * Runs from onMapReady, after mMap exists, because edit mode calls moveCamera through
     * initEdition.
     */
    private void init() {
        Log.d(TAG, "init: initializing");
        // enableAutoManage ties the client's connection to this activity's lifecycle, with
        // failures reported to onConnectionFailed.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient
                .Builder(this)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, this)
                .build();
        mGoogleApiClient.connect();
        PendingResult<AutocompletePredictionBuffer> result = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, "Istanbul", null, null);

        Log.e(TAG, "init: " + result.toString());
        GeoDataClient mGeoDataClient = Places.getGeoDataClient(this);
        // Suggestions come from the GeoDataClient within LAT_LNG_BOUNDS; the adapter is attached
        // to the address field.
        mPlaceAutocompleteAdapter = new PlaceAutocompleteAdapter(this, mGeoDataClient, LAT_LNG_BOUNDS, null);
        addressField.setAdapter(mPlaceAutocompleteAdapter);
        addressField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking a suggestion geocodes the chosen text and moves the camera to it.
                geoLocate();
                hideSoftKeyboard();
            }
        });
        addressField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Go (the field's action), Search, Done or any key-down event triggers geocoding;
                // returning false lets the editor also run its default action.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                        || (keyEvent != null && keyEvent.getAction() == KeyEvent.KEYCODE_ENTER)) {

                    hideSoftKeyboard();
                    geoLocate();
                }
                return false;
            }
        });
        hideSoftKeyboard();
        // In edit mode the saved values come from extras; distance is in server units, so it is
        // scaled by 100 to match selectedRadius.
        if (isEdit) {
            if (bundle != null) {
                double lon = bundle.getDouble("lng");
                fenceID = bundle.getString("fenceID");
                fenceAddress = bundle.getString("address");
                placeName = bundle.getString("label");
                double lat = bundle.getDouble("lat");
                double distance = bundle.getDouble("distance");
                selectedLatlng = new LatLng(lat, lon);
                selectedRadius = (int) (distance * 100);
                initEdition();
            }
        }
    }

    /**
     * Closes the progress dialog only while the activity is alive and the dialog is shown, so late
     * results after finish don't touch a dead window.
     */
    private void dismissDialog() {
        if (!isFinishing()) {
            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
        }
    }

    /**
     * Posts the fence (a new one, or in edit mode the opened one) with the current camera-centred
     * position, name, radius and alert flags, showing a non-cancelable progress dialog until the
     * server answers.
     */
    void addFence() {
        customProgressDialog.addCallback(this);
        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);
        if (!isFinishing()) {
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        }
        // Switch states are sent as "on" or "off" strings.
        String on_enter = onEnterSwitch.isChecked() ? "on" : "off";
        String on_exit = onExitSwitch.isChecked() ? "on" : "off";
        // Radius is scaled down by 100 for the server, e.g. selectedRadius 25 is sent as "0.25".
        double distance = ((double) selectedRadius) / 100;
        String reqRadius = String.valueOf(distance);
        // selectedLatlng must be set by setupFence or edit mode before this runs, which the step-1
        // flow ensures.
        String lat = String.valueOf(selectedLatlng.latitude);
        String lng = String.valueOf(selectedLatlng.longitude);
        // Edit mode changes the fence it was opened for; otherwise a new fence is added.
        Observable<FenceObject> fenceCall = isEdit
                ? apiInterface.editFenceObject(headerMap, fenceID, placeName, lat, lng, reqRadius, on_enter, on_exit)
                : apiInterface.createFenceObject(headerMap, profileID, placeName, lat, lng, reqRadius, on_enter, on_exit);
        fenceCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(error ->
                        error.flatMap(throwable -> {
                            // network failures are retried up to three times, three seconds apart
                            if (throwable instanceof SocketTimeoutException ||
                                    throwable instanceof IOException) {
                                Log.e(TAG, "addFence: TIMED OUT RETRY");
                                if (retryCount < 3) {
                                    retryCount++;
                                    // Emitting a value resubscribes to the request after three
                                    // seconds; after the third retry the error goes on to onError.
                                    return Observable.just(new Object()).delay(3, TimeUnit.SECONDS);
                                }
                            }
                            retryCount = 0;
                            return Observable.error(throwable);
                        })).subscribe(new Observer<FenceObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is stored so onBackPressed and onDestroy can cancel it.
                fenceDisposable = d;
            }

            @Override
            public void onNext(FenceObject response) {
                retryCount = 0;
                Log.e(TAG, "onNext: " + gson.toJson(response));
                dismissDialog();
                // Only a response without an error flag closes the screen; otherwise the user
                // stays on step 1 and is told the fence was not saved.
                if (!response.isHasError()) {
                    finishActivity(response);
                } else {
                    Log.e(TAG, "onNext: " + response.getError_msg());
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.error_try_again_fence),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                retryCount = 0;
                Log.e(TAG, "onError: " + e.getMessage());
                dismissDialog();
                if (e instanceof HttpException) {
                    try {
                        // For HTTP errors the body is read and parsed as DefaultResponse so known
                        // server codes can be shown as messages.
                        String error = ((HttpException) e).response().errorBody().string();
                        try {
                            DefaultResponse responseDetails = gson.fromJson(error, DefaultResponse.class);
                            if (responseDetails != null && responseDetails.getError_msg() != null) {
                                // An existing fence gets its own message; any other code, or a
                                // body that fails to parse or read, gets the generic save error.
                                switch (responseDetails.getError_msg()) {
                                    case "location_already_exist":
                                        Toast.makeText(getApplicationContext(),
                                                getResources().getString(R.string.fence_already_exists),
                                                Toast.LENGTH_LONG).show();
                                        break;
                                    default:
                                    case "missing_param":
                                        Toast.makeText(getApplicationContext(),
                                                getResources().getString(R.string.error_try_again_fence),
                                                Toast.LENGTH_LONG).show();
                                        break;
                                }
                            }
                        } catch (JsonParseException ex) {
                            Log.e(TAG, "onError: " + ex);
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.error_try_again_fence),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.error_try_again_fence),
                                Toast.LENGTH_LONG).show();
                    }
                    Log.e(TAG, "onError: " + null);
                } else if (e instanceof SocketTimeoutException) {
                    // Reached only once the retries in retryWhen are used up.
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.network_err_try_again),
                            Toast.LENGTH_LONG).show();
                    Log.e(TAG, "socket");
                } else if (e instanceof IOException) {
                    //no internet connection
                    Log.e(TAG, "network error: ");
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.network_err_try_again),
                            Toast.LENGTH_LONG).show();
                } else {
                    Log.e(TAG, "onError: else");
                }
            }

            @Override
            public void onComplete() {

            }
        });

        Log.e(TAG, "addFence: latlng:" + selectedLatlng + " radius:" + selectedRadius);

    }

    /**
     * Sets the starting camera, clamps zoom to 14–16 (the range updateFence's zoom bands cover)
     * and hooks camera listeners before finishing setup in init.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "onMapReady: map is ready");
        mMap = googleMap;
        // initialLatLng comes from the launch extras read in initActivity.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initialLatLng, oldZoom));
        mMap.setMaxZoomPreference(16f);
        mMap.setMinZoomPreference(14f);
        circleView = new RelativeLayout(this);
        if (mapFragment.getView() != null) {
            Log.e(TAG, "onMapReady: mapview not null");
        } else {
            Log.e(TAG, "onMapReady: mapview null");
        }
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });
        // Camera callbacks keep the address field and circle size in step with the map.
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveListener(this);
        init();

    }

    /**
     * Reverse geocodes the map centre and writes every address line, each followed by a newline,
     * into the address field.
     */
    private void fetchAddress(LatLng latLng) {
        Geocoder geocoder;
        geocoder = new Geocoder(this, Locale.getDefault());
        // The lookup runs off the main thread and its answer is handled back on it; any failure is
        // only logged, leaving the field as it was.
        geocodeDisposable = Observable.fromCallable(() -> geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)) // at most one result
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addresses -> {
            if (addresses != null) {

                Address returnedAddress = addresses.get(0);
                String firstAddressLine = returnedAddress.getAddressLine(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                String address = strReturnedAddress.toString();
                // Updated only when an address was found, so selectedLatlng tracks the last centre
                // that resolved.
                selectedLatlng = latLng;
                addressField.setText(address);
                addressField.scrollTo(0, addressField.getBottom());
            } else {
                Log.w("My Current loction ", "No Address returned!");
            }

        }, e -> {
            e.printStackTrace();
            Log.w("My Current loction ", "Canont get Address!");
        });

    }

    /**
     * Forward geocodes the address field text and moves the camera to the first match.
     */
    private void geoLocate() {
        addressField.dismissDropDown();
        Log.d(TAG, "geoLocate: geolocating");
        String searchString = addressField.getText().toString();
        Geocoder geocoder = new Geocoder(this);
        // The search runs off the main thread; the camera moves back on it.
        geocodeDisposable = Observable.fromCallable(() -> {
            List<Address> list = new ArrayList<>();
            try {
                list = geocoder.getFromLocationName(searchString, 1);
            } catch (IOException e) {
                Log.e(TAG, "geoLocate: IOException: " + e.getMessage());
            }
            return list;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
            if (list.size() > 0) {
                Address address = list.get(0);
                Log.d(TAG, "geoLocate: found a location: " + address.toString());
                // Set before the move so the next camera callback does not overwrite the typed
                // address with a reverse-geocoded one.
                isFromTextField = true;
                moveCamera(new LatLng(address.getLatitude(), address.getLongitude()), oldZoom);
            }
        }, e -> Log.e(TAG, "geoLocate: " + e.getMessage()));
    }

    /**
     * Jumps without animation; mMap must already be set, so callers run only after onMapReady.
     */
    private void moveCamera(LatLng latLng, float zoom) {
        Log.d(TAG, "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));

    }

    private void initRequest() {
        addFence();
    }

    @Override
    protected void onDestroy() {
        if (fenceDisposable != null)
            fenceDisposable.dispose();
        if (geocodeDisposable != null)
            geocodeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Back on step 1 returns to the search panel instead of leaving; Next advances from step 0 or
     * sends the request from step 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                if (step == 0) {
                    onBackPressed();
                } else {
                    searchLay.setVisibility(View.VISIBLE);
                    notificationLay.setVisibility(View.GONE);
                    step = 0;
                    nextBtn.setText(getString(R.string.next_text));
                }
                break;
            case R.id.nextBtn:
                if (step == 0) {
                    hideSoftKeyboard();
                    setupFence();
                } else {
                    hideSoftKeyboard();
                    initRequest();
                }
                break;
        }
    }

    private void hideSoftKeyboard() {
        Constants.hideSoftKeyboard(this);
    }

    private void initMap() {
        Log.d(TAG, "initMap: initializing map");
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Sets the circle size in pixels as slider radius plus a slider-based term plus a zoom-based
     * term, capped at rootHeight.
     */
    private void updateFence(float curZoomLevel) {

        // Slider progress 0 to 65 gives a radius of 15 to 80, the range the bands below cover.
        selectedRadius = seekBar.getProgress() + 15;

        int sliderTerm = 0;
        // Each five-unit band multiplies the radius by a larger factor over 3, e.g. selectedRadius
        // 25 gives (int)(4.5 * 25 / 3) = 37.
        if (selectedRadius >= 15 && selectedRadius < 20) {
            sliderTerm = selectedRadius;
        } else if (selectedRadius >= 20 && selectedRadius < 25) {
            sliderTerm = (4 * selectedRadius) / 3;
        } else if (selectedRadius >= 25 && selectedRadius < 30) {
            sliderTerm = (int) ((4.5 * selectedRadius) / 3);
        } else if (selectedRadius >= 30 && selectedRadius < 35) {
            sliderTerm = (5 * selectedRadius) / 3;
        } else if (selectedRadius >= 35 && selectedRadius < 40) {
            sliderTerm = (int) ((5.5 * selectedRadius) / 3);
        } else if (selectedRadius >= 40 && selectedRadius < 45) {
            sliderTerm = (6 * selectedRadius) / 3;
        } else if (selectedRadius >= 45 && selectedRadius < 50) {
            sliderTerm = (int) ((6.5 * selectedRadius) / 3);
        } else if (selectedRadius >= 50 && selectedRadius < 55) {
            sliderTerm = (7 * selectedRadius) / 3;
        } else if (selectedRadius >= 55 && selectedRadius < 60) {
            sliderTerm = (int) ((7.5 * selectedRadius) / 3);
        } else if (selectedRadius >= 60 && selectedRadius < 65) {
            sliderTerm = (8 * selectedRadius) / 3;
        } else if (selectedRadius >= 65 && selectedRadius < 70) {
            sliderTerm = (int) ((8.5 * selectedRadius) / 3);
        } else if (selectedRadius >= 70 && selectedRadius < 75) {
            sliderTerm = (9 * selectedRadius) / 3;
        } else if (selectedRadius >= 75 && selectedRadius <= 80) {
            sliderTerm = (int) ((9.5 * selectedRadius) / 3);
        }

        int zoomTerm = 0;
        // Zoom bands scale baseRadius from 6/11 at zoom 14 up to 13/10 near 16; zoom 15 uses
        // baseRadius unchanged.
        if (curZoomLevel >= 14f && curZoomLevel < 14.2f) {
            zoomTerm = (baseRadius * 6) / 11;
        } else if (curZoomLevel >= 14.2f && curZoomLevel < 14.5f) {
            zoomTerm = (baseRadius * 7) / 11;
        } else if (curZoomLevel >= 14.5f && curZoomLevel < 14.8f) {
            zoomTerm = (baseRadius * 8) / 11;
        } else if (curZoomLevel >= 14.8f && curZoomLevel < 15f) {
            zoomTerm = (baseRadius * 9) / 11;
        } else if (curZoomLevel >= 15f && curZoomLevel < 15.2f) {
            zoomTerm = baseRadius;
        } else if (curZoomLevel >= 15.2f && curZoomLevel < 15.5f) {
            zoomTerm = (baseRadius * 11) / 10;
        } else if (curZoomLevel >= 15.5f && curZoomLevel < 15.8f) {
            zoomTerm = (baseRadius * 12) / 10;
        } else if (curZoomLevel >= 15.8f && curZoomLevel <= 16f) {
            zoomTerm = (baseRadius * 13) / 10;
        }

        // Worked case on a 1080-pixel-wide screen at zoom 15 with progress 10: 25 + 37 + 216 = 278
        // pixels, unless rootHeight is smaller.
        int radius = selectedRadius + sliderTerm + zoomTerm;
        radius = radius > rootHeight ? rootHeight : radius;
        Log.e(TAG, "updateFence: radius:" + radius + " rootHeight:" + rootHeight);
        // Integer division happens before the float conversion, so an odd diameter rounds the
        // corner radius down by half a pixel.
        float cornerRadius = radius / 2;
        params = (RelativeLayout.LayoutParams) fenceView.getLayoutParams();
        // Existing layout params are resized in place so the centring rule from initFence is kept;
        // new ones get that rule added.
        if (params != null) {
            params.height = radius;
            params.width = radius;
        } else {
            params = new RelativeLayout.LayoutParams(radius, radius);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        shape.setCornerRadius(cornerRadius);

        // The shape is set again after its corner radius changes so the view redraws with the new
        // size.
        fenceView.setBackground(null);
        fenceView.setBackground(shape);
        fenceView.setLayoutParams(params);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Slider changes resize the circle at the last known zoom.
        updateFence(oldZoom);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.girerkenSwitch:
                break;
            case R.id.cikarkenSwitch:
                break;
        }
    }

    /**
     * When the camera settles after a user pan, the centre is reverse geocoded into the address
     * field and the circle resized; after a search-driven move the flag is just cleared.
     */
    @Override
    public void onCameraIdle() {
        if (!isFromTextField) {
            if (mMap != null) {
                fetchAddress(mMap.getCameraPosition().target);
                updateFence(oldZoom);
            }
        } else {
            isFromTextField = false;
        }
    }

    /**
     * Resizes the circle only when the zoom actually changes, then stores the new zoom so slider
     * changes and idle events use it.
     */
    @Override
    public void onCameraMove() {
        if (!isFromTextField) {
            if (mMap != null) {
                float newZoom = mMap.getCameraPosition().zoom;
                if (oldZoom != newZoom) {
                    Log.e(TAG, "onCameraMove: " + newZoom);
                    updateFence(newZoom);
                    oldZoom = newZoom;
                }
            }
        } else {
            // The first camera callback after a search-driven move clears the flag, whichever of
            // the two callbacks runs first.
            isFromTextField = false;
        }
    }

    /**
     * Cancels any pending request and returns RESULT_OK with no fence before the normal back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (fenceDisposable != null)
            fenceDisposable.dispose();
        finishActivity(null);
        super.onBackPressed();
    }

    /**
     * PDCallBack hook; the progress dialog has this activity registered as its callback, and this
     * routes to onBackPressed so the request is cancelled and the screen closes.
     */
    @Override
    public void onBackPress() {
        onBackPressed();
    }
}
