package calralia.gis.minimap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import calralia.gis.callback.Payload;
import calralia.gis.callback.PayloadListener;
import calralia.gis.geometry.ColoredPointPair;
import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import info.clearthought.layout.TableLayout;

/**
 * Pairs points on an image with geographic positions. The image view sits above, with the anchor
 * list and coordinate fields below. Commit hands every anchor line in the view to the map.
 */
public class ImageCorrectorPanel extends JComponent {

    private MiniMapPanel imageView;
    private JTextField xDimensionField = new JTextField();
    private JTextField yDimensionField = new JTextField();
    private JTextField longitudeField = new JTextField();
    private JTextField latitudeField = new JTextField();
    private JList anchorList;
    private GeographyMap map;

    public ImageCorrectorPanel(GeographyMap map) {
        this.map = map;
        imageView = new MiniMapPanel();
        layoutComponents();
        this.setName(GisMapUtils.getI18nString("imagecorrector"));
    }

    public String getTitle() {
        return GisMapUtils.getI18nString("imagecorrector");
    }

    /**
     * Changes only the image view's map; commit still sends anchors to the map given to the
     * constructor.
     */
    public void setMap(GeographyMap map) {
        imageView.setMap(map);
    }

    public GeographyMap getMap() {
        return imageView.getMap();
    }

    public void setImage(BufferedImage image) {
        imageView.setImage(image);
    }

    private void layoutComponents() {
        this.setLayout(new BorderLayout());

        JPanel lowerPanel = new JPanel(new GridLayout(1, 2, 2, 2));
        final JPanel anchorPanel = createAnchorPanel();
        lowerPanel.add(anchorPanel);
        JPanel dimPanel = createDimensionPanel();
        lowerPanel.add(dimPanel);

        // Image view on top, list and fields below; the top side gets 60% of any extra height.
        final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, imageView, lowerPanel);
        splitPane.setDividerSize(3);
        splitPane.setDividerLocation(0.5);
        splitPane.setResizeWeight(0.6);
        this.add(splitPane, BorderLayout.CENTER);
    }

    private JPanel createAnchorPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel("Anchors : "), BorderLayout.NORTH);
        final JButton commitButton = new JButton("commit");

        final JList anchorList = new JList();
        final AnchorListModel model = new AnchorListModel(this);
        anchorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Single selection. An index of -1 means the selection was cleared, and the fields keep
        // their values.
        anchorList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            /**
             * Called whenever the value of the selection changes.
             *
             * @param e the event that characterizes the change.
             */
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int index = anchorList.getSelectedIndex();
                if (index < 0) {
                    return;
                }
                ColoredPointPair line = (ColoredPointPair) model.getElementAt(index);
                updateFields(line);
            }
        });
        // The model listens to the image view, so anchors added or removed there show up in the
        // list without further calls.
        imageView.addLineListener(model);
        anchorList.setModel(model);
        anchorList.setCellRenderer(new AnchorCellRenderer(this));
        commitButton.addActionListener(new ActionListener() {

            /**
             * Invoked when an action occurs.
             *
             * @param e the event that occurred.
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                // Sends the view's current lines, not the list contents.
                Vector lines = imageView.getLines();
                map.setAnchors(lines);
            }
        });
        panel.add(new JScrollPane(anchorList), BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        buttonPanel.add(commitButton);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Two titled boxes stacked vertically, with columns and rows shared by both TableLayouts. The
     * fields are filled from the selected anchor, and nothing in this class reads them back.
     */
    private JPanel createDimensionPanel() {
        JPanel panel = new JPanel(new GridLayout(2, 1));
        double[] columns = {TableLayout.PREFERRED, TableLayout.FILL};
        double[] rows = {TableLayout.FILL, TableLayout.FILL};

        JPanel xyPanel = new JPanel(new TableLayout(columns, rows));
        xyPanel.add(new JLabel("X-Dimension :"), "0,0");
        xyPanel.add(xDimensionField, "1,0");
        xyPanel.add(new JLabel("Y-Dimension:"), "0,1");
        xyPanel.add(yDimensionField, "1,1");
        xyPanel.setBorder(BorderFactory.createTitledBorder("X/Y Dimension"));

        JPanel llPanel = new JPanel(new TableLayout(columns, rows));
        llPanel.add(new JLabel("Longitude :"), "0,0");
        llPanel.add(longitudeField, "1,0");
        llPanel.add(new JLabel("Latitude:"), "0,1");
        llPanel.add(latitudeField, "1,1");
        llPanel.setBorder(BorderFactory.createTitledBorder("Longitude/Latitude:"));

        panel.add(xyPanel);
        panel.add(llPanel);
        return panel;
    }

    /**
     * Start point shown as image x/y and end point as longitude/latitude, each formatted to two
     * decimals.
     */
    private void updateFields(ColoredPointPair line) {
        xDimensionField.setText(GisToolkits.getFormatNumber(imageView.getStartX(line), 2) + "");
        yDimensionField.setText(GisToolkits.getFormatNumber(imageView.getStartY(line), 2) + "");
        longitudeField.setText(GisToolkits.getFormatNumber(imageView.getEndLongitude(line), 2) + "");
        latitudeField.setText(GisToolkits.getFormatNumber(imageView.getEndLatitude(line), 2) + "");
    }

    /**
     * List model kept in step with the image view's anchor payloads.
     */
    static class AnchorListModel extends DefaultListModel implements PayloadListener {

        final ImageCorrectorPanel owner;

        AnchorListModel(ImageCorrectorPanel owner) {
            this.owner = owner;
        }

        /**
         * Adds or removes the anchor carried by the payload; type 0 adds it.
         *
         * @param payload the payload to process.
         */
        @Override
        public void onPayload(Payload payload) {
            if (payload.getType() == 0) {
                this.addElement(payload.getValue());
            } else {
                // Any non-zero type removes the first equal entry; a value not in the list is
                // ignored.
                this.removeElement(payload.getValue());
            }
        }
    }

    /**
     * Shows each anchor as "x,y <--> longitude,latitude", with the same numbers as the fields.
     */
    static class AnchorCellRenderer extends DefaultListCellRenderer {

        final ImageCorrectorPanel owner;

        public AnchorCellRenderer(ImageCorrectorPanel owner) {
            this.owner = owner;
        }

        /**
         * Return a component that has been configured to display the specified
         * value. That component's <code>paint</code> method is then called to
         * "render" the cell. If it is necessary to compute the dimensions of a
         * list because the list cells do not have a fixed size, this method is
         * called to generate a component on which <code>getPreferredSize</code>
         * can be invoked.
         *
         * @param list The JList we're painting.
         * @param value The value returned by list.getModel().getElementAt(index).
         * @param index The cells index.
         * @param isSelected True if the specified cell was selected.
         * @param cellHasFocus True if the specified cell has the focus.
         * @return A component whose paint() method will render the specified
         * value.
         * @see JList
         * @see ListSelectionModel
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass sets selection colours, font and border first; the border and the
            // text are replaced afterwards.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            this.setBorder(BorderFactory.createLoweredBevelBorder());
            if (value instanceof ColoredPointPair) {
                ColoredPointPair line = (ColoredPointPair) value;
                StringBuffer buf = new StringBuffer(String.valueOf(GisToolkits.getFormatNumber(owner.imageView.getStartX(line), 2)));
                buf.append(",");
                buf.append(GisToolkits.getFormatNumber(owner.imageView.getStartY(line), 2));
                buf.append(" <--> ");
                buf.append(GisToolkits.getFormatNumber(owner.imageView.getEndLongitude(line), 2));
                buf.append(",");
                buf.append(GisToolkits.getFormatNumber(owner.imageView.getEndLatitude(line), 2));
                setText(buf.toString());
            } else {
                // Values that are not anchors show an empty cell.
                setText("");
            }
            return this;
        }
    }
}
