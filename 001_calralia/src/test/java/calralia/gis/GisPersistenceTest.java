/*
 * Checks that GisMapUtils.copyDataBox gives a TDataBox that matches the source. The GeoCoordinate
 * client properties, the parent and link references, the per-element alarm counts and the box
 * alarm model must all carry over. The copied references must point at the copied elements, looked
 * up by ID. A second argument of null copies the whole box, while passing a SubNetwork limits the
 * copy to that subnetwork and what lies inside it. The @BeforeClass hook must run before any copy
 * so that GeoCoordinate values can be persisted.
 */
package calralia.gis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import calralia.Alarm;
import calralia.AlarmSeverity;
import calralia.Element;
import calralia.Link;
import calralia.Node;
import calralia.SubNetwork;
import calralia.TDataBox;
import calralia.gis.minimap.GisMapUtils;
import calralia.gis.utils.GeoCoordinate;

public class GisPersistenceTest {

  @BeforeClass
  public static void registerDelegate() {
    // GisManager's static initializer registers the GeoCoordinate persistence delegate.
    GisManager.getDefaultSetting("default.outputsetting");
  }

  @Test
  public void geoCoordinateSurvivesDataBoxCopy() {
    TDataBox box = new TDataBox();
    Node parent = new Node();
    Node child = new Node();
    child.setParent(parent);
    child.putClientProperty("geocoordinates", new GeoCoordinate(116.4, 39.9));
    Link link = new Link(parent, child);
    box.addElement(parent);
    box.addElement(child);
    box.addElement(link);

    // With a null second argument all three elements are copied.
    TDataBox copy = GisMapUtils.copyDataBox(box, null);
    assertEquals(3, copy.size());
    Element p = copy.getElementByID(parent.getID());
    Element c = copy.getElementByID(child.getID());
    Object geo = c.getClientProperty("geocoordinates");
    // Checks the exact class, so a GeoCoordinate that came back as some other type of object fails
    // even if it would compare equal.
    assertSame(GeoCoordinate.class, geo.getClass());
    assertEquals(new GeoCoordinate(116.4, 39.9), geo);
    // The copied child must point at the copied parent, not at the original, so references are
    // remapped by ID.
    assertSame(p, c.getParent());
    Link l = (Link) copy.getElementByID(link.getID());
    assertSame(p, l.getFrom());
    assertSame(c, l.getTo());
  }

  @Test
  public void alarmsSurviveDataBoxCopy() {
    TDataBox box = new TDataBox();
    Node node = new Node();
    // Alarm counts kept on the element itself.
    node.getAlarmState().setNewAlarmCount(AlarmSeverity.CRITICAL, 2);
    SubNetwork america = new SubNetwork();
    box.addElement(node);
    box.addElement(america);
    // Alarms kept in the box's alarm model by element ID; the copy must carry these as well.
    box.getAlarmModel().addAlarm(new Alarm(america.getID(), AlarmSeverity.MAJOR));

    TDataBox copy = GisMapUtils.copyDataBox(box, null);
    Node n = (Node) copy.getElementByID(node.getID());
    assertEquals(2, n.getAlarmState().getNewAlarmCount(AlarmSeverity.CRITICAL));
    assertSame(AlarmSeverity.CRITICAL, n.getAlarmState().getHighestNewAlarmSeverity());
    assertSame(AlarmSeverity.MAJOR, copy.getAlarmModel().getHighestSeverity(america.getID()));
  }

  @Test
  public void subNetworkCopyKeepsOnlyItsMembersAndTheirLinks() {
    TDataBox box = new TDataBox();
    SubNetwork sub = new SubNetwork();
    Node inside = new Node();
    inside.setParent(sub);
    Node outside = new Node();
    Link inner = new Link(sub, inside);
    Link crossing = new Link(inside, outside);
    box.addElement(sub);
    box.addElement(inside);
    box.addElement(outside);
    box.addElement(inner);
    box.addElement(crossing);

    // Copying with a subnetwork keeps the subnetwork, the node whose parent it is, and the link
    // between them. The outside node and the link that crosses to it are dropped, which leaves 3
    // elements.
    TDataBox copy = GisMapUtils.copyDataBox(box, sub);
    assertEquals(3, copy.size());
    assertSame(copy.getElementByID(sub.getID()), copy.getElementByID(inside.getID()).getParent());
    assertSame(copy.getElementByID(inside.getID()), ((Link) copy.getElementByID(inner.getID())).getTo());
    assertNull(copy.getElementByID(outside.getID()));
    assertNull(copy.getElementByID(crossing.getID()));
  }
}
