/*
 * Splits the component into two halves: the left shows a raster image in a frame, and the right
 * shows the geographic map drawn offscreen at the same draw size. The user links a point on the
 * image to a point on the map. Links are stored as fractions of the draw area, drawn as curves and
 * reported to PayloadListeners, with code 0 on add and 1 on removal. Map and layer events drive
 * rendering into cachedBuffer, and a background thread repaints meanwhile so progress shows. Both
 * setImage and setMap must be called before the first resize.
 */
package calralia.gis.minimap;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;

import calralia.gis.geometry.ColoredPointPair;
import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import calralia.gis.callback.Payload;
import calralia.gis.callback.PayloadListener;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapLayerChangedEvent;
import calralia.gis.event.MapLayerListener;
import calralia.gis.event.MapListener;

class MiniMapPanel extends JComponent implements ComponentListener, MapListener, MapLayerListener {
	private int imageX;
	private int imageY;
	private int overlayY;
	private int overlayX;
	private GeographyMap map;
	/**
	 * Frame stroke width in pixels. It also shifts each frame from its centred position and sets
	 * the inner origin of each draw area.
	 */
	public static int borderWidth = 2;

	private Dimension defaultSize = new Dimension(500, 300);
	private boolean drawing;
	private BufferedImage image;
	private Dimension imageSize;
	/**
	 * Holds ColoredPointPair entries. Each from point is a fraction of the image draw area and
	 * each to point a fraction of the overlay draw area, so links keep their place across resizes.
	 */
	private Vector lines = new Vector();
	private static final BasicStroke frameStroke = new BasicStroke(borderWidth);
	private static final Color frameColor = Color.BLACK.brighter();
	private static final int STATE_DRAW_START = 1;
	private static final int STATE_DRAW_END = 2;
	/**
	 * Chosen once per class and used only for the link being dragged; stored links get their own
	 * random colours.
	 */
	private static final Color lineColor = GisToolkits.getRandomColor();

	public static final int REGION_IMAGE = 0;
	public static final int REGION_OVERLAY = 1;
	public static final int REGION_OTHER = 2;
	public static final int REGION_EXTRA = 3;
	private static final int NO_REGION = -1;
	private static final int MODE_IDLE = 0;
	private static final int MODE_DRAG = 1;

	private BufferedImage mapBuffer;
	/**
	 * mapBuffer holds the last finished render and is shown when idle. cachedBuffer is the target
	 * of the render in progress and is shown while mapRendering is true.
	 */
	private BufferedImage cachedBuffer;

	/**
	 * Volatile because the repaint thread polls it while event handlers set and clear it.
	 */
	private volatile boolean mapRendering;
	private int drawWidth;
	private int drawHeight;
	private int pressX;
	private int pressY;

	private Point2D.Double dragStart;
	private Point2D.Double dragEnd;
	
	private boolean stopped;
	private Thread repaintThread;

	public MiniMapPanel() {
		addMouseHandlers();
		addComponentListener(this);
		
		// Polls every 10 ms and repaints while the map is rendering, so a partly drawn buffer
		// shows its progress. Interruptions of the sleep are ignored.
		repaintThread = new Thread(new Runnable() {

			public void run() {
				while (!stopped){
					if (mapRendering){
						repaint();
					}
					try{
						Thread.sleep(10);
					}catch(Exception ex){}
				}
			}
			
		});
		repaintThread.start();
	}

	public void setMap(GeographyMap map) {
		// Listeners are removed from the old map first, so events from a replaced map stop
		// reaching this panel. Passing null just detaches.
		if (this.map != null) {
			this.map.removeMapLayerListener(this);
			this.map.removeMapListener(this);
		}
		this.map = map;
		if (this.map != null) {
			this.map.addMapListener(this);
			this.map.addMapLayerListeren(this);
			updateOverlayPosition();
		}
	}

	public GeographyMap getMap() {
		return map;
	}

	/**
	 * Edge pixels are excluded by the strict tests. The overlay is tested only when x falls
	 * outside the image column. Only REGION_IMAGE, REGION_OVERLAY or NO_REGION are returned.
	 */
	public int hitRegion(Point point) {
		if (point.x > imageX && point.x < imageX + drawWidth) {
			if (point.y > imageY && point.y < imageY + drawHeight) {
				return REGION_IMAGE;
			}
		} else if (point.x > overlayX && point.x < overlayX + drawWidth) {
			if (point.y > overlayY && point.y < overlayY + drawHeight) {
				return REGION_OVERLAY;
			}
		}

		return NO_REGION;
	}

	private void beginDrag(Point point) {
		drawing = true;
		dragEnd = null;
		// Stored as a fraction of the draw area: with imageX 10 and drawWidth 200, a press at x
		// 110 gives 0.5.
		dragStart = new Point2D.Double((point.getX() - imageX) / drawWidth, (point.getY() - imageY) / drawHeight);
	}

	private void endDrag(Point point) {
		if (drawing) {
			drawing = false;
			//gis coordinate
			Point2D.Double dragEnd = new Point2D.Double((point.getX() - overlayX) / drawWidth, (point.getY() - overlayY) / drawHeight);
			// The end point is recomputed from the release position relative to the overlay, in a
			// local that shadows the field. The new pair gets its own colour before listeners
			// receive code 0.
			ColoredPointPair pair = new ColoredPointPair(dragStart, dragEnd);
			pair.setColor(GisToolkits.getRandomColor());
			lines.add(pair);
			fireLineEvent(new Payload(pair, 0));
			repaint();
		}
	}

	private void cancelDrag() {
		drawing = false;
		dragStart = null;
		dragEnd = null;
		repaint();
	}

	private void removeLastLine() {
		if (lines.isEmpty()) {
			return;
		}
		ColoredPointPair pair = ((ColoredPointPair) lines.get(lines.size() - 1));
		lines.remove(pair);
		// Listeners receive the removed pair with code 1.
		fireLineEvent(new Payload(pair, 1));
		repaint();
	}

	private void drawCurve(Graphics graphics, double x1, double y1, double x2, double y2) {
		// The control point sits at the midpoint x. Its y is halved, bowing the curve upward,
		// unless the start lies below the image's vertical centre or the end below the overlay's;
		// then it is raised by half instead. Example: imageY and overlayY of 20 and drawHeight 200
		// (centre 100) with y1 100 and y2 60 give sy 80; neither end is below centre, so the
		// control y is 40.
		double sx = (x1 + x2) / 2;
		double sy = (y1 + y2) / 2;

		double center = drawHeight / 2;
		boolean hasAccrossAxisLine = y1 - imageY - center > 0 || y2 - overlayY - center > 0;
		if (!hasAccrossAxisLine) {
			sy = sy - (sy / 2);
		} else {
			sy = sy + (sy / 2);
		}
		QuadCurve2D.Double curve = new QuadCurve2D.Double(x1, y1, sx, sy, x2, y2);
		((Graphics2D) graphics).draw(curve);
	}

	private void drawLines(Graphics graphics) {
		int lineCount = lines.size();
		if (lineCount > 0) {
			for (int i = 0; i < lineCount; i++) {
				ColoredPointPair pair = (ColoredPointPair) lines.get(i);
				Point2D.Double p1 = pair.getFrom();
				Point2D.Double p2 = pair.getTo();

				// Fractions are turned back into pixels on every paint using the current layout,
				// and a 2-pixel circle marks each end.
				double x1 = imageX + p1.getX() * drawWidth;
				double y1 = imageY + p1.getY() * drawHeight;

				//gis coordinate
				double x2 = overlayX + p2.getX() * drawWidth;
				double y2 = overlayY + p2.getY() * drawHeight;

				graphics.setColor(pair.getColor());
				drawCurve(graphics, x1, y1, x2, y2);
				graphics.drawOval((int)(x1 - 1), (int)(y1 - 1), 2, 2);
				graphics.drawOval((int)(x2 - 1), (int)(y2 - 1), 2, 2);
			}
		}
	}

	private void addMouseHandlers() {
		addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent event) {
				// A right-button double click over either area removes the most recent link.
				if (event.getButton() == MouseEvent.BUTTON3 && event.getClickCount() == 2) {
					int region = hitRegion(event.getPoint());
					if (region == REGION_OVERLAY || region == REGION_IMAGE) {
						removeLastLine();
					}
				}
			}

			public void mouseEntered(MouseEvent event) {
			}

			public void mouseExited(MouseEvent event) {
			}

			public void mousePressed(MouseEvent event) {
				// pressX and pressY are recorded on every press, whatever the region.
				pressX = event.getX();
				pressY = event.getY();
				Point point = event.getPoint();
				int currentRegion = hitRegion(point);
				// Only presses in the image area matter. A left press starts a link when idle and
				// cancels one already in progress; any other button cancels.
				if (currentRegion == REGION_IMAGE) {
					if (event.getButton() == MouseEvent.BUTTON1) {
						if (!drawing) {
							beginDrag(point);
						} else {
							cancelDrag();
						}
					} else {
						cancelDrag();
					}
				}
			}

			public void mouseReleased(MouseEvent event) {
				int currentRegion = hitRegion(event.getPoint());
				// A link is committed only by a left release over the overlay. A release anywhere
				// else leaves the drag active, so a click on the image followed by a click on the
				// overlay also creates a link.
				if (REGION_OVERLAY == currentRegion && drawing) {
					if (event.getButton() == MouseEvent.BUTTON1) {
						endDrag(event.getPoint());
					} else {
						cancelDrag();
					}
				}
			}
		});

		addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent event) {
			}

			public void mouseMoved(MouseEvent event) {
				// Only mouseMoved updates the preview end while drawing, as a fraction of the
				// overlay area; mouseDragged is empty.
				if (drawing) {
					Point point = event.getPoint();
					//gis coordinate
					dragEnd = new Point2D.Double((point.getX() - overlayX) / drawWidth, (point.getY() - overlayY) / drawHeight);
					repaint();
				}
			}
		});
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		if (this.image != null) {
			// When null is passed, imageSize keeps the previous image's size.
			imageSize = new Dimension(this.image.getWidth(), this.image.getHeight());
		}
		repaint();
	}

	private void createMapBuffer() {
		// Skipped while the panel has no graphics configuration, which leaves cachedBuffer
		// unchanged. Otherwise a fresh buffer of the current draw size is made and filled by
		// GisMapUtils.
		if (getGraphicsConfiguration() != null) {
			cachedBuffer = getGraphicsConfiguration().createCompatibleImage(drawWidth, drawHeight);
			GisMapUtils.fillBackground(cachedBuffer);
		}
	}

	private void updateOverlayPosition() {
		if (map != null) {
			Dimension size = getSize();
			double halfWidth = size.getWidth() / 2;
			// The overlay starts 5% of a half-width past the centre line and reuses imageY, so
			// updateLayout must run first. Example: a width of 800 gives overlayX 420 - 2 = 418.
			overlayX = (int) (halfWidth * 21d / 20d - borderWidth);
			overlayY = imageY;
		}
	}

	private void updateLayout() {
		// Requires a non-null image. Draw width is 90% of half the panel and height follows the
		// aspect ratio; an image taller than wide is fitted to 90% of the full height instead.
		// Example: a panel of 800x600 with a 400x200 image gives a 360x180 area at (18, 208); a
		// 200x400 image gives 270x540.
		Dimension size = getSize();
		double halfWidth = size.getWidth() / 2;
		double totalHeight = size.getHeight();

		double imageWidth = image.getWidth();
		double imageHeight = image.getHeight();

		double ratio = imageWidth / imageHeight;
		drawWidth = (int) (halfWidth * 9d / 10d);
		drawHeight = (int) (drawWidth / ratio);

		if (ratio < 1) {
			drawHeight = (int) (totalHeight * 9d / 10d);
			drawWidth = (int) (drawHeight * ratio);
		}

		// default alignment: center
		imageX = (int) ((halfWidth - drawWidth)) / 2 - borderWidth;
		imageY = (int) ((totalHeight - drawHeight)) / 2 - borderWidth;

	}

	private void drawImageFrame(Graphics graphics) {
		if (image != null) {
			Graphics2D g2 = (Graphics2D) graphics;
			double imageWidth = image.getWidth();
			double imageHeight = image.getHeight();

			Stroke oldStroke = g2.getStroke();

			g2.setColor(frameColor);
			g2.setStroke(frameStroke);
			// The frame is drawWidth + 4 wide, leaving a borderWidth margin on each side of the
			// scaled image inside it.
			g2.drawRect(imageX, imageY, drawWidth + 4, drawHeight + 4);
			int minX = imageX + borderWidth;
			int minY = imageY + borderWidth;

			g2.drawImage(image, minX, minY, minX + drawWidth, minY + drawHeight, 0, 0, (int) imageWidth, (int) imageHeight, null);

			g2.setStroke(oldStroke);
		}
	}

	private void drawOverlay(Graphics graphics) {
		if (map != null) {
			Graphics2D g2 = (Graphics2D) graphics;
			Color currentColor = g2.getColor();
			Stroke oldStroke = g2.getStroke();

			g2.setColor(frameColor);
			g2.setStroke(frameStroke);
			g2.drawRect(overlayX, overlayY, drawWidth + 4, drawHeight + 4);
			int minX = overlayX + borderWidth;
			int minY = overlayY + borderWidth;

			// While rendering, the in-progress buffer is shown; otherwise the last finished one is
			// shown, if there is one.
			if (mapRendering) {
				if (cachedBuffer != null) {
					graphics.drawImage(cachedBuffer, minX, minY, null);
				}
			} else {
				if (mapBuffer != null) {
					graphics.drawImage(mapBuffer, minX, minY, null);
				}
			}

			g2.setColor(currentColor);
			g2.setStroke(oldStroke);
		}
	}

	public void drawCenterLine(Graphics graphics) {
		Dimension size = getSize();
		graphics.setColor(Color.BLACK);
		graphics.drawLine(size.width / 2, 0, size.width / 2, size.height);
	}

	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Color color = graphics.getColor();

		drawImageFrame(graphics);
		drawOverlay(graphics);
		drawCenterLine(graphics);
		drawLines(graphics);

		// The preview curve is drawn last, on top, and only once a mouse move has set dragEnd.
		if (drawing) {
			graphics.setColor(lineColor);
			if (dragStart != null && dragEnd != null) {
				drawCurve(graphics, imageX + dragStart.getX() * drawWidth, imageY + dragStart.getY() * drawHeight, overlayX + dragEnd.getX() * drawWidth, overlayY + dragEnd.getY()
						* drawHeight);
			}
		}
		graphics.setColor(color);
	}

	public Dimension getPreferredSize() {
		// An explicit preferred size wins. Otherwise the panel asks for the image's size, or
		// 500x300 when there is no image.
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		if (image == null) {
			return defaultSize;
		} else {
			return imageSize;
		}
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
		// Layout runs before the overlay position because the overlay copies imageY. The map then
		// gets a viewport equal to the draw area, so map pixels match overlay pixels. Both the
		// image and the map must be set.
		updateLayout();
		updateOverlayPosition();
		map.setViewport(new Rectangle(0, 0, drawWidth, drawHeight));
		repaint();
	}

	public void componentShown(ComponentEvent e) {
	}

	public void mapChanged(MapEvent event) {
		int type = event.getEventType();
		// A viewport change needs a new buffer of the new size before the map's window is revised
		// and redrawn. A window change redraws into the existing buffer. MAP_DRAWN promotes
		// cachedBuffer to mapBuffer and stops the progressive repaints.
		if (MapEvent.MAP_VIEWPORT_CHANGED == type) {
			createMapBuffer();
			mapRendering = true;
			map.reviseWindow();
			map.drawMap(cachedBuffer);
		} else if (MapEvent.MAP_WINDOW_CHANGED == type) {
			mapRendering = true;
			map.drawMap(cachedBuffer);
		} else if (type == MapEvent.MAP_DRAWN) {
			mapBuffer = cachedBuffer;
			mapRendering = false;
			repaint();
		}
	}

	public void layerChanged(MapLayerChangedEvent event) {
		int type = event.getEventType();
		// Layer event types 1 through 6 all trigger a redraw into the current buffer.
		if (type == 1 || type == 2 || type == 4 || type == 3
				|| type == 5 || type == 6) {
			mapRendering = true;
			map.drawMap(cachedBuffer);
		}
	}

	public int getDrawWidth() {
		return drawWidth;
	}

	public int getDrawHeight() {
		return drawHeight;
	}

	public int getImageWidth() {
		return image.getWidth();
	}

	public int getImageHeight() {
		return image.getHeight();
	}

	public Vector getLines() {
		// Builds copies in output units. The start is in image pixels, the fraction times the
		// image size (0.5 of 400 is 200). The end is the map longitude and latitude of the overlay
		// pixel. The copies are created without setting a colour.
		Vector v = new Vector();
		int len = lines.size();
		for (int i = 0; i < len; i++) {
			ColoredPointPair coloredPair = (ColoredPointPair) lines.get(i);
			double startX = getStartX(coloredPair);
			double startY = getStartY(coloredPair);
			double endLon = getEndLongitude(coloredPair);
			double endLat = getEndLatitude(coloredPair);

			v.add(new ColoredPointPair(new Point2D.Double(startX, startY), new Point2D.Double(endLon, endLat)));
		}
		return v;
	}

	public double getStartX(ColoredPointPair coloredPair) {
		Point2D.Double from = coloredPair.getFrom();
		return image.getWidth() * from.getX();
	}

	public double getStartY(ColoredPointPair coloredPair) {
		Point2D.Double from = coloredPair.getFrom();
		return image.getHeight() * from.getY();
	}

	public double getEndLongitude(ColoredPointPair coloredPair) {
		Point2D.Double to = coloredPair.getTo();
		// Passes the overlay pixel offset, the fraction times the draw size, to the map for
		// conversion.
		return map.getMapLongitude(drawWidth * to.getX());
	}

	public double getEndLatitude(ColoredPointPair coloredPair) {
		Point2D.Double to = coloredPair.getTo();
		return map.getMapLatitude(drawHeight * to.getY());
	}

	public void reset() {
		// Clears the links, drops the image and detaches the map without notifying line listeners.
		lines.clear();
		image = null;
		setMap(null);
	}

	/**
	 * Guarded by its own lock. Adding ignores duplicates, and events are delivered in registration
	 * order while the lock is held.
	 */
	private ArrayList listeners = new ArrayList();

	public void addLineListener(PayloadListener pl) {
		synchronized (listeners) {
			if (!listeners.contains(pl)) {
				listeners.add(pl);
			}
		}
	}

	public void removeLineListener(PayloadListener pl) {
		synchronized (listeners) {
			listeners.remove(pl);
		}
	}

	private void fireLineEvent(Payload event) {
		synchronized (listeners) {
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((PayloadListener) listeners.get(i)).onPayload(event);
			}
		}
	}
}
