/*
 * Collects the current and the new password and hands them to the FragmentCallback given through
 * passData, which must be called before the button is clicked. The only view with this click
 * listener is the change button. onClick checks that each field is non-empty, flagging the first
 * empty one in order, and leaves every further rule to the callback.
 */
package tv.quaritix.parent.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.FragmentCallback;

/**
 * Password tab of ProfileActivity: the current and the new password go to the host's changePass,
 * which posts them and shows the server's refusals (wrong current password, new one too short).
 */
public class FragmentPassword extends Fragment implements View.OnClickListener {
    Context context;
    Activity activity;
    FragmentCallback fragmentCallback;
    EditText currentPassField, newPassField;

    /**
     * Kept in fields, not in the arguments Bundle, so they are lost if the fragment is recreated
     * without another call.
     */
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        currentPassField = view.findViewById(R.id.currentPassField);
        newPassField = view.findViewById(R.id.newPassField);
        view.findViewById(R.id.changePassBtn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Neither value is trimmed, so a password of only spaces passes the empty check.
        String currentPass = currentPassField.getText().toString();
        String newPass = newPassField.getText().toString();
        if (currentPass.isEmpty()) {
            currentPassField.setError(getString(R.string.field_required));
            currentPassField.requestFocus();
        } else if (newPass.isEmpty()) {
            newPassField.setError(getString(R.string.field_required));
            newPassField.requestFocus();
        } else {
            fragmentCallback.changePass(currentPass, newPass);
        }
    }
}
