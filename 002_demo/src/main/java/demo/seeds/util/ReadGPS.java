/*
 * Reads a text file of "x,y" lines into Point2D values and turns them into nodes joined in file
 * order. Both createTopo variants read points with getGPSPoints, build one node per point with
 * createNode, then connect each node to the next, so n points give n-1 links or segments.
 * createNode shares one Random to give each node a visible_scale picked from the array passed in.
 */
package demo.seeds.util;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import calralia.Link;
import calralia.Node;
import calralia.PolyLine;
import calralia.ResizableNode;
import calralia.Segment;
import calralia.TDataBox;
import calralia.CalraLiaUtil;
import calralia.gis.utils.GeoCoordinate;

/**
 * <p>
 * Utility class to generate sample data.
 * </p>
 *
 */
public class ReadGPS {

	public static List getGPSPoints( String filePath ) {
		List pointList = new ArrayList();
		InputStream stream = CalraLiaUtil.getInputStream( filePath );
		BufferedInputStream in = null;
		// Holds the current token; one longer than 30 characters overflows it, and the catch block
		// then ends reading with the points gathered so far.
		char[] temp =
			new char[30];
		try {
			in = new BufferedInputStream( stream );
			char c;
			String value;
			int i = 0;
			double x = 0, y = 0;

			while ( in.available() > 0 ) {
				c = ( char ) in.read();

				// A comma ends x, and a newline ends y and adds the point, so a final line without
				// a trailing newline is dropped.
				if ( c == ',' ) {
					i = 0;
					// Unused slots stay '\0', which trim strips along with spaces and a trailing
					// '\r'; "12.5,40.1\n" gives x=12.5, y=40.1.
					value = new String( temp );
					value = value.trim();
					x = Double.parseDouble( value );

					temp = new char[30];
					continue;
				} else if ( c == '\n' ) {
					i = 0;
					value = new String( temp );
					value = value.trim();
					y = Double.parseDouble( value );
					Point2D point = new Point2D.Double( x, y );
					pointList.add( point );
					temp = new char[30];
					continue;
				}
				temp[i] = c;
				i++;
			}
			in.close();
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch ( Exception e ) {
			}
		}

		return pointList;
	}

	public static void createTopo( TDataBox dataBox,String filePath,int[] scalefilter, boolean isGenSeg ) {
		List nodes = new ArrayList();

		Object[] points = getGPSPoints( filePath ).toArray();
		for (int i = 0; i < points.length; i++ ) {
			Point2D point = ( Point2D ) points[i];
			nodes.add( createNode( point,scalefilter ) );
		}
		Object[] allNodes = nodes.toArray();
		// An empty file makes allNodes[0] throw. Elements go in as node0, link0-1, node1, link1-2,
		// and so on.
		dataBox.addElement( ( Node ) allNodes[0] );
		for ( int i = 0; i < allNodes.length - 1; i++ ) {
			Node node1 = ( Node ) allNodes[i];
			Node node2 = ( Node ) allNodes[i + 1];
			Link link = new Link( node1, node2 );
			dataBox.addElement( link );
			dataBox.addElement( node2 );
		}

	}

	/**
	 * Returns the nodes read from the file followed by a polyline joining them.
	 */
	public static Object[] createTopo( String filePath,int[] scalefilter ) {

		Vector elements = new Vector( );
		List nodes = new ArrayList();


		Object[] points = getGPSPoints( filePath ).toArray();
		for ( int i = 0; i < points.length; i++ ) {
			Point2D point = ( Point2D ) points[i];
			nodes.add( createNode( point, scalefilter ) );
		}
		
		PolyLine polyLine=new PolyLine();
		Object[] allNodes = nodes.toArray();
		// Nodes come first and the polyline last; no points yields only an empty polyline.
		elements.addAll( nodes );
		for ( int i = 0; i < allNodes.length - 1; i++ ) {
			Node node1 = ( Node ) allNodes[i];
			Node node2 = ( Node ) allNodes[i + 1];
			Segment segment=new Segment( node1, node2 );
			polyLine.addSegment( segment );
		}
		elements.add( polyLine );
		return elements.toArray();
	}


	public static final int[] visibleScale3=new int[]{20000000,1500000,1000000,800000};
	public static final int[] visibleScale2=new int[]{2000000,500000,200000,100000};
	public static final int[] visibleScale =new int[]{50000,5000,100000,80000,60000,300000};
	private static Random random=new Random( );
	public static Node createNode( Point2D point, int[] scalefilter ){
		ResizableNode node = new ResizableNode();
		node.setSize( 11, 11 );
		node.putCustomDraw( true );
	
		node.putCustomDrawFill( true );
		node.putCustomDrawFillColor( Color.GRAY.brighter( ) );
		node.putCustomDrawShapeFactory( 1 );
		node.putClientProperty( "geocoordinates", new GeoCoordinate(point.getX(),point.getY() ) );
		// The remainder lies between -(length-1) and length-1, so abs gives a valid index: nextInt
		// -7 with 4 entries gives index 3. An empty array throws ArithmeticException.
		node.putClientProperty( "visible_scale",scalefilter[Math.abs( random.nextInt( )%scalefilter.length )] );
		return node;
	}



}
