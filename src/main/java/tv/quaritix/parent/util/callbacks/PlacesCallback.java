/*
 * Signals that an item was clicked, without saying which item.
 */
package tv.quaritix.parent.util.callbacks;

public interface PlacesCallback {
    void itemClicked();
}
