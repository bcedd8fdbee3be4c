/*
 * Read access to a single map feature: its attributes by field name or index, an identifier and a
 * bounding box.
 */
package calralia.gis;

import java.awt.geom.Rectangle2D;

public interface GeographyFeature {

    Object getAttribute(String fieldName);

    Object getAttribute(int fieldIndex);

    Object[] getAttributes();

    String getID();

    Rectangle2D getBounds();

}
