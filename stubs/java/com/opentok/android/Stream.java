/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): a stream made by the in-process
 * Session when something is published, known by a generated id.
 */
package com.opentok.android;

import java.util.UUID;

public class Stream {
    private final String streamId;

    Stream() {
        this.streamId = UUID.randomUUID().toString();
    }

    public String getStreamId() {
        return streamId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Stream && ((Stream) o).streamId.equals(streamId);
    }

    @Override
    public int hashCode() {
        return streamId.hashCode();
    }
}
