/*
 * Look and feel for tab-style toggle buttons: a flat background that shifts with armed and
 * rollover state, a top separator line, and a small grey secondary text drawn at the right edge
 * when there is room. Colours are derived once in the constructor from the toggle button defaults,
 * with brightness shifts reversed for dark themes.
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

class ToggleButtonUI extends BasicToggleButtonUI {
	/**
	 * One pixel of empty space on top, then the side-line border; installDefaults gives every
	 * button this shared instance.
	 */
	private static final Border buttonBorder = new CompoundBorder(
		new EmptyBorder(1, 0, 0, 0),
		new SideLineBorder(1, 1, 1, 3));
	private final Color background;
	private final Color rolloverBackground;
	private final Color armedBackground;
	final Color topLineColor;
	private final Color foreground;
	final Color pressedForeground;
	final Font boldFont;
	private final Font smallFont;

	ToggleButtonUI() {
		boolean darkTheme = SwingHelper.isDarkMode();

		Color bg = UIManager.getColor("ToggleButton.background");
		background = SwingHelper.adjustBrightnessPercent(bg, darkTheme ? 3.0F : -3.0F);
		rolloverBackground = SwingHelper.adjustBrightnessPercent(bg, darkTheme ? -20.0F : 50.0F);
		armedBackground = SwingHelper.adjustBrightnessPercent(bg, darkTheme ? -10.0F : 25.0F);
		topLineColor = SwingHelper.adjustBrightnessPercent(bg, darkTheme ? 15.0F : -15.0F);

		Color fg = UIManager.getColor("ToggleButton.foreground");
		foreground = SwingHelper.adjustBrightnessPercent(fg, darkTheme ? -10.0F : 15.0F);
		pressedForeground = SwingHelper.adjustBrightnessPercent(fg, darkTheme ? -20.0F : 60.0F);

		Font font = UIManager.getFont("Button.font");
		boldFont = font.deriveFont(Font.BOLD);
		smallFont = font.deriveFont(Font.PLAIN, font.getSize() - 2);
	}

	@Override
	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);

		b.setHorizontalAlignment(SwingConstants.LEFT);
		b.setRolloverEnabled(true);
		b.setBorder(buttonBorder);
		b.setIconTextGap(1);
		b.setIcon(IconSet.EMPTY_ICON);
		b.setForeground(foreground);
		b.setFont(boldFont);
		if( LayoutSettings.customFonts )
			b.setFont( FontUtils.fontFor(b) );
	}

	@Override
	public void paint( Graphics g, JComponent c ) {
		// Assumes every component using this UI is a TabToggleButton; any other button fails this
		// cast.
		TabToggleButton button =(TabToggleButton) c;
		int width = button.getWidth();
		int height = button.getHeight();
		ButtonModel model = button.getModel();

		Color bg;
		if( model.isArmed() )
			bg = armedBackground;
		else if( model.isRollover() )
			bg = rolloverBackground;
		else
			bg = background;

		g.setColor( bg );
		g.fillRect( 0, 0, width, height );

		g.setColor( topLineColor );
		g.drawLine( 0, 0, width-1, 0 );

		// draw text at the right side, if there is enough space
		String text = String.valueOf( button.textInfo.textModel.getText() );
		FontMetrics fontMetrics = c.getFontMetrics( smallFont );
		int tw = fontMetrics.stringWidth( text );
		int th = fontMetrics.getAscent();
		// Baseline that vertically centres the small text, while tx leaves a right margin equal to
		// the gap below the baseline. For example, height 20, font height 12 and ascent 9 give ty
		// = 13 and tx = width - tw - 7.
		int ty = (height - fontMetrics.getHeight()) / 2 + th;
		int tx = width - tw - (height - ty);

		// The text is drawn only if the button's preferred width plus 2 pixels ends before the
		// secondary text starts, so the two do not overlap.
		if( button.getPreferredSize().width + 2 < tx ) {
			// A copy of the graphics keeps the font, colour and rendering hints out of
			// super.paint, and it is disposed in finally.
			Graphics g2 = g.create();
			SwingHelper.applyDesktopHints( g2 );
			try {
				g2.setFont( smallFont );
				g2.setColor( Color.gray );
				g2.drawString( text, tx, ty );
			} finally {
				g2.dispose();
			}
		}
		// Painted last so the regular label and icon appear over the custom background.
		super.paint(g, c);
	}
}
