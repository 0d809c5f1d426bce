package tv.quaritix.parent.util.models;

/**
 * A partner as shown in AffiliateActivity's grid, built from the affiliates JSON; the code "none"
 * stands for no partner.
 */
public class AffiliateObj {
    String name;
    String logo;
    String code;
    boolean unique_code_required;

    public AffiliateObj() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isUnique_code_required() {
        return unique_code_required;
    }

    public void setUnique_code_required(boolean unique_code_required) {
        this.unique_code_required = unique_code_required;
    }
}
