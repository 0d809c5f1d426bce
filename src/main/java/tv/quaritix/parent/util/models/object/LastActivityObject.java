/*
 * Holds a record of last activity as Gson maps it from JSON: coordinates, an address, time strings
 * and a nested DeviceObject under mobile_device. Each field is set through the full constructor,
 * by Gson after the empty constructor, or through its setter, and is read back unchanged.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

public class LastActivityObject {
    /**
     * Time values are kept as the raw strings from the JSON, and no parsing happens here.
     */
    @SerializedName("geo_updated")
    private String geo_updated;

    @SerializedName("visited_at")
    private String visited_at;

    /**
     * lng and lat are doubles, so a missing key yields 0.0 rather than null, and a real reading of
     * 0.0 cannot be told apart from an absent coordinate.
     */
    @SerializedName("lng")
    private double lng;

    @SerializedName("address")
    private String address;

    @SerializedName("lat")
    private double lat;

    @SerializedName("visited")
    private String visited;

    /**
     * Null when the JSON has no mobile_device object, so anything reading getMobile_device() has
     * to allow for that.
     */
    @SerializedName("mobile_device")
    private DeviceObject mobile_device;

    public LastActivityObject(String geo_updated, String visited_at, double lng, String address, double lat, String visited, DeviceObject mobile_device) {
        this.geo_updated = geo_updated;
        this.visited_at = visited_at;
        this.lng = lng;
        this.address = address;
        this.lat = lat;
        this.visited = visited;
        this.mobile_device = mobile_device;
    }

    public LastActivityObject() {
    }

    public void setGeo_updated(String geo_updated) {
        this.geo_updated = geo_updated;
    }

    public void setVisited_at(String visited_at) {
        this.visited_at = visited_at;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setVisited(String visited) {
        this.visited = visited;
    }

    public void setMobile_device(DeviceObject mobile_device) {
        this.mobile_device = mobile_device;
    }

    public String getGeo_updated() {
        return geo_updated;
    }

    public String getVisited_at() {
        return visited_at;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public String getVisited() {
        return visited;
    }

    public DeviceObject getMobile_device() {
        return mobile_device;
    }
}
