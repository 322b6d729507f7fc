package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The closeable titled panel (popup views, property editor popups): a click anywhere on the panel
 * closes it, also when its close button is not shown; a null title removes the title bar label.
 */
class CloseableTitledPanelTest
{
	@Test
	void clickClosesAndTitleComesAndGoes() {
		CloseableTitledPanel panel = new CloseableTitledPanel( 8, false );
		JLabel content = new JLabel( "content" );
		panel.setContent( content );
		int[] closed = new int[1];
		panel.addCloseListener( e -> closed[0]++ );

		panel.dispatchEvent( new MouseEvent( panel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1 ) );
		assertEquals( 1, closed[0] );

		int count = panel.getComponentCount();
		panel.setTitle( "Title" );
		assertEquals( count + 1, panel.getComponentCount() );
		panel.setTitle( null );
		assertEquals( count, panel.getComponentCount() );
		assertSame( content, panel.getContent() );
		assertFalse( content.isOpaque() );
	}
}
