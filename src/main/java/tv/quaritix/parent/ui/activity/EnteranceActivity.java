package tv.quaritix.parent.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.fragments.StepThreeFragment;
import tv.quaritix.parent.ui.fragments.StepTwoFragment;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.helpers.TivanUtil;

/**
 * The intro shown on a first run: its pages, then the welcome screen with the extras it was given
 * ("languages" and "timezones"). Finishing or skipping sets ENTERANCE_TOUR_TAKEN, so later starts
 * go straight to the welcome screen.
 */
public class EnteranceActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private Button nextBtn;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterance);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                nextBtn.setText(isLastPage() ? R.string.finish : R.string.next);
            }
        });
        nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
        findViewById(R.id.skipBtn).setOnClickListener(this);
    }

    private boolean isLastPage() {
        return mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_enterance, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                if (isLastPage()) {
                    finishTour(TivanUtil.finish_enterance_tour);
                } else {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.skipBtn:
                finishTour(TivanUtil.skip_enterance_tour);
                break;
        }
    }

    private void finishTour(String event) {
        mFirebaseAnalytics.logEvent(event, null);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit().putBoolean(Constants.ENTERANCE_TOUR_TAKEN, true).apply();
        Intent intent = new Intent(this, WelcomeActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                StepTwoFragment stepTwoFragment = StepTwoFragment.newInstance();
                stepTwoFragment.setContext(EnteranceActivity.this);
                return stepTwoFragment;
            }
            StepThreeFragment stepThreeFragment = StepThreeFragment.newInstance();
            stepThreeFragment.setContext(EnteranceActivity.this);
            return stepThreeFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
