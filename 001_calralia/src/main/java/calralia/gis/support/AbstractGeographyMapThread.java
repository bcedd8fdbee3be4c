/*
 * Provides a Thread base for GeographyMap implementations that holds panning settings and a list
 * of pan filters that can veto panning, and measures the length of a mouse path. Filters are added
 * and checked while holding a lock on the filter list, so registration and checks from different
 * threads don't interleave.
 */
package calralia.gis.support;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import calralia.gis.GeographyMap;
import calralia.gis.filter.PanActionFilter;

abstract public class AbstractGeographyMapThread extends Thread implements GeographyMap {

    private int panThreshold = 20;
    private int panDelay = 0;
    private List panFilters = new ArrayList();

    public void addPanFilter(PanActionFilter panActionFilter) {
        synchronized (panFilters) {
            // Null filters and filters already in the list (compared by equals) are ignored.
            if (panActionFilter != null && !panFilters.contains(panActionFilter)) {
                panFilters.add(panActionFilter);
            }
        }
    }

    /**
     * Returns true only if every filter's shouldPan accepts this map; it stops at the first
     * refusal, and an empty list allows panning.
     */
    public boolean canPan() {
        synchronized (panFilters) {
            for (Iterator it = panFilters.iterator(); it.hasNext();) {
                PanActionFilter panFilter = (PanActionFilter) it.next();
                if (panFilter.shouldPan(this) == false) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Sums the distances between consecutive points of the list.
     */
    public double getDistance(ArrayList mousePositionArray) {
        Object[] ptArray = mousePositionArray.toArray();
        // Throws on an empty list; a single point yields 0, since the loop starts at the second
        // point.
        Point2D firstPt = (Point2D) mousePositionArray.get(0);
        double lastPtX = firstPt.getX();
        double lastPtY = firstPt.getY();
        double ptX = 0.0D;
        double ptY = 0.0D;
        double distance = 0;

        for (int i = 1; i < ptArray.length; i++) {
            Point2D pt = (Point2D) ptArray[i];
            ptX = pt.getX();
            ptY = pt.getY();
            distance += getDistance(lastPtX, lastPtY, ptX, ptY);
            lastPtX = ptX;
            lastPtY = ptY;
        }
        return distance;
    }

    public void setPanThreshold(int panThreshold) {
        this.panThreshold = panThreshold;
    }

    public void setPanDelay(int delay) {
        this.panDelay = delay;
    }

    public int getPanThreshold() {
        return this.panThreshold;
    }

    public int getPanDelay() {
        return this.panDelay;
    }
}
