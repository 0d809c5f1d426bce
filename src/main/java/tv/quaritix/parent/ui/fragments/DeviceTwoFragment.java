/*
 * Second page of a device tour: it explains logging in with the account email, which is underlined
 * inside a text built from two string resources. Next, skip and back taps go to a
 * `DeviceTourCallback` as `nextClicked(2)`, `skipClicked` and `backClicked(0)`. The email,
 * context, callback and background all come from `setContext`, which must be called before the
 * view is created.
 */
package tv.quaritix.parent.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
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

public class DeviceTwoFragment extends Fragment {
    private static final String TAG = "FragmentDevice";
    Activity activity;
    Context context;
    DeviceTourCallback fragmentCallback;
    boolean isFromMain;
    TextView expText;
    String email;
    ImageView topImg;
    private RequestBuilder<Drawable> bgInstance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_two, container, false);
        topImg = view.findViewById(R.id.expImg);
        Button button = view.findViewById(R.id.deviceBtn);
        TextView skipText = view.findViewById(R.id.skipText);
        expText = view.findViewById(R.id.expText);
        ImageView mainBg = view.findViewById(R.id.mainBG);
        if (bgInstance!=null)bgInstance.into(mainBg);
        else mainBg.setBackgroundColor(getResources().getColor(R.color.logo_color));
        Log.e(TAG, "onCreateView: "+email);
        // Without an email, `expText` keeps the text it was inflated with.
        if (email!=null){
            String login_exp = getString(R.string.login_exp_1)+email+getString(R.string.login_exp_2);
            Spannable span = new SpannableString(login_exp);
            span.setSpan(new UnderlineSpan(), getString(R.string.login_exp_1).length(), getString(R.string.login_exp_1).length()+email.length(), 0);
            expText.setText(span, TextView.BufferType.SPANNABLE);
        }
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.skipClicked();
            }
        });
        ImageView backBtn = view.findViewById(R.id.backbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.backClicked(0);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.nextClicked(2);
            }
        });
        return view;
    }

    /**
     * The email is read only in `onCreateView`, so a new value set after the view exists shows
     * only once the view is created again.
     */
    public void setContext(Context context, DeviceTourCallback fragmentCallback, Activity activity, String email, RequestBuilder<Drawable> bgInstance) {
        this.context = context;
        this.bgInstance = bgInstance;
        this.fragmentCallback = fragmentCallback;
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bind image loads only when a context was supplied; without `setContext`, `topImg`
        // keeps its layout content.
        if (topImg!=null && context!=null){
            Glide.with(context).load(R.drawable.bind_img).into(topImg);
        }
    }

    public static DeviceTwoFragment newInstance() {
        Bundle args = new Bundle();
        DeviceTwoFragment fragment = new DeviceTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
