/*
 * Reports the outcome of an HTTP request: a JSON body on success, or one of three error kinds.
 */
package tv.quaritix.parent.util.callbacks;

import org.json.JSONObject;

public interface HttpCallback {
    void success(JSONObject jsonObject);

    void authError();

    void serverError();

    void networkError();
}
