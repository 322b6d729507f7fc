package com.garvodor;

import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * The segmented (textured) style of tool buttons under the Aqua look and feel of macOS, set with
 * the client properties that the look and feel reads.
 */
class SegmentedButtons
{
	private static final String BUTTON_TYPE = "JButton.buttonType";
	private static final String SEGMENT_POSITION = "JButton.segmentPosition";

	static void installSegmentedStyle( AbstractButton button ) {
		button.putClientProperty( BUTTON_TYPE, "segmentedTextured" );
		button.putClientProperty( SEGMENT_POSITION, "only" );
	}

	static void uninstallSegmentedStyle( AbstractButton button ) {
		button.putClientProperty( BUTTON_TYPE, null );
		button.putClientProperty( SEGMENT_POSITION, null );
	}

	/**
	 * The smaller font that Aqua uses for icon buttons; the component's font when the look and
	 * feel defines none.
	 */
	static Font getIconButtonFont( JComponent c ) {
		Font font = UIManager.getFont( "IconButton.font" );
		if( font == null ) {
			Font base = c.getFont();
			font = (base != null) ? base.deriveFont( base.getSize2D() - 2 ) : null;
		}
		return font;
	}
}
