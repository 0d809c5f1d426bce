/*
 * Holds one notification mapped from JSON by Gson, with an id, a message key, the message text and
 * a creation time kept as a raw string.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

public class NotificationObject {
    @SerializedName("id")
    private int id;

    /**
     * message_key and message are separate fields filled from separate JSON keys, and nothing here
     * derives one from the other.
     */
    @SerializedName("message_key")
    private String message_key;

    @SerializedName("message")
    private String message;

    @SerializedName("created_at")
    private String created_at;

    public NotificationObject(int id, String message_key, String message, String created_at) {
        this.id = id;
        this.message_key = message_key;
        this.message = message;
        this.created_at = created_at;
    }

    /**
     * Gson uses this empty constructor to build the object before it assigns fields by their
     * serialized names.
     */
    public NotificationObject() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage_key(String message_key) {
        this.message_key = message_key;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getId() {
        return id;
    }

    public String getMessage_key() {
        return message_key;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }
}
