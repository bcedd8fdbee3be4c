/*
 * Takes a map snapshot of a TNetwork with one node and no map background through MapSnapshotDialog
 * and checks the image tile it writes. The test clicks OK, finds the file chooser the dialog
 * opens, approves a temporary file and then looks for the tile.
 */
package calralia.gis.minimap;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import calralia.Node;
import calralia.network.TNetwork;

public class MapSnapshotDialogTest {

  /**
   * Depth-first search for the first component of the given type; a non-null text must also match,
   * and the component is then cast to JButton.
   */
  private static Component find(Container container, Class type, String text) {
    Component[] children = container.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (type.isInstance(children[i])
          && (text == null || text.equals(((JButton) children[i]).getText()))) {
        return children[i];
      }
      if (children[i] instanceof Container) {
        Component found = find((Container) children[i], type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void okWithoutAMapBackgroundWritesTheVisibleCanvas() throws Exception {
    TNetwork network = new TNetwork();
    network.getDataBox().addElement(new Node());
    JFrame frame = new JFrame();
    frame.getContentPane().add(network);
    frame.pack();
    frame.setSize(200, 150);
    frame.validate();
    final MapSnapshotDialog dialog = new MapSnapshotDialog((Frame) null, network);
    final JButton ok = (JButton) find(dialog.getContentPane(), JButton.class,
        GisMapUtils.getI18nString("ok"));
    final File file = File.createTempFile("snapshot", "");
    // The expected tile sits beside the chosen path, named with the suffix (0,0).png.
    File tile = new File(file.getPath() + "(0,0).png");
    // OK is clicked later on the event thread because the chooser it opens blocks until closed;
    // meanwhile this thread polls for up to 5 seconds for the showing chooser.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ok.doClick();
      }
    });
    JFileChooser chooser = null;
    for (int i = 0; i < 500 && chooser == null; i++) {
      Thread.sleep(10);
      Window[] windows = Window.getWindows();
      for (int j = 0; j < windows.length; j++) {
        if (windows[j].isShowing() && chooser == null) {
          chooser = (JFileChooser) find(windows[j], JFileChooser.class, null);
        }
      }
    }
    final JFileChooser shown = chooser;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        shown.setSelectedFile(file);
        shown.approveSelection();
      }
    });
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertTrue(tile.exists());
    tile.delete();
    file.delete();
    frame.dispose();
  }
}
