/*
 * View factory that creates a HiDpiImageView for img elements when UI scaling is active or on
 * macOS. In every other case, and for all other elements, it returns the standard HTML view.
 */
package com.garvodor;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

class ScaledHtmlViewFactory
	extends HTMLEditorKit.HTMLFactory
{
	@Override
	public View create( Element elem ) {
		if( !UIScaler.isScaled() && !PlatformInfo.IS_MAC_OS_X )
			return super.create( elem );

		AttributeSet attrs = elem.getAttributes();
		Object elementName = attrs.getAttribute( AbstractDocument.ElementNameAttribute );
		// An element with an explicit element name is not looked up as a tag, so o stays null and
		// the standard view is created.
		Object o = (elementName != null) ? null : attrs.getAttribute( StyleConstants.NameAttribute );
		if( o instanceof HTML.Tag ) {
			HTML.Tag kind = (HTML.Tag) o;
			if( kind == HTML.Tag.IMG )
				return new HiDpiImageView( elem );
		}

		return super.create( elem );
	}
}
