/*
 * Wires a TNetwork to a GIS adapter, loads the world shapefile as a map layer and shows the
 * network in an 800 by 600 frame. A double click on the network's canvas pops up a message dialog.
 */
package demo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import calralia.gis.GisNetworkAdapter;
import calralia.network.TNetwork;

public class TestMeasure {
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        TNetwork network = new TNetwork();
        GisNetworkAdapter adapter = new GisNetworkAdapter(network);
        adapter.installAdapter();
        try {
            // A failed load only prints the stack trace, so the frame still opens, without the
            // layer.
            adapter.getMap().addLayer("/demo/data/world.shp");
        } catch (IOException e) {
            e.printStackTrace();
        }
        network.getCanvas().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    JOptionPane.showMessageDialog(null, "fdsfdsf");
                }
            }
        });
        frame.setContentPane(network);
        frame.setSize(800, 600);
        frame.setVisible(true);
        frame.setLocationRelativeTo(null);
    }
}
