package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The dialogs that the Eclipse plug-in's start registers (PlatformSupport.registerEditorFactory(
 * new ComponentEditorFactory())): a dialog shows its content, runs its show action when opened
 * and its dispose action when closed.
 */
class DialogWrapperTest
{
	@Test
	void showsAndClosesDialog() throws Exception {
		JLabel content = new JLabel( "content" );
		AtomicBoolean opened = new AtomicBoolean();
		AtomicBoolean closed = new AtomicBoolean();
		DialogHandle[] dialog = new DialogHandle[1];
		SwingUtilities.invokeAndWait( () -> {
			dialog[0] = new ComponentEditorFactory().createEditor( null, "Edit", false, content );
			dialog[0].addShowAction( () -> opened.set( true ) );
			dialog[0].addDisposeAction( () -> closed.set( true ) );
			dialog[0].show();
		} );
		try {
			for( int i = 0; i < 100 && !opened.get(); i++ ) {
				Thread.sleep( 20 );
				SwingUtilities.invokeAndWait( () -> {} );
			}
			assertTrue( opened.get(), "show action ran" );
			assertTrue( content.isShowing() );
			assertEquals( "Edit", dialog[0].getTitle() );
		} finally {
			SwingUtilities.invokeAndWait( () -> dialog[0].close() );
		}
		SwingUtilities.invokeAndWait( () -> {} );
		assertTrue( closed.get(), "dispose action ran" );
		assertFalse( content.isShowing() );
	}
}
