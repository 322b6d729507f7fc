package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/**
 * The preference pages that the standalone start registers, each opened through Edit > Preferences
 * (as PreferencesDialogTest does): a value changed on the page is stored when OK is pressed.
 */
class PreferencePagesTest
{
	@Test
	void localizationPageStoresChangedOption() throws Exception {
		boolean rename = I18nSettings.load( null ).isRenameKeysOnRename();
		try {
			changeOnPage( PreferenceKeys2.PREFS_LOCALIZATION,
				page -> find( page, AbstractButton.class, "Rename resource keys when renaming components" ).get( 0 ).doClick() );
			assertEquals( !rename, I18nSettings.load( null ).isRenameKeysOnRename() );
		} finally {
			I18nSettings settings = I18nSettings.load( null );
			settings.setRenameKeysOnRename( rename );
			settings.flushSettings();
		}
	}

	@Test
	void nativeLibraryPathsPageStoresRemovedFolder() throws Exception {
		String[] oldPath = Platform.getNativeLibraryPath();
		Platform.setNativeLibraryPath( new String[] { "/opt/libs1", "/opt/libs2" } );
		try {
			changeOnPage( PreferenceKeys2.PREFS_NATIVE_LIBRARY_PATHS, page -> {
				DirectoryChooserField nativePathList = find( page, DirectoryChooserField.class, null ).get( 1 );
				nativePathList.setSelectedIndices( new int[] { 0 } );
				find( nativePathList, AbstractButton.class, "Remove" ).get( 0 ).doClick();
			} );
			assertArrayEquals( new String[] { "/opt/libs2" }, Platform.getNativeLibraryPath() );
			assertEquals( "/opt/libs2", PreferencesUtils.getStringList( Platform.getPreferences(), "nativeLibraryPath" )[0] );
		} finally {
			Platform.setNativeLibraryPath( oldPath );
			Platform.save();
		}
	}

	/**
	 * Opens the Preferences dialog of the standalone designer on the page, lets the change act on
	 * the dialog's content and presses OK.
	 */
	private static void changeOnPage( String pageName, Consumer<Container> change ) throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<>();
		EventQueue.invokeAndWait( () -> {
			FormEnvironment oldPlatform = AppContext.getPlatform();
			Beans.setDesignTime( true );
			DesignerPlatform platform = new DesignerPlatform();
			AppContext.setPlatform( platform );
			try {
				platform.updateKeys();
				if( FilterModel.getInstance().findPage( pageName ) == null )
					Launcher.registerPreferencePages();
				PreferencesPage dialog = new PreferencesPage( null, FilterModel.getInstance(),
					platform.getPreferences(), platform.getRootPrefs() );
				dialog.initDialog();
				try {
					dialog.selectPage( pageName );
					assertEquals( pageName, dialog.getPageName() );
					change.accept( dialog.getContentPane() );
					dialog.okPressed();
				} finally {
					dialog.dispose();
				}
			} catch( Throwable ex ) {
				failure.set( ex );
			} finally {
				AppContext.setPlatform( oldPlatform );
			}
		} );
		if( failure.get() instanceof Error )
			throw (Error) failure.get();
		if( failure.get() != null )
			throw new AssertionError( failure.get() );
	}

	/**
	 * The components of that type (with that text, if the text is given) in the container, in
	 * the order of the component tree.
	 */
	static <T extends Component> List<T> find( Container container, Class<T> type, String text ) {
		List<T> found = new ArrayList<>();
		for( Component c : container.getComponents() ) {
			if( type.isInstance( c ) && (text == null || text.equals( ((AbstractButton) c).getText() )) )
				found.add( type.cast( c ) );
			if( c instanceof Container )
				found.addAll( find( (Container) c, type, text ) );
		}
		return found;
	}
}
