/*
 * Response model whose "items" array Gson maps to a list of FenceObject, next to the inherited
 * error flag and message. The overriding accessors only delegate to DefaultResponse.
 */
package tv.quaritix.parent.util.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.quaritix.parent.util.models.object.FenceObject;

public class FenceResponse extends DefaultResponse {

    /**
     * Stays null, not empty, when the JSON has no "items" key, so callers must check for null
     * before iterating.
     */
    @SerializedName("items") private List<FenceObject> items;


    public List<FenceObject> getItems() {
        return items;
    }

    @Override
    public String getError_msg() {
        return super.getError_msg();
    }

    @Override
    public boolean isHasError() {
        return super.isHasError();
    }

    @Override
    public void setError_msg(String error_msg) {
        super.setError_msg(error_msg);
    }

    public FenceResponse(boolean hasError, String error_msg, List<FenceObject> items) {
        super(hasError, error_msg);
        this.items = items;
    }

    public FenceResponse() {
    }

    public void setItems(List<FenceObject> items) {
        this.items = items;
    }

    @Override
    public void setHasError(boolean hasError) {
        super.setHasError(hasError);
    }
}
