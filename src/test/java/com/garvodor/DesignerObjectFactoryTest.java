package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/**
 * The Swing toolkit's object factory, which the designer and the form preview use to instantiate
 * the beans of a form: abstract Swing bases get a stand-in instance, and a window class that only
 * takes an owner is created with a shared owner frame.
 */
class DesignerObjectFactoryTest
{
	/** a dialog class without a no-arg constructor, as forms often declare */
	public static class OwnedDialog
		extends JDialog
	{
		public OwnedDialog( Frame owner ) {
			super( owner );
		}
	}

	@Test
	void swingToolkitInstantiatesAbstractBasesAndOwnedWindows() throws Exception {
		ObjectFactory factory = ObjectFactory.create( new Gd(), getClass().getClassLoader() );
		assertTrue( factory instanceof DesignerObjectFactory );

		assertTrue( factory.newInstance( JComponent.class ) instanceof JComponent );
		assertTrue( factory.newInstance( AbstractAction.class ) instanceof AbstractAction );

		OwnedDialog dialog = (OwnedDialog) factory.newInstance( OwnedDialog.class );
		assertNotNull( dialog.getOwner() );
		// all such windows share one owner frame
		OwnedDialog dialog2 = (OwnedDialog) factory.newInstance( OwnedDialog.class );
		assertSame( dialog.getOwner(), dialog2.getOwner() );
		dialog.dispose();
		dialog2.dispose();
	}
}
