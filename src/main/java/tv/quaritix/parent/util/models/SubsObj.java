/*
 * Describes one subscription plan: price, inapp_id, name, valid_days, org_type, an is_free flag
 * and an id. The all-argument constructor or the matching setter sets each field, and the getter
 * returns it unchanged.
 */
package tv.quaritix.parent.util.models;

public class SubsObj {

    /**
     * Stored as float, while BaseSubscriptionObject keeps price as double, so copying a price from
     * there narrows it to float precision.
     */
    float price;
    String inapp_id;
    String name;
    int valid_days;
    String org_type;
    boolean is_free;
    int id;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getInapp_id() {
        return inapp_id;
    }

    public void setInapp_id(String inapp_id) {
        this.inapp_id = inapp_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValid_days() {
        return valid_days;
    }

    public void setValid_days(int valid_days) {
        this.valid_days = valid_days;
    }

    public String getOrg_type() {
        return org_type;
    }

    public void setOrg_type(String org_type) {
        this.org_type = org_type;
    }

    /**
     * The getter name comes from adding the boolean "is" prefix to the field name is_free.
     */
    public boolean isIs_free() {
        return is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Leaves every field at its Java default: 0, 0.0f, null or false.
     */
    public SubsObj() {
    }

    public SubsObj(float price, String inapp_id, String name, int valid_days, String org_type, boolean is_free, int id) {
        this.price = price;
        this.inapp_id = inapp_id;
        this.name = name;
        this.valid_days = valid_days;
        this.org_type = org_type;
        this.is_free = is_free;
        this.id = id;
    }
}
