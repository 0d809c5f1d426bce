/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): a publisher's state in the
 * in-process Session (its name, renderer styles, listener and the stream it gets when published).
 */
package com.opentok.android;

import java.util.HashMap;
import java.util.Map;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    final String name;
    Stream stream;
    PublisherListener publisherListener;
    private final Map<String, String> styles = new HashMap<>();

    PublisherKit(String name) {
        this.name = name;
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    public void setStyle(String key, String value) {
        styles.put(key, value);
    }

    public Stream getStream() {
        return stream;
    }

    public void destroy() {
        publisherListener = null;
    }
}
