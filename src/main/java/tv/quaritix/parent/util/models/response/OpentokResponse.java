/*
 * Response model carrying a session id and a token, read from "session_id" and "token", next to
 * the inherited error flag and message. The overrides only delegate to DefaultResponse.
 */
package tv.quaritix.parent.util.models.response;

import com.google.gson.annotations.SerializedName;

public class OpentokResponse extends DefaultResponse {

    /**
     * These use the same keys as the call push data that MyFirebaseMessagingService forwards to
     * IncomingCallActivity as extras.
     */
    @SerializedName("session_id") private String session_id;
    @SerializedName("token") private String token;

    public String getSession_id() {
        return session_id;
    }

    public String getToken() {
        return token;
    }

    public OpentokResponse(boolean hasError, String error_msg, String session_id, String token) {
        super(hasError, error_msg);
        this.session_id = session_id;
        this.token = token;
    }

    public OpentokResponse() {
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean isHasError() {
        return super.isHasError();
    }

    @Override
    public String getError_msg() {
        return super.getError_msg();
    }

    @Override
    public void setError_msg(String error_msg) {
        super.setError_msg(error_msg);
    }

    @Override
    public void setHasError(boolean hasError) {
        super.setHasError(hasError);
    }
}
