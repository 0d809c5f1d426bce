/*
 * Opened from the welcome screen's child choice. FragmentDevice asks which platform the child's
 * device runs; its answer ("android" or "ios") comes back through FragmentCallback.showDownloadLay,
 * which shows how to get the child app on that platform and a button that opens its store page.
 * Back from the download view returns to the platform choice, and from there to the welcome screen.
 */
package tv.quaritix.parent.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.fragments.FragmentDevice;
import tv.quaritix.parent.util.callbacks.FragmentCallback;
import tv.quaritix.parent.util.helpers.TivanUtil;

public class DownloadChildActivity extends DaggerAppCompatActivity implements FragmentCallback, View.OnClickListener {
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;

    private FirebaseAnalytics mFirebaseAnalytics;
    private View deviceContainer, headerText;
    private LinearLayout downloadLay;
    private TextView downloadText;
    /**
     * The platform chosen in FragmentDevice; the download button opens its store page.
     */
    private String platform;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_child);
        ImageView bgImage = findViewById(R.id.mainBG);
        bgDrawableInstance.into(bgImage);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        headerText = findViewById(R.id.headerText);
        deviceContainer = findViewById(R.id.deviceContainer);
        downloadLay = findViewById(R.id.downloadLay);
        downloadText = findViewById(R.id.downloadText);
        Button downloadBtn = findViewById(R.id.downloadBtn);
        downloadBtn.setOnClickListener(this);
        // The fragment gets its callback through passData, which a restored fragment would lack,
        // so a fresh one replaces it every time.
        FragmentDevice fragmentDevice = FragmentDevice.newInstance();
        fragmentDevice.passData(this, this, this, false, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.deviceContainer, fragmentDevice).commit();
    }

    @Override
    public void showDownloadLay(String platform) {
        this.platform = platform;
        Bundle params = new Bundle();
        params.putString("platform", platform);
        params.putString("app", "parent");
        mFirebaseAnalytics.logEvent(TivanUtil.download_child, params);
        downloadText.setText("ios".equals(platform) ? R.string.download_child_ios : R.string.download_child_android);
        headerText.setVisibility(View.GONE);
        deviceContainer.setVisibility(View.GONE);
        downloadLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDownLay() {
        downloadLay.setVisibility(View.GONE);
        headerText.setVisibility(View.VISIBLE);
        deviceContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.downloadBtn) {
            String url = getString("ios".equals(platform) ? R.string.child_app_url_ios : R.string.child_app_url_android);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void onBackPressed() {
        if (downloadLay.getVisibility() == View.VISIBLE) hideDownLay();
        else super.onBackPressed();
    }

    @Override
    public void showInAppLay() {
    }

    @Override
    public void tourstep2(String pin) {
    }

    @Override
    public void profileCreated(String name, String age, String gender) {
    }

    @Override
    public void updateProfile(String id, String name, String age, String gender, String appPassword) {
    }

    @Override
    public void editProfile(String name, String age, String gender) {
    }

    @Override
    public void changePass(String currentPw, String pw) {
    }
}
