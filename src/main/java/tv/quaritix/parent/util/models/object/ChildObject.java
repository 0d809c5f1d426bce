/*
 * Models one child profile as Gson reads it: identity and display fields, an is_parent flag, an
 * opentok_sessid string, and nested values. These are a CalendarObject, a BedtimeObject, a current
 * DeviceObject and a list of them, a LastActivityObject and a ChildInstantRule. Gson builds each
 * nested object from the matching JSON object, and any absent key leaves its field null, 0 or
 * false. The nested CalendarObject and BedtimeObject also extend DefaultResponse, so each carries
 * its own inherited members apart from the child's.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.quaritix.parent.util.models.response.DefaultResponse;

public class ChildObject extends DefaultResponse {
    @SerializedName("id")
    private int id;
    @SerializedName("picture")
    private String picture;
    @SerializedName("short_name")
    private String short_name;
    @SerializedName("label")
    private String label;
    @SerializedName("age")
    private int age;
    /**
     * Kept as the string received; nothing here parses it or checks it as a colour.
     */
    @SerializedName("background_color")
    private String background_color;
    @SerializedName("is_parent")
    private boolean is_parent;
    @SerializedName("opentok_sessid")
    private String opentok_sessid;
    /**
     * Getters return the stored reference, so changing the CalendarObject returned by getCalendar
     * changes this child's state too.
     */
    @SerializedName("calendar")
    private CalendarObject calendar;
    @SerializedName("bed_time")
    private BedtimeObject bed_time;
    /**
     * Nothing in this type ties current_device to any entry of mobile_devices, so each is read and
     * set on its own.
     */
    @SerializedName("current_device")
    private DeviceObject current_device;
    /**
     * Null when "mobile_devices" is absent and empty for [], so loops over it need a null check.
     */
    @SerializedName("mobile_devices")
    private List<DeviceObject> mobile_devices;
    @SerializedName("last_activity")
    private LastActivityObject last_activity;
    @SerializedName("instant_rule")
    private ChildInstantRule instant_rule;

    /**
     * Takes sixteen arguments in field order. Several adjacent ones share a type (picture,
     * short_name and label are all String), so swapping them still compiles.
     */
    public ChildObject(boolean hasError, String errorMsg, int id, String picture, String short_name, String label, int age, String background_color, boolean is_parent, String opentok_sessid, CalendarObject calendar, BedtimeObject bed_time, DeviceObject current_device, List<DeviceObject> mobile_devices, LastActivityObject last_activity, ChildInstantRule instant_rule) {
        super(hasError, errorMsg);
        this.id = id;
        this.picture = picture;
        this.short_name = short_name;
        this.label = label;
        this.age = age;
        this.background_color = background_color;
        this.is_parent = is_parent;
        this.opentok_sessid = opentok_sessid;
        this.calendar = calendar;
        this.bed_time = bed_time;
        this.current_device = current_device;
        this.mobile_devices = mobile_devices;
        this.last_activity = last_activity;
        this.instant_rule = instant_rule;
    }

    /**
     * Gson can use this constructor to create the instance before assigning fields from JSON.
     */
    public ChildObject() {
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
    public void setError_msg(String errorMsg) {
        super.setError_msg(errorMsg);
    }

    @Override
    public void setHasError(boolean hasError) {
        super.setHasError(hasError);
    }

    /**
     * Returns null when the JSON has no "instant_rule" object.
     */
    public ChildInstantRule getInstant_rule() {
        return instant_rule;
    }

    public void setInstant_rule(ChildInstantRule instant_rule) {
        this.instant_rule = instant_rule;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public void setIs_parent(boolean is_parent) {
        this.is_parent = is_parent;
    }

    public void setOpentok_sessid(String opentok_sessid) {
        this.opentok_sessid = opentok_sessid;
    }

    public void setCalendar(CalendarObject calendar) {
        this.calendar = calendar;
    }

    public void setBed_time(BedtimeObject bed_time) {
        this.bed_time = bed_time;
    }

    public void setCurrent_device(DeviceObject current_device) {
        this.current_device = current_device;
    }

    public void setMobile_devices(List<DeviceObject> mobile_devices) {
        this.mobile_devices = mobile_devices;
    }

    public void setLast_activity(LastActivityObject last_activity) {
        this.last_activity = last_activity;
    }

    public int getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getLabel() {
        return label;
    }

    public int getAge() {
        return age;
    }

    public String getBackground_color() {
        return background_color;
    }

    public boolean isIs_parent() {
        return is_parent;
    }

    public String getOpentok_sessid() {
        return opentok_sessid;
    }

    public CalendarObject getCalendar() {
        return calendar;
    }

    public BedtimeObject getBed_time() {
        return bed_time;
    }

    public DeviceObject getCurrent_device() {
        return current_device;
    }

    public List<DeviceObject> getMobile_devices() {
        return mobile_devices;
    }

    public LastActivityObject getLast_activity() {
        return last_activity;
    }
}
