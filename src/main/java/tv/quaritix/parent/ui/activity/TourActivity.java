/*
 * Collects a child profile's name, age and optional photo during onboarding, sends them to the
 * backend as a multipart request, and then hands off to AddDeviceTour. onCreate reads the config,
 * parent and optional child JSON from the intent extras, builds the request headers, fills the age
 * list and calls initStepOne to bind the form. The save and device buttons check the name kept by
 * afterTextChanged and the age kept by ageSelected, then call createProfile or editProfile; both
 * retry on I/O errors and call finishTour on success. Most user steps also post a fire-and-forget
 * analytics event through tivanAction, and the callbacks share the retryCount, disposable,
 * filePath and mProfileName fields.
 */
package tv.quaritix.parent.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.TivanAPI;
import tv.quaritix.parent.util.adapters.AgeAdapter;
import tv.quaritix.parent.util.callbacks.AgeCallback;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.ImageFilePath;
import tv.quaritix.parent.util.helpers.TivanUtil;
import tv.quaritix.parent.util.helpers.Util;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;
import tv.quaritix.parent.util.models.object.AffiliateObject;
import tv.quaritix.parent.util.models.object.ChildObject;
import tv.quaritix.parent.util.models.object.ConfigObject;
import tv.quaritix.parent.util.models.object.ProfileObject;
import tv.quaritix.parent.util.models.response.DefaultResponse;

/**
 * Implements the click, text-watcher, age-picker and progress-dialog callbacks itself, so a single
 * instance receives every event from the form, the AgeAdapter and the CustomProgressDialog.
 */
public class TourActivity extends DaggerAppCompatActivity implements View.OnClickListener, TextWatcher, AgeCallback, PDCallBack
{
    private static final String TAG = "TOUR";
    /**
     * Latest text of nameInput, copied on every change by afterTextChanged; it stays null until
     * the user types or a label is set. onClick validates this field rather than reading the view.
     */
    private String mProfileName;
    private EditText nameInput;
    private TextView ageInput;
    private ImageView plusIcon;
    private TextView plusText;
    private ImageView showImgView;
    private ImageView addImgIcon;
    private RelativeLayout agesLay;
    private ImageView dimLay;

    private Handler handler;
    CustomProgressDialog customProgressDialog;
    private String restTask;
    private Button deviceBtn;
    /**
     * Read from preferences in onCreate with a default of 1; processChildObj and editProfile store
     * 2 under the same key after a successful save.
     */
    private int tourStepInt = 1;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    TivanAPI tivanAPI;
    /**
     * Headers for analytics posts, filled once in onCreate with the TivanUtil key pair and auth
     * token pair.
     */
    private Map<String, String> tivanHeader = new HashMap<>();
    private String profileID;
    @Inject
    Resources resources;
    /**
     * Set both by picking an image and by initSecondStep from the child's existing picture URL, so
     * it can hold either a local file path or a URL.
     */
    private String imgPath;
    @Inject
    APIInterface apiInterface;
    /**
     * Headers for profile requests: the stored token under LILU_TOKEN_KEY plus a fixed key pair.
     * With no stored token an empty string is sent.
     */
    Map<String, String> headerMap = new HashMap<>();
    private String parentEmail;
    private String tivanIP;
    private List<AffiliateObject> affiliates;
    private boolean isUpdating;
    private ConfigObject configObject;
    private ProfileObject parentObj;
    /**
     * Subscription of the most recent analytics post; each tivanAction call overwrites it, so
     * onDestroy can dispose only the latest one.
     */
    private Disposable tivanDisposable;
    private ChildObject childObjectToEdit;
    private boolean shouldEditProfile;


    /**
     * Path of a locally picked image; unlike imgPath it is never set from a URL, and createProfile
     * and editProfile also overwrite it with their argument.
     */
    private String filePath;
    private RecyclerView ageRecycler;
    private AgeAdapter ageAdapter;
    private List<String> ageList = new ArrayList<>();
    private String selectedAge;
    private RelativeLayout mainRootLay;
    @Inject
    Gson gson;
    @Inject
    RequestManager glideManager;
    /**
     * Subscription of the current create or edit request, replaced by each new request and
     * disposed in onDestroy.
     */
    private Disposable disposable;
    /**
     * Retry counter shared by createProfile and editProfile; it is reset to 0 on a delivered
     * result, on a final error and before any non-retryable error is passed on.
     */
    private int retryCount;
    /**
     * Alphabet for generateName: ten digits and 26 lowercase letters, 36 characters in all.
     */
    private static final String ALLOWED_CHARACTERS ="0123456789qwertyuiopasdfghjklzxcvbnm";
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;


    /**
     * Attaches a keyboard-hiding touch listener to every non-EditText view in the tree, walking
     * ViewGroups depth-first; a container gets the listener itself before its children are
     * visited. EditTexts are skipped so tapping a text field does not close the keyboard it opens.
     */
    public void setupUI(View view)
    {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText))
        {

            view.setOnTouchListener(new View.OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    Constants.hideSoftKeyboard(TourActivity.this);
                    // Returning false leaves the touch unconsumed, so the view's normal click and
                    // scroll handling still runs after the keyboard is hidden.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup)
        {


            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {

                View innerView = ((ViewGroup) view).getChildAt(i);

                // Recursing into each child reaches views nested at any depth, not only the direct
                // children of the root.
                setupUI(innerView);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Pending Handler callbacks are removed so none run on a destroyed activity; the handler
        // is then nulled, which onClick checks before using it.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Disposing the request subscriptions stops their observers from touching views or
        // starting activities after destruction.
        if (disposable != null)
        {
            disposable.dispose();
        }
        if ((tivanDisposable != null) && !tivanDisposable.isDisposed())
        {
            tivanDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);

        ImageView mainBgV = findViewById(R.id.mainBG);
        ImageView agesBGV = findViewById(R.id.agesBG);

        bgDrawableInstance.into(agesBGV);
        bgDrawableInstance.into(mainBgV);

        retryCount = 0;

        // Analytics headers are fixed pairs from TivanUtil; the stored IP defaults to an empty
        // string and is put into every event by tivanAction.
        tivanHeader.put(TivanUtil.TIVAN_KEY, TivanUtil.TIVAN_VALUE);
        tivanHeader.put(TivanUtil.TIVAN_AUTH_KEY, TivanUtil.TIVAN_AUTH_TOKEN);
        tivanIP = sharedPreferences.getString(TivanUtil.param_tivan_ip, "");
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.addCallback(this);
        String token = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");

        headerMap.put(Constants.LILU_TOKEN_KEY, token);
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);

        // Not editing unless the bundle below says so.
        shouldEditProfile = false;
        Bundle bundle = getIntent().getExtras();

        // Without extras, configObject, affiliates, parentObj and parentEmail stay null.
        if (bundle != null)
        {
            String configString = bundle.getString("config");
            String parentString = bundle.getString("parent");


            // Gson turns the "config" and "parent" JSON strings into objects; the parent's email
            // is cached for the analytics identify block.
            configObject = gson.fromJson(configString, ConfigObject.class);
            affiliates = configObject.getAffiliates();
            parentObj = gson.fromJson(parentString, ProfileObject.class);
            parentEmail = parentObj.getEmail();
            Log.e(TAG, "onCreate: "+parentObj );

            // The child JSON is parsed into childObjectToEdit only when the "isEdit" flag is true.
            shouldEditProfile = bundle.getBoolean("isEdit");
            if (shouldEditProfile)
            {
                String childString = bundle.getString("json");
                childObjectToEdit = gson.fromJson(childString, ChildObject.class);
            }
        }

        // Ages 1 to 18 as strings in display order; AgeAdapter shows them and reports a choice
        // back through ageSelected.
        ageList.add("1");
        ageList.add("2");
        ageList.add("3");
        ageList.add("4");
        ageList.add("5");
        ageList.add("6");
        ageList.add("7");
        ageList.add("8");
        ageList.add("9");
        ageList.add("10");
        ageList.add("11");
        ageList.add("12");
        ageList.add("13");
        ageList.add("14");
        ageList.add("15");
        ageList.add("16");
        ageList.add("17");
        ageList.add("18");

        deviceBtn = findViewById(R.id.deviceBtn);

        dimLay = findViewById(R.id.dimLay);
        dimLay.setOnClickListener(this);
        dimLay.setVisibility(View.GONE);

        deviceBtn.setOnClickListener(this);
        isUpdating = false;
        agesLay = findViewById(R.id.ageLay);
        // Raising the picker to the front and giving it a translation Z of 100 makes it draw above
        // the rest of the layout, including dimLay.
        agesLay.bringToFront();
        ViewCompat.setTranslationZ(agesLay, 100);
        ageRecycler = findViewById(R.id.ageReycler);
        ageRecycler.setLayoutManager(new LinearLayoutManager(this));
        ageAdapter = new AgeAdapter(ageList, this, this);
        ageRecycler.setAdapter(ageAdapter);
        // Before the first layout pass getHeight returns 0, so this slide may not move the picker;
        // showTimeMenuLay sets the start offset again before animating.
        agesLay.animate().translationY(agesLay.getHeight()).setDuration(10);
        agesLay.setVisibility(View.INVISIBLE);


        mainRootLay = findViewById(R.id.mainRoot);
        // Installs keyboard hiding across the whole screen starting from the root layout.
        setupUI(mainRootLay);
        tourStepInt = sharedPreferences.getInt(Constants.TOUR_STEP, 1);
        initStepOne();
    }

    /**
     * Binds the form views and registers this activity as click listener on the age field and
     * add-image icon and as TextWatcher on the name field. The photo preview starts hidden until a
     * picture exists, and the Handler created here is the one onClick and onDestroy clear.
     */
    public void initStepOne()
    {
        nameInput = findViewById(R.id.nameInput);
        ageInput = findViewById(R.id.ageInput);
        ageInput.setOnClickListener(this);
        nameInput.setMaxLines(1);
        nameInput.clearFocus();
        plusIcon = findViewById(R.id.plusIcon);
        plusText = findViewById(R.id.plusText);
        showImgView = findViewById(R.id.showImgView);
        showImgView.setVisibility(View.INVISIBLE);
        addImgIcon = findViewById(R.id.addImgView);
        addImgIcon.setOnClickListener(this);
        nameInput.addTextChangedListener(this);
        nameInput.setMaxLines(1);
        nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        handler = new Handler();
        Log.e(TAG, "initStepOne: "+profileID);
        if (shouldEditProfile)
        {
            initSecondStep();
        }

    }


    /**
     * Prefills the form from childObjectToEdit: its id becomes profileID for the edit URL, its
     * picture is shown when usable, and its label goes into nameInput. setText also fires
     * afterTextChanged, and mProfileName is assigned directly as well.
     */
    private void initSecondStep()
    {
        profileID = String.valueOf(childObjectToEdit.getId());


        String imgUrl = childObjectToEdit.getPicture();

        // The picture is shown circle-cropped and kept in imgPath only when it is neither empty
        // nor the fixed default-picture URL; otherwise the add-image icon stays visible.
        if (!imgUrl.equals("") && !imgUrl.equals("https://www.kidsapp.example/static/schooldash/img/apps/default.png"))
        {
            imgPath = imgUrl;
            showImgView.setVisibility(View.VISIBLE);
            addImgIcon.setVisibility(View.INVISIBLE);
            Glide.with(getApplicationContext()).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(showImgView);
            showImgView.setOnClickListener(this);
        }

        String label = childObjectToEdit.getLabel();

        Log.e(TAG, "success: " + label);
        if (!label.equals(""))
        {
            nameInput.setText(label);
            mProfileName = label;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dimLay:
                hideTimeMenuLay();
                break;
            case R.id.skipText:
                // Skipping cancels any pending Handler callbacks and goes to the next screen
                // without saving a profile.
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                finishTour();
                break;

            case R.id.showImgView:
            case R.id.addImgView:

                // From API 23 to 32, storage write access is a runtime permission: when granted the
                // picker opens at once; otherwise a request with code 1 is made and this click
                // does not open the picker. Older versions, and API 33 on (where it is never
                // granted and the picker needs none), open it directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    {

                        Log.v(TAG, "Permission is granted");
                        pickImage();
                    }
                    else
                    {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
                else
                {
                    pickImage();
                }

                break;
            case R.id.saveBtn:

                // Checks run in order: not null, not empty, longer than two characters. For
                // example "Al" gets the en_az_2 error and "Ali" passes. The name is not trimmed
                // here, so spaces count toward the length. The analytics event is posted only once
                // the name passes.
                if ((mProfileName != null))
                {
                    if (!mProfileName.isEmpty())
                    {
                        if (mProfileName.length() > 2)
                        {
                            tivanAction(TivanUtil.cp_create_profile);

                            // Editing sends filePath, which only holds a picked image. Creating
                            // also requires an age from the picker, otherwise ageInput shows a
                            // required-field error.
                            if (shouldEditProfile)
                            {
                                editProfile(filePath, mProfileName);
                            }
                            else
                            {
                                if (selectedAge != null)
                                    createProfile(filePath, mProfileName);
                                else
                                    ageInput.setError(getResources().getString(R.string.field_required));

                            }
                        }
                        else
                        {
                            nameInput.setError(getString(R.string.en_az_2));
                            nameInput.requestFocus();
                        }
                    }
                    else
                    {
                        nameInput.setError(getString(R.string.field_required));
                        nameInput.requestFocus();
                    }
                }
                else
                {
                    nameInput.setError(getString(R.string.field_required));
                    nameInput.requestFocus();
                }


                break;
            case R.id.deviceBtn:

                // The device button posts its analytics event before any check, then trims the
                // stored name and writes it back, so " Al " becomes "Al" and fails the
                // three-character minimum.
                tivanAction(TivanUtil.cp_create_profile);

                if ((mProfileName != null))
                {
                    mProfileName = mProfileName.trim();
                    if (!mProfileName.isEmpty())
                    {
                        if (mProfileName.length() > 2)
                        {

                            if (shouldEditProfile)
                            {
                                // Unlike the save button, editing here passes imgPath, which can
                                // also hold the existing picture URL set by initSecondStep.
                                editProfile(imgPath, mProfileName);
                            }
                            else
                            {
                                if (selectedAge != null)
                                    createProfile(filePath, mProfileName);
                                else
                                    ageInput.setError(getResources().getString(R.string.field_required));

                            }
                        }
                        else
                        {
                            nameInput.setError(getString(R.string.en_az_2));
                            nameInput.requestFocus();
                        }
                    }
                    else
                    {
                        nameInput.setError(getString(R.string.field_required));
                        nameInput.requestFocus();
                    }
                }
                else
                {
                    nameInput.setError(getString(R.string.field_required));
                    nameInput.requestFocus();
                }


                break;
            case R.id.ageInput:

                // Tapping the age field opens the slide-up age picker.
                showTimeMenuLay();

                break;


        }
    }

    /**
     * Util.decodeFile is called with a 480 by 480 bound and returns a File. The whole file is then
     * copied into memory 4096 bytes at a time until read returns -1 and wrapped in a
     * multipart/form-data RequestBody; the stream is closed after reading, also on an error. An
     * IOException from opening or reading propagates to the caller.
     */
    private RequestBody getCompressedImgBody(String filePath) throws IOException
    {
        File imgFile = Util.decodeFile(filePath, 480, 480);

        FileInputStream fis = new FileInputStream(imgFile);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try
        {
            while ((n = fis.read(buf, 0, buf.length)) != -1)
            {
                bos.write(buf, 0, n);
            }
        }
        finally
        {
            fis.close();
        }
        return RequestBody.create(MediaType.parse("multipart/form-data"), bos.toByteArray());
    }

    /**
     * Builds a ten-character string in which each character is drawn uniformly from the
     * 36-character alphabet; it is used as the file name of the uploaded picture part.
     */
    private String generateName()
    {
        Random random = new Random();
        StringBuilder builder = new StringBuilder(10);
        for (int i = 0; i < 10; i++)
        {
            // Generate index randomly
            int index = random.nextInt(ALLOWED_CHARACTERS.length());
            builder.append(ALLOWED_CHARACTERS.charAt(index));
        }
        return builder.toString();
    }

    /**
     * After a successful creation, stores the new id under ID_TO_EDIT and tour step 2, then calls
     * finishTour, which forwards the same profileID to AddDeviceTour.
     */
    private void processChildObj(ChildObject childObject)
    {
        profileID = String.valueOf(childObject.getId());
        sharedPreferences.edit().putString(Constants.ID_TO_EDIT, profileID).apply();
        sharedPreferences.edit().putInt(Constants.TOUR_STEP, 2).apply();
        finishTour();
    }

    /**
     * Dismisses only while the activity is not finishing and the dialog is actually showing, so a
     * dialog whose window is already going away is left alone.
     */
    private void dismissDialog()
    {
        if (!isFinishing())
        {
            if (customProgressDialog != null && customProgressDialog.isShowing())
                customProgressDialog.dismiss();
        }

    }

    /**
     * Shows a non-cancellable progress dialog, stores the arguments in fields, builds the
     * multipart parts and calls createChildObject on an io thread with results delivered on the
     * main thread. selectedAge must be non-null; both buttons in onClick check it before calling.
     */
    public void createProfile(String filePath, String profileName)
    {
        restTask = Constants.URL_ADD_PROFILE;
        customProgressDialog.setTitle(resources.getString(R.string.creating_profile));
        customProgressDialog.setCancelable(false);
        customProgressDialog.dontAllowDismiss();
        if (!isFinishing())
            customProgressDialog.show();
        this.filePath = filePath;
        this.mProfileName = profileName;

        RequestBody pictureBody = null;
        MultipartBody.Part body = null;
        // The picture part exists only when the path is non-empty, and null is passed without one;
        // a picked picture that cannot be read is reported to the user and nothing is created.
        if (filePath != null)
        {
            if (!filePath.isEmpty())
            {
                try
                {
                    pictureBody = getCompressedImgBody(filePath);
                    Log.e(TAG, "createProfile: imagebodynotnull");
                    body = MultipartBody.Part.createFormData("picture", generateName(), pictureBody);

                }

                catch (IOException e)
                {
                    e.printStackTrace();
                    dismissDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.field_error), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        RequestBody labelBody = RequestBody.create(MediaType.parse("multipart/form-data"), profileName);
        RequestBody ageBody = RequestBody.create(MediaType.parse("multipart/form-data"), selectedAge);

        apiInterface.createChildObject(headerMap, body, labelBody, ageBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errorObservable -> errorObservable.flatMap(throwable ->
                {

                    if (throwable instanceof SocketTimeoutException || throwable instanceof IOException)
                    {
                        Log.e(TAG, "addFence: TIMED OUT RETRY");
                        int retries = retryCount;
                        if (retries < 3)
                        {
                            retries++;
                            retryCount = retries;
                            return Observable.just(new Object()).delay(3, TimeUnit.SECONDS);

                        }
                    }
                    retryCount = 0;
                    return Observable.error(throwable);
                }))
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ChildObject>()
                {

                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // Kept so onNext and onDestroy can dispose the request.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ChildObject value)
                    {
                        retryCount = 0;
                        Log.e(TAG, "onNext: " + gson.toJson(value));
                        dismissDialog();
                        // Only a response without the error flag moves on; with the flag set the
                        // dialog closes and the user stays on the form.
                        if (!value.isHasError())
                        {


                            processChildObj(value);

                        }

                        // The request emits a single ChildObject, so the subscription is disposed
                        // right after handling it.
                        disposable.dispose();

                    }


                    @Override
                    public void onError(Throwable e)
                    {
                        retryCount = 0;
                        Log.e(TAG, "onError: " + e.getMessage());
                        dismissDialog();
                        String custom_error = null;
                        // For HTTP errors the error body is read and parsed as a DefaultResponse;
                        // "already_exist" marks the name field and "subscription_limit_reached"
                        // shows a toast, while other codes, an unreadable body or bad JSON are
                        // only logged.
                        if (e instanceof HttpException)
                        {

                            try
                            {
                                String responseBody = ((HttpException) e).response().errorBody().string();


                                try
                                {
                                    DefaultResponse response = gson.fromJson(responseBody, DefaultResponse.class);
                                    if (response != null){
                                        if (response.getError_msg() != null){
                                            switch (response.getError_msg())
                                            {
                                                case "already_exist":
                                                    nameInput.setError(getResources().getString(R.string.already_exists));
                                                    nameInput.requestFocus();
                                                    break;
                                                case "subscription_limit_reached":
                                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.subs_limit_reached), Toast.LENGTH_LONG).show();
                                                    break;

                                            }
                                        }
                                    }

                                }
                                catch (JsonParseException j){
                                    Log.e(TAG, "onError: "+j );
                                }

                            } catch (IOException ex)
                            {
                                ex.printStackTrace();
                            }



                            Log.e(TAG, "onError: " + custom_error);
                        }
                        else if (e instanceof SocketTimeoutException)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            Log.e(TAG, "socket");
                        }
                        else if (e instanceof IOException)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            Log.e(TAG, "network error: ");
                        }
                        else
                        {
                            Log.e(TAG, "onError: else");
                        }

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * Starts AddDeviceTour with the typed label, parent email, config JSON when present, tour flag
     * true, count 0 and profileID, which is null if no profile was saved or loaded. finish removes
     * this activity so Back does not return to the form.
     */
    public void finishTour()
    {
        Intent intent = new Intent(this, AddDeviceTour.class);
        intent.putExtra("label", nameInput.getText().toString());
        intent.putExtra("email", parentObj.getEmail());
        if (configObject != null)
            intent.putExtra("config", gson.toJson(configObject));
        intent.putExtra("tour", true);
        intent.putExtra("id", profileID);
        intent.putExtra("count", 0);
        startActivity(intent);
        finish();
    }


    /**
     * Posts the age-picker event, shows the dim overlay, places the picker one height below its
     * resting spot and slides it up over 500 ms.
     */
    void showTimeMenuLay()
    {
        tivanAction(TivanUtil.cp_age_selected);
        dimLay.setVisibility(View.VISIBLE);
        this.agesLay.setVisibility(View.VISIBLE);
        this.agesLay.setTranslationY(this.agesLay.getHeight());
        // The empty listener replaces the one hideTimeMenuLay set on the same
        // ViewPropertyAnimator; without it that listener's end callback would set the picker to
        // GONE when the show animation finished.
        this.agesLay.animate().translationY(0).setDuration(500).setListener(new Animator.AnimatorListener()
        {

            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {

            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
    }

    /**
     * Hides the dim overlay at once and slides the picker down by its height over 500 ms.
     */
    void hideTimeMenuLay()
    {
        dimLay.setVisibility(View.GONE);
        this.agesLay.animate().translationY(this.agesLay.getHeight()).setDuration(500).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Setting GONE at the end of the slide keeps the offscreen picker from taking
                // touches or layout space.
                TourActivity.this.agesLay.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
    }

    /**
     * Request code 1 with RESULT_OK opens the picker again, and any other result finishes the
     * tour. Codes 0, used by pickImage, and 2 handle a chosen image; a cancelled pick changes
     * nothing.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
        {

            if (resultCode == RESULT_OK)
            {
                pickImage();
            }
            else
            {
                finishTour();
            }

        }
        else if (requestCode == 0 || requestCode == 2)
        {
            if (resultCode == RESULT_OK)
            {
                // The content URI is resolved to a file path and stored in both imgPath and
                // filePath, so both buttons upload the new image.
                imgPath = ImageFilePath.getPath(this, data.getData());
                filePath = imgPath;
                showImgView.setVisibility(View.VISIBLE);
                addImgIcon.setVisibility(View.INVISIBLE);
                plusText.setVisibility(View.INVISIBLE);
                plusIcon.setVisibility(View.INVISIBLE);
                Glide.with(this).load(imgPath).apply(RequestOptions.circleCropTransform()).into(showImgView);
                // The preview becomes clickable so tapping it opens the picker again through the
                // showImgView case.
                showImgView.setOnClickListener(this);
            }

        }
    }


    /**
     * Posts the add-image event, then asks for any image through ACTION_GET_CONTENT in a chooser;
     * request code 0 is handled in onActivityResult.
     */
    public void pickImage()
    {
        tivanAction(TivanUtil.cp_add_image);
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 0);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Runs for every change, including setText from initSecondStep, so mProfileName always
        // matches the field.
        mProfileName = s.toString();
    }


    /**
     * Works like createProfile but targets profileID: the endpoint includes the id and a trailing
     * slash, the picture part is named "image" instead of "picture", and no age is sent. On
     * success it stores tour step 2 and calls finishTour, without writing ID_TO_EDIT.
     */
    public void editProfile(String filePath, String profileName)
    {
        restTask = Constants.EDIT_CHILD_PROFILE + profileID + "/";

        customProgressDialog.setTitle(resources.getString(R.string.creating_profile));
        customProgressDialog.setCancelable(false);
        customProgressDialog.dontAllowDismiss();
        if (!isFinishing())
            customProgressDialog.show();
        Log.e(TAG, "editProfile: AGE:"+selectedAge );
        mProfileName = profileName;
        this.filePath = filePath;
        RequestBody pictureBody = null;
        MultipartBody.Part body = null;
        // The picture is attached only when the path is non-empty and reading it succeeds; unlike
        // creation a failed read only leaves it out, as the device button passes the existing
        // picture's URL here.
        if (this.filePath != null)
        {
            if (!this.filePath.isEmpty())
            {
                try
                {
                    pictureBody = getCompressedImgBody(this.filePath);
                    body = MultipartBody.Part.createFormData("image", generateName(), pictureBody);

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        RequestBody labelBody = RequestBody.create(MediaType.parse("multipart/form-data"), profileName);
        apiInterface.editChildObject(headerMap, profileID, body, labelBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errorObservable -> errorObservable.flatMap(throwable ->
                {

                    if (throwable instanceof SocketTimeoutException || throwable instanceof IOException)
                    {
                        Log.e(TAG, "addFence: TIMED OUT RETRY");
                        int retries = retryCount;
                        if (retries < 3)
                        {
                            retries++;
                            retryCount = retries;
                            return Observable.just(new Object()).delay(3, TimeUnit.SECONDS);

                        }
                    }
                    retryCount = 0;
                    return Observable.error(throwable);
                }))
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ChildObject>()
                {

                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        disposable = d;
                    }

                    @Override
                    public void onNext(final ChildObject value)
                    {

                        retryCount = 0;

                        dismissDialog();


                        if (!value.isHasError())
                        {
                            sharedPreferences.edit().putInt(Constants.TOUR_STEP, 2).apply();

                            finishTour();

                        }
                        disposable.dispose();

                    }


                    @Override
                    public void onError(Throwable e)
                    {
                        retryCount = 0;
                        dismissDialog();

                        // Only the "label_min2chars_required" code is shown to the user, as the
                        // minimum-length error on the name field; other codes are only logged.
                        if (e instanceof HttpException)
                        {
                            String custom_error = null;


                            try {
                                String responseBody = ((HttpException) e).response().errorBody().string();


                                try {

                                    DefaultResponse response = gson.fromJson(responseBody, DefaultResponse.class);

                                    if (response != null){
                                        if (response.getError_msg() != null){
                                            switch (response.getError_msg())
                                            {
                                                case "label_min2chars_required":
                                                    nameInput.setError(getResources().getString(R.string.en_az_2));
                                                    nameInput.requestFocus();
                                                    break;


                                            }
                                        }
                                    }

                                }
                                catch (JsonParseException j){
                                    Log.e(TAG, "onError: "+j );
                                }

                            } catch (IOException ex)
                            {
                                ex.printStackTrace();
                            }

                            Log.e(TAG, "onError: " + custom_error);
                        }
                        else if (e instanceof SocketTimeoutException)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            Log.e(TAG, "socket");
                        }
                        else if (e instanceof IOException)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            Log.e(TAG, "network error: ");
                        }
                        else
                        {
                            Log.e(TAG, "onError: else");
                        }

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * Builds a JSON body with an identify object holding the parent email and an actions array
     * with one object keyed by the action name, holding the time and stored IP. For
     * add_device_later it also adds platform and app fields. The body is posted as text/plain; the
     * result is only logged and never affects the UI.
     */
    public void tivanAction(String action)
    {
        Log.e(TAG, "tivanAction: " + action);
        JSONObject actionObj = new JSONObject();
        JSONArray eventsArray = new JSONArray();
        JSONObject actionManager = new JSONObject();
        JSONObject identifyObj = new JSONObject();
        JSONObject trackObj = new JSONObject();
        // Unix time in whole seconds, cast to int.
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        try
        {
            actionObj.put(TivanUtil.tivan_act_time, currentTime);
            if (action.equals(TivanUtil.add_device_later))
            {
                actionObj.put("platform", "android");
                actionObj.put("app", "parent");
            }
            actionObj.put(TivanUtil.param_tivan_ip, tivanIP);

            identifyObj.put(TivanUtil.param_email, parentEmail);
            actionManager.put(action, actionObj);

            eventsArray.put(actionManager);

            trackObj.put(TivanUtil.tivan_identify, identifyObj);
            trackObj.put("actions", eventsArray);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The action is added to eventsArray only after the earlier puts succeed, so a
        // JSONException before that leaves it empty and nothing is sent.
        if (eventsArray.length() > 0)
        {
            Log.e(TAG, "tivanAction: array > 0");
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), trackObj.toString());
            tivanAPI.postTivan(tivanHeader, requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Observer<DefaultResponse>()
                    {
                        private Disposable own;

                        @Override
                        public void onSubscribe(Disposable d)
                        {
                            // Overwrites the previous analytics subscription, so onDestroy can
                            // dispose only the latest one; each post disposes its own below.
                            own = d;
                            tivanDisposable = d;
                        }

                        @Override
                        public void onNext(DefaultResponse value)
                        {
                            Log.e(TAG, "onNextTivan: " + gson.toJson(value));
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            Log.e(TAG, "onErrorTivan: " + e.getLocalizedMessage());
                            if (own != null && !own.isDisposed())
                                own.dispose();
                        }

                        @Override
                        public void onComplete()
                        {
                            if (own != null && !own.isDisposed())
                                own.dispose();
                        }
                    });

        }


    }

    /**
     * AgeAdapter callback: choosing "7" shows "7 " followed by the yasinda string, stores "7" as
     * selectedAge for createProfile and closes the picker.
     */
    @Override
    public void ageSelected(String age)
    {
        String bottomText = age + " " + getString(R.string.yasinda);
        ageInput.setText(bottomText);
        selectedAge = age;
        hideTimeMenuLay();
    }

    /**
     * Progress-dialog callback that routes its back event to onBackPressed, which keeps the
     * default activity back behaviour.
     */
    @Override
    public void onBackPress()
    {
        onBackPressed();
    }
}
