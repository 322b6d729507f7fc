/*
 * Drives the externalize action from start to end on the Swing event thread. A one-label form gets
 * a bundle, the action is bound to the designer, and its dialog is answered with OK by a task
 * queued just before the action runs. The label's text is then read back as a bundle message and
 * resolved in the default locale. The platform installed before each test is put back after it.
 */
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
 * The "Externalize Strings..." action of the form editor: its dialog lists the form's plain
 * strings, and OK moves the checked ones into the form's resource bundle.
 */
class ExternalizeStringsDialogTest
{
	/**
	 * Platform that was active before the test, kept so restorePlatform can reinstall it
	 * afterwards.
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
	void okExternalizesTheCheckedStrings() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		FormModel model = DesignerTestSetup.newForm( null, label );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		I18nManager i18n = DesignerTestSetup.addBundle( designer );

		ExternalizeAction externalize = new ExternalizeAction();
		// setModel is called on the event thread, and the enabled state is checked only after the
		// designer is bound.
		SwingUtilities.invokeAndWait( () -> externalize.setModel( designer ) );
		assertTrue( externalize.isEnabled() );

		SwingUtilities.invokeAndWait( () -> {
			// pressOk is queued before actionPerformed opens the dialog. If the dialog is modal,
			// its nested event loop runs this task, so OK is pressed while actionPerformed is
			// still waiting.
			SwingUtilities.invokeLater( ExternalizeStringsDialogTest::pressOk );
			externalize.actionPerformed( null );
		} );

		Object text = label.getProperty( "text" );
		assertTrue( text instanceof FormMessage, String.valueOf( text ) );
		assertEquals( "User name", i18n.getMessage( (FormMessage) text, BundleUtils.DEFAULT_LOCALE ) );
	}

	/** In the shown externalize dialog (all strings checked): OK. */
	private static void pressOk() {
		// Scans every open window for a showing dialog. If there is none, it queues itself again
		// on the event thread and polls once more, with no limit on tries.
		for( Window window : Window.getWindows() ) {
			if( window instanceof ExternalizeStringsDialog && window.isShowing() ) {
				((ExternalizeStringsDialog) window).clickButton( 0 );
				return;
			}
		}
		// not shown yet
		SwingUtilities.invokeLater( ExternalizeStringsDialogTest::pressOk );
	}
}
