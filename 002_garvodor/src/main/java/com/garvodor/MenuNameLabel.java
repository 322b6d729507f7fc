package com.garvodor;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * The name of an inline action group, shown as the first child of its menu tool bar.
 */
class MenuNameLabel
	extends JLabel
{
	final MenuToolBar toolBar;

	MenuNameLabel( MenuToolBar toolBar ) {
		this.toolBar = toolBar;
		setFont( UIManager.getFont( "MenuItem.font" ) );
		setForeground( UIManager.getColor( "MenuItem.foreground" ) );
	}
}
