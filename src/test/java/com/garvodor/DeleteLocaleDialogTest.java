package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * "Delete Locale" of the localization: the dialog offers the form's locales except the default
 * one (whose bundle holds the base texts), sorted, behind a "no selection" entry, and yields the
 * locale picked.
 */
class DeleteLocaleDialogTest
{
	@Test
	void offersAllButDefaultLocale() throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			DeleteLocaleDialog dialog = DeleteLocaleDialog.create( null,
				new Locale[] { Locale.GERMAN, BundleUtils.DEFAULT_LOCALE, Locale.FRENCH } );
			dialog.buildDialog();
			JComboBox<?> combo = findCombo( dialog.getContentPane() );
			assertNotNull( combo );

			// placeholder first and selected: no locale chosen yet
			assertEquals( 3, combo.getItemCount() );
			assertNull( ((LabeledValue) combo.getItemAt( 0 )).value );
			assertNull( dialog.getSelectedLocale() );

			List<Object> offered = new ArrayList<>();
			for( int i = 1; i < combo.getItemCount(); i++ )
				offered.add( ((LabeledValue) combo.getItemAt( i )).value );
			assertFalse( offered.contains( BundleUtils.DEFAULT_LOCALE ) );
			assertTrue( offered.contains( Locale.GERMAN ) && offered.contains( Locale.FRENCH ) );

			combo.setSelectedIndex( 1 );
			assertEquals( ((LabeledValue) combo.getItemAt( 1 )).value, dialog.getSelectedLocale() );
			dialog.dispose();
		} );
	}

	private static JComboBox<?> findCombo( Container container ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JComboBox )
				return (JComboBox<?>) c;
			if( c instanceof Container ) {
				JComboBox<?> found = findCombo( (Container) c );
				if( found != null )
					return found;
			}
		}
		return null;
	}
}
