/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the subscriber to a stream, built
 * for that stream; only the in-process state of SubscriberKit.
 */
package com.opentok.android;

import android.content.Context;

public class Subscriber extends SubscriberKit {

    private Subscriber(Stream stream) {
        super(stream);
    }

    public static class Builder {
        private final Stream stream;

        public Builder(Context context, Stream stream) {
            this.stream = stream;
        }

        public Subscriber build() {
            return new Subscriber(stream);
        }
    }
}
