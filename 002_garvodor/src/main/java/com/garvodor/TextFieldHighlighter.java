package com.garvodor;

import java.awt.Graphics;

import javax.swing.text.DefaultHighlighter;

/**
 * Highlighter of text fields that paints the selection only while the field has the focus
 * (GTK paints the selection of all fields, so several fields would look focused).
 */
class TextFieldHighlighter
	extends DefaultHighlighter
{
	private final TextComponentDecorator owner;

	TextFieldHighlighter( TextComponentDecorator owner ) {
		this.owner = owner;
	}

	@Override
	public void paint( Graphics g ) {
		if( owner.component.hasFocus() )
			super.paint( g );
	}
}
