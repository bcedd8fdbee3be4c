/*
 * Builds a world map seed whose network gets keyboard copy, paste and delete, eight scale
 * thresholds and a label toggle, then creates its elements from a background thread. The first
 * getDisplayArea call runs the inherited panel setup, styles the world layer and schedules element
 * creation. The elements appear on the event dispatch thread at least a second later, after
 * map.reset and the label setup have already run. A single left click on the canvas flips whether
 * labels are generated.
 */
package demo.seeds.combination;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.SwingUtilities;

import calralia.AlarmSeverity;
import calralia.BTS;
import calralia.BTSAntenna;
import calralia.Generator;
import calralia.Link;
import calralia.Node;
import calralia.TDataBox;
import calralia.CalraLiaUtil;
import calralia.gis.GeographyMap;
import calralia.gis.CalraLiaGisConst;
import calralia.gis.link.InterceptedLink;
import calralia.gis.utils.GeoCoordinate;

public class SynchronizeZoom extends CombinationSeed {
  public SynchronizeZoom() {
    setName("Synchronize Zoom");
    setDisplayName("Changes elements' sizes in accordance with the scale thresholds of the map");
    putClientProperty("NEWADDED", Boolean.TRUE);
    
    // errorHandler is static, so this clears it for the whole process, not just this seed.
    CalraLiaUtil.errorHandler=null;
  }

  /**
   * Hides the loaded field inherited from Seed. The guard in getDisplayArea and the background
   * task read and write only this copy, and Seed's flag stays false.
   */
  private boolean loaded = false;

  private boolean labelVisible;

  public Component getDisplayArea() {
    if (!loaded) {
      // Adds the network and status bar to the panel before the network options below are changed.
      super.getDisplayArea();
      network.setEnableCopyPasteWithKeyboard(true);
      network.setEnableAnimation(false);
      network.setEnableDeleteWithKeyboard(true);
      registerThresholds();
      network.clearMovableFilters();
      GeographyMap map = getMap();
      try {
        map.addLayer("/demo/data/world.shp");
        map.setLayerComplexStyle("world", Color.BLACK.brighter(), Color.YELLOW.brighter(), 1.0, 0.3,
            false, null, null, null);
        map.setGroundingColor(CalraLiaGisConst.GOOGLE_COLOR);
      } catch (IOException e) {
        e.printStackTrace();
      }
      initDatas();
      map.reset();
      initLabelVisible();
      loaded = true;
    }
    return panel;
  }

  private void registerThresholds() {
    GeographyMap map = getMap();
    int[] thresholdScales = new int[] { 16165314, 3692668, 2000000, 1000000, 500000, 300000,
        100000, 80000 };
    for (int i = 0; i < thresholdScales.length; i++) {
      // Each level is registered against a scale, counting down. At i = 0, level 8 gets 16165314;
      // at i = 7, level 1 gets 80000.
      map.registerThresholds(thresholdScales.length - i, thresholdScales[i]);
    }
  }

  private void initLabelVisible() {
    network.setElementLabelGenerator(new Generator() {
      public Object generate(Object data) {
        // Returns null while labels are hidden, and the same fixed text for every element
        // otherwise.
        if (!labelVisible) {
          return null;
        } else {
          return "fd罚款大家发掘sfsd";
        }
      }
    });
    // a single left click toggles the element labels
    network.getCanvas().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
          labelVisible = !labelVisible;
        }
      }
    });
  }

  private void initDatas() {
    // The worker thread only waits. All data box changes are handed to the event dispatch thread
    // through invokeLater. If the sleep is interrupted, the catch swallows the exception and no
    // elements are added.
    new Thread(new Runnable() {
      public void run() {
        try {
          Thread.sleep(1000);
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              TDataBox box = network.getDataBox();
              Node node = new Node();
              node.setName("combine");
              node.setImage("/demo/seeds/combination/router.png");
              box.addElement(node);
              node.getAlarmState().setNewAlarmCount(AlarmSeverity.CRITICAL, 2);
              node.putClientProperty("geocoordinates", new GeoCoordinate(-82.42, 49.77));
              node.addAttachment("attachment.message");
              node.putMessageContent("ok");
              node.putMessageShownOnTop(false);

              Node messageNode = new Node();
              messageNode.addAttachment("attachment.message");
              messageNode.putClientProperty("geocoordinates", new GeoCoordinate(96.461, 9.97));
              messageNode.putMessageContent(messageNode.getClientProperty("geocoordinates")
                  .toString());
              box.addElement(messageNode);
              // The dashed links join the combine node to each message node. A third link, joining
              // the BTS to the second message node, also flows blue and is six pixels wide.
              Link link = new InterceptedLink(node, messageNode);
              link.putLinkStyle("dash");
              box.addElement(link);

              Node messageNode2 = new Node();
              messageNode2.addAttachment("attachment.message");
              messageNode2.getAlarmState().setNewAlarmCount(AlarmSeverity.CRITICAL, 10);
              messageNode2.putClientProperty("geocoordinates", new GeoCoordinate(101.9, 60.85));
              box.addElement(messageNode2);
              link = new InterceptedLink(node, messageNode2);
              link.putLinkStyle("dash");
              box.addElement(link);

              // The three antennas point at 270, 180 and 0, with beam widths 30, 50 and 50. Each
              // one is attached to the BTS and also added to the data box.
              BTS bts = new BTS();
              box.addElement(bts);
              BTSAntenna antennaB = new BTSAntenna();
              antennaB.setBeamDirection(270);
              antennaB.setBeamWidth(30);
              antennaB.setPower(100);
              antennaB.putBodyColor(Color.RED);
              bts.addAntenna(antennaB);
              box.addElement(antennaB);
              antennaB = new BTSAntenna();
              antennaB.setBeamDirection(180);
              antennaB.setBeamWidth(50);
              antennaB.setPower(100);
              antennaB.putBodyColor(Color.RED);
              bts.addAntenna(antennaB);
              box.addElement(antennaB);
              antennaB = new BTSAntenna();
              antennaB.setBeamDirection(0);
              antennaB.setBeamWidth(50);
              antennaB.setPower(100);
              antennaB.putBodyColor(Color.RED);
              bts.addAntenna(antennaB);
              box.addElement(antennaB);
              link = new InterceptedLink(bts, messageNode2);
              link.putLinkStyle("dash");
              link.putLinkFlowingColor(Color.BLUE);
              link.putLinkWidth(6);
              box.addElement(link);

              bts.setImage("/demo/seeds/combination/router.png");
              bts.putClientProperty("geocoordinates", new GeoCoordinate(126.73, 42.64));

              // Runs only after the elements exist, so the red canvas background appears with
              // them.
              network.getCanvas().setBackground(Color.RED);
              // Sets this class's own flag again. getDisplayArea has already set it, so this
              // changes nothing on a normal run.
              loaded = true;
            }
          });
        } catch (Exception ex) {

        }
      }
    }).start();

  }
}
