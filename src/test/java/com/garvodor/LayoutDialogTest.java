/*
 * Opens LayoutDialog modally on the event thread and presses OK from a one-shot Swing timer that
 * fires while showDialog blocks. It reads the dialog's result after invokeAndWait returns. The
 * first test shows that the layout chosen in one dialog is preselected in the next. The second
 * uses a project whose library directory holds empty MigLayout jar files and answers the copy
 * prompt with Yes.
 */
package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The layout dialog of a new container: the chosen layout manager; the choice is offered again
 * next time; a layout whose library the project lacks is offered for copying into the project.
 */
class LayoutDialogTest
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
	void chosenLayoutIsKept() throws Exception {
		// Set on the event thread and read on the test thread after invokeAndWait has returned.
		AtomicInteger result = new AtomicInteger( -1 );
		// An array, so that the lambdas can store the dialogs and the test can read them
		// afterwards.
		LayoutDialog[] dialogs = new LayoutDialog[2];
		EventQueue.invokeAndWait( () -> {
			LayoutDialog dialog = dialogs[0] = new LayoutDialog( null, null, null );
			Timer timer = new Timer( 200, e -> {
				JComboBox<?> combo = find( dialog, JComboBox.class );
				// The items are LabeledValue entries, matched on their value, which is the layout
				// class name.
				for( int i = 0; i < combo.getItemCount(); i++ ) {
					if( ((LabeledValue) combo.getItemAt( i )).value.equals( FlowLayout.class.getName() ) )
						combo.setSelectedIndex( i );
				}
				dialog.okPressed();
			} );
			// One shot, so OK is pressed just once.
			timer.setRepeats( false );
			timer.start();
			result.set( dialog.showDialog() );
		} );
		assertEquals( StandardDialog.OK_ID, result.get() );
		assertEquals( FlowLayout.class, dialogs[0].getLayoutManager().getLayoutClass() );

		// the next new container offers the same layout manager
		EventQueue.invokeAndWait( () -> {
			dialogs[1] = new LayoutDialog( null, null, null );
			// This dialog is accepted without touching the combo box, so its layout name is the
			// remembered choice.
			Timer timer = new Timer( 200, e -> dialogs[1].okPressed() );
			timer.setRepeats( false );
			timer.start();
			dialogs[1].showDialog();
		} );
		assertEquals( "java.awt.FlowLayout", dialogs[1].getLayoutName() );
	}

	@Test
	void missingLayoutLibraryIsOfferedForCopy() throws Exception {
		File home = Files.createTempDirectory( "libs" ).toFile();
		// Empty files named like MigLayout's two jars, placed in the library home.
		new File( home, "miglayout-swing.jar" ).createNewFile();
		new File( home, "miglayout-core.jar" ).createNewFile();
		List<String> classPathUpdates = new ArrayList<>();
		// Records the first argument of each class path update the project receives; the test
		// expects a single update, miglayout.
		FormProject project = DesignerTestSetup.libraryProject( home, args -> classPathUpdates.add( (String) args[0] ) );

		AtomicInteger result = new AtomicInteger( -1 );
		EventQueue.invokeAndWait( () -> {
			LayoutDialog dialog = new LayoutDialog( null, project, null );
			Timer timer = new Timer( 200, e -> {
				JComboBox<?> combo = find( dialog, JComboBox.class );
				for( int i = 0; i < combo.getItemCount(); i++ ) {
					if( ((LabeledValue) combo.getItemAt( i )).value.equals( MigLayout.class.getName() ) )
						combo.setSelectedIndex( i );
				}
				// the copy prompt: Yes
				Timer yes = new Timer( 200, e2 -> {
					// 200 ms after it starts, the nested timer clicks the Yes button of any other
					// showing dialog. It is started before okPressed, which is where the prompt
					// comes from.
					for( Window w : Window.getWindows() ) {
						AbstractButton button = (w instanceof JDialog && w != dialog && w.isShowing())
							? findButton( w, Dialogs.YES_TEXT ) : null;
						if( button != null )
							button.doClick();
					}
				} );
				yes.setRepeats( false );
				yes.start();
				dialog.okPressed();
			} );
			timer.setRepeats( false );
			timer.start();
			result.set( dialog.showDialog() );
		} );
		assertEquals( StandardDialog.OK_ID, result.get() );
		assertEquals( List.of( "miglayout" ), classPathUpdates );
	}

	/**
	 * A depth-first search that returns the first button whose text equals the given text, or null
	 * if there is none.
	 */
	private static AbstractButton findButton( Container container, String text ) {
		for( Component child : container.getComponents() ) {
			if( child instanceof AbstractButton && text.equals( ((AbstractButton) child).getText() ) )
				return (AbstractButton) child;
			AbstractButton button = (child instanceof Container) ? findButton( (Container) child, text ) : null;
			if( button != null )
				return button;
		}
		return null;
	}
}
