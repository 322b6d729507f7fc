package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The popup layer of a FormDesignerPanel: a transparent panel over the content panel that
 * shows the form's popup menus at their own bounds.
 */
class PopupPanel
	extends JPanel
	implements PopupHost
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

	void addPopup( Component popup ) {
		add( popup );
		popup.setSize( popup.getPreferredSize() );
		repaint();
	}

	void removePopup( Component popup ) {
		remove( popup );
		repaint();
	}

	/**
	 * The popup menu is shown in a PopupWrapper (as the canvas shows a form's popup menu).
	 */
	@Override
	public void showPopup( JPopupMenu popup, int x, int y ) {
		PopupWrapper wrapper = new PopupWrapper( popup );
		wrapper.setLocation( x, y );
		addPopup( wrapper );
		wrapper.validate();
	}

	@Override
	public void updatePopup( JPopupMenu popup, int x, int y ) {
		Container wrapper = popup.getParent();
		if( wrapper instanceof PopupWrapper && wrapper.getParent() == this ) {
			wrapper.setBounds( x, y, wrapper.getPreferredSize().width, wrapper.getPreferredSize().height );
			wrapper.validate();
			repaint();
		} else
			showPopup( popup, x, y );
	}

	@Override
	public void movePopup( JPopupMenu popup, int x, int y ) {
		Container wrapper = popup.getParent();
		if( wrapper instanceof PopupWrapper && wrapper.getParent() == this ) {
			wrapper.setLocation( x, y );
			repaint();
		}
	}

	@Override
	public void hidePopup( JPopupMenu popup ) {
		if( isPopupVisible( popup ) )
			removePopup( popup.getParent() );
	}

	@Override
	public boolean isPopupVisible( JPopupMenu popup ) {
		Container wrapper = popup.getParent();
		return wrapper instanceof PopupWrapper && wrapper.getParent() == this;
	}
}
