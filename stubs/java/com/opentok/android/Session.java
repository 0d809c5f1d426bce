/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the video service here is this
 * process. A session keeps its api key, session id and token, connects at once, hands out streams
 * for what it publishes, keeps its subscribers, drives the installed audio device and reports
 * every change to the listeners on the main Looper. No remote party exists, so no remote stream
 * ever arrives.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String apiKey;
    private final String sessionId;
    private String token;
    private int state = DISCONNECTED;
    private SessionListener sessionListener;
    private final List<PublisherKit> publishers = new ArrayList<>();
    private final List<SubscriberKit> subscribers = new ArrayList<>();

    private Session(String apiKey, String sessionId) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    /** Starts connecting with the token; a call while connecting or connected changes nothing. */
    public void connect(String token) {
        if (state != DISCONNECTED) {
            return;
        }
        // The token is stored but never checked, so any value connects; the OpenTok service
        // rejects an invalid token with an error instead.
        this.token = token;
        state = CONNECTING;
        // No server is contacted. Connecting completes on a later main-Looper turn, and a
        // disconnect made before then leaves this task doing nothing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTING) {
                    return;
                }
                state = CONNECTED;
                if (sessionListener != null) {
                    sessionListener.onConnected(Session.this);
                }
            }
        });
    }

    /** Unpublishes and drops everything, then reports the disconnection. */
    public void disconnect() {
        if (state == DISCONNECTED) {
            return;
        }
        for (PublisherKit publisher : new ArrayList<>(publishers)) {
            unpublish(publisher);
        }
        for (SubscriberKit subscriber : new ArrayList<>(subscribers)) {
            unsubscribe(subscriber);
        }
        state = DISCONNECTED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) {
                    sessionListener.onDisconnected(Session.this);
                }
            }
        });
    }

    /** Gives the publisher a stream of its own and starts capturing; needs a connected session. */
    public void publish(final PublisherKit publisher) {
        if (state != CONNECTED) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (publisher.publisherListener != null) {
                        publisher.publisherListener.onError(publisher,
                                new OpentokError("Session is not connected"));
                    }
                }
            });
            return;
        }
        final Stream stream = new Stream();
        publisher.stream = stream;
        publishers.add(publisher);
        BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
        if (device != null) {
            device.initCapturer();
            device.startCapturer();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (publisher.publisherListener != null) {
                    publisher.publisherListener.onStreamCreated(publisher, stream);
                }
            }
        });
    }

    public void unpublish(final PublisherKit publisher) {
        if (!publishers.remove(publisher)) {
            return;
        }
        final Stream stream = publisher.stream;
        publisher.stream = null;
        BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
        if (publishers.isEmpty() && device != null) {
            device.stopCapturer();
            device.destroyCapturer();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (publisher.publisherListener != null) {
                    publisher.publisherListener.onStreamDestroyed(publisher, stream);
                }
            }
        });
    }

    /** Plays the subscriber's stream through the installed audio device. */
    public void subscribe(SubscriberKit subscriber) {
        if (state != CONNECTED || subscribers.contains(subscriber)) {
            return;
        }
        subscribers.add(subscriber);
        BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
        if (subscribers.size() == 1 && device != null) {
            device.initRenderer();
            device.startRenderer();
        }
    }

    public void unsubscribe(SubscriberKit subscriber) {
        if (!subscribers.remove(subscriber)) {
            return;
        }
        BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
        if (subscribers.isEmpty() && device != null) {
            device.stopRenderer();
            device.destroyRenderer();
        }
    }

    public void onPause() {
        BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
        if (device != null) {
            device.onPause();
        }
    }

    public void onResume() {
        BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
        if (device != null) {
            device.onResume();
        }
    }

    public static class Builder {
        private final String apiKey;
        private final String sessionId;

        /**
         * The context is ignored here, while the OpenTok SDK's builder needs it to create the
         * session.
         */
        public Builder(Context context, String apiKey, String sessionId) {
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(apiKey, sessionId);
        }
    }
}
