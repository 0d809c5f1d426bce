/*
 * Describes one device linked to a profile through pc_profile_id: device_type, os, uuid, label,
 * model, a childapp_version VersionObject, battery_level and child_setup_step. Gson fills every
 * field from its snake_case key. ChildObject uses this type for current_device and for each entry
 * of mobile_devices, and the accessors read and overwrite fields with no checks.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

public class DeviceObject {

    @SerializedName("id")
    private int id;
    /**
     * Kept as received; nothing in this type compares it with any other id.
     */
    @SerializedName("pc_profile_id")
    private int pc_profile_id;
    @SerializedName("device_type")
    private String device_type;
    @SerializedName("os")
    private String os;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("label")
    private String label;
    @SerializedName("model")
    private String model;
    /**
     * Null when the key is absent, so the result of getChildapp_version needs a null check.
     */
    @SerializedName("childapp_version")
    private VersionObject childapp_version;
    /**
     * Kept as the int received with no range check, so any value, even outside 0 to 100, passes
     * through unchanged.
     */
    @SerializedName("battery_level")
    private int battery_level;
    /**
     * An absent key reads as 0, the same as a value of 0, so this type cannot tell the two apart.
     */
    @SerializedName("child_setup_step")
    private int child_setup_step;

    /**
     * Takes ten arguments in field order. device_type, os, uuid, label and model are adjacent
     * Strings, so swapping two of them still compiles.
     */
    public DeviceObject(int id, int pc_profile_id, String device_type, String os, String uuid, String label, String model, VersionObject childapp_version, int battery_level, int child_setup_step) {
        this.id = id;
        this.pc_profile_id = pc_profile_id;
        this.device_type = device_type;
        this.os = os;
        this.uuid = uuid;
        this.label = label;
        this.model = model;
        this.childapp_version = childapp_version;
        this.battery_level = battery_level;
        this.child_setup_step = child_setup_step;
    }

    public DeviceObject() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPc_profile_id(int pc_profile_id) {
        this.pc_profile_id = pc_profile_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setChildapp_version(VersionObject childapp_version) {
        this.childapp_version = childapp_version;
    }

    public void setBattery_level(int battery_level) {
        this.battery_level = battery_level;
    }

    public void setChild_setup_step(int child_setup_step) {
        this.child_setup_step = child_setup_step;
    }

    public int getId() {
        return id;
    }

    public int getPc_profile_id() {
        return pc_profile_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getOs() {
        return os;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLabel() {
        return label;
    }

    public String getModel() {
        return model;
    }

    public VersionObject getChildapp_version() {
        return childapp_version;
    }

    public int getBattery_level() {
        return battery_level;
    }

    public int getChild_setup_step() {
        return child_setup_step;
    }
}
