package demo.seeds.combination;

import demo.seeds.Seed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.SwingUtilities;

import calralia.TDataBox;
import calralia.gis.gadget.StatusBar;
import calralia.table.Category;

public class CombinationSeed extends Seed {

  public CombinationSeed() {
    Category.registerCategory("Node Informations:", "Node Informations:");
    setCategory("Combination");
  }

  /**
   * Adds the network and its status bar on the first call only. Subclasses call it once, behind
   * their loaded guard.
   */
  public Component getDisplayArea() {
    if (network.getParent() != panel) {
      panel.add(network, BorderLayout.CENTER);
      panel.add(new StatusBar(getMap(), network.getCanvas()), BorderLayout.SOUTH);
    }
    return panel;
  }

  protected void fillElements(TDataBox databox) {

  }

  /**
   * Off the event thread it re-queues itself with the same flag and returns. A false flag clears
   * every element in the box.
   */
  public void loadElements(final boolean fill) {
    // data box changes must happen on the event dispatch thread
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          loadElements(fill);
        }
      });
      return;
    }
    TDataBox databox = network.getDataBox();
    if (fill) {
      fillElements(databox);
    } else {
      databox.clear();
    }
  }
}
