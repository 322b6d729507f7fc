/*
 * Builds forms whose label and button texts are moved into a bundle by
 * DesignerTestSetup.addExternalizedBundle. It then opens KeyChooserDialog on the designer and
 * drives it through the action map of its content pane. One test removes the selected key and
 * checks the bundle, the row count and the new selection. The other adds a German locale and fills
 * in the New String dialog from a repeating Swing timer while the add action runs.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;


import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

/**
 * The key chooser of the localization job: it lists the keys of the form's bundle, selects the
 * given key, and its "remove" command deletes the selected key from the bundle.
 */
class KeyChooserDialogTest
{
	/**
	 * The platform that was set before installPlatform, put back after each test.
	 */
	private FormEnvironment oldPlatform;

	@BeforeEach
	void installPlatform() {
		oldPlatform = DesignerTestSetup.installPlatform();
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void chooseAndRemoveKey() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" );
		button.setProperty( "text", "OK" );
		FormModel model = DesignerTestSetup.newForm( null, label, button );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		I18nManager i18n = DesignerTestSetup.addExternalizedBundle( designer );
		// After externalizing, the text properties hold FormMessage values, and their keys are
		// what the dialog lists.
		FormMessage labelText = (FormMessage) label.getProperty( "text" );
		FormMessage buttonText = (FormMessage) button.getProperty( "text" );

		KeyChooserDialog dialog = KeyChooserDialog.create( null, designer );
		try {
			assertEquals( 2, dialog.bundleModel.getRowCount() );
			// No key is selected until selectKey is called.
			assertNull( dialog.getSelectedKey() );
			dialog.selectKey( labelText.getKey() );
			assertEquals( labelText.getKey(), dialog.getSelectedKey() );

			((JComponent) dialog.getContentPane()).getActionMap().get( "remove" ).actionPerformed( null );
			// Removal deletes only the selected key, and the button's string stays in the bundle.
			assertFalse( i18n.hasMessage( labelText, BundleUtils.DEFAULT_LOCALE ) );
			assertTrue( i18n.hasMessage( buttonText, BundleUtils.DEFAULT_LOCALE ) );
			assertEquals( 1, dialog.bundleModel.getRowCount() );
			// After the removal the selection moves to the remaining row.
			assertEquals( buttonText.getKey(), dialog.getSelectedKey() );
		} finally {
			dialog.dispose();
		}
	}

	@Test
	void newKeyAddsStringInEachLocale() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		DesignContext designer = DesignerTestSetup.newDesigner( DesignerTestSetup.newForm( null, label ) );
		I18nManager i18n = DesignerTestSetup.addExternalizedBundle( designer );
		// A second locale, so the New String dialog has a value field for German after the default
		// one.
		i18n.addLocaleFrom( Locale.GERMAN, null, true );

		KeyChooserDialog dialog = KeyChooserDialog.create( null, designer );
		// the New String dialog: key, value in the default locale, value in German; OK
		Timer timer = new Timer( 200, e -> {
			// The timer fires every 200 ms until it is stopped. On each tick it looks for a
			// showing New String dialog and fills its fields in component order: key, default
			// value, German value.
			for( Window window : Window.getWindows() ) {
				if( window instanceof NewStringDialog && window.isShowing() ) {
					ArrayList<ValidatingTextField> fields = new ArrayList<>();
					collect( window, fields );
					fields.get( 0 ).setText( "Login.greeting" );
					fields.get( 1 ).setText( "Hello" );
					fields.get( 2 ).setText( "Hallo" );
					((NewStringDialog) window).accept();
				}
			}
		} );
		try {
			timer.start();
			// invokeAndWait returns only after the add action has finished, and so after the timer
			// has accepted the dialog.
			SwingUtilities.invokeAndWait( () -> ((JComponent) dialog.getContentPane()).getActionMap().get( "add" ).actionPerformed( null ) );
			// A FormMessage with just the key is enough to look the string up in each locale.
			FormMessage greeting = new FormMessage( null, "Login.greeting" );
			assertEquals( "Hello", i18n.getMessage( greeting, BundleUtils.DEFAULT_LOCALE ) );
			assertEquals( "Hallo", i18n.getMessage( greeting, Locale.GERMAN ) );
			assertEquals( 2, dialog.bundleModel.getRowCount() );
			assertEquals( "Login.greeting", dialog.getSelectedKey() );
		} finally {
			// Stopping the timer in finally keeps it from firing during later tests.
			timer.stop();
			dialog.dispose();
		}
	}

	/**
	 * A depth-first walk that collects the fields in child order; the indexes 0 to 2 used above
	 * depend on that order.
	 */
	private static void collect( Container container, ArrayList<ValidatingTextField> fields ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof ValidatingTextField )
				fields.add( (ValidatingTextField) c );
			else if( c instanceof Container )
				collect( (Container) c, fields );
		}
	}
}
