/*
 * Paints a button with the selection background while the mouse is over it, and otherwise with the
 * ButtonUi color. INSTANCE2 is a shared instance.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.AbstractButton;

/**
 * A color scheme for Button that uses rollover color.
 *
 */
	class RolloverColorScheme
		extends ButtonUi
	{
		static final RolloverColorScheme INSTANCE2 = new RolloverColorScheme();

		@Override
		protected Color getPaintColor( AbstractButton c ) {
			return c.getModel().isRollover()
								? getSelectionBackground()
								: super.getPaintColor( c );
		}

		static Color getSelectionBackground() {
			// Falls back from the menu item color to the tree selection color, then to the system
			// highlight. A dark result outside dark mode is lightened by 50.
			Color color = SwingHelper.getColorOrDefault( "MenuItem.selectionBackground", "Tree.selectionBackground", SystemColor.textHighlight );
			if( SwingHelper.isDarkColor( color ) && !SwingHelper.isDarkMode() )
				color = SwingHelper.lighten( color, 50 );
			return color;
		}
	}
