package tv.quaritix.parent.ui.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

public class DownloadChildActivity extends DaggerAppCompatActivity {
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;
}
