/*
 * Encodes objects for java.beans persistence through a constructor taking their x and y
 * properties.
 */
package calralia.gis.support;

import java.beans.DefaultPersistenceDelegate;

public class PointPersistenceDelegate extends DefaultPersistenceDelegate {

    public PointPersistenceDelegate() {
        super(new String[]{"x", "y"});
    }
}
