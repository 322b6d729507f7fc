package com.garvodor;

import java.awt.Font;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

class ScaledHtmlDocument
	extends HTMLDocument
{
	final ScaledHtmlEditorKit kit;

	ScaledHtmlDocument( ScaledHtmlEditorKit kit, StyleSheet styles ) {
		super( styles );
		this.kit = kit;
	}

	@Override
	public Font getFont( AttributeSet attr ) {
		// Every font lookup goes through the shared cache, so all text in the document is scaled.
		return ScaledEditorPane.scaleFont( super.getFont( attr ) );
	}

	@Override
	public HTMLEditorKit.ParserCallback getReader( int pos ) {
		super.getReader( pos );
		// The returned reader strips explicit image dimensions before tags reach the document, and
		// marks the root element with the dark-mode class in a dark look and feel.
		return new HtmlDarkModeReader( this, pos );
	}
}
