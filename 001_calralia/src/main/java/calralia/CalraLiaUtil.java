package calralia;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;

public class CalraLiaUtil {

  /**
   * Handler for errors the core reports; null = none.
   */
  public static Object errorHandler;

  private static Locale locale = Locale.getDefault();

  private static Map icons = new HashMap();

  public static Locale getLocale() {
    return locale;
  }

  public static void setLocale(Locale l) {
    locale = l;
  }

  /**
   * The client-property key for client-property events, else the plain property name.
   */
  public static String getPropertyName(PropertyChangeEvent evt) {
    String name = evt.getPropertyName();
    if (name != null && name.startsWith(CalraLiaConst.CLIENT_PROPERTY_PREFIX)) {
      return name.substring(CalraLiaConst.CLIENT_PROPERTY_PREFIX.length());
    }
    return name;
  }

  /**
   * The rectangle spanned by two corners.
   */
  public static Rectangle getRectangle(Point p1, Point p2) {
    return new Rectangle(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p1.x - p2.x),
        Math.abs(p1.y - p2.y));
  }

  /**
   * A classpath resource, else a file; null when neither exists.
   */
  public static InputStream getInputStream(String path) {
    InputStream in = CalraLiaUtil.class.getResourceAsStream(path);
    if (in == null) {
      try {
        in = new FileInputStream(path);
      } catch (IOException e) {
        return null;
      }
    }
    return in;
  }

  // Stand-in for the GIS licence check: no licence can be obtained for this build, so it always
  // answers false. Nothing may make it pass.
  public static boolean isPermissionGIS() {
    return false;
  }

  /**
   * Cached; null when the resource is missing.
   */
  public static synchronized ImageIcon getIcon(String path) {
    if (!icons.containsKey(path)) {
      URL url = path == null ? null : CalraLiaUtil.class.getResource(path);
      icons.put(path, url == null ? null : new ImageIcon(url));
    }
    return (ImageIcon) icons.get(path);
  }

  public static Image getImage(String path) {
    ImageIcon icon = getIcon(path);
    return icon == null ? null : icon.getImage();
  }
}
