/*
 * An ArrayList that re-sorts itself after every single add and looks elements up by binary search.
 * search chooses between three paths: the plain Collections search when no comparator is given, an
 * index-based loop, or an iterator walk for large lists without random access. The latter two
 * return the insertion position on a miss instead of a negative code.
 */
package calralia.gis.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class SortedList extends ArrayList {
    private NaturalOrderComparator comparator = new NaturalOrderComparator();
    /**
     * Lists without RandomAccess of this size or more use the iterator walk.
     */
    private static int binarySearchThreshold = 5000;

    public static int search(final List list, Object searchKey, final Comparator c) {
        if (c == null) {
            return Collections.binarySearch(list, searchKey);
        } else {
            if (!(list instanceof RandomAccess) && (list.size() >= binarySearchThreshold)) {
                return iteratorSearch(list, searchKey, c);
            } else {
                return indexedSearch(list, searchKey, c);
            }
        }
    }

    private static int indexedSearch(final List l, Object key, final Comparator c) {
        int low = 0;
        int high = l.size() - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even when low + high exceeds
            // Integer.MAX_VALUE.
            int mid = (low + high) >>> 1;
            Object midVal = l.get(mid);
            int cmp = c.compare(midVal, key);
            if (cmp < 0) {
                low = mid + 1;
            } else {
                if (cmp <= 0) {
                    return mid;
                } else {
                    high = mid - 1;
                }
            }
        }
        // On a miss, low is where the key would be inserted. Example: key 5 in [2,4,8] probes 4,
        // then 8, and returns 2.
        return low;
    }

    /**
     * Same binary search as indexedSearch, but each probe walks one shared iterator from wherever
     * the previous probe left it.
     */
    private static int iteratorSearch(List l, Object key, final Comparator c) {
        int low = 0;
        int high = l.size() - 1;
        ListIterator i = l.listIterator();
        while (low <= high) {
            int mid = (low + high) >>> 1;
            Object midVal = elementAt(i, mid);
            int cmp = c.compare(midVal, key);
            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp <= 0) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }

    /**
     * Moves the shared iterator forward or back to reach index, so each probe costs only the
     * distance from the previous one. Example: with nextIndex 5 and index 3, previous is called
     * twice and element 3 is returned.
     */
    private static Object elementAt(ListIterator i, int index) {
        Object obj = null;
        int pos = i.nextIndex();
        if (pos <= index) {
            do {
                obj = i.next();
            } while (pos++ < index);
        } else {
            do {
                obj = i.previous();
            } while (--pos > index);
        }
        return obj;
    }

    public boolean add(Object o) {
        boolean result = super.add(o);
        // Sorting the whole list after each append keeps findIndex's binary search working for
        // elements added through this method.
        Collections.sort(this, comparator);
        return result;
    }

    public int findIndex(Object o) {
        return search(this, o, comparator);
    }
}
