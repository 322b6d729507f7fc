package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

/**
 * The "Localize..." action of the form editor's localization tool bar: its dialog shows the
 * form's localization settings and bundle strings; a new key prefix and a string changed in the
 * table go into the form's localization when the dialog is closed with OK.
 */
class LocalizeDialogTest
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
	void okAppliesPrefixAndChangedString() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		FormModel model = DesignerTestSetup.newForm( null, label );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		I18nManager i18n = DesignerTestSetup.addExternalizedBundle( designer );
		FormMessage message = (FormMessage) label.getProperty( "text" );

		ShowDesignAction localize = new ShowDesignAction();
		SwingUtilities.invokeAndWait( () -> localize.setModel( designer ) );
		assertTrue( localize.isEnabled() );

		AtomicReference<LocalizeDialog> shown = new AtomicReference<>();
		SwingUtilities.invokeAndWait( () -> {
			SwingUtilities.invokeLater( () -> fillInAndAccept( shown ) );
			localize.actionPerformed( null );
		} );

		assertEquals( "Login2", i18n.getKeyPrefix() );
		assertEquals( "Name", i18n.getMessage( message, BundleUtils.DEFAULT_LOCALE ) );

		// its buttons show their texts without the mnemonic marker, with the mnemonic
		ArrayList<Component> all = new ArrayList<>();
		collect( shown.get().getContentPane(), all );
		assertTrue( all.stream().anyMatch( c -> c instanceof JButton
			&& "New Locale...".equals( ((JButton) c).getText() ) && ((JButton) c).getMnemonic() == 'N' ) );
	}

	/** In the shown localize dialog: a new prefix, the string's default text changed, OK. */
	private static void fillInAndAccept( AtomicReference<LocalizeDialog> shown ) {
		LocalizeDialog dialog = null;
		for( Window window : Window.getWindows() ) {
			if( window instanceof LocalizeDialog && window.isShowing() )
				dialog = (LocalizeDialog) window;
		}
		if( dialog == null ) {
			// not shown yet
			SwingUtilities.invokeLater( () -> fillInAndAccept( shown ) );
			return;
		}
		shown.set( dialog );

		ArrayList<Component> all = new ArrayList<>();
		collect( dialog.getContentPane(), all );
		for( Component c : all ) {
			if( c instanceof TextField && ((TextField) c).isEditable() )
				((TextField) c).setText( "Login2" );
			else if( c instanceof JTable ) {
				JTable table = (JTable) c;
				// column 1: the default locale
				table.setValueAt( "Name", 0, 1 );
			}
		}
		dialog.okPressed();
	}

	private static void collect( Container container, ArrayList<Component> all ) {
		for( Component c : container.getComponents() ) {
			all.add( c );
			if( c instanceof Container )
				collect( (Container) c, all );
		}
	}
}
