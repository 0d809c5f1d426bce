/*
 * Carries a profile's bedtime settings: weekday and weekend start and stop values, an is_inuse
 * flag and an active_now flag, on top of the members inherited from DefaultResponse. Gson fills it
 * from JSON, and four fields accept two spellings of their key. ChildObject nests one under
 * "bed_time", and CreateBedResponse holds a list of them.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

import tv.quaritix.parent.util.models.response.DefaultResponse;

public class BedtimeObject extends DefaultResponse {

    @SerializedName("id")
    private int id;
    @SerializedName("pc_profile_id")
    private int pc_profile_id;
    /**
     * Reading accepts either "wday_start" or "wstart", and writing always uses "wday_start". For
     * input {"wstart":"a"} the field becomes "a" and is written back as {"wday_start":"a"}; if
     * both spellings appear, Gson keeps the later one.
     */
    @SerializedName(value = "wday_start", alternate = "wstart")
    private String wday_start;
    @SerializedName(value = "wday_stop", alternate = "wstop")
    private String wday_stop;
    @SerializedName(value = "wend_start", alternate = "westart")
    private String wend_start;
    @SerializedName(value = "wend_stop", alternate = "westop")
    private String wend_stop;
    /**
     * The same pattern applies here: "isinuse" is read into is_inuse, and if neither spelling is
     * present the field stays false.
     */
    @SerializedName(value = "is_inuse", alternate = "isinuse")
    private boolean is_inuse;
    @SerializedName("active_now")
    private boolean active_now;

    /**
     * Passes hasError and errorMsg to the DefaultResponse constructor before setting this type's
     * own fields.
     */
    public BedtimeObject(boolean hasError, String errorMsg, int id, int pc_profile_id, String wday_start, String wday_stop, String wend_start, String wend_stop, boolean is_inuse, boolean active_now) {
        super(hasError, errorMsg);
        this.id = id;
        this.pc_profile_id = pc_profile_id;
        this.wday_start = wday_start;
        this.wday_stop = wday_stop;
        this.wend_start = wend_start;
        this.wend_stop = wend_stop;
        this.is_inuse = is_inuse;
        this.active_now = active_now;
    }

    public BedtimeObject() {
    }

    /**
     * This override and the three like it only call the DefaultResponse method, so the inherited
     * behaviour is unchanged.
     */
    @Override
    public void setHasError(boolean hasError) {
        super.setHasError(hasError);
    }

    @Override
    public void setError_msg(String errorMsg) {
        super.setError_msg(errorMsg);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPc_profile_id(int pc_profile_id) {
        this.pc_profile_id = pc_profile_id;
    }

    public void setWday_start(String wday_start) {
        this.wday_start = wday_start;
    }

    public void setWday_stop(String wday_stop) {
        this.wday_stop = wday_stop;
    }

    public void setWend_start(String wend_start) {
        this.wend_start = wend_start;
    }

    public void setWend_stop(String wend_stop) {
        this.wend_stop = wend_stop;
    }

    public void setIs_inuse(boolean is_inuse) {
        this.is_inuse = is_inuse;
    }

    public void setActive_now(boolean active_now) {
        this.active_now = active_now;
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

    public int getPc_profile_id() {
        return pc_profile_id;
    }

    public String getWday_start() {
        return wday_start;
    }

    public String getWday_stop() {
        return wday_stop;
    }

    public String getWend_start() {
        return wend_start;
    }

    public String getWend_stop() {
        return wend_stop;
    }

    public boolean isIs_inuse() {
        return is_inuse;
    }

    public boolean isActive_now() {
        return active_now;
    }
}
