package tv.quaritix.parent.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

import tv.quaritix.parent.util.APIInterface;

public class FencesActivity extends DaggerAppCompatActivity {
    @Inject
    APIInterface apiInterface;
    @Inject
    Gson gson;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;
}
