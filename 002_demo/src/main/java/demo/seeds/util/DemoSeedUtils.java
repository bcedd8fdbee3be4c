package demo.seeds.util;

import framework.basiccomponent.TransparentButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import calralia.gis.gadget.LayerFileChooser;
import calralia.network.TNetwork;

/**
 * A simple utility class to help you create components easily.
 */
public class DemoSeedUtils {
	/**
	 * Calls setOpaque(false) on the component and all of its children,
	 * on the event dispatch thread.
	 */
	public static void setTransparent( final Component component) {
	// Swing components may only be changed on the event dispatch thread; a call from another
	// thread is re-posted there, so this returns before anything is made transparent.
	if( !SwingUtilities.isEventDispatchThread()) {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				setTransparent( component);
			}
		});
	} else {
		// Children are handled before the component itself, and the recursion reaches nested
		// containers at any depth.
		if( component instanceof Container) {
			Container container = (Container) component;
			int count = container.getComponentCount();
			for ( int i = 0; i < count; i++ )
				setTransparent( container.getComponent(i));
		}
		if( component instanceof JComponent)
			((JComponent) component).setOpaque( false);
	}
	}

	/**
	 * Add file layer
	 */
	public final static void addLayer(GeographyMap map, String layer ){
		// The count is read before the add: a first layer on an empty map gets a full reset, later
		// layers only revise the window. On IOException neither happens and the error is only
		// printed.
		int count = map.getLayerCount();
		try {
			map.addLayer( layer );
			if( count == 0 )
				map.reset();
			else
				map.reviseWindow();
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Remove layer
	 */
	public final static void removeLayer( GeographyMap map, String layerTitle ) {
		map.removeLayer( layerTitle );
		map.reviseWindow();
	}

	/**
	 * This method simply creates the standard javax.swing.JButton.
	 */
	public static JButton createButton( String text ) {
		return createButton ( text, null, null );
	}

	/**
	 * This method simply creates the standard javax.swing.JButton. The JButton
	 * gets the size of dim. And adds the ActionListener listener to the JButton.
	 */
	public static JButton createButton( String text, Dimension dim,
										ActionListener listener ) {
		JButton button = new TransparentButton( text );
		// Zero insets let the text use the whole button; a given size is set as preferred, maximum
		// and minimum so layouts keep it fixed.
		button.setMargin( SeedConst.ZERO );
		if ( dim != null ) {
			button.setPreferredSize( dim );
			button.setMaximumSize( dim );
			button.setMinimumSize( dim );
		}
		if ( listener != null )
			button.addActionListener( listener );
		return button;
	}

	public static JButton createToolBarButton( Icon icon, String toolTipText ) {
		// A null text gives an icon-only button with no border.
		JButton button = createButton( null, null, null );
		button.setIcon( icon );
		button.setBorder( null );
		button.setToolTipText( toolTipText );
		return button;
	}

	/**
	 * This method simply creates the JButton without the property of
	 * contentAreaFilled.
	 */
	public static JButton createUnFilledButton( String text,
												Dimension dim,
												ActionListener listener ) {
		JButton button = createButton( text, dim, listener );
		button.setContentAreaFilled( false );
		return button;
	}

	/**
	 * This method simply creates the menubar of the GeographyMap.
	 */
	public static JMenuBar createJMenuBar( final GeographyMap map, final TNetwork network ) {
		JMenu system = new JMenu( "Layer Manager" );
		final LayerFileChooser chooser = new LayerFileChooser( null );
		JMenuBar menubar = new JMenuBar();
		menubar.add( system );

		JMenuItem addLayer = new JMenuItem( "Add Layers" );
		system.add( addLayer );
		addLayer.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				int returnVal = chooser.showOpenDialog( null );
				if ( returnVal == JFileChooser.APPROVE_OPTION ) {
					File[] files = chooser.getSelectedFiles();
					try {
						addLayers( map, files );
						// Equal counts mean the map had no layers before this add, so it is fully
						// reset. If any file fails, neither reset nor revise runs.
						if ( map.getLayerCount() == files.length )
							map.reset();
						else
							map.reviseWindow();
					} catch ( IOException e1 ) {
						e1.printStackTrace();
					}
				}
			}
		} );

		return menubar;
	}

	/**
	 * Adds each of the given files as a layer of the GeographyMap.
	 */
	public static void addLayers( GeographyMap map, File[] files ) throws IOException {
		// Stops at the first file that throws; files added before it stay on the map.
		for ( int i = 0; i < files.length; i++ ) {
			GisToolkits.addLayer( map, files[i] );
		}
	}

	/**
	 * Returns the given color when the dialog is cancelled.
	 */
	public static Color getSelectedColor( Color initialColor ) {
		Color color = JColorChooser.showDialog( null, "The color of the selected features", initialColor );
		return color != null ? color : initialColor;
	}

}
