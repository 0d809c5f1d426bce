/*
 * Holds configuration data read from JSON: languages, the "your_ip" value, timezone strings,
 * affiliates, latest_version entries and subscription plans, plus the members of DefaultResponse.
 * Every field is marked @Nullable and stays null when its key is missing from the input. Getters
 * return the stored references without copying.
 */
package tv.quaritix.parent.util.models.object;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.quaritix.parent.util.models.response.DefaultResponse;

public class ConfigObject extends DefaultResponse {
    @Nullable
    @SerializedName("languages")
    private List<LanguageObject> languages;
    @Nullable
    @SerializedName("your_ip")
    private String your_ip;
    @Nullable
    @SerializedName("timezones")
    private List<String> timezones;
    @Nullable
    @SerializedName("affiliates")
    private List<AffiliateObject> affiliates;
    /**
     * The key is singular, but this field is a list, so Gson expects a JSON array here and fails
     * to parse a single object under this key.
     */
    @Nullable
    @SerializedName("latest_version")
    private List<VersionObject> latest_version;
    /**
     * Each entry is a BaseSubscriptionObject with its own price, flags and inapp_id.
     */
    @Nullable
    @SerializedName("subscriptions")
    private List<BaseSubscriptionObject> subscriptions;

    /**
     * These four overrides only call the DefaultResponse methods and add no behaviour.
     */
    @Override
    public void setHasError(boolean hasError) {
        super.setHasError(hasError);
    }

    @Override
    public void setError_msg(String errorMsg) {
        super.setError_msg(errorMsg);
    }

    @Override
    public String getError_msg() {
        return super.getError_msg();
    }

    @Override
    public boolean isHasError() {
        return super.isHasError();
    }

    public ConfigObject() {
    }

    /**
     * Passes hasError and errorMsg to DefaultResponse, then stores the six remaining arguments as
     * given, null included.
     */
    public ConfigObject(boolean hasError, String errorMsg, @Nullable List<LanguageObject> languages, @Nullable String your_ip, @Nullable List<String> timezones, @Nullable List<AffiliateObject> affiliates, @Nullable List<VersionObject> latest_version, @Nullable List<BaseSubscriptionObject> subscriptions) {
        super(hasError, errorMsg);
        this.languages = languages;
        this.your_ip = your_ip;
        this.timezones = timezones;
        this.affiliates = affiliates;
        this.latest_version = latest_version;
        this.subscriptions = subscriptions;
    }

    public List<LanguageObject> getLanguages() {
        return languages;
    }

    public String getYour_ip() {
        return your_ip;
    }

    public List<String> getTimezones() {
        return timezones;
    }

    public List<AffiliateObject> getAffiliates() {
        return affiliates;
    }

    @Nullable
    public List<VersionObject> getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(@Nullable List<VersionObject> latest_version) {
        this.latest_version = latest_version;
    }

    public List<BaseSubscriptionObject> getSubscriptions() {
        return subscriptions;
    }

    public void setLanguages(List<LanguageObject> languages) {
        this.languages = languages;
    }

    public void setYour_ip(String your_ip) {
        this.your_ip = your_ip;
    }

    public void setTimezones(List<String> timezones) {
        this.timezones = timezones;
    }

    public void setAffiliates(List<AffiliateObject> affiliates) {
        this.affiliates = affiliates;
    }

    public void setSubscriptions(List<BaseSubscriptionObject> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
