package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

/**
 * The set-up that the designer's tests share: the host platform played for a test, a small form,
 * a designer over it as the program makes it, and the form's resource bundle.
 */
final class DesignerTestSetup
{
	/**
	 * Makes the platform's home directory (where the designer keeps the layout libraries) the given
	 * one and returns a project (Java 8, no source folders or libraries) that hands the arguments of
	 * each updateClassPaths call to the given consumer.
	 */
	static FormProject libraryProject( File home, Consumer<Object[]> classPathUpdates ) {
		FormEnvironment platform = AppContext.getPlatform();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( DesignerTestSetup.class.getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getHomeDirectory" ) ? home : method.invoke( platform, args ) ) );
		return (FormProject) Proxy.newProxyInstance( DesignerTestSetup.class.getClassLoader(),
			new Class<?>[] { FormProject.class },
			(proxy, method, args) -> {
				switch( method.getName() ) {
					case "getSourceFolders": return new String[0];
					case "getFileRefs": return new FileKey[0];
					case "getVersion": return 8;
					case "getPreferences": return platform.getPreferences();
					case "updateClassPaths": classPathUpdates.accept( args ); return null;
					default: return (method.getReturnType() == boolean.class) ? Boolean.FALSE : null;
				}
			} );
	}

	/**
	 * Installs a host without file watching (the bundle manager registers its file listeners
	 * there), with plain scroll panes and the context menus of the standalone as its view factory and
	 * preferences in memory; returns the
	 * platform it replaces, which the test gives back to AppContext.setPlatform. As the designer's
	 * start, it registers the MigLayout unit "fw" that the designer's panels use.
	 */
	static FormEnvironment installPlatform() {
		FocusWidthUnitConverter.ensureLoaded();
		FormEnvironment oldPlatform = AppContext.getPlatform();
		FormViewSupport views = (FormViewSupport) Proxy.newProxyInstance( DesignerTestSetup.class.getClassLoader(),
			new Class<?>[] { FormViewSupport.class },
			(proxy, method, args) -> method.getName().equals( "createScrollPane" ) ? new JScrollPane( (java.awt.Component) args[0] )
				: method.getName().equals( "createPopupMenu" ) ? new ContextPopupMenu( (ActionGroup) args[0] ) : null );
		Preferences preferences = new XmlPreferences( null, "" );
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( DesignerTestSetup.class.getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getDialogFactory" ) ? views
				: method.getName().equals( "getPreferences" ) ? preferences
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
		return oldPlatform;
	}

	/**
	 * A form whose root holds a JPanel named "panel" with the layout manager of the class (null:
	 * no layout manager) and the given components. The panel has no place on the form: a shown
	 * designer places it (use newRootForm to give it one).
	 */
	static FormModel newForm( Class<?> layoutClass, FormComponent... components ) {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( layoutClass ) );
		for( FormComponent component : components )
			panel.add( component );
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setRoot( root );
		return model;
	}

	static FormComponent newComponent( String className, String name ) {
		FormComponent component = new FormComponent( className );
		component.setName( name );
		return component;
	}

	/**
	 * A form whose root holds the panel (without a location) and the binding groups, whose classes
	 * the tests' class loader loads: the form of the code generation tests.
	 */
	static FormModel newCodeForm( FormContainer panel, FormBindingGroup... bindingGroups ) {
		FormRoot root = new FormRoot();
		root.add( panel, new FormLayoutConstraints( null ) );
		for( FormBindingGroup bindingGroup : bindingGroups )
			root.addBindingGroup( bindingGroup );
		FormModel model = new FormModel();
		model.setRoot( root );
		model.set_ClassLoader( DesignerTestSetup.class.getClassLoader() );
		return model;
	}

	/**
	 * The code of the form as the class of the given (qualified) name; tests begin behind the
	 * licence check, so the code writer is switched on here alone.
	 */
	static String generateCode( FormModel model, String className ) throws Exception {
		FormCodeWriter writer = new FormCodeWriter( null, null );
		writer.setGeneratorEnabled( true );
		return writer.generate( model, null, className );
	}

	/**
	 * Compiles the code of the class of the given (qualified) name with the class path into the
	 * folder; fails, showing the code, when it does not compile.
	 */
	static void compile( String code, String className, File outDir, String classPath ) {
		JavaFileObject source = new SimpleJavaFileObject( URI.create( "string:///" + className.replace( '.', '/' ) + ".java" ), JavaFileObject.Kind.SOURCE ) {
			@Override
			public CharSequence getCharContent( boolean ignoreEncodingErrors ) {
				return code;
			}
		};
		assertTrue( ToolProvider.getSystemJavaCompiler().getTask( null, null, null, Arrays.asList( "-d", outDir.getPath(), "-cp", classPath ),
			null, Collections.singletonList( source ) ).call(), code );
	}

	/**
	 * A designer of the model, as the program makes it: its canvas loads the form when it is first
	 * asked for and follows each change from then on.
	 */
	static DesignContext newDesigner( FormModel model ) {
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );
		return designer;
	}

	/**
	 * A plain designer (without the canvas of newDesigner) of a form whose root holds the component.
	 */
	static DesignContext newRootDesigner( FormComponent component ) {
		FormRoot root = new FormRoot();
		root.add( component, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setRoot( root );
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );
		return designer;
	}

	/** A binding of the source's property (path) to the target's. */
	static FormBinding newBinding( String source, String sourcePath, String target, String targetPath ) {
		FormBinding binding = new FormBinding();
		binding.setProperty( "source", source );
		binding.setProperty( "sourcePath", sourcePath );
		binding.setProperty( "target", target );
		binding.setProperty( "targetPath", targetPath );
		return binding;
	}

	/** A JPanel of the given name with the given layout manager. */
	static FormContainer newPanel( String name, Class<?> layoutClass ) {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( name );
		panel.setLayout( new FormLayoutManager( layoutClass ) );
		return panel;
	}

	/**
	 * A JPanel of the given name with the layout manager's column and row specs as the layout
	 * chooser (new form / container dialogs) writes them; first registers the MigLayout unit "fw",
	 * as the designer's start does.
	 */
	static FormContainer newPanelWithChosenSpecs( String name, Class<?> layoutClass ) {
		FormContainer panel = newPanel( name, layoutClass );
		FocusWidthUnitConverter.ensureLoaded();
		LayoutFactory.create( layoutClass ).createLayoutSaver( null ).save( panel.getLayout(), false );
		return panel;
	}

	/**
	 * A form whose root holds the panel at (20,20), 300 x 200.
	 */
	static FormModel newRootForm( FormContainer panel ) {
		FormLayoutConstraints location = new FormLayoutConstraints( null );
		location.setProperty( "location", new Point( 20, 20 ) );
		location.setProperty( "size", new Dimension( 300, 200 ) );
		FormRoot root = new FormRoot();
		root.add( panel, location );
		FormModel model = new FormModel();
		model.setRoot( root );
		return model;
	}

	/**
	 * A designer of the model (see newDesigner) shown in the frame; the canvas creates the
	 * components' views later on the event thread.
	 */
	static DesignContext showDesigner( JFrame frame, FormModel model, int width, int height ) throws Exception {
		DesignContext designer = newDesigner( model );
		SwingUtilities.invokeAndWait( () -> {
			frame.add( designer );
			frame.setSize( width, height );
			frame.setVisible( true );
		} );
		return designer;
	}

	/**
	 * Shows the model on a canvas (showDesigner, on the host of installPlatform) in a frame of the
	 * given size and runs the checks on the event thread, each in an event of its own (the canvas
	 * shows the model changes of one in the next); then disposes the frame and gives the old host
	 * back.
	 */
	@SafeVarargs
	static void onCanvas( FormModel model, int width, int height, Consumer<DesignContext>... checks ) throws Exception {
		FormEnvironment oldPlatform = installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = showDesigner( frame, model, width, height );
			for( Consumer<DesignContext> check : checks )
				SwingUtilities.invokeAndWait( () -> check.accept( designer ) );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}

	/**
	 * Runs the check on the event thread on the layout manager chooser of the new form / container
	 * dialogs (on the host of installPlatform), with the layout class chosen in its combo box.
	 */
	static void inLayoutChooser( Class<?> layoutClass, Consumer<LayoutManagerChooser> check ) throws Exception {
		FormEnvironment oldPlatform = installPlatform();
		try {
			SwingUtilities.invokeAndWait( () -> {
				LayoutManagerChooser chooser = new LayoutManagerChooser( ToolkitRegistry.getSwingToolkit(), null, false, true );
				JComboBox<?> combo = find( chooser, JComboBox.class );
				for( int i = 0; i < combo.getItemCount(); i++ ) {
					if( layoutClass.getName().equals( ((LabeledValue) combo.getItemAt( i )).value ) )
						combo.setSelectedIndex( i );
				}
				check.accept( chooser );
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}

	/** The first component of the type in the component or below it (depth first), or null. */
	static <T> T find( Component component, Class<T> type ) {
		if( type.isInstance( component ) )
			return type.cast( component );
		if( component instanceof Container ) {
			for( Component child : ((Container) component).getComponents() ) {
				T found = find( child, type );
				if( found != null )
					return found;
			}
		}
		return null;
	}

	/**
	 * The table of a new properties view of the designer, with the component selected (the view
	 * follows the designer's selection).
	 */
	static PropertyTableModel propertiesTable( DesignContext designer, FormSelectable selected ) {
		FormPropertiesPanel view = new FormPropertiesPanel( designer );
		designer.setSelection( new FormSelectable[] { selected } );
		return (PropertyTableModel) view.table.getModel();
	}

	/** The row of the named property in the properties table; fails when it is not listed. */
	static int findRow( PropertyTableModel table, String name ) {
		for( int row = 0; row < table.getRowCount(); row++ ) {
			if( name.equals( table.getItem( row ).getName() ) )
				return row;
		}
		fail( "row \"" + name + "\" is listed" );
		return -1;
	}

	/**
	 * Gives the designer the form file Login.jfd in a new temporary folder and the form's resource
	 * bundle "Login" with the default locale; returns the form's localization.
	 */
	static I18nManager addBundle( DesignContext designer ) throws IOException {
		File dir = Files.createTempDirectory( "i18n" ).toFile();
		designer.setContext( new DesignerContext2( null, new LocalFileEntry( new File( dir, "Login.jfd" ) ), designer.getFormModel() ) );
		I18nManager i18n = designer.getI18nManager();
		i18n.setBundleBaseName( "Login" );
		i18n.addLocaleFrom( BundleUtils.DEFAULT_LOCALE, null, true );
		return i18n;
	}

	/**
	 * Gives the designer the form's resource bundle (see addBundle) and externalizes the texts of
	 * its form into it, as auto-externalize does for a new component; returns the form's
	 * localization.
	 */
	static I18nManager addExternalizedBundle( DesignContext designer ) throws IOException {
		I18nManager i18n = addBundle( designer );
		i18n.setAutoExternalize( true );
		i18n.externalizeNewComponent( designer.getFormModel().getRoot(), BundleUtils.DEFAULT_LOCALE, null, null );
		return i18n;
	}

	/** A left-button mouse event on the canvas (the button is up in a release). */
	static MouseEvent mouse( FormDesignPane pane, int id, int x, int y ) {
		return new MouseEvent( pane, id, System.currentTimeMillis(),
			(id == MouseEvent.MOUSE_RELEASED) ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1 );
	}

	/**
	 * Hands the mouse event of the canvas to its window at the same place, as the toolkit hands it
	 * the user's mouse: the window gives it to the component under the mouse.
	 */
	static void dispatchToWindow( MouseEvent e ) {
		Window window = SwingUtilities.getWindowAncestor( e.getComponent() );
		Point p = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), window );
		window.dispatchEvent( new MouseEvent( window, e.getID(), e.getWhen(), e.getModifiersEx(), p.x, p.y,
			e.getClickCount(), false, e.getButton() ) );
	}

	/** Adds a palette component on the canvas, as a click with the creation tool does. */
	static void addOnCanvas( DesignContext designer, FormDesignPane pane, String className, int x, int y ) {
		designer.setItemToAdd( new ChoiceResult( className, null, null, ChoiceResult.TYPE_COMPONENT, className ) );
		designer.setMode( 2 );
		pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, x, y ) );
		pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, x, y ) );
	}

	/**
	 * Runs the code on the event thread and throws again what it threw there (an error as it is,
	 * anything else in an AssertionError).
	 */
	static void onEventThread( Runnable runnable ) throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<>();
		EventQueue.invokeAndWait( () -> {
			try {
				runnable.run();
			} catch( Throwable ex ) {
				failure.set( ex );
			}
		} );
		if( failure.get() instanceof Error )
			throw (Error) failure.get();
		if( failure.get() != null )
			throw new AssertionError( failure.get() );
	}
}
