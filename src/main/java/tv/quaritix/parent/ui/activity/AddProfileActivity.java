/*
 * Lets the user create a child profile or edit an existing one, and returns the server's reply to
 * the caller. onCreate reads the mode flags and profile fields from the launching intent and
 * builds the request headers from stored preferences. It then shows a one-page pager whose
 * fragment collects the input and calls back into profileCreated or editProfile. Both paths show a
 * blocking progress dialog, add the chosen picture as an optional multipart part and send the
 * request on an IO thread. A successful reply is handed back as JSON through finishWithResult, and
 * failures become toasts.
 */
package tv.quaritix.parent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;

import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.fragments.FragmentChild;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.callbacks.FragmentCallback;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.Util;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;
import tv.quaritix.parent.util.models.object.ChildObject;
import tv.quaritix.parent.util.models.response.DefaultResponse;

/**
 * Add/edit profile activity. Hosts a single-page ViewPager that drives
 * {@link FragmentChild}, multipart-uploads the profile to
 * {@link APIInterface} and returns the resulting {@link ChildObject}
 * as the activity result.
 */
public class AddProfileActivity extends DaggerAppCompatActivity implements FragmentCallback, View.OnClickListener, PDCallBack {

//variable declaration

    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;
    /**
     * The injected fields are filled in during the super.onCreate call, so none of them may be
     * used before that call.
     */
    @Inject Gson gson;
    @Inject SharedPreferences sharedPreferences;
    @Inject APIInterface apiInterface;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    /**
     * Pool of 36 characters (ten digits and 26 lowercase letters) that generateName draws from.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
    CustomProgressDialog customProgressDialog;
    private String filePath;
    boolean isUpdating;
    /**
     * isFromMain, isProfileAdded and editProfile are set in onCreate and only passed on to the
     * fragment. editProfile is also echoed back in the result as "isEdit".
     */
    boolean isFromMain, isProfileAdded, editProfile;
    private String profileID, profileName, picture;
    private String selectedAge;
    /**
     * Sent unchanged as headers on both the create and the edit request. It is filled once in
     * onCreate.
     */
    Map<String, String> headerMap = new HashMap<>();
    private Intent intent;
    private ImageView backBtn;
    /**
     * Holds only the subscription of the most recent create or edit request. A later request
     * overwrites it, and onDestroy disposes it.
     */
    private Disposable disposable;
    /**
     * Counts retries across resubscriptions of one create request. It is reset to zero in
     * onCreate, on success, on final failure and when the retry budget is used up.
     */
    private int retryCount;
    private static final String TAG = "AddProfileActivity";

    /**
     * Closes the soft keyboard for the window of the given view. The null check covers the case
     * where the input service is unavailable.
     */
    private void hiddenKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before any request so a recreated activity starts with a full retry budget.
        retryCount = 0;
        setContentView(R.layout.add_profile);
        ImageView mainBg = findViewById(R.id.mainBG);
        bgDrawableInstance.into(mainBg);
        customProgressDialog = new CustomProgressDialog(AddProfileActivity.this);
        customProgressDialog.addCallback(this);
        // Read once per activity instance. A token changed later in preferences is not picked up
        // until the activity is recreated.
        String token = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
        headerMap.put(Constants.LILU_TOKEN_KEY, token);
        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);
        isFromMain = false;
        intent = getIntent();
        isProfileAdded = false;
        editProfile = false;
        // These empty defaults survive only when there is no intent. getStringExtra returns null
        // for a missing extra, so the reads below can replace them with null.
        profileID = "";
        picture = "";
        profileName = "";
        isUpdating = false;
    //read the profile data passed by the caller
        if (intent != null) {
            isFromMain = intent.getBooleanExtra("isFromMain", false);
            editProfile = intent.getBooleanExtra("editProfile", false);
            profileID = intent.getStringExtra("profileID");
            picture = intent.getStringExtra("picture");
            profileName = intent.getStringExtra("profileName");
            // Unlike the other flags, this value comes from preferences and not from the intent.
            // It is read only when an intent is present.
            isProfileAdded = sharedPreferences.getBoolean(Constants.STEP_ONE_OK, false);
        }
        backBtn = findViewById(R.id.backbtn);
        // The back arrow takes the same path as the system back key, so both finish with
        // RESULT_OK.
        backBtn.setOnClickListener(view -> AddProfileActivity.this.onBackPressed());
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // The two listeners keep pager swipes and tab taps in step in both directions.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // Any tab event hides the keyboard, so it does not stay open over the page that is being
        // switched to.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = AddProfileActivity.this.getCurrentFocus();
                if (view != null) hiddenKeyboard(view);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = AddProfileActivity.this.getCurrentFocus();
                if (view != null) hiddenKeyboard(view);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View view = AddProfileActivity.this.getCurrentFocus();
                if (view != null) hiddenKeyboard(view);
            }
        });
        // The bar is hidden because the adapter reports a single page.
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Skips the dismissal while the activity is finishing, and when the dialog is absent or not
     * showing.
     */
    private void dismissDialog() {
        if (!isFinishing()) {
            if (customProgressDialog != null) {
                if (customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Reads the whole file that Util.decodeFile returns into memory and wraps the bytes as a
     * multipart body. A failure to open or read is thrown to the caller; the stream is closed
     * after reading, also on an error.
     */
    private RequestBody getCompressedImgBody(String filePh) throws IOException {
        // image compression before upload
        FileInputStream fis = new FileInputStream(Util.decodeFile(filePh, 480, 480));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int bytesRead;
        try {
            while ((bytesRead = fis.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, bytesRead);
            }
        } finally {
            fis.close();
        }
        // The whole file is held in memory as one byte array before the body is built. For the 480
        // by 480 target this stays small, but the buffer grows with whatever decodeFile returns.
        return RequestBody.create(MediaType.parse("multipart/form-data"), bos.toByteArray());
    }

    /**
     * Builds a 10-character name, with each character picked independently from
     * ALLOWED_CHARACTERS. An example result is "a3k9z0qmb2". It serves as the upload file name, so
     * names are random and not unique by construction.
     */
    private String generateName() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++) sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

//start creating profile
    public void createProfile(String _filePath, String profileName, String age) {
        // selectedAge is stored in a field and then sent as the age part. The dialog is set up
        // before any file work, so the user is blocked while the picture is read.
        this.selectedAge = age;
        customProgressDialog.addCallback(this);
        customProgressDialog.setTitle(getResources().getString(R.string.creating_profile));
        customProgressDialog.setCancelable(false);
        // Together with setCancelable(false), this keeps the dialog on screen until dismissDialog
        // runs from a result or an error.
        customProgressDialog.dontAllowDismiss();
        // Showing a dialog on a finishing activity would fail, so the show is skipped in that
        // state.
        if (!isFinishing()) {
            customProgressDialog.show();
        }
        filePath = _filePath;
        MultipartBody.Part imageBody = null;
        // A null or empty path means no picture; the part stays null and the request carries only
        // name and age. A picture that cannot be read is reported and nothing is created.
        if (filePath != null && !filePath.isEmpty()) {
            try {
                RequestBody imgBody = getCompressedImgBody(filePath);
                Log.e(TAG, "createProfile: imagebodynotnull");
                // The part is sent under the form field "picture", with a random file name from
                // generateName.
                imageBody = MultipartBody.Part.createFormData("picture", generateName(), imgBody);
            } catch (IOException e) {

                e.printStackTrace();
                dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.field_error), Toast.LENGTH_LONG).show();
                return;
            }

        }
        // Name and age are sent as plain multipart parts. A null profileName or age would fail
        // here, before any request is made.
        RequestBody nameBody = RequestBody.create(MediaType.parse("multipart/form-data"), profileName);
        RequestBody ageBody = RequestBody.create(MediaType.parse("multipart/form-data"), selectedAge);
          // call create child api

        apiInterface.createChildObject(headerMap, imageBody, nameBody, ageBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    //on network errors retry up to 3 times, 3 seconds apart

                .retryWhen(errors -> errors.flatMap(error -> {
                    // SocketTimeoutException is a subclass of IOException, so any I/O failure
                    // qualifies for a retry. HTTP error replies arrive as HttpException and fail
                    // at once.
                    if (error instanceof SocketTimeoutException || error instanceof IOException) {
                        Log.e(TAG, "addFence: TIMED OUT RETRY");
                        // With the counter at 0, 1 and 2 the request is retried, so there are at
                        // most four attempts. On the fourth failure the counter is 3 and the error
                        // is passed on.
                        if (retryCount < 3) {
                            retryCount++;
                            // Emitting a value after three seconds makes retryWhen subscribe to
                            // the request again.
                            return Observable.just(new Object()).delay(3, TimeUnit.SECONDS);
                        }
                    }
                    //other errors or retries used up: finish with error
                    retryCount = 0;
                    // Returning an error ends the retry loop and delivers this error to onError
                    // below.
                    return Observable.error(error);
                }))
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ChildObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy, or onNext, can cancel the request.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ChildObject childObject) {
                        retryCount = 0;
                        dismissDialog();
                        // When the reply carries an error flag, the dialog is closed but the
                        // activity stays open and no message is shown.
                        if (!childObject.isHasError()) {
                            finishWithResult(childObject);
                        }
                        // The subscription is disposed after the first item, so onComplete is not
                        // relied on.
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        retryCount = 0;
                        DefaultResponse error = null;
                        // An HTTP error reply is read as JSON and matched on its error message.
                        // Bodies that fail to parse are only logged.
                        if (e instanceof HttpException) {


                            ResponseBody errorBody = ((HttpException) e).response().errorBody();
                            try {
                                String errorRes = errorBody.string();
                                try {
                                    DefaultResponse response = gson.fromJson(errorRes, DefaultResponse.class);
                                    if (response != null) {
                                        String errMsg = response.getError_msg();
                                        if (errMsg != null) {
                                            // Only these two messages produce a toast. Any other
                                            // error message closes the dialog without telling the
                                            // user.
                                            switch (errMsg) {
                                                case "already_exist":
                                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.profile_already_exist), Toast.LENGTH_LONG).show();
                                                    break;
                                                case "subscription_limit_reached":
                                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.subs_limit_reached), Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        }
                                    }
                                } catch (JsonParseException parseException) {
                                    Log.e(TAG, "onError: " + parseException);
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            Log.e(TAG, "onError: " + error);
                        } else if (e instanceof SocketTimeoutException) {
                                   Toast.makeText(getApplicationContext(), "Please make sure your device has internet connection and try again.", Toast.LENGTH_LONG).show();
                                Log.e(TAG, "socket");
                        } else if (e instanceof IOException) {
                            Log.e(TAG, "network error: ");
                                Toast.makeText(getApplicationContext(), "Please connect to internet and try again.", Toast.LENGTH_LONG).show();
                        } else {
                            Log.e(TAG, "onError: else");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void profileCreated(String filePath, String profileName, String age) {
        // Forwards the fragment's input unchanged to createProfile.
        this.selectedAge = age;
        createProfile(filePath, profileName, selectedAge);

    }



    @Override
    public void showDownloadLay(String os) {
        // Every platform case, and any other value, does nothing. A null value would throw,
        // because switch on a String calls its hashCode.
        switch (os) {
            case "ios":
                break;
            case "android":
                break;
            case "mac":
                break;
            case "win":
                break;
        }
    }

    @Override
    public void hideDownLay() {

    }

    @Override
    public void showInAppLay() {

    }

    /**
     * The reply is serialized twice, once for the log and once for the "json" extra. "isEdit"
     * tells the caller which mode produced it.
     */
    private void finishWithResult(ChildObject res) {
            Log.e(TAG, "finishWithResult: " + gson.toJson(res));
        Intent intent = new Intent();
        intent.putExtra("json", gson.toJson(res));
        intent.putExtra("isEdit", editProfile);
        intent.putExtra("boolean", true);
        // Only this path sets RESULT_OK with extras. The back path sets RESULT_OK with no data.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void changePass(String oldPass, String newPass) {

    }


    @Override
    public void onClick(View view) {

    }



    @Override
    public void updateProfile(String oldName, String age, String name, String _filePath, String selectedAge) {

    }



    @Override
    public void tourstep2(String age) {

    }

    @Override
    public void editProfile(String _filePath, String name, String age) {
        // This method mirrors createProfile but has no retry. The age is stored in selectedAge,
        // and the request carries only the profile id, the optional picture and the name.
        selectedAge = age;
        customProgressDialog.addCallback(this);
        customProgressDialog.setTitle(getResources().getString(R.string.creating_profile));
        customProgressDialog.setCancelable(false);
        customProgressDialog.dontAllowDismiss();
        if (!isFinishing()) {
            customProgressDialog.show();
        }
        filePath = _filePath;
        MultipartBody.Part imageBody = null;
        // A new picture that cannot be read is reported and the edit is not sent.
        if (!(filePath == null || filePath.isEmpty())) {
            try {
                RequestBody imgBody = getCompressedImgBody(filePath);
                imageBody = MultipartBody.Part.createFormData("picture", generateName(), imgBody);
            } catch (IOException e) {
                e.printStackTrace();
                dismissDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.field_error), Toast.LENGTH_LONG).show();
                return;
            }
        }
        final RequestBody nameBody = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        // profileID is the value read from the intent in onCreate. A null id is passed to the API
        // as it is.
        apiInterface.editChildObject(headerMap, profileID, imageBody, nameBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ChildObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ChildObject childObject) {
                        // On success the activity finishes with the reply. A reply flagged as an
                        // error only closes the dialog.
                        dismissDialog();
                        if (!childObject.isHasError()) {
                            finishWithResult(childObject);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DefaultResponse error = null;
                        dismissDialog();
                        // The handling mirrors createProfile's error path, except that only
                        // "missing_param" is mapped to a message.
                        if (e instanceof HttpException) {
                            ResponseBody errorBody = ((HttpException) e).response().errorBody();
                            try {
                                String errorRes = errorBody.string();
                                Log.e(TAG, "onError: " + errorRes);
                                try {
                                    DefaultResponse response = gson.fromJson(errorRes, DefaultResponse.class);
                                    if (response != null) {
                                        String errMsg = response.getError_msg();
                                        if (errMsg != null) {
                                            switch (errMsg) {
                                                case "missing_param":
                                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.field_error), Toast.LENGTH_LONG).show();

                                                    break;
                                            }
                                        }
                                    }
                                } catch (JsonParseException parseException) {
                                    Log.e(TAG, "onError: " + parseException);
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            Log.e(TAG, "onError: " + error);
                        } else if (e instanceof SocketTimeoutException) {
                                Toast.makeText(getApplicationContext(), "Please make sure your device has internet connection and try again.", Toast.LENGTH_LONG).show();
                                Log.e(TAG, "socket");
                        } else if (e instanceof IOException) {
                            Log.e(TAG, "network error: ");
                                Toast.makeText(getApplicationContext(), "Please connect to internet and try again.", Toast.LENGTH_LONG).show();
                        } else {
                            Log.e(TAG, "onError: else");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Finishes with RESULT_OK but no data, so a caller can only tell a cancel from a save by
        // the missing "json" extra.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPress() {
        // Callback from the fragment, routed to the same finish path as the back key.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels the last pending request so its callbacks do not touch a destroyed activity.
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }

    /**
     * Pager adapter that supplies the single profile form page.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 0 builds a fragment. Position 1 returns null, and getCount keeps the
            // pager from asking for it.
            Fragment fragment=null;
            switch (position) {
                case 0:
                    FragmentChild fragmentChild = FragmentChild.newInstance();
                    // Hands this activity to the fragment as its callback twice, together with the
                    // mode flags and profile fields read in onCreate.
                    fragmentChild.passData(getApplicationContext(), AddProfileActivity.this, AddProfileActivity.this, isFromMain, isProfileAdded, editProfile, profileID, profileName, picture, bgDrawableInstance);
                    fragment = fragmentChild;
                    break;
                case 1:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // One page only, which is why the tab bar is hidden in onCreate.
            return 1;
        }
    }
}
