/*
 * Holds an id and an app_count read from JSON under those keys. ChildObject nests it under
 * "instant_rule", and both fields stay 0 when their keys are absent.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

public class ChildInstantRule {
    @SerializedName("id")
    private int id;
    @SerializedName("app_count")
    private int app_count;

    public ChildInstantRule() {
    }

    public ChildInstantRule(int id, int app_count) {
        this.id = id;
        this.app_count = app_count;
    }

    public int getApp_count() {
        return app_count;
    }

    public void setApp_count(int app_count) {
        this.app_count = app_count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
