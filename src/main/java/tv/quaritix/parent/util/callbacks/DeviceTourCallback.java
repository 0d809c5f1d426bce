/*
 * Reports actions in a stepped device tour: moving between steps, skipping, finishing, getting
 * help and binding the device.
 */
package tv.quaritix.parent.util.callbacks;

public interface DeviceTourCallback {
    void nextClicked(int position);
    void backClicked(int position);
    void skipClicked();
    void helpClicked();
    void whatsappClicked();
    void mailClicked();
    void deviceBound();
    void finishClicked();
    void goBack();
}
