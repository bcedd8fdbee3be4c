// Stand-in for GeoTools' shapefile geometry reader: a small working replacement, see README.
package org.geotools.data.shapefile;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the records of a .shp file into JTS geometries (x/y only; Z and M values are skipped).
 */
final class ShpReader {
  private ShpReader() {
  }

  /** The shape type of the file header. */
  static int shapeType(byte[] shp) {
    return ByteBuffer.wrap(shp).order(ByteOrder.LITTLE_ENDIAN).getInt(32);
  }

  /** The geometry class of a shape type; parts are always wrapped in Multi* geometries. */
  static Class binding(int type) {
    switch (type < 30 ? type % 10 : 0) {
      case 1: return Point.class;
      case 3: return MultiLineString.class;
      case 5: return MultiPolygon.class;
      case 8: return MultiPoint.class;
      default: return Geometry.class;
    }
  }

  /** One geometry (or null for a null shape) per record, in file order. */
  static List read(byte[] shp) {
    ByteBuffer bb = ByteBuffer.wrap(shp);
    GeometryFactory gf = new GeometryFactory();
    List list = new ArrayList();
    int pos = 100;
    while (pos + 8 <= shp.length) {
      int length = bb.order(ByteOrder.BIG_ENDIAN).getInt(pos + 4) * 2;
      bb.order(ByteOrder.LITTLE_ENDIAN);
      list.add(length < 4 ? null : shape(bb, pos + 8, gf));
      pos += 8 + length;
    }
    return list;
  }

  private static Geometry shape(ByteBuffer bb, int p, GeometryFactory gf) {
    int type = bb.getInt(p);
    int kind = type < 30 ? type % 10 : 0;
    if (kind == 1) {
      return gf.createPoint(coordinates(bb, p + 4, 1)[0]);
    }
    if (kind == 8) {
      return gf.createMultiPoint(coordinates(bb, p + 40, bb.getInt(p + 36)));
    }
    if (kind != 3 && kind != 5) {
      return null;
    }
    int numParts = bb.getInt(p + 36);
    int numPoints = bb.getInt(p + 40);
    int points = p + 44 + 4 * numParts;
    List parts = new ArrayList();
    for (int i = 0; i < numParts; i++) {
      int start = bb.getInt(p + 44 + 4 * i);
      int end = i + 1 < numParts ? bb.getInt(p + 48 + 4 * i) : numPoints;
      parts.add(coordinates(bb, points + 16 * start, end - start));
    }
    return kind == 3 ? lines(parts, gf) : polygons(parts, gf);
  }

  private static Coordinate[] coordinates(ByteBuffer bb, int p, int n) {
    Coordinate[] c = new Coordinate[n];
    for (int i = 0; i < n; i++) {
      // Only x and y are read, so in this stub each coordinate has JTS's NaN z even in Z-type
      // files, unlike GeoTools, which also reads the Z values of those shape types.
      c[i] = new Coordinate(bb.getDouble(p + 16 * i), bb.getDouble(p + 16 * i + 8));
    }
    return c;
  }

  private static Geometry lines(List parts, GeometryFactory gf) {
    List lines = new ArrayList();
    for (int i = 0; i < parts.size(); i++) {
      Coordinate[] c = (Coordinate[]) parts.get(i);
      if (c.length > 1) {
        lines.add(gf.createLineString(c));
      }
    }
    return gf.createMultiLineString((LineString[]) lines.toArray(new LineString[lines.size()]));
  }

  /**
   * Clockwise rings are shells, counter-clockwise ones holes; each hole goes to the smallest shell
   * around it, a hole outside every shell becomes a shell itself.
   */
  private static Geometry polygons(List parts, GeometryFactory gf) {
    List shells = new ArrayList();
    List holes = new ArrayList();
    for (int i = 0; i < parts.size(); i++) {
      Coordinate[] c = (Coordinate[]) parts.get(i);
      if (c.length > 2 && !c[0].equals2D(c[c.length - 1])) {
        Coordinate[] closed = new Coordinate[c.length + 1];
        System.arraycopy(c, 0, closed, 0, c.length);
        closed[c.length] = new Coordinate(c[0]);
        c = closed;
      }
      if (c.length > 3) {
        (CGAlgorithms.isCCW(c) ? holes : shells).add(gf.createLinearRing(c));
      }
    }
    int n = shells.size();
    List shellHoles = new ArrayList();
    for (int i = 0; i < n; i++) {
      shellHoles.add(new ArrayList());
    }
    for (int h = 0; h < holes.size(); h++) {
      LinearRing hole = (LinearRing) holes.get(h);
      Envelope he = hole.getEnvelopeInternal();
      int best = -1;
      for (int i = 0; i < n; i++) {
        LinearRing shell = (LinearRing) shells.get(i);
        Envelope se = shell.getEnvelopeInternal();
        if (se.contains(he) && CGAlgorithms.isPointInRing(hole.getCoordinateN(0), shell.getCoordinates())
            && (best < 0 || se.getArea() < ((LinearRing) shells.get(best)).getEnvelopeInternal().getArea())) {
          best = i;
        }
      }
      if (best < 0) {
        shells.add(hole);
        shellHoles.add(new ArrayList());
      } else {
        ((List) shellHoles.get(best)).add(hole);
      }
    }
    Polygon[] polygons = new Polygon[shells.size()];
    for (int i = 0; i < polygons.length; i++) {
      List inner = (List) shellHoles.get(i);
      polygons[i] = gf.createPolygon((LinearRing) shells.get(i),
          (LinearRing[]) inner.toArray(new LinearRing[inner.size()]));
    }
    return gf.createMultiPolygon(polygons);
  }
}
