/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the camera and microphone publisher,
 * built with a name; there is no camera here, only the in-process state of PublisherKit.
 */
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    private Publisher(String name) {
        super(name);
    }

    public static class Builder {
        private String name;

        public Builder(Context context) {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Publisher build() {
            return new Publisher(name);
        }
    }
}
