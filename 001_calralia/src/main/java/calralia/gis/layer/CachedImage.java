/*
 * Bundles a rendered image with the Rectangle and JTS Envelope it was made for. It is stamped with
 * the creation time in milliseconds so callers can judge its age.
 */
package calralia.gis.layer;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class CachedImage {
    private BufferedImage image;
    private Rectangle rectangle;
    private Envelope envelope;
    private long timestamp = 0;

    public CachedImage(BufferedImage bufferedImage, Rectangle rectangle, Envelope envelope) {
        this.image = bufferedImage;
        this.rectangle = rectangle;
        this.envelope = envelope;
        timestamp = System.currentTimeMillis();
    }

    public BufferedImage getImage() {
        return image;
    }

    public Rectangle getRectangle() {
        return rectangle;
    }

    public Envelope getEnvelope() {
        return envelope;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
