package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

/**
 * One blockable item of a child's device. Apps and websites share this shape and are told apart
 * by type ("app" or "website"). icon is null when the server sends none.
 */
public class AppObject {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("package_name")
    private String package_name;
    @SerializedName("type")
    private String type;
    @SerializedName("icon")
    private String icon;

    public AppObject() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }
}
