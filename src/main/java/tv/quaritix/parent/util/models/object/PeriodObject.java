package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The weekly schedule's blocked hours, one list per day under the three-letter day keys. Each
 * entry is a two-digit hour such as "08" or "21". A day missing from the JSON stays null.
 */
public class PeriodObject {
    @SerializedName("mon")
    private List<String> mon;
    @SerializedName("tue")
    private List<String> tue;
    @SerializedName("wed")
    private List<String> wed;
    @SerializedName("thu")
    private List<String> thu;
    @SerializedName("fri")
    private List<String> fri;
    @SerializedName("sat")
    private List<String> sat;
    @SerializedName("sun")
    private List<String> sun;

    public PeriodObject() {
    }

    public List<String> getMon() {
        return mon;
    }

    public List<String> getTue() {
        return tue;
    }

    public List<String> getWed() {
        return wed;
    }

    public List<String> getThu() {
        return thu;
    }

    public List<String> getFri() {
        return fri;
    }

    public List<String> getSat() {
        return sat;
    }

    public List<String> getSun() {
        return sun;
    }
}
