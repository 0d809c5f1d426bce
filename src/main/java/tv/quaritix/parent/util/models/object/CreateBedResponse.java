/*
 * Wraps a list of BedtimeObject entries read from the JSON key "items", alongside the members of
 * DefaultResponse. For {"items":[{...},{...}]} getBedtimeObjects returns a two-element list, and
 * with no "items" key it returns null.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.quaritix.parent.util.models.response.DefaultResponse;

public class CreateBedResponse extends DefaultResponse {
    /**
     * The Java field name differs from the key; only "items" is read or written.
     */
    @SerializedName("items")
    private List<BedtimeObject> bedtimeObjects;

    public CreateBedResponse(boolean hasError, String errorMsg, List<BedtimeObject> bedtimeObjects) {
        super(hasError, errorMsg);
        this.bedtimeObjects = bedtimeObjects;
    }

    public CreateBedResponse() {
    }

    /**
     * These four overrides only call the DefaultResponse methods and add no behaviour.
     */
    @Override
    public boolean isHasError() {
        return super.isHasError();
    }

    @Override
    public String getError_msg() {
        return super.getError_msg();
    }

    @Override
    public void setError_msg(String errorMsg) {
        super.setError_msg(errorMsg);
    }

    @Override
    public void setHasError(boolean hasError) {
        super.setHasError(hasError);
    }

    public List<BedtimeObject> getBedtimeObjects() {
        return bedtimeObjects;
    }

    public void setBedtimeObjects(List<BedtimeObject> bedtimeObjects) {
        this.bedtimeObjects = bedtimeObjects;
    }
}
