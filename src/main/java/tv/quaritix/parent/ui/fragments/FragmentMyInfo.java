/*
 * Edits the account profile; the host must call passData before the view is created, because
 * onCreateView reads the context and the current values from those fields. onCreateView merges the
 * saved time zone and language lists with the current values, fills the fields and builds a
 * snapping time zone picker whose scroll listener keeps selectedTimezone, timezone and the label
 * in step. Tapping the picture starts a content picker whose resolved path is kept in filePath,
 * and the save button checks the name and sends the current values plus that path through the
 * FragmentCallback.
 */
package tv.quaritix.parent.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.adapters.TimezoneAdapter;
import tv.quaritix.parent.util.callbacks.FragmentCallback;
import tv.quaritix.parent.util.helpers.ImageFilePath;
import tv.quaritix.parent.util.models.object.LanguageObject;

/**
 * My info tab of ProfileActivity: name, time zone, language, phone and picture, saved through the
 * host's updateProfile. The time zone list and the language list are the config's, as MainActivity
 * saved them; the time zone is the row scrolled to the middle of TimezoneAdapter's picker.
 */
public class FragmentMyInfo extends Fragment implements View.OnClickListener {
    /**
     * Matches the picker's answer in onActivityResult.
     */
    private static final int PICK_IMAGE_CODE = 51;
    Context context;
    Activity activity;
    /**
     * Start as the values from passData; timezone and language are overwritten as the user picks,
     * and save sends whatever they hold then.
     */
    String profileName, profilePic, timezone, language, phoneNum;
    FragmentCallback fragmentCallback;
    /**
     * Path of the newly picked image, or null when nothing was picked or the Uri could not be
     * resolved.
     */
    private String filePath;
    private EditText nameField, phoneField;
    private TextView timezoneText;
    private RecyclerView timezoneRecycler;
    private Spinner languageSpinner;
    private ImageView profileImg;
    /**
     * Both lists start empty so the code below works when nothing was saved; the parsed lists
     * replace them when present.
     */
    private List<String> timezoneList = new ArrayList<>();
    private List<LanguageObject> languageList = new ArrayList<>();
    private TimezoneAdapter timezoneAdapter;
    /**
     * Adapter position of the row under the middle of the picker.
     */
    private int selectedTimezone;

    /**
     * These values live in fields, not in the arguments Bundle, so they are gone if the fragment
     * is recreated without another call.
     */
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

    /**
     * The arguments Bundle stays empty; all data arrives through passData.
     */
    public static FragmentMyInfo newInstance() {
        Bundle args = new Bundle();
        FragmentMyInfo fragment = new FragmentMyInfo();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_info, container, false);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // A missing key gives getString null, for which Gson returns null, so the empty defaults
        // above remain.
        List<String> timezones = gson.fromJson(sharedPreferences.getString(Constants.CONSTANT_TIME_ZONES, null),
                new TypeToken<List<String>>() {
                }.getType());
        List<LanguageObject> languages = gson.fromJson(sharedPreferences.getString(Constants.CONSTANT_LANGUAGES, null),
                new TypeToken<List<LanguageObject>>() {
                }.getType());
        if (timezones != null) {
            timezoneList = timezones;
        }
        if (languages != null) {
            languageList = languages;
        }
        // The account's own values are offered even when the saved lists lack them.
        if (timezone != null && !timezoneList.contains(timezone)) {
            // The current zone goes to the front of the list, e.g. saved ["UTC","Europe/Paris"]
            // with account zone "Asia/Tokyo" becomes ["Asia/Tokyo","UTC","Europe/Paris"].
            timezoneList.add(0, timezone);
        }
        int languageIndex = -1;
        List<String> languageNames = new ArrayList<>();
        // Names are built in languageList's order so a spinner position is also an index into
        // languageList; if several codes match, the last one wins.
        for (int i = 0; i < languageList.size(); i++) {
            languageNames.add(languageList.get(i).getName());
            if (languageList.get(i).getCode().equals(language)) {
                languageIndex = i;
            }
        }
        if (languageIndex < 0 && language != null) {
            // An unlisted code goes to the front of both lists, shown under the code itself, and
            // index 0 selects it; a null language adds nothing and the spinner keeps its first
            // row.
            languageList.add(0, new LanguageObject(false, language, language));
            languageNames.add(0, language);
            languageIndex = 0;
        }

        profileImg = view.findViewById(R.id.profileImg);
        profileImg.setOnClickListener(this);
        // Without a picture URL the layout's own image stays.
        if (profilePic != null && !profilePic.isEmpty()) {
            Glide.with(this).load(profilePic).apply(RequestOptions.circleCropTransform()).into(profileImg);
        }
        nameField = view.findViewById(R.id.nameField);
        nameField.setText(profileName);
        phoneField = view.findViewById(R.id.phoneField);
        phoneField.setText(phoneNum);
        view.findViewById(R.id.saveBtn).setOnClickListener(this);

        languageSpinner = view.findViewById(R.id.languageSpinner);
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, languageNames);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(languageAdapter);
        if (languageIndex >= 0) {
            languageSpinner.setSelection(languageIndex);
        }

        timezoneText = view.findViewById(R.id.timezoneText);
        timezoneText.setText(timezone);
        timezoneText.setOnClickListener(this);
        initTimezonePicker(view);
        return view;
    }

    /**
     * The picker is one row high above and below the middle row (its padding), so every row can
     * reach the middle; the row under the middle is the chosen one and is drawn as chosen.
     */
    private void initTimezonePicker(View view) {
        timezoneRecycler = view.findViewById(R.id.timezoneRecycler);
        timezoneRecycler.setLayoutManager(new LinearLayoutManager(context));
        timezoneAdapter = new TimezoneAdapter(timezoneList, context);
        // indexOf gives -1 only when timezone is null, since a non-null zone was added above; max
        // turns that into row 0.
        selectedTimezone = Math.max(timezoneList.indexOf(timezone), 0);
        timezoneAdapter.setMiddleItem(selectedTimezone);
        timezoneRecycler.setAdapter(timezoneAdapter);
        // Snapping ends each fling with one row centred, so the middle point rests on a whole row.
        new LinearSnapHelper().attachToRecyclerView(timezoneRecycler);
        timezoneRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The child under the centre point; between rows there may be none, and the event
                // is skipped.
                View middle = recyclerView.findChildViewUnder(recyclerView.getWidth() / 2f, recyclerView.getHeight() / 2f);
                if (middle == null) {
                    return;
                }
                int position = recyclerView.getChildAdapterPosition(middle);
                // State changes only when the middle row changes, so small scrolls within one row
                // do nothing.
                if (position != RecyclerView.NO_POSITION && position != selectedTimezone) {
                    selectedTimezone = position;
                    timezone = timezoneList.get(position);
                    timezoneText.setText(timezone);
                    timezoneAdapter.setMiddleItem(position);
                    // Posted because RecyclerView rejects adapter notifications while it is
                    // computing a scroll or layout; the redraw marks the new middle row.
                    recyclerView.post(() -> timezoneAdapter.notifyDataSetChanged());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.timezoneText:
                // The label toggles the picker; on opening, the chosen row is scrolled to the
                // start of the list with offset 0.
                if (timezoneRecycler.getVisibility() == View.VISIBLE) {
                    timezoneRecycler.setVisibility(View.GONE);
                } else {
                    timezoneRecycler.setVisibility(View.VISIBLE);
                    ((LinearLayoutManager) timezoneRecycler.getLayoutManager()).scrollToPositionWithOffset(selectedTimezone, 0);
                }
                break;
            case R.id.profileImg: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE_CODE);
                break;
            }
            case R.id.saveBtn: {
                String name = nameField.getText().toString().trim();
                // The trimmed name must be non-empty; otherwise the field shows the error and
                // nothing is sent.
                if (name.isEmpty()) {
                    nameField.setError(getString(R.string.field_required));
                    nameField.requestFocus();
                    break;
                }
                int languagePosition = languageSpinner.getSelectedItemPosition();
                // An empty spinner reports INVALID_POSITION (-1), which this range check skips, so
                // the previous language code is sent.
                if (languagePosition >= 0 && languagePosition < languageList.size()) {
                    language = languageList.get(languagePosition).getCode();
                }
                // Phone is trimmed but may be empty; filePath is null unless a picture was picked
                // and resolved.
                fragmentCallback.updateProfile(name, timezone, language, phoneField.getText().toString().trim(), filePath);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancelled pick or a result without a Uri leaves filePath and the
        // preview as they were.
        if (requestCode == PICK_IMAGE_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // A Uri that cannot be resolved sets filePath to null and leaves the preview
            // unchanged.
            filePath = ImageFilePath.getPath(context, uri);
            if (filePath != null) {
                Glide.with(this).load(filePath).apply(RequestOptions.circleCropTransform()).into(profileImg);
            }
        }
    }
}
