package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The base of the designer's dialogs: a button of the button bar closes the dialog with its id
 * as the result, unless a dialog listener vetoes the click or the button is disabled.
 */
class BasicDialogTest
{
	@Test
	void buttonClosesDialogWithItsId() throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			BasicDialog dialog = new BasicDialog( (Frame) null );
			dialog.buildDialog();
			assertNotNull( dialog.findButton( 0 ) );
			assertSame( dialog.findButton( 0 ), dialog.getRootPane().getDefaultButton() );

			dialog.clickButton( 1 );
			assertEquals( 1, dialog.getResult() );
			assertFalse( dialog.isVisible() );
		} );
	}

	@Test
	void vetoAndDisabledButtonKeepResult() throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			BasicDialog dialog = new BasicDialog( (Frame) null );
			dialog.buildDialog();
			dialog.setResult( 5 );

			// the listener refuses cancel only
			dialog.addDialogListener( (d, id) -> id != 1 );
			dialog.clickButton( 1 );
			assertEquals( 5, dialog.getResult() );

			// a disabled OK button ignores the click
			dialog.findButton( 0 ).setEnabled( false );
			dialog.clickButton( 0 );
			assertEquals( 5, dialog.getResult() );

			// an id without a button still reaches the dialog (Escape, title-bar close)
			dialog.clickButton( 2 );
			assertEquals( 2, dialog.getResult() );
			dialog.dispose();
		} );
	}
}
