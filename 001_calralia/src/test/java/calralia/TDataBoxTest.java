package calralia;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JComponent;

import org.junit.Test;

import calralia.network.TNetwork;

public class TDataBoxTest {

  /**
   * The Delete key (Synchronize Zoom) takes a node's links, children and a BTS's antennas with it.
   */
  @Test
  public void deletingANodeRemovesItsLinksChildrenAndAntennas() {
    TNetwork network = new TNetwork();
    network.setEnableDeleteWithKeyboard(true);
    TDataBox box = network.getDataBox();
    Node node = new Node();
    BTS bts = new BTS();
    BTSAntenna antenna = new BTSAntenna();
    bts.addAntenna(antenna);
    Node son = new Node();
    son.setParent(bts);
    Link link = new Link(node, bts);
    box.addElement(node);
    box.addElement(bts);
    box.addElement(antenna);
    box.addElement(son);
    box.addElement(link);

    box.getSelectionModel().appendSelection(bts);
    JComponent canvas = network.getCanvas();
    // straight to the canvas's key listener: the focus manager drops key events of an unfocused canvas
    canvas.getKeyListeners()[0].keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0,
        KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
    assertEquals(Arrays.asList(new Element[] {node}), box.getAllElements());
  }
}
