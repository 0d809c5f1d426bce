/*
 * Runs a three-page setup tour inside a ViewPager, where each page's fragment reports button
 * presses back through the DeviceTourCallback and PDCallBack methods this activity implements.
 * onCreate reads the intent extras and a saved IP value that the pages and the reports need, so it
 * must run before any page or report is made. Forward, skip, finish and support presses each call
 * tivanAction, which builds a JSON payload and posts it in the background, logging only the
 * answer. Skip and finish then leave the tour, going to AffiliateActivity when the "tour" extra
 * was true and to a fresh MainActivity task otherwise.
 */
package tv.quaritix.parent.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.fragments.DeviceFourFragment;
import tv.quaritix.parent.ui.fragments.DeviceOneFragment;
import tv.quaritix.parent.ui.fragments.DeviceTwoFragment;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.TivanAPI;
import tv.quaritix.parent.util.callbacks.DeviceTourCallback;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.TivanUtil;
import tv.quaritix.parent.util.models.response.DefaultResponse;

public class AddDeviceTour extends DaggerAppCompatActivity implements DeviceTourCallback, PDCallBack {

    private static final String TAG = AddDeviceTour.class.getSimpleName();
    
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;

    /**
     * Last page index the user moved to; starts at 1 and is set by next, back and the back key,
     * and nextClicked compares it with the target page to decide whether to send a step report.
     */
    private int tourStep;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;

    private FirebaseAnalytics mFirebaseAnalytics;

    private boolean isFromTour;

    private int deviceCount;

    private String profileName;

    private JSONArray affiliates;

    private String email;
    @Inject
    TivanAPI tivanAPI;
    /**
     * Filled with the two TivanUtil header pairs in onCreate and sent unchanged with every post.
     */
    private Map<String, String> tivanHeader = new HashMap<>();
    /**
     * Read once in onCreate and written into every action payload under TivanUtil.param_tivan_ip.
     */
    private String tivanIP;
    @Inject
    Gson gson;

    /**
     * Holds only the most recent report's subscription, which onDestroy may dispose.
     */
    private Disposable tivanDisposable;
    private String profileID;
    private String configString;

    /**
     * Set only by the deviceBound callback and reported as the "hasDeviceBound" value of the
     * DeviceTourCompleted event.
     */
    boolean hasDeviceBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_tour);

        hasDeviceBound = false;

        Toolbar toolbar = findViewById(R.id.toolbar);
        tourStep = 1;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setSupportActionBar(toolbar);

        getIntent();
        tivanHeader.put(TivanUtil.TIVAN_KEY, TivanUtil.TIVAN_VALUE);
        tivanHeader.put(TivanUtil.TIVAN_AUTH_KEY, TivanUtil.TIVAN_AUTH_TOKEN);
        // Must be read before the pager exists, since any page press can call tivanAction, which
        // copies this value.
        tivanIP = sharedPreferences.getString(TivanUtil.param_tivan_ip, "");
        isFromTour = false;
        deviceCount = 0;
        // The "count" extra defaults to 0 and "tour" to false; the string extras stay null when
        // absent and are passed on as they are (email into every payload, profileID and
        // deviceCount to the last page).
        if (getIntent() != null) {
            isFromTour = getIntent().getBooleanExtra("tour", false);
            deviceCount = getIntent().getIntExtra("count", 0);
            profileName = getIntent().getStringExtra("label");
            configString = getIntent().getStringExtra("config");
            // A missing "config" extra is skipped and a malformed one throws JSONException here,
            // both leaving affiliates null; the skip and finish paths then start AffiliateActivity
            // without an "affiliates" extra.
            if (configString != null) {
                try {
                    affiliates = new JSONObject(configString).getJSONArray("affiliates");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            email = getIntent().getStringExtra("email");
            profileID = getIntent().getStringExtra("id");
        }

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_enterance, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // A finishing tour lets its last report (add later, device connected) go out; the
        // request only logs its answer.
        if (!isFinishing() && tivanDisposable != null && !tivanDisposable.isDisposed()) {
            tivanDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The position is the page index to show next. Steps 1 and 2 send a report only when tourStep
     * is not above the position, e.g. tourStep 3 with nextClicked(2) logs and sends nothing;
     * position 3 always logs its event and sends no report.
     */
    @Override
    public void nextClicked(int position) {

        switch (position) {
            case 1:
                if (tourStep <= position) {
                    mFirebaseAnalytics.logEvent("DeviceTourStepOne", null);

                    tivanAction(TivanUtil.ss_downloaded_child);
                }
                break;
            case 2:
                if (tourStep <= position) {
                    mFirebaseAnalytics.logEvent("DeviceTourStepTwo", null);

                    tivanAction(TivanUtil.ss_logged_in);
                }
                break;
            case 3:
                mFirebaseAnalytics.logEvent("DeviceTourStepFour", null);

                break;
            default:
        }


        // Position 4 only updates tourStep and leaves the current page as it is.
        tourStep = position;
        if (position != 4) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void backClicked(int position) {
        // No report is sent going back, and the lowered tourStep lets the next forward press send
        // its step report again.
        tourStep = position;
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void deviceBound() {
        hasDeviceBound = true;
    }

    @Override
    public void helpClicked() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@parent-support.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setup));

        mFirebaseAnalytics.logEvent("TourHelpClicked", null);

        startActivity(Intent.createChooser(emailIntent, "Send Email"));

    }

    /**
     * Sends the add_device_later report, whose payload alone also carries the platform and app
     * keys, then leaves the tour along the same two routes as finishClicked.
     */
    @Override
    public void skipClicked() {
        tivanAction(TivanUtil.add_device_later);

        if (isFromTour) {
            Bundle bundle = new Bundle();
            // affiliates is null when the "config" extra was missing or unparsable, and the extra
            // is then left out.
            if (affiliates != null) {
                bundle.putString("affiliates", affiliates.toString());
            }
            Intent intent = new Intent(this, AffiliateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasDeviceBound", hasDeviceBound);
            mFirebaseAnalytics.logEvent("DeviceTourCompleted", bundle);

            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK starts MainActivity as the only activity of a new task, so
            // the back key cannot return to the tour.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void whatsappClicked() {
        // The support report is sent before the link is built, so it goes out even when no app can
        // open the link.
        tivanAction(TivanUtil.ss_whatsapp_support);

        PackageManager packageManager = getPackageManager();
        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
        try {
            // The message is URL-encoded as UTF-8 so spaces and symbols survive in the query
            // string; an encoding or start failure is caught and only printed.
            String url = "https://api.whatsapp.com/send?phone=" + Constants.CONTACT_NUMBER + "&text=" + URLEncoder.encode(getString(R.string.whatsapp_msg), "UTF-8");
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setData(Uri.parse(url));
            // Without a matching activity startActivity would throw, so this case is only logged
            // and nothing opens.
            if (whatsappIntent.resolveActivity(packageManager) != null) {
                startActivity(whatsappIntent);
            } else {
                Log.e(TAG, "whatsappClicked: null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mailClicked() {
        // Same mail chooser as helpClicked, but a support report is sent first and the same
        // "TourHelpClicked" event is logged.
        tivanAction(TivanUtil.ss_email_support);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@parent-support.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setup));

        mFirebaseAnalytics.logEvent("TourHelpClicked", null);

        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    @Override
    public void finishClicked() {
        // Sends the device-connected report, then leaves like skipClicked: AffiliateActivity when
        // the tour flag is set, otherwise a fresh MainActivity task with the DeviceTourCompleted
        // event.
        tivanAction(TivanUtil.ss_device_connected);
        if (isFromTour) {
            Bundle bundle = new Bundle();
            if (affiliates != null) {
                bundle.putString("affiliates", affiliates.toString());
            }
            Intent intent = new Intent(this, AffiliateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasDeviceBound", hasDeviceBound);
            mFirebaseAnalytics.logEvent("DeviceTourCompleted", bundle);

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Inner, not static, so pages can read the activity's fields and pass the activity itself
         * as their callback target.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0: {
                    // Each page gets the application context, this activity twice and the shared
                    // Glide request builder; fields are read when the pager asks for the page,
                    // after onCreate has set them.
                    DeviceOneFragment deviceOneFragment = DeviceOneFragment.newInstance();
                    deviceOneFragment.setContext(getApplicationContext(), AddDeviceTour.this, AddDeviceTour.this, bgDrawableInstance);
                    return deviceOneFragment;
                }

                case 1: {
                    DeviceTwoFragment deviceTwoFragment = DeviceTwoFragment.newInstance();
                    deviceTwoFragment.setContext(getApplicationContext(), AddDeviceTour.this, AddDeviceTour.this, email, bgDrawableInstance);
                    return deviceTwoFragment;
                }

                case 2: {
                    DeviceFourFragment deviceFourFragment = DeviceFourFragment.newInstance();
                    deviceFourFragment.setContext(getApplicationContext(), AddDeviceTour.this, AddDeviceTour.this, bgDrawableInstance);
                    // Only the last page gets the profile id and device count from the intent.
                    deviceFourFragment.setData(profileID, deviceCount);
                    return deviceFourFragment;
                }

                default: {
                    // Not reached by the pager, since getCount limits positions to 0 through 2.
                    return null;
                }
            }
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }
    }

    /**
     * Builds an object holding TivanUtil.tivan_identify with the email and "actions" as a
     * one-element array mapping the action name to its data (time, IP and, for add_device_later
     * only, platform and app), then posts it as text/plain.
     */
    public void tivanAction(String action) {

        Log.e(TAG, "tivanAction: " + action);
        JSONObject data = new JSONObject();
        JSONArray actionsArray = new JSONArray();
        JSONObject action_wrapper = new JSONObject();
        JSONObject identify = new JSONObject();
        JSONObject tivanElement = new JSONObject();
        // Current time in whole Unix seconds, cast to int.
        int time = ((int) (System.currentTimeMillis() / 1000));

        try {
            data.put(TivanUtil.tivan_act_time, time);
            if (action.equals(TivanUtil.add_device_later)) {
                data.put("platform", "android");
                data.put("app", "parent");
            }
            data.put(TivanUtil.param_tivan_ip, tivanIP);
            identify.put(TivanUtil.param_email, email);

            action_wrapper.put(action, data);
            actionsArray.put(action_wrapper);
            tivanElement.put(TivanUtil.tivan_identify, identify);
            tivanElement.put("actions", actionsArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stays empty when a JSONException is thrown before the wrapper is added, so a payload
        // that could not be built is not sent.
        if (actionsArray.length() > 0) {
            Log.e(TAG, "tivanAction: array > 0");

            RequestBody rawParam =
                    RequestBody.create(MediaType.parse("text/plain"), tivanElement.toString());
            // The request runs on the io scheduler and its callbacks on the main thread; the
            // answer or error is only logged, and the activity is not changed.
            tivanAPI.postTivan(tivanHeader, rawParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Observer<DefaultResponse>() {
                        private Disposable own;

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Only the latest subscription is kept in the field; each request
                            // disposes its own below, so a newer one in flight keeps running.
                            own = d;
                            tivanDisposable = d;
                        }

                        @Override
                        public void onNext(DefaultResponse defaultResponse) {
                            Log.e(TAG, "onNextTivan: " + gson.toJson(defaultResponse));

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onErrorTivan: " + e.getLocalizedMessage());
                            if (own != null && !own.isDisposed()) {
                                own.dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (own != null && !own.isDisposed()) {
                                own.dispose();
                            }
                        }
                    });
        }

    }

    /**
     * Moves the pager back one page and lowers tourStep to match; on the first page, or before the
     * pager exists, the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (mViewPager != null) {
            int currentPosition = mViewPager.getCurrentItem();
            if (currentPosition != 0) {
                currentPosition--;
                tourStep = currentPosition;
                mViewPager.setCurrentItem(currentPosition);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void goBack() {
        // Skips the page-by-page stepping and runs the default back handling from any page.
        super.onBackPressed();
    }

    @Override
    public void onBackPress() {
        // Lets a page ask for the same stepping back that the back key gives.
        onBackPressed();
    }

}
