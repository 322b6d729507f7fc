package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.beans.Beans;

import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/**
 * The Localization preference page's Add of a property excluded from externalizing: its dialog
 * takes the property name, Browse chooses the class in the bean chooser (a class of the class
 * path, found by its name), and OK lists "property (class)" for the key "class#property".
 */
class ExcludedPropertyDialogTest
{
	@Test
	void addTakesPropertyAndChosenClass() throws Exception {
		FormEnvironment oldPlatform = AppContext.getPlatform();
		Beans.setDesignTime( true );
		// the standalone's host: its default project (no class path) is the chooser's
		AppContext.setPlatform( new DesignerPlatform() );
		FocusWidthUnitConverter.ensureLoaded();
		int[] ticks = { 0 };
		String[] listed = { null };
		Timer timer = new Timer( 300, e -> {
			// no answer within 30 s: the dialogs are closed (the test fails, it does not hang)
			if( ++ticks[0] > 100 ) {
				for( Window window : Window.getWindows() ) {
					if( window instanceof BeanChooserDialog || window instanceof ExcludePropertyDialog )
						window.dispose();
				}
				return;
			}
			for( Window window : Window.getWindows() ) {
				// the chooser of the exclude dialog's Browse (not one another test left open)
				if( window instanceof BeanChooserDialog && window.isShowing() && window.getOwner() instanceof ExcludePropertyDialog ) {
					BeanClassChooser chooser = DesignerTestSetup.find( window, BeanClassChooser.class );
					if( chooser.scanWorker == null ) {
						chooser.searchField.setText( "JToggleButton" );
						listed[0] = String.valueOf( chooser.classList.getModel().getSize() );
						((BeanChooserDialog) window).getRootPane().getDefaultButton().doClick();
					}
					return;
				}
			}
			for( Window window : Window.getWindows() ) {
				if( window instanceof ExcludePropertyDialog && window.isShowing() ) {
					ExcludePropertyDialog dialog = (ExcludePropertyDialog) window;
					JTextField nameField = DesignerTestSetup.find( dialog, JTextField.class );
					// the property name, then Browse; once the chooser has closed: OK
					if( nameField.getText().isEmpty() ) {
						nameField.setText( "toolTipText" );
						EventQueue.invokeLater( () -> dialog.actionPerformed( null ) );
					} else
						dialog.getRootPane().getDefaultButton().doClick();
				}
			}
		} );
		try {
			EventQueue.invokeAndWait( () -> {
				LocalizationPreferences page = new LocalizationPreferences();
				page.configure( "i18n", null, null );
				timer.start();
				page.excludeList.getActionMap().get( "add" ).actionPerformed( null );
				assertEquals( 1, page.keyListModel.size(), "classes listed for JToggleButton: " + listed[0] );
				assertEquals( "javax.swing.JToggleButton#toolTipText", page.keyListModel.get( 0 ).value );
				assertEquals( "toolTipText (javax.swing.JToggleButton)", page.keyListModel.get( 0 ).label );
			} );
		} finally {
			timer.stop();
			for( Window window : Window.getWindows() ) {
				if( window instanceof BeanChooserDialog || window instanceof ExcludePropertyDialog )
					window.dispose();
			}
			AppContext.setPlatform( oldPlatform );
		}
	}
}
