/*
 * Paints toggle buttons flat by filling the whole button with one of four colors that are derived
 * once from the panel background. It also supplies shared empty borders for item lists and toggle
 * buttons. installDefaults turns on rollover so the model reports hover, and paint picks a color
 * by state before the basic UI draws the icon and text.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Toggle button UI that paints a flat background depending on
 * the selected, armed and rollover state of the button.
 */
class FlatToggleButtonUI
	extends BasicToggleButtonUI
{
	static final int GAP = 8;

	static final EmptyBorderFactory insetBorder = new EmptyBorderFactory( 0, GAP, 0, 0 );
	/**
	 * One pixel at top and bottom, the gap plus 3 on the left and 3 on the right; it is used while
	 * the focus is hidden.
	 */
	private static final EmptyBorderFactory focusBorder = new EmptyBorderFactory( 1, GAP+3, 1, 3 );
	private static final EmptyBorderFactory defaultBorder = new EmptyBorderFactory( 3, 3, 3, 3 );

	private final Color background;
	private final Color selectedBackground;
	private final Color rolloverBackground;
	private final Color armedBackground;

	FlatToggleButtonUI() {
		// derive state colors from panel background

		Color background = UIManager.getColor( "Panel.background" );
		boolean darkMode = SwingHelper.isDarkColor( background );

		this.background = background;
		// In dark mode, a background of brightness 50 or less is lightened by 15 percent and a
		// brighter one is darkened by 30; in light mode it is darkened by 15.
		selectedBackground = SwingHelper.adjustBrightnessPercent( background,
			(darkMode
				? (SwingHelper.getBrightness( background ) <=  50 ? 15f : -30f)
				: -15f) );
		rolloverBackground = SwingHelper.adjustBrightnessPercent( background,
			(darkMode
				? 10f
				: -5f) );
		armedBackground = SwingHelper.adjustBrightnessPercent( background,
			(darkMode
				? 5f
				: -10f) );

	}

	/**
	 * Use insets if not hidden.
	 */
	static void applyInsetBorder( ItemListPanel itemList, boolean hidden ) {
		itemList.setBorder( hidden ? null : insetBorder );
	}

	static void applyFocusBorder( IconTextToggleButton button, boolean hidden ) {
		button.setBorder( hidden ? focusBorder : defaultBorder );
	}

	@Override
	protected void installDefaults( AbstractButton b ) {
		super.installDefaults( b );

		b.setHorizontalAlignment( SwingConstants.LEFT );

		// Without this the model never reports rollover, and the rollover color is never painted.
		b.setRolloverEnabled( true );

		if( SwingHelper.isAqua() )
			b.setFont( SegmentedButtons.getIconButtonFont( b ) );
	}

	@Override
	public void paint( Graphics g, JComponent c ) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		Color old = null;

		// Selected takes precedence over armed, and armed over rollover; the colors are fixed at
		// construction, so a look-and-feel change needs a new UI instance.
		if( model.isSelected() ) {
			// paint background for selected button
			g.setColor( selectedBackground );
		} else if( model.isArmed() ) {
			// paint background for armed button
			g.setColor( armedBackground );
		} else if( model.isRollover() ) {
			// paint background for rollover button
			g.setColor( rolloverBackground );
		} else {
			g.setColor( background );
		}

		g.fillRect( 0, 0, b.getWidth(), b.getHeight() );

		super.paint( g, c );
	}
}
