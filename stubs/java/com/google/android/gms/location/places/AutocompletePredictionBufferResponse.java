/*
 * Stand-in for the old Places API (com.google.android.gms.location.places): the Task answer of
 * GeoDataClient, wrapping the predictions buffer.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Response;

import java.util.Iterator;

public class AutocompletePredictionBufferResponse extends Response<AutocompletePredictionBuffer>
        implements Iterable<AutocompletePrediction> {

    AutocompletePredictionBufferResponse(AutocompletePredictionBuffer buffer) {
        super(buffer);
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return getResult().iterator();
    }
}
