/*
 * Extends Background with a GeographyMap it holds and with panning. Panning works either between
 * two given positions or through a grab, drag and release sequence of points.
 */
package calralia.gis;

import java.awt.Point;

import calralia.network.background.Background;

public interface GisBackground extends Background {

    void setMap(GeographyMap map);

    GeographyMap getMap();

    void panMap(double startPositionX, double startPositionY, double endPositionX, double endPositionY);

    void grab(Point point);

    void drag(Point point);

    void releaseGrabbing();

}
