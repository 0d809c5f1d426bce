package tv.quaritix.parent.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import tv.quaritix.parent.util.callbacks.FragmentCallback;

public class FragmentPassword extends Fragment {
    Context context;
    Activity activity;
    FragmentCallback fragmentCallback;

    public void passData(Context context, Activity activity, FragmentCallback fragmentCallback) {
        this.context = context;
        this.activity = activity;
        this.fragmentCallback = fragmentCallback;
    }

    public static FragmentPassword newInstance() {
        Bundle args = new Bundle();
        FragmentPassword fragment = new FragmentPassword();
        fragment.setArguments(args);
        return fragment;
    }
}
