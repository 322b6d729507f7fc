/*
 * Tests open single pages of the standalone designer's Preferences dialog, change a control on
 * each page, press OK and check the stored value by loading the settings again. changeOnPage does
 * the work on the event dispatch thread. It installs a DesignerPlatform for the duration and
 * restores the previous platform afterwards. Any failure inside the event thread is carried back
 * to the test thread. Each test saves the old setting first and writes it back in a finally block.
 * find locates controls by type and, for buttons, by their text, in component-tree order.
 */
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
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;

import com.garvodor.runtime.GridBagSpec;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import org.junit.jupiter.api.Test;

/**
 * The preference pages that the standalone start registers, each opened through Edit > Preferences
 * (as PreferencesDialogTest does): a value changed on the page is stored when OK is pressed.
 */
class PreferencePagesTest
{
	@Test
	void localizationPageStoresChangedOptionAndExcludes() throws Exception {
		// The settings are seeded before the dialog opens so that the page starts from a known
		// exclude list.
		I18nSettings settings = I18nSettings.load( null );
		boolean rename = settings.isRenameKeysOnRename();
		String[] excludes = settings.getExternalizeExcludes();
		settings.setExternalizeExcludes( new String[] { "javax.swing.JLabel#text", "toolTipText" } );
		try {
			changeOnPage( PreferenceKeys2.PREFS_LOCALIZATION, page -> {
				// A click toggles the option, so the stored value must be the negation of rename,
				// whatever it was before.
				find( page, AbstractButton.class, "Rename resource keys when renaming components" ).get( 0 ).doClick();
				// the excluded "text (javax.swing.JLabel)" is removed
				find( page, ListBase.class, null ).get( 0 ).setSelectedIndex( 0 );
				find( page, AbstractButton.class, "Remove" ).get( 0 ).doClick();
			}, () -> {} );
			// Loading again reads the settings from the store, so this checks what OK wrote rather
			// than the object the page edited.
			assertEquals( !rename, I18nSettings.load( null ).isRenameKeysOnRename() );
			assertArrayEquals( new String[] { "toolTipText" }, I18nSettings.load( null ).getExternalizeExcludes() );
		} finally {
			settings.setRenameKeysOnRename( rename );
			settings.setExternalizeExcludes( excludes );
			settings.flushSettings();
		}
	}

	@Test
	void nativeLibraryPathsPageStoresRemovedFolder() throws Exception {
		AtomicReference<String[]> storedPath = new AtomicReference<>();
		// With two folders set, removing the entry at index 0 must leave exactly /opt/libs2.
		Platform.setNativeLibraryPath( new String[] { "/opt/libs1", "/opt/libs2" } );
		changeOnPage( PreferenceKeys2.PREFS_NATIVE_LIBRARY_PATHS, page -> {
			// The list is read here, after the dialog has opened on the test path, so the restore
			// below writes back the folders the page started with.
			storedPath.set( PreferencesUtils.getStringList( Platform.getPreferences(), "nativeLibraryPath" ) );
			// Index 1 picks the second DirectoryChooserField on the page, which is the native
			// library path list.
			DirectoryChooserField nativePathList = find( page, DirectoryChooserField.class, null ).get( 1 );
			nativePathList.setSelectedIndices( new int[] { 0 } );
			find( nativePathList, AbstractButton.class, "Remove" ).get( 0 ).doClick();
		}, () -> {
			// The check runs inside changeOnPage and still on the designer's platform, so
			// Platform.getPreferences reads the same store that OK wrote to.
			try {
				assertArrayEquals( new String[] { "/opt/libs2" },
					PreferencesUtils.getStringList( Platform.getPreferences(), "nativeLibraryPath" ) );
			} finally {
				Platform.setNativeLibraryPath( storedPath.get() );
				Platform.save();
			}
		} );
	}

	@Test
	void searchPathsPageLinkOpensBrowser() throws Exception {
		List<String> opened = new ArrayList<>();
		// The handler stands in for the browser and records each URL that would be opened; it is
		// cleared in finally so other tests are unaffected.
		DesktopLinkOpener.setUrlHandler( opened::add );
		try {
			changeOnPage( PreferenceKeys2.PREFS_SEARCH_PATHS, page -> {
				// a click on the page's first link (the Introspector API documentation)
				GenerateCodeButton info = find( page, GenerateCodeButton.class, null ).stream()
					.filter( label -> label.getText().contains( "Introspector" ) ).findFirst().get();
				// The regex keeps only the first href value of the label's HTML; with (?s) the dot
				// also matches line breaks, so markup that spans several lines still resolves.
				info.linkActivated( info.getText().replaceAll( "(?s).*?href=\"([^\"]*)\".*", "$1" ) );
			}, () -> {} );
		} finally {
			DesktopLinkOpener.setUrlHandler( null );
		}
		assertEquals( 1, opened.size() );
		assertTrue( opened.get( 0 ).startsWith( "https://docs.oracle.com/javase/8/docs/api/java/beans/Introspector.html" ), opened.get( 0 ) );
	}

	@Test
	void gridBagPageStoresDefaultColumnSpec() throws Exception {
		GridBagSpec oldSpec = GridBagPreferences.load( null ).getDefaultColumnSpec();
		// After OK, the spec shown in the editor must come back equal from a fresh load.
		GridBagSpec spec = new GridBagSpec( 2, 10, 0.5 ); // left, min. size 10, resize weight 0.5
		try {
			changeOnPage( PreferenceKeys2.PREFS_GRIDBAGLAYOUT,
				page -> find( page, GridBagSpecEditor.class, null ).get( 0 ).showSpec( spec ), () -> {} );
			assertEquals( spec, GridBagPreferences.load( null ).getDefaultColumnSpec() );
		} finally {
			GridBagPreferences settings = GridBagPreferences.load( null );
			settings.setDefaultColumnSpec( oldSpec );
			settings.flushSettings();
		}
	}

	@Test
	void propertiesViewPageStoresRemovedClientProperty() throws Exception {
		DesignerPreferences settings = DesignerPreferences.getInstance( null );
		ClientPropertyDef[] old = settings.getClientProperties();
		// Two definitions are seeded so that removing the selected row 0 must leave only "second".
		settings.setClientProperties( new ClientPropertyDef[] {
			new ClientPropertyDef( "first", "java.lang.String", null, null, null, false ),
			new ClientPropertyDef( "second", "java.lang.String", null, null, null, false ) } );
		try {
			changeOnPage( PreferenceKeys2.PREFS_PROPERTIES_VIEW, page -> {
				find( page, KeyAwareTable.class, null ).get( 0 ).setRowSelectionInterval( 0, 0 );
				find( page, AbstractButton.class, "Remove" ).get( 0 ).doClick();
			}, () -> {} );
			ClientPropertyDef[] stored = DesignerPreferences.getInstance( null ).getClientProperties();
			assertEquals( 1, stored.length );
			assertEquals( "second", stored[0].name );
		} finally {
			settings.setClientProperties( old );
			settings.flushSettings();
		}
	}

	@Test
	void formLayoutPageStoresRemovedTemplate() throws Exception {
		// This is the FormLayout store the dialog uses on the designer's platform; the entries are
		// flushed so the page reads them when it opens.
		FormLayoutSettings settings = designerFormLayoutSettings();
		ComponentLayoutEntry[] old = settings.getCustomTypes();
		settings.setCustomTypes( new ComponentLayoutEntry[] {
			new ComponentLayoutEntry( "first", "first", ColumnSpec.decode( "50dlu" ), null, false, null, null ),
			new ComponentLayoutEntry( "second", "second", null, RowSpec.decode( "20dlu" ), false, null, null ) } );
		settings.flush();
		try {
			changeOnPage( PreferenceKeys2.PREFS_FORMLAYOUT, page -> {
				find( page, KeyAwareTable.class, null ).get( 0 ).setRowSelectionInterval( 0, 0 );
				find( page, AbstractButton.class, "Remove" ).get( 0 ).doClick();
			}, () -> {} );
			ComponentLayoutEntry[] stored = designerFormLayoutSettings().getCustomTypes();
			assertEquals( 1, stored.length );
			assertEquals( "second", stored[0].getName() );
		} finally {
			settings.setCustomTypes( old );
			settings.flush();
		}
	}

	/** The FormLayout settings in the standalone designer's preferences, read anew. */
	private static FormLayoutSettings designerFormLayoutSettings() {
		// A source without a parent that reads the designer platform's preferences; a new platform
		// is created on every call, so each call reads the settings again.
		return FormLayoutSettings.getInstance( new DataSource() {
			@Override
			public DataSource getParent() {
				return null;
			}
			@Override
			public Preferences getPreferences() {
				return new DesignerPlatform().getPreferences();
			}
		} );
	}

	@Test
	void javaCodeGeneratorPageStoresCommentsOption() throws Exception {
		CodeGenSettings settings = CodeGenSettings.load( null );
		boolean old = settings.isComments();
		try {
			// Toggling the Comments checkbox on the Java page must store the negated value.
			changeOnPage( PreferenceKeys2.PREFS_JAVA,
				page -> find( page, AbstractButton.class, "Comments" ).get( 0 ).doClick(), () -> {} );
			assertEquals( !old, CodeGenSettings.load( null ).isComments() );
		} finally {
			settings.setComments( old );
			settings.flushSettings();
		}
	}

	@Test
	void javaLayoutPageStoresApiConstraintsOption() throws Exception {
		ApiConstraintSettings settings = ApiConstraintSettings.load( null );
		boolean old = settings.getGenerateApiConstraints();
		try {
			changeOnPage( PreferenceKeys2.PREFS_JAVA_LAYOUT,
				page -> find( page, AbstractButton.class, "Use API constraints in generated code" ).get( 0 ).doClick(), () -> {} );
			assertEquals( !old, ApiConstraintSettings.load( null ).getGenerateApiConstraints() );
		} finally {
			settings.setGenerateApiConstraints( old );
			settings.flushSettings();
		}
	}

	@Test
	void templatesPageStoresRemovedAndEditedTemplates() throws Exception {
		TemplateStore store = TemplatesSettings.load( null ).getTemplateStore();
		String oldHeader = store.getTemplate( "_header" );
		// A package template is added and flushed so the page lists it; the finally block removes
		// it again even if the test fails.
		store.setTemplate( "com.example.FirstPanel", "// first" );
		store.flushPrefs();
		try {
			changeOnPage( PreferenceKeys2.PREFS_JAVA_TEMPLATES, page -> {
				ListBase<?> templateList = find( page, ListBase.class, null ).get( 0 );
				// Selecting the package template first lets Remove act on it; then the _header
				// template is selected, so the text area edits _header.
				templateList.setSelectedValue( "com.example.FirstPanel", false );
				find( page, AbstractButton.class, "Remove" ).get( 0 ).doClick();
				templateList.setSelectedValue( "_header", false );
				find( page, TextArea.class, null ).get( 0 ).setText( "// header" );
			}, () -> {} );
			TemplateStore stored = TemplatesSettings.load( null ).getTemplateStore();
			// listPackages must no longer contain the removed package, while _header keeps the
			// text typed after the removal.
			assertFalse( java.util.Arrays.asList( stored.listPackages() ).contains( "com.example.FirstPanel" ) );
			assertEquals( "// header", stored.getTemplate( "_header" ) );
		} finally {
			store.removeEntry( "com.example.FirstPanel" );
			store.setTemplate( "_header", oldHeader );
			store.flushPrefs();
		}
	}

	@Test
	void lookAndFeelsPageStoresRemovedLookAndFeel() throws Exception {
		FormEnvironment oldPlatform = AppContext.getPlatform();
		// The look and feels are set up on the designer's platform, because the list that is
		// stored depends on that platform.
		AppContext.setPlatform( new DesignerPlatform() );
		try {
			initializeLookAndFeels();
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
		// The entries are saved after initialization, so the finally block restores them and not
		// the state from before initialization.
		ComponentRef[] old = LafPreferences.getLookAndFeels();
		LafPreferences.setLookAndFeels( new ComponentRef[] {
			lookAndFeel( "First", "com.example.FirstLookAndFeel" ), lookAndFeel( "Second", "com.example.SecondLookAndFeel" ) } );
		try {
			changeOnPage( PreferenceKeys2.PREFS_LOOK_AND_FEELS, page -> {
				@SuppressWarnings( "unchecked" )
				ListBase<LabeledValue> list = find( page, ListBase.class, null ).get( 0 );
				for( int i = 0; i < list.getModel().getSize(); i++ ) {
					// The row is found by its label because the page may order or add entries; if
					// no row is labelled First, nothing is selected.
					if( "First".equals( list.getModel().getElementAt( i ).label ) )
						list.setSelectedIndex( i );
				}
				find( page, AbstractButton.class, "Remove" ).get( 0 ).doClick();
			}, () -> {} );
			// Only the names are checked; after removing First, Second must be the only one
			// stored.
			assertArrayEquals( new String[] { "Second" },
				PreferencesUtils.getStringList( LafPreferences.getPreferences(), "lookandfeel.name" ) );
		} finally {
			LafPreferences.setLookAndFeels( old );
			LafPreferences.flushPreferences();
		}
	}

	/**
	 * Initializes the look and feels as the designer's start does (on the designer's platform);
	 * the design-time switching, which the start keeps under its own look and feel, stays as it is.
	 */
	static void initializeLookAndFeels() {
		// The switching flag is read before initialize and set back afterwards, so initialization
		// cannot change it for later tests.
		boolean switching = LookAndFeelManager.getEnabled();
		DesignerLookAndFeels.initialize();
		LookAndFeelManager.setEnabled( switching );
	}

	private static ComponentRef lookAndFeel( String name, String className ) {
		ComponentRef laf = new ComponentRef();
		laf.name = name;
		// The jar path is built from the name, and the class name goes into the type field.
		laf.className = "/opt/lafs/" + name + ".jar";
		laf.type = className;
		return laf;
	}

	/**
	 * Opens the Preferences dialog of the standalone designer on the page, lets the change act on
	 * the dialog's content, presses OK and runs the check (still on the designer's platform).
	 */
	@Test
	void migLayoutPageStoresLayoutConstraintsAndUnits() throws Exception {
		LayoutSettings2 settings = LayoutSettings2.load( null );
		String old = settings.getLayoutConstraints();
		CustomUnitValue[] oldUnits = settings.getCustomUnits();
		try {
			changeOnPage( PreferenceKeys2.PREFS_MIGLAYOUT, page -> {
				find( page, LayoutConstraintField.class, null ).get( 0 ).setText( "insets 0,hidemode 2" );
				// The units are given unsorted; the stored order below shows that the table sorts
				// them.
				find( page, CustomUnitTable.class, null ).get( 0 ).setValues( new CustomUnitValue[] {
					new CustomUnitValue( "wide", "80px", null ), new CustomUnitValue( "narrow", "20px", null ) } );
			}, () -> {} );
			assertEquals( "insets 0,hidemode 2", LayoutSettings2.load( null ).getLayoutConstraints() );
			// the unit table keeps its units sorted by identifier
			assertEquals( "[narrow=20px, wide=80px]", java.util.Arrays.toString( LayoutSettings2.load( null ).getCustomUnits() ) );
		} finally {
			settings.setLayoutConstraints( old );
			settings.setCustomUnits( oldUnits );
			settings.flushSettings();
		}
	}

	/**
	 * The change receives the dialog's content pane; the check runs after OK but before the dialog
	 * is disposed and the platform is restored.
	 */
	private static void changeOnPage( String pageName, Consumer<Container> change, Runnable check ) throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<>();
		EventQueue.invokeAndWait( () -> {
			FormEnvironment oldPlatform = AppContext.getPlatform();
			// The design-time flag is set before the dialog is built and is not reset afterwards.
			Beans.setDesignTime( true );
			DesignerPlatform platform = new DesignerPlatform();
			AppContext.setPlatform( platform );
			try {
				// Keys and unit conversion are prepared before any page is built, in the same
				// order the designer's start uses.
				platform.updateKeys();
				FocusWidthUnitConverter.ensureLoaded(); // as the designer's start does
				// The pages are registered only when the requested page is missing, so repeated
				// tests do not register them twice.
				if( FilterModel.getInstance().findPage( pageName ) == null )
					Launcher.registerPreferencePages();
				PreferencesPage dialog = new PreferencesPage( null, FilterModel.getInstance(),
					platform.getPreferences(), platform.getRootPrefs() );
				dialog.initDialog();
				try {
					dialog.selectPage( pageName );
					// If selectPage did not find the page, this fails before any change is made to
					// the wrong page.
					assertEquals( pageName, dialog.getPageName() );
					change.accept( dialog.getContentPane() );
					dialog.okPressed();
					check.run();
				} finally {
					dialog.dispose();
				}
			} catch( Throwable ex ) {
				// An assertion failure inside invokeAndWait would otherwise be wrapped by the
				// event queue, so it is kept here and rethrown after the call returns.
				failure.set( ex );
			} finally {
				AppContext.setPlatform( oldPlatform );
			}
		} );
		// Errors, assertion failures among them, are rethrown unchanged so the test reports the
		// original message; anything else is wrapped in an AssertionError.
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
			// When a text is given, each component of the requested type is read as an
			// AbstractButton, so the text form is only used with button types; a null text matches
			// every component of the type.
			if( type.isInstance( c ) && (text == null || text.equals( ((AbstractButton) c).getText() )) )
				found.add( type.cast( c ) );
			// The search descends into every container, including ones that already matched, so
			// nested matches follow their parent in the list.
			if( c instanceof Container )
				found.addAll( find( (Container) c, type, text ) );
		}
		return found;
	}
}
