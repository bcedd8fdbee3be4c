/*
 * Runs attribute, point and rectangle filters from GisFilters against the world shapefile that the
 * demo ships. The shapefile is opened once for the class, and every test queries the same feature
 * source. Expected results are country NAME values, taken in the order the source returns them.
 */
package demo.seeds.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;
import java.util.List;

import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.shapefile.indexed.IndexedShapefileDataStore;
import org.geotools.feature.Feature;
import org.geotools.filter.Filter;
import org.junit.BeforeClass;
import org.junit.Test;

import calralia.gis.layer.GisFilters;
import calralia.gis.minimap.GisMapUtils;

public class WorldQueryTest {

	/**
	 * Shared by all tests and set once in openAsMapViewDoes before any of them runs.
	 */
	private static FeatureSource world;

	@BeforeClass
	public static void openAsMapViewDoes() throws Exception {
		ShapefileDataStore store = new IndexedShapefileDataStore(GisMapUtils.resolveResource("/demo/data/world.shp"), true);
		// String attributes are decoded as GBK, so NAME and REGION values compare correctly with
		// the Java strings in the filters.
		store.setStringCharset(Charset.forName("GBK"));
		world = store.getFeatureSource();
	}

	/**
	 * Counts the features whose attribute equals value exactly.
	 */
	private static int count(String attribute, String value) {
		return world.getFeatures(GisFilters.equalTo(attribute, value)).size();
	}

	/**
	 * Joins the NAME of each matching feature with commas, in the order the source yields them,
	 * and gives "" when nothing matches.
	 */
	private static String names(Filter filter) {
		List found = world.getFeatures(filter).getFeatureList();
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < found.size(); i++) {
			// The separator is added only before the second and later names.
			names.append(i > 0 ? "," : "").append(((Feature) found.get(i)).getAttribute("NAME"));
		}
		return names.toString();
	}

	@Test
	public void testCustomRuleValuesSelectTheirCountries() {
		assertEquals(1, count("NAME", "United States"));
		assertEquals(1, count("NAME", "China"));
		assertTrue(count("REGION", "Europe") > 1);
		// A name that is absent from the file matches no feature and gives 0 rather than an error.
		assertEquals(0, count("NAME", "Atlantis"));
	}

	@Test
	public void testPointPickFindsTheCountryUnderThePoint() {
		// in the bounds of the United States (Alaska to Hawaii), but open sea
		assertEquals(0, world.getFeatures(GisFilters.byPoint(-140, 30)).size());
		// A point inside China must fall in exactly one country polygon.
		List found = world.getFeatures(GisFilters.byPoint(116.4, 39.9)).getFeatureList();
		assertEquals(1, found.size());
		assertEquals("China", ((Feature) found.get(0)).getAttribute("NAME"));
	}

	@Test
	public void testRectanglesSelectAsTheQueryToolDoes() {
		// a plain click at Paris: no country lies inside a point
		assertEquals("", names(GisFilters.rectangleContains(2.35, 48.86, 2.35, 48.86)));
		// Luxembourg, Belgium and the Netherlands lie inside; France and Germany cross the edge
		assertEquals("Luxembourg,Belgium,Netherlands", names(GisFilters.rectangleContains(2, 49, 8, 54)));
		// Intersection also picks up the two countries that cross the rectangle's edge, and they
		// come first in the source's order.
		assertEquals("France,Germany,Luxembourg,Belgium,Netherlands", names(GisFilters.rectangleIntersects(2, 49, 8, 54)));
	}
}
