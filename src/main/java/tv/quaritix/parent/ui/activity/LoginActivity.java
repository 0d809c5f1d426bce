/*
 * Signs a parent in with email and password. Text watchers copy the two inputs into mUserName and
 * mPassword. The login button checks them and calls logUser, which sends them with a fixed header
 * map through the injected APIInterface on an IO thread, retrying network failures while a
 * non-cancellable progress dialog is shown. A successful profile goes to finishAuth, which saves
 * it to SharedPreferences and starts MainActivity in a new task, and failures become toasts.
 * loginDisposable ties the request to the activity so that finishAuth and onDestroy can cancel it.
 */
package tv.quaritix.parent.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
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
import java.util.HashMap;
import java.util.Map;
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
 * Implements PDCallBack so the progress dialog can hand back presses to this activity through
 * onBackPress.
 */
public class LoginActivity extends DaggerAppCompatActivity implements View.OnClickListener, PDCallBack {

    private static final String TAG = "LoginActivity";
    private ImageView topImg;
    private EditText usernameInput, passInput;
    private Button loginBtn;
    private RelativeLayout mainRootLay;
    private Intent intent;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * bundle holds the extras this activity was started with and is forwarded to RegisterActivity;
     * fireBundle is the fixed parameter set attached to every analytics event.
     */
    private Bundle bundle, fireBundle;
    private String mDeviceName, mUserName, mPassword;
    /**
     * Headers for the login request, filled once in onCreate with the LILU key/value pair.
     */
    private Map<String, String> headerMap = new HashMap<>();
    @Inject
    APIInterface apiInterface;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    Gson gson;
    @Inject
    Resources resources;
    CustomProgressDialog customProgressDialog;
    TextView registerText, forgotPassText;
    /**
     * Retries used by the current login. The retry lambda and the observer share it, and each
     * resets it to 0 when the request ends either way.
     */
    private int retryCount;
    StringBuilder sb;

    /**
     * Set in onSubscribe and disposed after a result, in finishAuth and in onDestroy.
     */
    private Disposable loginDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.addCallback(this);
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);
        retryCount = 0;
        intent = getIntent();
        // Extras are kept only when present, so bundle otherwise stays null and the register click
        // forwards nothing.
        if (intent != null) {
            if (intent.getExtras() != null) {
                bundle = intent.getExtras();
            }
        }
        // init must run after setContentView because it looks up views in login_activity.
        init();
        mainRootLay = findViewById(R.id.mainRoot);
        setupUI(mainRootLay);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        fireBundle = new Bundle();
        fireBundle.putString("platform", "android");
        fireBundle.putString("app", "parent");
        mDeviceName = getDeviceName();
        // Both start empty because the watchers fire only on edits, so the equals checks in
        // onClick have a non-null value before the user types anything.
        mUserName = "";
        mPassword = "";
    }

    private void dismissDialog() {
        // Skips dismissal once the activity is finishing, and otherwise dismisses only a dialog
        // that is showing, so a second call does nothing.
        if (!isFinishing()) {
            if (customProgressDialog != null && customProgressDialog.isShowing()) customProgressDialog.dismiss();
        }
    }

    /**
     * Builds a readable device label: the model alone when it already begins with the
     * manufacturer, otherwise both. Example: manufacturer "abc" and model "X1" give "Abc X1";
     * manufacturer "Abc" and model "Abc X1" give "Abc X1". The prefix check is case-sensitive.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Upper-cases only the first character and returns "" for null or empty input. For example,
     * "abc def" becomes "Abc def", and a string that already starts with a capital comes back
     * unchanged.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Walks the view tree from the given root. Every view except an EditText, containers included,
     * gets a touch listener that hides the soft keyboard, so tapping outside the inputs closes it.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Constants.hideSoftKeyboard(LoginActivity.this);
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still get their normal click handling.
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recurses into each child so that views at any depth are covered.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Binds the views, wires click listeners for register, forgot-password and login, and loads
     * the placeholder avatar into profilePic as a circle. It also attaches watchers that mirror
     * the input text into mUserName and mPassword, which onClick and logUser read.
     */
    private void init() {
        topImg = findViewById(R.id.profilePic);
        usernameInput = findViewById(R.id.usernameInput);
        passInput = findViewById(R.id.passwordInput);
        usernameInput.setMaxLines(1);
        passInput.setMaxLines(1);
        registerText = findViewById(R.id.registerText);
        registerText.setOnClickListener(this);
        forgotPassText = findViewById(R.id.forgotPassText);
        forgotPassText.setOnClickListener(this);
        loginBtn = findViewById(R.id.loginBtn);
        Glide.with(this).load(R.drawable.profile_ph).apply(RequestOptions.circleCropTransform()).into(topImg);
        loginBtn.setOnClickListener(this);
        passInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so mPassword always equals the full current text.
                mPassword = s.toString();
            }
        });
        usernameInput.addTextChangedListener(new TextWatcher() {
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
     * Shows the authorizing dialog and sends the stored credentials. The call runs on
     * Schedulers.io() and results arrive on the main thread. The observer receives either onNext
     * with a profile, or onError once retries are exhausted or the error is not a network one.
     */
    public void logUser() {
        customProgressDialog.setTitle(resources.getString(R.string.authorizing));
        customProgressDialog.setCancelable(false);
        customProgressDialog.dontAllowDismiss();
        if (!isFinishing()) customProgressDialog.show();
        // Captured so that the retry lambda can update retryCount on this activity.
        LoginActivity activity = this;
        apiInterface.logUser(headerMap, mPassword, mUserName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors.flatMap(error -> {
                    // SocketTimeoutException is itself an IOException, so any IO failure
                    // qualifies. An HttpException is not an IOException, so server error responses
                    // go straight to onError.
                    if (error instanceof SocketTimeoutException || error instanceof IOException) {
                        Log.e(TAG, "addFence: TIMED OUT RETRY");
                        // Allows up to three retries, 3 seconds apart. Failures 1 to 3 each wait
                        // and resubscribe; the fourth consecutive IO failure finds retryCount at
                        // 3, resets it and passes the error on.
                        if (activity.retryCount < 3) {
                            activity.retryCount++;
                            return Observable.just(new Object()).delay(3, TimeUnit.SECONDS);
                        }
                    }
                    // Reset here so the next login attempt starts with a full retry budget.
                    activity.retryCount = 0;
                    return Observable.error(error);
                }))
                .unsubscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ProfileObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that the request can be cancelled from finishAuth or onDestroy.
                loginDisposable = d;
            }

            @Override
            public void onNext(ProfileObject profileObject) {
                retryCount = 0;
                Log.e(TAG, "onNext: hasError=" + profileObject.isHasError());
                dismissDialog();
                // When hasError is true, only the dialog is dismissed: no message is shown and the
                // user stays on this screen.
                if (!profileObject.isHasError()) {
                    finishAuth(profileObject);
                }
                // Disposes after the single expected profile.
                if (loginDisposable != null) loginDisposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                retryCount = 0;
                Log.e(TAG, "onNext: " + e.getMessage());
                dismissDialog();
                // For HTTP errors, the body is parsed as a DefaultResponse and its error_msg
                // chooses the toast. Any other error_msg value, an unparsable body or an
                // unreadable body shows nothing.
                if (e instanceof HttpException) {
                    try {
                        String responseBody = ((HttpException) e).response().errorBody().string();
                        try {
                            DefaultResponse error = gson.fromJson(responseBody, DefaultResponse.class);
                            if (error != null) {
                                Log.e(TAG, "onError: " + gson.toJson(error));
                                if (error.getError_msg() != null) {
                                    // Recognised codes are email_not_found, cannot_authenticate
                                    // and missing_param, each mapped to its own string resource.
                                    switch (error.getError_msg()) {
                                        case "email_not_found":
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.email_not_found), Toast.LENGTH_LONG).show();
                                            break;
                                        case "cannot_authenticate":
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrong_auth), Toast.LENGTH_LONG).show();
                                            break;
                                        case "missing_param":
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.field_error), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                            }
                        } catch (JsonParseException jsonParseException) {
                            Log.e(TAG, "onError: " + jsonParseException);
                        }
                    } catch (IOException exp) {
                        exp.printStackTrace();
                    }
                    Log.e(TAG, "onError: null");
                }
                else if (e instanceof SocketTimeoutException) {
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
     * Completes a successful login: cancels the request, closes the dialog, and marks the user
     * logged in. It then stores the profile's tour flag, time zone, language, picture URL and name
     * in SharedPreferences.
     */
    private void finishAuth(ProfileObject profileObject) {
        if (loginDisposable != null) loginDisposable.dispose();
        if (!isFinishing() && customProgressDialog.isShowing())
            customProgressDialog.dismiss();
        sharedPreferences.edit().putBoolean(Constants.IS_LOGGED_IN, true).apply();
        String token = profileObject.getToken();
        int id = profileObject.getId();
        String lang = profileObject.getLanguage();
        String timezone = profileObject.getTimezone();
        boolean tourTaken = profileObject.isTour_taken();
        String imgUrl = profileObject.getPicture();
        String name = profileObject.getName();
        sharedPreferences.edit().putBoolean(Constants.HAS_TOUR_TAKEN, tourTaken).apply();
        sharedPreferences.edit().putString(Constants.PARENT_TIME_ZONE, timezone).apply();
        sharedPreferences.edit().putString(Constants.PARENT_LANGUAGE, lang).apply();
        sharedPreferences.edit().putString(Constants.PARENT_IMG_URL, imgUrl).apply();
        sharedPreferences.edit().putString(Constants.PARENT_NAME, name).apply();
        // The combined credential is stored only when the token is non-empty and the id is not -1.
        // For id 42 and token "abc" the stored value is "Token 42|abc".
        if (!token.equals("") && !(id == -1)) {
            sharedPreferences.edit().putString(Constants.TOKEN_AND_ID, "Token " + String.valueOf(id) + "|" + token).apply();
        }
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        // MainActivity receives the whole profile as a JSON string under "jsonObj", plus
        // isFromLogin set to true.
        bundle.putString("jsonObj", gson.toJson(profileObject));
        bundle.putBoolean("isFromLogin", true);
        intent.putExtras(bundle);
        // CLEAR_TASK with NEW_TASK removes the existing task's activities, so going back from
        // MainActivity does not return to login; finish() then ends this activity as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Null gives false. Otherwise the whole text must match Patterns.EMAIL_ADDRESS, so a leading
     * or trailing space fails.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch logs an analytics event before it acts.
        switch (v.getId()) {
            case R.id.registerText:
                mFirebaseAnalytics.logEvent("create_account_login", fireBundle);
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                // Forwards the extras that started this activity, when there were any.
                if (bundle != null) registerIntent.putExtras(bundle);
                startActivity(registerIntent);
                break;
            case R.id.loginBtn:
                mFirebaseAnalytics.logEvent("login", fireBundle);
                // An empty field ends the click silently, with no error shown; the login event has
                // already been logged by then.
                if (mUserName.equals("") || mPassword.equals("")) return;
                if (isValidEmail(mUserName)) {
                    logUser();
                } else {
                    // A non-empty but invalid address puts an error on the username field instead
                    // of calling the server.
                    usernameInput.setError(getString(R.string.type_valid_email));
                }
                break;
            case R.id.forgotPassText:
                mFirebaseAnalytics.logEvent("forgot_password", fireBundle);
                startActivity(new Intent(this, ForgotPassActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending login so its callbacks do not run against a destroyed activity.
        if (loginDisposable != null) loginDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPress() {
        onBackPressed();
    }
}
