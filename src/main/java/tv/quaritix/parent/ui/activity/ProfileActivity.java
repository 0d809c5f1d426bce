/*
 * Runs the parent profile screen: three tabs for account, personal info and password, plus a
 * slide-up sheet for buying subscriptions through Google Play Billing. onCreate resets state and
 * builds the request headers, then initViews finds the views and processExtras parses the parent
 * and config JSON from the intent. processExtras calls init, which stores profile fields in
 * SharedPreferences and wires the pager, so the tabs exist only when a config extra arrived.
 * Fragments call back here to edit the profile, change the password or open the sheet. Each call
 * goes to the backend through RxJava, sharing headerMap, the retryCount counter and
 * compositeDisposable. A purchase reported by the billing client is sent to the server for
 * validation, and the app then restarts at MainActivity.
 */
package tv.quaritix.parent.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.fragments.FragmentMyAccount;
import tv.quaritix.parent.ui.fragments.FragmentMyInfo;
import tv.quaritix.parent.ui.fragments.FragmentPassword;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.callbacks.FragmentCallback;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.Util;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;
import tv.quaritix.parent.util.models.object.BaseSubscriptionObject;
import tv.quaritix.parent.util.models.object.ConfigObject;
import tv.quaritix.parent.util.models.object.ProfileObject;
import tv.quaritix.parent.util.models.object.SubscriptionObject;
import tv.quaritix.parent.util.models.response.DefaultResponse;

/**
 * Implements the click, fragment, billing and progress-dialog callbacks itself, so fragments, the
 * billing client and the dialog all report back to this one activity and share its fields.
 */
public class ProfileActivity extends DaggerAppCompatActivity implements View.OnClickListener, FragmentCallback, PurchasesUpdatedListener, PDCallBack {
    private static final String TAG = "ProfileActivity";
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    Resources resources;
    /**
     * Set true in processExtras once the config carries a subscription list. While false, purchase
     * records the item name but launches no billing flow.
     */
    boolean canPurchase;
    /**
     * True only when the base subscription is neither free nor default, for example is_free=false
     * and is_default=false. Handed to the account tab.
     */
    boolean is_premium;
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;
    /**
     * Filled in onCreate with the stored token and a fixed key/value pair, then passed as headers
     * to every API call made here.
     */
    Map<String, String> headerMap = new HashMap<>();
    @Inject
    Gson gson;
    /**
     * Returned to the caller under "boolean" on back. It becomes true only after the server
     * accepts a profile edit.
     */
    boolean shouldUpdate;
    boolean hasSubsExpired;
    private ConfigObject configObject;
    CustomProgressDialog customProgressDialog;
    /**
     * Set to the URL constant of whichever request was started most recently.
     */
    private String restTask;
    private String filePath;
    @Inject
    APIInterface apiInterface;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * First filled from the parent object in processExtras. Then overwritten by editProfile with
     * the user's input, and by processEditProfile with the server's reply.
     */
    private String profileName, profilePic, language, timeZone, validUntil, subsName;
    private String phoneNum;
    private ProfileObject parentObject;
    /**
     * Read from the "from" extra. When true, init opens the purchase sheet as soon as the tabs are
     * built.
     */
    boolean fromSubs;
    Intent intent;
    /**
     * Sheet holding the three price texts. It slides in from below and is hidden again by the done
     * button.
     */
    NestedScrollView inAppLay;
    private ImageView hideBtn, backBtn;
    /**
     * Each text shows one subscription price once initBilling fills it, and starts a purchase of
     * the matching SKU when clicked.
     */
    TextView aylikText, yillikText, altiAylikText;
    private BillingClient mBillingClient;
    /**
     * One counter shared by the retry logic of all three requests here, and reset to 0 whenever a
     * request delivers a result or gives up.
     */
    private int retryCount;
    JSONObject configObj;
    /**
     * Becomes true in the billing setup callback only when setup returns OK, so later showInAppLay
     * calls reuse the connected client.
     */
    boolean isInitilized;
    /**
     * SKU ids queried from Play and offered for sale. Affiliate-only subscriptions are left out of
     * this list.
     */
    List<String> skuList = new ArrayList<>();
    /**
     * Every config subscription id with a recognised suffix, including affiliate-only ones.
     */
    List<String> configSkuList = new ArrayList<>();
    List<BaseSubscriptionObject> subsList = new ArrayList<>();
    /**
     * Prices and SKU ids filled by initBilling. Each ID stays null until a queried SKU with the
     * matching billing period arrives.
     */
    String aylik, yillik, altiAylik, aylikID, yillikID, altiAylikID;
    /**
     * Collects the disposables of pending requests so onDestroy can dispose them in one call.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * mLanguage is the language stored when the screen opened, and processEditProfile compares
     * against it. itemName is the last SKU passed to purchase, reported with the analytics event.
     */
    private String mLanguage, itemName;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Order id of the purchase most recently sent for validation. onPurchasesUpdated skips a
     * purchase whose order id equals it.
     */
    String mLastOrderID;

    private Disposable changePassDisposable;
    private Disposable editProfileDisposable;
    private Disposable purchaseDisposable;

    /**
     * Shows the sheet first, moves it down by its own height, then animates it up to rest over 250
     * ms. Installing a listener with empty methods replaces the one left on the view's animator by
     * hideTimeMenuLay. Without that, its onAnimationEnd would set the sheet to GONE again when
     * this animation ends.
     */
    void showTimeMenuLay() {
        inAppLay.setVisibility(View.VISIBLE);
        // Starting one full height below its rest position makes the sheet appear to slide up from
        // the bottom edge.
        inAppLay.setTranslationY(inAppLay.getHeight());
        inAppLay.animate()
                .translationY(0)
                .setDuration(250)
                .setListener(new Animator.AnimatorListener() {
                    @Override

                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * Slides the sheet down by its own height over 250 ms and removes it from layout when the
     * slide finishes.
     */
    void hideTimeMenuLay() {
        inAppLay.animate()
                .translationY(inAppLay.getHeight())
                .setDuration(250)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE is set only at the end, so the sheet stays visible while it moves
                        // out.
                        inAppLay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * Asks Play for details of the subscriptions in skuList and fills the price texts from the
     * answer. Nothing happens while the client is null; showInAppLay calls this only after a
     * successful setup. The listener runs asynchronously, so the texts change some time after the
     * sheet is already shown.
     */
    public void initBilling() {
        if (mBillingClient != null) {
            SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
            skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            mBillingClient.querySkuDetailsAsync(skuDetailsParams.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(int responseCode, List skuDetailsList) {
                            // Process the result.
                            List<SkuDetails> mSkuDetailsList = skuDetailsList;
                            // Response code 0 is OK in this billing API. On any other code, or a
                            // null list, only the code is logged and the texts keep their layout
                            // values.
                            if (responseCode == 0 && mSkuDetailsList != null) {

                                for (SkuDetails skuDetails : mSkuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    String title = skuDetails.getTitle();
                                    String subscriptionPeriod = skuDetails.getSubscriptionPeriod();
                                    Log.e(TAG, "onSkuDetailsResponse: " + title + " " + subscriptionPeriod);
                                    String price = skuDetails.getPrice();
                                    // Details for ids outside skuList are ignored, so
                                    // affiliate-only SKUs never get a price text.
                                    if (skuList.contains(sku)) {
                                        // The period is an ISO 8601 duration such as "P1M".
                                        // Lowercasing lets "P1M", "P1Y" and "P6M" match. Any other
                                        // period is skipped and leaves its ID null. Example: a SKU
                                        // with price "$4.99" and period "P1M" sets aylik and
                                        // aylikID, and aylikText shows "$4.99 / " plus the
                                        // aylik_title string. If two SKUs share a period, the
                                        // later one in the list wins.
                                        switch (subscriptionPeriod.toLowerCase()) {
                                            case "p1m":
                                                aylik = price;
                                                aylikID = sku;
                                                aylikText.setText(price + " / " + getString(R.string.aylik_title));
                                                break;
                                            case "p1y":
                                                yillik = price;
                                                yillikText.setText(price + " / " + getString(R.string.yillik_title));
                                                yillikID = sku;
                                                break;
                                            case "p6m":
                                                altiAylik = price;
                                                altiAylikText.setText(price + " / " + getString(R.string.altiaylik_title));
                                                altiAylikID = sku;
                                                break;
                                        }
                                    }
                                }

                                Log.e(TAG, "onSkuDetailsResponse: " + mSkuDetailsList.toString());
                            } else {
                                Log.e(TAG, "onSkuDetailsResponse: " + responseCode);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every flag is reset here before initViews runs, because processExtras and init read and
        // write these same fields.
        shouldUpdate = false;
        retryCount = 0;
        // The dialog exists before any request can show it, and its callbacks come back to this
        // activity.
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.addCallback(this);
        // The token, with an empty default, and the fixed key/value pair go into headerMap once,
        // and every later request reuses that map.
        String token_id = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
        headerMap.put(Constants.LILU_TOKEN_KEY, token_id);
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);
        // The layout must be set before initViews and the code below look views up by id.
        setContentView(R.layout.profile_activity);

        ImageView mainBg = findViewById(R.id.mainBG);
        bgDrawableInstance.into(mainBg);
        mLanguage = sharedPreferences.getString(Constants.PARENT_LANGUAGE, "en");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // An empty string lets onPurchasesUpdated call equals on it safely, and no real order id
        // matches it, so the first purchase is always handled.
        mLastOrderID = "";
        itemName = "";
        hasSubsExpired = false;
        intent = getIntent();
        fromSubs = false;
        canPurchase = false;
        is_premium=false;
        isInitilized=false;
        // Runs last, after every field has its starting value, since it leads on to processExtras
        // and init.
        initViews();
    }

    /**
     * Finds the sheet and its buttons, hooks clicks to this activity, parks the sheet hidden
     * below, then reads the extras.
     */
    private void initViews() {
        inAppLay = findViewById(R.id.inappLay);
        aylikText = findViewById(R.id.aylikText);
        altiAylikText = findViewById(R.id.altiAylikText);
        yillikText = findViewById(R.id.yillikText);
        aylikText.setOnClickListener(this);
        altiAylikText.setOnClickListener(this);
        yillikText.setOnClickListener(this);
        // A 10 ms move down by the sheet's height parks it off its rest position, without a
        // visible slide, until showTimeMenuLay is called.
        inAppLay.animate()
                .translationY(inAppLay.getHeight())
                .setDuration(10);
        // INVISIBLE keeps the sheet's layout space but hides it until showTimeMenuLay makes it
        // VISIBLE.
        inAppLay.setVisibility(View.INVISIBLE);
        hideBtn = findViewById(R.id.doneBtn);
        hideBtn.setOnClickListener(this);
        backBtn = findViewById(R.id.backbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Called after all views are found, because init below needs the pager, tabs and possibly
        // the sheet.
        processExtras();

    }

    /**
     * Reads four extras: hasSubsExpired, the parent and config JSON strings, and the "from" flag.
     * Each JSON string is parsed only when present. All field setup and the call to init happen
     * inside the configObject branch, so without a config extra no tab page is created.
     */
    private void processExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                hasSubsExpired = bundle.getBoolean("hasSubsExpired");
                String parent = bundle.getString("parent");
                String config = bundle.getString("config");
                fromSubs = bundle.getBoolean("from");
                if (parent != null)
                    parentObject = gson.fromJson(parent, ProfileObject.class);
                if (config != null)
                    configObject = gson.fromJson(config, ConfigObject.class);

                if (configObject != null) {
                    List<BaseSubscriptionObject> mSubscriptions = configObject.getSubscriptions();
                    Log.e(TAG, "processExtras: " + gson.toJson(mSubscriptions));
                    if (mSubscriptions != null) {
                        for (BaseSubscriptionObject subscriptionObject : mSubscriptions) {
                            String inapp_id = subscriptionObject.getInapp_id();
                            // Only ids ending in ".y", ".m" or ".sixm" are kept. For example
                            // "plan.m" is kept and "plan.w" is skipped.
                            if (inapp_id.endsWith(".y") || inapp_id.endsWith(".m") || inapp_id.endsWith(".sixm")) {
                                configSkuList.add(inapp_id);
                                // Affiliate-only ids stay in configSkuList but are never queried
                                // or sold here.
                                if (!subscriptionObject.isIs_affiliate_only())
                                    skuList.add(inapp_id);
                            }
                        }
                        // Purchases are enabled whenever the list exists, even if no id in it
                        // matched a suffix.
                        canPurchase = true;
                    }

                    // These reads depend on the parent extra having been parsed as well as the
                    // config.
                    profileName = parentObject.getName();
                    profilePic = parentObject.getPicture();
                    language = parentObject.getLanguage();
                    timeZone = parentObject.getTimezone();
                    phoneNum = parentObject.getMobile_number();
                    SubscriptionObject subscriptionObject = parentObject.getSubscription();
                    validUntil = subscriptionObject.getValid_until();
                    subsName = subscriptionObject.getBase_subscription().getName();
                    // Replaces the value read from the extras with the base subscription's is_free
                    // flag, and this is the value the account tab receives.
                    hasSubsExpired = subscriptionObject.getBase_subscription().isIs_free();
                    is_premium = !(subscriptionObject.getBase_subscription().isIs_free() || subscriptionObject.getBase_subscription().isIs_default());
                    // init stores the profile and builds the tabs from the fields set just above.
                    init();
                }
            }
        }

    }

    /**
     * Hardware back and the back button both end here, so the caller always gets RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("boolean", shouldUpdate);
        // The caller reads "boolean" to learn whether the profile changed and needs refreshing.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Saves name and picture only when both are non-empty, and language and time zone only when
     * both are non-null and non-empty. It then builds the three-page pager and links it to the tab
     * bar. It may also open the purchase sheet at once.
     */
    public void init() {
        if (profileName != null) {
            if (profilePic != null && !profileName.isEmpty() && !profilePic.isEmpty()) {
                sharedPreferences.edit().putString(Constants.PARENT_NAME, profileName).apply();
                sharedPreferences.edit().putString(Constants.PARENT_IMG_URL, profilePic).apply();
            }
            if (timeZone != null && language != null && !timeZone.isEmpty() && !language.isEmpty()) {
                sharedPreferences.edit().putString(Constants.PARENT_LANGUAGE, language).apply();
                sharedPreferences.edit().putString(Constants.PARENT_TIME_ZONE, timeZone).apply();
            }
        }

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);

        // The two listeners link both ways: swiping moves the tab indicator, and tapping a tab
        // moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // Opening from a subscription entry point shows the sheet immediately, which also starts
        // billing setup.
        if (fromSubs)
            showInAppLay();
    }

    /**
     * Each price text buys the SKU that initBilling matched to its period, and the done button
     * only hides the sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.altiAylikText:
                purchase(altiAylikID);
                break;
            case R.id.aylikText:
                purchase(aylikID);
                break;
            case R.id.doneBtn:
                hideTimeMenuLay();
                break;
            case R.id.yillikText:
                purchase(yillikID);
                break;
        }
    }

    /**
     * Takes the fields from the server's reply in parentObject and stores each non-empty one on
     * its own, unlike init, which stores them in pairs. A changed language restarts the app;
     * otherwise a success toast is shown.
     */
    private void processEditProfile() {
        this.profileName = parentObject.getName();
        this.language = parentObject.getLanguage();
        this.timeZone = parentObject.getTimezone();
        this.profilePic = parentObject.getPicture();
        this.phoneNum = parentObject.getMobile_number();
        if (profilePic != null && !profilePic.isEmpty())
            sharedPreferences.edit().putString(Constants.PARENT_IMG_URL, profilePic).apply();
        if (profileName != null && !profileName.isEmpty())
            sharedPreferences.edit().putString(Constants.PARENT_NAME, profileName).apply();
        if (timeZone != null && !timeZone.isEmpty())
            sharedPreferences.edit().putString(Constants.PARENT_TIME_ZONE, timeZone).apply();
        if (language != null && !language.isEmpty())
            sharedPreferences.edit().putString(Constants.PARENT_LANGUAGE, language).apply();
        // Example: the screen opened with mLanguage "en" and the reply has language "de", so the
        // app restarts to reload its UI. A reply still in "en" only shows the toast.
        if (!this.language.equals(mLanguage))
            recreateApp();
        else {
            Toast.makeText(getApplicationContext(), getString(R.string.success), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * CLEAR_TASK together with NEW_TASK and CLEAR_TOP leaves MainActivity as the only activity in a
     * new task.
     */
    private void recreateApp() {
        Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing this activity as well keeps it out of the new task.
        finish();
    }

    /**
     * itemName is recorded first, so analytics reports the SKU even when purchases are disabled.
     * The billing result arrives later in onPurchasesUpdated.
     */
    public void purchase(String id) {
        itemName = id;
        if (canPurchase) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSku(id)
                    .setType(BillingClient.SkuType.SUBS).build();
            mBillingClient.launchBillingFlow(this, billingFlowParams);
        }

    }

    /**
     * Util.decodeFile is given a 480 by 480 bound. The file it returns is read in 4 KB chunks into
     * memory and sent as one multipart body; the stream is closed after reading, also on an error.
     */
    private RequestBody getCompressedImgBody(String filePath) throws IOException {
        //scale and rotate, then read the result into a byte array
        FileInputStream fis = new FileInputStream(Util.decodeFile(filePath, 480, 480));

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;

        try {
            while ((n = fis.read(buf, 0, buf.length)) != -1)
                bos.write(buf, 0, n);
        } finally {
            fis.close();
        }
        // The whole image becomes one body typed multipart/form-data. editProfile wraps it in a
        // form part named "picture".
        return RequestBody.create(MediaType.parse("multipart/form-data"), bos.toByteArray());

    }

    private String generateName() {
        // The seven random bytes are written as URL-safe Base64 without padding: ten ASCII
        // letters, digits, '-' or '_', which a multipart filename header carries as they are.
        byte[] array = new byte[7]; // length is bounded by 7
        new Random().nextBytes(array);
        return Base64.encodeToString(array, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Dismisses the progress dialog only while the activity is not finishing and the dialog is
     * actually showing.
     */
    private void dismissDialog() {
        if (!isFinishing()) {
            if (customProgressDialog != null && customProgressDialog.isShowing())
                customProgressDialog.dismiss();
        }
    }

    /**
     * Shows a blocking progress dialog, copies the input into the profile fields and sends name,
     * language, time zone, phone and optional picture as multipart parts. The reply goes to
     * processEditProfile. Timeouts and I/O errors are retried as described below, and HTTP errors
     * are handled once in onError.
     */
    @SuppressWarnings("ConstantConditions")
    public void editProfile(String name, String timezone, String language, String mobNum, String filePath) {
        restTask = Constants.URL_EDIT_PROFILE;
        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);
        if (!isFinishing())
            customProgressDialog.show();

        // The fields hold the user's input from here on, so the info tab's values stay as typed
        // even if the request fails.
        this.filePath = filePath;
        this.timeZone = timezone;
        this.language = language;
        this.phoneNum = mobNum;
        this.profileName = name;

        MultipartBody.Part filePart = null;
        // If the image cannot be read, the user is told and nothing is sent, so the picture change
        // is not lost behind a success message.
        if (filePath != null && !filePath.isEmpty()) {
            try {
                RequestBody imgRequestBody = getCompressedImgBody(filePath);
                filePart = MultipartBody.Part.createFormData("picture", generateName(), imgRequestBody);
            } catch (IOException e) {
                e.printStackTrace();
                dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.field_error), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // A missing phone number is sent as an empty part, not as null.
        String mobileNumber = this.phoneNum == null ? "" : this.phoneNum;
        final RequestBody nameRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), this.profileName);
        final RequestBody timezoneRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), this.timeZone);
        final RequestBody langRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), this.language);
        final RequestBody mobileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mobileNumber);
        final ProfileActivity activity = this;

        // The two trailing arguments are passed as null. A null filePart means no new picture was
        // chosen.
        apiInterface.editParentAccount(headerMap, nameRequestBody, langRequestBody, timezoneRequestBody, filePart, mobileRequestBody, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(
                        throwableObservable -> throwableObservable.flatMap(throwable -> {
                            // SocketTimeoutException is itself an IOException, so any I/O failure
                            // qualifies. Example: with retryCount at 0, three failures in a row
                            // each wait 3 s and resubscribe, which repeats the call. The fourth
                            // finds retryCount at 3 and is passed on to onError, giving at most
                            // four attempts. HttpException is not an IOException, so HTTP errors
                            // are not retried.
                            if (throwable instanceof SocketTimeoutException || throwable instanceof IOException) {
                                Log.e(TAG, "addFence: TIMED OUT RETRY");
                                if (retryCount < 3) {
                                    retryCount++;
                                    return Observable.just(new Object())
                                            .delay(3, TimeUnit.SECONDS);
                                }
                            }
                            // Resetting before passing the error on leaves the shared counter at 0
                            // for the next request.
                            activity.retryCount = 0;
                            // For anything else, don't retry
                            return Observable.error(throwable);
                        }))
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ProfileObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the disposable in the composite lets onDestroy cancel the
                        // request if the screen closes first.
                        editProfileDisposable = d;
                        compositeDisposable.add(editProfileDisposable);
                    }

                    @Override
                    public void onNext(ProfileObject profileObject) {
                        retryCount = 0;
                        dismissDialog();
                        Log.e(TAG, "onNext: " + gson.toJson(profileObject));
                        // Only a reply without the error flag replaces parentObject. It also sets
                        // shouldUpdate, so the caller is told to refresh.
                        if (!profileObject.isHasError()) {
                            shouldUpdate = true;
                            parentObject = profileObject;
                            processEditProfile();
                        }
                        // CompositeDisposable.remove also disposes the subscription it removes.
                        compositeDisposable.remove(editProfileDisposable);

                    }

                    @Override
                    public void onError(Throwable e) {
                        retryCount = 0;
                        Log.e(TAG, "onError: " + e.getMessage());
                        dismissDialog();
                        // An HTTP error body is read as a DefaultResponse. If it carries any error
                        // message, the screen finishes with RESULT_OK and no data, so the
                        // "boolean" extra is not sent.
                        if (e instanceof HttpException) {
                            try {
                                String errString = ((HttpException) e).response().errorBody().string();
                                try {
                                    DefaultResponse defaultResponse = gson.fromJson(errString, DefaultResponse.class);
                                    if (defaultResponse != null) {
                                        String error_msg = defaultResponse.getError_msg();
                                        if (error_msg != null) {
                                            Log.e(TAG, "onError: " + error_msg);
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }
                                } catch (JsonParseException e1) {
                                    Log.e(TAG, "onError: " + e1);
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            Log.e(TAG, "onError: null");
                        } else if (e instanceof SocketTimeoutException)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            Log.e(TAG, "socket");
                        }
                        else if (e instanceof IOException) {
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
     * Same flow as editProfile, with two differences: the dialog is also set so it cannot be
     * dismissed, and the reply only triggers a toast. Both passwords are sent as plain arguments
     * with the shared headers.
     */
    public void changePassMethod(String currentPass, String newPass) {
        restTask = Constants.URL_CHANGE_PASSWORD;
        Log.e(TAG, "changePassMethod: " + "+");
        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);
        customProgressDialog.dontAllowDismiss();
        if (!isFinishing())
            customProgressDialog.show();
        final ProfileActivity activity = this;
        apiInterface.changePassword(headerMap, currentPass, newPass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(
                        throwableObservable -> throwableObservable.flatMap(throwable -> {
                            // Same retry rule as editProfile: up to three extra attempts 3 s apart
                            // for any I/O failure, then the error passes on and the counter
                            // resets.
                            if (throwable instanceof SocketTimeoutException || throwable instanceof IOException) {
                                Log.e(TAG, "addFence: TIMED OUT RETRY");
                                if (retryCount < 3) {
                                    retryCount++;
                                    return Observable.just(new Object())
                                            .delay(3, TimeUnit.SECONDS);
                                }
                            }
                            activity.retryCount = 0;
                            // For anything else, don't retry
                            return Observable.error(throwable);
                        }))
                .unsubscribeOn(Schedulers.io()).subscribe(new Observer<DefaultResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                changePassDisposable = d;
                compositeDisposable.add(changePassDisposable);
            }

            @Override
            public void onNext(DefaultResponse defaultResponse) {
                retryCount = 0;
                dismissDialog();
                // The success toast appears only when the reply's error flag is false; otherwise
                // nothing is shown.
                if (!defaultResponse.isHasError()) {
                    Toast.makeText(getApplicationContext(), R.string.password_changed, Toast.LENGTH_LONG).show();
                }
                compositeDisposable.remove(changePassDisposable);
            }

            @Override
            public void onError(Throwable e) {
                retryCount = 0;
                dismissDialog();
                if (e instanceof HttpException) {
                    try {
                        String errString = ((HttpException) e).response().errorBody().string();
                        try {
                            DefaultResponse defaultResponse = gson.fromJson(errString, DefaultResponse.class);
                            if (defaultResponse != null) {
                                String error_msg = defaultResponse.getError_msg();
                                // Two server codes, a wrong old password and a new password that
                                // is too short, map to localized toasts. Any other message
                                // produces no toast.
                                if (error_msg != null) switch (error_msg) {
                                    case "old_password_invalid":
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrong_pass), Toast.LENGTH_LONG).show();
                                        break;
                                    case "new_password_too_short_min6_chars":
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.must_be_atleast), Toast.LENGTH_LONG).show();
                                        break;
                                }
                            }
                        } catch (JsonParseException e1) {
                            Log.e(TAG, "onError: " + e1);
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    Log.e(TAG, "onError: null");
                } else if (e instanceof SocketTimeoutException) {
                    // These network toasts use a literal English text rather than a string
                    // resource.
                    Toast.makeText(getApplicationContext(), "Network error...", Toast.LENGTH_LONG).show();
                    Log.e(TAG, "socket");
                } else if (e instanceof IOException) {
                    Toast.makeText(getApplicationContext(), "Network error...", Toast.LENGTH_LONG).show();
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
     * The password tab calls this, and the request runs in the activity.
     */
    @Override
    public void changePass(String currentPass, String newPass) {
        changePassMethod(currentPass, newPass);
    }

    /**
     * Forwards the info tab's input to editProfile, which stores filePath as well.
     */
    @Override
    public void updateProfile(String profileName, String profileTimeZone,
                              String language, String mobileNumber, String filePath) {
        this.filePath = filePath;
        editProfile(profileName, profileTimeZone, language, mobileNumber, filePath);

    }

    @Override
    public void hideDownLay() {

    }

    /**
     * The purchase sheet is shown right away. Prices appear later, when initBilling's query
     * returns.
     */
    @Override
    public void showInAppLay() {
        // isInitilized becomes true only after a successful setup. If setup fails, the next call
        // ends the old client, builds a new one and connects again, but the sheet is still shown.
        if (!isInitilized) {
            if (mBillingClient != null)
                mBillingClient.endConnection();
            // Passing this as the listener routes purchase results to onPurchasesUpdated.
            mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(int responseCode) {
                    // SKU details can be queried only on a connected client, so initBilling runs
                    // only after an OK setup.
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        isInitilized=true;
                        initBilling();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.e(TAG, "onBillingServiceDisconnected: ");
                }
            });
        }

        showTimeMenuLay();
    }

    /**
     * Stores the purchase flag, signature and raw JSON first, so they persist even if validation
     * fails. It then builds a receipt object and a wrapper object. Each put has its own try, so
     * one failure does not drop the others. The wrapper's UTF-8 bytes are Base64-encoded and
     * posted with the platform name "google".
     */
    public void handlePurchase(Purchase purchase) {
        sharedPreferences.edit().putBoolean(Constants.IS_PURCHASE_MADE, true).apply();
        sharedPreferences.edit().putString(Constants.PURCHASE_SIGN, purchase.getSignature()).apply();
        sharedPreferences.edit().putString(Constants.PURCHASE_OBJ_STRING, purchase.getOriginalJson()).apply();
        JSONObject finalObj = new JSONObject();
        JSONObject receipt = new JSONObject();
        Log.e(TAG, "handlePurchase: " + purchase.getOriginalJson());
        try {
            receipt.put("orderId", purchase.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            receipt.put("packageName", purchase.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            receipt.put("productId", purchase.getSku());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            receipt.put("purchaseTime", purchase.getPurchaseTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The receipt always reports purchaseState 0, whatever the Purchase object holds.
            receipt.put("purchaseState", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            receipt.put("purchaseToken", purchase.getPurchaseToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            receipt.put("autoRenewing", purchase.isAutoRenewing());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            finalObj.put("receipt", receipt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            finalObj.put("signature", purchase.getSignature());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            finalObj.put("transactionId", purchase.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            finalObj.put("type", "subs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            finalObj.put("productType", "subs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            finalObj.put("productId", purchase.getSku());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        restTask = Constants.URL_PURCHASE;
        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);
        customProgressDialog.dontAllowDismiss();
        if (!isFinishing())
            customProgressDialog.show();
        // Recorded before the request, so a repeat delivery of this same order in
        // onPurchasesUpdated is skipped.
        mLastOrderID = purchase.getOrderId();

        Log.e(TAG, "handlePurchaseFinal: " + finalObj.toString());
        String _jsonString = finalObj.toString();
        try {
            // Base64.DEFAULT inserts line breaks in long output, unlike the NO_WRAP flag used in
            // generateName.
            String encodedBase64 = Base64.encodeToString(_jsonString.getBytes("UTF-8"), Base64.DEFAULT);

            final ProfileActivity activity = this;
            apiInterface.validatePurchase(headerMap, "google", encodedBase64)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(
                            throwableObservable -> throwableObservable.flatMap(throwable -> {
                                if (throwable instanceof SocketTimeoutException || throwable instanceof IOException) {
                                    Log.e(TAG, "addFence: TIMED OUT RETRY");
                                    // Purchase validation allows up to five extra attempts, six
                                    // calls in all, each 3 s apart.
                                    if (retryCount < 5) {
                                        retryCount++;
                                        return Observable.just(new Object())
                                                .delay(3, TimeUnit.SECONDS);
                                    }
                                }
                                activity.retryCount = 0;
                                // For anything else, don't retry
                                return Observable.error(throwable);
                            }))
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Observer<SubscriptionObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.e(TAG, "onSubscribe: historycomplete");
                            purchaseDisposable = d;
                            compositeDisposable.add(purchaseDisposable);
                        }

                        @Override
                        public void onNext(SubscriptionObject subscriptionObject) {
                            retryCount = 0;
                            dismissDialog();
                            // A validated subscription closes the sheet and restarts the app, so
                            // every screen reloads with the new subscription.
                            if (!subscriptionObject.isHasError()) {
                                hideTimeMenuLay();
                                recreateApp();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            retryCount = 0;
                            dismissDialog();
                            Log.e(TAG, "onError: " + e.getMessage());
                            // An HTTP error whose body carries any error message also restarts the
                            // app. Other HTTP errors only log.
                            if (e instanceof HttpException) {
                                try {
                                    String errString = ((HttpException) e).response().errorBody().string();
                                    try {
                                        DefaultResponse defaultResponse = gson.fromJson(errString, DefaultResponse.class);
                                        if (defaultResponse != null) {
                                            String error_msg = defaultResponse.getError_msg();
                                            if (error_msg != null) {
                                                Log.e(TAG, "onError: " + error_msg);
                                                recreateApp();
                                            }
                                        }
                                    } catch (JsonParseException e1) {
                                        Log.e(TAG, "onError: " + e1);
                                    }
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                Log.e(TAG, "onError: " + (HttpException) null);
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
                            Log.e(TAG, "onComplete: historycomplete");
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps null and the literal text "null" to an empty string. Example: "null" returns "", and
     * "Ann" returns "Ann".
     */
    public String ifNull(String str) {
        if (str != null) {
            if (!str.equals("null"))
                return str;
            else
                return "";
        } else
            return "";
    }

    /**
     * This screen takes no action for this callback.
     */
    @Override
    public void profileCreated(String profileId, String token, String lang) {

    }

    @Override
    public void editProfile(String mobNo, String timezone, String language) {

    }

    @Override
    public void showDownloadLay(String s) {

    }

    @Override
    public void tourstep2(String s) {

    }

    /**
     * Logs one SELECT_CONTENT analytics event per billing result, tagged with the last SKU tried
     * and the outcome. The outcome is "OK", "USER_CANCELED" or the raw code as text, for example
     * "3" for code 3. Only an OK result with a list sends purchases on to handlePurchase.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        if (responseCode == BillingClient.BillingResponse.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                String orderId = purchase.getOrderId();
                // Skips the order that handlePurchase sent most recently, so the same order is not
                // posted twice in a row.
                if (!mLastOrderID.equals(orderId))
                    handlePurchase(purchase);
            }
            bundle.putString(FirebaseAnalytics.Param.SUCCESS, "OK");
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            bundle.putString(FirebaseAnalytics.Param.SUCCESS, "USER_CANCELED");
        } else {
            bundle.putString(FirebaseAnalytics.Param.SUCCESS, "" + responseCode);
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }

    /**
     * Routes this callback through onBackPressed, so the caller gets the "boolean" result extra
     * here too.
     */
    @Override
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending request callbacks from touching views or calling finish
        // after the activity is destroyed. The billing client's connection is ended as well.
        compositeDisposable.dispose();
        if (mBillingClient != null)
            mBillingClient.endConnection();
        super.onDestroy();
    }

    /**
     * Supplies the three tab pages in a fixed order. FragmentPagerAdapter keeps created fragments
     * in the FragmentManager, so each page receives the activity's field values once, when it is
     * first created.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page 0 gets subscription status, page 1 the personal fields and page 2 only callbacks.
         * Each receives references to this activity for its requests.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    FragmentMyAccount fragmentMyAccount = FragmentMyAccount.newInstance();
                    fragmentMyAccount.passData(ProfileActivity.this, ProfileActivity.this, validUntil, subsName, ProfileActivity.this, is_premium, timeZone, hasSubsExpired);
                    return fragmentMyAccount;
                case 1:
                    FragmentMyInfo fragmentMyInfo = FragmentMyInfo.newInstance();
                    fragmentMyInfo.passData(ProfileActivity.this, ProfileActivity.this, profileName, profilePic, timeZone, language, phoneNum, ProfileActivity.this);
                    return fragmentMyInfo;
                case 2:
                    FragmentPassword fragmentPassword = FragmentPassword.newInstance();
                    fragmentPassword.passData(ProfileActivity.this, ProfileActivity.this, ProfileActivity.this);
                    return fragmentPassword;
            }
            // Positions outside 0 to 2 return null. getCount keeps the pager from asking for them.
            return null;
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem and the tabs in the layout's TabLayout.
            return 3;
        }


    }

}
