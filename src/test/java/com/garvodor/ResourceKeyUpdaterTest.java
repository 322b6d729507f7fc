/*
 * Each test starts from a form with one label whose text has been externalized into a bundle, so
 * its text property is a FormMessage whose key contains the label's name. One test runs the
 * designer's rename action and fills in the rename dialog from a queued task; the other runs
 * delete. Both then check the bundle through the I18nManager. The platform installed in setUp is
 * restored after each test.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;

/**
 * The designer keeps the form's bundle in step with its components (Localization preferences
 * "rename keys on rename" and "delete messages on delete", both on by default): renaming a
 * component renames the keys that name it, deleting it removes its messages.
 */
class ResourceKeyUpdaterTest
{
	private FormEnvironment oldPlatform;
	private FormComponent label;
	private DesignContext designer;
	private I18nManager i18n;

	@BeforeEach
	void setUp() throws Exception {
		oldPlatform = DesignerTestSetup.installPlatform();
		label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		FormModel model = DesignerTestSetup.newForm( null, label );
		designer = DesignerTestSetup.newDesigner( model );
		i18n = DesignerTestSetup.addBundle( designer );
		i18n.setAutoExternalize( true );
		// With auto-externalize on, externalizing the root turns the label's text into a bundle
		// message.
		i18n.externalizeNewComponent( model.getRoot(), BundleUtils.DEFAULT_LOCALE, null, null );
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void renameRenamesKeysOfComponent() throws Exception {
		FormMessage oldMessage = (FormMessage) label.getProperty( "text" );
		assertTrue( oldMessage.getKey().contains( "nameLabel" ) );

		SwingUtilities.invokeAndWait( () -> {
			designer.setSelection( new FormSelectable[] { label } );
			// Queued before the action runs. The action runs on this same event thread, so the
			// dialog can only be filled in by a later task from the event queue.
			SwingUtilities.invokeLater( () -> renameInDialog( "userLabel" ) );
			designer.getActionMap().get( "rename" ).actionPerformed( new ActionEvent( designer, 0, "rename" ) );
		} );

		FormMessage newMessage = (FormMessage) label.getProperty( "text" );
		// Only the name part of the key changes, and the message keeps its value "User name".
		assertEquals( oldMessage.getKey().replace( "nameLabel", "userLabel" ), newMessage.getKey() );
		assertEquals( "User name", i18n.getMessage( newMessage, BundleUtils.DEFAULT_LOCALE ) );
		// The old key is gone from the bundle, so the message was moved, not copied.
		assertFalse( i18n.hasMessage( oldMessage, BundleUtils.DEFAULT_LOCALE ) );
	}

	@Test
	void deleteRemovesMessagesOfComponent() throws Exception {
		FormMessage message = (FormMessage) label.getProperty( "text" );
		assertTrue( i18n.hasMessage( message, BundleUtils.DEFAULT_LOCALE ) );

		SwingUtilities.invokeAndWait( () -> {
			designer.setSelection( new FormSelectable[] { label } );
			designer.getActionMap().get( "delete" ).actionPerformed( new ActionEvent( designer, 0, "delete" ) );
		} );
		// the designer handles the deleted component's messages with the batch of changes
		SwingUtilities.invokeAndWait( () -> {} );

		// The deleted label's message must be gone from the default locale's bundle.
		assertFalse( i18n.hasMessage( message, BundleUtils.DEFAULT_LOCALE ) );
	}

	/**
	 * Looks for a showing rename dialog, types the name into its first editable text field and
	 * presses OK. If no dialog shows yet, it queues itself again and keeps retrying until one
	 * appears.
	 */
	private static void renameInDialog( String name ) {
		for( Window window : Window.getWindows() ) {
			if( window instanceof ComponentRenamePanel && window.isShowing() ) {
				findTextField( window ).setText( name );
				((ComponentRenamePanel) window).handleButton( StandardDialog.OK_ID );
				return;
			}
		}
		// not shown yet
		SwingUtilities.invokeLater( () -> renameInDialog( name ) );
	}

	/**
	 * Depth-first search for the first editable text field. Read-only fields are passed over, and
	 * null means none was found.
	 */
	private static JTextField findTextField( Container container ) {
		for( Component c : container.getComponents() ) {
			JTextField field = (c instanceof JTextField && ((JTextField) c).isEditable()) ? (JTextField) c
				: (c instanceof Container) ? findTextField( (Container) c ) : null;
			if( field != null )
				return field;
		}
		return null;
	}
}
