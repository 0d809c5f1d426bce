package tv.quaritix.parent.util.models;

import java.util.Objects;

/**
 * One selected hour of the weekly schedule: a three-letter day ("mon".."sun") and a two-digit
 * hour ("00".."23"). Two entries are equal when day and hour are, so lists can find and remove a
 * freshly built entry.
 */
public class CalendarObj {
    String day;
    String hour;

    public CalendarObj() {
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalendarObj)) return false;
        CalendarObj that = (CalendarObj) o;
        return Objects.equals(day, that.day) && Objects.equals(hour, that.hour);
    }

    @Override
    public int hashCode() {
        return Objects.hash(day, hour);
    }
}
