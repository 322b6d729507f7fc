package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.garvodor.runtime.GridBagSpec;
import com.garvodor.runtime.IntrospectorEx;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

/**
 * The plug-in's preference pages, created from the classes its plugin.xml names, in a JFace
 * preference dialog: the designer's Swing settings panel shows inside the page, Restore Defaults
 * resets it, and OK stores it in the designer's preferences - for a page of the plug-in's own
 * settings panels (General), for pages of the project settings panels (Java Code Generator >
 * Localization, > Layout Managers and > Binding, Localization, GridBagLayout, MigLayout, Properties View),
 * for pages of the settings panels with a project check box (Java Code Generator: the code
 * generator's settings; FormLayout; null Layout), for a page of a configurable page panel (Search
 * Paths), for Native Library Paths, Look and Feels and Templates; as a project's property page, a page stores the project's
 * own settings where the program reads them. The host's parts (EclipseTestHost, the designer's platform, the activator's "fw"
 * unit) are played here.
 */
class EclipsePreferencePageTest
{
	// the designer's own node (the look and feels read it at this path); each test gives back
	// what it changes (the settings groups stay bound to their nodes for the whole run)
	private final Preferences root = Preferences.userRoot().node( "/jformdesigner/prefs" );
	private FormEnvironment oldPlatform;
	// the designer's project of the host's project (a property page's element)
	private FormProject project;
	private Display display;
	private Shell parent;

	@BeforeEach
	void startHost() throws Exception {
		oldPlatform = AppContext.getPlatform();
		// as the plug-in's activator does: the "fw" unit of the panels' layouts
		FocusWidthUnitConverter.ensureLoaded();
		EclipseTestHost.start();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? root
				: method.getName().equals( "getRootPrefs" ) ? root.parent()
				: method.getName().equals( "getContext" ) ? project
				: method.getReturnType().isArray() ? java.lang.reflect.Array.newInstance( method.getReturnType().getComponentType(), 0 )
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
		display = Display.getDefault();
		parent = new Shell( display );
		EclipseTestHost.activate( parent );
	}

	@AfterEach
	void stopHost() throws Exception {
		parent.dispose();
		EclipseTestHost.stop();
		AppContext.setPlatform( oldPlatform );
		// the first page installed the designer's introspector hook (ComponentLibrary.initialize)
		IntrospectorEx.setHook( null );
		IntrospectorEx.flushCaches();
	}

	@Test
	void restoreDefaultsPagesStoreDefaultsOnOk() throws Exception {
		// the General page (the plug-in's own settings panel), the GridBagLayout and MigLayout pages
		// (project settings panels) show a stored value other than the default: Restore Defaults,
		// then OK stores the default
		boolean oldAnimation = AppContext.isAnimationEnabled();
		GridBagPreferences gridBag = GridBagPreferences.load( null );
		GridBagSpec oldSpec = gridBag.getDefaultColumnSpec();
		LayoutSettings2 migLayout = LayoutSettings2.load( null );
		String oldConstraints = migLayout.getLayoutConstraints();
		try {
			AppContext.setAnimationEnabled( false );
			restoresDefaultsOnOk( page( "com.garvodor.eclipse.GeneralPreferencePage" ), AppContext::isAnimationEnabled );

			gridBag.setDefaultColumnSpec( new GridBagSpec( 0, 10, 1.0 ) );
			restoresDefaultsOnOk( page( "com.garvodor.eclipse.GridBagLayoutPreferencePage" ),
				() -> gridBag.getDefaultColumnSpec().toString().equals( GridBagSpec.DEFAULT.toString() ) );

			migLayout.setLayoutConstraints( "insets 0" );
			restoresDefaultsOnOk( page( "com.garvodor.eclipse.MigLayoutPreferencePage" ),
				() -> LayoutSettings2.DEFAULT_LAYOUT.equals( migLayout.getLayoutConstraints() ) );
		} finally {
			AppContext.setAnimationEnabled( oldAnimation );
			gridBag.setDefaultColumnSpec( oldSpec );
			migLayout.setLayoutConstraints( oldConstraints );
		}
	}

	private void restoresDefaultsOnOk( JFormPreferencePage page, BooleanSupplier defaultStored ) throws Exception {
		PreferenceDialog dialog = open( page );
		press( dialog, button( page, "getDefaultsButton" ) );
		press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
		assertTrue( dispatchUntil( display, defaultStored ) );
		assertEquals( Window.OK, dialog.getReturnCode() );
	}

	@Test
	void checkBoxPagesStoreOnOk() throws Exception {
		// the pages of the project settings panels (Java Code Generator > Localization, > Layout
		// Managers and > Binding, Localization) and of the settings panels with a project check box
		// (Java Code Generator: the settings the code generator reads; null Layout): each shows the
		// workspace setting; toggle it and press OK
		I18nSettings2 i18n = I18nSettings2.forSettings( null );
		I18nSettings localization = I18nSettings.load( null );
		CodeGenSettings codeGen = CodeGenSettings.load( null );
		ApiConstraintSettings apiConstraints = ApiConstraintSettings.load( null );
		BindingSettings binding = BindingSettings.getSettings( null );
		storesCheckBoxOnOk( page( "com.garvodor.eclipse.JavaLocalizationPreferencePage" ), "Generate initComponentsI18n() method",
			i18n::getUseI18nInitMethod, i18n::setUseI18nInitMethod );
		storesCheckBoxOnOk( page( "com.garvodor.eclipse.LocalizationPreferencePage" ), "Rename resource keys when renaming components",
			localization::isRenameKeysOnRename, localization::setRenameKeysOnRename );
		storesCheckBoxOnOk( page( "com.garvodor.eclipse.JavaGeneralPreferencePage" ), "Comments",
			codeGen::isComments, codeGen::setComments );
		storesCheckBoxOnOk( page( "com.garvodor.eclipse.JavaLayoutPreferencePage" ), "Use API constraints in generated code",
			apiConstraints::getGenerateApiConstraints, apiConstraints::setGenerateApiConstraints );
		storesCheckBoxOnOk( page( "com.garvodor.eclipse.JavaBindingPreferencePage" ), "Generate initComponentBindings() method",
			binding::isUseInitMethod, binding::setUseInitMethod );
		storesCheckBoxOnOk( page( "com.garvodor.eclipse.NullLayoutPreferencePage" ), "Snap to grid",
			() -> GridSettings.getInstance( designerSource() ).isSnapToGrid(),
			snap -> GridSettings.getInstance( designerSource() ).setSnapToGrid( snap ) );
	}

	private void storesCheckBoxOnOk( JFormPreferencePage page, String text, BooleanSupplier stored, Consumer<Boolean> store )
		throws Exception
	{
		boolean old = stored.getAsBoolean();
		try {
			PreferenceDialog dialog = open( page );
			AbstractButton checkBox = findButton( (Component) page.formPanel, text );
			assertEquals( old, checkBox.isSelected(), text );
			EventQueue.invokeAndWait( checkBox::doClick );
			press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
			assertTrue( dispatchUntil( display, () -> stored.getAsBoolean() != old ), text );
		} finally {
			store.accept( old );
		}
	}

	@Test
	void nativeLibraryPathsPageStoresOnOk() throws Exception {
		String[] old = Platform.getClasspath();
		try {
			EventQueue.invokeAndWait( () -> Platform.setClasspath( new String[] { "/beans/native-bean.jar" } ) );
			JFormPreferencePage page = page( "com.garvodor.eclipse.NativeLibraryPathsPreferencePage" );
			PreferenceDialog dialog = open( page );

			// the page's path lists remember their last folder in the designer's preferences
			assertSame( root, ((PreferencesHolder) page.formPanel).getPreferences() );

			// the stored class path is listed; remove it and press OK
			JList<?>[] list = { null };
			EventQueue.invokeAndWait( () -> list[0] = find( (Component) page.formPanel, JList.class ) );
			assertEquals( 1, list[0].getModel().getSize() );
			EventQueue.invokeAndWait( () -> list[0].setSelectedIndex( 0 ) );
			AbstractButton remove = findButton( (Component) page.formPanel, "Remove" );
			EventQueue.invokeAndWait( remove::doClick );
			press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
			assertTrue( dispatchUntil( display, () -> Platform.getClasspath().length == 0 ) );
		} finally {
			// on the event thread, as the class path listeners (a bean chooser's scan) expect
			EventQueue.invokeAndWait( () -> Platform.setClasspath( old ) );
			Platform.save();
		}
	}

	@Test
	void searchPathsPageStoresOnOk() throws Exception {
		// the search paths follow the designer's preferences (as after an import into them)
		SearchPathSettings.reloadPreferences( false );
		String[] old = SearchPathSettings.getBeanInfoSearchPath();
		try {
			JFormPreferencePage page = page( "com.garvodor.eclipse.SearchPathsPreferencePage" );
			PreferenceDialog dialog = open( page );

			// the page's panel is driven through its ConfigurablePage: type a path and press OK
			JTextArea[] area = { null };
			EventQueue.invokeAndWait( () -> area[0] = find( (Component) page.formPanel, JTextArea.class ) );
			EventQueue.invokeAndWait( () -> area[0].setText( "com.example.beaninfo" ) );
			press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
			assertTrue( dispatchUntil( display,
				() -> Arrays.equals( new String[] { "com.example.beaninfo" }, SearchPathSettings.getBeanInfoSearchPath() ) ) );
		} finally {
			SearchPathSettings.setBeanInfoSearchPath( old );
		}
	}

	@Test
	void projectPagesStoreProjectSettingsOnOk() throws Exception {
		// the property pages of a project that uses its own settings (Localization: a project
		// settings panel; Java Code Generator: a settings panel with a project check box); the
		// program has read the project's settings (as the code generator does)
		Preferences projectNode = Preferences.userRoot().node( "garvodor-test/eclipse-project-" + System.nanoTime() );
		project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { FormProject.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? projectNode
				: method.getName().equals( "equals" ) ? proxy == args[0]
				: method.getName().equals( "hashCode" ) ? System.identityHashCode( proxy ) : null );
		try {
			// (the page that the Localization page's "Configure Project Specific Settings..." link opens)
			I18nSettings.setEnabled( true, project );
			storesProjectCheckBoxOnOk( page( "com.garvodor.eclipse.LocalizationProjectPage" ), "Rename resource keys when renaming components",
				() -> I18nSettings.load( project ).isRenameKeysOnRename(), () -> I18nSettings.load( null ).isRenameKeysOnRename() );
			CodeGenSettings.setGeneralSettingsEnabled( true, project );
			storesProjectCheckBoxOnOk( page( "com.garvodor.eclipse.JavaGeneralProjectPage" ), "Comments",
				() -> CodeGenSettings.load( project ).isComments(), () -> CodeGenSettings.load( null ).isComments() );
		} finally {
			projectNode.removeNode();
		}
	}

	private void storesProjectCheckBoxOnOk( JFormPreferencePage page, String text, BooleanSupplier stored, BooleanSupplier workspace )
		throws Exception
	{
		boolean old = stored.getAsBoolean();
		boolean oldWorkspace = workspace.getAsBoolean();
		// the page of the project (the workbench hands it the selected project)
		IProject host = (IProject) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { IProject.class },
			(proxy, method, args) -> null );
		page.setElement( (IAdaptable) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { IAdaptable.class },
			(proxy, method, args) -> (args[0] == IProject.class) ? host : null ) );
		PreferenceDialog dialog = open( page );

		// the page shows the project's setting; toggle it and press OK: the program reads the new
		// value for the project, the workspace keeps its own
		AbstractButton checkBox = findButton( (Component) page.formPanel, text );
		assertEquals( old, checkBox.isSelected(), text );
		EventQueue.invokeAndWait( checkBox::doClick );
		press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
		assertTrue( dispatchUntil( display, () -> stored.getAsBoolean() != old ), text );
		assertEquals( oldWorkspace, workspace.getAsBoolean(), text );
	}

	@Test
	void tablePagesStoreRemovedRowOnOk() throws Exception {
		// the Properties View page lists the client property definitions, the FormLayout page the
		// custom templates: two are listed, the first removed, OK stores the one left
		DesignerPreferences settings = DesignerPreferences.getInstance( null );
		ClientPropertyDef[] oldDefs = settings.getClientProperties();
		ComponentLayoutEntry[] oldTypes = formLayoutSettings().getCustomTypes();
		try {
			settings.setClientProperties( new ClientPropertyDef[] {
				new ClientPropertyDef( "a", "java.lang.String", new String[] { "javax.swing.JButton" }, null, null, false ),
				new ClientPropertyDef( "b", "java.lang.String", new String[] { "javax.swing.JButton" }, null, null, false ) } );
			removesFirstRowOnOk( page( "com.garvodor.eclipse.PropertiesViewPreferencePage" ),
				() -> settings.getClientProperties().length == 1 );
			assertEquals( "b", settings.getClientProperties()[0].name );

			formLayoutSettings().setCustomTypes( new ComponentLayoutEntry[] {
				new ComponentLayoutEntry( "first", "first", ColumnSpec.decode( "50dlu" ), null, false, null, null ),
				new ComponentLayoutEntry( "second", "second", null, RowSpec.decode( "20dlu" ), false, null, null ) } );
			removesFirstRowOnOk( page( "com.garvodor.eclipse.FormLayoutPreferencePage" ),
				() -> formLayoutSettings().getCustomTypes().length == 1 );
			assertEquals( "second", formLayoutSettings().getCustomTypes()[0].getName() );
		} finally {
			settings.setClientProperties( oldDefs );
			formLayoutSettings().setCustomTypes( oldTypes );
		}
	}

	private void removesFirstRowOnOk( JFormPreferencePage page, BooleanSupplier stored ) throws Exception {
		PreferenceDialog dialog = open( page );
		KeyAwareTable[] table = { null };
		EventQueue.invokeAndWait( () -> table[0] = find( (Component) page.formPanel, KeyAwareTable.class ) );
		assertEquals( 2, table[0].getRowCount() );
		EventQueue.invokeAndWait( () -> table[0].setRowSelectionInterval( 0, 0 ) );
		AbstractButton remove = findButton( (Component) page.formPanel, "Remove" );
		EventQueue.invokeAndWait( remove::doClick );
		press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
		assertTrue( dispatchUntil( display, stored ) );
	}

	@Test
	void listPagesStoreRemovedEntryOnOk() throws Exception {
		// the Look and Feels page lists the user's look and feels among the designer's own, the
		// Templates page the user's templates among the built-in ones: the user's entry removed,
		// OK stores the others
		ComponentRef[] oldLafs = LafPreferences.getLookAndFeels();
		TemplateStore store = TemplatesSettings.load( null ).getTemplateStore();
		try {
			LafPreferences.setLookAndFeels( new ComponentRef[] { lookAndFeel( "First" ), lookAndFeel( "Second" ) } );
			removesFromListOnOk( page( "com.garvodor.eclipse.LookAndFeelsPreferencePage" ), "First",
				() -> LafPreferences.getLookAndFeels().length == 1 );
			assertEquals( "Second", LafPreferences.getLookAndFeels()[0].name );

			store.setTemplate( "com.example.FirstPanel", "// first" );
			store.flushPrefs();
			removesFromListOnOk( page( "com.garvodor.eclipse.JavaTemplatesPreferencePage" ), "com.example.FirstPanel",
				() -> !Arrays.asList( TemplatesSettings.load( null ).getTemplateStore().listPackages() ).contains( "com.example.FirstPanel" ) );
		} finally {
			LafPreferences.setLookAndFeels( oldLafs );
			LafPreferences.flushPreferences();
			store.removeEntry( "com.example.FirstPanel" );
			store.flushPrefs();
		}
	}

	private void removesFromListOnOk( JFormPreferencePage page, String entry, BooleanSupplier stored ) throws Exception {
		PreferenceDialog dialog = open( page );
		EventQueue.invokeAndWait( () -> {
			ListBase<?> list = find( (Component) page.formPanel, ListBase.class );
			for( int i = 0; i < list.getModel().getSize(); i++ ) {
				if( entry.equals( String.valueOf( list.getModel().getElementAt( i ) ) ) )
					list.setSelectedIndex( i );
			}
		} );
		AbstractButton remove = findButton( (Component) page.formPanel, "Remove" );
		EventQueue.invokeAndWait( remove::doClick );
		press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
		assertTrue( dispatchUntil( display, stored ), entry );
	}

	private static ComponentRef lookAndFeel( String name ) {
		ComponentRef laf = new ComponentRef();
		laf.name = name;
		laf.className = "/opt/lafs/" + name + ".jar";
		laf.type = "com.example." + name + "LookAndFeel";
		return laf;
	}

	/** The FormLayout settings in the designer's preferences, read anew (each page reads its own). */
	private FormLayoutSettings formLayoutSettings() {
		return FormLayoutSettings.getInstance( designerSource() );
	}

	/** The designer's preferences as a new settings source (its settings are read anew). */
	private DataSource designerSource() {
		return new DataSource() {
			@Override
			public DataSource getParent() {
				return null;
			}
			@Override
			public Preferences getPreferences() {
				return root;
			}
		};
	}

	/** The page as the workbench creates it: of the class that the plug-in's plugin.xml names for the id. */
	private static JFormPreferencePage page( String id ) throws Exception {
		for( URL url : Collections.list( EclipsePreferencePageTest.class.getClassLoader().getResources( "plugin.xml" ) ) ) {
			try( InputStream in = url.openStream() ) {
				NodeList pages = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in ).getElementsByTagName( "page" );
				for( int i = 0; i < pages.getLength(); i++ ) {
					Element page = (Element) pages.item( i );
					if( id.equals( page.getAttribute( "id" ) ) )
						return (JFormPreferencePage) Class.forName( page.getAttribute( "class" ) ).getDeclaredConstructor().newInstance();
				}
			}
		}
		return fail( "plugin.xml has no page " + id );
	}

	private PreferenceDialog open( JFormPreferencePage page ) {
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot( new PreferenceNode( "page", page ) );
		PreferenceDialog dialog = new PreferenceDialog( parent, manager );
		dialog.setBlockOnOpen( false );
		dialog.open();
		assertTrue( dispatchUntil( display, () -> page.formPanel != null ) );
		return dialog;
	}

	private void press( PreferenceDialog dialog, Button button ) {
		assertFalse( dialog.getShell().isDisposed() );
		button.notifyListeners( SWT.Selection, new Event() );
		EclipseTestHost.dispatchUntil( display, () -> false, 200 );
	}

	private static Button button( Object owner, String name, Object... args ) throws Exception {
		Class<?> cls = (owner instanceof PreferencePage) ? PreferencePage.class : org.eclipse.jface.dialogs.Dialog.class;
		Method method = (args.length == 0) ? cls.getDeclaredMethod( name ) : cls.getDeclaredMethod( name, int.class );
		method.setAccessible( true );
		return (Button) method.invoke( owner, args );
	}

	private static AbstractButton findButton( Component c, String text ) throws Exception {
		AbstractButton[] found = { null };
		EventQueue.invokeAndWait( () -> found[0] = PreferencePagesTest.find( (Container) c, AbstractButton.class, text ).stream().findFirst().orElse( null ) );
		assertNotNull( found[0] );
		return found[0];
	}

	private static <T extends Component> T find( Component c, Class<T> type ) {
		return PreferencePagesTest.find( (Container) c, type, null ).get( 0 );
	}

	private static boolean dispatchUntil( Display display, BooleanSupplier condition ) {
		return EclipseTestHost.dispatchUntil( display, condition, 10000 );
	}
}
