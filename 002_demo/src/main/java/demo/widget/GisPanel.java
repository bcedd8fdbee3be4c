/*
 * Shows a GeographyMap with a world shapefile and image layer, filling the component. Resizing
 * calls reset, which fits the map viewport to the component size and redraws; the map's MAP_DRAWN
 * event then triggers repaint, and paintComponent draws the map straight onto the graphics.
 */
package demo.widget;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JFrame;

import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapListener;

public class GisPanel extends JComponent{
	private GeographyMap map=GisToolkits.createDefaultMap();
	private BufferedImage image;

	public GisPanel(){
		super();
		map.addMapListener(new MapListener(){
			public void mapChanged(MapEvent evt) {
				if(evt.getEventType()==MapEvent.MAP_DRAWN){
					repaint();
				}
			}	
		});
		// A layer that fails to load is only logged; the panel keeps whatever layers were added.
		try {
			map.addLayer("/demo/data/world.shp");
			map.addLayer("/demo/data/world.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e) {
				reset();
			}
		});
	}
	
	public void reset(){
		// With no layers loaded nothing is reset and only a repaint is requested.
		if(map!=null && map.getLayerCount()>0){
			Dimension size=getSize();
			GraphicsConfiguration gc=getGraphicsConfiguration();
			map.setViewport(new Rectangle(size));
			map.reset();
			// getGraphicsConfiguration is null until the component is displayable, so before that
			// no offscreen image is kept.
			if(gc!=null){
				image=gc.createCompatibleImage(size.width, size.height);
				map.drawMap(image);
			}else{
				image=null;
			}	
		}
		repaint();
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		map.drawMap((Graphics2D) g);
	}
	
	public static void main(String[] args) {
		JFrame frame=new JFrame();
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(new GisPanel(),BorderLayout.CENTER);
		frame.setSize(800, 600);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
