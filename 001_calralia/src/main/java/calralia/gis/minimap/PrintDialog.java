/*
 * Modal dialog that prints a chosen map area spread over a grid of pages, with an optional
 * preview. A GisOverviewPanel2 selects the area, while the row and column fields and the portrait
 * or landscape buttons set the grid and the PageFormat. PagePrinter renders each page into an
 * image: first the map slice, then the elements of a copied network placed for the enlarged
 * canvas. The same images go to the printer through Printable and are shown scaled in
 * PreviewPanel. Changing the area, orientation or counts marks the pages not ready, so the next
 * print or preview builds them again.
 */
package calralia.gis.minimap;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import calralia.Element;
import calralia.gis.GeographyMap;
import calralia.gis.GisBackground;
import calralia.gis.GisManager;
import calralia.gis.GisToolkits;
import calralia.gis.CalraLiaGisConst;
import calralia.network.TNetwork;
import calralia.network.background.Background;
import info.clearthought.layout.TableLayout;

/**
 * a JDialog
 * 
 */
public class PrintDialog extends JDialog {
    private JPanel mainPanel = new JPanel(new BorderLayout(2, 2));
    private JPanel buttonPanel = new JPanel(new FlowLayout(
            FlowLayout.CENTER, 2, 5));
    private JButton printButton = new JButton(GisMapUtils
            .getI18nString("GisPrintButton"));
    private JButton previewButton = new JButton(GisMapUtils
            .getI18nString("PrintPreview"));
    private PageFormat pageFormat;
    private JTextField rowField, columnField;
    private TNetwork network;
    /**
     * Copy of the network made on each generatePages; paintElements and the page drawing read it.
     */
    private TNetwork printNetwork;

    /**
     * Overview panel where the user picks the area to print.
     */
    GisOverviewPanel2 preview;
    private PrinterJob printerJob = PrinterJob.getPrinterJob();
    PagePrinter pagePrinter;

    PreviewPanel previewPanel = new PreviewPanel(this);

    private PrintKeyHandler keyHandler = new PrintKeyHandler();
    private PrintActionHandler actionHandler = new PrintActionHandler();
    private boolean previewMode = false;

    /**
     * displayPreview adds the preview panel and button and builds the pages when the dialog is
     * first shown.
     */
    public PrintDialog(Frame owner, GeographyMap map, TNetwork network,
            boolean displayPreview) {
        super(owner, true);

        previewMode = displayPreview;
        this.network = network;

        pageFormat = new PageFormat();

        preview = new GisOverviewPanel2(false, network);

        preview.setMapTarget(map);

        pagePrinter = new PagePrinter(map);

        // Releasing the mouse in the overview can change the selected area, so the pages are
        // invalidated.
        preview.setMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                pagePrinter.setReady(false);
            }
        });

        // Drops references to the overview, printer and preview on close so their images and the
        // copied network can be collected.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                pagePrinter = null;
                preview.setNetwork(null);
                preview = null;
                previewPanel = null;
                System.gc();
            }
        });

        initLayout(displayPreview);

        setSize(400, 500);

        setLocationRelativeTo(null);

        if (displayPreview) {
            setTitle(GisMapUtils.getI18nString("PrintPreview"));
        } else {
            setTitle(GisMapUtils.getI18nString("PrintPanel"));
        }

        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                if (displayPreview)
                    updatePreview();
            }
        });
    }

    public void setWindow(double mapX1, double mapY1, double mapX2, double mapY2) {
        preview.setWindow(mapX1, mapY1, mapX2, mapY2);
    }

    public void setWindow(Rectangle2D mapArea) {
        preview.setMapArea(mapArea);
    }

    /**
     * Area picked in the overview; generatePages widens it to the page grid's aspect.
     */
    protected Rectangle2D getPrintWindow() {
        return preview.getSelectedMapArea();
    }

    private void initLayout(boolean preview) {
        buildSettingsPanels(preview);
        addButtons(preview);

        Container pane = getContentPane();
        pane.setLayout(new BorderLayout());
        pane.add(mainPanel, BorderLayout.CENTER);
        pane.add(buttonPanel, BorderLayout.SOUTH);
    }

    private JLabel createLabel(String s) {
        JLabel label = new JLabel(s);
        label.setHorizontalTextPosition(SwingConstants.RIGHT);
        return label;
    }

    private JRadioButton createRadioButton(String s) {
        JRadioButton button = new JRadioButton(s);
        button.setHorizontalTextPosition(SwingConstants.RIGHT);
        button.addActionListener(actionHandler);
        return button;
    }

    /**
     * The parameter hides the field of the same name, so this.preview below means the overview
     * panel; in preview mode the two settings panels stack beside the preview, otherwise they sit
     * side by side.
     */
    private void buildSettingsPanels(boolean preview) {
        JPanel settingsPanel = new JPanel(new GridLayout(2, 1, 2, 2));
        if (!preview) {
            settingsPanel.setLayout(new GridLayout(1, 2, 2, 2));
        }
        // orientation
        rowField = createCountField();
        columnField = createCountField();
        ButtonGroup orientationGroup = new ButtonGroup();
        JRadioButton portraitButton = createRadioButton(GisMapUtils
                .getI18nString("Portrait"));
        JRadioButton landscapeButton = createRadioButton(GisMapUtils
                .getI18nString("Landscape"));
        orientationGroup.add(portraitButton);
        orientationGroup.add(landscapeButton);

        JPanel landscapePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        landscapePanel.add(landscapeButton);

        JPanel portraitPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        portraitPanel.add(portraitButton);

        JPanel orientationPanel = new JPanel(new GridLayout(2, 1, 2, 2));
        orientationPanel.add(portraitPanel);
        orientationPanel.add(landscapePanel);
        portraitButton.setSelected(true);
        orientationPanel.setBorder(BorderFactory.createTitledBorder(GisMapUtils
                .getI18nString("pagelayout")));
        settingsPanel.add(orientationPanel);
        // row and column
        double[] columns = { TableLayout.PREFERRED, TableLayout.FILL };
        double[] rows = { TableLayout.PREFERRED, TableLayout.PREFERRED };
        TableLayout rcLayout = new TableLayout(columns, rows);
        rcLayout.setHGap(2);
        rcLayout.setVGap(15);
        JPanel rcPanel = new JPanel(rcLayout);

        rcPanel.setBorder(BorderFactory.createTitledBorder(GisMapUtils
                .getI18nString("pageMatrix")));
        // TableLayout constraints give column then row.
        rcPanel.add(createLabel(GisMapUtils.getI18nString("row")), "0 0");
        rcPanel.add(rowField, "1 0");
        rowField.addKeyListener(keyHandler);
        columnField.addKeyListener(keyHandler);
        rcPanel.add(createLabel(GisMapUtils.getI18nString("column")), "0,1");
        rcPanel.add(columnField, "1,1");
        settingsPanel.add(rcPanel);

        mainPanel.add(this.preview, BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel(new BorderLayout());
        if (preview) {
            bottomPanel.setLayout(new GridLayout(1, 2, 2, 2));
            bottomPanel.add(settingsPanel);
            bottomPanel.add(previewPanel);
        } else {
            bottomPanel.add(settingsPanel, BorderLayout.CENTER);
        }

        mainPanel.add(bottomPanel, BorderLayout.SOUTH);

    }

    private void addButtons(boolean preview) {
        buttonPanel.add(printButton);
        printButton.addActionListener(actionHandler);
        if (preview) {
            previewButton.addActionListener(actionHandler);
            buttonPanel.add(previewButton);
        }
    }

    /**
     * Pages are only rebuilt after something invalidated them.
     */
    final void updatePreview() {
        if (!pagePrinter.isReady()) {
            pagePrinter.generatePages();
        }
        previewPanel
                .setPages(rowCount(), columnCount(), pagePrinter.pageImages);
        validate();
        repaint();
    }

    /**
     * Printing happens only if the user confirms the native print dialog; any failure is printed
     * and shown in a message box.
     */
    private void printPages() {
        if (!pagePrinter.isReady()) {
            pagePrinter.generatePages();
        }
        printerJob.setPrintable(pagePrinter, pageFormat);
        try {
            if (printerJob.printDialog()) {
                printerJob.print();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            JOptionPane.showMessageDialog(this, exc.toString());
        }
    }

    /**
     * Blank, non-numeric, zero or negative input gives 1, e.g. "0" and "abc" give 1 while " 3 "
     * gives 3.
     */
    private int rowCount() {
        int rows = 0;
        String row = rowField.getText().trim();
        try {
            rows = Integer.parseInt(row);
            if (rows <= 0)
                rows = 1;
        } catch (Exception ex) {
            rows = 1;
        }
        return rows;
    }

    private int columnCount() {
        int columns = 0;

        String column = columnField.getText().trim();
        try {
            columns = Integer.parseInt(column);
            if (columns <= 0)
                columns = 1;
        } catch (Exception ex) {
            columns = 1;
        }
        return columns;
    }

    /**
     * Starts at "1"; typing a non-number warns and tints the field, while a deletion only restores
     * the normal colour when the rest parses, so an emptied field keeps its tint.
     */
    private JTextField createCountField() {
        final JTextField field = new JTextField("1", 3);
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
                try {
                    String s = e.getDocument().getText(0,
                            e.getDocument().getLength());
                    Integer.parseInt(s);
                    field.setBackground(UIManager
                            .getColor("TextField.background"));
                } catch (Exception exc) {
                }

            }

            public void insertUpdate(DocumentEvent e) {
                try {
                    String s = e.getDocument().getText(0,
                            e.getDocument().getLength());
                    Integer.parseInt(s);
                    field.setBackground(UIManager
                            .getColor("TextField.background"));
                } catch (BadLocationException exc) {
                    // do nothing
                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(null, GisMapUtils
                            .getI18nString("EnterNumber"));
                    field.setBackground(GisManager
                            .getColor("NUMBER_ERR_COLOR"));
                }
            }

            public void changedUpdate(DocumentEvent e) {
                // do nothing
            }
        });
        return field;
    }

    /**
     * Buttons are told apart by comparing the action command, by default the button text, with the
     * localized labels; any selected radio button other than Portrait means landscape.
     */
    class PrintActionHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            Object source = e.getSource();
            if (source instanceof JRadioButton) {
                if (((JRadioButton) source).isSelected()) {
                    if (GisMapUtils.getI18nString("Portrait").equals(command)) {
                        pageFormat.setOrientation(PageFormat.PORTRAIT);
                    } else {
                        pageFormat.setOrientation(PageFormat.LANDSCAPE);
                    }
                    pagePrinter.setReady(false);
                }
            } else if (source instanceof JButton) {
                if (GisMapUtils.getI18nString("GisPrintButton").equals(command)) {
                    printPages();
                } else {
                    updatePreview();
                }
            }
        }
    }

    /**
     * Any typed key invalidates the pages, even one that leaves the value unchanged.
     */
    class PrintKeyHandler implements KeyListener {
        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
            pagePrinter.setReady(false);
        }
    }

    /**
     * Builds one image per page in row-major order and serves them to the printer.
     */
    class PagePrinter implements Printable {
        int pageCount = 1;
        int columnCount = 1;
        int rowCount = 1;
        double scaleX, scaleY;
        BufferedImage pageImages[];

        private GeographyMap map;
        private boolean ready;

        public boolean isReady() {
            return ready;
        }

        public void setReady(boolean ready) {
            this.ready = ready;
        }

        /**
         * Moves each visible element of the copied network to its place in the canvas viewport for
         * the selected area.
         */
        private void paintElements(Rectangle viewport, Rectangle2D selectedArea) {
            Collection identifiables = printNetwork.getDataBox()
                    .getAllElements();
            Object[] array = identifiables.toArray();
            for (int i = 0; i < array.length; i++) {
                Element element = (Element) array[i];
                boolean visible = printNetwork.isVisible(element);
                if (visible) {
                    GisMapUtils.placeElement(element, viewport,
                            selectedArea);
                }
            }
        }

        /**
         * A synchronize scale of 0 falls back to the overview element scale.
         */
        private double computeScale() {
            double scale = GisToolkits.getSynchronizeScale(map);
            if (scale == 0)
                scale = CalraLiaGisConst.OVERVIEW_ELEMENT_SCALE;
            return scale;
        }

        /**
         * E.g. 2 columns, 3 rows, pages 500x700 and scale 2: viewport 1000x2100, canvasScale 0.5,
         * canvas viewport 500x1050; the area is widened to 500:1050 and each page covers a sixth
         * of it.
         */
        public void generatePages() {
            releasePages();
            previewPanel.clearPages();

            columnCount = columnCount();
            rowCount = rowCount();

            pageCount = columnCount * rowCount;

            pageImages = new BufferedImage[pageCount];

            int pageWidth = (int) pageFormat.getImageableWidth();
            int pageHeight = (int) pageFormat.getImageableHeight();

            Rectangle viewport = new Rectangle(columnCount * pageWidth,
                    rowCount * pageHeight);
            double scale = computeScale();
            double canvasScale = 1.0 / scale;
            Rectangle canvasViewport = new Rectangle((int) (columnCount
                    * pageWidth * canvasScale), (int) (rowCount * pageHeight
                    * canvasScale));

            Rectangle2D selectedArea = GisMapUtils.expandToAspect(canvasViewport
                    .getWidth(), canvasViewport.getHeight(), getPrintWindow());
            scaleX = selectedArea.getWidth() / columnCount;
            scaleY = selectedArea.getHeight() / rowCount;

            // Page images are drawn only when the network background is a GIS background;
            // otherwise the slots stay null, which PreviewPanel checks for.
            Background background = network.getNetworkBackground();
            printNetwork = GisMapUtils.copyNetwork(network, true, true);
            if (background instanceof GisBackground) {
                // The copy loses its background so paintNetworkContent adds only elements over the
                // map already drawn.
                printNetwork.setNetworkBackground(null);
                paintElements(canvasViewport, selectedArea);
                printNetwork.putClientProperty(CalraLiaGisConst.CLIENTPROPERTY_VIEWPORT, canvasViewport);

                for (int i = 0; i < pageCount; i++) {
                    pageImages[i] = new BufferedImage(pageWidth, pageHeight,
                            BufferedImage.TYPE_INT_ARGB);

                    Graphics g = pageImages[i].createGraphics();

                    int row = pageRow(i);
                    int column = pageColumn(i);

                    map.drawMap((Graphics2D) g, viewport, pageWidth, pageHeight,
                            row, column, selectedArea);

                    // Shifts this page's slice of the full canvas to the origin and clips to it,
                    // e.g. page 5 with 2 columns at 500x700 shifts by (-500, -1400).
                    g.translate(-column * pageWidth, -row * pageHeight);
                    g.setClip(column * pageWidth, row * pageHeight, pageWidth,
                            pageHeight);
                    // Scale 1/canvasScale enlarges elements placed in the canvas viewport to the
                    // full page grid.
                    printNetwork.paintNetworkContent(g, 1.0 / canvasScale, 1.0
                            / canvasScale, true);

                    g.dispose();
                }
            }

            // Set even when no images were drawn, so nothing is rebuilt until the next change.
            setReady(true);
        }

        public void releasePages() {
            pageImages = null;
            System.gc();
        }

        public PagePrinter(GeographyMap map) {
            this.map = map;
        }

        /**
         * Row-major layout: index 5 with 2 columns is row 2, column 1.
         */
        private int pageRow(int pageIndex) {
            return pageIndex / columnCount;
        }

        private int pageColumn(int pageIndex) {
            return pageIndex % columnCount;
        }

        public int print(Graphics g, PageFormat pageFormat, int pageIndex)
                throws PrinterException {

            // Any index past the last page ends the print job.
            if (pageCount - 1 < pageIndex) {
                return NO_SUCH_PAGE;
            }

            int pageWidth = (int) pageFormat.getImageableWidth();
            int pageHeight = (int) pageFormat.getImageableHeight();
            int x = (int) pageFormat.getImageableX();
            int y = (int) pageFormat.getImageableY();
            Graphics outer = g.create();
            Graphics pg = outer.create();
            // Copies the page image 1:1 to the imageable origin of the printer's page format.
            pg.drawImage(pageImages[pageIndex], x, y, pageWidth, pageHeight, 0,
                    0, pageWidth, pageHeight, null);
            pg.dispose();
            outer.dispose();

            return PAGE_EXISTS;
        }

    }

    /**
     * Shows the page images as a grid fitted to the panel with the grid's aspect kept, a dark
     * shadow at bottom and right and light top and left edges.
     */
    static class PreviewPanel extends JPanel {
        private int rows, columns;
        private BufferedImage images[];

        private Insets margins;
        private int pageWidth;
        private int pageHeight;

        private int hgap;
        private int offset;
        private BasicStroke frameStroke;

        final PrintDialog owner;

        public PreviewPanel(PrintDialog owner) {

            this.owner = owner;
            margins = new Insets(0, 0, 0, 0);

            hgap = 2;
            offset = 3;
            frameStroke = new BasicStroke(hgap);
            setBorder(BorderFactory.createTitledBorder(GisMapUtils
                    .getI18nString("PrintPreview")));
        }

        public void setPages(int rows, int columns, BufferedImage images[]) {
            if (rows > 0) {
                this.rows = rows;
            } else {
                this.rows = 1;
            }
            if (columns > 0) {
                this.columns = columns;
            } else {
                this.columns = 1;
            }

            // When the array no longer matches the grid, or holds no page images because the
            // network background was no map background, nothing is drawn, which avoids indexing
            // past its end or into empty slots.
            if (images.length != this.rows * this.columns || images[0] == null) {
                this.images = null;
            } else {
                this.images = images;
            }
            updateMargins();
        }

        /**
         * Insets come from the titled border, so pages are fitted inside it.
         */
        private void updateMargins() {

            margins = getInsets();
        }

        public void clearPages() {
            images = null;
            System.gc();
        }

        /**
         * E.g. two 500x700 pages side by side have aspect 1000/700; a 300x300 area is narrower
         * than that, so height becomes about 210 and each page (300-2)/2 = 149 wide.
         */
        private Rectangle computePreviewBounds() {
            Rectangle previewBounds = null;
            if (images != null) {
                double aspect = (double) (images[0].getWidth() * columns)
                        / (images[0].getHeight() * rows);

                Dimension dim = getSize();
                double height = dim.height - margins.bottom - margins.top;
                double width = dim.width - margins.left - margins.right;
                double newWidth = width;
                double newHeight = height;
                if (width / height > aspect) {
                    newWidth = newHeight * aspect;
                } else {
                    newHeight = newWidth / aspect;
                }

                int centerX = dim.width / 2;
                int centerY = dim.height / 2;
                pageWidth = (int) ((newWidth - hgap * (columns - 1)) / columns);
                pageHeight = (int) ((newHeight - hgap * (rows - 1)) / rows);

                previewBounds = new Rectangle(
                        (int) (centerX - newWidth / 2.0), (int) (centerY - newHeight / 2.0), (int) newWidth,
                        (int) newHeight);
            }
            return previewBounds;
        }

        /**
         * Returns early when setPages rejected the images, so images[0] is never read when it is
         * null.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (images == null)
                return;
            Graphics2D g2 = (Graphics2D) g;
            Rectangle bounds = computePreviewBounds();

            g.setColor(Color.BLACK);
            Stroke old = g2.getStroke();
            g2.setStroke(frameStroke);

            g.translate(hgap, hgap);

            int imageWidth = images[0].getWidth();
            int imageHeight = images[0].getHeight();

            int x2 = 0, y2 = 0;
            for (int row = 0; row < rows; row++) {
                // Row-major index, matching pageRow and pageColumn in PagePrinter.
                int pageIndex = row * columns;

                int y = bounds.y + row * (pageHeight + hgap);
                y2 = y + pageHeight;
                for (int column = 0; column < columns; column++) {
                    int x = bounds.x + column * (pageWidth + hgap);
                    x2 = x + pageWidth;

                    g.drawImage(images[pageIndex + column], x, y, x2, y2, 0,
                            0, imageWidth, imageHeight, null);
                }
            }

            // x2 and y2 keep the last page's far corner, so these lines draw the shadow along the
            // grid's bottom and right edges.
            g.drawLine(bounds.x + offset, y2 + 1, x2 + 1, y2 + 1);
            g.drawLine(x2 + 1, bounds.y + offset, x2 + 1, y2 + 1);

            g2.setStroke(old);
            g.setColor(Color.WHITE);
            // Light top and left edges are drawn with the previous stroke, after the frame stroke
            // is restored.
            g2.drawLine(bounds.x, bounds.y, x2, bounds.y);
            g2.drawLine(bounds.x, bounds.y, bounds.x, y2);
            g.translate(-hgap, -hgap);
        }

    }
}
