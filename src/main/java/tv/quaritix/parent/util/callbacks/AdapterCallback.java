/*
 * Collects the events that list rows and pickers pass back to the screen hosting them. These cover
 * app lock toggles, profile, fence and device actions, schedule and time picks, and navigation to
 * maps, history or a web page. Each method receives raw values from the row, such as time strings,
 * coordinates or the tapped position, and the implementer decides what to do with them.
 */
package tv.quaritix.parent.util.callbacks;

import org.json.JSONObject;

import tv.quaritix.parent.util.models.CalendarObj;
import tv.quaritix.parent.util.models.object.ChildObject;
import tv.quaritix.parent.util.models.object.DeviceObject;
import tv.quaritix.parent.util.models.object.FenceObject;

public interface AdapterCallback {
    void appSelected(int id);
    void appDeselected(int id);
    void startApplocker(String profileId);
    /**
     * Takes longitude before latitude, the reverse of the order editFence uses.
     */
    void startMaps(Double longitude, Double latitude);
    void startHistory(String date);
    void editProfile(ChildObject childObject, int position);
    void callProfile(JSONObject childObject);
    void deleteProfile(ChildObject childObject);
    void appsFinished();
    void scheduleSelected(String startTime, String endTime);
    void timeSelected(boolean isStartTime, String timeText);
    /**
     * remove is true when the tapped slot was already saved, so the tap takes it away; position is
     * the tapped row.
     */
    void calendarTimeSelected(CalendarObj calendarObj, boolean remove, int position);
    void periodSelected(String count, String type);
    void openWebPage(String url);
    void durationSelected(String duration);
    void editFence(String fenceId, double latitude, double longitude, double radius, String label, String address);
    void deleteFence(FenceObject fenceObject);
    void inflateCalLay(String day);
    void scrollToPosition(int position);
    void addDevice();
    void deleteDevice(DeviceObject deviceObject);
    void profileSelected(ChildObject childObject);
}
