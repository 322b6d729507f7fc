package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JScrollPane;

/**
 * The scroll pane of a table (or list) in the designer's dialogs and panels. It can show a
 * message (e.g. "Please wait...") over its view.
 */
public class TableScrollPane
	extends JScrollPane
{
	private BindingExpression message;

	public TableScrollPane() {
	}

	public TableScrollPane( Component view ) {
		super( view );
	}

	/**
	 * The message painted at the top of the view, or null for none.
	 */
	public void setMessage( BindingExpression message ) {
		this.message = message;
		repaint();
	}

	@Override
	public void paint( Graphics g ) {
		super.paint( g );

		if( message != null ) {
			Rectangle r = getViewport().getBounds();
			int inset = UIScaler.scale( 4 );
			DecorationPainter.drawStyledString( this, g, message.toString(), r.x + inset, r.y + inset,
				message.getDecorations(), false );
		}
	}
}
