/*
 * First page of a device tour: it shows a download image and passes next, skip and back taps to a
 * `DeviceTourCallback`. The host must call `setContext` before the view is created, because the
 * background depends on it and the listeners use the callback without null checks.
 */
package tv.quaritix.parent.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.DeviceTourCallback;

public class DeviceOneFragment extends Fragment {
    private static final String TAG = "FragmentDevice";
    Activity activity;
    Context context;
    private RequestBuilder<Drawable> bgInstance;
    DeviceTourCallback fragmentCallback;
    boolean isFromMain;
    ImageView topImg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is unused, and `newInstance` supplies only an empty bundle.
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_one, container, false);
        topImg = view.findViewById(R.id.expImg);
        Button button = view.findViewById(R.id.deviceBtn);
        ImageView mainBg = view.findViewById(R.id.mainBG);
        // Without a background request from `setContext`, the page falls back to a solid
        // logo-colour background.
        if (bgInstance!=null)bgInstance.into(mainBg);
        else mainBg.setBackgroundColor(getResources().getColor(R.color.logo_color));
        TextView skipText = view.findViewById(R.id.skipText);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.skipClicked();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.nextClicked(1);
            }
        });
        ImageView backBtn = view.findViewById(R.id.backbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As the first page, back leaves through `goBack`, while later pages report back
                // with `backClicked` and a number.
                fragmentCallback.goBack();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The image loads only when `setContext` has supplied a context; otherwise `topImg` keeps
        // whatever the layout gave it.
        if (topImg!=null && context!=null){
            Glide.with(context).load(R.drawable.download_lilu).into(topImg);
        }
    }

    /**
     * The values are kept in plain fields and lost when the fragment is recreated, so the host
     * must set them again each time.
     */
    public void setContext(Context context, DeviceTourCallback fragmentCallback, Activity activity, RequestBuilder<Drawable> bgInstance) {
        this.context = context;
        this.bgInstance = bgInstance;
        this.fragmentCallback = fragmentCallback;
        this.activity = activity;
    }

    public static DeviceOneFragment newInstance() {
        Bundle args = new Bundle();
        DeviceOneFragment fragment = new DeviceOneFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
