/*
 * Lets the user choose which apps and websites to block for one profile by keeping a single
 * instant rule on the server up to date. onCreate binds the views and starts a worker thread that
 * reads the auth header and intent extras, then calls fetchApps. processBlockables splits the
 * result into app and website lists. Next, either fetchRule and processRuleObject load the current
 * rule or init builds both grids directly. Each selection edits the shared blockedAppIDS list and
 * resends the whole list through createRule, whose response goes to updateInstantRule. There the
 * flags shouldFinish and isForWeb decide whether the screen closes, adds a newly typed website, or
 * stays open. All requests share retryCount and the CompositeDisposable that onDestroy disposes.
 */
package tv.quaritix.parent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.json.JSONObject;

import retrofit2.HttpException;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.adapters.AppsAdapter;
import tv.quaritix.parent.util.adapters.WebAdapter;
import tv.quaritix.parent.util.callbacks.AdapterCallback;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.callbacks.WebCallback;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;
import tv.quaritix.parent.util.models.CalendarObj;
import tv.quaritix.parent.util.models.object.AppObject;
import tv.quaritix.parent.util.models.object.ChildObject;
import tv.quaritix.parent.util.models.object.DeviceObject;
import tv.quaritix.parent.util.models.object.FenceObject;
import tv.quaritix.parent.util.models.object.InstantRuleObject;
import tv.quaritix.parent.util.models.response.Blockables;
import tv.quaritix.parent.util.models.response.DefaultResponse;

/**
 * Acts as the search box's text watcher, the click listener for the tabs, dialogs and add button,
 * and the callback for the apps adapter, web adapter and progress dialog; callbacks this screen
 * has no use for are left empty.
 */
public class AppLockerActivity extends DaggerAppCompatActivity implements TextWatcher, View.OnClickListener, AdapterCallback, WebCallback, PDCallBack {
    private static final String TAG = "AppLockerActivity";
    /**
     * When true, the next successful createRule response that is not for a new website finishes
     * the screen with the blocked count. Each selection sets it to false and back press sets it to
     * true.
     */
    boolean shouldFinish;
    /**
     * Set by the add-website button just before createRule, so that updateInstantRule looks for
     * the new website in the response instead of finishing; it is reset there.
     */
    boolean isForWeb;
    /**
     * Package name the new website is expected to carry in the rule response, built in onClick
     * from the typed address plus a suffix and the organization ID; matched case-insensitively in
     * updateInstantRule.
     */
    private String createdPackeName;
    private ImageView backBtn, dimLay;
    private RelativeLayout rootLay;
    private RecyclerView webRecycler;
    private EditText searcBox;
    CustomProgressDialog customProgressDialog;
    /**
     * Auth headers sent with every request; filled on the worker thread in onCreate before
     * fetchApps uses them.
     */
    Map<String, String> headerMap = new HashMap<>();
    private RecyclerView recyclerView;
    private int profileID;
    private AppsAdapter adapter;
    private Intent intent;
    private WebAdapter webAdapter;
    private RelativeLayout appsLay, websiteLay, mainRootLay, msgDialog, dialogView;
    /**
     * Retry counter shared by the retryWhen blocks of all three rule and blockables requests; it
     * allows four retries on network errors and is reset on success or on giving up.
     */
    private int retryCount;
    private View webLine, appLine;
    private TextView appsText, webText, lockerExpText;
    /**
     * Unfiltered website list that filterAppList copies from; webList holds only what the web
     * adapter currently shows.
     */
    private List<AppObject> webItemsCopy = new ArrayList<>();
    /**
     * Entry with ID 0 that init puts at index 0 of webList; filterAppList puts it back at the top
     * whenever a website search has at least one match.
     */
    private AppObject addObj;
    private Button webBtn;
    private EditText webInput;
    /**
     * Unfiltered app list filled once in init, which filterAppList copies from while appList holds
     * the current search result.
     */
    private List<AppObject> itemsCopy = new ArrayList<>();
    /**
     * Chooses which list filterAppList filters: true for the apps tab, false for the websites tab.
     */
    private boolean appsSelected;
    private ImageView dialogClose;
    private ImageView dialogCloseBtn;
    private Disposable fetchRuleDisposable;
    private Disposable ruleDisposable;
    private String organizationID;

    /**
     * List shown by AppsAdapter; filterAppList clears and refills it in place and then notifies
     * the adapter that was built from it.
     */
    private List<AppObject> appList = new ArrayList<>();
    private List<AppObject> webList = new ArrayList<>();
    /**
     * Set only when the intent carries an instant rule; while non-null, processBlockables fetches
     * that rule before building the grids.
     */
    private String ruleID;
    private boolean profileHasAndroid;
    /**
     * Current rule; replaced by every error-free response from fetchRule or createRule.
     */
    private InstantRuleObject instantRuleObject;
    /**
     * Website waiting for the server to confirm deletion; updateWeb removes it from every list and
     * clears it only after an error-free response.
     */
    private AppObject deletedWebObj;
    /**
     * True from the start of createRule until its observer receives a response, an error or
     * completion.
     */
    public boolean isRequesting = false;
    private List<AppObject> blockedAppsList = new ArrayList<>();
    private List<AppObject> blockedWebsites = new ArrayList<>();
    /**
     * IDs of every blocked app and website. The same list is given to both adapters and sent whole
     * by createRule through getItemMap, so it is the one record of the current selection.
     */
    private List<Integer> blockedAppIDS = new ArrayList<>();
    private Thread thread;
    /**
     * Created during construction on the main thread, so its posts run on the main looper; init
     * uses it to defer adapter setup, and onDestroy clears it.
     */
    private Handler handler = new Handler();
    /**
     * Holds every in-flight request so onDestroy can cancel them; each observer removes its own
     * disposable once its response is handled.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Disposable blockablesDisposable;
    private Blockables blockableResponse;
    private Disposable webDisposable;
    //Dialog Stuff
    private ImageView dialogImg;
    boolean isInternetClosed;
    boolean isRuleActive;

    @Inject
    APIInterface apiInterface;
    /**
     * Handler bound to the worker thread's own looper, created inside that thread in onCreate.
     */
    private Handler onCreateHandler;

    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;

    @Inject
    SharedPreferences sharedPreferences;


    @Inject
    Gson gson;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions must be requested before setContentView, because requestFeature
        // throws once the content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setAllowEnterTransitionOverlap(false);
            this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            this.getWindow().setExitTransition(new Fade());
            this.getWindow().setEnterTransition(new Fade());
        }
        setContentView(R.layout.lock_apps_activity);
        ImageView bg = findViewById(R.id.mainBG);
        bgDrawableInstance.into(bg);
        // Views are bound before the progress dialog and the worker start, since the network
        // callbacks and init use these fields.
        firstInit();
        retryCount = 0;
        customProgressDialog = new CustomProgressDialog(this);
        // The dialog reports its own back press through onBackPress, which leads to the same
        // save-and-close path as the back button.
        customProgressDialog.addCallback(this);
        customProgressDialog.setTitle("");
        if (!isFinishing()) {
            customProgressDialog.show();
        }
        // Runs the setup on a worker thread with its own Looper. Looper.prepare is needed before
        // new Handler() on a thread that has none, and the posted runnable quits the looper when
        // done, so Looper.loop returns and the thread ends after one pass.
        thread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                onCreateHandler = new Handler();
                onCreateHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no stored token the header is sent with an empty value.
                        String token = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
                        headerMap.put(Constants.LILU_TOKEN_KEY, token);
                        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);
                        isInternetClosed = false;
                        shouldFinish = true;
                        appsSelected = true;
                        isForWeb = false;
                        isRuleActive = false;
                        deletedWebObj = null;
                        createdPackeName = "";

                        intent = getIntent();
                        profileHasAndroid = true;
                        // Extras are read only when a non-zero "id" is present; otherwise
                        // profileID stays 0, ruleID stays null, and fetchApps still runs with "0".
                        if (intent.getIntExtra("id", 0) != 0) {
                            profileID = intent.getIntExtra("id", 0);
                            organizationID = intent.getStringExtra("organizationID");
                            profileHasAndroid = intent.getBooleanExtra("hasAndroid", true);
                            String ruleObjString = intent.getStringExtra("instant_rule");
                            // Gson returns null for a null string, so without the "instant_rule"
                            // extra instantRuleObject and ruleID stay null and fetchRule is
                            // skipped later.
                            instantRuleObject = gson.fromJson(ruleObjString, InstantRuleObject.class);
                            if (instantRuleObject != null) {
                                ruleID = String.valueOf(instantRuleObject.getId());
                            }
                            if (organizationID == null) {
                                organizationID = "";
                            }
                        }
                        // The request is started from the worker thread, but observeOn delivers
                        // every callback on the main thread, where the views are touched.
                        fetchApps();
                        onCreateHandler.removeCallbacks(this);
                        // Stopping the loop ends the worker thread after this single task.
                        Looper.myLooper().quit();

                    }
                });
                Looper.loop();
            }
        };
        thread.start();
    }

    private void createHandler() {
    }

    /**
     * Called on the main thread after fetchRule succeeds. It copies the IDs of the rule's blocked
     * apps into blockedAppIDS without duplicates, then builds the grids; for example blocked IDs
     * 5, 5, 9 leave [5, 9].
     */
    public void processRuleObject() {
        if (instantRuleObject != null) {
            Log.e(TAG, "processRuleObject: not null");
            blockedAppsList = instantRuleObject.getBlocked_apps();
            for (AppObject appObject : blockedAppsList) {
                if (!blockedAppIDS.contains(appObject.getId())) {
                    blockedAppIDS.add(appObject.getId());
                }
            }
            Log.e(TAG, "processRuleObject: " + blockedAppsList.size());
        }
        init();
    }

    /**
     * Runs only after the server confirms a website deletion. It removes that object from the
     * displayed list, the unfiltered copy and both blocked lists, and removes its ID, so the next
     * createRule no longer sends it.
     */
    private void updateWeb() {
        if (deletedWebObj != null) {
            webList.remove(deletedWebObj);
            webItemsCopy.remove(deletedWebObj);
            blockedWebsites.remove(deletedWebObj);
            blockedAppsList.remove(deletedWebObj);
            // The cast picks remove(Object) rather than remove(int index), so an ID of 3 removes
            // the value 3 and not the fourth element.
            blockedAppIDS.remove((Integer) deletedWebObj.getId());
            webAdapter.notifyDataSetChanged();
            deletedWebObj = null;
        }
    }

    /**
     * Deletes one website on the server while a non-cancelable progress dialog is shown; the local
     * lists change only in onNext, through updateWeb.
     */
    public void deleteWeb(String websiteId) {
        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);
        if (!isFinishing()) {
            customProgressDialog.show();
        }
        // The call runs on the io scheduler and its callbacks come back on the main thread, where
        // updateWeb touches the adapter.
        apiInterface.websiteDelete(headerMap, websiteId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).
                subscribe(new io.reactivex.Observer<DefaultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        webDisposable = d;
                        compositeDisposable.add(webDisposable);
                    }

                    @Override
                    public void onNext(DefaultResponse response) {
                        dismissDialog();
                        // On an error response the lists stay unchanged and deletedWebObj keeps
                        // the object until the next webDelete replaces it.
                        if (!response.isHasError()) {
                            updateWeb();
                        }
                        // CompositeDisposable.remove also disposes the subscription, so it is
                        // dropped once its single response is handled.
                        compositeDisposable.remove(webDisposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();

                        // For an HTTP error the body is parsed as DefaultResponse and one known
                        // error code gets a toast; other codes and network failures are only
                        // logged, and the screen stays open.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            String errorBody = null;
                            try {
                                // Reading the error body can throw IOException, which the outer
                                // catch handles; a body that is not valid JSON is caught by the
                                // inner catch.
                                errorBody = exception.response().errorBody().string();
                                try {
                                    DefaultResponse defaultResponse = gson.fromJson(errorBody, DefaultResponse.class);
                                    if (defaultResponse != null) {

                                        String error_msg = defaultResponse.getError_msg();
                                        if (error_msg != null) {
                                            switch (error_msg) {
                                                case "location_already_exist":

                                                    Toast.makeText(getApplicationContext(), "Location already exists", Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        }

                                    }
                                } catch (JsonParseException ex) {
                                    Log.e(TAG, "onError: " + ex);
                                }
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }

                            Log.e(TAG, "onError: " + errorBody);

                        } else if (e instanceof SocketTimeoutException) {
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

    private void dismissDialog() {
        if (!isFinishing()) {
            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
        }
    }

    /**
     * Draws a black rectangle over the parent's overlay at the parent's current size; the alpha is
     * 255 times dimAmount, so 0.5 gives 127. The bounds are fixed at call time, and clearDim
     * removes the drawable again.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void applyDim(@NonNull ViewGroup parent, float dimAmount) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * Clearing pending posts, including init's deferred adapter setup, and disposing every
     * in-flight request keeps late callbacks from touching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Walks the view tree recursively and gives every view that is not an EditText a touch
     * listener that hides the soft keyboard. The listener returns false so the touch is still
     * handled normally, and any touch listener the view already had is replaced.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Constants.hideSoftKeyboard(AppLockerActivity.this);
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Children of a container are visited too, so the whole tree under mainRootLay gets
            // the listener with one call.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Binds the views and sets the starting state: the apps tab is highlighted in white and the
     * web tab in darkReachpod, while the add-website dialog, the dim layer, the message dialog and
     * the web list are hidden.
     */
    public void firstInit() {
        backBtn = findViewById(R.id.backbtn);
        websiteLay = findViewById(R.id.webLay);
        appsLay = findViewById(R.id.appsLay);
        appLine = findViewById(R.id.appsLine);
        appsText = findViewById(R.id.appsText);

        webLine = findViewById(R.id.webLine);
        lockerExpText = findViewById(R.id.lockerExpText);
        lockerExpText.setText(R.string.apps_exp);
        webText = findViewById(R.id.webText);
        webBtn = findViewById(R.id.nextBtn);
        webBtn.setOnClickListener(this);

        dialogView = findViewById(R.id.dialogRoot);
        // Raises the add-website dialog above its siblings so it draws over the grids when shown.
        dialogView.bringToFront();
        dimLay = findViewById(R.id.dimLay);
        dimLay.setOnClickListener(this);
        dimLay.setVisibility(View.GONE);
        dialogView.setClickable(false);
        dialogView.setOnClickListener(null);
        dialogImg = findViewById(R.id.dialogImg);
        webInput = findViewById(R.id.nameInput);
        Glide.with(this).load(R.drawable.lock_open).into(dialogImg);

        dialogView.setVisibility(View.GONE);
        appsText.setTextColor(getResources().getColor(R.color.white));
        appLine.setBackgroundColor(getResources().getColor(R.color.white));

        webText.setTextColor(getResources().getColor(R.color.darkReachpod));
        webLine.setBackgroundColor(getResources().getColor(R.color.darkReachpod));
        websiteLay.setOnClickListener(this);
        appsLay.setOnClickListener(this);


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        dialogClose = findViewById(R.id.closeIcon);
        dialogClose.setOnClickListener(this);
        msgDialog = findViewById(R.id.dialogLay);
        mainRootLay = findViewById(R.id.mainRoot);
        // The loaded drawable is set as the root layout's background once Glide delivers it,
        // rather than through an ImageView.
        Glide.with(this).load(R.drawable.bg).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                mainRootLay.setBackground(resource);
            }
        });
        // Must run after the views are bound and inflated, since it walks the existing tree.
        setupUI(mainRootLay);
        dialogCloseBtn = findViewById(R.id.msgCloseBtn);
        dialogCloseBtn.setOnClickListener(this);
        rootLay = findViewById(R.id.rootLay);
        msgDialog.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.appsRecycler);
        webRecycler = findViewById(R.id.webRecycler);
        webRecycler.setVisibility(View.GONE);


        searcBox = findViewById(R.id.searchBox);
        searcBox.setMaxLines(1);
        // Keeps the search box from grabbing focus and showing a cursor when the screen opens.
        searcBox.clearFocus();
        searcBox.setCursorVisible(false);
    }

    /**
     * Handles an error-free createRule response. For a new website it adds the matching entries
     * and stays open; otherwise it closes the screen with the blocked count only when shouldFinish
     * is true.
     */
    private void updateInstantRule() {

        if (isForWeb) {
            Log.e(TAG, "updateInstantRule: fow web");
            // Scans every entry of the new rule for the package name built in onClick; each match
            // is recorded as blocked and shown, so two matching entries would both be added.
            List<AppObject> appObjects = instantRuleObject.getBlocked_apps();
            for (AppObject app : appObjects) {
                if (app.getPackage_name().equalsIgnoreCase(createdPackeName)) {
                    blockedWebsites.add(app);
                    blockedAppIDS.add(app.getId());
                    webList.add(app);
                    // Added to the unfiltered copy too, which keeps the sites a search hides.
                    webItemsCopy.add(app);
                }
            }
            // A new adapter is built over the updated webList and blockedAppIDS so the new row
            // shows as blocked.
            webAdapter = new WebAdapter(webList, blockedAppIDS, getApplicationContext(), this);
            webRecycler.setAdapter(webAdapter);
            isForWeb = false;
            createdPackeName = "";
            // Clears the typed address and closes the add-website dialog; the flags are reset so
            // later saves follow the normal path.
            webInput.setText("");
            dialogView.setVisibility(View.GONE);
            dimLay.setVisibility(View.GONE);
            return;

        } else {
            // The back press path sets shouldFinish to true, so only that response closes the
            // screen here.
            if (shouldFinish == true) {
                Intent intent = new Intent();
                // The count covers apps and websites alike, since both share blockedAppIDS; for
                // example 3 apps and 1 website return 4.
                int updatedCount = blockedAppIDS != null ? blockedAppIDS.size() : 0;
                intent.putExtra("count", updatedCount);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // Saves caused by a single selection leave the screen open.
                return;
            }
        }
    }

    /**
     * Switches to the apps tab by swapping colors and list visibility; setting appsSelected makes
     * later search text filter apps, while the current search result is left as it is.
     */
    private void appsAction() {
        appsSelected = true;
        webText.setTextColor(getResources().getColor(R.color.darkReachpod));
        webLine.setBackgroundColor(getResources().getColor(R.color.darkReachpod));

        appsText.setTextColor(getResources().getColor(R.color.white));
        appLine.setBackgroundColor(getResources().getColor(R.color.white));
        webRecycler.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        lockerExpText.setText(R.string.apps_exp);
    }

    /**
     * Mirror of appsAction for the websites tab; later search text then filters webList.
     */
    private void webAction() {
        lockerExpText.setText(R.string.webs_exp);
        appsSelected = false;
        webText.setTextColor(getResources().getColor(R.color.white));
        webLine.setBackgroundColor(getResources().getColor(R.color.white));

        appsText.setTextColor(getResources().getColor(R.color.darkReachpod));
        appLine.setBackgroundColor(getResources().getColor(R.color.darkReachpod));

        webRecycler.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread once the lists are known, whether or not a rule was fetched. It
     * takes the unfiltered copies, puts addObj first in the website list, and defers building both
     * adapters.
     */
    public void init() {
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        // Must run after processBlockables has filled appList, since filterAppList later rebuilds
        // appList only from this copy.
        itemsCopy.addAll(appList);
        addObj = new AppObject();
        addObj.setId(0);
        addObj.setPackage_name("LILUADDOBJ");
        // The second call overwrites the first, so addObj ends with package name "LILUADDOBJ.PCKG"
        // and no name; the web search skips entries with a null name.
        addObj.setPackage_name("LILUADDOBJ.PCKG");
        webList.add(0, addObj);
        // Copied after addObj is inserted, so the unfiltered website copy also starts with it and
        // an empty search restores it at the top.
        webItemsCopy.addAll(webList);
        Log.e(TAG, "onCreate: " + String.valueOf(appList.size()));
        // The grid stays hidden until appsFinished makes it visible and dismisses the progress
        // dialog.
        recyclerView.setVisibility(View.INVISIBLE);
        // Adapter creation is posted to run on a later pass of the main loop rather than inside
        // this call.
        handler.post(() -> {
            Log.e(TAG, "run: RUNNABLE");
            adapter = new AppsAdapter(appList, blockedAppIDS, getApplicationContext(), AppLockerActivity.this, false, profileHasAndroid);
            recyclerView.setAdapter(adapter);
            Log.e(TAG, "init: " + gson.toJson(blockedAppsList));
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(10);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            webAdapter = new WebAdapter(webList, blockedAppIDS, getApplicationContext(), this);
            webRecycler.setAdapter(webAdapter);
            webRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            webRecycler.setNestedScrollingEnabled(false);
            webRecycler.setHasFixedSize(true);
            webRecycler.setItemViewCacheSize(10);
            webRecycler.setDrawingCacheEnabled(true);
            webRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // Clears any other messages still queued on this handler once both adapters are set.
            handler.removeCallbacksAndMessages(null);
        });
        // The watcher is attached only after the lists exist, and onTextChanged also waits until
        // the apps adapter is built.
        searcBox.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Refilters on every change of the search text, using the tab chosen by appsSelected.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (adapter != null) {
            if (searcBox.getText() != null) {
                filterAppList(searcBox.getText().toString());
                Log.e("Applocker", "onTextChanged:1 " + searcBox.getText().toString());
            } else {
                Log.e("Applocker", "onTextChanged:2 ");
                filterAppList("");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    /**
     * Splits the blockables by type. On API 24 and later, only the types "app" and "website" are
     * kept; below that, anything not "website" goes to appList. For types app, website and other,
     * the third item is dropped on newer devices but shown as an app on older ones.
     */
    public void processBlockables() {
        if (blockableResponse != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The streams build new lists, so on these devices appList and webList are
                // replaced rather than appended to.
                appList = blockableResponse.getApps().getItems().stream().filter(new Predicate<AppObject>() {
                    @Override
                    public boolean test(AppObject app) {
                        Log.e(TAG, "test: " + gson.toJson(app));
                        return app.getType().equals("app");
                    }
                }).collect(Collectors.toList());
                webList = blockableResponse.getApps().getItems().stream().filter(new Predicate<AppObject>() {
                    @Override
                    public boolean test(AppObject app) {
                        Log.e(TAG, "test: 1" + app.getName());
                        return app.getType().equals("website");
                    }
                }).collect(Collectors.toList());

            } else {
                for (AppObject app : blockableResponse.getApps().getItems()) {
                    if (app.getType().equals("website"))
                        webList.add(app);
                    else
                        appList.add(app);
                }
            }
            // With a rule to load, fetchRule leads to processRuleObject and then init; without
            // one, init runs at once, so each successful path builds the grids once.
            if (ruleID != null) {
                fetchRule();
            } else {
                init();
            }
        }
    }

    /**
     * Loads every app and website that can be blocked for the profile. Network errors (a
     * SocketTimeoutException is also an IOException) are retried up to four times, three seconds
     * apart, so up to five attempts and at least twelve seconds of waiting; HTTP errors are not
     * retried.
     */
    public void fetchApps() {
        Log.e(TAG, "fetchApps: ");
        apiInterface.getBlockables(headerMap, String.valueOf(profileID)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Observable<Throwable> observable) throws Exception {
                        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {
                                // Any other error falls through and ends the retry loop at once.
                                if (throwable instanceof SocketTimeoutException || throwable instanceof IOException) {
                                    Log.e(TAG, "addFence: TIMED OUT RETRY");
                                    // With retryCount at 0 through 3 a retry is allowed, so the
                                    // fifth failure reaches onError.
                                    if (retryCount < 4) {
                                        retryCount++;
                                        return Observable.just(new Object()).delay(3, TimeUnit.SECONDS);
                                    }
                                }
                                // Reset on giving up so the next request starts with four retries;
                                // the counter is a field shared with the other requests.
                                retryCount = 0;
                                return Observable.error(throwable);
                            }
                        });
                    }
                }).

                unsubscribeOn(Schedulers.io()).

                subscribe(new io.reactivex.Observer<Blockables>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        blockablesDisposable = d;
                        compositeDisposable.add(blockablesDisposable);
                    }

                    @Override
                    public void onNext(Blockables blockables) {
                        // A success resets the shared counter, so earlier failures don't shorten
                        // later retries.
                        retryCount = 0;
                        Log.e(TAG, "onNext: " + gson.toJson(blockables));
                        // A body that reports an error closes the screen with RESULT_OK and no
                        // count.
                        if (!blockables.isHasError()) {
                            Log.e(TAG, "onNext: no error");
                            blockableResponse = blockables;
                            processBlockables();
                        } else {
                            Log.e(TAG, "onNext: " + blockables.getError_msg());
                            dismissDialog();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        // Removing the handled subscription from the set also disposes it.
                        compositeDisposable.remove(blockablesDisposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        retryCount = 0;
                        Log.e(TAG, "onError: " + e.getMessage());

                        dismissDialog();
                        // Reached only after the retries are used up. An HTTP error closes the
                        // screen only if its body parses with an error message; otherwise the
                        // dialog is gone and the screen stays open.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            String errorBody = null;
                            try {
                                errorBody = exception.response().errorBody().string();
                                try {
                                    DefaultResponse defaultResponse = gson.fromJson(errorBody, DefaultResponse.class);
                                    if (defaultResponse != null) {
                                        if (defaultResponse.getError_msg() != null) {
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        }
                                    }
                                } catch (JsonParseException ex) {
                                    Log.e(TAG, "onError: " + ex);
                                }
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }

                            Log.e(TAG, "onError: " + errorBody);

                        } else if (e instanceof SocketTimeoutException) {
                            // Timeouts and other network errors close the screen after a toast,
                            // leaving RESULT_OK without a count.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            setResult(Activity.RESULT_OK);
                            finish();
                            Log.e(TAG, "socket");
                        } else if (e instanceof IOException) {
                            setResult(Activity.RESULT_OK);
                            finish();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            setResult(Activity.RESULT_OK);
                            finish();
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
     * Loads the existing rule named by ruleID, with the same retry rules as fetchApps; success
     * passes it to processRuleObject, and any reported error closes the screen.
     */
    public void fetchRule() {
        Log.e(TAG, "fetchRule: ");
        customProgressDialog.setTitle("");
        customProgressDialog.setCancelable(false);
        // The dialog is normally still showing from onCreate, so it is shown only if it isn't
        // already.
        if (!isFinishing() && !customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
        // Inside the observer, this refers to the observer, and the onNext parameter hides the
        // field, so the activity is kept here to assign its field.
        AppLockerActivity activity = this;
        apiInterface.getInstantRule(headerMap, ruleID).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Observable<Throwable> observable) throws Exception {
                        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {
                                if (throwable instanceof SocketTimeoutException || throwable instanceof IOException) {
                                    Log.e(TAG, "addFence: TIMED OUT RETRY");
                                    if (retryCount < 4) {
                                        retryCount++;
                                        return Observable.just(new Object()).delay(3, TimeUnit.SECONDS);
                                    }
                                }
                                retryCount = 0;
                                return Observable.error(throwable);
                            }
                        });
                    }
                }).

                unsubscribeOn(Schedulers.io()).

                subscribe(new io.reactivex.Observer<InstantRuleObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        fetchRuleDisposable = d;
                        compositeDisposable.add(fetchRuleDisposable);
                    }

                    @Override
                    public void onNext(InstantRuleObject instantRuleObject) {
                        retryCount = 0;
                        Log.e(TAG, "onNext: " + gson.toJson(instantRuleObject));
                        if (!instantRuleObject.isHasError()) {
                            Log.e(TAG, "onNext: no error");
                            // The response replaces the field only when it has no error. Otherwise
                            // the screen closes, as onError does for a server error.
                            activity.instantRuleObject = instantRuleObject;
                            processRuleObject();
                        } else {
                            Log.e(TAG, "onNext: " + instantRuleObject.getError_msg());
                            dismissDialog();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        // The subscription is removed and disposed once its one response is
                        // handled, whichever branch ran.
                        compositeDisposable.remove(fetchRuleDisposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        retryCount = 0;
                        Log.e(TAG, "onError: " + e.getMessage());

                        dismissDialog();
                        // Same handling as in fetchApps: a parsed server error message closes the
                        // screen, and timeouts and network errors close it after a toast.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            String errorBody = null;
                            try {
                                errorBody = exception.response().errorBody().string();
                                try {
                                    DefaultResponse defaultResponse = gson.fromJson(errorBody, DefaultResponse.class);
                                    if (defaultResponse != null) {
                                        if (defaultResponse.getError_msg() != null) {
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        }
                                    }
                                } catch (JsonParseException ex) {
                                    Log.e(TAG, "onError: " + ex);
                                }
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }

                            Log.e(TAG, "onError: " + errorBody);

                        } else if (e instanceof SocketTimeoutException) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            setResult(Activity.RESULT_OK);
                            finish();
                            Log.e(TAG, "socket");
                        } else if (e instanceof IOException) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_err_try_again), Toast.LENGTH_LONG).show();
                            setResult(Activity.RESULT_OK);
                            finish();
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
     * Rebuilds the displayed list from the unfiltered copy: an empty term restores everything,
     * otherwise names are matched case-insensitively as substrings. For example "tu" matches
     * "YouTube" because both are lowercased.
     */
    public void filterAppList(String searchTerm) {

        if (appsSelected) {
            Log.e(TAG, "filter: " + String.valueOf(appList.size()));
            appList.clear();
            // Matching with isEmpty alone is enough; the second test gives the same result.
            if (searchTerm.isEmpty() || searchTerm.equals("")) // when sear text is empty
            {
                appList.addAll(itemsCopy);

            } else {
                String searchLow = searchTerm.toLowerCase();
                // Only items from itemsCopy are checked, and addObj never enters that list, so the
                // app grid never shows it.
                for (AppObject item : itemsCopy) {
                    if ((item.getName().toLowerCase().contains(searchLow) || item.getName().toLowerCase().contains(searchLow)) && !item.getName().equals("LILUADDOBJ")) {
                        appList.add(item);
                        Log.e(TAG, "filter: " + item.getName());
                    }


                }

            }
            adapter.notifyDataSetChanged();
        } else {
            Log.e(TAG, "filter: " + String.valueOf(webItemsCopy.size()));
            webList.clear();
            if (searchTerm.isEmpty() || searchTerm.equals("")) // when sear text is empty
            {
                webList.addAll(webItemsCopy);

            } else {
                String searchLow = searchTerm.toLowerCase();
                // Example: copy [addObj, "news.com", "game.io"] with term "news" gives [addObj,
                // "news.com"]; addObj has no name and is skipped, then re-added at index 0 after
                // the first match. The term "zzz" leaves the list empty, without addObj.
                for (AppObject item : webItemsCopy) {
                    // Entries without a name, addObj among them, are never matched by the search.
                    if (item.getName() != null) {
                        if ((item.getName().toLowerCase().contains(searchLow) || item.getName().toLowerCase().contains(searchLow)) && !item.getName().equals("LILUADDOBJ")) {
                            webList.add(item);
                            // The contains check keeps addObj from being inserted again for each
                            // later match.
                            if (!webList.contains(addObj))
                                webList.add(0, addObj);
                        }
                    }

                }

            }
            Log.e(TAG, "filterAppList: weblist:" + webList.size());
            webAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Handles the tab headers, the two ways of closing the add-website dialog, the message
     * dialog's close button, and the add-website button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appsLay:
                appsAction();
                break;

            case R.id.webLay:
                webAction();
                break;
            case R.id.closeIcon:
                // The dialog is closed only while visible; the close icon and a tap on the dim
                // layer act the same way.
                if (dialogView.getVisibility() == View.VISIBLE) {
                    dialogView.setVisibility(View.GONE);
                    dimLay.setVisibility(View.GONE);
                }
                break;
            case R.id.dimLay:
                if (dialogView.getVisibility() == View.VISIBLE) {
                    dialogView.setVisibility(View.GONE);
                    dimLay.setVisibility(View.GONE);
                }
                break;
            case R.id.msgCloseBtn:
                msgDialog.setVisibility(View.GONE);
                // clearDim needs the overlay API from level 18, the same limit applyDim declares.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    clearDim(rootLay);
                }
                break;
            case R.id.nextBtn:
                // Starts adding a website only when the input is not empty; in either case the
                // dialog is closed below.
                String packageName = webInput.getText().toString();
                if (packageName != null) {
                    if (!packageName.isEmpty()) {
                        shouldFinish = false;
                        isForWeb = true;
                        if (packageName.startsWith("www.")) {
                            packageName = packageName.replace("www.", "");
                        }
                        createdPackeName = packageName + ".website.o" + organizationID;
                        Log.e(TAG, "CREATING WEB OBJ: " + createdPackeName);
                        // The server gets the address without the prefix, and updateInstantRule
                        // later looks for the suffixed name in the returned rule.
                        createRule(packageName, true);
                    }

                    // The dialog closes even for empty input, in which case nothing is sent.
                    dialogView.setVisibility(View.GONE);
                    dimLay.setVisibility(View.GONE);
                }
                break;
        }

    }


    /**
     * Only type "app" gives IDs, as strings in list order; any other type gives an empty list.
     * Website IDs are included too, since they share blockedAppIDS, so [5, 9] becomes ["5", "9"].
     */
    private List<String> getItemMap(String type) {
        List<String> keyList = new ArrayList<>();
        if (type.equals("app")) {
            if (!blockedAppIDS.isEmpty()) {
                for (int i = 0; i < blockedAppIDS.size(); i++) {
                    keyList.add(String.valueOf(blockedAppIDS.get(i)));
                }

            }
        }
        Log.e(TAG, "getItemMap: " + keyList.toString());

        return keyList;
    }

    /**
     * Sends the whole current selection as one "unlimited" rule for the profile, optionally with a
     * new website address. When show is true it shows a progress dialog that cannot be dismissed;
     * a selection change saves without one.
     */
    private void createRule(String packageName, boolean show) {
        isRequesting = true;
        if (show) {
            customProgressDialog.setTitle("");
            customProgressDialog.setCancelable(false);
            // This keeps the user from leaving while the final save or a new website is being
            // sent.
            customProgressDialog.dontAllowDismiss();
            if (!isFinishing()) {
                customProgressDialog.show();
            }
        }
        // An earlier request still in flight is cancelled, so only the response to the latest
        // selection state is handled. Removing it from the set disposes it if it was still held
        // there; the explicit dispose covers one that was no longer held.
        if (ruleDisposable != null) {
            compositeDisposable.remove(ruleDisposable);
            if (!ruleDisposable.isDisposed()) {
                ruleDisposable.dispose();
            }
        }
        AppLockerActivity activity = this;
        // The third argument is getItemMap("app"), the full current list of blocked IDs, so each
        // call replaces the selection on the server rather than adding to it.
        apiInterface.createInstantRule(headerMap, profileID, "unlimited", null, getItemMap("app"), null, packageName)

                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Observable<Throwable> observable) throws Exception {
                        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {
                                if (throwable instanceof SocketTimeoutException || throwable instanceof IOException) {
                                    Log.e(TAG, "addFence: TIMED OUT RETRY");
                                    if (retryCount < 4) {
                                        retryCount++;
                                        return Observable.just(new Object()).delay(3, TimeUnit.SECONDS);
                                    }
                                }
                                retryCount = 0;
                                return Observable.error(throwable);
                            }
                        });
                    }
                }).

                unsubscribeOn(Schedulers.io()).

                subscribe(new io.reactivex.Observer<InstantRuleObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next createRule can cancel this request before sending its
                        // own.
                        ruleDisposable = d;
                        compositeDisposable.add(ruleDisposable);
                    }

                    @Override
                    public void onNext(InstantRuleObject instantRuleObject) {
                        // The flag is cleared before anything else, so it is already false when
                        // updateInstantRule runs.
                        isRequesting = false;
                        retryCount = 0;
                        Log.e(TAG, "onNext: " + instantRuleObject.isBlockall_switch());
                        dismissDialog();
                        // A reported error is only logged: the screen stays open even after a back
                        // press, so a failed final save does not close it.
                        if (!instantRuleObject.isHasError()) {
                            activity.instantRuleObject = instantRuleObject;
                            updateInstantRule();

                        } else {
                            Log.e(TAG, "onNext: " + instantRuleObject.getError_msg());
                        }
                        compositeDisposable.remove(ruleDisposable);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // No branch here closes the screen, so the user can try again after a
                        // failed save.
                        isRequesting = false;
                        retryCount = 0;
                        Log.e(TAG, "onError: " + e.getMessage());

                        dismissDialog();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            String errorBody = null;
                            try {
                                errorBody = exception.response().errorBody().string();
                                try {
                                    DefaultResponse defaultResponse = gson.fromJson(errorBody, DefaultResponse.class);
                                    if (defaultResponse != null) {
                                        String error_msg = defaultResponse.getError_msg();
                                        if (error_msg != null) {
                                            // Only the missing-parameter code gets a toast; other
                                            // server messages are only logged.
                                            switch (error_msg) {
                                                case "missing_param":
                                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.field_error), Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        }

                                    }
                                } catch (JsonParseException ex) {
                                    Log.e(TAG, "onError: " + ex);
                                }
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }

                            Log.e(TAG, "onError: " + errorBody);

                        } else if (e instanceof SocketTimeoutException) {
                            // Network errors reach here only after the shared retry count is used
                            // up.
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
                        isRequesting = false;
                    }
                });

    }

    /**
     * Reveals the grid that init hid and dismisses the progress dialog, without first checking
     * that it is showing.
     */
    @Override
    public void appsFinished() {
        recyclerView.setVisibility(View.VISIBLE);
        if (!isFinishing()) {
            if (customProgressDialog != null) {
                // Skipped while the activity is finishing, when the dialog may already be gone.
                customProgressDialog.dismiss();
            }
        }
        Log.e(TAG, "appsFinished: ");
    }

    /**
     * Profile, device, fence, schedule and calendar callbacks from AdapterCallback have no role on
     * this screen and do nothing.
     */
    @Override
    public void profileSelected(ChildObject profile) {

    }

    @Override
    public void addDevice() {

    }

    @Override
    public void durationSelected(String duration) {
        Log.e(TAG, "durationSelected: " + duration);
    }

    /**
     * Adds the ID once and saves at once; shouldFinish is false so the response doesn't close the
     * screen.
     */
    @Override
    public void appSelected(int appID) {
        if (!blockedAppIDS.contains(appID)) {
            blockedAppIDS.add(appID);
        }
        // Each tap starts a new save and cancels the previous one still in flight, so rapid taps
        // send only the final state.
        shouldFinish = false;
        createRule(null, false);


    }

    @Override
    public void appDeselected(int appID) {
        if (blockedAppIDS.contains(appID)) {
            // The cast removes the ID by value; removing an int directly would treat it as an
            // index.
            blockedAppIDS.remove((Integer) appID);
        }
        shouldFinish = false;
        createRule(null, false);
    }

    /**
     * Clears every drawable in the overlay, including any not added by applyDim.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void clearDim(@NonNull ViewGroup parent) {
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    /**
     * Back no longer closes the screen directly: it saves the current selection, and only an
     * error-free response finishes with the blocked count.
     */
    @Override
    public void onBackPressed() {
        shouldFinish = true;
        // show is true here, so the non-dismissable dialog covers the final save.
        createRule(null, true);
    }

    @Override
    public void editProfile(ChildObject profile, int pos) {
    }

    @Override
    public void deleteProfile(ChildObject profile) {

    }

    @Override
    public void startMaps(Double longitude, Double latitude) {

    }

    @Override
    public void startHistory(String key) {

    }

    @Override
    public void startApplocker(String profileId) {

    }

    @Override
    public void timeSelected(boolean start, String time) {

    }

    @Override
    public void scheduleSelected(String scheduleId, String scheduleName) {

    }

    @Override
    public void deleteDevice(DeviceObject deviceObject) {

    }

    @Override
    public void deleteFence(FenceObject fence) {

    }

    @Override
    public void editFence(String fenceId, double latitude, double longitude, double radius, String label, String address) {

    }


    /**
     * Opens the add-website dialog over the dim layer; the add button or a tap on the dim layer or
     * close icon ends it.
     */
    @Override
    public void webAdd() {
        dialogView.setVisibility(View.VISIBLE);
        dimLay.setVisibility(View.VISIBLE);
        // Brought to the front again because other views may have been raised since firstInit.
        dialogView.bringToFront();
    }

    @Override
    public void webSelected(int id) {
        // The adapter has already added the ID to this same list, so it is added only if missing.
        if (!blockedAppIDS.contains(id)) {
            blockedAppIDS.add(id);
        }

        // Website changes are saved the same way as app changes, through a full resend of
        // blockedAppIDS.
        shouldFinish = false;
        createRule(null, false);

    }

    @Override
    public void webDeselected(int id) {
        if (blockedAppIDS.contains(id)) {
            blockedAppIDS.remove((Integer) id);

        }
        shouldFinish = false;
        createRule(null, false);
    }

    /**
     * The object is remembered so updateWeb can remove it from the lists once the server confirms
     * the deletion.
     */
    @Override
    public void webDelete(AppObject app, int pos) {
        deletedWebObj = app;
        deleteWeb(String.valueOf(app.getId()));
    }

    /**
     * The progress dialog's back press leads to the same save-and-close path as the activity's
     * back button.
     */
    @Override
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    public void scrollToPosition(int pos) {

    }

    @Override
    public void calendarTimeSelected(CalendarObj calendarObj, boolean remove, int position) {

    }

    @Override
    public void periodSelected(String time, String textTxt) {

    }

    @Override
    public void callProfile(JSONObject profileID) {

    }

    @Override
    public void inflateCalLay(String day) {

    }

    /**
     * Taking no action on the url, this callback leaves the page unopened from this screen.
     */
    @Override
    public void openWebPage(String url) {

    }
}
