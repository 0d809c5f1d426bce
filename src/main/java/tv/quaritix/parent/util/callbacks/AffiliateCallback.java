/*
 * Reports a chosen affiliate entry with its which code and row position.
 */
package tv.quaritix.parent.util.callbacks;

import tv.quaritix.parent.util.models.AffiliateObj;

public interface AffiliateCallback {
    void affiliateSelected(AffiliateObj affiliateObj, int which, int position);
}
