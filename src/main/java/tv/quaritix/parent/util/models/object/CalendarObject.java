/*
 * Holds a profile's calendar settings: is_inuse, pc_profile_id, blockall_switch, a list of
 * AppObject entries and one PeriodObject, plus the members of DefaultResponse. Gson maps each
 * field from its snake_case key and builds the nested apps and periods values from the matching
 * JSON. ChildObject carries one of these under "calendar".
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.quaritix.parent.util.models.response.DefaultResponse;

public class CalendarObject extends DefaultResponse {
    @SerializedName("is_inuse")
    private boolean is_inuse;
    @SerializedName("pc_profile_id")
    private int pc_profile_id;
    @SerializedName("blockall_switch")
    private boolean blockall_switch;
    /**
     * Null when the "apps" key is absent and empty for [], so code that iterates it needs a null
     * check.
     */
    @SerializedName("apps")
    private List<AppObject> apps;
    @SerializedName("periods")
    private PeriodObject periods;

    public CalendarObject(boolean hasError, String errorMsg, boolean is_inuse, int pc_profile_id, boolean blockall_switch, List<AppObject> apps, PeriodObject periods) {
        super(hasError, errorMsg);
        this.is_inuse = is_inuse;
        this.pc_profile_id = pc_profile_id;
        this.blockall_switch = blockall_switch;
        this.apps = apps;
        this.periods = periods;
    }

    public CalendarObject() {
    }

    public void setIs_inuse(boolean is_inuse) {
        this.is_inuse = is_inuse;
    }

    public void setPc_profile_id(int pc_profile_id) {
        this.pc_profile_id = pc_profile_id;
    }

    public void setBlockall_switch(boolean blockall_switch) {
        this.blockall_switch = blockall_switch;
    }

    /**
     * Stores the given list reference, so later changes to that list show through getApps.
     */
    public void setApps(List<AppObject> apps) {
        this.apps = apps;
    }

    public void setPeriods(PeriodObject periods) {
        this.periods = periods;
    }

    public boolean isIs_inuse() {
        return is_inuse;
    }

    public int getPc_profile_id() {
        return pc_profile_id;
    }

    public boolean isBlockall_switch() {
        return blockall_switch;
    }

    public List<AppObject> getApps() {
        return apps;
    }

    public PeriodObject getPeriods() {
        return periods;
    }

    /**
     * These four overrides only call the DefaultResponse methods and add no behaviour.
     */
    @Override
    public boolean isHasError() {
        return super.isHasError();
    }

    @Override
    public String getError_msg() {
        return super.getError_msg();
    }

    @Override
    public void setHasError(boolean hasError) {
        super.setHasError(hasError);
    }

    @Override
    public void setError_msg(String errorMsg) {
        super.setError_msg(errorMsg);
    }
}
