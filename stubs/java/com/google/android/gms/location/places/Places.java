/*
 * Stand-in for the old Places API (com.google.android.gms.location.places): its entry points. The
 * Api added to the real GoogleApiClient builds a client that connects at once (no Google Play
 * services is asked), and autocomplete predictions come from the platform's Geocoder.
 */
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Places {

    private static final Api.ClientKey<GeoDataApiClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<GeoDataApiClient, Api.ApiOptions.NoOptions>() {
                @Override
                public GeoDataApiClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                    Api.ApiOptions.NoOptions options,
                                                    GoogleApiClient.ConnectionCallbacks callbacks,
                                                    GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new GeoDataApiClient(context, looper, callbacks);
                }
            }, CLIENT_KEY);

    /**
     * Unlike the real Places API, the filter is ignored and no Places service is asked. The
     * context is taken from the client that GEO_DATA_API built.
     */
    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
                GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
            Context context = client.getClient(CLIENT_KEY).context;
            return new PendingPredictions(context, query, bounds);
        }
    };

    /**
     * The answer to an autocomplete request, as the real API gives it later: the Geocoder is asked
     * when the answer is awaited (off the main thread) or a callback is set (on a worker thread,
     * the callback then runs on the main looper), never on the thread that made the request.
     */
    static final class PendingPredictions extends PendingResult<AutocompletePredictionBuffer> {
        private final Context context;
        private final String query;
        private final LatLngBounds bounds;
        private AutocompletePredictionBuffer result;
        private volatile boolean canceled;

        PendingPredictions(Context context, String query, LatLngBounds bounds) {
            this.context = context;
            this.query = query;
            this.bounds = bounds;
        }

        /**
         * No main-thread check is made, unlike the real await, which throws on the UI thread. Here
         * a main-thread call blocks for the Geocoder lookup.
         */
        @Override
        public synchronized AutocompletePredictionBuffer await() {
            if (result == null) {
                result = AutocompletePredictionBuffer.predict(context, query, bounds);
            }
            return result;
        }

        /**
         * The timeout is ignored and the call waits for the lookup, where the real API returns a
         * TIMEOUT status once the time runs out.
         */
        @Override
        public AutocompletePredictionBuffer await(long time, TimeUnit unit) {
            return await();
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super AutocompletePredictionBuffer> callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final AutocompletePredictionBuffer answer = await();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!canceled) {
                                callback.onResult(answer);
                            }
                        }
                    });
                }
            }).start();
        }

        /**
         * The timeout is ignored here too, so no TIMEOUT result is ever delivered as the real API
         * would deliver one.
         */
        @Override
        public void setResultCallback(ResultCallback<? super AutocompletePredictionBuffer> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient(context);
    }

    /** The connection behind GEO_DATA_API: nothing to bind, so it reports success and connects. */
    static final class GeoDataApiClient implements Api.Client {
        final Context context;
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private boolean connecting, connected;

        GeoDataApiClient(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            this.context = context.getApplicationContext();
            this.handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progressCallbacks) {
            connecting = true;
            // Both reports belong on the GoogleApiClient's looper; connect itself runs elsewhere.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!connecting) {
                        return;
                    }
                    progressCallbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                    connecting = false;
                    connected = true;
                    callbacks.onConnected(Bundle.EMPTY);
                }
            });
        }

        @Override
        public void disconnect() {
            connecting = false;
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return connecting;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
            signOutCallbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        /**
         * Reports false, so no Google Play services check is made, unlike the real Places client.
         */
        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return context.getPackageName();
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
