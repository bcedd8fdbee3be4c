/*
 * Describes a colored segment from one point to another. Pairs sort by their start point:
 * ascending y first, then ascending x. The color and end point play no part in ordering.
 */
package calralia.gis.geometry;

import java.awt.Color;
import java.awt.geom.Point2D;

public class ColoredPointPair implements Comparable {
    private Point2D.Double from;
    private Point2D.Double to;
    private Color color;

    public ColoredPointPair() {
    }

    public ColoredPointPair(Point2D.Double from, Point2D.Double to) {
        setFrom(from);
        setTo(to);
    }

    public Point2D.Double getTo() {
        return to;
    }

    public void setTo(Point2D.Double to) {
        this.to = to;
    }

    public Point2D.Double getFrom() {
        return from;
    }

    public void setFrom(Point2D.Double from) {
        this.from = from;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Only the from point is compared, so pairs with equal starts but different ends or colors
     * compare as 0, and any other object type yields -1. Example: from (3,1) against (2,1) ties on
     * y and returns 1 because 3 > 2.
     */
    public int compareTo(Object o) {
        if (o instanceof ColoredPointPair) {
            ColoredPointPair other = (ColoredPointPair) o;
            Point2D p = other.getFrom();
            if (this.getFrom().getY() < p.getY()) {
                return -1;
            } else if (this.getFrom().getY() == p.getY()) {
                if (this.getFrom().getX() < p.getX()) {
                    return -1;
                } else if (this.getFrom().getX() == p.getX()) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        } else {
            return -1;
        }

    }
}
