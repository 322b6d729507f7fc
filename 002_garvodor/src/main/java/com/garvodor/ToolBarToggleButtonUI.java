/*
 * Paints MenuToggleButton instances as flat tool bar strips. Each strip has a background for the
 * armed or rollover state, a separator line along the top, and the item count in small gray text
 * at the right. Colors are derived once in the constructor from the current Panel and Label
 * look-and-feel colors. Dark mode shifts brightness the opposite way, so a theme change needs a
 * new instance. installDefaults applies alignment, border, icon and fonts to each button.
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

/**
 * UI delegate for menu toggle buttons that paints a state dependent
 * background, a line at the top and a small label text at the right side.
 */
class ToolBarToggleButtonUI
	extends BasicToggleButtonUI
{
	/**
	 * Shared by all buttons; the outer EmptyBorder adds one pixel at the top, above the painted
	 * line.
	 */
	private static final Border toolBarBorder = new CompoundBorder(
		new EmptyBorder( 1, 0, 0, 0 ),
		new EmptyBorderFactory( 1, 1, 1, 3 ) );

	private final Color normalBackground;
	private final Color rolloverBackground;
	private final Color armedBackground;
	final Color separatorColor;
	private final Color foreground;
	final Color shadowColor;
	final Font boldFont;
	private final Font smallFont;

	ToolBarToggleButtonUI() {
		boolean dark = SwingHelper.isDarkMode();

		Color panelBackground = UIManager.getColor( "Panel.background" );
		// Dark mode brightens and light mode darkens the panel color; the rollover and armed
		// shades differ from it more than the normal shade does.
		normalBackground = SwingHelper.adjustBrightnessPercent( panelBackground, dark ? 3 : -3 );
		rolloverBackground = SwingHelper.adjustBrightnessPercent( panelBackground, dark ? 12 : -8 );
		armedBackground =  SwingHelper.adjustBrightnessPercent( panelBackground, dark ? 8 : -12 );
		separatorColor = SwingHelper.adjustBrightnessPercent( panelBackground, dark ? 15 : -15 );

		Color labelForeground = UIManager.getColor( "Label.foreground" );
		foreground = SwingHelper.adjustBrightnessPercent( labelForeground, dark ? -10 : 15 );
		shadowColor = SwingHelper.adjustBrightnessPercent( labelForeground, dark ? -20 : 60 );

		Font buttonFont = UIManager.getFont( "Button.font" );
		boldFont = buttonFont.deriveFont( Font.BOLD );
		// The small font is two points below the button font, e.g. 13 becomes 11.
		smallFont = buttonFont.deriveFont( Font.PLAIN, buttonFont.getSize() - 2 );
	}

	@Override
	protected void installDefaults( AbstractButton b ) {
		super.installDefaults( b );

		b.setHorizontalAlignment( SwingConstants.LEFT );

		b.setRolloverEnabled( true );

		b.setBorder( toolBarBorder );

		b.setIconTextGap( 1 );
		b.setIcon( ExpandArrowIcon.instance );

		b.setForeground( foreground );
		b.setFont( boldFont );
		// On Aqua, the bold font is replaced by the segmented-button font.
		if( SwingHelper.isAqua() )
			b.setFont( SegmentedButtons.getIconButtonFont( b ) );
	}

	@Override
	public void paint( Graphics g, JComponent c ) {
		MenuToggleButton b = (MenuToggleButton) c;

		int width = b.getWidth();
		int height = b.getHeight();

		ButtonModel model = b.getModel();
		// Armed wins over rollover, so a pressed button under the pointer shows the armed shade.
		Color background = model.isArmed()
			? armedBackground
			: model.isRollover()
				? rolloverBackground
				: normalBackground;
		g.setColor( background );
		g.fillRect( 0, 0, width, height );

		// draw a line at the top
		g.setColor( separatorColor );
		g.drawLine( 0, 0, width-1, 0 );

		// paint label text at the right side if there is enough space
		String text = String.valueOf( b.item.data.getItemCount() );
		FontMetrics fm = c.getFontMetrics( smallFont );
		int textWidth = fm.stringWidth( text );
		// textY centers the line box and steps down to its baseline; textX leaves the same gap on
		// the right as below the baseline. E.g. height 24, font height 14, ascent 11:
		// textY=5+11=16, gap 8; with text width 10 and button width 100, textX=82.
		int textY = (height - fm.getHeight()) / 2 + fm.getAscent();
		int textX = width - textWidth - (height - textY);
		// The count is drawn only when textX lies more than 2 pixels past the button's preferred
		// width.
		if( b.getPreferredSize().width + 2 < textX ) {
			// A copy carries the font, color and hints, so g stays unchanged for super.paint;
			// finally disposes the copy even if drawing throws.
			Graphics g2 = g.create();
			SwingHelper.applyDesktopHints( g2 );
			try {
				g2.setFont( smallFont );
				g2.setColor( Color.gray );
				g2.drawString( text, textX, textY );
			} finally {
				g2.dispose();
			}
		}

		// The background is already filled here, so super.paint draws the text and icon on top of
		// it.
		super.paint( g, c );
	}
}
