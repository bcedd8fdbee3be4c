/*
 * Adapts a GeoTools Feature to GeographyFeature with null-safe access. With a null feature, every
 * accessor returns null, except the centre values, which are 0. The envelope is read once at
 * construction and used for the centre, while getBounds reads the feature's bounds again on each
 * call.
 */
package calralia.gis.layer;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.geom.Rectangle2D;

import org.geotools.feature.Feature;

import calralia.gis.GeographyFeature;

public class GeoFeature
  implements GeographyFeature
{
  private Feature feature;
  private Envelope envelope;

  protected GeoFeature(Feature feature)
  {
    this.feature = feature;
    if (feature != null)
      this.envelope = feature.getBounds();
  }

  public Object getAttribute(String name)
  {
    if (this.feature != null) {
      return this.feature.getAttribute(name);
    }
    return null;
  }

  public Object getAttribute(int index) {
    if (this.feature != null) {
      return this.feature.getAttribute(index);
    }
    return null;
  }

  public Object[] getAttributes() {
    if (this.feature != null) {
      return this.feature.getAttributes(null);
    }
    return null;
  }

  public String getID() {
    if (this.feature != null) {
      return this.feature.getID();
    }
    return null;
  }

  public double getCenterY() {
    double y = 0.0D;
    if (this.envelope != null) {
      // Centre is the midpoint of the envelope: minY 10 and maxY 20 give 15.
      y = (this.envelope.getMinY() + this.envelope.getMaxY()) / 2.0D;
    }
    return y;
  }

  public double getCenterX() {
    double x = 0.0D;
    if (this.envelope != null) {
      x = (this.envelope.getMinX() + this.envelope.getMaxX()) / 2.0D;
    }
    return x;
  }

  private Rectangle2D toRectangle2D(Envelope aEnvelope)
  {
    if (aEnvelope == null) {
      return null;
    }
    // Converts the min corner plus width and height into an AWT rectangle.
    return new Rectangle2D.Double(aEnvelope.getMinX(), aEnvelope.getMinY(), aEnvelope.getWidth(), aEnvelope.getHeight());
  }

  public Rectangle2D getBounds()
  {
    if (this.feature != null) {
      return toRectangle2D(this.feature.getBounds());
    }
    return null;
  }
}
