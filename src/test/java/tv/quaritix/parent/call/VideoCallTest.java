/*
 * Covers video calls through CallChildActivity and IncomingCallActivity. Before each test, the
 * setup grants camera and microphone, makes the default ringtone playable and turns the ring
 * volume up. The outgoing test logs in, dials the row labelled Ada and waits for a session and the
 * connected layout. The incoming tests feed a call push to MyFirebaseMessagingService and then
 * accept, hang up or leave the ringing screen, while another test checks the message shown when
 * the backend refuses a session request.
 */
package tv.quaritix.parent.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import tv.quaritix.parent.AppRunner;
import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.activity.CallChildActivity;
import tv.quaritix.parent.ui.activity.IncomingCallActivity;
import tv.quaritix.parent.ui.activity.MainActivity;
import tv.quaritix.parent.util.helpers.CustomAudioDevice;
import tv.quaritix.parent.util.services.MyFirebaseMessagingService;

/** Calling a child from the dashboard, and a call push answered or declined. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    /**
     * A new backend for each test, stopped in tearDown.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void phoneWithCameraMicrophoneAndRingtone() {
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Registers the default ringtone URI as a 1000 ms media with no preparation delay, and the
        // next line sets the ring stream volume to 5, so a ringtone can play in the tests below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRunner.app(), Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ((AudioManager) AppRunner.app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void dialButtonCallsTheChildAndTheCallConnects() {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        // The profile list fills in from the backend's reply, so the test polls until a row
        // labelled Ada appears.
        AppRunner.waitUntil(() -> rowOf(main.findViewById(R.id.profileRecycler), "Ada") != null);
        // The selected image is clicked first; only then is the dial button on Ada's row pressed.
        main.findViewById(R.id.selectedImgView).performClick();
        rowOf(main.findViewById(R.id.profileRecycler), "Ada").findViewById(R.id.dialBtn).performClick();

        CallChildActivity call = runner.follow(CallChildActivity.class);
        // mSession is null until the reply to the session request has been handled.
        AppRunner.waitUntil(() -> session(call) != null);
        // 11 is the same profile id the other tests pass as the "id" extra.
        assertTrue(runner.backend.requests().contains("GET /rest/opentok/parent/?pc_profile_id=11"));
        call.findViewById(R.id.centerView).performClick();
        AppRunner.waitUntil(() -> call.findViewById(R.id.callStartedLay).isShown());
        assertTrue(AppRunner.visibleTexts(call).contains("Connected"));
        // Checks that the audio device in use is the app's CustomAudioDevice.
        assertTrue(AudioDeviceManager.getAudioDevice() instanceof CustomAudioDevice);
    }

    @Test
    public void callPushRingsAndAcceptJoinsItsSession() {
        push("sess-from-child", "T1==abc");
        IncomingCallActivity incoming = runner.follow(IncomingCallActivity.class);
        incoming.findViewById(R.id.acceptBtn).performClick();
        // Accepting finishes the ringing screen before CallChildActivity is started.
        assertTrue(incoming.isFinishing());

        CallChildActivity call = runner.follow(CallChildActivity.class);
        AppRunner.waitUntil(() -> call.findViewById(R.id.callStartedLay).isShown());
        assertEquals("sess-from-child", session(call).getSessionId());
        // The session comes from the push itself, so no recorded request may touch
        // opentok/parent/.
        assertFalse(runner.backend.requests().stream().anyMatch(r -> r.contains("opentok/parent/")));
    }

    @Test
    public void hangingUpEndsTheIncomingCall() {
        push("sess-from-child", "T1==abc");
        IncomingCallActivity incoming = runner.follow(IncomingCallActivity.class);
        incoming.findViewById(R.id.hangUpBtn).performClick();
        assertTrue(incoming.isFinishing());
        // Drains the main looper once, so a start posted by the hang-up would be queued before the
        // null check.
        AppRunner.waitUntil(() -> true);
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void leavingARingingCallStopsTheRingAndGivesBackLockAndScreen() {
        push("sess-from-child", "T1==abc");
        Intent[] next = new Intent[1];
        // The intent is taken directly instead of through follow, so the controller is kept and
        // the test can drive pause, stop and destroy itself.
        AppRunner.waitUntil(() -> (next[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null);
        backOnRingingScreen(Robolectric.buildActivity(IncomingCallActivity.class, next[0]).setup(), "ringtone");

        // Carries the same values as the push, but "incoming" is a boolean extra here, whereas the
        // push sends it as the string "true".
        Intent incoming = new Intent(AppRunner.app(), CallChildActivity.class).putExtra("incoming", true)
                .putExtra("id", "11").putExtra("session_id", "sess-from-child").putExtra("token", "T1==abc");
        backOnRingingScreen(Robolectric.buildActivity(CallChildActivity.class, incoming).setup(), "ringtone");
    }

    @Test
    public void aRefusedSessionRequestIsShown() {
        // No session token is stored, so the backend refuses the request.
        CallChildActivity call = runner.launch(CallChildActivity.class,
                new Intent(AppRunner.app(), CallChildActivity.class).putExtra("id", "11"));
        // The dialog is taken right after launch, before waiting, and the toast is read only after
        // that dialog has closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRunner.waitUntil(() -> !dialog.isShowing());
        assertEquals(call.getString(R.string.call_not_started), ShadowToast.getTextOfLatestToast());
    }

    /**
     * While the screen is up, the ringtone must be playing, the latest wake lock held and the
     * keyguard lock disabled. After the back press and teardown, all three must be reversed.
     */
    private static void backOnRingingScreen(ActivityController<? extends Activity> screen, String ringtoneField) {
        Ringtone ringtone = (Ringtone) fieldOf(screen.get(), ringtoneField);
        // Takes the most recently created wake lock, so the screen under test must be the last one
        // to create one.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        KeyguardManager keyguard = (KeyguardManager) AppRunner.app().getSystemService(Context.KEYGUARD_SERVICE);
        assertTrue(ringtone.isPlaying());
        assertTrue(wakeLock.isHeld());
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        screen.get().onBackPressed();
        // The full teardown runs after the back press, so releasing in any of these callbacks
        // passes.
        screen.pause().stop().destroy();
        assertFalse(ringtone.isPlaying());
        assertFalse(wakeLock.isHeld());
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }

    /**
     * Reads a private field declared on the owner's own class; any reflection failure fails the
     * test.
     */
    private static Object fieldOf(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The bundle becomes the message's data payload, with every value sent as a string.
     * setupService creates the service before onMessageReceived is called.
     */
    private static void push(String sessionId, String token) {
        Bundle data = new Bundle();
        data.putString("session_id", sessionId);
        data.putString("token", token);
        data.putString("incoming", "true");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Returns null for a missing list, so waitUntil can poll before the list exists. Only the rows
     * currently attached as children are searched.
     */
    private static View rowOf(ViewGroup list, String name) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.profileNameText);
            // An exact, case-sensitive match against the label's text.
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns null until CallChildActivity has set mSession.
     */
    private static Session session(CallChildActivity call) {
        try {
            Field field = CallChildActivity.class.getDeclaredField("mSession");
            field.setAccessible(true);
            return (Session) field.get(call);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
