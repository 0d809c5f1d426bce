package tv.quaritix.parent.util.models;

/**
 * One hour cell of the schedule grids: the hour text shown ("00".."23") and a selected flag.
 */
public class DayTimeObj {
    String time;
    boolean selected;

    public DayTimeObj() {
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
