/*
 * Shows a welcome screen that first asks whether this device belongs to a parent or a child, then,
 * after the parent choice, offers register and login buttons. Each choice is logged to Firebase
 * Analytics with the same platform and app parameters. The `initChosen` flag links the button
 * handlers to back navigation: once a choice is made, back returns to the device question instead
 * of leaving. The extras of the launching intent are kept and forwarded whole to the register or
 * login screen. Without extras the activity finishes at once.
 */
package tv.quaritix.parent.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import tv.quaritix.parent.R;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener{
    Button welcomeBtn;
    Button loginBtn;
    Bundle bundle;
    private FirebaseAnalytics mFirebaseAnalytics;
    TextView bodyText;
    Button parentBtn, childBtn;
    TextView headerText, deviceText;
    LinearLayout deviceLay, registerLay;
    boolean initChosen;
    String timezoneString;
    ImageView welcomeImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configuration is rebuilt with only the default language, dropping any country part,
        // before `setContentView`, so the views inflated below use it.
        Resources res = this.getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(Locale.getDefault().getLanguage()));
        res.updateConfiguration(conf, dm);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (getIntent()!=null){
            initChosen = false;
            bundle = getIntent().getExtras();
            // With no extras the activity finishes before any view is looked up, so the other
            // methods can assume every view field is set.
            if (bundle!=null) {
                timezoneString = bundle.getString("timezones");
                setContentView(R.layout.welcome_new);
                deviceLay = findViewById(R.id.deviceLay);
                bodyText = findViewById(R.id.bodyText);
                parentBtn = findViewById(R.id.parentBtn);
                childBtn = findViewById(R.id.childBtn);
                headerText = findViewById(R.id.welcomeText);
                deviceText = findViewById(R.id.deviceText);
                registerLay = findViewById(R.id.buttonLay);
                welcomeImg = findViewById(R.id.welcomeImg);
                // Glide loads the header drawable in the background, so the image may appear after
                // the screen is shown.
                Glide.with(this).load(R.drawable.welcome_top).into(welcomeImg);
                welcomeBtn = findViewById(R.id.welcomeBtn);
                welcomeBtn.setOnClickListener(this);
                loginBtn = findViewById(R.id.loginBtn);
                loginBtn.setOnClickListener(this);
                // Starts in the device-choice state, with the register group hidden.
                deviceViews();
            } else finish();
        }else finish();
    }

    /**
     * Restores the device-choice state that back navigation returns to. It clears `initChosen` so
     * the next back press leaves the activity, and it sets the same two listeners as
     * `deviceViews`.
     */
    private void reInitViews(){
        initChosen = false;
        registerLay.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
        bodyText.setVisibility(View.GONE);
        deviceLay.setVisibility(View.VISIBLE);
        deviceText.setVisibility(View.VISIBLE);
        parentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before switching views, so a back press from the register state
                // comes back here instead of closing the activity.
                initChosen = true;
                Bundle params = new Bundle();
                params.putString("platform", "android");
                params.putString("app", "parent");
                mFirebaseAnalytics.logEvent("parent_use", params);
                registerViews();
            }
        });
        childBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initChosen = true;
                Bundle params = new Bundle();
                params.putString("platform", "android");
                params.putString("app", "parent");
                mFirebaseAnalytics.logEvent("child_use", params);
                // The child choice also sets the flag. The download screen opens on top, and
                // coming back to this activity and pressing back shows the device choice again.
                startActivity(new Intent(WelcomeActivity.this, DownloadChildActivity.class));
            }
        });
    }

    /**
     * The opposite of the device-choice state. It leaves `initChosen` unchanged, because callers
     * set it before calling this.
     */
    private void registerViews(){
        registerLay.setVisibility(View.VISIBLE);
        headerText.setVisibility(View.VISIBLE);
        bodyText.setVisibility(View.VISIBLE);
        deviceLay.setVisibility(View.GONE);
        deviceText.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The flag decides whether back only changes views or does the normal activity back
        // action.
        if (initChosen) reInitViews();
        else super.onBackPressed();
    }

    /**
     * Sets up the first state. Unlike `reInitViews`, it leaves `deviceLay` and `deviceText` as
     * they were inflated and does not touch `initChosen`.
     */
    private void deviceViews(){
        registerLay.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
        bodyText.setVisibility(View.GONE);
        parentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initChosen = true;
                Bundle params = new Bundle();
                params.putString("platform", "android");
                params.putString("app", "parent");
                mFirebaseAnalytics.logEvent("parent_use", params);
                registerViews();
            }
        });
        childBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initChosen = true;
                Bundle params = new Bundle();
                params.putString("platform", "android");
                params.putString("app", "parent");
                mFirebaseAnalytics.logEvent("child_use", params);
                startActivity(new Intent(WelcomeActivity.this, DownloadChildActivity.class));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One parameter bundle serves both events; the event name alone tells register from login.
        Bundle params = new Bundle();
        params.putString("platform", "android");
        params.putString("app", "parent");
        Intent intent = null;
        // Only the two ids set up in `onCreate` are handled; a click on any other view does
        // nothing. Both branches forward the saved extras, including "timezones", to the next
        // screen.
        switch (view.getId()){
            case R.id.welcomeBtn:
                mFirebaseAnalytics.logEvent("create_account", params);
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.loginBtn:
                mFirebaseAnalytics.logEvent("login_initiate", params);
                intent = new Intent(this, LoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
