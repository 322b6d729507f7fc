/*
 * HTML reader for a ScaledHtmlDocument that removes width and height from img tags before the
 * standard reader handles them.
 */
package com.garvodor;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

class ScaledHtmlReader
	extends HTMLDocument.HTMLReader
{
	final ScaledHtmlDocument document;

	ScaledHtmlReader( ScaledHtmlDocument d, int pos ) {
		// The qualified super call is needed because HTMLReader is an inner class of HTMLDocument.
		d.super( pos );
		this.document = d;
	}

	@Override
	public void handleSimpleTag( HTML.Tag t, MutableAttributeSet a, int pos ) {
		if( t == HTML.Tag.IMG ) {
			// ignore explicit width and height of images
			a.removeAttribute( HTML.Attribute.WIDTH );
			a.removeAttribute( HTML.Attribute.HEIGHT );
		}
		super.handleSimpleTag( t, a, pos );
	}
}
