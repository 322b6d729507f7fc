package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label whose HTML text holds links. A click on a link fires an action event
 * whose action command is the link's href; the hovered link is shown as tooltip.
 */
public class GenerateCodeButton
	extends JLabel
{
	String hoveredLink;

	public GenerateCodeButton() {
		init();
	}

	public GenerateCodeButton( String text ) {
		super( text );
		init();
	}

	public GenerateCodeButton( String text, int horizontalAlignment ) {
		super( text, horizontalAlignment );
		init();
	}

	public GenerateCodeButton( Icon icon ) {
		super( icon );
		init();
	}

	public GenerateCodeButton( Icon icon, int horizontalAlignment ) {
		super( icon, horizontalAlignment );
		init();
	}

	public GenerateCodeButton( String text, Icon icon, int horizontalAlignment ) {
		super( text, icon, horizontalAlignment );
		init();
	}

	private void init() {
		HtmlLinkMouseHandler handler = new HtmlLinkMouseHandler( this );
		addMouseListener( handler );
		addMouseMotionListener( handler );
	}

	public void addActionListener( ActionListener l ) {
		listenerList.add( ActionListener.class, l );
	}

	public void removeActionListener( ActionListener l ) {
		listenerList.remove( ActionListener.class, l );
	}

	/**
	 * Shows the text as the label's one link (a click on it fires the action event).
	 */
	public void setActionText( String text ) {
		setText( "<html><a href=\"#\">" + text + "</a></html>" );
	}

	void linkActivated( String href ) {
		ActionEvent e = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, href );
		for( ActionListener l : listenerList.getListeners( ActionListener.class ) )
			l.actionPerformed( e );
	}

	@Override
	public String getToolTipText( MouseEvent e ) {
		return (hoveredLink != null) ? hoveredLink : super.getToolTipText( e );
	}
}
