package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

/**
 * "Externalize Strings..." and "Internalize Strings..." on a panel with a titled border: the Swing
 * toolkit's value resolver moves the title into the bundle (the border keeps "i18nKey=" and the
 * key), the generated code reads it from the bundle, and internalizing gives the title back.
 */
class ExternalizeBorderTitleTest
{
	@Test
	void titleGoesIntoTheBundleAndBack() throws Exception {
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			FormModel model = DesignerTestSetup.newForm( null );
			FormComponent panel = model.getRoot().getComponent( 0 );
			panel.setProperty( "border", new TitledBorder( "Address" ) );
			DesignContext designer = DesignerTestSetup.newDesigner( model );
			I18nManager i18n = DesignerTestSetup.addBundle( designer );

			runDialogAction( new ExternalizeAction(), designer );
			String title = ((TitledBorder) panel.getProperty( "border" )).getTitle();
			assertTrue( title.startsWith( "i18nKey=" ), title );
			FormMessage message = new FormMessage( null, title.substring( "i18nKey=".length() ) );
			assertEquals( "Address", i18n.getMessage( message, BundleUtils.DEFAULT_LOCALE ) );
			FormCodeWriter writer = new FormCodeWriter( designer.getBeanInfoLookup(), null );
			writer.setGeneratorEnabled( true ); // tests begin behind the licence check
			String code = writer.generate( model, null, "com.example.Login" );
			assertTrue( code.contains( "new TitledBorder(java.util.ResourceBundle.getBundle( \"Login\" ).getString( \"" + message.getKey() + "\" ))" ), code );

			runDialogAction( new ApplyAction(), designer );
			assertEquals( "Address", ((TitledBorder) panel.getProperty( "border" )).getTitle() );
			assertFalse( i18n.hasMessage( message, BundleUtils.DEFAULT_LOCALE ) );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}

	/** Performs the action of the form editor and presses OK in its dialog (all strings checked). */
	private static void runDialogAction( ModelEnablingListener action, DesignContext designer ) throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			action.setModel( designer );
			SwingUtilities.invokeLater( ExternalizeBorderTitleTest::pressOk );
			action.actionPerformed( null );
		} );
	}

	private static void pressOk() {
		for( Window window : Window.getWindows() ) {
			if( window instanceof ExternalizeStringsDialog && window.isShowing() ) {
				((ExternalizeStringsDialog) window).clickButton( 0 );
				return;
			}
			if( window instanceof InternalizeStringsPanel && window.isShowing() ) {
				((InternalizeStringsPanel) window).okPressed();
				return;
			}
		}
		// not shown yet
		SwingUtilities.invokeLater( ExternalizeBorderTitleTest::pressOk );
	}
}
