/*
 * Paints the tab group buttons: a background chosen from the press and rollover state, a one-pixel
 * separator line along the top, a grey page count at the right, and then the usual text and arrow
 * icon. Colors are derived once from the toggle button colors, shifted in the opposite direction
 * for dark and light look-and-feels. Fonts are derived once from the button font. One instance is
 * shared by the editor. PageTabButton compares boldFont with the current button font to decide
 * when to replace it, and TabScrollPane and ArrowIcon read the separator and icon colors.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicToggleButtonUI;

//---- class TabButtonUI --------------------------------------------------

class TabButtonUI extends BasicToggleButtonUI {
    /**
     * The shared border adds one pixel above the thin border.
     */
    private static final Border border =
        new CompoundBorder(
            new EmptyBorder(1,0,0,0),
            new ThinBorder(1, 1, 1, 3));

    /**
     * Each color is an adjustment of the look-and-feel toggle button color, computed once per UI
     * instance.
     */
    private final Color background;
    private final Color rolloverBackground;
    private final Color armedBackground;
    final Color separatorColor;
    private final Color foreground;

    final Color iconColor;
    /**
     * Read by PageTabButton to detect a change of button font size.
     */
    final Font boldFont;
    private final Font smallFont;

    TabButtonUI() {
        boolean dark = LookAndFeelUtils.isDarkLookAndFeel();

        Color c = UIManager.getColor("ToggleButton.background");
        background = LookAndFeelUtils.adjustColor(c, dark ? 3 : -3);
        rolloverBackground = LookAndFeelUtils.adjustColor(c, dark ? -20 : 50);
        armedBackground = LookAndFeelUtils.adjustColor(c, dark ? -10 : 25);
        separatorColor = LookAndFeelUtils.adjustColor(c, dark ? 15 : -15);

        c = UIManager.getColor("ToggleButton.foreground");
        foreground = LookAndFeelUtils.adjustColor(c, dark ? -10 : 15);
        iconColor = LookAndFeelUtils.adjustColor(c, dark ? -20 : 60);

        Font font = UIManager.getFont("Button.font");
        boldFont = font.deriveFont(Font.BOLD);
        // The count font is two points smaller than the button font.
        smallFont = font.deriveFont(Font.PLAIN, font.getSize() - 2);
    }

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        b.setHorizontalAlignment(SwingConstants.LEFT);
        b.setRolloverEnabled(true);
        b.setBorder(border);
        b.setIconTextGap(1);
        // Every button with this UI gets the shared arrow icon, whose direction follows the
        // button's active flag.
        b.setIcon(ArrowIcon.INSTANCE);
        b.setForeground(foreground);
        b.setFont(boldFont);

        // On Java versions that need it, the bold font is replaced with a scaled one for the
        // button.
        if (JavaVersions.needsScaledFonts)
            b.setFont(WindowUtils.getScaledFont(b));
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The cast means this UI only works for PageTabButton components.
        PageTabButton tb = (PageTabButton) c;
        int width = tb.getWidth();
        int height = tb.getHeight();
        ButtonModel model = tb.getModel();

        // background
        Color bg = model.isArmed()
            ? armedBackground
            : (model.isRollover() ? rolloverBackground : background);
        g.setColor(bg);
        g.fillRect(0, 0, width, height);

        // separator
        g.setColor(separatorColor);
        g.drawLine(0, 0, width-1, 0);

        // item count
        String count = String.valueOf(tb.group.item.getChildCount());
        FontMetrics fm = c.getFontMetrics(smallFont);
        int countWidth = fm.stringWidth(count);
        int countY = ((height - fm.getHeight()) / 2) + fm.getAscent();
        // With height 24, font height 16 and ascent 12: countY=(24-16)/2+12=16 and
        // countX=width-countWidth-8, so the right margin equals the gap below the baseline.
        int countX = width - countWidth - (height - countY);

        // The count is drawn only when it fits to the right of the label with 2 pixels to spare;
        // on narrow buttons it is left out.
        if (tb.getPreferredSize().width + 2 < countX) {
            // A copy of the graphics takes the text hints and font so they do not leak into the
            // super.paint call.
            Graphics g2 = g.create();
            LookAndFeelUtils.applyTextHints(g2);
            try {
                g2.setFont(smallFont);
                g2.setColor(Color.gray);
                g2.drawString(count, countX, countY);
            } finally {
                g2.dispose();
            }
        }

        // text and icon
        super.paint(g, c);
    }
}
