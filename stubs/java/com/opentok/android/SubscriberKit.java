/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): a subscriber's state in the
 * in-process Session (the stream it plays and its video listener; no video data arrives here).
 */
package com.opentok.android;

public class SubscriberKit {

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    private final Stream stream;
    private VideoListener videoListener;

    SubscriberKit(Stream stream) {
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void destroy() {
        videoListener = null;
    }
}
