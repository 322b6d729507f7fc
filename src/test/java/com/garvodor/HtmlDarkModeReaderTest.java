package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

import com.formdev.flatlaf.FlatDarkLaf;

/**
 * The HTML pane of the designer's tips (Help > Tip of the Day: HtmlEditorPane with its scaled
 * HTML kit) reads its text through HtmlDarkModeReader: in a dark look and feel the root element
 * gets the dark-mode class, and images lose their explicit sizes.
 */
class HtmlDarkModeReaderTest
{
	@Test
	void darkLookAndFeelMarksRootElement() throws Exception {
		LookAndFeel oldLaf = UIManager.getLookAndFeel();
		UIManager.setLookAndFeel( new FlatDarkLaf() );
		try {
			SwingUtilities.invokeAndWait( () -> {
				HtmlEditorPane pane = new HtmlEditorPane();
				pane.setContentType( "text/html" );
				pane.setText( "<html><body><p><img src=\"tip.png\" width=\"40\" height=\"30\"></p></body></html>" );

				Element root = pane.getDocument().getDefaultRootElement();
				assertEquals( "fd-dark", root.getAttributes().getAttribute( HTML.Attribute.CLASS ) );
				Element img = findElement( root, HTML.Tag.IMG );
				assertNotNull( img );
				assertNull( img.getAttributes().getAttribute( HTML.Attribute.WIDTH ) );
			} );
		} finally {
			UIManager.setLookAndFeel( oldLaf );
		}
	}

	private static Element findElement( Element element, HTML.Tag tag ) {
		if( element.getAttributes().getAttribute( javax.swing.text.StyleConstants.NameAttribute ) == tag )
			return element;
		for( int i = 0; i < element.getElementCount(); i++ ) {
			Element found = findElement( element.getElement( i ), tag );
			if( found != null )
				return found;
		}
		return null;
	}
}
