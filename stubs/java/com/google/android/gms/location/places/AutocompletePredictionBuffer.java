/*
 * Stand-in for the old Places API (com.google.android.gms.location.places): the predictions for a
 * query with their status, made from the platform's Geocoder (at most five addresses, inside the
 * bounds when given). A Geocoder failure gives no predictions and a NETWORK_ERROR status.
 */
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The real buffer is a data buffer with getCount, get and release. This one only iterates a plain
 * list and holds nothing to release.
 */
public class AutocompletePredictionBuffer implements Result, Iterable<AutocompletePrediction> {
    private static final int MAX_RESULTS = 5;

    private final Status status;
    private final List<AutocompletePrediction> predictions;

    private AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        this.status = status;
        this.predictions = predictions;
    }

    static AutocompletePredictionBuffer predict(Context context, String query, LatLngBounds bounds) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        try {
            Geocoder geocoder = new Geocoder(context);
            List<Address> addresses = bounds == null
                    ? geocoder.getFromLocationName(query, MAX_RESULTS)
                    : geocoder.getFromLocationName(query, MAX_RESULTS,
                    bounds.southwest.latitude, bounds.southwest.longitude,
                    bounds.northeast.latitude, bounds.northeast.longitude);
            if (addresses != null) {
                for (Address address : addresses) {
                    if (address.getMaxAddressLineIndex() < 0) {
                        continue;
                    }
                    StringBuilder rest = new StringBuilder();
                    for (int i = 1; i <= address.getMaxAddressLineIndex(); i++) {
                        rest.append(rest.length() == 0 ? "" : ", ").append(address.getAddressLine(i));
                    }
                    predictions.add(new AutocompletePrediction(query, address.getAddressLine(0), rest.toString()));
                }
            }
        } catch (IOException e) {
            return new AutocompletePredictionBuffer(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()),
                    predictions);
        }
        return new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, predictions);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }

    @Override
    public String toString() {
        return "AutocompletePredictionBuffer{status=" + status + ", count=" + predictions.size() + "}";
    }
}
