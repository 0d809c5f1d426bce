package tv.quaritix.parent.ui.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

import tv.quaritix.parent.util.APIInterface;

public class MapActivity extends DaggerAppCompatActivity {
    @Inject
    APIInterface apiInterface;
    @Inject
    Gson gson;
    @Inject
    Resources resources;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    RequestManager glideManager;
}
