/*
 * Base for the response models: Gson fills the error flag from the JSON key "error" and the
 * message from "message". Each subclass adds its own payload fields and passes these two values up
 * through its full constructor.
 */
package tv.quaritix.parent.util.models.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class DefaultResponse {


    /**
     * The field is a primitive boolean, so an absent "error" key reads as false, not null.
     */
    @SerializedName("error") @Nullable private boolean hasError;

    @SerializedName("message") @Nullable private String error_msg;


    public boolean isHasError() {
        return hasError;
    }

    public String getError_msg() {
        return error_msg;
    }

    public DefaultResponse(boolean hasError, String error_msg) {
        this.hasError = hasError;
        this.error_msg = error_msg;
    }

    public DefaultResponse() {
    }


    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

}
