import javax.swing.JFrame;

import demo.GisDemoApplet;

/**
 * Does an applet viewer's part for demo.GisDemoApplet: creates the applet, initializes and starts
 * it, and shows it in a frame.
 */
public class AppletHost {
    public static void main(String[] args) {
        GisDemoApplet applet = new GisDemoApplet();
        applet.init();
        applet.start();
        JFrame frame = new JFrame("GisDemoApplet");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(1000, 700);
        frame.setVisible(true);
    }
}
