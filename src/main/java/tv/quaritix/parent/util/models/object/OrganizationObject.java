/*
 * Holds an organization id and four notification switches mapped from JSON by Gson. It declares no
 * constructor, so Java supplies the empty one, which Gson uses before setting fields by key.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

public class OrganizationObject {
    @SerializedName("id")
    private int id;

    /**
     * Each notify_ flag is a primitive boolean, so a key missing from the JSON reads as false, the
     * same as an explicit false.
     */
    @SerializedName("notify_daily_usage")
    private boolean notify_daily_usage;

    @SerializedName("notify_invalid_move")
    private boolean notify_invalid_move;

    @SerializedName("notify_uninstall")
    private boolean notify_uninstall;

    @SerializedName("notify_usage_end")
    private boolean notify_usage_end;

    /**
     * The getters and setters are not in field order, but each one still reads or writes only the
     * field its name matches.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isNotify_invalid_move() {
        return notify_invalid_move;
    }

    public void setNotify_invalid_move(boolean notify_invalid_move) {
        this.notify_invalid_move = notify_invalid_move;
    }

    public boolean isNotify_uninstall() {
        return notify_uninstall;
    }

    public void setNotify_uninstall(boolean notify_uninstall) {
        this.notify_uninstall = notify_uninstall;
    }

    public boolean isNotify_daily_usage() {
        return notify_daily_usage;
    }

    public void setNotify_daily_usage(boolean notify_daily_usage) {
        this.notify_daily_usage = notify_daily_usage;
    }

    public boolean isNotify_usage_end() {
        return notify_usage_end;
    }

    public void setNotify_usage_end(boolean notify_usage_end) {
        this.notify_usage_end = notify_usage_end;
    }
}
