/*
 * Runs a one-to-one OpenTok video call, either started by the user or received as an incoming call
 * shown over the lock screen. onCreate reads the launch extras and picks the incoming or the
 * outgoing screen. Accepting an incoming call reuses the outgoing screen with the session_id and
 * token from the extras, while a call started here first fetches them through sessionRequest. Both
 * paths reach success(), which checks permissions and builds the Session, and the centre button
 * then connects it. CALL_UI_STATE moves from 1 to 2 to 3 as the start screen shows, the session
 * connects and the own stream is published; disconnectSession, onPause and onDestroy tear the call
 * down.
 */
package tv.quaritix.parent.ui.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import dagger.android.support.DaggerAppCompatActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.callbacks.HttpCallback;
import tv.quaritix.parent.util.callbacks.PDCallBack;
import tv.quaritix.parent.util.helpers.CustomAudioDevice;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;

public class CallChildActivity extends DaggerAppCompatActivity implements Session.SessionListener, PublisherKit.PublisherListener, SubscriberKit.VideoListener, View.OnClickListener, HttpCallback,PDCallBack {

    @Inject
    APIInterface apiInterface;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;
    /**
     * Shown while the session request runs. This activity is registered as its PDCallBack, so the
     * dialog's back action reaches onBackPress.
     */
    CustomProgressDialog customProgressDialog;
    /**
     * mSession stays null until success() or the permission result builds it, and onDisconnected
     * sets it back to null. mSubscriber holds at most one remote stream at a time.
     */
    private Session mSession;
    private Publisher mPublisher;
    private Subscriber mSubscriber;

    private static final String TAG = "custom-audio-driver " + CallChildActivity.class.getSimpleName();
    //TOK BOX CREDENTIALS
    private String token,session_id;

    //CALL UI VARS
    private boolean isConnected;
    /**
     * True only when the launch extras carry "incoming" set to true; it selects the layout in
     * onCreate.
     */
    private boolean isIncoming;
    private ImageView acceptBtn,hangupBtn;
    private ImageView callStateImg,parentImg;
    /**
     * CALL_STATE_IMG flips between 1 and 2 to alternate the two call images. CALL_UI_STATE is 1 on
     * the start screen, 2 once the session connects and 3 once the own stream exists; it stays 0
     * on the incoming screen until accept is pressed.
     */
    private int CALL_STATE_IMG,CALL_UI_STATE;

    private TextView startCallText,connectingText;
    private RelativeLayout centerBtn;

    //UI HANDLERS
    private Handler callingHandler=new Handler();
    private RelativeLayout connectedLay;

    private Intent callIntent;
    private Bundle callBundle;
    //POST DATA
    private String profileID,restTask;
    /**
     * Reused on every request; put replaces the value, so a repeated request does not add a second
     * copy of a key.
     */
    private Map<String, String> headerMap = new HashMap<>();
    /**
     * Disposed in onDestroy so that a late response or error does not reach a destroyed activity.
     */
    private Disposable sessionDisposable;
    private Ringtone ringtone;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.addCallback(CallChildActivity.this);
        isIncoming = false;
        callIntent = getIntent();
        callBundle = callIntent.getExtras();

        // getExtras() returns null when the intent carries no extras, and then no screen is built
        // at all.
        if (callBundle == null) {
            finish(); // END ACIVTY IF NO CALL BUNDLE IS PASSED
            return;
        } else {
            // The token read here is read again, and may be replaced, by initOutGoingCall and
            // success().
            token = callBundle.getString("token");
            isIncoming = callBundle.getBoolean("incoming");
        }
        if (isIncoming) {
            initIncomingCall();
        } else {
            initOutGoingCall();
        }
    }


    /*OUT GOING CALL UI AND FUNCTIONS*/
    private void initOutGoingCall() {
        // Runs from onCreate for an outgoing call and from the accept button for an incoming one.
        // Either way it replaces the whole layout, so the incoming_call views are no longer on
        // screen.
        setContentView(R.layout.caller_activity);
        // State 1 is the only state in which the centre button connects the session.
        CALL_UI_STATE = 1;

        ImageView mainBG = findViewById(R.id.mainBG);
        // The injected Glide request is shared, and each activity only supplies the target view.
        bgDrawableInstance.into(mainBG);
        startCallText =  findViewById(R.id.startCallText);
        connectingText =  findViewById(R.id.callingText);
        connectedLay =  findViewById(R.id.callStartedLay);
        connectingText.setVisibility(View.GONE);
        connectedLay.setVisibility(View.GONE);

        callStateImg =  findViewById(R.id.callStateImg);
        Glide.with(this).load(R.drawable.start_call).into(callStateImg);


        centerBtn =  findViewById(R.id.centerView);
        centerBtn.setOnClickListener(this);

        //GET PROFILE ID FOR THE SESSION REQUEST

        profileID = callBundle.getString("id");

        // An accepted incoming call brings its session_id and token: that session is joined at
        // once. Otherwise success() gets a session for the profile from the session request.
        isConnected = false;
        // Example: accepting an incoming call with session_id "s" and token "t" goes straight to
        // success(). performClick then tries to connect, which only works if success() already
        // built mSession because the permissions were granted.
        session_id = callBundle.getString("session_id");
        token = callBundle.getString("token");
        if (session_id != null && token != null) {
            success(sessionData(session_id, token));
            centerBtn.performClick();
        } else {
            sessionRequest();
        }


    }

    /**
     * Reached only from the hang-up button on the incoming screen.
     */
    private void callDeclined() {
        Log.e(TAG, "callDeclined: ");
        //ONLY FOR INCOMING CALL
        Toast.makeText(this, "Call Declined", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Setting CALL_STATE_IMG to 1 makes the next toggle in updateCallingState switch back to the
     * start_call image.
     */
    private void initCallingState() {

        startCallText.setVisibility(View.GONE);
        connectingText.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.calling).into(callStateImg);
        CALL_STATE_IMG = 1;
    }

    /**
     * Called once, when the outgoing side's own stream is created; it hides both texts and shows
     * the connected layout.
     */
    private void initCallConnected() {

        startCallText.setVisibility(View.GONE);
        connectingText.setVisibility(View.GONE);
        connectedLay.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.calling).into(callStateImg);
        CALL_STATE_IMG = 1;

    }

    /**
     * Posts one toggle after 1000 ms and does not post itself again, so each call swaps the image
     * once. onStreamCreated clears anything still pending on callingHandler.
     */
    private void updateCallingState() {

        callingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CALL_STATE_IMG == 1) {
                    CALL_STATE_IMG = 2;
                    Glide.with(CallChildActivity.this).load(R.drawable.start_call).into(callStateImg);
                } else {
                    CALL_STATE_IMG = 1;
                    Glide.with(CallChildActivity.this).load(R.drawable.calling).into(callStateImg);
                }
            }
        }, 1000);

    }

    /*INCOMING CALL FUNCTIONS AND FUNCTIONS*/

    private void initIncomingCall() {
        // The incoming screen sets no CALL_UI_STATE, so it stays 0 until accept switches to the
        // outgoing screen.
        setContentView(R.layout.incoming_call);

        //GET SESSIOn ID FROM BUNDLE
        session_id = callBundle.getString("session_id");

        // Only the incoming layout has these views, and their clicks come back through onClick.
        hangupBtn =  findViewById(R.id.hangUpBtn);
        acceptBtn =  findViewById(R.id.acceptBtn);
        parentImg =  findViewById(R.id.profilePic);

        // A fixed placeholder drawn as a circle; the caller's own picture is not loaded.
        Glide.with(this).load(R.drawable.profile_ph).apply(RequestOptions.circleCropTransform()).into(parentImg);


        // SHOW OVER LOCK SCREEN AND WAKE THE DEVICE FOR THE INCOMING CALL
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on as soon as it is acquired.
        // onDestroy releases it and re-enables the keyguard.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "CallChild");
        // Acquired with no timeout, so the screen stays awake until onDestroy releases the lock.
        wakeLock.acquire();
        KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard lock is created with a fixed tag, and disabling it hides the keyguard while
        // this call screen is up.
        keyguardLock = keyguardManager.newKeyguardLock("TAG");
        keyguardLock.disableKeyguard();

        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // The Ringtone is kept in a field so that the accept and hang-up buttons and onDestroy can stop it.
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
        // The ringtone keeps playing until a button press or onDestroy stops it.
        ringtone.play();
        acceptBtn.setOnClickListener(this);
        hangupBtn.setOnClickListener(this);

    }


    /* BEGIN TOK BOX METHODS*/
    @Override
    protected void onPause() {
        // The lifecycle calls are passed to the Session only once it exists.
        Log.d(TAG, "onPause");
        super.onPause();

        if (mSession == null) {
            return;
        }
        mSession.onPause();

        // Disconnecting while the activity is finishing ends the call before onDestroy runs,
        // rather than only pausing it.
        if (isFinishing()) {
            disconnectSession();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        // Before success() builds a session, resuming the activity has nothing to forward.
        if (mSession == null) {
            return;
        }
        mSession.onResume();

    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // disconnectSession returns at once when no session exists, so this is harmless for calls
        // that never connected.
        disconnectSession();
        if (sessionDisposable != null) {
            sessionDisposable.dispose();
        }
        // keyguardLock is set only by initIncomingCall, which also sets wakeLock and ringtone, so
        // all three exist together and are released together here.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            wakeLock.release();
            ringtone.stop();
        }
        super.onDestroy();

    }


    private void sessionRequest() {

        restTask = Constants.URL_OPENTOK_SESSION + profileID + "/";
        // The dialog cannot be cancelled, so it stays up until the request succeeds or fails.
        customProgressDialog.setCancelable(false);
        customProgressDialog.setTitle("");
        // The dialog is not shown on an activity that is already going away, for example when
        // onCreate has just finished it.
        if (!isFinishing()) {
            customProgressDialog.show();
        }

        headerMap.put(Constants.LILU_KEY, Constants.LILU_VALUE);
        // The stored auth value goes into a header; if nothing is saved, an empty string is sent.
        headerMap.put(Constants.LILU_TOKEN_KEY, sharedPreferences.getString(Constants.TOKEN_AND_ID, ""));
        // The request runs on the io scheduler and the result is observed on the main thread, so
        // the dialog and the Toasts are touched from the UI thread.
        sessionDisposable = apiInterface.getOpentokToken(headerMap, profileID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    customProgressDialog.dismiss();
                    success(sessionData(response.getSession_id(), response.getToken()));
                }, error -> {
                    customProgressDialog.dismiss();
                    Log.e(TAG, "sessionRequest: " + error.getMessage());
                    // The error is sorted into three cases. An HTTP 401 goes to authError, and an
                    // IOException such as no connection goes to networkError. Anything else, an
                    // HTTP 500 for example, goes to serverError.
                    if (error instanceof HttpException && ((HttpException) error).code() == 401) {
                        authError();
                    } else if (error instanceof IOException) {
                        networkError();
                    } else {
                        serverError();
                    }
                });
    }

    /**
     * The session_id and token in the shape success() reads; a null value leaves its key out.
     */
    private JSONObject sessionData(String sessionId, String sessionToken) {
        JSONObject data = new JSONObject();
        try {
            data.put("session_id", sessionId);
            data.put("token", sessionToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Receives the result of requestPermissions(); request code 1 is the only code this activity
     * asks with.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The custom audio device is installed before the Session is built, in the
                    // same order as success() uses.
                    AudioDeviceManager.setAudioDevice( new CustomAudioDevice(this));

                    if(session_id!=null&&token!=null) {
                        mSession = new Session.Builder(this, "YOUR_OPENTOK_API_KEY", session_id).build();
                        mSession.setSessionListener(this);
                    }else{
                        Log.e(TAG, "onRequestPermissionsResult: TOKEN OR SESSION ID NULL" );
                    }

                } else {

                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }

    }


    /**
     * The array order sets the order of grantResults in the callback; index 0 is INTERNET.
     */
    public void requestPermissions() {
        Log.e(TAG, "requestPermissions: PERMS");
        String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        ActivityCompat.requestPermissions(this, permissions,
                1);

    }


    /**
     * Returns true only when RECORD_AUDIO, CAMERA and INTERNET are all granted.
     */
    private boolean checkIfAlreadyhavePermission() {
        int accountsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        int audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int internetPermission =  ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        if (audioPermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED &&internetPermission == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onConnected(Session session) {
        // Moves the start screen from state 1 to 2, so that onStreamCreated knows to show the
        // connected layout. The incoming state 0 is left as it is.
        if(CALL_UI_STATE ==1){
            CALL_UI_STATE =2;
        }
        Log.d(TAG, "onConnected: Connected to session "+session.getSessionId());


        // The publisher is built only once the session has connected, because it has to be
        // published into that session.
        mPublisher = new Publisher.Builder(this).name("publisher").build();


        mPublisher.setPublisherListener(this);

        // FILL scales the video to cover its view, cropping it if needed.
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                BaseVideoRenderer.STYLE_VIDEO_FILL);




        isConnected = true;

        // Publishing leads to onStreamCreated once the own stream exists.
        mSession.publish(mPublisher);
    }

    @Override
    public void onDisconnected(Session session) {
        Log.d(TAG, "onDisconnected: disconnected from session "+session.getSessionId());

        isConnected = false;

        // With the session cleared, onPause, onResume and disconnectSession skip it afterwards.
        mSession = null;

    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.d(TAG, "onError: Error ("+opentokError.getMessage()+") in session "+session.getSessionId());

        Toast.makeText(this, "Session error. See the logcat please.", Toast.LENGTH_LONG).show();
        // Any session error ends the activity, and onDestroy then releases what it still holds.
        finish();
    }



    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.d(TAG, "onStreamReceived: New stream "+stream.getStreamId()+" in session "+session.getSessionId());

        // Only the first remote stream is subscribed; further streams are ignored while one is
        // shown.
        if (mSubscriber != null) {
            return;
        }

        subscribeToStream(stream);

    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.d(TAG, "onStreamDropped: Stream "+stream.getStreamId()+" dropped from session "+session.getSessionId());

        if (mSubscriber == null) {
            return;
        }
        // Only a drop of the subscribed stream frees the slot, so a later stream can then be
        // subscribed.
        if (mSubscriber.getStream().equals(stream)) {

            mSubscriber.destroy();
            mSubscriber = null;

        }
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.d(TAG, "onStreamCreated: Own stream "+stream.getStreamId()+" created");

        //CALL CONNECTED FOR OUT GOING CALL HANDLER
        if(CALL_UI_STATE ==2){
            // Reached only in state 2, which is the outgoing path after onConnected. Moving to 3
            // makes sure the connected layout is set up once.
            CALL_UI_STATE = 3;
            callingHandler.removeCallbacksAndMessages(null);
            initCallConnected();
        }
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.d(TAG, "onStreamDestroyed: Own stream "+stream.getStreamId()+" destroyed");
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.d(TAG, "onError: Error ("+opentokError.getMessage()+") in publisher");

        Toast.makeText(this, "Session error. See the logcat please.", Toast.LENGTH_LONG).show();
        finish();
    }



    private void subscribeToStream(Stream stream) {
        // The subscriber reports its video events to this activity through the VideoListener
        // methods below.
        mSubscriber = new Subscriber.Builder(this, stream).build();
        mSubscriber.setVideoListener(this);
        mSession.subscribe(mSubscriber);
    }


    private void disconnectSession() {
        // Unsubscribing and unpublishing happen while the session is still connected, and the
        // disconnect comes last; onDisconnected later clears mSession.
        if (mSession == null) {
            return;
        }

        if (mSubscriber != null) {

            mSession.unsubscribe(mSubscriber);
            mSubscriber.destroy();
            mSubscriber = null;

        }

        if (mPublisher != null) {

            mSession.unpublish(mPublisher);
            mPublisher.destroy();
            mPublisher = null;

        }
        mSession.disconnect();
    }

    /**
     * SubscriberKit.VideoListener requires these callbacks, and none of them changes the UI.
     */
    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {

    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {

    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {

    }

    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {

    }

    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // finish() only schedules the activity's end, so the ringtone is still stopped in the
            // next line.
            case R.id.hangUpBtn:
                callDeclined();
                ringtone.stop();
                break;
            case R.id.acceptBtn:
                // The outgoing screen is built from the same extras, which carry the session_id
                // and token of the incoming call.
                initOutGoingCall();
                ringtone.stop();
                break;

            case R.id.centerView:
                switch (CALL_UI_STATE) {
                    // connect() returns before the session connects; the next step arrives in
                    // onConnected.
                    case 1: // CALL START UI
                        if(mSession!=null&&token != null) {
                            mSession.connect(token);
                            initCallingState();
                        }else{
                            Log.e(TAG, "onClick: session or token null" );
                        }
                        break;
                    // While calling and while connected, the centre button does nothing.
                    case 2: // WHILE CALLING UI
                        break;
                    case 3:
                        break;

                }
                break;
        }

        // This block runs after every click, including accept and hang-up. It disconnects when
        // connected; connecting is left to the start button above.
        if (isConnected) {
            // After a click, isConnected is still true only once onConnected has run and
            // onDisconnected has not.
            if(mSession!=null&&token != null) {
                mSession.disconnect();
            }else{
                Log.e(TAG, "onClick: session or token null" );
            }

        }


    }

    @Override
    public void success(JSONObject data) {
        // If a key is missing, getString throws and the fields keep their earlier values. Example:
        // a response with a null token gives sessionData with no "token" key, so session_id is
        // updated and token stays as it was.
        try {
            session_id = data.getString("session_id");
            token = data.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without the permissions, the Session is built later in onRequestPermissionsResult case 1
        // rather than here.
        if(!checkIfAlreadyhavePermission()){
            requestPermissions();
        }else{
            Log.e(TAG, "success: PERMS GIVEN" );
            AudioDeviceManager.setAudioDevice( new CustomAudioDevice(this));


            if(session_id!=null&&token!=null) {
                mSession = new Session.Builder(this, "YOUR_OPENTOK_API_KEY", session_id).build();
                mSession.setSessionListener(this);
            }else{
                Log.e(TAG, "onRequestPermissionsResult: TOKEN OR SESSION ID NULL" );
            }
        }
    }

    @Override
    public void authError() {
        // The activity stays open after the message; no session is built.
        Toast.makeText(this, R.string.call_not_started, Toast.LENGTH_LONG).show();
    }

    @Override
    public void serverError() {
        Toast.makeText(this, R.string.call_not_started, Toast.LENGTH_LONG).show();
    }

    @Override
    public void networkError() {
        Toast.makeText(this, R.string.network_err_try_again, Toast.LENGTH_LONG).show();
    }

    /**
     * Called by the progress dialog's PDCallBack and passed on to the normal back handling.
     */
    @Override
    public void onBackPress() {
        onBackPressed();
    }
}
