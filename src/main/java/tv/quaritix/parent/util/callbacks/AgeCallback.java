/*
 * Passes a chosen age, as text, back to the listener.
 */
package tv.quaritix.parent.util.callbacks;

public interface AgeCallback {
    void ageSelected(String age);
}
