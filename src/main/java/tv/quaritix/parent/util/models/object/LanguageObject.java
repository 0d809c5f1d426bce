/*
 * Holds one language entry mapped from JSON by Gson (a code, a name and an is_default flag), read
 * back through plain getters and setters.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

public class LanguageObject {
    /**
     * Stays false when the JSON has no is_default key, since Gson leaves the field at its Java
     * default.
     */
    @SerializedName("is_default")
    private boolean is_default;

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    public LanguageObject(boolean is_default, String code, String name) {
        this.is_default = is_default;
        this.code = code;
        this.name = name;
    }

    public LanguageObject() {
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
