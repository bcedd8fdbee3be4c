package demo.widget;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import calralia.Element;
import calralia.VisibleFilter;
import calralia.gis.CalraLiaGisConst;
import calralia.gis.GeographyLayer;
import calralia.gis.GeographyMap;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapListener;
import info.clearthought.layout.TableLayout;

/**
 * <p/>
 * This panel is made up of a table to display the features of the GeographyLayer,
 * the user can search the features by attribute & value. </p> <p/> This panel
 * listens to the query layer of the GeographyMap, then the table will
 * deal with the layer. </p>
 *
 */
public class LayerFeatureInfoPanel extends JPanel implements MapListener{
	// display the features in a table which will deal with the layer info.
	private LayerFeaturesTable table;
	// attribute names of the query layer.
	private JComboBox combobox=new JComboBox();
	// user can input the keyword to search the feature from the layer.
	private JTextField attributeContents= new JTextField(10);
	// the querying layer.
	private GeographyLayer layer;
	// the map instance, which listen to.
	private GeographyMap map;
	// set once the user types into the value field; enables the table filter.
	private boolean focusOnContents;
	// show the query layer title.
	private JLabel layerTitle=new JLabel();
	public LayerFeatureInfoPanel() {
		this(null);
	}
	/**
	 * Create a panel with GeographyMap param.
	 * The user can research the features from the shapefile,and the result will in the table.
	 * @param map
	 */
	public LayerFeatureInfoPanel( GeographyMap map ){
		table=new LayerFeaturesTable();
		table.addVisibleFilter(new VisibleFilter() {
			public boolean isVisible(Element element) {
				// Before the first key press in the value field every row shows. After that, a row
				// with a non-empty value for the selected attribute shows only if it contains the
				// typed text (case-sensitive); an empty field matches all.
				if ( focusOnContents ) {
					Object value = element.getClientProperty( combobox.getSelectedItem() );
						if ( value!=null && value.toString( ).length( ) >0)
							return value.toString().indexOf( attributeContents.getText()) >=0;
				}
				return true;
			}
			

		});
		initPanel();
		// With a null map the panel stays empty until setGeographyMap is called.
		if( map != null ){
			setGeographyMap( map );
		}
	}

	/**
	 * map must not be null. The panel and the table both register as listeners so they follow
	 * query-layer changes.
	 */
	public void setGeographyMap(GeographyMap map ){
		this.map=map;
		map.addMapListener(this);
		layer = map.getLayer( map.getQueryLayerIndex() );
		map.addMapListener( table );
		map.addMapLayerListeren( table );
		table.setGeographyLayer( layer );

		this.initComboBoxContents();
	}

	private void initPanel(){
		setLayout( new BorderLayout( 5, 2 ) );
		double col[] = { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,TableLayout.PREFERRED,TableLayout.PREFERRED };
		double row[] = { TableLayout.PREFERRED};
		JPanel condition = new JPanel( new TableLayout( col, row ) );
		condition.add( layerTitle, "0,0" );
		JLabel label=new JLabel("<html><font color=RED>Attribute  : </font></html>");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		condition.add( label, "1,0"  );
		condition.add( combobox, "2,0"  );
		label=new JLabel("<html><font color=RED>Value : </font></html>");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		condition.add( label, "3,0"  );
		condition.add( attributeContents, "4,0"  );
		add( condition,BorderLayout.NORTH );
		add( new JScrollPane( table ));
		attributeContents.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent evt) {
				focusOnContents=true;
			}
			public void keyReleased(KeyEvent evt) {
				// Only Enter and Backspace rerun the query, refreshing the table before selecting
				// on the map. This needs a map and an attribute selected in the combo box.
				if(evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_BACK_SPACE){
					table.getTableModel().publishData();
					map.selectFeatures(combobox.getSelectedItem().toString(),CalraLiaGisConst.OPERATOR_EQUAL,attributeContents.getText());
				}
			}
			public void keyTyped(KeyEvent evt) {}
		});
	}
	
	private void initComboBoxContents(){
		if( map==null )
			return;
		// The query layer is re-read each time. With no layer the title shows empty text and the
		// combo box stays empty.
		layer=map.getLayer( map.getQueryLayerIndex() );
		String text=null;String[] propertyNames=null;
		if(layer !=null){
			text=layer.getTitle( );
			propertyNames=layer.getLayerPropertiesNames( );
		}
		if(text ==null)
			text="";
		layerTitle.setText("<html><font color=RED>QueryLayer is : </font><font color=GREEN>"
				+text+"  .</font></html>");
		// Cleared first so attributes of the previous layer never remain.
		combobox.removeAllItems();
		if( propertyNames!=null ){
			for( int i=0;i<propertyNames.length;i++ )
				combobox.addItem(propertyNames[i]);
		}
	}
	
	public void mapChanged(MapEvent evt) {
		int type = evt.getEventType( );
		switch ( type ){
			case MapEvent.MAP_QUERYLAYER_CHANGED: {
				this.initComboBoxContents();
				repaint();
				break;
			}
			default: { 
				break;
			}
		}
	}
}
