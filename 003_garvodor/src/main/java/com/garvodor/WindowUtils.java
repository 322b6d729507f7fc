package com.garvodor;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Helpers for the designer's own windows and views.
 */
public class WindowUtils
{
	private WindowUtils() {
	}

	/**
	 * The look and feel's default font for the kind of the component (e.g. "Tree.font" for a
	 * tree, "Table.font" for a table), else the component's current font.
	 */
	public static Font getDefaultFont( JComponent c ) {
		String uiClassID = c.getUIClassID();
		if( uiClassID.endsWith( "UI" ) ) {
			Font font = UIManager.getFont( uiClassID.substring( 0, uiClassID.length() - 2 ) + ".font" );
			if( font != null )
				return font;
		}
		return c.getFont();
	}
}
