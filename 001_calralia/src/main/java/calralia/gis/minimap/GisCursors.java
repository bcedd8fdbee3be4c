/*
 * Keeps a cache of named custom cursors, built from icon resources when the class loads. It also
 * applies the cursor that matches a map's current mode to the network canvas and to its window's
 * glass pane. updateCursor reads the mode from the current GIS background and looks cursors up
 * through getCursor. createCursor fills the same cache.
 */
package calralia.gis.minimap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JRootPane;

import calralia.gis.CalraLiaGisConst;
import calralia.gis.GeographyMap;
import calralia.gis.GisBackground;
import calralia.gis.GisToolkits;
import calralia.network.TNetwork;
import calralia.network.background.Background;

public class GisCursors {
	/**
	 * Keyed by the names in CalraLiaGisConst; getCursor returns null for any name not stored here.
	 */
	private static final HashMap<String,Cursor> CURSOR_CACHE = new HashMap<String,Cursor>();

	static {
		// All six cursors share a (0,0) hotspot, which is the icon's top-left corner.
		Point hotspot = new Point();
		createCursor(loadIcon("/calralia/gis/resources/gadget/pan_release.png"), hotspot, CalraLiaGisConst.PAN_CURSOR_RELEASE);
		createCursor(loadIcon("/calralia/gis/resources/gadget/pan_press.png"), hotspot, CalraLiaGisConst.PAN_CURSOR_PRESSED);		
		createCursor(loadIcon("/calralia/gis/resources/gadget/zoomIn.png"), hotspot, CalraLiaGisConst.ZOOMIN_CURSOR);
		createCursor(loadIcon("/calralia/gis/resources/gadget/zoomOut.png"), hotspot, CalraLiaGisConst.ZOOMOUT_CURSOR);
		createCursor(loadIcon("/calralia/gis/resources/gadget/zoomReset.png"), hotspot, CalraLiaGisConst.RESET_CURSOR);
		createCursor(loadIcon("/calralia/gis/resources/gadget/query.gif"), hotspot, CalraLiaGisConst.QUERY_CURSOR);
	}
	
	static final ImageIcon loadIcon(String resource){
		return GisToolkits.getImageIcon(resource);
	}
	/**
	 * Returns the cached cursor if one exists under name. Otherwise the icon is copied to the
	 * top-left of a transparent image of the toolkit's best cursor size, so smaller icons are
	 * padded. The resulting cursor is then cached.
	 */
	public static Cursor createCursor(ImageIcon icon, Point hotspot, String name) {	
		Cursor cursor = getCursor(name);
		if (cursor == null) {
    		Dimension dim = Toolkit.getDefaultToolkit().getBestCursorSize(0, 0);
            BufferedImage cursorImage = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_ARGB);
            Graphics g = cursorImage.createGraphics();
            // An icon larger than the best size becomes a cursor as it is and is returned without
            // caching, so getCursor later yields null for that name.
            if (icon.getIconHeight() > dim.height || icon.getIconWidth() > dim.width) {
                g.dispose();
                return Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), hotspot, name);
            }
            g.drawImage(icon.getImage(), 0, 0, null);
            g.dispose();
            cursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, hotspot, name);
            putCursor(name, cursor);
		}
		return cursor;
	}
	
	public static Cursor getCursor(String name) {
		return CURSOR_CACHE.containsKey(name) ? CURSOR_CACHE.get(name) : null;
	}
	
	public static void putCursor(String name, Cursor cursor) {
		CURSOR_CACHE.put(name, cursor);
	}
	
	public static void updateCursor(TNetwork network){
		// Nothing happens unless there is a network whose current background is a GisBackground
		// with a map.
		if (network == null){ return; }
		Background background = network.getCurrentBackground();
		if (background instanceof GisBackground) {
			GeographyMap map = ((GisBackground) background).getMap();
			if (map != null){
				Cursor cursor = null;
				// Modes use cached cursors where they exist. Distance measuring uses the
				// crosshair, and any other mode gets the default cursor.
				switch (map.getMapMode()) {
				case GeographyMap.MAPMODE_ZOOMIN:
				case GeographyMap.MAPMODE_ZOOMIN_BYSCALE:
					cursor = getCursor(CalraLiaGisConst.ZOOMIN_CURSOR);
					break;
				case GeographyMap.MAPMODE_ZOOMOUT:
					cursor = getCursor(CalraLiaGisConst.ZOOMOUT_CURSOR);
					break;
				case GeographyMap.MAPMODE_PAN:
					cursor = getCursor(CalraLiaGisConst.PAN_CURSOR_RELEASE);
					break;
				case GeographyMap.MAPMODE_SELECT:
				case GeographyMap.MAPMODE_AREA_WITHIN_SELECT:
				case GeographyMap.MAPMODE_AREA_DWITHIN_SELECT:
					cursor = getCursor(CalraLiaGisConst.QUERY_CURSOR);
					break;
				case GeographyMap.MAPMODE_DISTANCE:
					cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
					break;
				default:
					cursor = Cursor.getDefaultCursor();
					break;
				}
				// A cache miss leaves the current cursor in place.
				if (cursor != null){
					applyCursor(network, cursor);
				}
			}
		}
	}
	
	/**
	 * Sets the canvas cursor, then copies it onto the glass pane of the top JFrame or JApplet, so
	 * the same cursor shows while the glass pane covers the canvas. Any other container gets only
	 * the canvas cursor.
	 */
	private static void applyCursor(TNetwork network, Cursor cursor){
		network.getCanvas().setCursor(cursor);
		Container container = GisToolkits.getTopContainer(network);
		JRootPane rootPane = null;
		if (container instanceof JFrame) {
			rootPane = ((JFrame) container).getRootPane();
		} else if (container instanceof JApplet) {
			rootPane = ((JApplet) container).getRootPane();
		}
		if (rootPane != null) {
			Component glasspane = rootPane.getGlassPane();
			if (glasspane != null) {
				glasspane.setCursor(network.getCanvas().getCursor());
			}
		}
	}
}
