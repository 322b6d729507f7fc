package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.beans.Beans;
import java.util.Arrays;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/**
 * Edit > Preferences of the standalone designer: the pages that the start registers are listed,
 * and a changed option of a page is stored when the dialog is confirmed.
 */
class PreferencesDialogTest
{
	@Test
	void changedOptionIsStoredOnOk() throws Exception {
		DesignerTestSetup.onEventThread( PreferencesDialogTest::showAndChange );
	}

	private static void showAndChange() {
		FormEnvironment oldPlatform = AppContext.getPlatform();
		Beans.setDesignTime( true );
		DesignerPlatform platform = new DesignerPlatform();
		AppContext.setPlatform( platform );
		try {
			platform.updateKeys();
			FocusWidthUnitConverter.ensureLoaded(); // as the designer's start does
			PreferencePagesTest.initializeLookAndFeels();
			Launcher.registerPreferencePages();
			// the settings read the platform's nodes again (as after a preferences import)
			FilterModel.getInstance().refresh();
			changeOption( platform );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}

	private static void changeOption( DesignerPlatform platform ) {
		PageInfo[] pages = FilterModel.getInstance().getPages();
		assertTrue( Arrays.stream( pages ).anyMatch( page -> "null Layout".equals( page.getTitle() ) ) );

		boolean snapToGrid = LayoutSettings.load( null ).isSnapToGrid();
		PreferencesPage dialog = new PreferencesPage( null, FilterModel.getInstance(),
			platform.getPreferences(), platform.getRootPrefs() );
		dialog.initDialog();
		try {
			// every page opens
			for( PageInfo page : pages ) {
				dialog.selectPage( page.getName() );
				assertEquals( page.getName(), dialog.getPageName() );
			}

			dialog.selectPage( PreferenceKeys2.PREFS_NULLLAYOUT );
			findButton( dialog.getContentPane(), "Snap to grid" ).doClick();
			dialog.okPressed();
		} finally {
			dialog.dispose();
		}

		assertEquals( !snapToGrid, LayoutSettings.load( null ).isSnapToGrid() );
		LayoutSettings settings = LayoutSettings.load( null );
		settings.setSnapToGrid( snapToGrid );
		settings.flushSettings();
	}

	@Test
	void lookAndFeelEntryShowsMnemonics() throws Exception {
		DesignerTestSetup.onEventThread( () -> {
			// the Look and Feels page's Add...: texts without the mnemonic marker, with the mnemonic
			LookAndFeelEditDialog dialog = new LookAndFeelEditDialog( null, null, false );
			try {
				MnemonicLabel jarLabel = DesignerTestSetup.find( dialog.getContentPanel(), MnemonicLabel.class );
				assertEquals( "Jar path:", jarLabel.getText() );
				assertEquals( 'J', jarLabel.getDisplayedMnemonic() );
				assertEquals( 'B', findButton( dialog.getContentPanel(), "Browse..." ).getMnemonic() );
			} finally {
				dialog.dispose();
			}
		} );
	}

	private static AbstractButton findButton( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof AbstractButton && text.equals( ((AbstractButton) c).getText() ) )
				return (AbstractButton) c;
			if( c instanceof Container ) {
				AbstractButton button = findButton( (Container) c, text );
				if( button != null )
					return button;
			}
		}
		return null;
	}
}
