/*
 * Forwards a back-press event to a single listener, with no arguments.
 */
package tv.quaritix.parent.util.callbacks;

public interface PDCallBack {
    void onBackPress();
}
