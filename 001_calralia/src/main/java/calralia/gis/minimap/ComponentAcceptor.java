/*
 * Callback contract for code that receives a Swing component handed to it.
 */
package calralia.gis.minimap;

import javax.swing.JComponent;

public interface ComponentAcceptor {

    void acceptComponent(JComponent component);
}
