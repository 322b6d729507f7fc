package com.garvodor;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HTML factory that produces {@link HiDpiImageView} instances for {@code <img>}
 * tags when the UI is scaled or on Mac, and falls back to the default HTML view
 * factory otherwise.
 */
class ImageAwareHtmlFactory
	extends HTMLEditorKit.HTMLFactory
{
	@Override
	public View create( Element elem ) {
		// When the UI is unscaled and not on Mac, every element gets the default view.
		if( !UIScaler.isScaled() && !PlatformInfo.IS_MAC_OS_X )
			return super.create( elem );

		AttributeSet attr = elem.getAttributes();
		// Only img elements without a "$ename" attribute get a HiDpiImageView; everything else
		// uses the default views.
		if( attr.getAttribute( "$ename" ) == null &&
			attr.getAttribute( StyleConstants.NameAttribute ) == HTML.Tag.IMG )
			return new HiDpiImageView( elem );

		return super.create( elem );
	}
}
