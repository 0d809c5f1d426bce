/*
 * Sorts HistoryObj entries newest first: visits at 200 and 100 compare as 100 - 200 = -100,
 * placing 200 ahead.
 */
package tv.quaritix.parent.util.helpers;

import java.util.Comparator;

import tv.quaritix.parent.util.models.HistoryObj;

public class HistoryComparator implements Comparator<HistoryObj> {

    @Override
    public int compare(HistoryObj o1, HistoryObj o2) {
        return o2.getVisited_at_int() - o1.getVisited_at_int();
    }

}
