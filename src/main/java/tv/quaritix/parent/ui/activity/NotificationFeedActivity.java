/*
 * Shows a scrolling list of notifications decoded from the launching intent's "json" extra, drawn
 * over a background image from an injected Glide request, with a back button that acts like the
 * system back. DaggerAppCompatActivity injects the Gson and RequestBuilder fields inside
 * super.onCreate, so both are set before onCreate's own steps use them.
 */
package tv.quaritix.parent.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.adapters.NotificationAdapter;
import tv.quaritix.parent.util.models.object.NotificationObject;

/**
 * The dashboard's notification feed: the list MainActivity loaded from parent/notification-feed/,
 * passed as JSON under "json", one row per notification. A missing list shows an empty feed.
 */
public class NotificationFeedActivity extends DaggerAppCompatActivity {
    @Inject
    Gson gson;
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_feed);
        ImageView bgImage = findViewById(R.id.mainBG);
        bgDrawableInstance.into(bgImage);
        ImageView backBtn = findViewById(R.id.backbtn);
        backBtn.setOnClickListener(v -> onBackPressed());

        List<NotificationObject> notifications = null;
        String json = getIntent().getStringExtra("json");
        if (json != null) {
            // Gson gives null for empty text or a JSON null, so the list can still be null after
            // this; malformed JSON throws here instead.
            notifications = gson.fromJson(json, new TypeToken<List<NotificationObject>>() {
            }.getType());
        }
        // The adapter never receives null; a missing or empty extra simply shows zero rows.
        if (notifications == null) {
            notifications = new ArrayList<>();
        }
        RecyclerView notifRecycler = findViewById(R.id.notifRecycler);
        notifRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed to the adapter as its context.
        notifRecycler.setAdapter(new NotificationAdapter(notifications, this));
    }
}
