// Stand-in for GeoTools' ShapefileDataStore: a small working replacement, see README.
package org.geotools.data.shapefile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.FeatureSource;
import org.geotools.feature.AttributeType;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureType;
import org.geotools.feature.type.GeometricAttributeType;

/**
 * A .shp file and its .dbf, read completely into memory on the first getFeatureSource(). The
 * type name is the file's base name, the geometry is attribute 0 "the_geom", feature ids are
 * typeName.recordNumber. The .prj and index files are not used.
 */
public class ShapefileDataStore {
  private final URL url;
  private Charset charset = StandardCharsets.ISO_8859_1;
  private FeatureSource source;

  public ShapefileDataStore(URL url) {
    this.url = url;
  }

  /** Charset of the .dbf text; set it before the first getFeatureSource(). */
  public void setStringCharset(Charset charset) {
    this.charset = charset;
  }

  public FeatureSource getFeatureSource() throws IOException {
    if (source == null) {
      source = read();
    }
    return source;
  }

  private FeatureSource read() throws IOException {
    String text = url.toExternalForm();
    String base = text.substring(0, text.length() - 4);
    boolean upper = text.endsWith(".SHP");
    byte[] shp = load(url);
    byte[] dbf;
    try {
      dbf = load(new URL(base + (upper ? ".DBF" : ".dbf")));
    } catch (IOException ex) {
      try {
        dbf = load(new URL(base + (upper ? ".dbf" : ".DBF")));
      } catch (IOException ex2) {
        throw new IOException("missing file: " + base + ".dbf");
      }
    }
    String name = base.substring(base.lastIndexOf('/') + 1);
    DbfReader table = new DbfReader(dbf, charset);
    AttributeType[] types = new AttributeType[table.names.length + 1];
    types[0] = new GeometricAttributeType("the_geom", ShpReader.binding(ShpReader.shapeType(shp)));
    for (int i = 0; i < table.names.length; i++) {
      types[i + 1] = new AttributeType(table.names[i], table.types[i]);
    }
    FeatureType schema = new FeatureType(name, types);
    List geometries = ShpReader.read(shp);
    List features = new ArrayList();
    int n = Math.min(geometries.size(), table.count);
    for (int i = 0; i < n; i++) {
      if (!table.deleted(i)) {
        Object[] values = table.record(i);
        values[0] = geometries.get(i);
        features.add(new Feature(schema, values, name + "." + (i + 1)));
      }
    }
    return new FeatureSource(schema, features);
  }

  private static byte[] load(URL u) throws IOException {
    InputStream in = u.openStream();
    try {
      return in.readAllBytes();
    } finally {
      in.close();
    }
  }
}
