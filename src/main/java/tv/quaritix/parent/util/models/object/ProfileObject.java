/*
 * Holds an account profile as Gson maps it from JSON, together with the error flag and message
 * inherited from DefaultResponse. Besides its scalar fields it nests an OrganizationObject, a
 * SubscriptionObject, a list of ChildObject, a VersionObject and an AffiliateObject, each filled
 * from its own JSON key. The full constructor hands hasError and error_msg to DefaultResponse
 * first and then stores every argument as given, and Gson uses the empty constructor before
 * setting fields by key. Keys missing from the JSON leave id at 0, tour_taken false and every
 * other field null.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.quaritix.parent.util.models.response.DefaultResponse;

public class ProfileObject extends DefaultResponse {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;
    @SerializedName("language")
    private String language;

    @SerializedName("email")
    private String email;

    @SerializedName("picture")
    private String picture;

    @SerializedName("mobile_number")
    private String mobile_number;

    @SerializedName("timezone")
    private String timezone;

    /**
     * The Java name differs from the JSON key: Gson reads this field from "organization", and the
     * accessors are getOrganizationObject and setOrganizationObject, so renaming the field leaves
     * the wire format unchanged as long as the annotation stays.
     */
    @SerializedName("organization")
    private OrganizationObject organizationObject;

    /**
     * The token is kept as the string received, and this class neither checks nor changes it.
     */
    @SerializedName("token")
    private String token;

    @SerializedName("tour_taken")
    private boolean tour_taken;

    /**
     * SubscriptionObject also extends DefaultResponse, so the nested subscription carries its own
     * hasError and error_msg, separate from this object's.
     */
    @SerializedName("subscription")
    private SubscriptionObject subscription;

    /**
     * The list of ChildObject is stored and returned as the same reference with no copy, so edits
     * made through getProfiles() change this object's list.
     */
    @SerializedName("profiles")
    private List<ChildObject> profiles;

    /**
     * Filled from the parentapp_version key as a nested VersionObject, and null when that key is
     * absent.
     */
    @SerializedName("parentapp_version")
    private VersionObject parentapp_version;

    @SerializedName("affiliate")
    private AffiliateObject affiliate;

    public ProfileObject(boolean hasError, String error_msg, int id, String name, String language, String email, String picture, String mobile_number, String timezone, OrganizationObject organizationObject, String token, boolean tour_taken, SubscriptionObject subscription, List<ChildObject> profiles, VersionObject parentapp_version, AffiliateObject affiliate) {
        super(hasError, error_msg);
        this.id = id;
        this.name = name;
        this.language = language;
        this.email = email;
        this.picture = picture;
        this.mobile_number = mobile_number;
        this.timezone = timezone;
        this.organizationObject = organizationObject;
        this.token = token;
        this.tour_taken = tour_taken;
        this.subscription = subscription;
        this.profiles = profiles;
        this.parentapp_version = parentapp_version;
        this.affiliate = affiliate;
    }

    public ProfileObject() {
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public OrganizationObject getOrganizationObject() {
        return organizationObject;
    }

    public void setOrganizationObject(OrganizationObject organizationObject) {
        this.organizationObject = organizationObject;
    }

    /**
     * Delegates unchanged to DefaultResponse, as do the other overrides in this class.
     */
    @Override
    public void setHasError(boolean hasError) {
        super.setHasError(hasError);
    }

    @Override
    public void setError_msg(String error_msg) {
        super.setError_msg(error_msg);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTour_taken(boolean tour_taken) {
        this.tour_taken = tour_taken;
    }

    public void setSubscription(SubscriptionObject subscription) {
        this.subscription = subscription;
    }

    public void setProfiles(List<ChildObject> profiles) {
        this.profiles = profiles;
    }

    public void setParentapp_version(VersionObject parentapp_version) {
        this.parentapp_version = parentapp_version;
    }

    public void setAffiliate(AffiliateObject affiliate) {
        this.affiliate = affiliate;
    }

    @Override
    public boolean isHasError() {
        return super.isHasError();
    }

    @Override
    public String getError_msg() {
        return super.getError_msg();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPicture() {
        return picture;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getToken() {
        return token;
    }

    public boolean isTour_taken() {
        return tour_taken;
    }

    public SubscriptionObject getSubscription() {
        return subscription;
    }

    public List<ChildObject> getProfiles() {
        return profiles;
    }

    public VersionObject getParentapp_version() {
        return parentapp_version;
    }

    public AffiliateObject getAffiliate() {
        return affiliate;
    }
}
