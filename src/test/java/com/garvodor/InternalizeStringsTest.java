package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

/**
 * The "Internalize Strings..." action of the form editor: its dialog lists the form's bundle
 * strings, and OK puts the checked ones back into the form as plain strings.
 */
class InternalizeStringsTest
{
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
	void okInternalizesTheCheckedStrings() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		FormModel model = DesignerTestSetup.newForm( null, label );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		I18nManager i18n = DesignerTestSetup.addExternalizedBundle( designer );
		FormMessage message = (FormMessage) label.getProperty( "text" );

		ApplyAction internalize = new ApplyAction();
		SwingUtilities.invokeAndWait( () -> internalize.setModel( designer ) );
		assertTrue( internalize.isEnabled() );

		SwingUtilities.invokeAndWait( () -> {
			SwingUtilities.invokeLater( InternalizeStringsTest::pressOk );
			internalize.actionPerformed( null );
		} );

		assertEquals( "User name", label.getProperty( "text" ) );
		assertFalse( i18n.hasMessage( message, BundleUtils.DEFAULT_LOCALE ) );
	}

	/** In the shown internalize dialog (all strings checked): OK. */
	private static void pressOk() {
		for( Window window : Window.getWindows() ) {
			if( window instanceof InternalizeStringsPanel && window.isShowing() ) {
				((InternalizeStringsPanel) window).okPressed();
				return;
			}
		}
		// not shown yet
		SwingUtilities.invokeLater( InternalizeStringsTest::pressOk );
	}
}
