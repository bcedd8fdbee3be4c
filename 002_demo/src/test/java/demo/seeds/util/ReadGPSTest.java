/*
 * Checks that ReadGPS.createTopo turns a coordinate file into nodes carrying GeoCoordinate client
 * properties, followed by one PolyLine that joins consecutive nodes in file order. It also checks
 * that an unreadable line stops reading and keeps the points read before it.
 */
package demo.seeds.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.geom.Point2D;
import java.util.List;

import org.junit.Test;

import calralia.Node;
import calralia.PolyLine;
import calralia.Segment;
import calralia.gis.utils.GeoCoordinate;

public class ReadGPSTest {

	/**
	 * Returns the "geocoordinates" client property of element i, which must be a Node.
	 */
	private static Object at(Object[] elements, int i) {
		return ((Node) elements[i]).getClientProperty("geocoordinates");
	}

	@Test
	public void testWorldNodesBecomeGeoNodesJoinedByOnePolyLineInFileOrder() {
		// as CombinedFilterSeed reads them
		Object[] elements = ReadGPS.createTopo("/demo/seeds/combination/worldnodes.txt", ReadGPS.visibleScale3);
		// The file gives 36 nodes at indices 0 to 35, and the PolyLine is the last element at
		// index 36.
		assertEquals(37, elements.length);
		assertEquals(GeoCoordinate.class, at(elements, 0).getClass());
		// A GeoCoordinate compares equal to a Point2D.Double that has the same coordinates.
		assertEquals(new Point2D.Double(116.40, 39.90), at(elements, 0));
		assertEquals(new Point2D.Double(-122.42, 37.77), at(elements, 35));
		List segments = ((PolyLine) elements[36]).getSegments();
		// Joining 36 nodes one after another takes 35 segments.
		assertEquals(35, segments.size());
		Segment last = (Segment) segments.get(34);
		assertSame(elements[34], last.getFrom());
		assertSame(elements[35], last.getTo());
	}

	@Test
	public void testBadLineEndsReadingWithThePointsReadSoFar() {
		Object[] elements = ReadGPS.createTopo("/demo/seeds/util/badnodes.txt", ReadGPS.visibleScale);
		// Two points were read before the bad line, which gives two nodes, one PolyLine and one
		// segment.
		assertEquals(3, elements.length);
		assertEquals(new Point2D.Double(1.5, 2.5), at(elements, 0));
		assertEquals(new Point2D.Double(3, 4), at(elements, 1));
		assertEquals(1, ((PolyLine) elements[2]).getSegments().size());
	}
}
