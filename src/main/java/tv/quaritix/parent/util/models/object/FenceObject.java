package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

import tv.quaritix.parent.util.models.response.DefaultResponse;

/**
 * One location fence of a child profile. Read as an item of FenceResponse and also as the whole
 * response of the add and edit calls, hence the error fields from DefaultResponse. distance is
 * the radius as posted (selected radius / 100).
 */
public class FenceObject extends DefaultResponse {
    @SerializedName("id")
    private int id;
    @SerializedName("label")
    private String label;
    @SerializedName("address")
    private String address;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @SerializedName("distance")
    private double distance;
    @SerializedName("notify_enter")
    private boolean notify_enter;
    @SerializedName("notify_leave")
    private boolean notify_leave;

    public FenceObject() {
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getDistance() {
        return distance;
    }

    public boolean isNotify_enter() {
        return notify_enter;
    }

    public boolean isNotify_leave() {
        return notify_leave;
    }
}
