/*
 * Gson model for a response that carries an "apps" object next to the shared error flag and
 * message from DefaultResponse. Its error-field overrides only call the superclass, so reading or
 * writing them here behaves the same as on the base class.
 */
package tv.quaritix.parent.util.models.response;

import com.google.gson.annotations.SerializedName;

public class Blockables extends DefaultResponse {

    @SerializedName("apps") private AppResponse apps;


    public AppResponse getApps() {
        return apps;
    }

    @Override
    public boolean isHasError() {
        return super.isHasError();
    }

    @Override
    public String getError_msg() {
        return super.getError_msg();
    }

    public Blockables(boolean hasError, String error_msg, AppResponse apps) {
        super(hasError, error_msg);
        this.apps = apps;
    }

    public Blockables() {
    }

    public void setApps(AppResponse apps) {
        this.apps = apps;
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
