package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

/**
 * The dialogs' table: ENTER and ESCAPE are left to the dialog unless a cell is being edited,
 * and a key with a modifier does not start editing.
 */
class KeyAwareTableTest
{
	private static final KeyStroke ENTER = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
	private static final KeyStroke ESCAPE = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );

	@Test
	void enterAndEscapeGoToTheDialogUnlessEditing() {
		KeyAwareTable table = new KeyAwareTable( new Object[][] { { "a" } }, new Object[] { "name" } );

		assertFalse( table.processKeyBinding( ENTER, key( table, KeyEvent.VK_ENTER, 0 ), JComponent.WHEN_FOCUSED, true ) );
		assertFalse( table.processKeyBinding( ESCAPE, key( table, KeyEvent.VK_ESCAPE, 0 ), JComponent.WHEN_FOCUSED, true ) );

		// while editing, ENTER commits the cell and is consumed
		assertTrue( table.editCellAt( 0, 0, null ) );
		assertTrue( table.isEditing() );
		assertTrue( table.processKeyBinding( ENTER, key( table, KeyEvent.VK_ENTER, 0 ), JComponent.WHEN_FOCUSED, true ) );
		assertFalse( table.isEditing() );
	}

	@Test
	void modifiedKeysDoNotStartEditing() {
		KeyAwareTable table = new KeyAwareTable( new Object[][] { { "a" } }, new Object[] { "name" } );

		assertFalse( table.editCellAt( 0, 0, key( table, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK ) ) );
		assertFalse( table.editCellAt( 0, 0, key( table, KeyEvent.VK_ESCAPE, 0 ) ) );
		assertTrue( table.editCellAt( 0, 0, key( table, KeyEvent.VK_A, 0 ) ) );
	}

	private static KeyEvent key( JComponent source, int keyCode, int modifiers ) {
		return new KeyEvent( source, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED );
	}
}
