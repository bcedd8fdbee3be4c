/*
 * Tests SortedList. add keeps elements in natural order, findIndex gives the position of a match
 * or the insertion point of a miss, and the static search does the same for any list when given a
 * comparator.
 */
package calralia.gis.geometry;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class SortedListTest {

  @Test
  public void addKeepsNaturalOrderAndSearchGivesTheInsertionPoint() {
    SortedList list = new SortedList();
    list.add(Integer.valueOf(5));
    list.add(Integer.valueOf(1));
    list.add(Integer.valueOf(3));
    assertEquals(Arrays.asList(new Integer[] {Integer.valueOf(1), Integer.valueOf(3), Integer.valueOf(5)}), list);
    // 3 sits at index 1; 4 would go between 3 and 5 at index 2; 9 goes after the end, at index 3.
    assertEquals(1, list.findIndex(Integer.valueOf(3)));
    assertEquals(2, list.findIndex(Integer.valueOf(4)));
    assertEquals(3, list.findIndex(Integer.valueOf(9)));
    // without a comparator the JDK search answers a miss with -(insertion point) - 1
    assertEquals(-3, SortedList.search(list, Integer.valueOf(4), null));
  }

  @Test
  public void longSequentialListIsSearchedThroughOneIterator() {
    List list = new LinkedList();
    for (int i = 0; i < 5000; i++) {
      list.add(Integer.valueOf(2 * i));
    }
    Comparator c = new Comparator() {
      public int compare(Object a, Object b) {
        return ((Integer) a).compareTo((Integer) b);
      }
    };
    // The list holds 0, 2, ..., 9998. 2501 falls between 2500 at index 1250 and 2502 at 1251, 8000
    // is found at 4000, and 20000 lands past the end at 5000.
    assertEquals(1251, SortedList.search(list, Integer.valueOf(2501), c));
    assertEquals(4000, SortedList.search(list, Integer.valueOf(8000), c));
    assertEquals(5000, SortedList.search(list, Integer.valueOf(20000), c));
  }
}
