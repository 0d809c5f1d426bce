/*
 * Stand-in for Google Maps (com.google.android.gms.maps.model): a circle the in-memory map keeps
 * until it is removed or the map is cleared.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final CircleOptions options;
    private final List<Object> shapes;

    public Circle(CircleOptions options, List<Object> shapes) {
        this.options = options;
        this.shapes = shapes;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public void remove() {
        shapes.remove(this);
    }
}
