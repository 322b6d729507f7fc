package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Button UI of tool buttons under the IntelliJ look and feels: a flat button whose background is a
 * rounded rectangle in the paint color while it is pressed or selected.
 */
class RoundedButtonUI
	extends BasicButtonUI
{
	static final RoundedButtonUI INSTANCE = new RoundedButtonUI();

	@Override
	public void installDefaults( AbstractButton b ) {
		super.installDefaults( b );
		b.setRolloverEnabled( true );
		b.setContentAreaFilled( false );
	}

	/**
	 * Returns the background color of the button, or null when no background is painted.
	 */
	protected Color getPaintColor( AbstractButton c ) {
		return (c.getModel().isPressed() || c.getModel().isSelected())
			? RolloverColorScheme.getSelectionBackground()
			: null;
	}

	@Override
	public void paint( Graphics g, JComponent c ) {
		Color color = c.isEnabled() ? getPaintColor( (AbstractButton) c ) : null;
		if( color != null ) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
				g2.setColor( color );
				int arc = UIScaler.scale( 6 );
				g2.fillRoundRect( 0, 0, c.getWidth(), c.getHeight(), arc, arc );
			} finally {
				g2.dispose();
			}
		}

		super.paint( g, c );
	}
}
