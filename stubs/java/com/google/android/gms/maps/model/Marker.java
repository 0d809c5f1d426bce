/*
 * Stand-in for Google Maps (com.google.android.gms.maps.model): a marker the in-memory map keeps
 * until it is removed or the map is cleared.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final List<Object> shapes;

    public Marker(MarkerOptions options, List<Object> shapes) {
        this.position = options.position;
        this.title = options.title;
        this.shapes = shapes;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        shapes.remove(this);
    }
}
