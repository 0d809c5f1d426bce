package tv.quaritix.parent.util.helpers;

import android.content.Context;
import android.media.AudioManager;

import com.opentok.android.BaseAudioDevice;

/**
 * OpenTok audio device for video calls. Capture and playback are tracked by state; while the
 * call's audio is playing, the phone is in communication mode with the speaker on, as a video
 * call is held away from the ear, and the previous mode is restored when playback stops.
 */
public class CustomAudioDevice extends BaseAudioDevice {

    private final AudioManager audioManager;
    private boolean capturerInitialized, capturing, rendererInitialized, rendering;
    private int previousMode = AudioManager.MODE_NORMAL;

    public CustomAudioDevice(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean initCapturer() {
        capturerInitialized = true;
        return true;
    }

    @Override
    public boolean destroyCapturer() {
        capturing = false;
        capturerInitialized = false;
        return true;
    }

    @Override
    public boolean startCapturer() {
        capturing = capturerInitialized;
        return capturing;
    }

    @Override
    public boolean stopCapturer() {
        capturing = false;
        return true;
    }

    @Override
    public boolean initRenderer() {
        rendererInitialized = true;
        return true;
    }

    @Override
    public boolean destroyRenderer() {
        if (rendering) {
            stopRenderer();
        }
        rendererInitialized = false;
        return true;
    }

    @Override
    public boolean startRenderer() {
        if (!rendererInitialized) {
            return false;
        }
        if (!rendering && audioManager != null) {
            previousMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
        }
        rendering = true;
        return true;
    }

    @Override
    public boolean stopRenderer() {
        if (rendering && audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(previousMode);
        }
        rendering = false;
        return true;
    }

    /**
     * Capture and playback keep their state across a pause, so the call goes on when the screen
     * comes back.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
