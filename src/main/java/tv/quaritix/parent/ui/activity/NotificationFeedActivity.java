package tv.quaritix.parent.ui.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

public class NotificationFeedActivity extends DaggerAppCompatActivity {
    @Inject
    Gson gson;
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;
}
