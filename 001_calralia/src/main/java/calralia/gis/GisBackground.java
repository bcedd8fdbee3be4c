package calralia.gis;

import java.awt.Point;

import calralia.network.background.Background;

public interface GisBackground extends Background {

    void setMap(GeographyMap map);

    GeographyMap getMap();

    void panMap(double startPositionX, double startPositionY, double endPostionX, double endPositionY);

    /**
     * grab, drag and releaseGrabbing take screen points for one pan gesture, called in that order.
     */
    void grab(Point e);

    void drag(Point e);

    void releaseGrabbing();

}
