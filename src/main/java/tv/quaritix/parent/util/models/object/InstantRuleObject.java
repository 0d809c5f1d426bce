/*
 * Holds one rule as Gson maps it from JSON, each field bound to the key in its @SerializedName,
 * plus the error flag and message inherited from DefaultResponse. The full constructor passes
 * hasError and error_msg up to DefaultResponse before filling its own fields, while the empty one
 * lets Gson build an instance and then set fields by key. Keys absent from the JSON leave the ints
 * at 0, the boolean false, and the strings and list null.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.quaritix.parent.util.models.response.DefaultResponse;

public class InstantRuleObject extends DefaultResponse {
    @SerializedName("id")
    private int id;

    @SerializedName("pc_profile_id")
    private int pc_profile_id;

    @SerializedName("blockall_switch")
    private boolean blockall_switch;

    @SerializedName("rule_start")
    private String rule_start;

    @SerializedName("rule_stop")
    private String rule_stop;

    /**
     * Holds the list reference as given: neither the constructor, the setter nor the getter copies
     * it, so changes made through one reference show through the others.
     */
    @SerializedName("blocked_apps")
    private List<AppObject> blocked_apps;

    public InstantRuleObject(boolean hasError, String error_msg, int id, int pc_profile_id, boolean blockall_switch, String rule_start, String rule_stop, List<AppObject> blocked_apps) {
        super(hasError, error_msg);
        this.id = id;
        this.pc_profile_id = pc_profile_id;
        this.blockall_switch = blockall_switch;
        this.rule_start = rule_start;
        this.rule_stop = rule_stop;
        this.blocked_apps = blocked_apps;
    }

    public InstantRuleObject() {
    }

    /**
     * Delegates unchanged to DefaultResponse, as do the other overrides here, so behaviour matches
     * the inherited method.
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

    public void setPc_profile_id(int pc_profile_id) {
        this.pc_profile_id = pc_profile_id;
    }

    public void setBlockall_switch(boolean blockall_switch) {
        this.blockall_switch = blockall_switch;
    }

    public void setRule_start(String rule_start) {
        this.rule_start = rule_start;
    }

    public void setRule_stop(String rule_stop) {
        this.rule_stop = rule_stop;
    }

    public void setBlocked_apps(List<AppObject> blocked_apps) {
        this.blocked_apps = blocked_apps;
    }

    public int getId() {
        return id;
    }

    public int getPc_profile_id() {
        return pc_profile_id;
    }

    public boolean isBlockall_switch() {
        return blockall_switch;
    }

    public String getRule_start() {
        return rule_start;
    }

    public String getRule_stop() {
        return rule_stop;
    }

    public List<AppObject> getBlocked_apps() {
        return blocked_apps;
    }

    @Override
    public boolean isHasError() {
        return super.isHasError();
    }

    @Override
    public String getError_msg() {
        return super.getError_msg();
    }
}
