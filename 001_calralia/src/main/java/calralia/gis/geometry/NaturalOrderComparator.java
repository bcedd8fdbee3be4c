/*
 * Uses the objects' own compareTo when both are Comparable; otherwise it always answers -1.
 */
package calralia.gis.geometry;

import java.util.Comparator;

class NaturalOrderComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        if (o1 instanceof Comparable && o2 instanceof Comparable) {
            return ((Comparable) o1).compareTo(o2);
        } else {
            return -1;
        }
    }
}
