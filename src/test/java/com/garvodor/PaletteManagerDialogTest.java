package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;

import org.junit.jupiter.api.Test;

/**
 * The palette manager (the palette panel's "Palette Manager..." dialog): it edits a copy of the
 * palette - here moving a bean to another category - and tells whether the palette was changed.
 */
class PaletteManagerDialogTest
{
	@Test
	void editsCopyOfPalette() throws Exception {
		EventQueue.invokeAndWait( () -> {
			PaletteCategory palette = new PaletteCategory( "Swing" );
			PaletteBean containers = new PaletteBean( "containers", "Containers", null, null );
			containers.addItem( new ChoiceResult( "JPanel", null, null, ChoiceResult.TYPE_CONTAINER, "javax.swing.JPanel" ), -1 );
			palette.addBean( containers, -1 );
			PaletteBean components = new PaletteBean( "components", "Components", null, null );
			components.addItem( new ChoiceResult( "JButton", null, null, 0, "javax.swing.JButton" ), -1 );
			palette.addBean( components, -1 );

			PaletteManagerDialog dialog = new PaletteManagerDialog( null, new DesignContext( null ) );
			dialog.setPaletteRoot( palette );
			PaletteCategory copy = dialog.getPaletteRoot();
			assertNotSame( palette, copy );
			assertFalse( dialog.isModified() );

			// move JButton into "Containers": the copy changes, the shown palette not
			dialog.moveOrCopyItems( true, new ChoiceResult[] { copy.getBean( 1 ).getItem( 0 ) }, copy.getBean( 0 ), -1 );
			assertEquals( 2, copy.getBean( 0 ).getItemCount() );
			assertEquals( 0, copy.getBean( 1 ).getItemCount() );
			assertEquals( 1, palette.getBean( 0 ).getItemCount() );
			assertTrue( dialog.isModified() );

			dialog.onClosed( 1 );
			dialog.dispose();
		} );
	}
}
