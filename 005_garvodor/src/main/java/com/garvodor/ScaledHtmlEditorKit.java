/*
 * HTML editor kit whose documents scale their fonts and whose views come from
 * ScaledHtmlViewFactory.
 */
package com.garvodor;

import javax.swing.text.Document;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

class ScaledHtmlEditorKit
	extends HTMLEditorKit
{
	@Override
	public Document createDefaultDocument() {
		StyleSheet defaultStyles = getStyleSheet();

		// A fresh style sheet that links the kit's styles lets each document add rules without
		// changing the kit's shared sheet.
		StyleSheet css = new StyleSheet();
		css.addStyleSheet( defaultStyles );

		HTMLDocument d = new ScaledHtmlDocument( this, css );
		d.setParser( getParser() );
		d.setAsynchronousLoadPriority( 4 );
		d.setTokenThreshold( 100 );

		return d;
	}

	@Override
	public ViewFactory getViewFactory() {
		return new ScaledHtmlViewFactory();
	}
}
