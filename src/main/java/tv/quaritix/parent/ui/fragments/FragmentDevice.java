/*
 * Shows a device choice screen with Android and iOS tiles. Tapping a tile asks the host, through
 * FragmentCallback, to show the download view for that platform. passData must run before any tap,
 * because onClick uses the stored callback. The other stored values are not read in this class.
 */
package tv.quaritix.parent.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.FragmentCallback;

public class FragmentDevice extends Fragment implements View.OnClickListener {

    private static final String TAG = "FragmentDevice";
    Context context;
    Activity activity;
    FragmentCallback fragmentCallback;
    boolean isFromMain = false;
    boolean isProfileAdded;
    RelativeLayout iosLay, androidLay, rootLay;

    public FragmentDevice() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    /**
     * Only fragmentCallback is used later in this class.
     */
    public void passData(Context context, Activity activity, FragmentCallback fragmentCallback, boolean isFromMain, boolean isProfileAdded) {
        this.isFromMain = false;
        this.isFromMain = isFromMain;
        this.activity = activity;
        this.isProfileAdded = isProfileAdded;
        this.fragmentCallback = fragmentCallback;
        this.context = context;

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        iosLay = view.findViewById(R.id.appleLay);
        androidLay = view.findViewById(R.id.androidLay);
        rootLay = view.findViewById(R.id.rootLay);
        androidLay.setOnClickListener(this);
        iosLay.setOnClickListener(this);
        return view;
    }


    /**
     * The bundle is empty, so the callback still has to come from passData.
     */
    public static FragmentDevice newInstance() {
        Bundle args = new Bundle();
        FragmentDevice fragment = new FragmentDevice();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View view) {
        // The strings "android" and "ios" are the platform keys passed to showDownloadLay.
        switch (view.getId()) {
            case R.id.androidLay:
               fragmentCallback.showDownloadLay("android");
               break;
            case R.id.appleLay:
                fragmentCallback.showDownloadLay("ios");
                break;
        }
    }
}
