/*
 * Keeps a table of map layers, one row per layer, in step with a GeographyMap in both directions.
 * Rows are built from the map's layer names at construction. After that, map layer events add rows
 * and refresh row indexes, and edits to a row's visible or visible_scale property are pushed back
 * to the matching layer. A right-click menu on the table body handles layer order, removal, style,
 * labels and querying, and it applies each change to both the data box and the map. Each map
 * redraw triggers a repack of the columns.
 */
package demo.widget;

import framework.basiccomponent.TransParentTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import calralia.Element;
import calralia.TDataBox;
import calralia.gis.GeographyFeature;
import calralia.gis.GeographyLayer;
import calralia.gis.GeographyMap;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapLayerChangedEvent;
import calralia.gis.event.MapLayerListener;
import calralia.gis.event.MapListener;
import calralia.table.TElementTable;
import calralia.table.TTable;
import calralia.table.TTablePopupMenuFactory;

public class LayerTable extends TransParentTable implements MapLayerListener, MapListener {

    /**
     * The source of layer names, visibility and scale for the rows, and the target of every change
     * made through the table.
     */
    private GeographyMap map;

    public LayerTable(GeographyMap map) {
        super(new TDataBox());
        this.map = map;
        // Rows are LayerElement instances, and the XML resource is registered for that same
        // element class.
        setElementClass(LayerElement.class);
        registerElementClassXML(LayerElement.class, "/demo/widget/LayerElement.xml");
        // Rows are filled before the listeners are added, so the starting layers come only from
        // this loop and not from layer-added events.
        initLayerElements();
        map.addMapLayerListeren(this);
        map.addMapListener(this);
        initPopupMenu();
        setEditable(true);
        // Pushes row edits back to the map, matching each row to its layer by element name. That
        // name equals the layer name given when the row was created.
        getDataBox().addElementPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                Element element = (Element) evt.getSource();
                String layerName = element.getName();
                if (propertyName.equals("visible")) {
                    LayerTable.this.map.getLayer(layerName).setVisibilityPermission(element.isVisible());
                } else if (propertyName.equals("visible_scale")) {
                    // The new value is unboxed from Integer, so a visible_scale change whose new
                    // value is null or not an Integer throws here.
                    int scale = (Integer) evt.getNewValue();
                    GeographyLayer layer = LayerTable.this.map.getLayer(layerName);
                    layer.setScaleFactor(scale);
                }
            }
        });
    }

    /**
     * Adds one LayerElement per name from getAllLayerNames, in that order, copying each layer's
     * visibility and scale factor. An empty name list leaves the table empty.
     */
    private void initLayerElements() {
        Object[] layers = map.getAllLayerNames();
        TDataBox box = this.getDataBox();
        for (int i = 0; i < layers.length; i++) {
            String layerName = (String) layers[i];
            GeographyLayer layer = map.getLayer(layerName);
            LayerElement element =
                    new LayerElement(layerName, layer.isVisible(), map.getLayer(layerName).getScaleFactor());
            box.addElement(element);
        }
    }

    /**
     * Runs for every layer event. Type 0 also adds a row first. Then, whatever the type, each
     * row's index is reset from the map's current index for its name, so the rows follow any
     * reordering done in the map.
     */
    public void layerChanged(MapLayerChangedEvent evt) {
        String layer = evt.getLayerName();
        int type = evt.getEventType();
        // 0: a layer was added
        if (type == 0) {
            getDataBox().addElement(new LayerElement(layer, map.isVisible(layer), map.getLayer(
                    layer).getScaleFactor()));
        }
        // The rows are copied to an array and each one is cast to LayerElement, so every element
        // in the box must be one.
        Object[] elements = getDataBox().getAllElements().toArray();
        for (int i = 0; i < elements.length; i++) {
            LayerElement element = (LayerElement) elements[i];
            element.setIndex(map.getLayerIndex(element.getName()));
        }
    }

    /**
     * Header popups are switched off, and the body popup is rebuilt on each request from the
     * current selection.
     */
    private void initPopupMenu() {
        setTableHeaderPopupMenuFactory(null);
        setTableBodyPopupMenuFactory(new TTablePopupMenuFactory() {

            public JPopupMenu getPopupMenu(TTable table, MouseEvent e) {
                JPopupMenu popup = new JPopupMenu();
                // Exactly one selected row gets the per-layer menu. Zero or several selected rows
                // get the bulk-removal menu in the else branch.
                if (box.getSelectionModel().size() == 1) {
                    final Element element = box.getLastSelectedElement();
                    final String layerName = element.getName();
                    final GeographyLayer gl = map.getLayer(layerName);
                    JMenuItem moveTop = new JMenuItem("Move To Top");
                    JMenuItem moveUp = new JMenuItem("Move Up");
                    JMenuItem moveDown = new JMenuItem("Move Down");
                    JMenuItem moveBottom = new JMenuItem("Move To Bottom");
                    JMenuItem remove = new JMenuItem("Remove");
                    JMenuItem setStyle = new JMenuItem("Set Style");
                    // The caption states the opposite of the current state: it ends in invisible
                    // while labels are showing and in visible otherwise.
                    JMenuItem showLabel =
                            new JMenuItem("Show Label \"" + gl.getAttributeName()
                                    + (gl.isLabelVisible() ? "\" invisible" : "\" visible"));
                    JMenuItem setAsQuery = new JMenuItem("Set As Query Layer");
                    JMenuItem getAttributes = new JMenuItem("Get all features' attributes");
                    JMenuItem search = new JMenuItem("search features");
                    popup.add(moveTop);
                    popup.add(moveUp);
                    popup.add(moveDown);
                    popup.add(moveBottom);
                    popup.add(remove);
                    popup.add(setStyle);
                    popup.add(showLabel);
                    popup.add(setAsQuery);
                    popup.add(getAttributes);
                    popup.add(search);
                    showLabel.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // Labels can only be toggled when the layer has an attribute name;
                            // otherwise the click does nothing.
                            if (gl.getAttributeName() != null) {
                                gl.setLabelVisible(gl.getAttributeName(), !gl.isLabelVisible());
                            }
                        }
                    });
                    search.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent event) {
                            QueryDialog.showQueryDialog(gl, map);
                        }
                    });
                    getAttributes.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // Prints a tab-separated table to standard output. Index 0 of the
                            // property names and of each feature's attributes is skipped, and the
                            // feature ID is printed at the start of each row instead.
                            String names[] = gl.getLayerPropertiesNames();
                            System.out.print("Feature ID \t");
                            for (int i = 1; i < names.length; i++) {
                                System.out.print(names[i] + "\t\t");
                            }
                            System.out.println();
                            GeographyFeature[] features = gl.getAllFeatures();
                            for (int i = 0; i < features.length; i++) {
                                GeographyFeature feature = features[i];
                                System.out.print(feature.getID() + "\t");
                                Object[] attributes = feature.getAttributes();
                                for (int j = 1; j < attributes.length; j++) {
                                    System.out.print(attributes[j] + "\t");
                                }
                                System.out.println();
                            }
                        }
                    });
                    // Each move reorders the row in the box and then the layer in the map. Doing
                    // only one of these would leave the table and the map in different orders.
                    moveTop.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            box.moveToTop(element);
                            map.moveLayer(layerName, GeographyMap.LAYERMOVE_TYPE_TOTOP);
                        }
                    });

                    moveUp.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            box.moveToUp(element);
                            map.moveLayer(layerName, GeographyMap.LAYERMOVE_TYPE_UP);
                        }
                    });

                    moveDown.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            box.moveToDown(element);
                            map.moveLayer(layerName, GeographyMap.LAYERMOVE_TYPE_DOWN);
                        }
                    });

                    moveBottom.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            box.moveToBottom(element);
                            map.moveLayer(layerName, GeographyMap.LAYERMOVE_TYPE_TOBOTTOM);
                        }
                    });

                    // Removes the row first, then the map layer with the same name.
                    remove.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            box.removeElement(element);
                            map.removeLayer(layerName);
                        }
                    });

                    setStyle.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            StyleDialog.showStyleDialog(layerName, map);
                        }
                    });

                    setAsQuery.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // The query layer is set by index, looked up from the name at click
                            // time, so it reflects any reordering made since the menu opened.
                            map.setQueryLayer(map.getLayerIndex(layerName));
                        }
                    });
                } else {
                    JMenuItem deleteLayers = new JMenuItem("Remove layers");
                    JMenuItem deleteAll = new JMenuItem("Remove all layers");
                    popup.add(deleteLayers);
                    popup.add(deleteAll);
                    deleteLayers.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent event) {
                            // Collects the names of all selected rows. With nothing selected, the
                            // length check skips both the map and the box, so neither changes.
                            Object[] elements = box.getSelectionModel().getAllSelectedElement().toArray();
                            String[] layerNames = new String[elements.length];
                            for (int i = 0; i < layerNames.length; i++) {
                                layerNames[i] = ((Element) elements[i]).getName();
                            }
                            if (layerNames.length > 0) {
                                map.removeLayers(layerNames);
                                box.removeSelectedElements();
                            }
                        }
                    });
                    deleteAll.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent event) {
                            // Clears all layers from the map and every row from the box together.
                            map.removeAllLayers();
                            box.clear();
                        }
                    });
                }
                return popup;
            }
        });
    }

    /**
     * Only MAP_DRAWN events matter here. The column repack is queued with invokeLater, so it runs
     * on the Swing event thread after the current event.
     */
    public void mapChanged(MapEvent evt) {
        int type = evt.getEventType();
        if (type == MapEvent.MAP_DRAWN) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    packAllColumns(true);
                }
            });
        }
    }
}
