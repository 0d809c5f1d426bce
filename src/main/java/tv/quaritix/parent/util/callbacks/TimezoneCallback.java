/*
 * Passes the chosen time zone, as a string, back to the caller.
 */
package tv.quaritix.parent.util.callbacks;

public interface TimezoneCallback {
    void timezoneSelected(String selectedTimeZone);
}
