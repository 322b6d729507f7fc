/*
 * Border that reserves a header strip above its component and paints a caption centred between two
 * horizontal lines, optionally with an icon at the left. Colours and font are taken from the given
 * JList when the border is built, so later changes to the list do not show. A FormNode caption is
 * measured and drawn as styled text, and any other CharSequence as a plain string. getBorderInsets
 * and paintBorder measure the caption the same way, so the reserved top inset matches the height
 * of the painted strip.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class SectionHeaderBorder
    implements Border
{
  private final CharSequence text;
  private final Icon icon;
  private final Color background;
  private final Font font;

  public SectionHeaderBorder(CharSequence text, JList<?> list) {
    this(text, null, list);
  }

  public SectionHeaderBorder(CharSequence text, Icon icon, JList<?> list) {
    this.text = text;
    this.icon = icon;
    this.background = list.getBackground();
    this.font = list.getFont();
  }

  @Override
  public boolean isBorderOpaque() {
    return true;
  }

  @Override
  public Insets getBorderInsets(Component c) {
    int h;
    if (text instanceof FormNode) {
      Dimension size = StyledTextPainter.getStyledPreferredSize((JComponent) c, (FormNode) text);
      h = size.height;
    } else {
      FontMetrics fontMetrics = c.getFontMetrics(font);
      h = fontMetrics.getHeight();
    }
    // Only the top inset is nonzero.
    return new Insets(h, 0, 0, 0);
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Font oldFont = g.getFont();
    Color oldColor = g.getColor();

    FontMetrics fontMetrics = c.getFontMetrics(font);

    int textWidth, textHeight;
    if (text instanceof FormNode) {
      Dimension size = StyledTextPainter.getStyledPreferredSize((JComponent) c, (FormNode) text);
      textWidth = size.width;
      textHeight = size.height;
    } else {
      textWidth = fontMetrics.stringWidth(text.toString());
      textHeight = fontMetrics.getHeight();
    }

    g.setColor(background);
    g.fillRect(x, y, width, textHeight);

    Color lineColor = SwingHelper.isFlatLaf()
        ? UIManager.getColor("Component.borderColor")
        : (SwingHelper.isDarkMode() ? Color.gray : Color.lightGray);
    // center is the caption's left x: with width 200 and caption width 60 it is 70, and the lines
    // stop 4 pixels short of the caption on each side, running from x1 to 66 and from 134 to 196.
    int center = (width - textWidth) / 2;
    int centerY = y + textHeight / 2;

    int x1 = 4;

    // With an icon, a short line runs from 4 to 10, the icon is drawn at x 14, and the left line
    // starts at the icon's right edge minus one; a 16 pixel icon moves x1 from 4 to 33.
    if(icon != null) {
      g.setColor(lineColor);
      g.drawLine(4, centerY, 10, centerY);
      icon.paintIcon(c, g, 14, (textHeight - icon.getIconHeight()) / 2);
      x1 += 14 + icon.getIconWidth() - 1;
    }

    g.setColor(lineColor);
    g.drawLine(x1, centerY, center - 4, centerY);
    g.drawLine(width - center + 4, centerY, width - 4, centerY);

    g.setColor(DisabledTextColors.disabledTextColor);
    g.setFont(font);
    int x2 = center;
    // Centres the font's line height in the strip and adds the ascent to get the baseline; for
    // plain text textHeight equals the font height, so this is just the ascent.
    int y2 = (textHeight - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent();
    if (text instanceof FormNode) {
      StyledTextPainter.paintStyled((JComponent) c, g, (FormNode) text, x2, y2, false);
    } else {
      SwingHelper.applyDesktopHints(g);
      g.drawString(text.toString(), x2, y2);
    }

    // Restores the caller's colour and font so later painting with the same Graphics is
    // unaffected.
    g.setColor(oldColor);
    g.setFont(oldFont);
  }

}
