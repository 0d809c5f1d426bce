/*
 * Shows the second tour step by inflating fragment_second and keeping its topImg view. In onStart
 * it loads the second_tour drawable into that view with Glide, using a context that must come from
 * setContext. Otherwise it works the same way as the third step.
 */
package tv.quaritix.parent.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import tv.quaritix.parent.R;

public class StepTwoFragment extends Fragment {
    ImageView topImg;
    Context context; boolean isFromMain;
    private static final String TAG = "FragmentDevice";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_second, container, false);

        topImg = v.findViewById(R.id.topImg);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This needs both the inflated view and a context passed in by setContext. If either is
        // missing, nothing is loaded and no error is raised.
        if(topImg!=null && context!=null) {
            Glide.with(context).load(R.drawable.second_tour).into(topImg);
        }
    }

    public void setContext(Context context){
        this.context=context;
    }

    /**
     * Attaches an empty Bundle, so the fragment carries no arguments and every instance is
     * configured the same way.
     */
    public static StepTwoFragment newInstance() {
        Bundle b = new Bundle();
        StepTwoFragment fragment = new StepTwoFragment();
        fragment.setArguments(b);
        return fragment;
    }

}
