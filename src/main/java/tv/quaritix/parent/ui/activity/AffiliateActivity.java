/*
 * Lets the user pick a partner from a grid, enter a phone number and sometimes a promo code, save
 * them to the account, and then move on to MainActivity. The partner list comes in as a JSON
 * string extra. onCreate parses it into AffiliateObj entries, appends a "no partner" entry, and
 * shows them through AffiliateAdapter, which reports taps back to affiliateSelected. A tap stores
 * selectedPartner and isPromoRequired and opens an overlay. The next button runs initHttps, which
 * validates the input and calls editProfile. A successful editProfile sets affiliated and chains
 * into finishTour, and a successful finishTour calls startTour, which saves a flag and leaves. The
 * apiInterface calls carry headerMap and are collected in compositeDisposable, while tivanAction
 * posts a separate JSON event through tivanAPI.
 */
package tv.quaritix.parent.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.util.Log;
import android.view.ContextThemeWrapper;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.TivanAPI;
import tv.quaritix.parent.util.adapters.AffiliateAdapter;
import tv.quaritix.parent.util.callbacks.AffiliateCallback;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.TivanUtil;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;
import tv.quaritix.parent.util.models.AffiliateObj;
import tv.quaritix.parent.util.models.object.ProfileObject;
import tv.quaritix.parent.util.models.response.DefaultResponse;

public class AffiliateActivity extends DaggerAppCompatActivity implements View.OnClickListener, AffiliateCallback, PDCallBack {

    private static final String TAG = "AffiliateActivity";
    /**
     * Set to true only after editProfile succeeds; from then on initHttps skips the profile update
     * and goes straight to finishTour, so retrying after a failed finishTour does not send the
     * profile again.
     */
    private boolean affiliated;
    private RecyclerView affiliateRecycler;
    /**
     * Replaced by the parsed "affiliates" extra; stays an empty array when the extra is absent.
     */
    private JSONArray affiliateJson;
    private AffiliateAdapter affiliateAdapter;
    /**
     * tivanDisposable is disposed in onDestroy or when its request ends; the other two are also
     * held in compositeDisposable.
     */
    private Disposable tivanDisposable, editProfileDisposable, tourDisposable;
    /**
     * Retry counter for finishTour, read and written inside retryWhen; it is reset to 0 on
     * success, on the final error and whenever an error gets through without a retry.
     */
    private int retryCount;
    @Inject
    Gson gson;

    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;
    @Inject
    SharedPreferences sharedPreferences;
    CustomProgressDialog customProgressDialog;
    @Inject
    APIInterface apiInterface;
    /**
     * Copied from the tapped entry; decides whether initHttps requires a promo code before
     * sending.
     */
    boolean isPromoRequired;

    /**
     * Code of the last tapped entry; null until the first tap, and "none" for the appended
     * no-partner entry.
     */
    private String selectedPartner;


    @Inject
    TivanAPI tivanAPI;

    private EditText promoInput;
    private TextView promoExp;
    private RelativeLayout promoLay;

    private String tivanIP, email;
    private RelativeLayout rootLay;
    private ImageView dimLay;
    private EditText phoneInput;

    /**
     * Headers for tivanAPI requests only, filled in onCreate.
     */
    private Map<String, String> tivanHeader = new HashMap<>();

    private Button saveBtn;
    /**
     * Backs the adapter; the last item is the no-partner entry whenever parsing finishes without a
     * JSONException.
     */
    private List<AffiliateObj> affiliates = new ArrayList<>();

    /**
     * Disposed as a whole in startTour and in onDestroy; a disposed CompositeDisposable disposes
     * anything added to it afterwards straight away.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private RelativeLayout dialogView;
    private ImageView dialogImg;

    /**
     * Headers for every apiInterface call: the stored token, which is empty if none was saved,
     * plus the fixed key and value.
     */
    Map<String, String> headerMap = new HashMap<>();
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate);
        ImageView bg = findViewById(R.id.mainBG);
        bgDrawableInstance.into(bg);
        affiliated = false;
        retryCount = 0;
        customProgressDialog = new CustomProgressDialog(this);
        String token = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
        tivanHeader.put(TivanUtil.TIVAN_KEY, TivanUtil.TIVAN_VALUE);
        tivanHeader.put(TivanUtil.TIVAN_AUTH_KEY, TivanUtil.TIVAN_AUTH_TOKEN);
        tivanIP = sharedPreferences.getString(TivanUtil.param_tivan_ip, "");
        email = sharedPreferences.getString(TivanUtil.param_email, "");
        headerMap.put(Constants.LILU_TOKEN_KEY, token);
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);
        intent = getIntent();
        affiliateJson = new JSONArray();
        affiliateRecycler = findViewById(R.id.affiliateRecycler);
        promoInput = findViewById(R.id.promoInput);
        promoExp = findViewById(R.id.promoExp);
        promoLay = findViewById(R.id.lay2);
        dialogView = findViewById(R.id.dialogRoot);
        // Raised above its siblings so the overlay draws over the grid once it is made visible.
        dialogView.bringToFront();
        dimLay = findViewById(R.id.dimLay);
        dimLay.setOnClickListener(this);
        // The dim layer and the overlay start hidden; affiliateSelected shows both and a tap on
        // the dim layer hides both again.
        dimLay.setVisibility(View.GONE);
        dialogView.setClickable(false);
        dialogView.setOnClickListener(null);
        affiliateRecycler.setOnClickListener(this);
        dialogImg = findViewById(R.id.dialogImg);
        dialogView.setVisibility(View.GONE);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String affiliatesExtra = bundle.getString("affiliates");
                if (affiliatesExtra != null) {
                    // Every element must have name, logo, code and unique_code_required; a missing
                    // key throws JSONException, which ends the loop. The entries parsed before it
                    // are kept, but the no-partner entry is then never added.
                    try {
                        affiliateJson = new JSONArray(affiliatesExtra);
                        for (int i = 0; i < affiliateJson.length(); i++) {
                            JSONObject affi = affiliateJson.getJSONObject(i);
                            AffiliateObj affiliate = new AffiliateObj();
                            if (affi != null) {
                                Log.e(TAG, "onCreate: " + affi.toString());
                                String name = affi.getString("name");
                                String logo = affi.getString("logo");
                                String code = affi.getString("code");
                                boolean unique_code_required = affi.getBoolean("unique_code_required");
                                affiliate.setCode(code);
                                affiliate.setUnique_code_required(unique_code_required);
                                affiliate.setLogo(logo);
                                affiliate.setName(name);
                                affiliates.add(affiliate);
                            }
                        }
                        // Always appended last, with code "none", which both initHttps and
                        // affiliateSelected treat as declining a partner.
                        AffiliateObj affiliateObj = new AffiliateObj();
                        affiliateObj.setName(getResources().getString(R.string.no_partner));
                        affiliateObj.setCode("none");
                        affiliates.add(affiliateObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Three columns; the adapter gets this activity as its AffiliateCallback.
        affiliateRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        affiliateAdapter = new AffiliateAdapter(affiliates, this, this);
        affiliateRecycler.setAdapter(affiliateAdapter);
        affiliateRecycler.setNestedScrollingEnabled(false);
        affiliateRecycler.setHasFixedSize(true);
        affiliateRecycler.setDrawingCacheEnabled(true);
        affiliateRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Runs after the adapter is set, so the touch listeners from setupUI also cover the grid.
        initActivity();
    }

    /**
     * Hides the progress dialog only while the activity is not finishing and the dialog is
     * showing; the network callbacks call it in both onNext and onError.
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
     * Walks the view tree from the given root and gives every view except an EditText a touch
     * listener that hides the soft keyboard. The listener returns false, so the touch still
     * reaches the view's normal click handling.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Constants.hideSoftKeyboard(AffiliateActivity.this);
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

    private void initActivity() {
        rootLay = findViewById(R.id.rootLayer);
        // rootLay must already be inflated, which setContentView in onCreate ensures.
        setupUI(rootLay);
        phoneInput = findViewById(R.id.nameInput);
        saveBtn = findViewById(R.id.nextBtn);
        saveBtn.setOnClickListener(this);
        PhoneNumberFormattingTextWatcher phoneNumberFormattingTextWatcher =
                new PhoneNumberFormattingTextWatcher();
        // Formats the typed digits as "(xxx) xxx-xxxx"
        phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            // Distance from the cursor to the end of the text, taken before each change; after
            // reformatting the cursor is placed at the same distance from the new end.
            private int cursorComplement;
            private boolean backspacingFlag = false;
            private boolean editedFlag = false;

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                cursorComplement = s.length() - phoneInput.getSelectionStart();

                // count is the number of characters replaced and after the number inserted, so more
                // removed than added counts as a backspace, and reformatting is then skipped so
                // separators can be deleted.
                if (count > after) backspacingFlag = true;
                else backspacingFlag = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps digits only, so the separators added by earlier passes are rebuilt from
                // scratch every time.
                String phone = s.toString().replaceAll("[^\\d]", "");

                // setText below calls afterTextChanged again; editedFlag makes that nested call do
                // nothing except clear the flag.
                if (!editedFlag) {
                    // Example: digits 5551234 (7 digits) give "(555) 123-4", and ten digits
                    // 5551234567 give "(555) 123-4567", 14 characters, the length initHttps checks
                    // for.
                    if (phone.length() >= 6 && !backspacingFlag) {
                        editedFlag = true;
                        phoneInput.setText("(" + phone.substring(0, 3) + ") " + phone.substring(3, 6) + "-" + phone.substring(6));
                        phoneInput.setSelection(phoneInput.getText().length() - cursorComplement);
                    } else if (phone.length() >= 3 && !backspacingFlag) {
                        editedFlag = true;
                        phoneInput.setText("(" + phone.substring(0, 3) + ") " + phone.substring(3));
                        phoneInput.setSelection(phoneInput.getText().length() - cursorComplement);
                    }
                    // We just edited the field, ignoring this cicle
                } else {
                    editedFlag = false;
                }
            }
        });
    }


    /**
     * Checks the input in order: a partner was tapped, it is not "none", the phone field is 14
     * characters, the stripped digits start with "5", and a promo is given when required. It then
     * calls editProfile, or finishTour if the profile was already saved, and stops at the first
     * failed check with an error on the field.
     */
    private void initHttps() {
        if (selectedPartner != null) {
            if (!selectedPartner.equals("none")) {
                String num = phoneInput.getText().toString();
                // 14 characters is the full "(xxx) xxx-xxxx" shape from the watcher, so anything
                // shorter is rejected before stripping.
                if (num.length() == 14) {
                    // Removes the brackets, space and dash, leaving the ten digits; for example
                    // "(555) 123-4567" becomes "5551234567".
                    String chosenNum = num.replaceAll("\\(", "")
                            .replaceAll("\\)", "")
                            .replaceAll(" ", "")
                            .replaceAll("-", "");
                    if (chosenNum.startsWith("5")) {
                        if (isPromoRequired) {
                            String promo = promoInput.getText().toString();
                            if (promo != null) {
                                if (!promo.isEmpty()) {
                                    if (!affiliated) {
                                        editProfile(chosenNum, promo);
                                    } else {
                                        finishTour();
                                    }
                                } else {
                                    promoInput.setError(getString(R.string.give_promo));
                                    promoInput.requestFocus();
                                }
                            }
                        } else {
                            if (!affiliated) {
                                editProfile(chosenNum, null);
                            } else {
                                finishTour();
                            }
                        }
                    } else {
                        phoneInput.setError(getString(R.string.type_valid_num));
                        phoneInput.requestFocus();
                    }
                } else {
                    phoneInput.setError(getString(R.string.type_valid_num));
                    phoneInput.requestFocus();
                }
            } else {
                // Choosing the no-partner entry skips validation and asks for confirmation
                // instead; confirming calls finishTour without any profile update.
                showErrorDialog();
            }
        } else {
            // Shown when nothing in the grid has been tapped yet.
            Toast.makeText(getApplicationContext(), R.string.ltfn_partner_sec, Toast.LENGTH_LONG).show();
        }
    }

    //finishTour
    public void finishTour() {
        // Shows a progress dialog that cannot be cancelled, then marks the tour finished on the
        // server, and on success goes to startTour. Back presses while it shows go to onBackPress
        // through the registered callback.
        customProgressDialog.addCallback(this);
        customProgressDialog.setTitle(getResources().getString(R.string.loading_dashboard));
        customProgressDialog.setCancelable(false);
        customProgressDialog.dontAllowDismiss();
        if (!isFinishing()) {
            customProgressDialog.show();
        }
        apiInterface.finishTour(headerMap, "yes")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Network failures are retried up to 4 times, 3 seconds apart
                .retryWhen(throwableObservable ->
                        throwableObservable.flatMap(throwable -> {
                            // SocketTimeoutException is a subclass of IOException, so any
                            // IOException qualifies for a retry.
                            if ((throwable instanceof SocketTimeoutException) || (throwable instanceof IOException)) {
                                Log.e(TAG, "addFence: TIMED OUT RETRY");
                                // Trace: attempts 1 to 4 fail and the counter goes 1, 2, 3, 4,
                                // each followed by a 3 second wait. When attempt 5 fails the
                                // counter is already 4, so it is reset and the error reaches
                                // onError, giving at most five attempts.
                                if (AffiliateActivity.this.retryCount < 4) {
                                    AffiliateActivity.this.retryCount++;
                                    return Observable.just(new Object())
                                            .delay(3L, TimeUnit.SECONDS);
                                }
                            }
                            // HTTP errors and other non-network errors are passed on at once,
                            // without a retry.
                            AffiliateActivity.this.retryCount = 0;
                            return Observable.error(throwable);
                        }))
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<DefaultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        tourDisposable = d;
                        compositeDisposable.add(tourDisposable);
                    }

                    @Override
                    public void onNext(DefaultResponse resp) {
                        AffiliateActivity.this.retryCount = 0;
                        dismissDialog();
                        // Only a response with hasError false moves on; otherwise the dialog
                        // closes and the user stays on this screen and can press next again.
                        if (!resp.isHasError()) {
                            startTour();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AffiliateActivity.this.retryCount = 0;
                        dismissDialog();
                        // For HTTP errors the body is parsed as DefaultResponse only to log its
                        // message; the user sees nothing.
                        if (e instanceof HttpException) {
                            try {
                                String errBody = ((HttpException) e).response().errorBody().string();
                                try {
                                    DefaultResponse resp = gson.fromJson(errBody, DefaultResponse.class);
                                    if (resp != null) {
                                        Log.e(TAG, "onError: " + resp.getError_msg());

                                    }
                                } catch (JsonParseException ej) {
                                    Log.e(TAG, "onError: " + ej);

                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            Log.e(TAG, "onError: null");
                        } else if (e instanceof SocketTimeoutException) {
                            // Reached only after the retries are used up.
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
     * Sends the phone number, the selected partner code and an optional promo code as multipart
     * form parts. The other four profile fields are passed as null. On success it sets affiliated
     * and calls finishTour, and the server's known promo errors are shown on the promo field.
     */
    public void editProfile(String msisdn, String uniqueCode) {
        customProgressDialog.addCallback(this);
        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);
        customProgressDialog.dontAllowDismiss();
        if (!isFinishing()) {
            customProgressDialog.show();
        }
        RequestBody msisdnBody = RequestBody.create(MediaType.parse("multipart/form-data"), msisdn);
        // selectedPartner is non-null here because initHttps only calls this after checking it.
        RequestBody partnerBody = RequestBody.create(MediaType.parse("multipart/form-data"), selectedPartner);
        // Stays null when no promo is required, in which case initHttps passes null for
        // uniqueCode.
        RequestBody unqCodeBody = null;
        if (uniqueCode != null) {
            unqCodeBody = RequestBody.create(MediaType.parse("multipart/form-data"), uniqueCode);
        }
        // No retryWhen here, unlike finishTour, so a failed request is not repeated.
        apiInterface.editParentAccount(headerMap, null, null, null
                , null, msisdnBody, partnerBody, unqCodeBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<ProfileObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        editProfileDisposable = d;
                        compositeDisposable.add(editProfileDisposable);
                    }

                    @Override
                    public void onNext(ProfileObject resp) {
                        dismissDialog();
                        if (!resp.isHasError()) {
                            // Set before calling finishTour so that, if finishTour fails, the next
                            // press of the button goes straight to finishTour instead of saving
                            // the profile again.
                            affiliated = true;
                            finishTour();
                        } else {
                            String error_msg = resp.getError_msg();
                            if (error_msg != null) {
                                // Only these two codes show a message; any other error message
                                // closes the dialog without telling the user anything.
                                switch (error_msg) {
                                    case "promotion_code_not_found":
                                        promoInput.setError(getResources().getString(R.string.valid_promo));
                                        promoInput.requestFocus();
                                        break;
                                    case "promotion_code_already_used":
                                        promoInput.setError(getResources().getString(R.string.promo_used));
                                        promoInput.requestFocus();
                                        break;
                                }
                                // Removing from a CompositeDisposable also disposes the
                                // subscription.
                                compositeDisposable.remove(editProfileDisposable);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // The same promo error codes can also arrive in an HTTP error body, so
                        // they are mapped the same way here.
                        if (e instanceof HttpException) {
                            try {
                                String errBody = ((HttpException) e).response().errorBody().string();

                                try {
                                    DefaultResponse resp = gson.fromJson(errBody, DefaultResponse.class);
                                    if (resp != null) {
                                        String error_msg = resp.getError_msg();
                                        if (error_msg != null) {
                                            switch (error_msg) {
                                                case "promotion_code_not_found":
                                                    promoInput.setError(getResources().getString(R.string.valid_promo));
                                                    promoInput.requestFocus();
                                                    break;
                                                case "promotion_code_already_used":
                                                    promoInput.setError(getResources().getString(R.string.promo_used));
                                                    promoInput.requestFocus();
                                                    break;
                                            }
                                        }
                                    }
                                } catch (JsonParseException ej) {
                                    Log.e(TAG, "onError: " + ej);

                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            Log.e(TAG, "onError: null");
                        } else if (e instanceof SocketTimeoutException) {
                            // Network failures are only logged here; unlike finishTour, no toast
                            // is shown.
                            Log.e(TAG, "socket");
                        } else if (e instanceof IOException) {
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
     * Disposes every tracked subscription so no pending callback reaches this activity after it
     * finishes. It then saves HAS_PARTNER_CHOSEN and opens MainActivity, and finish removes this
     * screen from the back stack.
     */
    private void startTour() {
        compositeDisposable.dispose();
        sharedPreferences.edit().putBoolean(Constants.HAS_PARTNER_CHOSEN, true).apply();
        startActivity(new Intent(AffiliateActivity.this, MainActivity.class));
        finish();
    }


    @Override
    protected void onDestroy() {
        // The tracked requests and their retry delays end with the screen, as does the tivanAPI
        // subscription.
        compositeDisposable.dispose();
        if (tivanDisposable != null) {
            if (!tivanDisposable.isDisposed()) {
                tivanDisposable.dispose();
            }
        }
        super.onDestroy();
    }

    /**
     * Asks the user to confirm going on without a partner. The negative button runs finishTour
     * without saving a partner, and the neutral button only closes the dialog. The dialog cannot
     * be cancelled, so one of the two must be chosen.
     */
    private void showErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.AlertDialogCustom)).create();
        alertDialog.setTitle(getString(R.string.uyari));
        alertDialog.setIcon(R.drawable.lilu_24dp);
        alertDialog.setMessage(getString(R.string.affiliate_alert));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.evet), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishTour();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.hayir), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Called through PDCallBack from the progress dialog; it is left empty, so back presses while
     * loading do nothing.
     */
    @Override
    public void onBackPress() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextBtn:
                initHttps();
                break;

            // A tap on the dim layer closes the overlay and loads the no-partner drawable back
            // into its image, but only while the overlay is visible.
            case R.id.dimLay:
                if (dialogView.getVisibility() == View.VISIBLE) {
                    dialogView.setVisibility(View.GONE);
                    dimLay.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(R.drawable.no_partner_blue)
                            .into(dialogImg);
                }
                break;
        }
    }

    /**
     * Stores the tapped entry's code and promo flag before the switch, so every tap, including the
     * listed names, changes what initHttps will send.
     */
    @Override
    public void affiliateSelected(AffiliateObj affi, int position, int viewID) {
        selectedPartner = affi.getCode();
        isPromoRequired = affi.isUnique_code_required();
        String name = affi.getName();
        // The switch uses the display name, not the code: "none" and the three names listed below
        // update the selection but show no overlay or dialog.
        switch (name) {
            case "none":
                break;
            case "doga":
                break;
            case "sencard":
                break;
            case "odeabank":
                break;
            default:
                // The appended no-partner entry has code "none" and goes to the confirmation
                // dialog; every other entry shows its logo in the overlay.
                if (affi.getCode().equals("none")) {
                    showErrorDialog();
                } else {
                    Glide.with(AffiliateActivity.this).load(affi.getLogo()).into(dialogImg);
                    // The promo field and its explanation are shown only for partners that require
                    // a code, matching the check in initHttps.
                    if (!isPromoRequired) {
                        promoLay.setVisibility(View.GONE);
                        promoExp.setVisibility(View.GONE);
                    } else {
                        promoExp.setVisibility(View.VISIBLE);
                        promoLay.setVisibility(View.VISIBLE);
                    }
                    dialogView.setVisibility(View.VISIBLE);
                    dimLay.setVisibility(View.VISIBLE);
                    dialogView.bringToFront();
                }
                break;
        }
    }



    /**
     * Builds a JSON root whose identify object holds the email and whose actions array holds one
     * object mapping act to the action fields: time, tivanIP, and platform and app for the
     * device-later action. It posts this as plain text through tivanAPI with tivanHeader, and the
     * response is only logged.
     */
    public void tivanAction(String act) {// TIVAN ACTION
        Log.e(TAG, "tivanAction: " + act);
        JSONObject jIdentifyObj = new JSONObject(),
                jBodyObj = new JSONObject(),
                jActionObj = new JSONObject(),
                jRootObj = new JSONObject();
        // Seconds since the epoch, narrowed to int.
        int finishTime = (int) (System.currentTimeMillis() / 1000L);
        JSONArray arrActions = new JSONArray();
        try {
            jActionObj.put(TivanUtil.tivan_act_time, finishTime);
            if (act.equals(TivanUtil.add_device_later)) {
                jActionObj.put("platform", "android");
                jActionObj.put("app", "parent");
            }
            jActionObj.put(TivanUtil.param_tivan_ip, tivanIP);
            jIdentifyObj.put(TivanUtil.param_email, email);
            jBodyObj.put(act, jActionObj);
            arrActions.put(jBodyObj);
            jRootObj.put(TivanUtil.tivan_identify, jIdentifyObj);
            jRootObj.put("actions", arrActions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The array stays empty only if a JSONException was thrown before the put, so nothing is
        // sent for a body that was not fully built.
        if (arrActions.length() > 0) {
            Log.e(TAG, "tivanAction: array > 0");
            RequestBody requestTivanBody = RequestBody.create(MediaType.parse("text/plain"), jRootObj.toString());
            tivanAPI.postTivan(tivanHeader, requestTivanBody)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new Observer<DefaultResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept outside compositeDisposable; it is disposed when the request
                            // ends or in onDestroy.
                            tivanDisposable = d;
                        }

                        @Override
                        public void onNext(DefaultResponse resp) {
                            Log.e(TAG, "onNextTivan: " + gson.toJson(resp));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onErrorTivan: " + e.getLocalizedMessage());
                            if (tivanDisposable != null) {
                                if (!tivanDisposable.isDisposed()) {
                                    tivanDisposable.dispose();
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (tivanDisposable != null) {
                                if (!tivanDisposable.isDisposed()) {
                                    tivanDisposable.dispose();
                                }
                            }
                        }
                    });
        }
    }
}
