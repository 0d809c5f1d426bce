/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the lifecycle of a custom audio
 * device, called by the in-process Session when it publishes, subscribes, pauses and resumes.
 */
package com.opentok.android;

public abstract class BaseAudioDevice {
    public abstract boolean initCapturer();

    public abstract boolean destroyCapturer();

    public abstract boolean startCapturer();

    public abstract boolean stopCapturer();

    public abstract boolean initRenderer();

    public abstract boolean destroyRenderer();

    public abstract boolean startRenderer();

    public abstract boolean stopRenderer();

    public abstract void onPause();

    public abstract void onResume();
}
