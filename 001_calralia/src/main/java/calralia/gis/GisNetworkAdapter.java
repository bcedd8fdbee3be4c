/*
 * Ties a TNetwork to a geographic map so that elements carrying a geographic coordinate are placed
 * on the canvas, and elements the user moves or adds get coordinates from their canvas position.
 * The constructor only builds listener objects. installAdapter creates a world-sized map, turns
 * off the network's own zoom and scroll handling, registers the map, scroll pane, data box and
 * network listeners, installs a map background and the GIS toolbar, and starts a relocation timer.
 * Map window changes sync the network zoom and viewport and relocate every element, while data box
 * events place single elements. unInstallAdapter undoes the listeners, scroll bar policies,
 * toolbar and background, and stops the timer, so it must follow an install.
 */
package calralia.gis;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;

import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.DataBoxQuickFinder;
import calralia.DataBoxSelectionModel;
import calralia.Element;
import calralia.Link;
import calralia.PolyLine;
import calralia.ShapeNode;
import calralia.TDataBox;
import calralia.CalraLiaUtil;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapListener;
import calralia.gis.minimap.MapBackground;
import calralia.gis.utils.GeoCoordinate;
import calralia.network.InteractionEvent;
import calralia.network.InteractionListener;
import calralia.network.TNetwork;

public class GisNetworkAdapter {
    /**
     * Set once by the constructor; every listener and install step goes through it.
     */
    TNetwork network;
    /**
     * Replaced by each install; null before the first install, so events handled earlier see a
     * null map.
     */
    private GeographyMap map;
    private ComponentListener canvasResizeListener;
    private MapListener mapListener;
    private DataBoxListener dataBoxListener;
    private InteractionListener interactionListener;
    private PropertyChangeListener dataBoxPropertyListener;
    private PropertyChangeListener elementPropertyListener;
    private Timer relocateTimer;
    /**
     * Milliseconds between the timer's checks of the dirty flag.
     */
    private static final int relocateDelay = 100;
    /**
     * Read and cleared by the relocate timer; a relocation runs on a tick only while it is true.
     */
    private boolean dirty;
    private DataBoxQuickFinder selectedFeatureFinder;
    /**
     * Stored by install; installAdapter always passes 0.
     */
    private int mapType;
    private MouseAdapter mouseAdapter;

    /**
     * Nothing is registered here; listeners are attached only by installAdapter. With a null
     * network the listener fields stay null.
     */
    public GisNetworkAdapter(TNetwork network) {
        this.network = network;
        initDataBoxListener();
        initListeners();
    }

    /**
     * Both flag accessors lock on this adapter, so a set and a later read from different threads
     * see the same value.
     */
    private synchronized void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    private synchronized boolean isDirty() {
        return dirty;
    }

    /**
     * Each call stops the previous timer and creates and starts a new one. Every 100 ms it
     * relocates all elements, but only when a map exists and the flag is set, and then it clears
     * the flag.
     */
    private void startRelocateTimer() {
        // Stopping the previous timer first keeps only one timer firing when install runs more
        // than once.
        if (relocateTimer != null) {
            relocateTimer.stop();
        }
        relocateTimer = new Timer(relocateDelay, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (map != null) {
                    if (isDirty()) {
                        reLocateElements();
                        setDirty(false);
                    }
                }
            }
        });
        relocateTimer.start();
    }

    private void initDataBoxListener() {
        if (network != null) {
            // Elements that already carry a GeoCoordinate client property are moved to that map
            // position. Other elements take the opposite path and get a coordinate computed from
            // where they sit on the canvas. Removal and clearing need no work.
            dataBoxListener = new DataBoxListener() {
                public void elementAdded(DataBoxEvent e) {
                    Element element = e.getElement();
                    Object o = element.getClientProperty(CalraLiaGisConst.GEOCOORDINATE);
                    if (o instanceof GeoCoordinate) {
                        //if is a geographic Element
                        locateElement(element, map);
                    } else {
                        //normal Element
                        setElementCoordinate(map, element);
                    }
                }

                public void elementRemoved(DataBoxEvent e) {
                }

                public void elementsCleared(DataBoxEvent e) {
                }
            };
        }
    }

    private void initListeners() {
        if (network == null) {
            return;
        }
        // A change of the network's "databox" property relocates every element of the data box the
        // network now holds.
        dataBoxPropertyListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("databox".equals(evt.getPropertyName())) {
                    reLocateElements();
                }
            }
        };
        // Only GEOCOORDINATE changes are handled; the element moves to the map position of its new
        // coordinate. The property name comes from CalraLiaUtil.getPropertyName rather than
        // directly from the event.
        elementPropertyListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = CalraLiaUtil.getPropertyName(evt);
                Element element = (Element) evt.getSource();
                if (CalraLiaGisConst.GEOCOORDINATE.equals(propertyName)) {
                    locateElement(element, getMap());
                }
            }
        };
        interactionListener = new InteractionListener() {
            public void interactionPerformed(InteractionEvent event) {
                int type = event.getType();
                // Types 5, 9 and ELEMENTS_MOVED are treated alike: every selected element gets its
                // geographic coordinate recomputed from its current position. The event source is
                // cast to DataBoxSelectionModel, so these events must come from a selection model.
                if (5 == type
                        || 9 == type
                        || InteractionEvent.ELEMENTS_MOVED == type) {
                    DataBoxSelectionModel model = (DataBoxSelectionModel) event.getSource();
                    Iterator selectedElements = model.getAllSelectedElement().iterator();
                    while (selectedElements.hasNext()) {
                        Element element = (Element) selectedElements.next();
                        setElementCoordinate(map, element);
                    }
                }
            }
        };
    }

    private void initMap() {
        map = GisToolkits.createDefaultMap();
        // Spans the whole world in degrees: longitude -180 to 180 on x, latitude -90 to 90 on y.
        map.setWindow(-180d, -90d, 180d, 90d);
    }

    /**
     * true disables wheel zoom, automatic canvas sizing and auto scroll and hides both scroll
     * bars, because the map now controls what is visible; false restores them and removes what
     * install added.
     */
    private void setInstalled(boolean isInitialization) {
        network.setEnableMouseWheelToZoom(!isInitialization);
        network.setEnableAutoAdjustCanvasSize(!isInitialization);
        network.setEnableAutoScroll(!isInitialization);
        if (isInitialization) {
            network.getCanvasScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            network.getCanvasScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            addMapListener();
            addCanvasResizeListener();
            addDataBoxListeners();
            addNetworkListeners();

            // Needs the map built by initMap, since the background is bound to it.
            installBackground();
            setGisToolbar();
            // Finder over elements by their "calralia.selectedfeature.shape" client property, used
            // by removeShapeNodes.
            selectedFeatureFinder = network.getDataBox().createClientPropertyFinder(CalraLiaGisConst.SELECTEDFEATURE_SHAPE);
        } else {
            network.getCanvasScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            network.getCanvasScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            removeMapListener();
            removeNetworkListeners();
            removeDataBoxListeners();
            removeCanvasResizeListener();
            setDefaultToolbar();
            clearBackground();
        }
    }

    private void setDefaultToolbar() {
        network.setToolbarByName("default");
    }

    private void setGisToolbar() {
        network.setToolbarByName(CalraLiaGisConst.TOOLBAR_GISSTAND);
    }

    private void clearBackground() {
        network.setCurrentBackground(null);
    }

    /**
     * The background is bound to the current map, so initMap must have run, as install ensures.
     */
    private void installBackground() {
        GisBackground background = new MapBackground(network);
        if (background != null) {
            background.setMap(map);
            network.setBackground(background);
        }
    }

    private void removeCanvasResizeListener() {
        if (canvasResizeListener != null) {
            network.getCanvasScrollPane().removeComponentListener(canvasResizeListener);
        }
    }

    private void addCanvasResizeListener() {
        // The listener is registered only when a map exists and captures that map. On each resize
        // the viewport's visible rectangle becomes the map viewport; a width of 0, as before
        // layout, is ignored.
        final GeographyMap map = getMap();
        if (map != null) {
            canvasResizeListener = new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    Rectangle viewPort = network.getCanvasScrollPane().getViewport().getVisibleRect();
                    if (viewPort.getWidth() > 0) {
                        map.setViewport(viewPort);
                    }
                }
            };
            network.getCanvasScrollPane().addComponentListener(canvasResizeListener);
        }
    }

    /**
     * Link shapes are frozen while element positions change and unfrozen afterwards; the canvas is
     * then repainted once.
     */
    protected void reLocateElements() {
        List elements = network.getDataBox().getAllElements();
        final GeographyMap map = getMap();
        freezeLinkShapes(elements, true);
        locateElements(elements, map);
        freezeLinkShapes(elements, false);
        network.getCanvas().repaint();
    }

    private void locateElements(List elements, GeographyMap map) {
        for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
            Element element = (Element) iterator.next();
            if (element instanceof PolyLine) {
                // a polyline is placed through its nodes
                PolyLine polyLine = (PolyLine)element;
                // The nodes are copied to an array before each one is located.
                Object[] nodes = polyLine.getAllNodes().toArray();
                for(int j = 0; j < nodes.length; j++){
                    locateElement((Element)nodes[j], map);
                }
                // The polyline itself is never passed to locateElement, only its nodes.
                continue;
            }
            locateElement(element, map);
        }
    }

    private void freezeLinkShapes(List elements, boolean freeze) {
        for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
            Element element = (Element) iterator.next();
            if (element instanceof Link) {
                Link link = (Link) element;
                link.setShapeFrozen(freeze);
            }
        }
    }

    /**
     * Placement goes through GisToolkits; being protected, a subclass can change how elements are
     * placed.
     */
    protected void locateElement(Element element, GeographyMap map) {
        GisToolkits.locateElement(element, map);
    }

    private void addNetworkListeners() {
        network.addPropertyChangeListener(dataBoxPropertyListener);
        network.addInteractionListener(interactionListener);
    }

    private void removeNetworkListeners() {
        network.removePropertyChangeListener(dataBoxPropertyListener);
        network.removeInteractionListener(interactionListener);
    }

    private void removeDataBoxListeners() {
        TDataBox box = network.getDataBox();
        box.removeDataBoxListener(dataBoxListener);
        box.removeElementPropertyChangeListener(elementPropertyListener);
    }

    private void addDataBoxListeners() {
        TDataBox box = network.getDataBox();
        box.addDataBoxListener(dataBoxListener);
        box.addElementPropertyChangeListener(elementPropertyListener);
    }

    /**
     * The opposite direction from locateElement: GisToolkits derives the element's geographic
     * coordinate from its position on the map.
     */
    private void setElementCoordinate(GeographyMap map, Element element) {
        GisToolkits.setGeographicalCoordinate(map, element);
    }

    private void addMapListener() {
        // A new listener is built on each install. Only MAP_WINDOW_CHANGED is handled: the zoomer
        // takes the scale GisToolkits derives from the map, the map viewport is stored under
        // NETWORK_VIEWPORT, and all elements are relocated.
        mapListener = new MapListener() {

            public void mapChanged(MapEvent evt) {
                int type = evt.getEventType();

                if (type == MapEvent.MAP_WINDOW_CHANGED) {
                    network.getZoomer().setZoom(GisToolkits.getSynchronizeScale(map));
                    network.putClientProperty(CalraLiaGisConst.NETWORK_VIEWPORT, map.getViewport());
                    reLocateElements();
                    network.getCanvas().repaint();
                }
            }
        };
        getMap().addMapListener(mapListener);
    }

    /**
     * Removes ShapeNodes whose SELECTEDFEATURE_SHAPE property equals TRUE; other element types
     * with that flag stay. It depends on the finder created during install.
     */
    private void removeShapeNodes() {
        TDataBox box = network.getDataBox();
        for (Iterator iterator = selectedFeatureFinder.find(Boolean.TRUE).iterator(); iterator.hasNext();) {
            Element element = (Element) iterator.next();
            if (element instanceof ShapeNode) {
                box.removeElement(element);
            }
        }
    }

    private void removeMapListener() {
        getMap().removeMapListener(mapListener);
    }

    public GeographyMap getMap() {
        return map;
    }

    /**
     * relocateTimer is created only by install, so this must follow installAdapter.
     */
    public void unInstallAdapter() {
        setInstalled(false);
        relocateTimer.stop();
    }

    public void installAdapter() {
        install(0);
    }

    /**
     * The map is created before setInstalled because the listeners and the background read it; the
     * timer starts last.
     */
    private void install(int mapType) {
        this.mapType = mapType;
        initMap();
        setInstalled(true);
        startRelocateTimer();
    }

}
