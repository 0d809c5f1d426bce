/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): holds the audio device that the
 * in-process Session starts and stops.
 */
package com.opentok.android;

public class AudioDeviceManager {
    private static BaseAudioDevice audioDevice;

    public static void setAudioDevice(BaseAudioDevice device) {
        audioDevice = device;
    }

    public static BaseAudioDevice getAudioDevice() {
        return audioDevice;
    }
}
