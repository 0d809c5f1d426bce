/*
 * Passes back a selected hour and a saved bedtime end time, both as strings.
 */
package tv.quaritix.parent.util.callbacks;

public interface CalendarCallback {
    void hourSelected(String hour);
    void bedtimeSaved(String endTime);
}
