/*
 * Panel for picking a font by family, size, bold and italic, with a sample label that is redrawn
 * on every change. Each control's listener calls updatePreview, which shows getFont(), the font
 * built from the current state of the controls. setFont pushes a font's family, size and style
 * back into the controls. Both overrides fall back to JPanel's own font behaviour while the
 * controls do not exist yet.
 */
package calralia.table.editor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Font chooser: family list, size, bold and italic. getFont()/setFont() carry the chosen font.
 */
public class FontChooser extends JPanel {

  private JList families;

  /**
   * Size spinner starting at 12 and limited to 1 through 200 in steps of 1.
   */
  private JSpinner size = new JSpinner(new SpinnerNumberModel(12, 1, 200, 1));

  private JCheckBox bold = new JCheckBox("Bold");

  private JCheckBox italic = new JCheckBox("Italic");

  private JLabel preview = new JLabel("AaBbYyZz", SwingConstants.CENTER);

  public FontChooser() {
    super(new BorderLayout());
    // Reads the panel's default font before the controls are built so it can be preselected at the
    // end of the constructor.
    Font initial = super.getFont();
    families = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    families.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JPanel options = new JPanel();
    options.add(size);
    options.add(bold);
    options.add(italic);
    add(new JScrollPane(families), BorderLayout.CENTER);
    add(options, BorderLayout.EAST);
    add(preview, BorderLayout.SOUTH);
    families.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        updatePreview();
      }
    });
    size.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        updatePreview();
      }
    });
    ActionListener l = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updatePreview();
      }
    };
    bold.addActionListener(l);
    italic.addActionListener(l);
    // Runs after all listeners are attached, so the preview shows the initial font at once.
    setFont(initial);
  }

  private void updatePreview() {
    preview.setFont(getFont());
  }

  /**
   * The font built from the current choices.
   */
  public Font getFont() {
    // The JPanel constructor can call getFont and setFont before this class's fields exist; while
    // families is null both methods fall back to the plain JPanel behaviour.
    if (families == null) {
      return super.getFont();
    }
    // The style flags combine bitwise; with both boxes ticked the style is Font.BOLD |
    // Font.ITALIC.
    int style = (bold.isSelected() ? Font.BOLD : 0) | (italic.isSelected() ? Font.ITALIC : 0);
    return new Font((String) families.getSelectedValue(), style, ((Integer) size.getValue()).intValue());
  }

  /**
   * Preselects the given font; null keeps the current choices.
   */
  public void setFont(Font font) {
    if (families == null || font == null) {
      super.setFont(font);
      return;
    }
    // Selects the family in the list and scrolls it into view, which also fires the list listener.
    families.setSelectedValue(font.getFamily(), true);
    size.setValue(Integer.valueOf(font.getSize()));
    bold.setSelected(font.isBold());
    italic.setSelected(font.isItalic());
    // Called explicitly because a value that equals the current one may not fire a listener.
    updatePreview();
  }
}
