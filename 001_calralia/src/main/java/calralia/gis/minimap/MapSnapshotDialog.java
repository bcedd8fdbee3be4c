/*
 * Lets the user export the current network view, with its map background when one exists, as one
 * or more image files cut into a grid of tiles. The constructor captures the map and its area (or,
 * without a map background, the visible canvas rectangle) and paints later from a copy of the
 * network whose background is cleared. The radio buttons change mapArea and refresh the pixel
 * width and height fields. OK runs validateInput, which fixes the per-tile size, then a save
 * dialog, then exportTiles, which derives a paint scale, places elements and calls writeImage once
 * per tile. writeImage draws the map and network into a tile-sized image, falling back to a
 * memory-mapped file when heap allocation fails.
 */
package calralia.gis.minimap;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.IntBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import calralia.Element;
import calralia.gis.GeographyMap;
import calralia.gis.GisManager;
import calralia.gis.CalraLiaGisConst;
import calralia.gis.GisToolkits;
import calralia.network.TNetwork;
import calralia.network.background.Background;
import info.clearthought.layout.TableLayout;

public class MapSnapshotDialog extends JDialog implements ActionListener {

    /**
     * Keys for GisMapUtils.getI18nString; the translated texts double as the radio buttons' action
     * commands, so actionPerformed compares against the same lookups.
     */
    private static final String WHOLE_MAP_KEY = "wholemap";
    private static final String VIEWPORT_KEY = "currentviewport";
    private static final String ALL_VISIBLE_KEY = "allvisibleelements";
    private static final String WIDTH_KEY = "width";
    private static final String HEIGHT_KEY = "height";
    private static final String MAP_AREA_KEY = "mapareaoption";
    private static final String IMAGE_OPTION_KEY = "imageoption";
    private static final String OVERSIZE_KEY = "oversize";

    private JPanel optionPanel;
    private JRadioButton wholeMapButton;
    private JRadioButton viewportButton;
    private JRadioButton visibleElementsButton;
    private ButtonGroup buttonGroup;
    private JPanel sizePanel;
    private JTextField scaleField;
    private JTextField widthField;
    private JTextField heightField;
    private JTextField rowField;
    private JTextField columnField;
    private JPanel centerPanel;
    private JPanel buttonPanel;

    private GeographyMap map;
    private TNetwork network;
    /**
     * Shared by every dialog instance; seeded from the GIS default output path and overwritten
     * with the parent folder of each tile written.
     */
    private static String lastDirectory = null;
    private Container topContainer;
    private Rectangle2D visibleRect;
    /**
     * Pixel width of one tile, despite the name, set by validateInput as imageWidth divided by the
     * column count; tileRows is the matching tile height.
     */
    private int tileColumns;
    private int tileRows;
    private int imageWidth;
    private int imageHeight;
    /**
     * Export area in map coordinates; starts as the whole map and is replaced by the radio buttons
     * and by expandToAspect in exportTiles.
     */
    private Rectangle2D mapArea;
    private Rectangle viewportRect;
    /**
     * Paint scale for network content; stays 1 when there is no map, so elements are drawn at
     * canvas size.
     */
    private double scale = 1;

    static {
        // Only a String setting is taken; any other value leaves lastDirectory null, which
        // JFileChooser treats as its default folder.
        Object object = GisManager.getDefaultSetting(CalraLiaGisConst.OUTPUTIMAGE_PATH_DEFAULT);
        if (object instanceof String)
            lastDirectory = object.toString();
    }

    public MapSnapshotDialog(Frame owner, TNetwork networkView) {
        super(owner, true);
        // Only a MapBackground supplies a map; for any other background map stays null and the
        // dialog sizes the image from the visible canvas area instead.
        Background background = networkView.getCurrentBackground();
        if (background instanceof MapBackground) {
            map = ((MapBackground) background).getMap();
            mapArea = map.getMapArea();
        } else {
            visibleRect = networkView.getCanvasScrollPane().getVisibleRect();
        }

        // Painting works on a copy, so moving elements in exportTiles and clearing the background
        // below do not touch the network on screen.
        network = GisMapUtils.copyNetwork(networkView, true, true);
        topContainer = GisToolkits.getTopContainer(networkView);
        network.setCurrentBackground(null);
        initLayout();
    }

    /**
     * Returns 0 without a map, which the read-only scale field then shows.
     */
    private int getMapScale() {
        if (map != null) {
            return map.getScale();
        } else {
            return 0;
        }
    }

    private void initLayout() {
        getContentPane().setLayout(new BorderLayout(0, 2));
        initCenterPanel();
        initButtonPanel();
    }

    private void initCenterPanel() {
        centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        initOptionPanel();
        centerPanel.add(optionPanel, BorderLayout.WEST);
        initSizePanel();
        centerPanel.add(sizePanel, BorderLayout.CENTER);
        getContentPane().add(centerPanel, BorderLayout.CENTER);
    }

    private void initOptionPanel() {
        optionPanel = new JPanel(new BorderLayout());
        double[] rows = new double[]{
            TableLayout.PREFERRED,
            TableLayout.PREFERRED,
            TableLayout.PREFERRED};
        double[] columns = new double[]{TableLayout.FILL};
        TableLayout tl = new TableLayout(columns, rows);
        optionPanel.setLayout(tl);
        wholeMapButton = createRadioButton(GisMapUtils.getI18nString(WHOLE_MAP_KEY));
        wholeMapButton.setSelected(true);
        optionPanel.add(wholeMapButton, "0,0");
        viewportButton = createRadioButton(GisMapUtils.getI18nString(VIEWPORT_KEY));
        optionPanel.add(viewportButton, "0,1");
        visibleElementsButton = createRadioButton(GisMapUtils.getI18nString(ALL_VISIBLE_KEY));
        optionPanel.add(visibleElementsButton, "0,2");
        // Without a map the area options cannot change anything, since actionPerformed returns
        // early when map is null.
        if (map == null) {
            wholeMapButton.setEnabled(false);
            viewportButton.setEnabled(false);
            visibleElementsButton.setEnabled(false);
        }
        optionPanel.setBorder(BorderFactory.createTitledBorder(GisMapUtils.getI18nString(MAP_AREA_KEY)));
    }

    /**
     * The button text becomes its default action command; each button joins one lazily created
     * group so only one area option is selected.
     */
    private JRadioButton createRadioButton(String actionCommand) {
        if (buttonGroup == null) {
            buttonGroup = new ButtonGroup();
        }
        JRadioButton radioButton = new JRadioButton(actionCommand);
        radioButton.addActionListener(this);
        buttonGroup.add(radioButton);
        return radioButton;
    }

    /**
     * Converts the area's corners to pixel positions through the map; returns null without a map.
     * Uses mapArea when set, else the map's full area.
     */
    private double[] computeMapSize() {
        if (map != null) {
            Rectangle2D mapBounds = mapArea != null ? mapArea : map.getMapArea();
            double minx = map.getX(mapBounds.getMinX()), maxx = map.getX(mapBounds.getMaxX());
            double miny = map.getY(mapBounds.getMinY()), maxy = map.getY(mapBounds.getMaxY());
            // Height is miny minus maxy, which comes out positive when the map's getY gives
            // smaller values for larger map Y, as with a downward screen axis.
            return new double[]{maxx - minx, -maxy + miny};
        }
        return null;
    }

    private void initSizePanel() {
        sizePanel = new JPanel();
        sizePanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 2));
        double[] rows = new double[]{
            TableLayout.PREFERRED,
            TableLayout.PREFERRED,
            TableLayout.PREFERRED,
            TableLayout.PREFERRED,
            TableLayout.PREFERRED,
            TableLayout.PREFERRED};
        double[] columns = new double[]{
            TableLayout.PREFERRED,
            TableLayout.PREFERRED};
        TableLayout tl = new TableLayout(columns, rows);
        sizePanel.setLayout(tl);
        sizePanel.add(createLabel(GisMapUtils.getI18nString("GisScale") + "            1:"), "0,0");
        scaleField = createTextField(false);
        scaleField.setText(getMapScale() + "");
        sizePanel.add(scaleField, "1,0");
        sizePanel.add(createLabel(GisMapUtils.getI18nString(WIDTH_KEY)), "0,1");
        widthField = createTextField(true);
        sizePanel.add(widthField, "1,1");
        sizePanel.add(createLabel(GisMapUtils.getI18nString(HEIGHT_KEY)), "0,2");
        heightField = createTextField(true);
        sizePanel.add(heightField, "1,2");
        sizePanel.add(Box.createHorizontalGlue(), "0,3");
        sizePanel.add(Box.createHorizontalGlue(), "1,3");
        sizePanel.add(createLabel(GisMapUtils.getI18nString("row")), "0,4");
        rowField = createTextField(true);
        rowField.setText("1");
        sizePanel.add(rowField, "1,4");
        sizePanel.add(createLabel(GisMapUtils.getI18nString("column")), "0,5");
        columnField = createTextField(true);
        columnField.setText("1");
        sizePanel.add(columnField, "1,5");
        sizePanel.setBorder(BorderFactory.createTitledBorder(GisMapUtils.getI18nString(IMAGE_OPTION_KEY)));
        // With no map the image size is fixed to the visible canvas rectangle and cannot be
        // edited; only the tile grid can change.
        if (map == null) {
            heightField.setEnabled(false);
            heightField.setText((int) visibleRect.getHeight() + "");
            widthField.setEnabled(false);
            widthField.setText((int) visibleRect.getWidth() + "");
        } else {
            double[] dimension = computeMapSize();
            if (dimension != null) {
                widthField.setText((int) dimension[0] + "");
                heightField.setText((int) dimension[1] + "");
            }
        }
    }

    private void initButtonPanel() {
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        buttonPanel.add(createButton(GisMapUtils.getI18nString("ok")));
        buttonPanel.add(createButton(GisMapUtils.getI18nString("cancel")));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    }

    private JButton createButton(String actionCommand) {
        JButton button = new JButton(actionCommand);
        button.addActionListener(this);
        return button;
    }

    private JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        label.setHorizontalTextPosition(JLabel.RIGHT);
        label.setAlignmentY(JComponent.BOTTOM_ALIGNMENT);
        return label;
    }

    private JTextField createTextField(boolean editable) {
        JTextField textField = new JTextField(20);
        textField.setEditable(editable);
        return textField;
    }

    /**
     * Each setFileFilter call also adds that filter to the chooser's choices, so one filter per
     * writer format ends up listed; the png one is then selected when png is supported.
     */
    public static JFileChooser createFileChooser(String lastFilePath) {
        JFileChooser fileChooser = new JFileChooser(lastFilePath);
        PngFileFilter pngFilter = null;
        List formats = getWriterFormats();
        for (int i = 0; i < formats.size(); i++) {
            String strFormat = (String) formats.get(i);
            PngFileFilter filter = new PngFileFilter(strFormat);
            fileChooser.setFileFilter(filter);
            if (DEFAULT_FORMAT.equalsIgnoreCase(strFormat)) {
                pngFilter = filter;
            }
        }
        if (pngFilter != null) {
            fileChooser.setFileFilter(pngFilter);
        }
        return fileChooser;
    }

    private Rectangle2D getVisibleElementsBounds() {
        return GisToolkits.getVisibleElementsBounds(network, map);
    }

    /**
     * The chosen filter's description is passed as the format, and resolveFormat replaces anything
     * that is not a writer format name with png.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        String actionCommand = actionEvent.getActionCommand();
        if (GisMapUtils.getI18nString("ok").equals(actionCommand)) {
            if (validateInput()) {
                JFileChooser fileChooser = createFileChooser(lastDirectory);
                int option = fileChooser.showSaveDialog(topContainer);
                if (option == JFileChooser.APPROVE_OPTION) {
                    this.exportTiles(fileChooser.getSelectedFile().getAbsolutePath(), fileChooser.getFileFilter().getDescription());
                }
            }
            // The dialog closes after OK even when validation fails or the save dialog is
            // cancelled.
            dispose();
        } else if (GisMapUtils.getI18nString("cancel").equals(actionCommand)) {
            dispose();
        } else {
            if (map == null) return;
            if (GisMapUtils.getI18nString(WHOLE_MAP_KEY).equals(actionCommand)) {
                mapArea = map.getMapArea();
            } else if (GisMapUtils.getI18nString(ALL_VISIBLE_KEY).equals(actionCommand)) {
                // When no visible element bounds are found, the current map window is used
                // instead.
                mapArea = getVisibleElementsBounds();
                if (mapArea == null) {
                    mapArea = map.getWindow();
                }
            } else if (GisMapUtils.getI18nString(VIEWPORT_KEY).equals(actionCommand)) {
                mapArea = map.getWindow();
            }
            // The width and height fields are overwritten on every area change, discarding any
            // edited values.
            double[] dimension = computeMapSize();
            if (dimension != null) {
                widthField.setText((int) dimension[0] + "");
                heightField.setText((int) dimension[1] + "");
            }
        }
    }

    /**
     * Appends "(row,col)" to the base path; for "out.png" with a 2 by 2 grid this gives
     * "out.png(0,0)" through "out.png(1,1)", and ensureExtension later turns "out.png(0,1)" into
     * "out.png(0,1).png".
     */
    private String[][] createNameGrid(String baseFileName, int rowCount, int columnCount) {
        String[][] names = new String[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                names[i][j] = baseFileName + "(" + i + "," + j + ")";
            }
        }
        return names;
    }

    /**
     * Tile size uses integer division, so remainders are dropped: width 1000 with 3 columns gives
     * tiles 333 pixels wide and a total width of 999. Non-numeric text makes parseInt throw, and a
     * zero count throws ArithmeticException.
     */
    private boolean validateInput() {
        int rowCount = Integer.parseInt(rowField.getText());
        int columnCount = Integer.parseInt(columnField.getText());
        imageWidth = Integer.parseInt(widthField.getText());
        imageHeight = Integer.parseInt(heightField.getText());
        tileColumns = (int) Math.floor(imageWidth / columnCount);
        tileRows = (int) Math.floor(imageHeight / rowCount);
        // Six bytes per pixel matches the size writeImage maps for its file-backed fallback;
        // keeping this below Integer.MAX_VALUE keeps that int product from overflowing.
        long size = 6L * tileColumns * tileRows;
        if (size >= Integer.MAX_VALUE || size < 0) {
            JOptionPane.showMessageDialog(this, GisMapUtils.getI18nString(OVERSIZE_KEY));
            return false;
        }
        return true;
    }

    /**
     * Reads the row and column counts again from the fields, which validateInput has already
     * parsed successfully.
     */
    private void exportTiles(String baseFilePath, String format) {
        int rowCount = Integer.parseInt(rowField.getText());
        int columnCount = Integer.parseInt(columnField.getText());
        format = resolveFormat(format);
        // Without a map this pixel-sized rectangle is the viewport handed to the network painter.
        viewportRect = new Rectangle(imageWidth, imageHeight);
        if (map != null) {
            // The zoom level that fits mapArea into the requested pixel size selects a threshold
            // level, and that gives the scale used to draw elements.
            int zoomLevel = GisMapUtils.computeZoomLevel(GisMapUtils.toEnvelope(mapArea), viewportRect, map);
            scale = GisToolkits.getSynchronizeScale(map.getThresholdsNum(), map.getThresholdLevel(zoomLevel));
            // Elements are laid out in an unscaled viewport and then painted at scale: an image
            // 2000 pixels wide at scale 2 gives a 1000-wide layout that fills 2000 pixels when
            // drawn.
            double mapWidth = imageWidth / scale;
            double mapHeight = imageHeight / scale;
            viewportRect = new Rectangle((int) mapWidth, (int) mapHeight);
            // The area is widened to the layout's aspect ratio so map and elements share the same
            // proportions.
            mapArea = GisMapUtils.expandToAspect(mapWidth, mapHeight, mapArea);
            // The loop goes over an array copy of the element collection; only elements the
            // network currently shows are repositioned into the viewport.
            Object[] elements = network.getDataBox().getAllElements().toArray();
            for (int i = 0; i < elements.length; i++) {
                Element element = (Element) elements[i];
                if (network.isVisible(element)) {
                    GisMapUtils.placeElement(element, viewportRect, mapArea);
                }
            }
        }
        String[][] fileNames = createNameGrid(baseFilePath, rowCount, columnCount);
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                exportTile(fileNames[i][j], format, i, j);
            }
        }
    }

    /**
     * Failure of one tile is reported in a message box and printed, and the loop in exportTiles
     * goes on with the next tile.
     */
    private void exportTile(String baseFileName, String format, int rowIdx, int colIdx) {
        baseFileName = ensureExtension(baseFileName, format);
        try {
            File imageFile = new File(baseFileName);
            lastDirectory = imageFile.getParent();
            // The temporary file sits beside the tile as its absolute path plus ".tmp", so the
            // null fallback in writeImage is not reached from here.
            writeImage(imageFile, format, tileColumns, tileRows, rowIdx, colIdx,
                    imageFile.getAbsolutePath() + ".tmp");
        } catch (Throwable t) {
            t.printStackTrace();
            JOptionPane.showMessageDialog(this, t.toString());
        }
    }

    /**
     * Renders tile (rowIndex, colIndex) of size width by height from the full imageWidth by
     * imageHeight export into its own file. The output stream is always closed in the finally
     * block, even if drawing or encoding throws.
     */
    public void writeImage(File imageFile, String format, int width, int height,
                           int rowIndex, int colIndex, String tempFilePath) throws Exception {
        ImageOutputStream imageOutputStream = null;
        FileChannel dataChannel = null;
        // A file that cannot be opened for writing throws here, so the tile counts as failed.
        imageOutputStream = new FileImageOutputStream(imageFile);
        try {
            BufferedImage bufferedImage = null;
            try {
                // An OutOfMemoryError here is printed and absorbed so the file-backed path below
                // can try instead.
                bufferedImage = new BufferedImage(width, height, imageType(format));
            } catch (OutOfMemoryError ex) {
                System.out.println("bufferedimage failed");
            }
            // fall back to a raster backed by a memory-mapped temporary file
            if (bufferedImage == null) {
                // A null path is replaced with a name built from the temp directory and the
                // current time; the file is removed when the JVM exits.
                if (tempFilePath == null) {
                    tempFilePath = System.getProperty("java.io.tmpdir") + System.currentTimeMillis();
                }
                File tempFile = new File(tempFilePath);
                tempFile.deleteOnExit();
                try {
                    RandomAccessFile raf = new RandomAccessFile(tempFile, "rw");
                    dataChannel = raf.getChannel();
                    // Six bytes per pixel are mapped; this int product is the value validateInput
                    // keeps under Integer.MAX_VALUE.
                    IntBuffer data = dataChannel.map(FileChannel.MapMode.READ_WRITE, 0,
                            6 * width * height).asIntBuffer();
                    IntBufferDataBuffer intBufferDataBuffer = new IntBufferDataBuffer(DataBuffer.TYPE_INT, 3 * height * width);
                    intBufferDataBuffer.setBuffer(data);
                    // Packed 32-bit ARGB layout with the alpha byte in the high bits; the image
                    // below is created with premultiplied alpha.
                    ColorModel cm = new DirectColorModel(32, 0x00ff0000, 0x0000ff00,
                            0x000000ff, 0xff000000);
                    SampleModel sampleModel = cm.createCompatibleSampleModel(width, height);
                    RasterView rasterView = new RasterView(sampleModel, intBufferDataBuffer, new Point(0, 0));
                    bufferedImage = new BufferedImage(cm, rasterView, true, null);
                } catch (OutOfMemoryError ex) {
                    throw new OutOfMemoryError();
                }
            }
            // The map is drawn first, before the translation, so network content is painted on top
            // of it.
            Graphics2D g = bufferedImage.createGraphics();
            if (map != null)
                map.drawMap(g, new Rectangle(imageWidth, imageHeight), width, height, rowIndex, colIndex, mapArea);

            // The network paints in full-image coordinates; shifting by the tile origin moves this
            // tile's part to 0,0. Tile (1,2) of 300 by 200 shifts by -600,-200 and clips to
            // 600,200,300,200.
            g.translate(-colIndex * width, -rowIndex * height);
            g.setClip(colIndex * width, rowIndex * height, width, height);
            // The viewport is set as a client property before painting so the painter uses the
            // layout rectangle from exportTiles.
            network.putClientProperty(CalraLiaGisConst.CLIENTPROPERTY_VIEWPORT, viewportRect);
            network.paintNetworkContent(g, scale, scale, true);
            g.dispose();
            ImageIO.write(bufferedImage, format, imageOutputStream);

        } finally {
            // Forcing the mapped channel flushes its pages before it is closed; an IOException
            // here is only printed.
            if (dataChannel != null) {
                try {
                    dataChannel.force(true);
                    dataChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            imageOutputStream.close();
            System.gc();
        }
    }

    /**
     * BufferedImage that allocates a single pixel row but reports the given height, keeping a
     * reference to its dialog.
     */
    static class ViewportImage extends BufferedImage {

        int height;
        final MapSnapshotDialog outer;

        public ViewportImage(MapSnapshotDialog outer, int width, int height, int imageType) {
            super(width, 1, imageType);
            this.outer = outer;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Builds a raster at rect's position and fills it row by row: destination row i is read
         * from source row i minus rect.y, so rect.y 5 with height 3 reads rows 0 to 2 into rows 5
         * to 7. The stride array is reused between rows.
         */
        public Raster getData(Rectangle rect) {
            WritableRaster dest = Raster.createWritableRaster(getRaster().getSampleModel()
                    .createCompatibleSampleModel(rect.width, rect.height), rect.getLocation());
            int rectWidth = rect.width;
            int rectHeight = rect.height;
            int originalX = rect.x;
            int originalY = rect.y;
            int startY = originalY;
            int endY = originalY + rectHeight;
            Object stride = null;
            for (int i = startY; i < endY; i++) {
                stride = getRaster().getDataElements(originalX, i - originalY, rectWidth, 1, stride);
                dest.setDataElements(originalX, i, rectWidth, 1, stride);
            }
            return dest;
        }
    }

    private static final String DEFAULT_FORMAT = "png";
    /**
     * Built once, on first use, by getWriterFormats and shared afterwards.
     */
    private static List writerFormats = null;

    /**
     * Matching is exact and case-sensitive against the lowercase names in the list; "PNG" or an
     * unknown name returns "png".
     */
    public static String resolveFormat(String format) {
        if (getWriterFormats().contains(format)) {
            return format;
        }
        return DEFAULT_FORMAT;
    }

    /**
     * Only png gets an alpha channel; every other format is drawn into an RGB image.
     */
    public static int imageType(String format) {
        if (DEFAULT_FORMAT.equalsIgnoreCase(format)) {
            return BufferedImage.TYPE_INT_ARGB;
        }
        return BufferedImage.TYPE_INT_RGB;
    }

    /**
     * Keeps the accepted names, in the order jpg, bmp, png, tif, jpeg, that ImageIO can write,
     * skipping duplicates.
     */
    public static List getWriterFormats() {
        if (writerFormats == null) {
            writerFormats = new ArrayList();
            String[] allFormats = ImageIO.getWriterFormatNames();
            String[] acceptedFormats = new String[]{"jpg", "bmp", "png", "tif", "jpeg"};
            for (int i = 0; i < acceptedFormats.length; i++) {
                String format = acceptedFormats[i].toLowerCase();
                if (indexOf(allFormats, format) >= 0 &&
                        !writerFormats.contains(format)) {
                    writerFormats.add(format);
                }
            }
        }
        return writerFormats;
    }


    /**
     * Returns the first index holding o, matched by identity or equals, so a null o finds a null
     * entry; a null array gives -1.
     */
    public static int indexOf(Object[] a, Object o) {
        if (a == null) return -1;
        for (int i = 0; i < a.length; i++)
            if (a[i] == o)
                return i;
            else if (a[i] != null && o != null && a[i].equals(o))
                return i;
        return -1;
    }

    /**
     * Appends "." plus format when there is no dot or the path ends with a dot. A known image
     * extension is kept as it stands, so "a.jpg" keeps its name even when format is png; any other
     * suffix gets the extension added, as in "map.v2" becoming "map.v2.png".
     */
    private static String ensureExtension(String filePath, String format) {
        int index = filePath.lastIndexOf(".");
        if (index < 0 || filePath.endsWith(".")) {
            return filePath + "." + format;
        }
        String currentFormat = filePath.substring(index + 1).toLowerCase();
        if (getWriterFormats().contains(currentFormat)) {
            return filePath;
        }
        return filePath + "." + format;
    }
}
