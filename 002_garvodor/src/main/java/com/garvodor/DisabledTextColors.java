package com.garvodor;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The color of disabled text of the current look and feel.
 */
class DisabledTextColors
{
	static final Color disabledTextColor = new UpdateOnChange() {
		@Override
		protected void onVersionChanged() {
			Color c = UIManager.getColor( "Label.disabledForeground" );
			if( c == null )
				c = UIManager.getColor( "textInactiveText" );
			delegate = (c != null) ? c : Color.gray;
		}
	};

	private DisabledTextColors() {
	}
}
