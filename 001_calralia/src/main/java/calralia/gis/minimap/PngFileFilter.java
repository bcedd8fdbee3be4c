/*
 * File chooser filter that shows every directory and, among other files, only those whose
 * lower-cased extension is png; the description given at construction is what the chooser
 * displays.
 */
package calralia.gis.minimap;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class PngFileFilter extends FileFilter {

    private String description;

    public PngFileFilter(String description) {
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        String extension = getExtension(f);
        if (extension != null) {
            return "png".equals(extension);
        }

        return false;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the text after the last dot in lower case, or null when there is none: "Map.PNG"
     * gives "png", while ".png" and "map." give null.
     */
    public String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }
}
