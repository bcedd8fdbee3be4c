/*
 * Status strip for a map that shows the scale, the longitude and latitude under the mouse, and a
 * measured path length. It listens for mouse events on a container, wired by setContainer, and for
 * map events, wired by setMap. In distance mode each single click appends a screen point, and the
 * distance is the sum of map distances between consecutive points after each is converted to a
 * geographic coordinate. A double click shows the total in a dialog and starts over; any map event
 * while in that mode, or leaving it, clears the points.
 */
package calralia.gis.gadget;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import calralia.gis.minimap.GisMapUtils;
import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapListener;
import calralia.gis.utils.GeoCoordinate;
import info.clearthought.layout.TableLayout;

@SuppressWarnings("serial")
public class StatusBar extends JPanel
  implements MouseListener, MouseMotionListener, MapListener
{
  /**
   * Screen points of the distance clicks in click order, stored as java.awt.Point in a raw list.
   */
  private ArrayList clickPoints;
  private JLabel longitudeLabel;
  private JLabel latitudeLabel;
  private JLabel scaleLabel;
  private GeographyMap map;
  private JComponent container;
  private JLabel distanceLabel;
  private static final String EMPTY_TEXT = "";
  private MapListener mapListener;
  boolean measuring;

  public StatusBar(GeographyMap map, JComponent container)
  {
    // Labels are built while map is still null, so the scale label starts empty; setMap then fills
    // in the prefix and value.
    createLabels();
    setMap(map);

    this.clickPoints = new ArrayList();
    setContainer(container);

    // setMap ran before mapListener existed, so this attaches the distance listener to the current
    // map directly.
    installMapListener();
  }

  private void installMapListener() {
    // While distance mode is on, any map event clears the points and resets the label to 0, as the
    // old screen points no longer match the view.
    this.mapListener = new MapListener()
    {
      public void mapChanged(MapEvent evt) {
        if (GeographyMap.MAPMODE_DISTANCE == StatusBar.this.map.getMapMode()) {
          StatusBar.this.clickPoints.clear();
          StatusBar.this.setDistance(StatusBar.this.caculateDistance());
        }
      }
    };
    map.addMapListener(this.mapListener);
  }

  private void layoutPanel()
  {
    // Labels sit in the four FILL columns 0, 2, 4 and 6, which share spare width; columns 1, 3 and
    // 5 hold vertical separators at preferred width.
    double[] col = { TableLayout.FILL, TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED,
      TableLayout.FILL, TableLayout.PREFERRED, TableLayout.FILL };
    double[] row = { TableLayout.PREFERRED };
    setLayout(new TableLayout(col, row));

    add(this.scaleLabel, "0,0");
    add(new JSeparator(SwingConstants.VERTICAL), "1,0");

    add(this.longitudeLabel, "2,0");
    add(new JSeparator(SwingConstants.VERTICAL), "3,0");
    add(this.latitudeLabel, "4,0");
    add(new JSeparator(SwingConstants.VERTICAL), "5,0");
    add(this.distanceLabel, "6,0");
  }

  private void createLabels()
  {
    // Blank padding gives the label some preferred width before any distance is shown.
    this.distanceLabel = new JLabel("             ");
    this.scaleLabel = new JLabel(buildScaleText());
    this.longitudeLabel = new JLabel(GisMapUtils.getI18nString("longitude") + " : ");
    this.latitudeLabel = new JLabel(GisMapUtils.getI18nString("latitude") + " : ");

    layoutPanel();
  }

  /**
   * Moves both mouse listeners from the old container to the new one, so the bar never listens to
   * two containers; null just detaches.
   */
  public void setContainer(JComponent container) {
    if (this.container != null) {
      this.container.removeMouseMotionListener(this);
      this.container.removeMouseListener(this);
    }

    this.container = container;

    if (this.container != null) {
      this.container.addMouseListener(this);
      this.container.addMouseMotionListener(this);
    }
  }

  public void setMap(GeographyMap map)
  {
    // Both listeners are moved off the old map. The scale is refreshed only when the new map is
    // non-null.
    if (this.map != null) {
      this.map.removeMapListener(this);
      this.map.removeMapListener(this.mapListener);
    }
    this.map = map;

    if (this.map != null) {
      this.map.addMapListener(this);
      this.map.addMapListener(this.mapListener);
      setScale(map.getScale());
    }
  }

  private String longitudeHemisphere(double value) {
    if (value >= 0.0D) {
      return GisMapUtils.getI18nString("eastlongitude");
    }
    return GisMapUtils.getI18nString("westlongitude");
  }

  private String latitudeHemisphere(double value) {
    if (value >= 0.0D) {
      return GisMapUtils.getI18nString("northlatitude");
    }
    return GisMapUtils.getI18nString("southlatitude");
  }

  /**
   * Drops the sign and splits the magnitude: 12.5125 gives 12 degrees, 0.5125 * 60 = 30.75 gives
   * 30 minutes, and 0.75 * 60 = 45 seconds, with the seconds left fractional.
   */
  static double[] toDegreesMinutesSeconds(double degree)
  {
    double[] result = new double[3];
    degree = Math.abs(degree);
    result[0] = Math.floor(degree);
    double decimalPart = degree - result[0];
    decimalPart *= 60.0D;
    result[1] = Math.floor(decimalPart);
    decimalPart -= result[1];
    result[2] = (decimalPart * 60.0D);
    return result;
  }

  public void setxValue(double value) {
    // Half a second is added and the seconds are then cut to int, so 59.5 seconds or more carry
    // into the minutes. The label is HTML, so &ordm; renders as º.
    double[] dms = toDegreesMinutesSeconds(Math.abs(value) + 0.5D / 3600.0D);
    // The hemisphere comes from the sign and the numbers from the magnitude: -0.25 gives the west
    // label and 0º15'0".
    String result = longitudeHemisphere(value);
    dms[2] = Math.floor(dms[2]);
    result = result + (int)dms[0] + "&ordm;" + (int)dms[1] + "'" + (int)dms[2] + "\"" + "</html>";
    this.longitudeLabel.setText("<html>" + GisMapUtils.getI18nString("longitude") + ": " + result);
  }

  /**
   * Same rounding and HTML text as setxValue, with the north label for zero and above and south
   * below.
   */
  public void setyValue(double value)
  {
    double[] dms = toDegreesMinutesSeconds(Math.abs(value) + 0.5D / 3600.0D);
    String result = latitudeHemisphere(value);
    dms[2] = Math.floor(dms[2]);
    result = result + (int)dms[0] + "&ordm;" + (int)dms[1] + "'" + (int)dms[2] + "\"" + "</html>";
    this.latitudeLabel.setText("<html>" + GisMapUtils.getI18nString("latitude") + ": " + result);
  }

  public void setScale(int scale)
  {
    // buildScaleText gives the "1:" prefix only while a map is set; without one the label shows
    // just the number.
    this.scaleLabel.setText(buildScaleText() + scale);
  }

  private String buildScaleText() {
    if (this.map != null) {
      return GisMapUtils.getI18nString("GisScale") + " : 1:";
    }
    return EMPTY_TEXT;
  }

  public void mouseDragged(MouseEvent e)
  {
  }

  public void mouseMoved(MouseEvent e)
  {
    if (this.map == null)
      return;
    // A null coordinate leaves both labels unchanged.
    GeoCoordinate coordinate = GisToolkits.convertScreenToLatLong(this.map, e.getPoint());

    if (coordinate != null) {
      setxValue(coordinate.getLongitude());
      setyValue(coordinate.getLatitude());
    }
  }

  public void mouseClicked(MouseEvent e)
  {
    // Clicks count only in map mode 5, and only while a map is set.
    if (this.map == null || this.map.getMapMode() != GeographyMap.MAPMODE_DISTANCE)
      return;
    // A double click first arrives as a click with count 1, which has already added the point; the
    // count-2 branch only reports the total and clears.
    int clickCount = e.getClickCount();
    if (clickCount == 1) {
      this.clickPoints.add(e.getPoint());
      setDistance(caculateDistance());
    } else if (clickCount == 2) {
      setDistance(caculateDistance());
      this.clickPoints.clear();
      JOptionPane.showMessageDialog(null, this.distanceLabel.getText());
    }
  }

  /**
   * Sums segment lengths between consecutive points, each converted from screen to lat/long: three
   * points A, B, C give d(A,B) + d(B,C), and one point gives 0. setDistance treats the units of
   * getDistance as metres.
   */
  public double caculateDistance()
  {
    double distance;
    if (this.clickPoints.size() == 0) {
      return 0.0D;
    }
    Point start = (Point)this.clickPoints.get(0);
    int length = this.clickPoints.size();
    GeoCoordinate startGeo = GisToolkits.convertScreenToLatLong(this.map, start);
    distance = 0.0D;
    for (int i = 1; i < length; i++) {
      Point point = (Point)this.clickPoints.get(i);
      GeoCoordinate toGeo = GisToolkits.convertScreenToLatLong(this.map, point);
      distance += this.map.getDistance(startGeo.getLongitude(), startGeo.getLatitude(), 
        toGeo.getLongitude(), toGeo.getLatitude());
      startGeo = toGeo;
    }
    return distance;
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }

  public void mouseReleased(MouseEvent e)
  {
  }

  /**
   * Divides by 1000 and truncates, not rounds, to two decimals: 12345.6 becomes 12.3456, then
   * (int)1234.56 = 1234, so 12.34.
   */
  public void setDistance(double distance) {
    double result = distance / 1000.0D;
    result = (int)(result * 100.0D) / 100.0D;
    this.distanceLabel.setText(GisMapUtils.getI18nString("distance") + " : " + result + " " + GisMapUtils.getI18nString("kilometer"));
  }

  private void clearMeasurement() {
    this.clickPoints.clear();
    this.distanceLabel.setText(EMPTY_TEXT);
  }

  /**
   * Registered on the map by setMap next to mapListener, so both run for each map event.
   */
  public void mapChanged(MapEvent evt)
  {
    int type = evt.getEventType();
    // Leaving the distance mode clears the points and the label.
    if ((type == MapEvent.MAP_MODE_CHANGED) && 
      (this.map.getMapMode() != GeographyMap.MAPMODE_DISTANCE)) {
      clearMeasurement();
    }

    // Scale changes refresh the label in every mode.
    if (type == MapEvent.MAP_SCALE_CHANGED)
      setScale(this.map.getScale());
  }
}
