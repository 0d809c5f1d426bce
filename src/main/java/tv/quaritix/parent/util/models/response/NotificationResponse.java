/*
 * Response model that maps the "items" array to a list of NotificationObject, next to the
 * inherited error flag and message. The overrides only delegate to DefaultResponse, and the list
 * is exposed through a plain getter and setter.
 */
package tv.quaritix.parent.util.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.quaritix.parent.util.models.object.NotificationObject;

public class NotificationResponse extends DefaultResponse {

    /**
     * This field is package-private, unlike the payload fields of the other models, so classes in
     * this package can reach it directly; Gson still maps it from "items".
     */
    @SerializedName("items") List<NotificationObject> notificationObjects;

    public NotificationResponse(boolean hasError, String error_msg, List<NotificationObject> notificationObjects) {
        super(hasError, error_msg);
        this.notificationObjects = notificationObjects;
    }

    public NotificationResponse() {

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
    public void setHasError(boolean hasError) {
        super.setHasError(hasError);
    }

    @Override
    public void setError_msg(String error_msg) {
        super.setError_msg(error_msg);
    }

    public List<NotificationObject> getNotificationObjects() {
        return notificationObjects;
    }

    public void setNotificationObjects(List<NotificationObject> notificationObjects) {
        this.notificationObjects = notificationObjects;
    }
}
