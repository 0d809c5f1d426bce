/*
 * Presents an account-creation form, checks the email and password on the device, then sends the
 * registration through the injected APIInterface. On success it saves the returned profile in
 * SharedPreferences and starts MainActivity as a fresh task. Text watchers keep mUserName and
 * mPassword in step with the inputs, and onClick reads them before it calls registerUser. The
 * request runs on the io scheduler and delivers results on the main thread, retrying network
 * failures through the shared retryCount field. registerDisposable holds the subscription so that
 * finishAuth, onNext and onDestroy can cancel it. The Dagger base class fills the injected fields
 * during super.onCreate, so they can be used only after that call.
 */
package tv.quaritix.parent.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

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
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.HttpException;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;
import tv.quaritix.parent.util.models.object.ProfileObject;
import tv.quaritix.parent.util.models.response.DefaultResponse;

/**
 * Serves as the click listener for the register button and as the progress dialog's PDCallBack,
 * which forwards the dialog's back events through onBackPress.
 */
public class RegisterActivity extends DaggerAppCompatActivity implements View.OnClickListener, PDCallBack {

    private static final String TAG = "RegisterActivity";
    private EditText emailInput;
    private EditText passwordInput, rePasswordInput;
    private RelativeLayout mainRootLay;
    /**
     * mUserName and mPassword start as empty strings in onCreate and are then updated by text
     * watchers, so onClick can compare them with equals without null checks.
     */
    private String mUserName, mPassword, mPhoneNum;
    private Button registerBtn;
    private TextView termsText;
    private RelativeLayout termsLay;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Bundle fireBundle;
    /**
     * language and timeZoneID are the values sent with the registration; onCreate adjusts both
     * before any request can be made.
     */
    private String language, timeZoneID, deviceTimeZone;
    private ArrayList<String> timezoneList = new ArrayList<>();
    private ArrayList<String> languageList = new ArrayList<>();
    /**
     * Holds the live request subscription so that finishAuth, onNext or onDestroy can cancel it.
     */
    private Disposable registerDisposable;
    /**
     * Passed as the request headers; onCreate puts the single key/value pair from Constants into
     * it.
     */
    private Map<String, String> headerMap = new HashMap<>();
    private String restTask;
    /**
     * Counts network retries for the current request; it is reset to zero on success, on the final
     * error, and when retries run out.
     */
    private int retryCount;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    Resources resources;

    @Inject
    APIInterface apiInterface;

    @Inject
    Gson gson;


    private Bundle bundle;
    private Intent intent;

    CustomProgressDialog customProgressDialog;

    /**
     * Walks the view tree recursively and attaches a touch listener to every view that is not an
     * EditText, so a tap outside a text field hides the keyboard. Returning false leaves the touch
     * unconsumed, so buttons and layouts still get their clicks. Containers receive the listener
     * too, because a ViewGroup is not an EditText.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Constants.hideSoftKeyboard(RegisterActivity.this);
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

    public final static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the retry counter at zero each time the activity is created.
        retryCount = 0;
        setContentView(R.layout.register_activity);

        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.addCallback(this);
        // The header is added once here, and every registration request reuses the same map.
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);
        emailInput = findViewById(R.id.emailInput);
        intent = getIntent();
        // The "timezones" extra (a JSON list) fills timezoneList, which isTimezoneValid checks.
        if (intent != null) {
            if (intent.getExtras() != null) {
                bundle = intent.getExtras();
                Log.e(TAG, "onCreate: " + bundle.getString("timezones"));
                ArrayList<String> zones = gson.fromJson(bundle.getString("timezones"), new TypeToken<ArrayList<String>>() {
                }.getType());
                if (zones != null) {
                    timezoneList = zones;
                }
            }
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Shared parameters that are attached to the register_button analytics event in
        // registerUser.
        fireBundle = new Bundle();
        fireBundle.putString("platform", "android");
        fireBundle.putString("app", "parent");
        passwordInput = findViewById(R.id.passInput);
        emailInput.setMaxLines(1);
        passwordInput.setMaxLines(1);
        rePasswordInput = findViewById(R.id.rePassInput);
        rePasswordInput.setMaxLines(1);
        mainRootLay = findViewById(R.id.mainRoot);
        // Has to run after setContentView so that the whole layout tree exists to be walked.
        setupUI(mainRootLay);
        mUserName = "";
        mPassword = "";
        registerBtn = findViewById(R.id.registerBtn);
        termsText = findViewById(R.id.text2);
        termsLay = findViewById(R.id.termslay);
        termsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms/")));
            }
        });
        registerBtn.setOnClickListener(this);
        intent = getIntent();
        // timeZoneID starts as the device zone ID. If isTimezoneValid finds no case-insensitive
        // match in timezoneList, a fixed zone is used instead.
        deviceTimeZone = TimeZone.getDefault().getID();
        language = Locale.getDefault().getLanguage();
        timeZoneID = TimeZone.getDefault().getID();
        if (isTimezoneValid()) {
            Log.e(TAG, "onCreate: IS VALID!");
        } else {
            Log.e(TAG, "onCreate: NOT VALID!");
            timeZoneID = "Europe/Istanbul";
        }
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, languageList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Only "en" and "tr" are kept, compared in lower case; any other language, for example
        // "de", is sent as "en".
        if (!(language.toLowerCase().equals("en") || language.toLowerCase().equals("tr"))) {
            language = "en";
        }
        Log.e(TAG, "onStart: " + language + " " + timeZoneID);

        // The watchers copy the text after every edit. rePasswordInput has no watcher, so onClick
        // reads it directly.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPassword = s.toString();
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mUserName = s.toString();
            }
        });
    }

    /**
     * Searches timezoneList one entry at a time for timeZoneID, ignoring case, and returns false
     * when the list is empty or has no match.
     */
    private boolean isTimezoneValid() {
        for (int i = 0; i < timezoneList.size(); i++) {
            if (timezoneList.get(i).toLowerCase().equals(timeZoneID.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clears old errors on every click before checking, so only the first rule that fails
        // shows an error.
        passwordInput.setError(null);
        rePasswordInput.setError(null);
        emailInput.setError(null);
        if (!(v.getId() == R.id.registerBtn)) {
            return;
        }
        // An empty email or password makes the click return silently, with no error shown.
        if (mUserName.equals("") || mPassword.equals("")) {
            return;
        }
        // The rules are checked in order: email format, then a password of at least 6 characters
        // ("abc12", with 5, fails), then equality with the repeat field. A mismatch is flagged on
        // the first password field. registerUser runs only when all three checks pass.
        if (!isValidEmail(mUserName)) {
            emailInput.setError(getString(R.string.type_valid_email));
            emailInput.requestFocus();
        } else if (mPassword.length() < 6) {
            passwordInput.setError(getString(R.string.must_be_atleast));
            passwordInput.requestFocus();
        } else {
            String rePass = rePasswordInput.getText().toString();
            if (!mPassword.equals(rePass)) {
                passwordInput.setError(getString(R.string.pass_not_match));
                passwordInput.requestFocus();
            } else {
                registerUser();
            }
        }
    }

    /**
     * Cancels the subscription, closes the dialog unless the activity is finishing, and stores the
     * login flag and the profile fields. It then opens MainActivity with the profile serialized by
     * Gson under "jsonObj" and "isFromLogin" set to true, and finishes this screen.
     */
    private void finishAuth(ProfileObject po) {
        if (registerDisposable != null) {
            registerDisposable.dispose();
        }
        if (!isFinishing()) {
            if (customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
        }
        // Each value is written with its own editor and apply, so every write is queued
        // asynchronously rather than committed at once.
        sharedPreferences.edit().putBoolean(Constants.IS_LOGGED_IN, true).apply();
        String token = po.getToken();
        int id = po.getId();
        String lang = po.getLanguage();
        String zone = po.getTimezone();
        boolean tourTaken = po.isTour_taken();
        String picUrl = po.getPicture();
        String name = po.getName();
        sharedPreferences.edit().putBoolean(Constants.HAS_TOUR_TAKEN, tourTaken).apply();
        sharedPreferences.edit().putString(Constants.PARENT_TIME_ZONE, zone).apply();
        sharedPreferences.edit().putString(Constants.PARENT_LANGUAGE, lang).apply();
        sharedPreferences.edit().putString(Constants.PARENT_IMG_URL, picUrl).apply();
        sharedPreferences.edit().putString(Constants.PARENT_NAME, name).apply();
        // The combined credential is stored only when the token is non-empty and the id is not -1.
        // For example, id 42 and token "abc" give "Token 42|abc".
        if (!(token.equals("") || id == -1)) {
            sharedPreferences.edit().putString(Constants.TOKEN_AND_ID, "Token " + String.valueOf(id) + "|" + token).apply();
        }
        Intent mainIntent = new Intent(RegisterActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("jsonObj", gson.toJson(po));
        bundle.putBoolean("isFromLogin", true);
        mainIntent.putExtras(bundle);
        // NEW_TASK together with CLEAR_TASK removes this screen and everything below it, so
        // pressing back in MainActivity does not return to registration.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Dismisses only when the activity is not finishing, the dialog exists and it is showing, so
     * the call is harmless in any of those states.
     */
    private void dismissDialog() {
        if (!isFinishing()) {
            if (customProgressDialog != null) {
                if (customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Logs the analytics event and shows a progress dialog that cannot be cancelled. It then calls
     * the API with the current password, email, language and zone; the null and literal arguments
     * are passed exactly as written.
     */
    public void registerUser() {
        mFirebaseAnalytics.logEvent("register_button", fireBundle);
        customProgressDialog.setTitle(resources.getString(R.string.creating_acc));
        customProgressDialog.setCancelable(false);
        customProgressDialog.dontAllowDismiss();
        // The dialog is shown only while the activity is alive, because showing it while the
        // activity is finishing is skipped.
        if (!isFinishing()) {
            customProgressDialog.show();
        }
        // Captures the activity so the retry lambda can read and update retryCount.
        RegisterActivity root = this;
        apiInterface.registerUser(headerMap, mPassword, mUserName, language, timeZoneID, null, "4.3.0", "android", null, "yes")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> {
                    // network failures are retried up to three times, three seconds apart
                    if (throwable instanceof SocketTimeoutException || throwable instanceof IOException) {
                        Log.e(TAG, "addFence: TIMED OUT RETRY");
                        // Because SocketTimeoutException is itself an IOException, both kinds of
                        // failure take this branch. Starting from 0, the first three failures
                        // raise the count to 1, 2 and 3, and each emits an item that resubscribes
                        // after the delay. The fourth failure finds 3, resets the count and passes
                        // the error to onError.
                        if (root.retryCount < 3) {
                            root.retryCount++;
                            return Observable.just(new Object()).delay(3, TimeUnit.SECONDS);
                        }
                    }
                    // Any error that is not a network failure skips retrying and reaches onError
                    // at once, with the counter reset for the next attempt.
                    root.retryCount = 0;
                    return Observable.error(throwable);
                })).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ProfileObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saves the subscription as soon as it starts, so onDestroy can cancel a
                        // request that is still running.
                        registerDisposable = d;
                    }

                    @Override
                    public void onNext(ProfileObject po) {
                        retryCount = 0;
                        Log.e(TAG, "onNext: " + po.getId());
                        dismissDialog();
                        // When the profile reports an error, only the dialog is closed and the
                        // user stays on the form.
                        if (!po.isHasError()) {
                            finishAuth(po);
                        }
                        // Disposes even when finishAuth did not run, so an error response also
                        // releases the subscription.
                        if (registerDisposable != null) {
                            registerDisposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        retryCount = 0;
                        Log.e(TAG, "onError: " + e.getMessage());
                        dismissDialog();
                        // Reaches here only after retries have ended. An HTTP error body is parsed
                        // as a DefaultResponse: "missing_parameter" shows a toast, and
                        // "already_exist" marks the email field. Any other key, a null body or
                        // unparseable JSON shows nothing to the user.
                        if (e instanceof HttpException) {

                            try {
                                // Reading the error body can throw IOException, which the outer
                                // catch logs.
                                String errorBody = ((HttpException)e).response().errorBody().string();
                                try {
                                    DefaultResponse defaultResponse = gson.fromJson(errorBody, DefaultResponse.class);
                                    if (defaultResponse != null) {
                                        String key = defaultResponse.getError_msg();
                                        if (key != null) {
                                            switch (key) {
                                                case "missing_parameter":
                                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.field_error), Toast.LENGTH_LONG).show();
                                                    break;
                                                case "already_exist":
                                                    emailInput.setError(getResources().getString(R.string.already_exists));
                                                    emailInput.requestFocus();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                } catch (JsonParseException j) {
                                    Log.e(TAG, "onError: " + j);
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }

                            Log.e(TAG, "onError: null");
                        } else if (e instanceof SocketTimeoutException) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            Log.e(TAG, "socket");
                        } else if (e instanceof IOException) {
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
     * Called by the progress dialog through PDCallBack, and forwards its back event to the
     * activity's normal back handling, which closes this screen.
     */
    @Override
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Cancels a pending request so that its callbacks do not touch the views of a destroyed
     * activity, and closes its progress dialog, which no callback will close now.
     */
    @Override
    protected void onDestroy() {
        if (registerDisposable != null) {
            registerDisposable.dispose();
        }
        customProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
