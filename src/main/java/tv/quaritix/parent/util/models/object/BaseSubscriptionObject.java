/*
 * Maps one subscription entry of a JSON payload through Gson, and @SerializedName binds each field
 * to an explicit snake_case key. ConfigObject holds a list of these under "subscriptions". Besides
 * the fields SubsObj has, it adds the is_affiliate_only, is_default and is_purchasable flags. All
 * values are read and overwritten only through plain accessors.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

public class BaseSubscriptionObject {
    /**
     * Each key is named explicitly, so renaming a Java field leaves the JSON mapping intact, while
     * editing a quoted key changes what is read and written.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("org_type")
    private String org_type;
    @SerializedName("inapp_id")
    private String inapp_id;
    @SerializedName("valid_days")
    private int valid_days;
    /**
     * Held as double, so a JSON number such as 4.99 is stored as the nearest double value.
     */
    @SerializedName("price")
    private double price;
    /**
     * Gson assigns only the keys present in the input, so a missing boolean key leaves its field
     * false and a missing number key leaves it 0.
     */
    @SerializedName("is_affiliate_only")
    private boolean is_affiliate_only;
    @SerializedName("is_default")
    private boolean is_default;
    @SerializedName("is_purchasable")
    private boolean is_purchasable;
    @SerializedName("is_free")
    private boolean is_free;

    /**
     * Arguments follow field declaration order, which differs from the SubsObj constructor's
     * order; swapping two adjacent String or boolean arguments still compiles.
     */
    public BaseSubscriptionObject(int id, String name, String org_type, String inapp_id, int valid_days, double price, boolean is_affiliate_only, boolean is_default, boolean is_purchasable, boolean is_free) {
        this.id = id;
        this.name = name;
        this.org_type = org_type;
        this.inapp_id = inapp_id;
        this.valid_days = valid_days;
        this.price = price;
        this.is_affiliate_only = is_affiliate_only;
        this.is_default = is_default;
        this.is_purchasable = is_purchasable;
        this.is_free = is_free;
    }

    /**
     * Gson can use this no-argument constructor to create the instance before filling fields from
     * JSON.
     */
    public BaseSubscriptionObject() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrg_type() {
        return org_type;
    }

    public String getInapp_id() {
        return inapp_id;
    }

    public int getValid_days() {
        return valid_days;
    }

    public double getPrice() {
        return price;
    }

    public boolean isIs_affiliate_only() {
        return is_affiliate_only;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public boolean isIs_purchasable() {
        return is_purchasable;
    }

    public boolean isIs_free() {
        return is_free;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrg_type(String org_type) {
        this.org_type = org_type;
    }

    public void setInapp_id(String inapp_id) {
        this.inapp_id = inapp_id;
    }

    public void setValid_days(int valid_days) {
        this.valid_days = valid_days;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setIs_affiliate_only(boolean is_affiliate_only) {
        this.is_affiliate_only = is_affiliate_only;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public void setIs_purchasable(boolean is_purchasable) {
        this.is_purchasable = is_purchasable;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }
}
