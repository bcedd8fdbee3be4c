/*
 * Holds a Rectangle2D bounds and an Envelope2 side by side. The two setters are independent, so
 * nothing keeps them describing the same area.
 */
package calralia.gis.geometry;

import java.awt.geom.Rectangle2D;

public class BoundedEnvelope {
    private Rectangle2D.Double bounds;
    private Envelope2 envelope;

    public Envelope2 getEnvelope() {
        return envelope;
    }

    public void setEnvelope(Envelope2 envelope) {
        this.envelope = envelope;
    }

    public Rectangle2D.Double getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle2D.Double bounds) {
        this.bounds = bounds;
    }
}
