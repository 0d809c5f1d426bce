/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the style keys and values that a
 * publisher's or subscriber's renderer takes. Nothing is rendered here.
 */
package com.opentok.android;

public abstract class BaseVideoRenderer {
    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
}
