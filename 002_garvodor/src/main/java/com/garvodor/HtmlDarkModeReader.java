package com.garvodor;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * An {@link HTMLDocument.HTMLReader} that applies a dark-mode style class to the root element, and
 * filters some attributes.
 */
class HtmlDarkModeReader
	extends HTMLDocument.HTMLReader
{
	final ScaledHtmlDocument owner;

	HtmlDarkModeReader( ScaledHtmlDocument htmlPane, int offset ) {
		// HTMLReader is an inner class of HTMLDocument, so the pane supplies the enclosing
		// instance through a qualified super call.
		htmlPane.super( offset );
		owner = htmlPane;
	}

	@Override
	public void handleStartTag( HTML.Tag t, MutableAttributeSet set, int pos ) {
		// The class is added before super handles the tag, so the element is created with it.
		if( t == HTML.Tag.HTML && SwingHelper.isDarkMode() )
			set.addAttribute( HTML.Attribute.CLASS, "fd-dark" );
		super.handleStartTag( t, set, pos );
	}

	@Override
	public void handleSimpleTag( HTML.Tag t, MutableAttributeSet set, int pos ) {
		// Width and height are removed before super builds the element, so the image keeps its
		// natural size.
		if( t == HTML.Tag.IMG ) {
			// Ignore explicit image sizes
			set.removeAttribute( HTML.Attribute.WIDTH );
			set.removeAttribute( HTML.Attribute.HEIGHT );
		}
		super.handleSimpleTag( t, set, pos );
	}
}
