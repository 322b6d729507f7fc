/*
 * Edits the title of one tab of a JTabbedPane inside the designer's own cell editor. The value
 * starts as the "title" constraint, which is a plain string or a FormMessage whose text the design
 * context resolves. Edited text goes back to the context when the title is a FormMessage and
 * becomes a plain value otherwise; commitValue then writes the value back into the constraints.
 * getIndexAt places the editor over the tab's bounds.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;

//---- class TabTitle -----------------------------------------------------

/**
 * Handles editing of a tab title.
 *
 */
class TabTitle
	extends EditableCell
{
	private final DesignContext context;
	private final FormLayoutConstraints constraints;
	private final JTabbedPane tabbedPane;
	private final int tabIndex;

	TabTitle( DesignContext context, FormLayoutConstraints constraints, JTabbedPane tabbedPane, int tabIndex ) {
		this.context = context;
		this.constraints = constraints;
		this.tabbedPane = tabbedPane;
		this.tabIndex = tabIndex;

		// The starting value may be a FormMessage, a string or null; getDisplayText handles each.
		setValue( constraints.getProperty( "title" ) );
	}

	@Override
	public String getDisplayText() {
		var title = getValue();
		// A FormMessage is shown as its resolved text, a null title as an empty string, and any
		// other value by its toString.
		return (title instanceof FormMessage)
			? context.getMessageText( (FormMessage) title )
			: (title != null) ? title.toString() : "";
	}

	@Override
	public void setDisplayText(String title) {
		// By default the new value is the plain string, which replaces the old value when it is
		// not a FormMessage.
		var newTitle = (Object) title;
		var oldTitle = getValue();

		if( oldTitle instanceof FormMessage ) {
			var fm = (FormMessage) oldTitle;
			context.setMessageText( fm, title, null );

			// keep a FormMessage as value, referring to the updated message
			newTitle = new FormMessage( fm.getBaseName(), fm.getKey() );
		}

		setValue( newTitle );
	}

	@Override
	public boolean commitValue() {
		// Nothing reaches the constraints until this call; the edit is stored in the cell's value
		// only. It always reports success.
		constraints.setProperty( "title", getValue() );
		return true;
	}

	@Override
	public Font getFont() {
		return tabbedPane.getFont();
	}

	/**
	 * Computes the editor location within the tab title.
	 */
	@Override
	public int getIndexAt( int editorHeight, Point location ) {
		// Gives 2 right away, with location unchanged, when the tab has no bounds.
		Rectangle r = tabbedPane.getBoundsAt( tabIndex );
		if( r == null )
			return 2;

		int tabPlacement = tabbedPane.getTabPlacement();
		if( tabPlacement == JTabbedPane.LEFT || tabPlacement == JTabbedPane.RIGHT ||
			tabbedPane.getTabRunCount() > 1 )
		{
			// On side tabs, or when tabs wrap into several runs, the editor is centred on the text
			// width; a tab at x 10 and 80 wide with 40-pixel text gives x = 10 + (80 - 40) / 2 =
			// 30.
			int ew = tabbedPane.getFontMetrics( tabbedPane.getFont() ).stringWidth( getText() );
			location.x = r.x + (r.width - ew) / 2;
		} else
			location.x = r.x + 5;
		// Centres the editor vertically; a tab at y 0 and 24 high with a 20-pixel editor gives y =
		// 2.
		location.y = r.y + (r.height - editorHeight) / 2;
		return 0;
	}
}
