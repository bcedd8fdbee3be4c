/*
 * Table listing the features of one GeographyLayer, one row per feature and one read-only column
 * per layer attribute after a leading FID column. setGeographyLayer rebuilds the columns and
 * empties the rows; rows are only filled when the user picks Load properties from the header
 * popup. Selecting a row asks the map to select the matching feature, using the map taken from the
 * last MAP_QUERYLAYER_CHANGED event, which also switches the table to the new query layer.
 */
package demo.widget;

import framework.basiccomponent.TransParentTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.Element;
import calralia.ElementAttribute;
import calralia.Node;
import calralia.TDataBox;
import calralia.gis.GeographyFeature;
import calralia.gis.GeographyLayer;
import calralia.gis.GeographyMap;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapLayerChangedEvent;
import calralia.gis.event.MapLayerListener;
import calralia.gis.event.MapListener;
import calralia.table.TTable;
import calralia.table.TTablePopupMenuFactory;

/**
 * <p/> This is a table to show the layer features. </p>
 *
 */
public class LayerFeaturesTable extends TransParentTable implements MapListener,MapLayerListener{
	// Layer Instance
	private GeographyLayer layer;
	private GeographyMap map;
	/**
	 * Default constructor of the table; the layer is set later.
	 */
	public LayerFeaturesTable() {
		// No body popup, so the header popup is the only way to load rows.
		setTableBodyPopupMenuFactory( null );
		setTableHeaderPopupMenuFactory( new TTablePopupMenuFactory( ) {
			public JPopupMenu getPopupMenu( final TTable table, final MouseEvent e ) {
				JPopupMenu menu = new JPopupMenu();
				JMenuItem load = new JMenuItem( "Load properties " );
				load.addActionListener( new ActionListener() {
					public void actionPerformed( ActionEvent e ) {
						loadContents();
					}
				}
						);
				menu.add( load );
				return menu;
			}
		}
		);
		setAutoResizeMode( TTable.AUTO_RESIZE_LAST_COLUMN );
		// Starts with no columns until a layer is set.
		registerElementClassAttributes( Node.class, new ArrayList() );
		setElementClass(Node.class);
		initDataBoxListeners();
	}

	public LayerFeaturesTable(GeographyLayer layer) {
		this();
		setGeographyLayer( layer );
	}

	public void setGeographyLayer(GeographyLayer layer) {
		// Layers are matched by title, so a different layer with the same title leaves columns and
		// rows as they are; a null layer always passes and clears the columns.
		if ( this.layer != null && layer !=null && this.layer.getTitle( ).equals( layer.getTitle( ) )){
			return;
		}
		this.layer = layer;
		registerAttributes( );
	}

	/**
	 * Register the layer properties into the table as columns.
	 */
	public void registerAttributes() {
		// Rows are cleared on every call, so after a layer change the table stays empty until
		// loaded again.
		getDataBox( ).clear( );
		if ( layer != null ){
			final String[] properties = layer.getLayerPropertiesNames();
			final List attributes = new ArrayList();
			attributes.add( createElementAttribute("feature_id","FID"));
			for( int i = 0; i < properties.length; i++ ){
				attributes.add( createElementAttribute( properties[i], properties[i] ) );
			}
			registerElementClassAttributes( Node.class, attributes );
		}else {
			registerElementClassAttributes( Node.class,new ArrayList());
		}
		
	}

	private ElementAttribute createElementAttribute(String key, String displayName) {
		final ElementAttribute attribute = new ElementAttribute();
		attribute.setClientPropertyKey( key );
		attribute.setDisplayName( displayName );
		attribute.setEditable( false );
		return attribute;
	}

	private void initDataBoxListeners() {
		getDataBox().getSelectionModel( ).addDataBoxSelectionListener( new DataBoxSelectionListener() {
			public void selectionChanged(DataBoxSelectionEvent e) {
				final Element selection= e.getBoxSelectionModel( ).lastElement( );
				if ( selection != null ){
					final String fid = (String)selection.getClientProperty( "feature_id" );
					// selectFeatures runs on a separate thread, so this callback returns before
					// the map selection finishes; until a MAP_QUERYLAYER_CHANGED event arrives map
					// is null and nothing is selected.
					if( map != null ){
						new Thread(new Runnable(){
							public void run() {
								map.selectFeatures("feature_id",0, fid);
							}
						}).start();
					}
				}
			}
		} );
	}

	private void loadContents(){
		if ( layer == null )
			return;
		final TDataBox dataBox = getDataBox();
		dataBox.clear();
		if ( layer !=null ){
			final GeographyFeature[] features = layer.getAllFeatures();
			if( features != null ){
				final String[] propertyNames = layer.getLayerPropertiesNames( );
				// Each record stores the feature ID under feature_id and every layer attribute
				// under its own name, matching the column keys set by registerAttributes.
				dataBox.startBatch();
				for( int i = 0; i < features.length; i++ ){
					final Node record = new Node();
					record.putClientProperty( "feature_id", features[i].getID() );
					for ( int j = 0; j < propertyNames.length; j++ ){
						record.putClientProperty( propertyNames[j], features[i].getAttribute( propertyNames[j] ) );
					}
					dataBox.addElement( record );
				}
				dataBox.endBatch();
			}
		}
	}

	public void mapChanged(MapEvent evt) {
		int type=evt.getEventType( );
		switch ( type ){
			case MapEvent.MAP_QUERYLAYER_CHANGED:
				// The map reference is only set here, which enables row-to-map selection.
				map=evt.getMap( );
				GeographyLayer layer=map.getLayer( map.getQueryLayerIndex( ) );
				this.setGeographyLayer( layer );
				break;
			default:
				break;
		}
	}

	public void layerChanged(MapLayerChangedEvent evt) {
		
	}
}
