/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): an error reported by the in-process
 * Session, with its message.
 */
package com.opentok.android;

public class OpentokError {
    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
