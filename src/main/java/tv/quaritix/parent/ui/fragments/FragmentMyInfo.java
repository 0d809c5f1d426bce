package tv.quaritix.parent.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import tv.quaritix.parent.util.callbacks.FragmentCallback;

public class FragmentMyInfo extends Fragment {
    Context context;
    Activity activity;
    String profileName, profilePic, timezone, language, phoneNum;
    FragmentCallback fragmentCallback;

    public void passData(Context context, Activity activity, String profileName, String profilePic, String timezone, String language, String phoneNum, FragmentCallback fragmentCallback) {
        this.context = context;
        this.activity = activity;
        this.profileName = profileName;
        this.profilePic = profilePic;
        this.timezone = timezone;
        this.language = language;
        this.phoneNum = phoneNum;
        this.fragmentCallback = fragmentCallback;
    }

    public static FragmentMyInfo newInstance() {
        Bundle args = new Bundle();
        FragmentMyInfo fragment = new FragmentMyInfo();
        fragment.setArguments(args);
        return fragment;
    }
}
