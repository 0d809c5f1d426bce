/*
 * Declares a single Retrofit POST to rest/put/ that sends a caller-built RequestBody unchanged,
 * with caller-supplied headers, and emits a DefaultResponse once the Observable is subscribed.
 */
package tv.quaritix.parent.util;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import tv.quaritix.parent.util.models.response.DefaultResponse;

@SuppressWarnings("unused")
public interface TivanAPI {
    @POST("rest/put/")
    Observable<DefaultResponse> postTivan(@HeaderMap Map<String, String> headers,
                                          @Body RequestBody body);
}
