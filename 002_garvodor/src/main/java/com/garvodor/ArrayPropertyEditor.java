/*
 * Read-only editor that shows a ListProperty's items, joined by commas for cell text and as an
 * HTML tooltip with one escaped item per line.
 */
package com.garvodor;

import java.beans.PropertyEditor;

class ArrayPropertyEditor extends BasePropertyEditor implements EditorWrapper
{
	ArrayPropertyEditor( ListProperty owner ) {
		this.owner = owner;
	}

	@Override
	public PropertyEditor createEditor() {
		// Each created editor is a fresh instance bound to the same owner list.
		return new ArrayPropertyEditor( owner );
	}

	@Override
	public String getAsText() {
		StringBuilder sb = new StringBuilder( 50 );
		int n = owner.getItemCount();
		for( int i = 0; i < n; i++ ) {
			if( i > 0 )
				sb.append( ", " );
			sb.append( owner.getItem( i ) );
		}
		return sb.toString();
	}

	@Override
	public void setAsText( String text ) {
		// Text input is never accepted; every call rejects the given text with
		// IllegalArgumentException.
		throw new IllegalArgumentException( text );
	}

	@Override
	public boolean supportsCustomEditor() {
		return false;
	}

	@Override
	public String getToolTipText() {
		StringBuilder sb = new StringBuilder( 50 );
		sb.append( "<html>" );
		int n = owner.getItemCount();
		for( int i = 0; i < n; i++ ) {
			if( i > 0 )
				sb.append( "<br>" );
			// Items are HTML-escaped so characters like < in an item do not break the tooltip
			// markup.
			sb.append( StringUtils2.escapeHtml( owner.getItem( i ) ) );
		}
		sb.append( "</html>" );
		return sb.toString();
	}

	final ListProperty owner;
}
