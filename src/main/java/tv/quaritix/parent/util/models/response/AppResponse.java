package tv.quaritix.parent.util.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.quaritix.parent.util.models.object.AppObject;

/**
 * The "apps" part of the blockables response: its "items" array holds apps and websites alike.
 */
public class AppResponse {

    @SerializedName("items") private List<AppObject> items;

    public AppResponse() {
    }

    public List<AppObject> getItems() {
        return items;
    }
}
