/*
 * Axis-aligned box stored as public min and max coordinates. Width and height are the plain
 * differences, and nothing checks that max exceeds min, so a reversed box gives negative sizes.
 */
package calralia.gis.geometry;

public class Envelope2 {
    public double minX;
    public double minY;
    public double maxX;
    public double maxY;

    public Envelope2(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public double getWidth() {
        return maxX - minX;
    }

    public double getHeight() {
        return maxY - minY;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Example: (0,0,10,5) prints as the label followed by 0.0,0.0,10.0,5.0.
        sb.append("envelope , minx,miny,maxx,maxy is ").append(minX).append(",").append(minY).append(",").append(maxX).append(",").append(maxY);
        return sb.toString();

    }


    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }
}
