/*
 * Carries WebAdapter's row events: adding a site, deleting one, and blocking or unblocking a site
 * by id.
 */
package tv.quaritix.parent.util.callbacks;

import tv.quaritix.parent.util.models.object.AppObject;

public interface WebCallback {
    void webAdd();
    void webDelete(AppObject appObject, int pos);
    void webSelected(int id);
    void webDeselected(int id);
}
