package com.garvodor;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The set-up that the designer's tests share: the host platform played for a test, a small form,
 * a designer over it whose canvas loads nothing, and the form's resource bundle.
 */
final class DesignerTestSetup
{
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
	 * no layout manager) and the given components. The panel has no place on the form: a canvas
	 * that loads and follows the form (a shown designer) places it, a change that reaches
	 * VersionInfo - use newRootForm there.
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
	 * A designer of the model whose canvas has not loaded the form and shows no components (a
	 * loaded canvas follows each change through VersionInfo, which no test may reach).
	 */
	static DesignContext newDesigner( FormModel model ) {
		DesignContext designer = new DesignContext( null ) {
			private FormDesignPane pane;

			@Override
			public FormDesignPane getDesignPane() {
				if( pane == null )
					pane = new FormDesignPane( this );
				return pane;
			}
		};
		designer.setFormModel( model );
		return designer;
	}

	/** A JPanel of the given name with the given layout manager. */
	static FormContainer newPanel( String name, Class<?> layoutClass ) {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( name );
		panel.setLayout( new FormLayoutManager( layoutClass ) );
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
	 * A designer of the model (see newDesigner) whose canvas loads the form, without following
	 * its changes, and shows it in the frame; the canvas creates the components' views later on
	 * the event thread.
	 */
	static DesignContext showDesigner( JFrame frame, FormModel model, int width, int height ) throws Exception {
		DesignContext designer = newDesigner( model );
		SwingUtilities.invokeAndWait( () -> {
			designer.getDesignPane().loadModel( model );
			frame.add( designer.getDesignPane() );
			frame.setSize( width, height );
			frame.setVisible( true );
		} );
		return designer;
	}

	/**
	 * Shows the model on a canvas (showDesigner, on the host of installPlatform) in a frame of the
	 * given size and runs the check on the event thread; then disposes the frame and gives the
	 * old host back.
	 */
	static void onCanvas( FormModel model, int width, int height, Consumer<DesignContext> check ) throws Exception {
		FormEnvironment oldPlatform = installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = showDesigner( frame, model, width, height );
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

	/** A left-button mouse event on the canvas (the button is up in a release). */
	static MouseEvent mouse( FormDesignPane pane, int id, int x, int y ) {
		return new MouseEvent( pane, id, System.currentTimeMillis(),
			(id == MouseEvent.MOUSE_RELEASED) ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1 );
	}

	/** Adds a palette component on the canvas, as a click with the creation tool does. */
	static void addOnCanvas( DesignContext designer, FormDesignPane pane, String className, int x, int y ) {
		designer.setItemToAdd( new ChoiceResult( className, null, null, ChoiceResult.TYPE_COMPONENT, className ) );
		designer.setMode( 2 );
		pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, x, y ) );
		pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, x, y ) );
	}
}
