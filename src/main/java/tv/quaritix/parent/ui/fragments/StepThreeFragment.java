/*
 * Shows the third tour step by inflating fragment_third and keeping its topImg view. In onStart it
 * loads the third_tour drawable into that view with Glide, using the context handed over through
 * setContext. The image loads only if setContext ran before onStart.
 */
package tv.quaritix.parent.ui.fragments;

import android.app.Activity;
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

public class StepThreeFragment extends Fragment {
    ImageView topImg;
    Context context; boolean isFromMain; private static final String TAG = "FragmentDevice";
    Activity activity;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_third, container, false);

        topImg = v.findViewById(R.id.topImg);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // topImg stays null until onCreateView runs, and context stays null unless setContext was
        // called, because onAttach does not keep it. If either is null the load is skipped and the
        // view shows whatever the layout sets.
        if(topImg!=null && context!=null) {
            Glide.with(context).load(R.drawable.third_tour).into(topImg);
        }
    }

    public void setContext(Context context){
        this.context=context;
    }

    /**
     * The fragment is built with an empty argument bundle, so getArguments in onCreate returns a
     * non-null but empty Bundle.
     */
    public static StepThreeFragment newInstance() {
        Bundle b = new Bundle();
        StepThreeFragment fragment = new StepThreeFragment();
        fragment.setArguments(b);
        return fragment;
    }


}
