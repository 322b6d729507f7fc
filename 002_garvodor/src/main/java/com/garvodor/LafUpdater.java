package com.garvodor;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Brings components in line with a new look and feel after their UI was updated.
 */
class LafUpdater
{
	private LafUpdater() {
	}

	/**
	 * Gives the component the font of its UI class (e.g. "TextField.font"), unless the
	 * application set an own font.
	 */
	static void updateComponent( JComponent c ) {
		Font font = c.getFont();
		if( font != null && !(font instanceof UIResource) )
			return;

		String uiClassID = c.getUIClassID();
		if( uiClassID.endsWith( "UI" ) ) {
			Font lafFont = UIManager.getFont( uiClassID.substring( 0, uiClassID.length() - 2 ) + ".font" );
			if( lafFont != null && !lafFont.equals( font ) )
				c.setFont( lafFont );
		}
	}
}
