/*
 * Stand-in for Google Maps (com.google.android.gms.maps): a map kept in memory. It holds the
 * camera position, keeps the zoom inside the preferred range and, after each camera move, reports
 * onCameraMove and then onCameraIdle on the main Looper, as the real map does. Markers and
 * circles are kept in memory until removed or cleared. It draws nothing and gets no gestures, so
 * the click listener is only kept.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /** Zoom range of the real map: 2 (whole world) to 21. */
    private static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private float minZoomPreference = MIN_ZOOM, maxZoomPreference = MAX_ZOOM;
    private OnMapClickListener onMapClickListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private final List<Object> shapes = new ArrayList<>();

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = clamped(update.position);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraMoveListener != null) {
                    onCameraMoveListener.onCameraMove();
                }
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, shapes);
        shapes.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, shapes);
        shapes.add(circle);
        return circle;
    }

    public void clear() {
        shapes.clear();
    }

    public void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = Math.max(MIN_ZOOM, Math.min(minZoomPreference, MAX_ZOOM));
        if (this.maxZoomPreference < this.minZoomPreference) {
            this.maxZoomPreference = this.minZoomPreference;
        }
        cameraPosition = clamped(cameraPosition);
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = Math.max(MIN_ZOOM, Math.min(maxZoomPreference, MAX_ZOOM));
        if (this.minZoomPreference > this.maxZoomPreference) {
            this.minZoomPreference = this.maxZoomPreference;
        }
        cameraPosition = clamped(cameraPosition);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    private CameraPosition clamped(CameraPosition position) {
        float zoom = Math.max(minZoomPreference, Math.min(position.zoom, maxZoomPreference));
        return zoom == position.zoom ? position : CameraPosition.fromLatLngZoom(position.target, zoom);
    }
}
