/*
 * Builds a screen for creating or editing a child profile with a name, an optional picture and an
 * age chosen from a slide-up list of 1 to 18. The host must call passData before the view is
 * created, because onCreateView uses the stored context, background request and edit flags.
 * Picking a picture goes through a storage permission check on API 23 to 32, then the system
 * content chooser, and onActivityResult shows the returned picture circle-cropped. The text
 * watcher keeps mProfileName in step with the name field, ageSelected fills selectedAge, and the
 * save button checks the name before reporting profileCreated or editProfile to FragmentCallback.
 */
package tv.quaritix.parent.ui.fragments;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.adapters.AgeAdapter;
import tv.quaritix.parent.util.callbacks.AgeCallback;
import tv.quaritix.parent.util.callbacks.FragmentCallback;
import tv.quaritix.parent.util.helpers.ImageFilePath;

public class FragmentChild extends Fragment implements View.OnClickListener, TextWatcher, AgeCallback {

    private static final String TAG = "FragmentChild";
    ImageView addImgIcon;
    ImageView showImgView;
    /**
     * Path of the picture currently shown. In edit mode it starts as the passed-in path and is
     * replaced whenever a new image is picked.
     */
    String imgPath;
    Context context;
    Activity activity;
    FragmentCallback fragmentCallback;
    EditText addNameInput;
    Button saveBtn;
    RecyclerView ageRecycler;
    RelativeLayout mainRootLay;
    List<String> ageList = new ArrayList<>();
    ImageView dimLay;
    TextView ageInput;
    RelativeLayout agesLay;
    AgeAdapter ageAdapter;
    View ageFooter;
    /**
     * Null until an age is picked from the list, and passed to the callback as it is. In edit mode
     * the age row is hidden, so it stays null there.
     */
    String selectedAge;
    File vault;
    List<String> imagesEncodedList;
    SharedPreferences sharedPreferences;
    boolean editProfile;
    /**
     * Holds the raw text of the name field through afterTextChanged, and is preset by passData in
     * edit mode. It is trimmed only when the save button is pressed.
     */
    String mProfileName;
    String profileID;
    /**
     * The incoming picture path, kept unchanged so save can tell whether imgPath was replaced by a
     * new pick.
     */
    String picture;
    boolean isProfileAdded;
    /**
     * Glide request loaded into the age panel's background in onCreateView, so it must be set
     * through passData before the view is created.
     */
    private RequestBuilder<Drawable> bgInstance;
    boolean isFromMain = false;

    public FragmentChild() {
        // Required empty public constructor
    }

    /**
     * Uses request code 0, which onActivityResult treats as a picked image.
     */
    public void pickImage() {
        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 comes from pickImage and code 4 from the chooser opened in the code 3 branch, and
        // both carry an image. A successful code 1 or 3 only opens a chooser.
        if (requestCode == 0 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned content URI is turned into a path by ImageFilePath. That path, not
                // the URI, is what Glide loads and what save hands to the callback.
                imgPath = ImageFilePath.getPath(context, data.getData());
                showImgView.setVisibility(View.VISIBLE);
                addImgIcon.setVisibility(View.INVISIBLE);
                Glide.with(context).load(imgPath).apply(RequestOptions.circleCropTransform()).into(showImgView);
                // Once a picture is shown, tapping it goes through the same permission and picker
                // path as the add icon.
                showImgView.setOnClickListener(this);
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                pickImage();
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                // Show only images, no videos or anything else
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Always show the chooser (if there are multiple options available)
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 4);
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                imgPath = ImageFilePath.getPath(context, data.getData());
                showImgView.setVisibility(View.VISIBLE);
                addImgIcon.setVisibility(View.INVISIBLE);
                Glide.with(context).load(imgPath).apply(RequestOptions.circleCropTransform()).into(showImgView);
                showImgView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always sets a bundle, so for a new profile this clears any passed path and
        // the form starts with no picture. It relies on passData having set editProfile before the
        // fragment is created.
        if (getArguments() != null) {
            if (!editProfile) {
                imgPath = null;
            }
        }

    }

    /**
     * Stores everything the view needs. Because picture and imgPath both take the same incoming
     * path, an edit that picks nothing sends no new image on save.
     */
    public void passData(Context context, Activity activity, FragmentCallback fragmentCallback, boolean isFromMain, boolean isProfileAdded, boolean editProfile, String profileID, String mProfileName, String imgPath, RequestBuilder<Drawable> bgInstance) {
        this.isFromMain = false;
        this.mProfileName = mProfileName;
        this.imgPath = imgPath;
        this.isProfileAdded = isProfileAdded;
        this.isFromMain = isFromMain;
        this.editProfile = editProfile;
        this.picture = imgPath;
        this.profileID = profileID;
        this.bgInstance = bgInstance;
        this.activity = activity;
        this.fragmentCallback = fragmentCallback;
        this.context = context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_profile, container, false);
        addImgIcon = view.findViewById(R.id.addImgView);
        showImgView = view.findViewById(R.id.showImgView);

        // Fills 1..18 as strings. onCreateView runs again whenever the view is recreated, so the
        // list is cleared first.
        ageList.clear();
        for (int i = 1; i < 19; i++) {
            ageList.add(String.valueOf(i));
        }

        agesLay = view.findViewById(R.id.ageLay);
        ageRecycler = view.findViewById(R.id.ageReycler);


        ImageView bgImg = view.findViewById(R.id.agesBG);
        // Fails if passData was not called first, since bgInstance would be null.
        bgInstance.into(bgImg);
        ageInput = view.findViewById(R.id.ageInput);
        ageInput.setOnClickListener(this);
        ageFooter = view.findViewById(R.id.ageFooter);

        ageRecycler.setLayoutManager(new LinearLayoutManager(context));
        ageAdapter = new AgeAdapter(ageList, this, context);
        ageRecycler.setAdapter(ageAdapter);
        // The panel starts hidden. showTimeMenuLay measures its height again when it opens and
        // slides it up from that offset.
        agesLay.animate().translationY(agesLay.getHeight()).setDuration(10);
        agesLay.setVisibility(View.INVISIBLE);
        dimLay = view.findViewById(R.id.dimLay);
        dimLay.setOnClickListener(this);
        dimLay.setVisibility(View.GONE);
        // Raises the age panel's elevation so it draws above its sibling views when it slides in.
        ViewCompat.setTranslationZ(agesLay, 100);

        addNameInput = view.findViewById(R.id.nameInput);
        saveBtn = view.findViewById(R.id.saveBtn);
        mainRootLay = view.findViewById(R.id.mainRoot);
        // Makes a touch anywhere outside a text field hide the soft keyboard.
        setupUI(mainRootLay);
        mainRootLay.setOnClickListener(this);
        addNameInput.addTextChangedListener(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        showImgView.setVisibility(View.GONE);
        addNameInput.setMaxLines(1);
        addNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks Done as handled, which skips the default IME handling for
                // it. Any other action returns false and is handled normally.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    return true;
                }
                return false;
            }
        });
        addImgIcon.setOnClickListener(this);
        Log.e(TAG, "onCreateView: " + imgPath);
        saveBtn.setOnClickListener(this);
        // Edit mode hides the age row and prefills the name and picture. Setting the text also
        // fires afterTextChanged, which writes the same name back to mProfileName.
        if (editProfile) {
            ageInput.setVisibility(View.GONE);
            ageFooter.setVisibility(View.GONE);
            if (mProfileName != null && !mProfileName.isEmpty()) {
                Log.e(TAG, "onCreateView: " + mProfileName);
                addNameInput.setText(mProfileName);
            }
            if (imgPath != null && !imgPath.isEmpty()) {
                showImgView.setVisibility(View.VISIBLE);
                addImgIcon.setVisibility(View.INVISIBLE);
                Log.e(TAG, "onCreateView: " + imgPath);
                Glide.with(context).load(imgPath).apply(RequestOptions.circleCropTransform()).into(showImgView);
                showImgView.setOnClickListener(this);
            }
        }

        // The button shows the save_changes label in both create and edit mode.
        saveBtn.setText(R.string.save_changes);

        return view;
    }


    /**
     * The bundle is empty, so all real data still has to arrive through passData.
     */
    public static FragmentChild newInstance() {
        Bundle args = new Bundle();

        FragmentChild fragment = new FragmentChild();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Walks the view tree recursively and adds a keyboard-hiding touch listener to every view
     * except EditText. The listener returns false, so each view still gets its own touch handling.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Constants.hideSoftKeyboard(activity);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addImgView:
                // From API 33 on, storage write access is never granted and the picker needs none.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Log.v(TAG, "Permission is granted");
                        pickImage();
                    } else {
                        // Uses request code 1. On this tap the picker is not opened while
                        // permission is missing.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else { //granted on sdk<23 upon installation; not needed from sdk 33
                    pickImage();
                }
                break;
            case R.id.ageInput:
                showTimeMenuLay();
                break;
            case R.id.mainRoot:
                hideTimeMenuLay();
                break;
            case R.id.showImgView:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Log.v(TAG, "Permission is granted");
                        pickImage();
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else { //granted on sdk<23 upon installation; not needed from sdk 33
                    pickImage();
                }
                break;
            case R.id.saveBtn:
                // The trimmed name must be at least 3 characters long. For example, " Al " trims
                // to "Al", which has length 2 and shows the en_az_2 error. A null or blank name
                // shows field_required.
                if (mProfileName != null) {
                    mProfileName = mProfileName.trim();
                    if (!mProfileName.isEmpty()) {
                        if (mProfileName.length() > 2) {
                            if (editProfile) {
                                // A null-safe comparison with the original path. If no new picture
                                // was picked (both null, or the same path), null is sent as the
                                // image, so editing a profile whose picture is "/a.jpg" without
                                // picking gives editProfile(null, name, age).
                                if (imgPath == null ? picture == null : imgPath.equals(picture)) {
                                    fragmentCallback.editProfile(null, mProfileName, selectedAge);

                                } else {
                                    fragmentCallback.editProfile(imgPath, mProfileName, selectedAge);
                                }
                            } else {
                                // imgPath is null when no picture was chosen.
                                fragmentCallback.profileCreated(imgPath, mProfileName, selectedAge);
                            }
                        } else {
                            addNameInput.setError(getString(R.string.en_az_2));
                            addNameInput.requestFocus();
                        }
                    } else {
                        addNameInput.setError(getString(R.string.field_required));
                        addNameInput.requestFocus();
                    }
                } else {
                    addNameInput.setError(getString(R.string.field_required));
                    addNameInput.requestFocus();
                }
                break;
        }
    }

    /**
     * Makes the panel visible and moves it one panel height down, then slides it up to 0 over 500
     * ms. The empty listener replaces the one set by hideTimeMenuLay, so that listener's GONE does
     * not fire when this slide-up ends.
     */
    void showTimeMenuLay() {
        agesLay.setVisibility(View.VISIBLE);
        agesLay.setTranslationY(agesLay.getHeight());
        agesLay.animate().translationY(0).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    void hideTimeMenuLay() {

        // Slides the panel down by its own height over 500 ms and sets it GONE only when the
        // animation ends. The main root also calls this when the panel is already closed.
        agesLay.animate().translationY(agesLay.getHeight()).setDuration(500).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                agesLay.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This is the only place the name is read from the field, and save reads this value.
        mProfileName = s.toString();
    }


    /**
     * Called from AgeAdapter through AgeCallback. It shows the age followed by the yasinda string,
     * stores only the bare number, and closes the panel.
     */
    @Override
    public void ageSelected(String age) {
        String txtToSet = age+" "+getString(R.string.yasinda);
        ageInput.setText(txtToSet);
        selectedAge = age;

        hideTimeMenuLay();

    }
}
