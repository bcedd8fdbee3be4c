/*
 * Shared demo constants: zero insets for button margins, a 100x21 button size and a blank label.
 */
package demo.seeds.util;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLabel;

public class SeedConst {
	public static final Insets ZERO = new Insets( 0, 0, 0, 0 );
	public static final Dimension BUTTON_SIZE = new Dimension( 100, 21 );
	public static final JLabel BLANK_LABEL = new JLabel( );

}
