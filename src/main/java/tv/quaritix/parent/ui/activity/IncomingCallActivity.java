/*
 * Call screen whose mode is chosen by the "incoming" extra. For an incoming call it wakes and
 * unlocks the device, shows the call layout over the lock screen and plays the default ringtone
 * until the user taps accept or hang-up or the screen is destroyed, which also gives back the wake
 * lock and the keyguard. Accept stops the ringtone and moves to initOutGoingCall.
 * Hang-up stops it, shows "Call Declined" and closes the screen. onCreate reads the "session_id"
 * and "token" extras into fields, which initOutGoingCall hands to CallChildActivity to join the
 * call.
 */
package tv.quaritix.parent.ui.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

import tv.quaritix.parent.R;

public class IncomingCallActivity extends DaggerAppCompatActivity implements View.OnClickListener {

    Ringtone ringtone;
    PowerManager.WakeLock wakeLock;
    KeyguardManager.KeyguardLock keyguardLock;
    String session_id, token;
    ImageView hangupBtn, acceptBtn, parentImg;
    boolean isIncoming;
    Intent callIntent;
    Bundle callBundle;
    private static final String TAG = "IncomingCallActivity";
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false, so extras without the flag lead to the outgoing branch.
        isIncoming = false;

        callIntent = getIntent();
        callBundle = callIntent.getExtras();

        if (callBundle == null) {

            finish();
            return;

        } else {
            session_id = callBundle.getString("session_id");
            token = callBundle.getString("token");
            isIncoming = callBundle.getBoolean("incoming");
        }

        if (isIncoming) {

            initIncomingCall();

        } else {
            initOutGoingCall();
        }
    }

    private void initIncomingCall() {

        // Only this path sets a layout, so the buttons and the ringtone exist only for incoming
        // calls.
        setContentView(R.layout.incoming_call);
        ImageView bgImage = findViewById(R.id.mainBG);
        bgDrawableInstance.into(bgImage);

        hangupBtn = findViewById(R.id.hangUpBtn);
        acceptBtn = findViewById(R.id.acceptBtn);
        parentImg = findViewById(R.id.profilePic);
        Glide.with(this).load(R.drawable.profile_ph).apply(RequestOptions.circleCropTransform()).into(parentImg);
        // Show over the lock screen, turn the screen on and keep it on while ringing
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK together with ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment the
        // lock is acquired.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "CallChild");
        wakeLock.acquire();
        KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("TAG");
        // Disables the keyguard through the legacy KeyguardLock so the call screen is not hidden
        // behind it.
        keyguardLock.disableKeyguard();
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
        // Plays the device's default ringtone, which keeps sounding until one of the buttons or
        // onDestroy calls stop.
        ringtone.play();
        acceptBtn.setOnClickListener(this);
        hangupBtn.setOnClickListener(this);


    }

    /**
     * Joins the call: CallChildActivity gets this call's session_id and token and connects to that
     * session; this screen closes.
     */
    private void initOutGoingCall() {
        Intent intent = new Intent(this, CallChildActivity.class);
        intent.putExtra("session_id", session_id);
        intent.putExtra("token", token);
        startActivity(intent);
        finish();
    }

    private void callDeclined() {
        Log.e(TAG, "callDeclined: ");
        Toast.makeText(this, "Call Declined", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Both buttons are wired only in initIncomingCall, after ringtone is assigned, so ringtone is
     * non-null whenever this runs. Each branch stops the sound before it acts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.acceptBtn: {
                ringtone.stop();
                initOutGoingCall();
            }
            break;
            case R.id.hangUpBtn: {
                ringtone.stop();
                callDeclined();
            }
            break;

        }

    }

    @Override
    protected void onDestroy() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            wakeLock.release();
            ringtone.stop();
        }
        super.onDestroy();
    }
}
