/*
 * Last page of a device tour: it shows a tablet image and a button that first sends
 * `nextClicked(4)` and, after `deviceConnected`, sends `finishClicked` instead. As an
 * `HttpCallback`, it searches a server response for the profile matching `profileID`. It then
 * compares that profile's "mobile_devices" count with `deviceCount` from `setData`; a higher count
 * counts as a connected device. The host must call `setContext` before the view is built, because
 * the listeners call `fragmentCallback` without null checks, and it must call `setData` before a
 * response arrives.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.DeviceTourCallback;
import tv.quaritix.parent.util.callbacks.HttpCallback;

public class DeviceFourFragment extends Fragment implements HttpCallback {
    private static final String TAG = "FragmentDevice";
    Activity activity;
    Button button;
    Context context;
    DeviceTourCallback fragmentCallback;
    int deviceCount;
    boolean isFromMain;
    RelativeLayout macLay, iosLay, androidLay, winLay, rootLay;
    ImageView emailBtn, whatsappBtn, topImg;
    private RequestBuilder<Drawable> bgInstance;
    String profileID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is discarded, and `newInstance` only stores an empty bundle, so no
        // state comes from arguments.
        getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void requestHttps(){
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_four, container, false);
        topImg = view.findViewById(R.id.expImg);
        button = view.findViewById(R.id.deviceBtn);
        TextView helpText = view.findViewById(R.id.helpText);
        whatsappBtn = view.findViewById(R.id.wpImg);
        ImageView mainBg = view.findViewById(R.id.mainBG);
        // Uses the background request shared by the host; when `setContext` was not called first,
        // a plain logo-colour background is used.
        if (bgInstance!=null)bgInstance.into(mainBg);
        else mainBg.setBackgroundColor(getResources().getColor(R.color.logo_color));
        emailBtn = view.findViewById(R.id.mailImg);
        whatsappBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.whatsappClicked();
            }
        });
        emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.mailClicked();
            }
        });
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.helpClicked();
            }
        });
        ImageView backBtn = view.findViewById(R.id.backbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.backClicked(1);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.nextClicked(4);
            }
        });
        // At 0.7 alpha the button looks pending, although its `nextClicked` listener still works;
        // `deviceConnected` raises it to full opacity.
        button.setAlpha(0.7f);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard passes only when the view exists and `setContext` supplied a context. Once it
        // passes, `deviceConnected` runs on every start, so the button switches to its finish
        // state as soon as the page is shown.
        if (topImg!=null && context!=null){
            Glide.with(context).load(R.drawable.held_tablet).into(topImg);
            deviceConnected();
        }
    }

    /**
     * These are plain fields, not saved in the fragment state. After the fragment is recreated
     * they are null until the host calls this again, and the `onStart` guard skips work in the
     * meantime.
     */
    public void setContext(Context context, DeviceTourCallback fragmentCallback, Activity activity, RequestBuilder<Drawable> bgInstance) {
        this.context = context;
        this.bgInstance = bgInstance;
        this.fragmentCallback = fragmentCallback;
        this.activity = activity;
    }

    public static DeviceFourFragment newInstance() {
        Bundle args = new Bundle();
        DeviceFourFragment fragment = new DeviceFourFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * `devices` is the count to beat: the response must list more devices than this for the
     * profile `currentProfile` before the page reports a connection.
     */
    public void setData(String currentProfile, int devices) {
        this.profileID = currentProfile;
        this.deviceCount = devices;
    }

    @Override
    public void authError() {
        // Auth, network and server errors all take the same path, `requestHttps`.
        requestHttps();
    }

    @Override
    public void networkError() {
        requestHttps();
    }

    /**
     * Tells the host a device is bound, then swaps the button's listener so the same button now
     * finishes the tour. The `fragmentCallback` null check covers only the notification; `button`
     * and `context` are used unchecked, so this needs `onCreateView` to have run and `setContext`
     * to have been called.
     */
    public void deviceConnected(){
        if (fragmentCallback!=null){
            fragmentCallback.deviceBound();
        }
        button.setAlpha(1.0f);
        button.setText(context.getString(R.string.button_four));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.finishClicked();
            }
        });
    }

    @Override
    public void serverError() {
        requestHttps();
    }

    @Override
    public void success(JSONObject response) {
        // Each JSON lookup has its own try block, so a malformed part is logged and skipped. If
        // "profiles" is missing, nothing happens.
        JSONArray profileArray = null;
        try {
            profileArray = response.getJSONArray("profiles");
        }catch (JSONException e){
            e.printStackTrace();
        }
        if (profileArray!=null){
            for (int i = 0; i < profileArray.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = profileArray.getJSONObject(i);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                try {
                    if (jsonObject!=null){
                        // A missing "id" throws and is caught by the outer try, skipping that
                        // entry. A null `profileID` never matches, since `equals(null)` is false.
                        if (jsonObject.getString("id").equals(profileID)){
                            JSONArray deviceArray = null;
                            try {
                                deviceArray = jsonObject.getJSONArray("mobile_devices");
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            if (deviceArray!=null){
                                // Example: after `setData(id, 2)`, a response listing 3 devices
                                // for that profile gives 3 > 2 and calls `deviceConnected`; 2
                                // devices calls `requestHttps`. Every matching profile entry is
                                // checked.
                                if (deviceArray.length()>deviceCount)deviceConnected();
                                else requestHttps();
                            }
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
