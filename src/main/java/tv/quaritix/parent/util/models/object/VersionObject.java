/*
 * Holds app version data mapped from JSON by Gson: family, OS, and the version both as a string
 * and as an int. Fields are set through the full constructor, through the setters, or by Gson
 * after the empty constructor.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

public class VersionObject {
    @SerializedName("app_family")
    private String app_family;

    @SerializedName("app_os")
    private String app_os;

    @SerializedName("version_str")
    private String version_str;

    /**
     * Unlike version_str, this int can be compared numerically. A missing key leaves it at 0, and
     * nothing here checks that it matches version_str.
     */
    @SerializedName("version_int")
    private int version_int;

    public String getApp_family() {
        return app_family;
    }

    public VersionObject(String app_family, String app_os, String version_str, int version_int) {
        this.app_family = app_family;
        this.app_os = app_os;
        this.version_str = version_str;
        this.version_int = version_int;
    }

    public VersionObject() {
    }

    public void setApp_family(String app_family) {
        this.app_family = app_family;
    }

    public void setApp_os(String app_os) {
        this.app_os = app_os;
    }

    public void setVersion_str(String version_str) {
        this.version_str = version_str;
    }

    public void setVersion_int(int version_int) {
        this.version_int = version_int;
    }

    public String getApp_os() {
        return app_os;
    }

    public String getVersion_str() {
        return version_str;
    }

    public int getVersion_int() {
        return version_int;
    }
}
