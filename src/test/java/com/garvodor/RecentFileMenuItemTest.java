/*
 * Builds a Reopen menu model over two recent forms, takes the second entry and parses its HTML
 * name with Swing's HTML kit. The style of each character is then read back from the parsed
 * document. This way the test sees underlining as rendered text would, not as markup.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.StringReader;

import javax.swing.Action;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;

import org.junit.jupiter.api.Test;

/**
 * A Reopen menu entry shows its number as mnemonic, underlined; the file name and folder
 * after it are not underlined.
 */
class RecentFileMenuItemTest
{
	@Test
	void onlyTheMnemonicIsUnderlined() throws Exception {
		FileListModel<String> recentForms = new FileListModel<>( new XmlPreferences( null, "" ), "recentForms" );
		// open does nothing here; only the entry's name and mnemonic are checked.
		RecentFilesModel reopenMenu = new RecentFilesModel( recentForms ) {
			@Override
			protected void open( java.io.File file ) {
			}
		};
		recentForms.add( "/forms/a/About.jfd" );
		recentForms.add( "/forms/b/Login.jfd" );

		// Entries sort by name, so index 1 is Login.jfd. Its number is one more than the index,
		// hence VK_2.
		Action entry = reopenMenu.getAction( 1 );
		assertEquals( KeyEvent.VK_2, entry.getValue( Action.MNEMONIC_KEY ) );

		HTMLEditorKit kit = new HTMLEditorKit();
		HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
		kit.read( new StringReader( (String) entry.getValue( Action.NAME ) ), doc, 0 );
		String text = doc.getText( 0, doc.getLength() );
		int mnemonic = text.indexOf( "2Login.jfd" );
		assertTrue( mnemonic >= 0, text );
		assertTrue( isUnderlined( doc, mnemonic ) );
		// Every visible character after the number must be plain; whitespace is skipped.
		for( int i = mnemonic + 1; i < text.length(); i++ ) {
			if( !Character.isWhitespace( text.charAt( i ) ) )
				assertFalse( isUnderlined( doc, i ), "underlined: " + text.substring( i ) );
		}
	}

	/**
	 * An InlineView over the character's element lets the style sheet resolve the attributes the
	 * view would paint with, including underline from markup or CSS.
	 */
	private static boolean isUnderlined( HTMLDocument doc, int offset ) {
		InlineView view = new InlineView( doc.getCharacterElement( offset ) );
		return StyleConstants.isUnderline( doc.getStyleSheet().getViewAttributes( view ) );
	}
}
