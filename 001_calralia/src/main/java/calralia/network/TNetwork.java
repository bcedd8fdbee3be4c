/*
 * Shows the elements of a TDataBox on a zoomable, scrollable canvas and passes mouse and key input
 * to the handlers of the current interaction mode. Listeners on the box, on its elements'
 * properties and on its selection model trigger revalidate and repaint, so the canvas size and
 * picture follow the model. Every pass of painting, hit testing and sizing checks isVisible, which
 * runs the built-in subnetwork filter and any added filters. The single zoom field scales
 * painting, preferred size and repaint rectangles, and hit testing divides by it, so zoom changes
 * go through Zoomer.setZoom to resize the canvas. Backgrounds sit in two slots and are told to
 * quit work once neither slot holds them.
 */
package calralia.network;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import calralia.AlarmSeverity;
import calralia.BTSAntenna;
import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.DataBoxSelectionModel;
import calralia.Element;
import calralia.Generator;
import calralia.CalraLiaUtil;
import calralia.Link;
import calralia.Node;
import calralia.PolyLine;
import calralia.PopupMenuFactory;
import calralia.ResizableNode;
import calralia.Segment;
import calralia.TDataBox;
import calralia.TSubNetwork;
import calralia.TUIManager;
import calralia.VisibleFilter;
import calralia.network.background.Background;
import calralia.network.inputhandler.InputHandler;
import calralia.network.inputhandler.RectangleInputHandler;
import calralia.network.ui.Attachment;

/**
 * Network view: a toolbar (north) over a layered pane holding the scroll pane of the canvas. The
 * canvas paints the background, then links, polylines and nodes of the data box, then the canvas
 * markers. A canvas pixel is a logical coordinate times the zoom.
 */
public class TNetwork extends JComponent {
  /**
   * Fallback fill for nodes that have no image and get no Color from the body colour generator;
   * custom-drawn nodes use it after their own fill colour and the body colour.
   */
  private static final Color NODE_COLOR = new Color(120, 160, 220);
  /**
   * Colour of a link without a flowing colour; polylines are always drawn in it.
   */
  private static final Color LINK_COLOR = new Color(60, 90, 60);
  /**
   * Returned by the default select colour generator for every selected element.
   */
  private static final Color SELECT_COLOR = new Color(0, 90, 255);

  /**
   * Never null once the constructor has run, since it installs an empty TDataBox; setDataBox moves
   * the three listeners below from the old box to the new one.
   */
  private TDataBox box;
  private final Canvas canvas = new Canvas();
  private final JScrollPane scrollPane = new JScrollPane(canvas);
  /**
   * Its layout only stretches the scroll pane over the whole pane, so components added to other
   * layers keep the bounds they are given and float over the canvas.
   */
  private final JLayeredPane layeredPane = new JLayeredPane() {
    public void doLayout() {
      scrollPane.setBounds(0, 0, getWidth(), getHeight());
    }

    // Borrowed from the scroll pane, so the BorderLayout sizes the centre area from the canvas's
    // scrollable size.
    public Dimension getPreferredSize() {
      return scrollPane.getPreferredSize();
    }
  };
  private final Zoomer zoomer = new Zoomer();
  private final Renderer renderer = new Renderer();
  private JToolBar toolbar;
  private ButtonGroup defaultButtonGroup = new ButtonGroup();
  /**
   * Canvas pixels per logical unit. Zoomer only stores positive values, and the wheel multiplies
   * or divides it by 1.1, so it stays above zero.
   */
  private double zoom = 1;
  private InteractionMode interactionMode;
  private Background currentBackground;
  private Background networkBackground;
  /**
   * Null stands for the top level, where only elements with no TSubNetwork ancestor are shown.
   */
  private TSubNetwork currentSubNetwork;
  /**
   * Holds VisibleFilter instances; the constructor's built-in filter is always at index 0 and runs
   * first.
   */
  private final List visibleFilters = new ArrayList();
  /**
   * Also holds VisibleFilter instances; here isVisible returning false means the element may not
   * be dragged.
   */
  private final List movableFilters = new ArrayList();
  private final List canvasMarkers = new ArrayList();
  private final List interactionListeners = new ArrayList();
  /**
   * Holds the copied nodes themselves, not copies; each paste builds fresh copies from their state
   * at that time.
   */
  private List clipboard = new ArrayList();
  /**
   * Null in this field and the next three means the painting code uses its own fallback colour or
   * text.
   */
  private Generator alarmColorGenerator;
  private Generator alarmLabelGenerator;
  private Generator elementBodyColorGenerator;
  private Generator elementStateOutlineColorGenerator;
  /**
   * A null label generator shows no labels, a null select colour generator no selection.
   */
  private Generator elementLabelGenerator = new Generator() {
    public Object generate(Object element) {
      return ((Element) element).getLabel();
    }
  };
  /**
   * A result that is not a Color is treated like null by color(), so it also hides the selection
   * marks.
   */
  private Generator elementSelectColorGenerator = new Generator() {
    public Object generate(Object element) {
      return SELECT_COLOR;
    }
  };
  private Object elementBoundsInvalidatableFilter;
  private Object elementPropertyChangeRepaintFilter;
  private PaintAttachmentFilter paintAttachmentFilter;
  private PopupMenuFactory popupMenuFactory;
  private boolean alarmBalloonVisible = true;
  private boolean enableAnimation = true;
  private boolean enableAutoAdjustCanvasSize = true;
  private boolean enableAutoScroll = true;
  private boolean enableCopyPasteWithKeyboard;
  private boolean enableDeleteWithKeyboard;

  /**
   * Adding, removing or clearing elements changes the canvas's preferred size, so each event
   * revalidates as well as repaints.
   */
  private final DataBoxListener boxListener = new DataBoxListener() {
    public void elementAdded(DataBoxEvent e) {
      contentChanged();
    }

    public void elementRemoved(DataBoxEvent e) {
      contentChanged();
    }

    public void elementsCleared(DataBoxEvent e) {
      contentChanged();
    }
  };
  /**
   * Any property change of any element in the box, including moves and resizes, leads to a full
   * revalidate and repaint.
   */
  private final PropertyChangeListener elementListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent evt) {
      contentChanged();
    }
  };
  /**
   * The selection only affects the halo and ring colours, not the layout, so a repaint is enough.
   */
  private final DataBoxSelectionListener selectionListener = new DataBoxSelectionListener() {
    public void selectionChanged(DataBoxSelectionEvent e) {
      canvas.repaint();
    }
  };
  /**
   * One instance serves as mouse, motion and wheel listener, so setEnableMouseWheelToZoom can
   * remove and re-add that same wheel listener.
   */
  private final MouseHandler mouseHandler = new MouseHandler();

  public TNetwork() {
    setLayout(new BorderLayout());
    canvas.setOpaque(true);
    canvas.setBackground(Color.WHITE);
    canvas.setFocusable(true);
    canvas.addMouseListener(mouseHandler);
    canvas.addMouseMotionListener(mouseHandler);
    canvas.addKeyListener(new KeyHandler());
    ToolTipManager.sharedInstance().registerComponent(canvas);
    // The setter removes the listener before adding it, so calling it here registers the wheel
    // handler only once.
    setEnableMouseWheelToZoom(true);
    layeredPane.add(scrollPane, JLayeredPane.DEFAULT_LAYER);
    add(layeredPane, BorderLayout.CENTER);
    // Built-in filter, always at index 0: hidden elements and those outside the current
    // subnetwork (a link goes with its from node) are not shown.
    visibleFilters.add(new VisibleFilter() {
      public boolean isVisible(Element e) {
        if (!e.isVisible()) {
          return false;
        }
        // A link is judged by its from node, so it is shown in the from node's subnetwork whatever
        // subnetwork its to node is in.
        if (e instanceof Link && ((Link) e).getFrom() != null) {
          e = ((Link) e).getFrom();
        }
        // Walks up to the nearest TSubNetwork ancestor. For example, a node inside a plain group
        // at the top level finds no such ancestor and ends with null, so it is shown only while
        // currentSubNetwork is null.
        Element parent = e.getParent();
        while (parent != null && !(parent instanceof TSubNetwork)) {
          parent = parent.getParent();
        }
        return parent == currentSubNetwork;
      }
    });
    // Antennas stay on their BTS.
    movableFilters.add(new VisibleFilter() {
      public boolean isVisible(Element e) {
        // Antennas fail this filter, so isMovable is false for them until clearMovableFilters
        // drops it.
        return !(e instanceof BTSAntenna);
      }
    });
    // The box is installed before the default mode and the toolbar are built, so getDataBox
    // already returns a box when those factories receive this.
    setDataBox(new TDataBox());
    setInteractionMode(InteractionModeFactory.getDefaultMode(this));
    setToolbarByName("default");
  }

  /**
   * Changes the zoom of its enclosing view.
   */
  public class Zoomer {
    /**
     * Non-positive values are ignored.
     */
    public void setZoom(double value) {
      // Equal values are skipped to avoid a needless revalidate. setZoom(0) or setZoom(-1) changes
      // nothing; setZoom(2) from 1 stores 2 and revalidates, and that doubles the preferred size,
      // which is scaled by zoom.
      if (value > 0 && value != zoom) {
        zoom = value;
        contentChanged();
      }
    }

    public double getZoom() {
      return zoom;
    }
  }

  /**
   * Repaint helper that takes a rectangle and maps it to canvas damage.
   */
  public class Renderer {
    /**
     * Repaints the rectangle both as given and zoomed, since callers pass canvas pixels or
     * logical coordinates; null repaints the whole canvas.
     */
    public void repaintPhysicalBounds(Rectangle r) {
      if (r == null) {
        canvas.repaint();
        return;
      }
      // The margins widen the area by 2 on the top and left and 3 on the bottom and right. For
      // example, r = (10, 10, 20, 20) at zoom 2 repaints (8, 8, 25, 25) and then (18, 18, 45, 45).
      canvas.repaint(r.x - 2, r.y - 2, r.width + 5, r.height + 5);
      if (zoom != 1) {
        canvas.repaint((int) (r.x * zoom) - 2, (int) (r.y * zoom) - 2, (int) Math.ceil(r.width * zoom) + 5,
            (int) Math.ceil(r.height * zoom) + 5);
      }
    }
  }

  /**
   * Revalidate makes the scroll pane ask for the canvas's preferred size again, which depends on
   * zoom and on the visible elements; repaint redraws the picture.
   */
  private void contentChanged() {
    canvas.revalidate();
    canvas.repaint();
  }

  public JComponent getCanvas() {
    return canvas;
  }

  public JScrollPane getCanvasScrollPane() {
    return scrollPane;
  }

  public JLayeredPane getLayeredPane() {
    return layeredPane;
  }

  public TDataBox getDataBox() {
    return box;
  }

  /**
   * Fires the TNetwork property "databox".
   */
  public void setDataBox(TDataBox dataBox) {
    TDataBox old = box;
    // Null only on the first call, from the constructor.
    if (old != null) {
      old.removeDataBoxListener(boxListener);
      old.removeElementPropertyChangeListener(elementListener);
      old.getSelectionModel().removeDataBoxSelectionListener(selectionListener);
    }
    // dataBox must not be null, since its listeners are added right after the swap.
    box = dataBox;
    box.addDataBoxListener(boxListener);
    box.addElementPropertyChangeListener(elementListener);
    box.getSelectionModel().addDataBoxSelectionListener(selectionListener);
    firePropertyChange("databox", old, box);
    contentChanged();
  }

  public Zoomer getZoomer() {
    return zoomer;
  }

  public double getZoom() {
    return zoom;
  }

  public Renderer getRenderer() {
    return renderer;
  }

  public InteractionMode getInteractionMode() {
    return interactionMode;
  }

  public void setInteractionMode(InteractionMode mode) {
    // handlers() reads this field on every event, so the new mode's handlers take over at the next
    // event. The repaint removes rubber bands painted for the old mode's handlers.
    interactionMode = mode;
    canvas.repaint();
  }

  public void addInteractionListener(InteractionListener l) {
    interactionListeners.add(l);
  }

  public void removeInteractionListener(InteractionListener l) {
    interactionListeners.remove(l);
  }

  /**
   * The event source is the data box's selection model.
   */
  void fireInteraction(int type) {
    InteractionEvent event = new InteractionEvent(box.getSelectionModel(), type);
    // The listeners are copied into an array first, so a listener can remove itself during the
    // callback without disturbing the loop.
    Object[] listeners = interactionListeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      ((InteractionListener) listeners[i]).interactionPerformed(event);
    }
  }

  public void addCanvasMarker(CanvasMarker marker) {
    // Markers are painted after the elements, on the zoom-scaled graphics, so they draw in logical
    // coordinates.
    canvasMarkers.add(marker);
    canvas.repaint();
  }

  public void removeCanvasMarker(CanvasMarker marker) {
    canvasMarkers.remove(marker);
    canvas.repaint();
  }

  public List getVisibleFilters() {
    return visibleFilters;
  }

  public void addVisibleFilter(VisibleFilter filter) {
    visibleFilters.add(filter);
    // A new filter can hide elements, which changes the preferred size, so the canvas is
    // revalidated.
    contentChanged();
  }

  /**
   * True when every visible filter accepts the element.
   */
  public boolean isVisible(Element element) {
    // Filters run in list order and stop at the first rejection, so the built-in subnetwork filter
    // is always checked first.
    Object[] filters = visibleFilters.toArray();
    for (int i = 0; i < filters.length; i++) {
      if (!((VisibleFilter) filters[i]).isVisible(element)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Removes the filters that keep elements from being dragged.
   */
  public void clearMovableFilters() {
    // This also removes the built-in antenna filter, so antennas become movable.
    movableFilters.clear();
  }

  boolean isMovable(Element element) {
    // With an empty list every element is movable.
    for (int i = 0; i < movableFilters.size(); i++) {
      if (!((VisibleFilter) movableFilters.get(i)).isVisible(element)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Installs the background as both the current and the network background.
   */
  public void setBackground(Background background) {
    Background oldCurrent = currentBackground;
    Background oldNetwork = networkBackground;
    // Both slots are filled before any release, so release compares against the new values.
    // Example: current A and network B replaced by C make A and B quit, unless either is C itself.
    currentBackground = background;
    networkBackground = background;
    release(oldCurrent);
    // When both slots held the same background, it is released only once.
    if (oldNetwork != oldCurrent) {
      release(oldNetwork);
    }
    canvas.repaint();
  }

  public Background getCurrentBackground() {
    return currentBackground;
  }

  /**
   * The current background is the one painted.
   */
  public void setCurrentBackground(Background background) {
    Background old = currentBackground;
    currentBackground = background;
    // The old background quits only if it is not still the network background.
    release(old);
    canvas.repaint();
  }

  public Background getNetworkBackground() {
    return networkBackground;
  }

  public void setNetworkBackground(Background background) {
    Background old = networkBackground;
    networkBackground = background;
    // No repaint: painting uses only the current background.
    release(old);
  }

  /**
   * A background that no slot holds any more stops working.
   */
  private void release(Background background) {
    // Null and backgrounds still held by either slot are left alone.
    if (background != null && background != currentBackground && background != networkBackground) {
      background.quitWork();
    }
  }

  public TSubNetwork getCurrentSubNetwork() {
    return currentSubNetwork;
  }

  /**
   * Fires the TNetwork property "currentSubNetwork".
   */
  public void setCurrentSubNetwork(TSubNetwork subNetwork) {
    TSubNetwork old = currentSubNetwork;
    currentSubNetwork = subNetwork;
    firePropertyChange("currentSubNetwork", old, subNetwork);
    // The shown set depends on the subnetwork through the built-in filter, so the canvas size is
    // recomputed.
    contentChanged();
  }

  /**
   * Shows the toolbar registered under this name with NetworkToolBarFactory ("default" is built
   * in). Its buttons with client property "buttonGroupName" = "default" form the default button
   * group; the first of them is selected.
   */
  public void setToolbarByName(String name) {
    if (toolbar != null) {
      // The old toolbar is taken off the view before the new one is built.
      remove(toolbar);
    }
    // A fresh group each call keeps the old toolbar's buttons out of the new group.
    defaultButtonGroup = new ButtonGroup() {
      // Remembers only one earlier selection, not a history.
      private ButtonModel previous;

      // A one-shot button that deselects itself hands the selection back to the one before it.
      public void setSelected(ButtonModel m, boolean b) {
        ButtonModel current = getSelection();
        // Example: A is selected and B is then chosen, so previous becomes A and B is selected. A
        // later request to deselect B selects A again. Requests to deselect a button that is not
        // the current one are ignored, and so is deselecting the current one while previous is
        // null.
        if (b && m != current) {
          previous = current;
          super.setSelected(m, b);
        } else if (!b && m == current && previous != null) {
          super.setSelected(previous, true);
        }
      }
    };
    // The factory may return null, for example for an unknown name; the view then has no toolbar
    // but is still revalidated.
    toolbar = NetworkToolBarFactory.createToolBar(name, this);
    if (toolbar != null) {
      Component[] components = toolbar.getComponents();
      for (int i = 0; i < components.length; i++) {
        // Only buttons placed directly in the toolbar are checked; buttons inside nested
        // containers are not grouped.
        if (components[i] instanceof AbstractButton
            && "default".equals(((AbstractButton) components[i]).getClientProperty("buttonGroupName"))) {
          defaultButtonGroup.add((AbstractButton) components[i]);
        }
      }
      if (defaultButtonGroup.getButtonCount() > 0) {
        ((AbstractButton) defaultButtonGroup.getElements().nextElement()).setSelected(true);
      }
      add(toolbar, BorderLayout.NORTH);
    }
    revalidate();
    repaint();
  }

  public ButtonGroup getDefaultButtonGroup() {
    return defaultButtonGroup;
  }

  public Generator getAlarmColorGenerator() {
    return alarmColorGenerator;
  }

  /**
   * When this returns null or not a Color for a node, the alarm outline and balloon use the
   * severity's own colour.
   */
  public void setAlarmColorGenerator(Generator generator) {
    alarmColorGenerator = generator;
    canvas.repaint();
  }

  public Generator getAlarmLabelGenerator() {
    return alarmLabelGenerator;
  }

  /**
   * When set, its result replaces the count text of the alarm balloon; a null result shows no
   * balloon.
   */
  public void setAlarmLabelGenerator(Generator generator) {
    alarmLabelGenerator = generator;
    canvas.repaint();
  }

  public Generator getElementBodyColorGenerator() {
    return elementBodyColorGenerator;
  }

  /**
   * Its Color wins over NODE_COLOR and over an antenna's own body colour, but not over a
   * custom-draw fill colour.
   */
  public void setElementBodyColorGenerator(Generator generator) {
    elementBodyColorGenerator = generator;
    canvas.repaint();
  }

  public Generator getElementLabelGenerator() {
    return elementLabelGenerator;
  }

  public void setElementLabelGenerator(Generator generator) {
    elementLabelGenerator = generator;
    canvas.repaint();
  }

  public Generator getElementSelectColorGenerator() {
    return elementSelectColorGenerator;
  }

  public void setElementSelectColorGenerator(Generator generator) {
    elementSelectColorGenerator = generator;
    canvas.repaint();
  }

  public Generator getElementStateOutlineColorGenerator() {
    return elementStateOutlineColorGenerator;
  }

  /**
   * A Color from it draws a ring 1 unit outside the element's bounds; null draws none.
   */
  public void setElementStateOutlineColorGenerator(Generator generator) {
    elementStateOutlineColorGenerator = generator;
    canvas.repaint();
  }

  public Object getElementBoundsInvalidatableFilter() {
    return elementBoundsInvalidatableFilter;
  }

  public void setElementBoundsInvalidatableFilter(Object filter) {
    elementBoundsInvalidatableFilter = filter;
  }

  public Object getElementPropertyChangeRepaintFilter() {
    return elementPropertyChangeRepaintFilter;
  }

  public void setElementPropertyChangeRepaintFilter(Object filter) {
    elementPropertyChangeRepaintFilter = filter;
  }

  public void setPaintAttachmentFilter(PaintAttachmentFilter filter) {
    // With a null filter every attachment of a node is painted.
    paintAttachmentFilter = filter;
    canvas.repaint();
  }

  public void setPopupMenuFactory(PopupMenuFactory factory) {
    // A null factory turns off popup menus on the canvas.
    popupMenuFactory = factory;
  }

  public boolean isAlarmBalloonVisible() {
    return alarmBalloonVisible;
  }

  public void setAlarmBalloonVisible(boolean visible) {
    alarmBalloonVisible = visible;
    canvas.repaint();
  }

  public void setEnableAnimation(boolean enable) {
    enableAnimation = enable;
  }

  /**
   * When off, the canvas just fills the scroll pane's viewport.
   */
  public void setEnableAutoAdjustCanvasSize(boolean enable) {
    enableAutoAdjustCanvasSize = enable;
    contentChanged();
  }

  public void setEnableAutoScroll(boolean enable) {
    // When on, dragging scrolls the canvas so the point under the mouse stays in view.
    enableAutoScroll = enable;
  }

  /**
   * Ctrl+C copies the selected nodes, Ctrl+V adds copies of them.
   */
  public void setEnableCopyPasteWithKeyboard(boolean enable) {
    enableCopyPasteWithKeyboard = enable;
  }

  /**
   * The Delete key removes the selected elements.
   */
  public void setEnableDeleteWithKeyboard(boolean enable) {
    enableDeleteWithKeyboard = enable;
  }

  public void setEnableMouseWheelToZoom(boolean enable) {
    // Removing first means the wheel listener is registered at most once, whatever the sequence of
    // calls.
    canvas.removeMouseWheelListener(mouseHandler);
    if (enable) {
      canvas.addMouseWheelListener(mouseHandler);
    }
  }

  /**
   * Element label under the mouse on the canvas.
   */
  public String getToolTipText(MouseEvent e) {
    // The canvas forwards its own tooltip requests here; events from other sources get the default
    // JComponent behaviour.
    if (e.getSource() != canvas) {
      return super.getToolTipText(e);
    }
    Element element = getElementAt(e.getPoint());
    String label = element == null ? null : element.getLabel();
    // A missing or empty label gives null, which shows no tooltip.
    return label == null || label.length() == 0 ? null : label;
  }

  /**
   * Topmost shown element at a canvas point: nodes before links and polylines; antennas are not
   * hit.
   */
  Element getElementAt(Point p) {
    // Canvas pixels become logical coordinates. At zoom 2, point (100, 40) maps to (50, 20).
    double x = p.x / zoom;
    double y = p.y / zoom;
    Object[] elements = box.getAllElements().toArray();
    // Pass 0 tests nodes and other boxed elements against their bounds; pass 1 tests links and
    // polylines against their lines, so a node wins over a line that crosses it.
    for (int pass = 0; pass < 2; pass++) {
      // Scanning from the end finds the element painted last in its group, which is the one on
      // top.
      for (int i = elements.length - 1; i >= 0; i--) {
        Element e = (Element) elements[i];
        // Pass 0 skips links and polylines and pass 1 skips everything else; hidden elements are
        // never hit.
        if (e instanceof BTSAntenna || (pass == 0) == (e instanceof Link || e instanceof PolyLine)
            || !isVisible(e)) {
          continue;
        }
        if (pass == 0) {
          Rectangle bounds = e.getBounds();
          if (bounds != null && bounds.contains(x, y)) {
            return e;
          }
        } else {
          // The tolerance is 3 canvas pixels in logical units plus half the link width. At zoom 2
          // with link width 4 it is 1.5 + 2 = 3.5 units.
          double tolerance = 3 / zoom + (e instanceof Link ? ((Link) e).getLinkWidth() / 2.0 : 0);
          List lines = lines(e);
          for (int j = 0; j < lines.size(); j++) {
            if (((Line2D) lines.get(j)).ptSegDist(x, y) <= tolerance) {
              return e;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Paints the current background (when withBackground) and the shown elements into a foreign
   * graphics scaled by (sx, sy). The client property "viewport" (Rectangle, logical
   * coordinates), when set, limits the painted area.
   */
  public void paintNetworkContent(Graphics g, double sx, double sy, boolean withBackground) {
    Rectangle viewport = (Rectangle) getClientProperty("viewport");
    Rectangle clip = g.getClipBounds();
    // Without a clip, the area becomes the scaled viewport size at the origin, or else the canvas
    // size.
    if (clip == null) {
      clip = viewport != null ? new Rectangle((int) (viewport.width * sx), (int) (viewport.height * sy))
          : new Rectangle(canvas.getSize());
    }
    // A copy keeps the scale and clip from changing the caller's graphics.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.scale(sx, sy);
    if (viewport != null) {
      g2.clip(viewport);
    }
    // Only sx is handed on as the background's scale; sy affects only the graphics transform.
    paintContent(g2, withBackground ? currentBackground : null, sx, clip);
    g2.dispose();
  }

  private void paintContent(Graphics2D g, Background background, double scale, Rectangle clip) {
    if (background != null) {
      background.paint(g, scale, clip);
    }
    // Antialiasing is switched on after the background, so it applies to the elements only.
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Object[] elements = box.getAllElements().toArray();
    for (int pass = 0; pass < 3; pass++) {
      for (int i = 0; i < elements.length; i++) {
        Element e = (Element) elements[i];
        // Links are painted first, polylines next and all other elements last, so node bodies
        // cover the ends of lines that run between their centres.
        int kind = e instanceof Link ? 0 : e instanceof PolyLine ? 1 : 2;
        if (kind == pass && isVisible(e)) {
          paintElement(g, e);
        }
      }
    }
  }

  /**
   * The lines a link (one, when both ends are set) or a polyline (one a segment) is drawn with,
   * in logical coordinates.
   */
  private static List lines(Element e) {
    List lines = new ArrayList();
    if (e instanceof Link) {
      Link link = (Link) e;
      // A link missing either end yields no lines, so it is neither drawn, labelled nor hit.
      if (link.getFrom() != null && link.getTo() != null) {
        lines.add(new Line2D.Double(link.getFrom().getCenterLocation(), link.getTo().getCenterLocation()));
      }
    } else if (e instanceof PolyLine) {
      List segments = ((PolyLine) e).getSegments();
      for (int i = 0; i < segments.size(); i++) {
        Segment s = (Segment) segments.get(i);
        // Each segment runs between the centres of its two end elements.
        lines.add(new Line2D.Double(s.getFrom().getCenterLocation(), s.getTo().getCenterLocation()));
      }
    }
    return lines;
  }

  private static Object generate(Generator generator, Element e) {
    // A null generator produces null, which the callers treat as no colour or no label.
    return generator == null ? null : generator.generate(e);
  }

  private static Color color(Object value) {
    // Any result that is not a Color, null included, counts as no colour.
    return value instanceof Color ? (Color) value : null;
  }

  private void paintElement(Graphics2D g, Element e) {
    // Null when the element is not selected or the select colour generator gives no Color.
    Color selectColor = box.getSelectionModel().isSelected(e) ? color(generate(elementSelectColorGenerator, e)) : null;
    // Strokes are reset for each element, because a halo or a wider link stroke may still be set
    // from the last one.
    g.setStroke(new BasicStroke(1));
    if (e instanceof Link || e instanceof PolyLine) {
      List lines = lines(e);
      float width = 1;
      Color c = LINK_COLOR;
      boolean dash = false;
      if (e instanceof Link) {
        Link link = (Link) e;
        width = link.getLinkWidth();
        dash = "dash".equals(link.getLinkStyle());
        if (link.getLinkFlowingColor() != null) {
          c = link.getLinkFlowingColor();
        }
      }
      for (int i = 0; i < lines.size(); i++) {
        Line2D line = (Line2D) lines.get(i);
        if (selectColor != null) {
          g.setColor(selectColor);
          // The halo is drawn under the line, 4 units wider, so 2 units show on each side; a link
          // of width 1 gets a halo 5 units wide.
          g.setStroke(new BasicStroke(width + 4));
          g.draw(line);
        }
        g.setColor(c);
        // Dashed links use 6 units drawn and 4 units left out.
        g.setStroke(dash ? new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
            new float[] { 6f, 4f }, 0f) : new BasicStroke(width));
        g.draw(line);
      }
      if (lines.size() > 0) {
        // The label sits at the midpoint of the first line only, even for a polyline with several
        // segments.
        Line2D line = (Line2D) lines.get(0);
        paintLabel(g, e, (line.getX1() + line.getX2()) / 2, (line.getY1() + line.getY2()) / 2);
      }
      return;
    }
    Rectangle r = e.getBounds();
    // An element without bounds is not painted and gets no label.
    if (r == null) {
      return;
    }
    Color body = color(generate(elementBodyColorGenerator, e));
    if (e instanceof BTSAntenna) {
      BTSAntenna antenna = (BTSAntenna) e;
      Point2D c = e.getCenterLocation();
      // The pie's radius is half the antenna power: power 100 gives radius 50, and the arc spans
      // beam width degrees centred on the beam direction.
      double radius = antenna.getPower() / 2.0;
      Shape beam = new Arc2D.Double(c.getX() - radius, c.getY() - radius, 2 * radius, 2 * radius,
          antenna.getBeamDirection() - antenna.getBeamWidth() / 2.0, antenna.getBeamWidth(), Arc2D.PIE);
      // Body colour generator first, then the antenna's own colour, then orange.
      Color bodyColor = body != null ? body : antenna.getBodyColor() != null ? antenna.getBodyColor() : Color.ORANGE;
      Composite composite = g.getComposite();
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
      g.setColor(bodyColor);
      g.fill(beam);
      // The composite is restored before the outline, so the pie is filled at half opacity but
      // outlined fully opaque in the same colour.
      g.setComposite(composite);
      g.draw(beam);
      if (selectColor != null) {
        g.setColor(selectColor);
        g.draw(beam);
      }
      return;
    }
    Image image = null;
    if (e instanceof ResizableNode && ((ResizableNode) e).isCustomDraw()) {
      ResizableNode node = (ResizableNode) e;
      // Shape factory 1 draws an ellipse inside the bounds; any other value draws the rectangle
      // itself.
      Shape shape = node.getCustomDrawShapeFactory() == 1 ? (Shape) new Ellipse2D.Double(r.x, r.y, r.width, r.height) : r;
      if (node.isCustomDrawFill()) {
        // Fill colour: the node's custom fill first, then the body colour generator, then
        // NODE_COLOR.
        g.setColor(node.getCustomDrawFillColor() != null ? node.getCustomDrawFillColor() : body != null ? body : NODE_COLOR);
        g.fill(shape);
      }
      g.setColor(Color.DARK_GRAY);
      g.draw(shape);
    } else {
      String path = e instanceof Node ? ((Node) e).getImage() : null;
      // When there is no image path or no image could be loaded, a filled box is drawn in its
      // place.
      image = path == null ? null : CalraLiaUtil.getImage(path);
      if (image != null) {
        g.drawImage(image, r.x, r.y, r.width, r.height, null);
      } else {
        g.setColor(body != null ? body : NODE_COLOR);
        g.fill(r);
        g.setColor(Color.DARK_GRAY);
        g.draw(r);
      }
    }
    Color outline = color(generate(elementStateOutlineColorGenerator, e));
    if (outline != null) {
      g.setColor(outline);
      // The state outline sits 1 unit outside the bounds and the selection ring 3 units outside,
      // so both show at the same time.
      g.drawRect(r.x - 1, r.y - 1, r.width + 2, r.height + 2);
    }
    if (selectColor != null) {
      g.setColor(selectColor);
      g.drawRect(r.x - 3, r.y - 3, r.width + 6, r.height + 6);
    }
    if (e instanceof Node) {
      paintNodeDecorations(g, (Node) e, r);
    }
    // The label is centred under the element, 2 units below its bottom edge.
    paintLabel(g, e, r.getCenterX(), r.y + r.height + 2);
  }

  /**
   * Alarm outline and balloon (its state's highest new alarm, else the box's alarm model), then
   * the attachments the PaintAttachmentFilter lets through.
   */
  private void paintNodeDecorations(Graphics2D g, Node node, Rectangle r) {
    AlarmSeverity severity = node.getAlarmState().getHighestNewAlarmSeverity();
    if (severity == null) {
      // Without a new alarm in the node's own state, the highest severity in the box's alarm model
      // for the node's ID is used.
      severity = box.getAlarmModel().getHighestSeverity(node.getID());
    }
    int balloonY = r.y;
    // CLEARED is treated like no alarm: no outline and no balloon.
    if (severity != null && severity != AlarmSeverity.CLEARED) {
      Color c = color(generate(alarmColorGenerator, node));
      if (c == null) {
        c = severity.getColor();
      }
      g.setColor(c);
      g.setStroke(new BasicStroke(2));
      g.draw(r);
      g.setStroke(new BasicStroke(1));
      if (alarmBalloonVisible) {
        Object text;
        if (alarmLabelGenerator != null) {
          text = alarmLabelGenerator.generate(node);
        } else {
          int count = node.getAlarmState().getNewAlarmCount(severity);
          // With 3 new alarms of the severity the text is "3 " followed by the severity name; with
          // none it is the name alone.
          text = count > 0 ? count + " " + severity.getName() : severity.getName();
        }
        if (text != null) {
          // Balloons stack upward from the node's top-right corner: each returns its height, which
          // moves the next bottom edge up. With a height of 15, the second balloon's bottom edge
          // is at r.y - 15.
          balloonY -= paintBalloon(g, text.toString(), r.x + r.width, balloonY, c, true);
        }
      }
    }
    List attachments = node.getAttachments();
    for (int i = 0; attachments != null && i < attachments.size(); i++) {
      String name = (String) attachments.get(i);
      // A new Attachment is built for each check.
      if (paintAttachmentFilter != null && !paintAttachmentFilter.isPaintable(new Attachment(node, name))) {
        continue;
      }
      // The message attachment shows the node's message content; any other attachment shows its
      // own name as text.
      boolean message = "attachment.message".equals(name);
      String text = message ? node.getMessageContent() : name;
      if (text == null) {
        continue;
      }
      // A message not shown on top gets a white balloon beside the node's right edge, at half its
      // height, outside the upward stack.
      if (message && !node.isMessageShownOnTop()) {
        paintBalloon(g, text, r.x + r.width + 2, r.y + r.height / 2, Color.WHITE, false);
      } else {
        balloonY -= paintBalloon(g, text, r.x + r.width, balloonY, new Color(255, 255, 200), true);
      }
    }
  }

  /**
   * Text in a rounded box with its top-left (or bottom-left when above) at (x, y); returns the
   * box height.
   */
  private static int paintBalloon(Graphics2D g, String text, double x, double y, Color fill, boolean above) {
    FontMetrics fm = g.getFontMetrics();
    // 3 units of padding on each side of the text and 2 extra in height.
    int w = fm.stringWidth(text) + 6;
    int h = fm.getHeight() + 2;
    RoundRectangle2D shape = new RoundRectangle2D.Double(x, above ? y - h : y, w, h, 6, 6);
    g.setColor(fill);
    g.fill(shape);
    g.setColor(Color.DARK_GRAY);
    g.draw(shape);
    g.setColor(Color.BLACK);
    // The baseline is the font ascent plus 1 below the box top, which works for both placements.
    g.drawString(text, (float) x + 3, (float) (shape.getY() + 1 + fm.getAscent()));
    return h;
  }

  private void paintLabel(Graphics2D g, Element e, double centerX, double top) {
    Object label = generate(elementLabelGenerator, e);
    if (label == null || label.toString().length() == 0) {
      return;
    }
    String text = label.toString();
    FontMetrics fm = g.getFontMetrics();
    g.setColor(Color.BLACK);
    // The text is centred on centerX, with its top at top.
    g.drawString(text, (float) (centerX - fm.stringWidth(text) / 2.0), (float) (top + fm.getAscent()));
  }

  /**
   * A new element of the same class with the source's bean properties (except the id), client
   * properties when TUIManager says "all.clientproperties" are copied, and attachments.
   */
  private Element copyElement(Element source) {
    try {
      // The class needs a public no-argument constructor; any failure here or in the property copy
      // is rethrown as a RuntimeException naming the source.
      Element copy = (Element) source.getClass().getConstructor().newInstance();
      PropertyDescriptor[] properties = Introspector.getBeanInfo(source.getClass()).getPropertyDescriptors();
      for (int i = 0; i < properties.length; i++) {
        PropertyDescriptor p = properties[i];
        // The ID property is skipped, so the copy keeps its own.
        if (p.getReadMethod() != null && p.getWriteMethod() != null && !"ID".equals(p.getName())) {
          p.getWriteMethod().invoke(copy, new Object[] { p.getReadMethod().invoke(source, new Object[0]) });
        }
      }
      // Copying the map copies only its entries, so both elements share the same value objects.
      copy.setClientProperties(TUIManager.isPredefinedPropertyCopied("all.clientproperties")
          ? new HashMap(source.getClientProperties()) : new HashMap());
      if (source instanceof Node) {
        List attachments = ((Node) source).getAttachments();
        for (int i = 0; i < attachments.size(); i++) {
          // Attachments the copy already has are skipped so none is added twice.
          if (!((Node) copy).getAttachments().contains(attachments.get(i))) {
            ((Node) copy).addAttachment((String) attachments.get(i));
          }
        }
      }
      // Set last, so it overrides any location copied with the bean properties. Copies land 20
      // units right and down from their source, and repeated pastes of the same clipboard stack at
      // that same spot.
      copy.setLocation(source.getX() + 20, source.getY() + 20);
      return copy;
    } catch (Exception ex) {
      throw new RuntimeException("Cannot copy " + source, ex);
    }
  }

  /**
   * Handles Delete, Ctrl+C and Ctrl+V on the canvas when the matching options are on.
   */
  class KeyHandler extends KeyAdapter {
    public void keyPressed(KeyEvent e) {
      DataBoxSelectionModel selection = box.getSelectionModel();
      if (enableDeleteWithKeyboard && e.getKeyCode() == KeyEvent.VK_DELETE) {
        box.removeSelectedElements();
      } else if (enableCopyPasteWithKeyboard && e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C) {
        // A new list replaces the old one; only nodes are kept, so links and polylines are never
        // copied.
        clipboard = new ArrayList();
        Object[] selected = selection.getAllSelectedElement().toArray();
        for (int i = 0; i < selected.length; i++) {
          if (selected[i] instanceof Node) {
            clipboard.add(selected[i]);
          }
        }
      } else if (enableCopyPasteWithKeyboard && e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V
          && !clipboard.isEmpty()) {
        // The selection is cleared first so that exactly the pasted copies end up selected.
        selection.clearSelection();
        for (int i = 0; i < clipboard.size(); i++) {
          Element copy = copyElement((Element) clipboard.get(i));
          box.addElement(copy);
          selection.appendSelection(copy);
        }
      }
    }
  }

  /**
   * Routes canvas mouse events to the handlers of the interaction mode; shows the popup menu of
   * the PopupMenuFactory on the popup trigger; zooms with the wheel while registered for it.
   */
  private InputHandler[] handlers() {
    // With no mode, an empty array makes every forwarding loop do nothing.
    return interactionMode == null ? new InputHandler[0] : interactionMode.getHandlers();
  }

  class MouseHandler extends MouseAdapter {

    /**
     * Called on both press and release because isPopupTrigger is true on press on some platforms
     * and on release on others.
     */
    private void popup(MouseEvent e) {
      if (!e.isPopupTrigger() || popupMenuFactory == null) {
        return;
      }
      DataBoxSelectionModel selection = box.getSelectionModel();
      Element element = getElementAt(e.getPoint());
      // Empty space clears the selection; right-clicking an unselected element selects only it,
      // while a selected one keeps any multiple selection for the menu.
      if (element == null) {
        selection.clearSelection();
      } else if (!selection.isSelected(element)) {
        selection.setSelection(element);
      }
      JPopupMenu menu = popupMenuFactory.getPopupMenu(selection, e.getPoint());
      if (menu != null) {
        menu.show(canvas, e.getX(), e.getY());
      }
    }

    public void mouseClicked(MouseEvent e) {
      InputHandler[] h = handlers();
      for (int i = 0; i < h.length; i++) {
        h[i].mouseClicked(e);
      }
    }

    public void mousePressed(MouseEvent e) {
      // Taking focus lets the key handler receive Delete and copy or paste keys after a click.
      canvas.requestFocusInWindow();
      // The popup selection change runs before the mode's handlers see the press.
      popup(e);
      InputHandler[] h = handlers();
      for (int i = 0; i < h.length; i++) {
        h[i].mousePressed(e);
      }
    }

    public void mouseReleased(MouseEvent e) {
      popup(e);
      InputHandler[] h = handlers();
      for (int i = 0; i < h.length; i++) {
        h[i].mouseReleased(e);
      }
    }

    public void mouseDragged(MouseEvent e) {
      if (enableAutoScroll) {
        canvas.scrollRectToVisible(new Rectangle(e.getX(), e.getY(), 1, 1));
      }
      InputHandler[] h = handlers();
      for (int i = 0; i < h.length; i++) {
        h[i].mouseDragged(e);
      }
    }

    public void mouseMoved(MouseEvent e) {
      InputHandler[] h = handlers();
      for (int i = 0; i < h.length; i++) {
        h[i].mouseMoved(e);
      }
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
      // Rotating up, which gives a negative rotation, zooms in by 10 percent: 1 becomes 1.1.
      // Rotating down divides instead: 1 becomes about 0.909.
      zoomer.setZoom(e.getWheelRotation() < 0 ? zoom * 1.1 : zoom / 1.1);
    }
  }

  /**
   * Draws the network at the current zoom and reports its size to the scroll pane.
   */
  class Canvas extends JComponent implements Scrollable {
    protected void paintComponent(Graphics g) {
      Rectangle clip = g.getClipBounds();
      // Without a clip the whole component is repainted.
      if (clip == null) {
        clip = new Rectangle(getSize());
      }
      g.setColor(getBackground());
      // The background colour is filled in raw pixels before the graphics are scaled.
      g.fillRect(clip.x, clip.y, clip.width, clip.height);
      Graphics2D g2 = (Graphics2D) g.create();
      // The content draws in logical coordinates on the scaled copy, while the clip handed to the
      // background stays in pixels.
      g2.scale(zoom, zoom);
      paintContent(g2, currentBackground, zoom, clip);
      Object[] markers = canvasMarkers.toArray();
      for (int i = 0; i < markers.length; i++) {
        ((CanvasMarker) markers[i]).mark(g2);
      }
      g2.dispose();
      // Rubber bands are painted on the unscaled graphics after the copy is disposed, so they use
      // canvas pixels.
      InputHandler[] handlers = handlers();
      for (int i = 0; i < handlers.length; i++) {
        if (handlers[i] instanceof RectangleInputHandler) {
          ((RectangleInputHandler) handlers[i]).paintRubberBand(g);
        }
      }
    }

    public String getToolTipText(MouseEvent e) {
      return TNetwork.this.getToolTipText(e);
    }

    /**
     * The zoomed extent of the shown elements while auto-adjusting, else nothing (the canvas then
     * fills the viewport).
     */
    public Dimension getPreferredSize() {
      int w = 0;
      int h = 0;
      if (enableAutoAdjustCanvasSize && box != null) {
        Object[] elements = box.getAllElements().toArray();
        for (int i = 0; i < elements.length; i++) {
          Rectangle r = ((Element) elements[i]).getBounds();
          if (r != null && TNetwork.this.isVisible((Element) elements[i])) {
            // A 20 pixel margin follows the farthest edge. Bounds (100, 50, 40, 30) at zoom 2 give
            // w = 300 and h = 180.
            w = Math.max(w, (int) ((r.x + r.width) * zoom) + 20);
            h = Math.max(h, (int) ((r.y + r.height) * zoom) + 20);
          }
        }
      }
      // Both stay 0 when auto-adjust is off or nothing is shown, so the tracking methods below
      // stretch the canvas over the viewport.
      return new Dimension(w, h);
    }

    public Dimension getPreferredScrollableViewportSize() {
      return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
      // Arrow keys and the wheel on scroll bars move 16 pixels per step.
      return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
      // A block step moves one visible page in that direction.
      return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
    }

    public boolean getScrollableTracksViewportWidth() {
      // While the viewport is wider than the content, the canvas is stretched to it; otherwise the
      // scroll pane shows a horizontal scroll bar.
      return getParent().getWidth() > getPreferredSize().width;
    }

    public boolean getScrollableTracksViewportHeight() {
      return getParent().getHeight() > getPreferredSize().height;
    }
  }
}
