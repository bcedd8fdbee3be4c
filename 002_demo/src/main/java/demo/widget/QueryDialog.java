/*
 * Opens a window for finding features of one layer by an attribute value and zooming the map to
 * them. The form shows one labelled text field per layer property. The query button takes the
 * first non-empty field, asks the layer for features with that value, and sets the map window to
 * the union of their bounds. Cancel disposes the enclosing frame.
 */
package demo.widget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import calralia.gis.GeographyFeature;
import calralia.gis.GeographyLayer;
import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import info.clearthought.layout.TableLayout;

public class QueryDialog extends JPanel {

    private GeographyLayer layer;
    private GeographyMap map;
    private JPanel center = new JPanel();
    private JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private int attributeNum = 0;

    /**
     * The action panel is built before the layout is set, and the form is filled last.
     * initCenterPanel clears the center panel and rebuilds it.
     */
    private QueryDialog(GeographyLayer layer, GeographyMap map) {
        this.layer = layer;
        this.map = map;
        initActionPanel();
        setLayout(new BorderLayout());
        add(center, BorderLayout.CENTER);
        add(actionPanel, BorderLayout.SOUTH);
        initCenterPanel();
        invalidate();
    }

    /**
     * Creation and display are queued on the Swing event thread, so this returns before the window
     * appears. Closing the window disposes the frame.
     */
    public static void showQueryDialog(final GeographyLayer layer, final GeographyMap map) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                QueryDialog dialog = new QueryDialog(layer, map);
                JFrame frame = new JFrame("Query Dialog");
                frame.getContentPane().add(dialog);
                frame.pack();
                frame.setLocationRelativeTo(null);
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }

    private void initActionPanel() {
        JButton sure = new JButton("query");
        JButton cancel = new JButton("cancel");
        actionPanel.add(sure);
        actionPanel.add(cancel);
        cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Finds the window holding this panel. Only a JFrame is disposed; any other
                // container is left open.
                Container container = GisToolkits.getTopContainer(QueryDialog.this);
                if (container instanceof JFrame) {
                    ((JFrame) container).dispose();
                }
            }
        });
        sure.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                int count = center.getComponentCount();
                String attributeName = null;
                Object queryValue = null;
                // use the first non-empty field; its label sits just before it
                for (int i = 0; i < count; i++) {
                    Component component = center.getComponent(i);
                    if (component instanceof JTextField) {
                        String value = ((JTextField) component).getText();
                        if (value.length() > 0) {
                            // This cast depends on initCenterPanel adding each label immediately
                            // before its field.
                            JLabel label = (JLabel) center.getComponent(i - 1);
                            attributeName = label.getText();
                            queryValue = value;
                            break;
                        }
                    }
                }
                // If every field is empty, both the attribute name and the value are still null
                // when passed here.
                Collection result = layer.getFeaturesByAttribute(attributeName, queryValue);
                // No matches leave the map window unchanged.
                if (result.size() > 0) {
                    Object[] features = result.toArray();
                    Rectangle2D bounds = null;
                    for (int i = 0; i < features.length; i++) {
                        GeographyFeature feature = (GeographyFeature) features[i];
                        // The first feature's bounds start the union, and each later feature's
                        // bounds are added into it.
                        if (i == 0) {
                            bounds = feature.getBounds();
                        } else {
                            bounds.add(feature.getBounds());
                        }
                    }
                    // A zero-size union, such as a single point feature, gets a fixed 0.02 margin
                    // on each side. A point at (120.5, 30.2) gives a window from (120.48, 30.18)
                    // to (120.52, 30.22).
                    if (bounds.getWidth() == 0 && bounds.getHeight() == 0) {
                        map.setWindow(bounds.getMinX() - 0.02, bounds.getMinY() - 0.02, bounds
                                .getMinX() + 0.02, bounds.getMinY() + 0.02);
                    } else {
                        map.setWindow(bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds
                                .getMaxY());
                    }
                }
            }
        });
    }

    /**
     * Lays out one row per property name, with the label in column 0 and a 20-column text field in
     * column 1, all rows at preferred height. attributeNum records the row count.
     */
    private void initCenterPanel() {
        center.removeAll();
        String names[] = layer.getLayerPropertiesNames();
        attributeNum = names.length;
        double[] columns = new double[] { TableLayout.PREFERRED, TableLayout.FILL };
        double[] rows = new double[names.length];
        for (int i = 0; i < names.length; i++) {
            rows[i] = TableLayout.PREFERRED;
        }
        center.setLayout(new TableLayout(columns, rows));
        for (int i = 0; i < names.length; i++) {
            JLabel label = new JLabel(names[i]);
            center.add(label, "0," + i);
            center.add(new JTextField(20), "1," + i);
        }
        center.setBorder(BorderFactory
                .createTitledBorder("Locates features by specified property value"));
    }

}
