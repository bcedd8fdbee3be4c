/*
 * A frame that sizes itself to one line of text in a 36-point monospaced font, shows itself, and
 * draws that text just inside its insets when painted.
 */
package app.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;

class TextWindow extends Frame {
    FontMetrics fm;
    String text;

    TextWindow(String text, String title) {
        this.setTitle(title);
        this.text = text;
        // 设置字体，确定字符宽度
        Font font = new Font("Monospaced", Font.PLAIN, 36);
        fm = getFontMetrics(font);
        setFont(font);
        int width = 0;
        for(int i = 0; i < this.text.length(); i++)
            width += fm.charWidth(this.text.charAt(i));
        // Adds 12 pixels of padding on each side of the summed character widths.
        width += 12 * 2;
        setSize(width, fm.getHeight() + 30 * 2);
        // 设置显示位置
        this.setLocation(this.getSize().width / 2, this.getSize().height / 2);
        setVisible(true);
    }

    public void paint(Graphics g) {
        Insets ins = getInsets();
        int x = ins.left;
        int y = ins.top;
        // The baseline sits the font ascent plus 14 pixels below the top inset, so the glyphs
        // clear the title bar.
        g.drawString(this.text, x + 6, y + fm.getAscent() + 14);
    }
}
