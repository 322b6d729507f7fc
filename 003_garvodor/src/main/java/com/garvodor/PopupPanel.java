package com.garvodor;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * The popup layer of a FormDesignerPanel: a transparent panel over the content panel that
 * shows the form's popup menus at their own bounds.
 */
class PopupPanel
	extends JPanel
	implements PopupContainer
{
	final FormDesignerPanel owner;

	/**
	 * True while the panel is being added to the design pane.
	 */
	boolean adding;

	PopupPanel( FormDesignerPanel owner ) {
		super( null );
		this.owner = owner;
		setOpaque( false );
	}

	@Override
	public void addPopup( Component popup ) {
		add( popup );
		popup.setSize( popup.getPreferredSize() );
		repaint();
	}

	@Override
	public void removePopup( Component popup ) {
		remove( popup );
		repaint();
	}
}
