/*
 * Builds a multi-select file chooser that accepts both files and folders. Its listing is limited
 * to directories, .shp files and files whose extension appears in CalraLiaGisConst.RASTER_FORMAT.
 */
package calralia.gis.gadget;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import calralia.gis.CalraLiaGisConst;

/**
 * Chooses shapefiles, raster images or folders of shapefiles to add as map layers.
 */
public class LayerFileChooser extends JFileChooser {

    public LayerFileChooser(String currentDirectory) {
        super(currentDirectory);
        setMultiSelectionEnabled(true);
        setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        setFileFilter(new FileFilter() {

            public boolean accept(File f) {
                // Lower-casing makes the match case-insensitive, so MAP.SHP passes. Raster formats
                // are compared as given, so an upper-case entry in RASTER_FORMAT would never
                // match.
                String name = f.getName().toLowerCase();
                if (f.isDirectory() || name.endsWith(".shp")) {
                    return true;
                }
                for (int i = 0; i < CalraLiaGisConst.RASTER_FORMAT.length; i++) {
                    if (name.endsWith("." + CalraLiaGisConst.RASTER_FORMAT[i])) {
                        return true;
                    }
                }
                return false;
            }

            public String getDescription() {
                return "Map layers (*.shp, images)";
            }
        });
    }
}
