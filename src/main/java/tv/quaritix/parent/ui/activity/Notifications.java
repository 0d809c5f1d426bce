/*
 * Shows four switches for one organization's notification settings and sends the chosen settings
 * to the server when the user leaves the screen. onCreate reads the organization from the "json"
 * extra, turns its four notify flags into "on"/"off" strings and sets the switches from those
 * strings. onCheckedChanged flips the matching string on each toggle. Back, whether from the
 * activity or from the progress dialog callback, calls changeConf, which posts the strings with
 * network retries and finishes with RESULT_OK only when the server reports no error.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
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
import tv.quaritix.parent.util.models.object.OrganizationObject;
import tv.quaritix.parent.util.models.response.DefaultResponse;

public class Notifications extends DaggerAppCompatActivity implements CompoundButton.OnCheckedChangeListener,PDCallBack {

    /**
     * switch1 stands for invalid_move, switch2 for uninstall, switch3 for daily_usage and switch4
     * for daily_end, both in onCreate and in onCheckedChanged.
     */
    private Switch aSwitch1, aSwitch2, aSwitch3, aSwitch4;
    private boolean shouldUpdate;
    CustomProgressDialog customProgressDialog;
    private Intent intent;
    private OrganizationObject organization;
    private final static String TAG = "Notifications";
    /**
     * Holds the exact "on" or "off" values that are sent to editNotificationConf; each one must
     * match the checked state of its switch.
     */
    private String invalid_move, uninstall, daily_end, daily_usage;
    private Switch invalidSwitch;
    private ImageView backBtn;
    @Inject
    Gson gson;
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;
    @Inject
    Resources resources;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    APIInterface apiInterface;
    /**
     * Filled once in onCreate with the stored token and the fixed key, then sent with every
     * request from this screen.
     */
    Map<String, String> headerMap = new HashMap<>();
    private String restTask;
    private Disposable disposable;
    /**
     * Shared by the retryWhen handler and the observer callbacks; it is put back to 0 on success,
     * on final error and when retries stop, so every changeConf call starts counting again from
     * zero.
     */
    private int retryCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldUpdate = false;
        retryCount = 0;

        customProgressDialog = new CustomProgressDialog(this);
        // Registers this activity so that the dialog's back callback reaches onBackPress.
        customProgressDialog.addCallback(this);

        // The token is read only here, so a token stored after this screen opens is not used by
        // its requests.
        String auth_token = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
        headerMap.put(Constants.LILU_TOKEN_KEY, auth_token);
        headerMap.put(Constants.LILU_KEY,Constants.LILU_VALUE);
        invalid_move = "off";
        uninstall = "off";
        daily_end = "off";
        daily_usage = "off";
        setContentView(R.layout.activity_notifications);
        final ImageView imageView = findViewById(R.id.mainBG);
        bgDrawableInstance.into(imageView);
        intent = getIntent();

        // When the "json" extra is missing, Gson returns null for a null string, organization
        // stays null and all four values remain "off".
        if (intent != null) {
            String json = intent.getStringExtra("json");
            organization = gson.fromJson(json, OrganizationObject.class);
        }

        invalidSwitch = findViewById(R.id.switch2);

        Log.e(TAG, "onCreate: " + organization);
        if (organization != null) {
            if (organization.isNotify_invalid_move()) {
                invalid_move = "on";
            }
            if (organization.isNotify_uninstall()) {
                uninstall = "on";
            }
            if (organization.isNotify_daily_usage()) {
                daily_usage = "on";
            }
            if (organization.isNotify_usage_end()) {
                daily_end = "on";
            }
        }

        aSwitch1 = findViewById(R.id.switch1);
        backBtn = findViewById(R.id.backbtn);
        // These early setChecked(true) calls are overwritten by the checks that follow, so the
        // final state depends only on the four strings.
        aSwitch1.setChecked(true);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


        aSwitch2 = findViewById(R.id.switch2);
        aSwitch2.setChecked(true);

        aSwitch3 = findViewById(R.id.switch3);
        aSwitch3.setChecked(true);

        aSwitch4 = findViewById(R.id.switch4);
        aSwitch4.setChecked(true);

        if (uninstall.equals("on")) {
            aSwitch2.setChecked(true);
        } else {
            aSwitch2.setChecked(false);
        }
        if (daily_usage.equals("on")) {
            aSwitch3.setChecked(true);
        } else {
            aSwitch3.setChecked(false);
        }
        if (daily_end.equals("on")) {
            aSwitch4.setChecked(true);
        } else {
            aSwitch4.setChecked(false);
        }
        if (invalid_move.equals("on")) {
            aSwitch1.setChecked(true);
        } else {
            aSwitch1.setChecked(false);
        }

        // The listeners are attached only after the initial state is set; attached earlier, each
        // setChecked above would run onCheckedChanged and flip a string out of step with its
        // switch.
        aSwitch1.setOnCheckedChangeListener(this);
        aSwitch2.setOnCheckedChangeListener(this);
        aSwitch3.setOnCheckedChangeListener(this);
        aSwitch4.setOnCheckedChangeListener(this);

    }

    private void dismissDialog(){
        if (!isFinishing()) {
            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
        }
    }


    /**
     * Does not call super, so back never closes the screen on its own; the activity finishes only
     * through the response handling in changeConf.
     */
    @Override
    public void onBackPressed() {
        changeConf();
    }

    /**
     * Flips the stored string instead of reading isChecked. This stays correct only because each
     * string starts equal to its switch's state and every change fires once; for example,
     * uninstall "on" with switch2 checked becomes "off" when the user unchecks it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.switch1:
                if (invalid_move.equals("on"))
                    invalid_move = "off";
                else
                    invalid_move = "on";
                break;
            case R.id.switch2:
                if (uninstall.equals("on"))
                    uninstall = "off";
                else
                    uninstall = "on";
                break;
            case R.id.switch3:
                if (daily_usage.equals("on"))
                    daily_usage = "off";
                else
                    daily_usage = "on";
                break;
            case R.id.switch4:
                if (daily_end.equals("on"))
                    daily_end = "off";
                else
                    daily_end = "on";
                break;
        }
    }

    public void changeConf() {
        restTask = Constants.URL_NOTIFICATION_CONF;

        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);
        // The dialog cannot be cancelled while the request runs, so the user waits for a response
        // or for the last retry.
        customProgressDialog.dontAllowDismiss();

        // Showing a dialog for an activity that is finishing could fail, so it is skipped in that
        // case.
        if (!isFinishing())
            customProgressDialog.show();

        // Network errors are retried up to three times, three seconds apart
        apiInterface.editNotificationConf(headerMap, invalid_move, uninstall,
                daily_usage, daily_end).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(e -> {
                    // SocketTimeoutException is a subclass of IOException, so this test matches
                    // every IOException. Trace: the first failure moves retryCount from 0 to 1 and
                    // resubscribes after 3 seconds, and after three retries the fourth failure
                    // finds the count at 3 and goes on to the error path.
                    if (e instanceof SocketTimeoutException || e instanceof IOException) {
                        Log.e(TAG, "addFence: TIMED OUT RETRY");
                        if (retryCount < 3) {
                            retryCount++;
                            return Observable.just(new Object()).delay(3, TimeUnit.SECONDS);
                        }
                    }
                    // Reached for non-network errors and when retries are used up, so the error
                    // goes on to onError with the count already reset.
                    retryCount = 0;
                    return Observable.error(e);
                })).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<DefaultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can cancel a request still in flight.
                        disposable = d;
                    }

                    @Override
                    public void onNext(DefaultResponse response) {
                        retryCount = 0;
                        dismissDialog();
                        // On success the caller gets RESULT_OK with "boolean" set to true. A
                        // response with hasError set only closes the dialog and leaves the user on
                        // the screen, where back sends the same request again.
                        if (!response.isHasError()) {
                            shouldUpdate = true;
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("boolean", shouldUpdate);
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                        // Cancels the subscription right after the first response is handled.
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        retryCount = 0;
                        dismissDialog();
                        // For an HTTP error the body is parsed as a DefaultResponse, and the
                        // screen closes without a result only if that body has an error_msg; a
                        // body with no message, or one that fails to parse, keeps the user here.
                        if (e instanceof HttpException) {
                            DefaultResponse errorResponse;
                           String errorBody= null;
                            try {
                               errorBody =  ((HttpException) e).response().errorBody().string();
                                try {
                                    errorResponse = gson.fromJson(errorBody, DefaultResponse.class);
                                    if (errorResponse != null) {
                                        String msg = errorResponse.getError_msg();
                                        if (msg != null) {
                                            Log.e(TAG, "onError: " + msg);
                                            finish();
                                        }
                                    }
                                } catch (JsonParseException jsonException) {
                                    Log.e(TAG, "onError: " + jsonException);
                                }
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                            Log.e(TAG, "onError: " + null);
                        } else if (e instanceof SocketTimeoutException) {
                            Toast.makeText(getApplicationContext(), getResources()
                                    .getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            Log.e(TAG, "socket");
                        } else if (e instanceof IOException) {
                            Toast.makeText(getApplicationContext(), getResources()
                                    .getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();

                            Log.e(TAG, "network error: ");
                        } else
                            Log.e(TAG, "onError: else");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Disposing here stops the observer from dismissing dialogs or finishing an activity that has
     * already been destroyed.
     */
    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Back pressed in the progress dialog takes the same path as activity back, so changeConf runs
     * and sends the current settings once more.
     */
    @Override
    public void onBackPress() {
        onBackPressed();
    }
}
