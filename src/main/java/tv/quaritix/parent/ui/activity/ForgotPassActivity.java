/*
 * Collects an email address and asks the server to send a password-recovery message for it. Each
 * edit updates the email field through afterTextChanged, and the recover button checks that field
 * in onClick. recoverPass then shows a progress dialog that can't be dismissed, sends the request
 * on an IO thread with network retries, and handles the reply on the main thread. On success the
 * explanatory text changes and the button is hidden; an HTTP error that carries a message closes
 * the screen. The request chain and its observer share retryCount and disposable, so the code
 * assumes one request in flight at a time.
 */
package tv.quaritix.parent.ui.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.callbacks.HttpCallback;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;
import tv.quaritix.parent.util.models.response.DefaultResponse;

/**
 * onCreate passes this activity to the progress dialog through addCallback, which is how its
 * PDCallBack hook (onBackPress) gets wired. The HttpCallback methods answer with an error on the
 * input field or with toasts.
 */
public class ForgotPassActivity extends DaggerAppCompatActivity implements
        TextWatcher, View.OnClickListener, HttpCallback, PDCallBack {

    @Inject
    APIInterface apiInterface;
    @Inject
    Gson gson;
    @Inject
    Resources resources;
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;
    CustomProgressDialog customProgressDialog;
    /**
     * Headers sent with every recovery request; onCreate puts a single key/value pair in it.
     */
    Map<String, String> headerMap = new HashMap<>();
    SharedPreferences sharedPreferences;
    private EditText emailInput;
    private Button recoverBtn;
    /**
     * email starts as an empty string, so tapping the button before typing fails validation
     * instead of sending a request.
     */
    private String email, restTask;
    private RelativeLayout mainRootLay;
    private static final String TAG = "ForgotPassActivity";
    /**
     * Counts the network retries already used by the current request. It is reset to 0 on success,
     * on the final error and on non-network failures, so the next tap starts from zero.
     */
    private int retryCount;
    /**
     * Subscription handle saved in onSubscribe so that onNext can dispose of it after the single
     * response, and onDestroy of a request still pending.
     */
    private Disposable disposable;
    private TextView expText;

    /**
     * Walks the view tree depth first and gives every view that is not an EditText a touch
     * listener that hides the soft keyboard, so tapping outside the input closes it. Returning
     * false leaves the touch unconsumed, so buttons still get their clicks. The listener replaces
     * any touch listener the view already had. EditTexts are skipped so that tapping into the
     * field keeps the keyboard open.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Constants.hideSoftKeyboard(ForgotPassActivity.this);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_pass);
        ImageView bgImage = findViewById(R.id.mainBG);
        // Loads the injected background request into the full-screen image.
        bgDrawableInstance.into(bgImage);
        retryCount = 0;
        customProgressDialog = new CustomProgressDialog(this);
        // Registers this activity for the dialog's back-press hook, which lands in onBackPress.
        customProgressDialog.addCallback(this);
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);
        emailInput = findViewById(R.id.emailInput);
        emailInput.setMaxLines(1);
        recoverBtn = findViewById(R.id.registerBtn);
        email = "";
        mainRootLay = findViewById(R.id.mainRoot);
        // Has to run after setContentView and the view lookups, so that the whole inflated tree
        // gets the keyboard-hiding listener.
        setupUI(mainRootLay);
        expText = findViewById(R.id.expText);
        emailInput.addTextChangedListener(this);
        recoverBtn.setOnClickListener(this);

    }


    /**
     * The isFinishing guard keeps a late network callback from touching the dialog of a screen
     * that is already closing.
     */
    private void dismissDialog() {

        if (!isFinishing()) {
            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();

            }

        }

    }

    public void recoverPass() {

        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);
        customProgressDialog.dontAllowDismiss();
        // The dialog is shown only while the activity is alive, but the request is sent either
        // way.
        if (!isFinishing()) {
            customProgressDialog.show();
        }
        // subscribeOn puts the call on the IO pool. observeOn delivers results on the main thread,
        // which the observer needs because it changes views and the dialog.
        apiInterface
                .recoverPassword(headerMap, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(throwableObservable -> throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Throwable throwable) {
                        // Network failures are retried up to 3 times with a 3 second delay
                        if (throwable instanceof SocketTimeoutException || throwable instanceof IOException) {
                            Log.e(TAG, "addFence: TIMED OUT RETRY");
                            // SocketTimeoutException is itself an IOException, so the second test
                            // alone covers both. Example: the first timeout sets retryCount to 1
                            // and resubscribes 3 seconds later. After the third retry retryCount
                            // is 3, so a fourth failure falls through and reaches onError after
                            // four attempts in all.
                            if (retryCount < 3) {
                                retryCount++;
                                return Observable.just(new Object()).delay(3, TimeUnit.SECONDS);
                            }
                        }
                        // Any other failure, or running out of retries, resets the counter and
                        // passes the error downstream unchanged.
                        retryCount = 0;

                        return Observable.error(throwable);
                    }
                }))
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<DefaultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(DefaultResponse response) {
                        retryCount = 0;
                        dismissDialog();
                        // If the response reports an error, the dialog closes but the button stays
                        // visible, so the user can send again.
                        if (!response.isHasError()) {
                            expText.setText(R.string.please_check_email_for_recovery);
                            recoverBtn.setVisibility(View.GONE);
                        }
                        // Disposes after the one expected value instead of waiting for onComplete.
                        disposable.dispose();

                    }

                    @Override
                    public void onError(Throwable e) {

                        dismissDialog();
                        retryCount = 0;
                        // For HTTP error statuses, the error body is read as text and parsed as a
                        // DefaultResponse, and the screen closes when it holds an error message. A
                        // failed read or bad JSON is only logged, and the screen stays open.
                        if (e instanceof HttpException) {
                            ResponseBody responseBody = null;
                            try {
                                String errorBody = ((HttpException) e).response().errorBody().string();
                                try {
                                    DefaultResponse defaultResponse = gson.fromJson(errorBody, DefaultResponse.class);
                                    if (defaultResponse != null) {
                                        String errMsg = defaultResponse.getError_msg();
                                        if (errMsg != null) {

                                            Log.e(TAG, "onError: " + errMsg);
                                            finish();

                                        }

                                    }
                                } catch (JsonParseException jsonEx) {
                                    Log.e(TAG, "onError: " + jsonEx);
                                }

                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            Log.e(TAG, "onError: " + responseBody);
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stores the raw, untrimmed text, so a value made only of spaces counts as non-empty.
        email = s.toString();
    }

    @Override
    public void onClick(View v) {
        // Only the recover button is handled. With an empty email it puts a required-field error
        // on the input and focuses it instead of sending.
        if (v.getId() == R.id.registerBtn) {
            if (!email.isEmpty()) {

                recoverPass();

            } else {
                emailInput.setError(getString(R.string.field_required));
                emailInput.requestFocus();
            }
        }
    }


    @Override
    public void success(JSONObject response) {

    }

    /**
     * Marks the input with a user-not-found error and moves focus to it.
     */
    @Override
    public void authError() {

        emailInput.setError(getString(R.string.user_not_exists));
        emailInput.requestFocus();
    }

    /**
     * Shows a long network-error toast using the application context.
     */
    @Override
    public void serverError() {
        Toast.makeText(this.getApplicationContext(), R.string.network_err, Toast.LENGTH_LONG).show();
    }

    @Override
    public void networkError() {

    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        customProgressDialog.dismiss();
        super.onDestroy();


    }

    /**
     * The progress dialog's back-press hook; it forwards to the activity's own back handling.
     */
    @Override
    public void onBackPress() {
        onBackPressed();
    }
}
