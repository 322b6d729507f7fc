/*
 * Mouse listener for a GenerateCodeButton whose HTML label can contain links. A click on a link
 * passes its href to the button's linkActivated. Mouse moves switch between the hand and default
 * cursor and store the hovered href, or null, on the button. findLinkAt maps a point to a text
 * position through the HTML view Swing keeps in the button's client properties, then reads the
 * href of any enclosing anchor.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

class HtmlLinkMouseHandler
	extends MouseInputAdapter
{
	final GenerateCodeButton button;

	HtmlLinkMouseHandler( GenerateCodeButton button ) {
		this.button = button;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// A disabled button ignores link clicks, while hover tracking in mouseMoved still runs.
		if( !button.isEnabled() )
			return;

		String hrefTarget = findLinkAt( e.getX(), e.getY() );
		if( hrefTarget != null )
			button.linkActivated( hrefTarget );
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		String hrefTarget = findLinkAt( e.getX(), e.getY() );

		// update cursor
		Cursor newCursor = Cursor.getPredefinedCursor( hrefTarget != null ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR );
		if( newCursor != button.getCursor() )
			button.setCursor( newCursor );

		// save current link target
		button.hoveredLink = hrefTarget;
	}

	private String findLinkAt( int x, int y ) {
		View html = (View) button.getClientProperty( javax.swing.plaf.basic.BasicHTML.propertyKey );
		if( html == null )
			return null;

		// text rectangle
		Rectangle r = SwingUtilities.calculateInnerArea( button, null );

		// if text is shown after icon, move rectangle to text rectangle
		Icon icon = button.getIcon();
		// Assumes the icon sits left of the text: a 16-pixel icon with a 4-pixel gap moves the
		// text area's start 20 pixels right.
		if( icon != null )
			r.x += icon.getIconWidth() + button.getIconTextGap();

		// check whether mouse hit text rectangle
		if( !r.contains( x, y ) )
			return null;

		int viewIndex = html.viewToModel( x, y, r, new Position.Bias[] { Position.Bias.Forward } );
		if( viewIndex < 0 )
			return null;

		Document doc = html.getDocument();
		if( !(doc instanceof HTMLDocument) )
			return null;

		HTMLDocument htmlDoc = (HTMLDocument) doc;

		AttributeSet attr = htmlDoc.getCharacterElement( viewIndex ).getAttributes();
		attr = (AttributeSet) attr.getAttribute( HTML.Tag.A );
		if( attr == null )
			return null;

		return (String) attr.getAttribute( HTML.Attribute.HREF );
	}
}
