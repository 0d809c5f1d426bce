/*
 * Shows the user's subscription details: the end date, the plan name, and a premium button that
 * leads to the in-app purchase screen through FragmentCallback. passData must run before
 * onCreateView, because the timezone is used there without a null check. The premium button stays
 * visible unless the subscription is premium and has not expired.
 */
package tv.quaritix.parent.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.FragmentCallback;

public class FragmentMyAccount extends Fragment implements View.OnClickListener {

    private static final String TAG = "FragmentMyAccount";
    Context context;
    Activity activity;
    FragmentCallback fragmentCallback;
    String valid_until, subsName, timezone;
    boolean isPremium, hasSubsExpired;
    Button premiumBtn;

    public FragmentMyAccount() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    /**
     * Stores the values the view reads when it is built.
     */
    public void passData(Context context, Activity activity, String valid_until, String subsName, FragmentCallback fragmentCallback, boolean isPremium, String timezone, boolean hasSubsExpired) {
        this.activity = activity;
        this.isPremium = isPremium;
        this.timezone = timezone;
        this.fragmentCallback = fragmentCallback;
        this.context = context;
        this.valid_until = valid_until;
        this.subsName = subsName;
        this.hasSubsExpired = hasSubsExpired;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        TextView validUntil = view.findViewById(R.id.valid_until);
        premiumBtn = view.findViewById(R.id.becomePremiumBtn);
        premiumBtn.setOnClickListener(this);

        if (timezone.toLowerCase().equals("europe/istanbul") || timezone.toLowerCase().equals("europe/ıstanbul")) {
            timezone = "GMT+03";
        }

        // The same formatter both parses and formats, so no time zone conversion happens. The text
        // is only normalised to the zero-padded pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        if (valid_until != null) {
            try {
                String formattedUTC = sdf.format(sdf.parse(valid_until));
                Log.e(TAG, "onCreateView: formatted: " + formattedUTC + "  utc: " + valid_until);
                validUntil.setText(formattedUTC);
            } catch (ParseException e) {
                e.printStackTrace();
                // If the stored value does not match the pattern, it is shown unchanged.
                validUntil.setText(valid_until);
            }
        } else {
            validUntil.setText("");
        }
        // An expired premium subscription still sees the button, as does any non-premium account.
        if (!hasSubsExpired) {
            if (isPremium) {
                premiumBtn.setVisibility(View.GONE);
            }
        }
        TextView subsNameView = view.findViewById(R.id.subsName);
        // A null plan name leaves the field empty.
        if (subsName != null) {
            subsNameView.setText(subsName);
        } else {
            subsNameView.setText("");
        }
        return view;
    }


    /**
     * The bundle is empty, so all data still has to arrive through passData.
     */
    public static FragmentMyAccount newInstance() {
        Bundle args = new Bundle();
        FragmentMyAccount fragment = new FragmentMyAccount();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the purchase view through the host's callback.
            case R.id.becomePremiumBtn:
                fragmentCallback.showInAppLay();
                break;
        }
    }
}
