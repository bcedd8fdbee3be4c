/*
 * Assembles JToolBars from named lists of button keys. Each key is first looked up among the
 * registered button classes, which are created by reflection with the network. Otherwise it is
 * built in by createBuiltinButton, whose buttons pass clicks to perform by key. Both registries
 * are static maps shared by the whole process, so a registration only affects toolbars created
 * after it.
 */
package calralia.network;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import calralia.CalraLiaUtil;
import calralia.DataBoxOutputSetting;
import calralia.Element;
import calralia.Link;
import calralia.Node;
import calralia.TDataBox;
import calralia.TUIManager;

/**
 * Registry of toolbar buttons (key to a class with a public (TNetwork) constructor) and of
 * toolbars (name to button keys). Built in: the toolbar "default" and the button keys "Select",
 * "ZoomIn", "ZoomOut", "CreateLink", "CreateNode" and "SaveDataFile".
 */
public class NetworkToolBarFactory {
  private static final Map buttons = new HashMap();
  private static final Map toolbars = new HashMap();

  static {
    // Only three built-ins are on the default toolbar; CreateLink, CreateNode and SaveDataFile
    // appear only when a registered toolbar lists them.
    registerToolbar("default", new String[] { "Select", "ZoomIn", "ZoomOut" });
  }

  public static void registerButton(String key, Class buttonClass) {
    // A registered key takes precedence over a built-in of the same name, and registering the key
    // again replaces the class.
    buttons.put(key, buttonClass);
  }

  public static void registerToolbar(String name, String[] keys) {
    // The array is stored, not copied, so later changes to it affect toolbars created afterwards.
    toolbars.put(name, keys);
  }

  /**
   * Returns null for an unknown toolbar name. Keys that are neither registered nor built in are
   * skipped.
   */
  public static JToolBar createToolBar(String name, TNetwork network) {
    String[] keys = (String[]) toolbars.get(name);
    if (keys == null) {
      return null;
    }
    JToolBar toolbar = new JToolBar();
    toolbar.setFloatable(false);
    for (int i = 0; i < keys.length; i++) {
      Class buttonClass = (Class) buttons.get(keys[i]);
      Component button;
      if (buttonClass != null) {
        try {
          // Reflection needs a public constructor taking exactly a TNetwork. Any failure,
          // including an exception from the constructor or a class that is not a Component, aborts
          // the whole toolbar with a RuntimeException.
          button = (Component) buttonClass.getConstructor(new Class[] { TNetwork.class })
              .newInstance(new Object[] { network });
        } catch (Exception e) {
          throw new RuntimeException("Cannot create toolbar button " + keys[i], e);
        }
      } else {
        button = createBuiltinButton(keys[i], network);
      }
      // Null here means an unknown key, which is skipped.
      if (button != null) {
        toolbar.add(button);
      }
    }
    return toolbar;
  }

  private static AbstractButton createBuiltinButton(final String key, final TNetwork network) {
    AbstractButton button;
    String iconKey = null;
    if ("Select".equals(key)) {
      button = new JToggleButton();
      button.putClientProperty("buttonGroupName", "default");
      iconKey = "toolbar.icon.select";
    } else if ("ZoomIn".equals(key) || "ZoomOut".equals(key)) {
      button = new JButton();
      iconKey = "ZoomIn".equals(key) ? "toolbar.icon.zoomin" : "toolbar.icon.zoomout";
    } else if ("CreateLink".equals(key) || "CreateNode".equals(key) || "SaveDataFile".equals(key)) {
      // These three have no icon key, so they always show their key as text.
      button = new JButton();
    } else {
      return null;
    }
    String path = iconKey == null ? null : TUIManager.getString(iconKey);
    ImageIcon icon = path == null ? null : CalraLiaUtil.getIcon(path);
    // When no icon path or no icon is obtained, the key is shown as the button text instead.
    if (icon != null) {
      button.setIcon(icon);
    } else {
      button.setText(key);
    }
    button.setToolTipText(key);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        perform(key, network);
      }
    });
    return button;
  }

  private static void perform(String key, TNetwork network) {
    TDataBox box = network.getDataBox();
    if ("Select".equals(key)) {
      network.setInteractionMode(InteractionModeFactory.getDefaultMode(network));
    } else if ("ZoomIn".equals(key)) {
      // Each click scales zoom by 1.25, so 1.0 becomes 1.25 and a following ZoomOut returns it to
      // 1.0.
      network.getZoomer().setZoom(network.getZoom() * 1.25);
    } else if ("ZoomOut".equals(key)) {
      network.getZoomer().setZoom(network.getZoom() / 1.25);
    } else if ("CreateLink".equals(key)) {
      Object[] selected = box.getSelectionModel().getAllSelectedElement().toArray();
      // Exactly two selected nodes are required; the first in the selection's order becomes the
      // link's source.
      if (selected.length == 2 && selected[0] instanceof Node && selected[1] instanceof Node) {
        box.addElement(new Link((Node) selected[0], (Node) selected[1]));
      } else {
        JOptionPane.showMessageDialog(network, "Select two nodes to link.");
      }
    } else if ("CreateNode".equals(key)) {
      // The new node is centred in the visible part of the canvas, inside the current subnetwork.
      Node node = new Node();
      node.setName("Node");
      node.setParent((Element) network.getCurrentSubNetwork());
      Rectangle visible = network.getCanvas().getVisibleRect();
      double zoom = network.getZoom();
      // Canvas pixels are scaled by zoom, so the centre is divided by it. For example, a visible
      // centre of (400,300) at zoom 2 with a 20x20 node gives location (190,140).
      node.setLocation(visible.getCenterX() / zoom - node.getWidth() / 2.0,
          visible.getCenterY() / zoom - node.getHeight() / 2.0);
      box.addElement(node);
      box.getSelectionModel().setSelection(node);
    } else if ("SaveDataFile".equals(key)) {
      JFileChooser chooser = new JFileChooser();
      if (chooser.showSaveDialog(network) == JFileChooser.APPROVE_OPTION) {
        DataBoxOutputSetting setting = new DataBoxOutputSetting();
        // Element ids and user properties are included in the XML, which is written as UTF-8 and
        // replaces any existing file.
        setting.setWithElementId(true);
        setting.setWithUserProperty(true);
        try {
          Files.write(chooser.getSelectedFile().toPath(), box.toXML(setting).getBytes("UTF-8"));
        } catch (IOException e) {
          // Only I/O failures are caught here; the dialog shows the exception message.
          JOptionPane.showMessageDialog(network, e.getMessage(), "SaveDataFile", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }
}
