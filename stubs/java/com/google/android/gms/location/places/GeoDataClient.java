/*
 * Stand-in for the old Places API (com.google.android.gms.location.places): the Task form of
 * autocomplete. Predictions come from the platform's Geocoder on a background thread; a Geocoder
 * failure fails the task with its status.
 */
package com.google.android.gms.location.places;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

public class GeoDataClient {
    private final Context context;

    GeoDataClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(
            final String query, final LatLngBounds bounds, AutocompleteFilter filter) {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, new Callable<AutocompletePredictionBufferResponse>() {
            @Override
            public AutocompletePredictionBufferResponse call() throws Exception {
                AutocompletePredictionBuffer buffer = AutocompletePredictionBuffer.predict(context, query, bounds);
                if (!buffer.getStatus().isSuccess()) {
                    throw new ApiException(buffer.getStatus());
                }
                return new AutocompletePredictionBufferResponse(buffer);
            }
        });
    }
}
