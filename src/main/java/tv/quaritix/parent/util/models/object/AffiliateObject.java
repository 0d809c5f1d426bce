package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

/**
 * A partner offered in the config (and the one linked to the parent's account). The list is
 * passed on to AffiliateActivity as JSON, which reads these four keys back by name.
 */
public class AffiliateObject {
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;
    @SerializedName("code")
    private String code;
    @SerializedName("unique_code_required")
    private boolean unique_code_required;

    public AffiliateObject() {
    }
}
